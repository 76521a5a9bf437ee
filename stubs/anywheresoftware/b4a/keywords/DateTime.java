// Stand-in for the B4A runtime: the DateTime keyword. Ticks are milliseconds since 1970 (UTC); dates are
// formatted and parsed in the device's time zone with SimpleDateFormat patterns set by DateFormat/TimeFormat.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTime {
    public static final long TicksPerDay = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public static long getNow() {
        return System.currentTimeMillis();
    }

    /**
     * Only setters exist here, while B4A also lets DateFormat and TimeFormat be read back.
     */
    public static void setDateFormat(String pattern) {
        dateFormat = new SimpleDateFormat(pattern);
    }

    public static void setTimeFormat(String pattern) {
        timeFormat = new SimpleDateFormat(pattern);
    }

    public static String Date(long ticks) {
        // The device's default zone is applied on every call, so nothing here matches B4A's
        // DateTime.SetTimeZone, which makes later formatting use another zone.
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(ticks));
    }

    public static String Time(long ticks) {
        timeFormat.setTimeZone(TimeZone.getDefault());
        return timeFormat.format(new Date(ticks));
    }

    /** Parses a date written in DateFormat; the result is the start of that day. */
    public static long DateParse(String date) {
        dateFormat.setTimeZone(TimeZone.getDefault());
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            throw new RuntimeException("Unparseable date: \"" + date + "\". Expected format: " + dateFormat.toPattern(), e);
        }
    }

    /** Parses a time written in TimeFormat, as a time of the current day. */
    private static long timeParse(String time) {
        // This is private in the stub, while B4A offers TimeParse as a public keyword.
        timeFormat.setTimeZone(TimeZone.getDefault());
        timeFormat.setLenient(false);
        Date t;
        try {
            t = timeFormat.parse(time);
        } catch (ParseException e) {
            throw new RuntimeException("Unparseable time: \"" + time + "\". Expected format: " + timeFormat.toPattern(), e);
        }
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(t);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        today.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
        today.set(Calendar.MILLISECOND, parsed.get(Calendar.MILLISECOND));
        return today.getTimeInMillis();
    }

    /** The ticks of date (in DateFormat) at time (in TimeFormat). */
    public static long DateTimeParse(String date, String time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(DateParse(date));
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(timeParse(time));
        day.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, t.get(Calendar.SECOND));
        day.set(Calendar.MILLISECOND, t.get(Calendar.MILLISECOND));
        return day.getTimeInMillis();
    }

    private static Calendar cal(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c;
    }

    public static int GetYear(long ticks) {
        return cal(ticks).get(Calendar.YEAR);
    }

    /** 1 = January ... 12 = December. */
    public static int GetMonth(long ticks) {
        return cal(ticks).get(Calendar.MONTH) + 1;
    }

    public static int GetDayOfMonth(long ticks) {
        return cal(ticks).get(Calendar.DAY_OF_MONTH);
    }

    /** 1 = Sunday ... 7 = Saturday. */
    public static int GetDayOfWeek(long ticks) {
        return cal(ticks).get(Calendar.DAY_OF_WEEK);
    }
}
