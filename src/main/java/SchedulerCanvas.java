import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SchedulerCanvas extends Canvas {
	
	// keys of the stored memos, set by Scheduler; may hold null slots
	static String[] datalist;
	
	// set when the shown month or its memos change; the next paint marks the dates anew
	boolean calendarChanged = true;
	
	private CalendarInfo info; // shown month and focused date
	
	private boolean[] marked; // marked[d]: date d of the shown month has a memo
	
	private static final String WEEK[] = { "S", "M", "T", "W", "T", "F", "S" };
	
	public SchedulerCanvas(){
		info = new CalendarInfo(); // today
	}
	
	// checking focused date exist
	public boolean focusChk(){
		return info.getDate() > 0;
	}
	
	// focused date for the memo box title, yyyy.MM.dd
	public String getFocusedDate(){
		return info.getYear() + "." + twoDigits(info.getMonth()) + "." + twoDigits(info.getDate());
	}
	
	// focused date as the record key, yyyyMMdd
	public String getFocusedDateSearch(){
		return getDateSearch(info.getDate());
	}
	
	private String getDateSearch(int date){
		return info.getYear() + twoDigits(info.getMonth()) + twoDigits(date);
	}
	
	private static String twoDigits(int n){
		return (n < 10 ? "0" : "") + n;
	}
	
	/***********************************************
	 * @name: keyPressed()
	 * @prarm : keyCode:int
	 * @discription: LEFT, RIGHT move the focus a day, UP, DOWN a week, into the next or previous month too
	 **********************************************/
	protected void keyPressed(int keyCode){
		int step;
		switch(getGameAction(keyCode)){
		case LEFT: step = -1; break;
		case RIGHT: step = 1; break;
		case UP: step = -7; break;
		case DOWN: step = 7; break;
		default: return;
		}
		int year = info.getYear();
		int month = info.getMonth();
		int date = info.getDate() + step;
		if(date < 1){
			if(--month < 1){
				month = 12;
				year--;
			}
			date += CalendarInfo.getLastDate(year, month);
			calendarChanged = true;
		}else if(date > info.length()){
			date -= info.length();
			if(++month > 12){
				month = 1;
				year++;
			}
			calendarChanged = true;
		}
		info = new CalendarInfo(year, month, date);
		repaint();
	}
	
	/***********************************************
	 * @name: paint()
	 * @prarm : g:Graphics
	 * @discription: draw year and month, weekday heads, dates with memo marks and the focus
	 **********************************************/
	protected void paint(Graphics g){
		if(calendarChanged){
			marked = new boolean[info.length() + 1];
			for(int d = 1; d <= info.length(); d++){
				String key = getDateSearch(d);
				for(int k = 0; datalist != null && k < datalist.length; k++){
					if(key.equals(datalist[k])){
						marked[d] = true;
					}
				}
			}
			calendarChanged = false;
		}
		int w = getWidth() / 7;
		int h = g.getFont().getHeight() + 4;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		g.drawString(info.getYear() + "." + twoDigits(info.getMonth()), getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
		for(int i = 0; i < 7; i++){
			g.drawString(WEEK[i], i * w + w / 2, h + 2, Graphics.TOP | Graphics.HCENTER);
		}
		for(int d = 1; d <= info.length(); d++){
			int cell = info.getDayOfWeek() + d - 1;
			int x = (cell % 7) * w;
			int y = (cell / 7 + 2) * h;
			if(d == info.getDate()){
				g.setColor(0x0000FF);
				g.fillRect(x, y, w, h);
				g.setColor(0xFFFFFF);
			}else{
				g.setColor(0x000000);
			}
			g.drawString(String.valueOf(d), x + w / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
			if(marked[d]){
				g.setColor(0xFF0000);
				g.fillRect(x + 2, y + h - 3, w - 4, 2);
			}
		}
	}
}
