/*
 * Checks CalendarInfo's month lengths against the Gregorian leap-year rule, and checks that
 * getDayOfWeek gives the weekday of the month's first day, counted from Sunday as 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CalendarInfoTest {
	
	@Test
	public void monthLengthsWithGregorianLeapYears() {
		assertEquals(31, CalendarInfo.getLastDate(2026, 1));
		assertEquals(30, CalendarInfo.getLastDate(2026, 4));
		assertEquals(31, CalendarInfo.getLastDate(2026, 12));
		assertEquals(28, CalendarInfo.getLastDate(2026, 2));
		assertEquals(29, CalendarInfo.getLastDate(2024, 2));
		// 1900 is divisible by 100 but not by 400, so February has 28 days; 2000 is divisible by
		// 400, so it has 29.
		assertEquals(28, CalendarInfo.getLastDate(1900, 2));
		assertEquals(29, CalendarInfo.getLastDate(2000, 2));
		assertEquals(29, new CalendarInfo(2024, 2, 10).length());
	}
	
	@Test
	public void firstWeekdayOfTheMonthCountsFromSunday() {
		// The dates differ, but only the month counts: 1 February 2026 is a Sunday (0), 1 December
		// a Tuesday (2), and 1 August a Saturday (6).
		assertEquals(0, new CalendarInfo(2026, 2, 14).getDayOfWeek());
		assertEquals(2, new CalendarInfo(2026, 12, 18).getDayOfWeek());
		assertEquals(6, new CalendarInfo(2026, 8, 31).getDayOfWeek());
	}
}
