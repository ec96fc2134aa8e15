/*
 * Decides whether a timed stay has run past its allowed end, and reads the current year, month,
 * day and hour from the default Calendar. isOverTime sets a limit from either an explicit end time
 * or a start time plus minutes. It then adds the grace minutes and compares the limit with a given
 * time or with the clock.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The current date parts, and whether a count-card stay is over its time. */
public class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A stay that began at startDate (or startTime when startDate is empty) may last duration
     * minutes, or until endTime when that is given, plus extraTime and bufferTime minutes. now is
     * the time to test, "" for the current time. Times are "yyyy-MM-dd HH:mm:ss".
     */
    public static boolean isOverTime(String startDate, String now, int duration, String endTime,
                                     String startTime, int extraTime, int bufferTime) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            long limit;
            // An end time takes over completely: duration, startDate and startTime are then
            // ignored.
            if (endTime != null && !endTime.isEmpty()) {
                limit = format.parse(endTime).getTime();
            } else {
                String start = startDate == null || startDate.isEmpty() ? startTime : startDate;
                // With a start of 10:00 and a duration of 90, the limit is 11:30; the 60000L keeps
                // the product in long arithmetic.
                limit = format.parse(start).getTime() + duration * 60000L;
            }
            // Extra and buffer minutes apply on both paths; with 15 and 5, a limit of 11:30
            // becomes 11:50.
            limit += (extraTime + bufferTime) * 60000L;
            long current = now == null || now.isEmpty()
                    ? System.currentTimeMillis() : format.parse(now).getTime();
            // The test is strictly greater, so a time exactly at the limit is not over.
            return current > limit;
        } catch (ParseException e) {
            // Any unparsable time gives false, so the stay counts as still within time.
            return false;
        }
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 for January. */
    public static int getMonth() {
        // Calendar.MONTH starts at zero, so the added 1 turns January's 0 into 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
