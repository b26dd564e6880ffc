/*
 * Each test launches Scheduler in MicroEmulator's headless host with an in-memory record store,
 * then waits for its display. The tests drive it only through command labels and key codes. They
 * check the focused date, the memo box text, the raw records in the midlet's record store, and the
 * calendar's painted pixels, where a memo mark shows as changed pixels.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Each job as a user does it: Scheduler started by MicroEmulator's headless host, with a fresh
 * memory record store, and driven through its screens, commands and keys.
 */
public class SchedulerTest {
	
	private Scheduler midlet;
	
	private DisplayAccess display;
	
	private SchedulerCanvas canvas;
	
	@Before
	public void start() throws Exception {
		// Remembered so that the loop below waits for a MIDlet other than the one left current by
		// an earlier test.
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Scheduler" });
		MIDletAccess access = null;
		// Polls up to 200 times at 50 ms, about 10 s, until the new MIDlet and its display access
		// are ready.
		for (int i = 0; i < 200 && (access == null || access.getDisplayAccess() == null); i++) {
			Thread.sleep(50);
			MIDlet now = MIDletBridge.getCurrentMIDlet();
			access = now == before ? null : MIDletBridge.getMIDletAccess(now);
		}
		midlet = (Scheduler) access.midlet;
		display = access.getDisplayAccess();
		canvas = (SchedulerCanvas) waitFor(SchedulerCanvas.class);
	}
	
	/**
	 * Polls for up to about 10 s until the current screen is of the given class, then asserts it
	 * and returns that screen.
	 */
	private Object waitFor(Class screen) throws InterruptedException {
		for (int i = 0; i < 200 && !screen.isInstance(display.getCurrent()); i++) {
			Thread.sleep(50);
		}
		assertTrue("shown: " + display.getCurrent(), screen.isInstance(display.getCurrent()));
		return display.getCurrent();
	}
	
