// Stand-in for the B4X library code module DateUtils (b4a.example.dateutils): date math on DateTime ticks.
package b4a.example;

import anywheresoftware.b4a.BA;

import java.util.Calendar;
import java.util.TimeZone;

public class dateutils {
    /** The ticks of year-month-day at 00:00:00 in the device's time zone (month 1 to 12). */
    public static long _setdate(BA ba, int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTimeInMillis();
    }
}
