import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Scheduler extends MIDlet implements CommandListener {
	
	private Display display;
	
	private SchedulerCanvas Scanvas;
	
	private TextBox textBox;
	
	private Command CmdExit;
	private Command CmdOpen;
	private Command CmdBack;
	
	private String[] list;
	
	/**
	 * Each record is stored as "key:memo". Record IDs run from 1 to getNumRecords(), since records
	 * are overwritten and never deleted.
	 */
	RecordStore rStore = null;
	
	/**
	 * This is the record that Save overwrites. Load sets it, so it must run before Save when
	 * dataExist is true.
	 */
	private int currentID= 1;
	
	
	boolean dataExist = false;
	
	public Scheduler(){
		display = Display.getDisplay(this);
		Scanvas = new SchedulerCanvas();
		CmdExit = new Command("Exit",Command.SCREEN,2);
		CmdOpen = new Command("Open",Command.SCREEN,3);
		CmdBack = new Command("Back",Command.SCREEN,3);
	}
	
	public void Close(){
		try{
			rStore.closeRecordStore();
		}catch(RecordStoreNotOpenException re){
			re.printStackTrace();
		}
		catch(RecordStoreException ree){
			ree.printStackTrace();
		}
	}
	
	public String[] DataExistChk(){
		try{
			int numRecords = rStore.getNumRecords();
			list = null;
			if(numRecords > 0)
			{
				list = new String[numRecords];
				
					for( int i =1 ; i < numRecords+1 ; i++){
						// getRecord returns null for a record with no data, and instanceof is
						// false for null.
						if (rStore.getRecord(i) instanceof byte[]){
							byte[] data = rStore.getRecord(i);
							String record = new String(data);
							// Only the first ':' splits the record, so the memo itself may contain
							// ':'.
							String key = record.substring(0,record.indexOf(':'));
							list[i-1]=key;
						}
					}
			}
			else
			{
				// With no records this returns 30 null slots, which never equal a key.
				list = new String[30];
			}
		}catch(RecordStoreException re)
		{
			re.printStackTrace();
		}
		return list;
	}
	
	// checking data of focused date
	public boolean DataExistChk(String yyMmDd){
		dataExist = false;
		for(int k = 0 ; k < list.length ; k++){
			if(yyMmDd.equals(list[k])){
				dataExist = true;
			}
		}
		return dataExist;
	}

	public void Delete(){
		try
		{
			// "-:-" keeps the record and its ID in place, and its key "-" matches no date search.
			byte[] n = "-:-".getBytes();
			rStore.setRecord(currentID, n, 0, n.length);
			dataExist = false;
		}catch(RecordStoreException re){
			
			re.printStackTrace();
		}
	}
	
	/***********************************************
	 * @name: load()
	 * @prarm: focusedDateSearch:String 
	 * @return void
	 * @discription : load and set date value from datastore to Textbox
	 **********************************************/
	public void Load(String focusedDateSearch){
		try
		{
			String memoData="";
			int dataNumber = rStore.getNumRecords();
			for(int i = 1; i < dataNumber+1; i++){
				if(rStore.getRecord(i) != null){
					byte[] data = rStore.getRecord(i);
					String record = new String(data);
					int colon = record.indexOf(':');
					String key = record.substring(0,colon);
					// If several records share a key, the last one wins. If none match, the box is
					// left empty.
					if(key.equals(focusedDateSearch)){
						memoData = record.substring(colon+1);
						currentID = i;
					}
				}
			}
			textBox.setString(memoData);
		}catch(RecordStoreException re){
			
			re.printStackTrace();
		}
	}
	
	/***********************************************
	 * @name : Save()
	 * @prarm : date:String
	 * @return void
	 * @discription : change memodata string to byte[] and save other data using RMS RecordStore
	 **********************************************/
	public void Save(String date){
		try
		{
			byte[] sb = new StringBuffer(date).append(":").append(textBox.getString()).toString().getBytes();
			// A date with no record found gets a new record. Otherwise the record at currentID is
			// overwritten.
			if(rStore.getNumRecords() == 0 || !dataExist){
				rStore.addRecord(sb,0,sb.length);
			}else
			{
				rStore.setRecord(currentID, sb, 0, sb.length);
			}
			dataExist = false;
		}catch(RecordStoreException re){
			
			re.printStackTrace();
		}
	}
	
	
	/***********************************************
	 * @name: commandAction()
	 * @prarm : cmd:Command, disp:Displayable
	 * @return void
	 * @discription: get and controll all of comman object's comman action.
	 **********************************************/
	public void commandAction(Command cmd, Displayable disp) {
		if (cmd == CmdExit){
			destroyApp(true);
			notifyDestroyed();
		} else if (cmd == CmdOpen) {
			if(Scanvas.focusChk()) // if focuse exist, show text box
			{
				String data = Scanvas.getFocusedDate();
				
				textBox = new TextBox(data,"",256,TextField.ANY);
				textBox.addCommand(CmdExit);
				textBox.addCommand(CmdBack);
				textBox.setCommandListener(this);
				
				String focusedDate = Scanvas.getFocusedDateSearch();
				// This must run before Load, so that dataExist is set and Save later overwrites
				// instead of adding.
				if(DataExistChk(focusedDate))
				{
					Load(focusedDate);
				}
				
				Display.getDisplay(this).setCurrent(textBox);
			}
		}else if(cmd == CmdBack){	
			String focusedDate = Scanvas.getFocusedDateSearch();
			// Empty text deletes an existing memo, and any other text is saved.
			if(textBox.getString().length() < 1){
				if(DataExistChk(focusedDate)){
					Delete();
				}
				
			}
			else{
				Save(focusedDate);
			}
			// The list is reloaded from the store so the calendar shows the change.
			SchedulerCanvas.datalist = DataExistChk();
			Scanvas.calendarChanged = true; // show calendar if change values, calendar view
			display.setCurrent(Scanvas);
			Scanvas.repaint();
		}
	}
	/***********************************************
	 * @name: destroyApp()
	 * @prarm : condition:boolean
	 * @return void
	 * @discription: App is going to be termianated
	 **********************************************/
	public void destroyApp(boolean condition) {
		this.Close();
	}
	/***********************************************
	 * @name: pauseApp()
	 * @discription : App is in the standby state = many things may be start.
	 **********************************************/
	public  void pauseApp(){};
	/***********************************************
	 * @name: startApp()
	 * @discription : App is start
	 **********************************************/
	public void startApp() {

		try{
			// The true argument creates the store if it does not exist yet. It is opened on the
			// first start alone, as destroyApp closes it once.
			if(rStore == null)
				rStore = RecordStore.openRecordStore("dailymemo",true);
		}
		catch(RecordStoreException re){
			re.printStackTrace();
		}
		
		SchedulerCanvas.datalist=DataExistChk();

		Scanvas.addCommand(CmdExit);
		Scanvas.addCommand(CmdOpen);
		Scanvas.setCommandListener(this);
		display.setCurrent(Scanvas);
	}
}
