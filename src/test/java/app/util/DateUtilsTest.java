/*
 * Plain JUnit tests for DateUtils. isOpenNow is checked against opening and closing times built as
 * whole hours from the current clock, and the weekday helpers under a US default locale.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtilsTest {
    private static String hoursFromNow(int hours) {
        // 24 is added before the modulo so that negative offsets stay within 0 to 23; at 00:xx, an
        // offset of -1 gives (0 + 24 - 1) % 24 = 23. The minute is the current one, so each time
        // lies exactly whole hours from now.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 24 + hours) % 24;
        return DateUtils.formatTime(hour) + ":" + DateUtils.formatTime(Calendar.getInstance().get(Calendar.MINUTE));
    }

    @Test
    public void isOpenNowFromOpenUpToCloseAndPastMidnight() {
        assertTrue(DateUtils.isOpenNow(null, hoursFromNow(-1), hoursFromNow(1)));
        assertFalse(DateUtils.isOpenNow(null, hoursFromNow(1), hoursFromNow(2)));
        assertFalse(DateUtils.isOpenNow(null, hoursFromNow(-2), hoursFromNow(-1)));
        // Closing at or before the opening time is on the next day.
        assertTrue(DateUtils.isOpenNow(null, hoursFromNow(2), hoursFromNow(1)));
        // Opening an hour ahead and closing an hour ago gives a span that runs through the night
        // into the next day, and now lies outside it.
        assertFalse(DateUtils.isOpenNow(null, hoursFromNow(1), hoursFromNow(-1)));
    }

    @Test
    public void isTodayAndDayLabelMapTheWeekdayNames() {
        Locale locale = Locale.getDefault();
        // Weekday names depend on the default locale, so it is set to US and restored in finally
        // even if an assertion fails.
        Locale.setDefault(Locale.US);
        try {
            String today = new SimpleDateFormat("EEEE", Locale.US).format(new Date()).toUpperCase(Locale.US);
            assertTrue(DateUtils.isToday(today));
            // Picks a day other than today: TUESDAY when today is MONDAY, and MONDAY otherwise.
            assertFalse(DateUtils.isToday(today.equals("MONDAY") ? "TUESDAY" : "MONDAY"));
            assertEquals("Monday", DateUtils.dayLabel("MONDAY"));
            assertEquals("Sunday", DateUtils.dayLabel("SUNDAY"));
            assertEquals("Saturday", DateUtils.dayLabel("SATURDAY"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