	/**
	 * Fires the current screen's command that has this label, as a user choosing it would; the
	 * test fails if no such command exists.
	 */
	private void command(String label) {
		Vector commands = display.getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command cmd = ((CommandUI) commands.elementAt(i)).getCommand();
			if (cmd.getLabel().equals(label)) {
				display.commandAction(cmd, display.getCurrent());
				return;
			}
		}
		fail("no command " + label);
	}
	
	// Open, type text, Back: the calendar is shown again
	private void writeMemo(String text) throws InterruptedException {
		// Opening the memo box is needed first, because the text is stored only by Back.
		command("Open");
		((TextBox) waitFor(TextBox.class)).setString(text);
		command("Back");
		waitFor(SchedulerCanvas.class);
	}
	
	// the calendar as the screen shows it
	private int[] screen() {
		// Paints the canvas into an off-screen image of the same size, so tests can compare drawn
		// calendars pixel by pixel.
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		int[] rgb = new int[canvas.getWidth() * canvas.getHeight()];
		image.getRGB(rgb, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
		return rgb;
	}
	
	// today as CalendarInfo gives it, in java.util.Calendar to count days with
	private static Calendar today() {
		CalendarInfo today = new CalendarInfo();
		Calendar cal = Calendar.getInstance();
		// Calendar counts months from 0, and CalendarInfo counts them from 1.
		cal.set(today.getYear(), today.getMonth() - 1, today.getDate());
		return cal;
	}
	
	private static String date(Calendar cal, String separator) {
		int m = cal.get(Calendar.MONTH) + 1, d = cal.get(Calendar.DATE);
		// With "" this gives the record-key form, for example 20260205; with "." it gives the
		// title form, 2026.02.05.
		return cal.get(Calendar.YEAR) + separator + (m < 10 ? "0" : "") + m + separator + (d < 10 ? "0" : "") + d;
	}
	
	@Test
	public void startShowsCalendarOnToday() throws Exception {
		assertEquals(date(today(), ""), canvas.getFocusedDateSearch());
		command("Open");
		assertEquals(date(today(), "."), ((TextBox) waitFor(TextBox.class)).getTitle());
	}
	
	@Test
	public void keysMoveFocusIntoOtherMonths() throws Exception {
		Calendar cal = today();
		// a week down five times always ends in the next month, then back; a day left 31 times
		// always ends in the previous month, then back
		int[][] moves = { { Canvas.DOWN, 5, 7 }, { Canvas.UP, 5, -7 }, { Canvas.LEFT, 31, -1 }, { Canvas.RIGHT, 31, 1 } };
		for (int m = 0; m < moves.length; m++) {
			for (int n = 0; n < moves[m][1]; n++) {
				// getKeyCode turns the game action into a key code, which keyPressed maps back
				// with getGameAction.
				display.keyPressed(canvas.getKeyCode(moves[m][0]));
				// Calendar.add rolls over months and years, which gives the expected date to
				// compare with.
				cal.add(Calendar.DATE, moves[m][2]);
				// The key may be handled after keyPressed returns, so the check waits up to about
				// 1 s.
				for (int i = 0; i < 100 && !date(cal, "").equals(canvas.getFocusedDateSearch()); i++) {
					Thread.sleep(10);
				}
				assertEquals(date(cal, ""), canvas.getFocusedDateSearch());
			}
		}
	}
	
	@Test
	public void openLoadsTheMemoOfTheDate() throws Exception {
		writeMemo("lunch: noon");
		command("Open");
		assertEquals("lunch: noon", ((TextBox) waitFor(TextBox.class)).getString());
	}
	
	@Test
	public void backSavesThenOverwritesAndMarks() throws Exception {
		int[] unmarked = screen();
		writeMemo("first");
		// A fresh store gives the first record id 1; a record holds the yyyyMMdd key and the text,
		// joined by a colon.
		assertEquals(canvas.getFocusedDateSearch() + ":first", new String(midlet.rStore.getRecord(1)));
		assertFalse(Arrays.equals(unmarked, screen()));
		writeMemo("second");
		// Saving a second memo on the same date replaces the record instead of adding one.
		assertEquals(1, midlet.rStore.getNumRecords());
		assertEquals(canvas.getFocusedDateSearch() + ":second", new String(midlet.rStore.getRecord(1)));
	}
	
	@Test
	public void backAfterResumeLeavesTheMemoOpenedBefore() throws Exception {
		writeMemo("tea");
		String teaDate = canvas.getFocusedDateSearch();
		command("Open");
		waitFor(TextBox.class);
		// paused and resumed with the memo box open: the calendar is shown again
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		// Pausing and resuming while the memo box is open brings the calendar back.
		access.pauseApp();
		access.startApp();
		waitFor(SchedulerCanvas.class);
		display.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		// Waits until focus has left the tea date, so the next memo goes to another date.
		for (int i = 0; i < 100 && teaDate.equals(canvas.getFocusedDateSearch()); i++) {
			Thread.sleep(10);
		}
		writeMemo("gifts");
		// The gifts memo must not overwrite the record that was opened before the pause.
		assertEquals(teaDate + ":tea", new String(midlet.rStore.getRecord(1)));
	}
	
	@Test
	public void backWithEmptyTextDeletesMemoAndMark() throws Exception {
		int[] unmarked = screen();
		writeMemo("first");
		writeMemo("");
		// Matching the screen from before any memo shows that the mark is gone.
		assertArrayEquals(unmarked, screen());
		command("Open");
		assertEquals("", ((TextBox) waitFor(TextBox.class)).getString());
	}
	
	@Test
	public void backWithEmptyTextOnDateWithoutMemoStoresNothing() throws Exception {
		writeMemo("");
		// An empty memo on a date that has no record adds none.
		assertEquals(0, midlet.rStore.getNumRecords());
	}
	
	@Test(expected = RecordStoreNotOpenException.class)
	public void exitClosesTheStore() throws Exception {
		command("Exit");
		// After Exit the store is closed, so any access to it throws.
		midlet.rStore.getNumRecords();
	}
}
