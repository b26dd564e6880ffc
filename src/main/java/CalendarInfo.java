import java.util.Calendar;
import java.util.Date;

public class CalendarInfo {
	private int year;
	private int month;
	private int date;
	private int length; // get month Length
	private int dayOfWeek; // day of week of the first date of the month, 0 = Sunday
	private static final int MONTH_DATE[] = { 31, 28, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };

	public CalendarInfo() {
		Calendar cal = Calendar.getInstance();
		Date dt = cal.getTime();
		// shift the current time by nine hours
		dt.setTime(dt.getTime() + 1000 * 60 * 60 * 9);
		cal.setTime(dt);
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH) + 1;
		this.date = cal.get(Calendar.DATE);

		init(); // Init month max day, dayOfWeek
	}

	public CalendarInfo(int year, int month, int date) {
		this.year = year;
		this.month = month;
		if (this.month < 1 || this.month > 12) {
			throw new IllegalArgumentException(" month :" + this.month);
		}
		// A non-positive date is stored as 0, while day 1 is used for the calendar lookup.
		if (date <= 0) {
			this.date = 0;
			date = 1;
		} else {
			this.date = date;
		}
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, this.year);
		cal.set(Calendar.MONTH, this.month);
		cal.set(Calendar.DATE, date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		init(); // Init month max day, dayOfWeek
	}

	public int getDate() {
		return date;
	}

	// get dayOfWeek
	public int getDayOfWeek() {
		return dayOfWeek;
	}

	// get day of week, 1 = Sunday
	public static int getDayOfWeek(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	// get the last Date of the month
	public static int getLastDate(int year, int month) {
		if (month == 2) {
			if (isUruu(year))
			{
				return 29; // if True = 29;
			} else {
				return 28;
			}
		}
		// Month must be 1..12. February never reaches this table, so its entry of 28 is not read.
		return MONTH_DATE[month - 1]; // else return other month date
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	private void init() {
		length = getLastDate(this.year, this.month);
		// Calendar counts 1 = Sunday, so subtracting 1 makes Sunday 0, as the field expects.
		dayOfWeek = getDayOfWeek(this.year, this.month, 1) - 1;
	}
	
	// check UrUu (leap) year for getLastDate Method
	public static boolean isUruu(int year) {
		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		if(year % 4 == 0) { 
			if(year % 100 == 0){
				if(year % 400 == 0){
					return true;
				}
				return false;
			}
			return true;
		}
		return false;
	}

	public int length() {
		return length;
	}
}
