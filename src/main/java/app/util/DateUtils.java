/*
 * Parses the server's date strings by trying a full pattern, a minute pattern and a date-only
 * pattern in turn, and compares them with the device's clock. The other helpers format hours,
 * countdowns and weekday names and test opening hours. All formats use Locale.US, and each call
 * creates its own SimpleDateFormat.
 */
package app.util;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates and times as the server sends them: "yyyy-MM-dd HH:mm:ss" ('/' also accepted); times of day
 * ("HH:mm") and weekdays ("MONDAY" .. "SUNDAY") of the device's clock.
 */
public class DateUtils {
    /**
     * Longest first: a text that fails one pattern is retried with the next, so a date-only text
     * fails the first two and matches the third as midnight.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static Date parse(String text) {
        for (String pattern : PATTERNS) {
            try {
                // Each '/' becomes '-', so slash-separated text parses too, and a text that
                // matches no pattern gives null.
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim().replace('/', '-'));
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return null;
    }

    /** Whether now lies within [start, end]. */
    public static boolean isWithinTimeRange(Context context, String start, String end) {
        Date from = parse(start);
        Date to = parse(end);
        Date now = new Date();
        // Both ends count as inside, and an unparseable end gives false.
        return from != null && to != null && !now.before(from) && !now.after(to);
    }

    /** Whether the day after date + bufferDays has begun. */
    public static boolean isOverBufferDate(String date, int bufferDays) {
        Date day = parse(date);
        if (day == null) return false;
        Calendar limit = Calendar.getInstance();
        limit.setTime(day);
        // For day D and bufferDays 2, the limit is midnight of D+3, the start of the day after
        // D+2; an unparseable date gives false.
        limit.add(Calendar.DATE, bufferDays + 1);
        return !new Date().before(limit.getTime());
    }

    // In Calendar's order: Calendar.SUNDAY is 1.
    private static final List<String> DAYS = Arrays.asList(
            "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY");

    /** An hour or a minute as two digits: 9 gives "09". */
    public static String formatTime(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * Whether the time now is from open up to (not including) close. A close at or before the open
     * is on the next day, as for hours of 18:00 - 02:00.
     */
    public static boolean isOpenNow(Context context, String open, String close) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = minutes(open);
        int to = minutes(close);
        // For 18:00 to 02:00, from is 1080 and to is 120, so 01:30 (90) is open and 03:00 (180) is
        // closed; equal open and close times count as open all day.
        if (to <= from) {
            return minute >= from || minute < to;
        }
        return minute >= from && minute < to;
    }

    private static int minutes(String time) {
        // "09:30" gives 570, and a text without ':' or with non-digits throws.
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public static boolean isToday(String day) {
        // indexOf gives 0 for "SUNDAY", so adding 1 matches Calendar.SUNDAY (1); an unknown name
        // gives 0, which matches no weekday, so the result is false.
        return DAYS.indexOf(day) + 1 == Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** The weekday's name in the device's language, such as "Monday" for "MONDAY". */
    public static String dayLabel(String day) {
        // getWeekdays is indexed by Calendar's day numbers, hence the same +1 as in isToday.
        return DateFormatSymbols.getInstance().getWeekdays()[DAYS.indexOf(day) + 1];
    }

    /** The "HH:mm" of a "date time" string, e.g. "yyyy-MM-dd 09:30:00" gives "09:30"; "" when it has no time part. */
    public static String hourMinute(String dateTime) {
        String[] parts = dateTime == null ? new String[0] : dateTime.trim().split(" ");
        if (parts.length < 2) return "";
        String[] time = parts[1].split(":");
        // Keeps only the first two fields, so "09:30:00" and "09:30" both give "09:30".
        return time[0] + ":" + time[1];
    }

    /** Seconds as minutes:seconds, e.g. 300 gives "5:00". */
    public static String formatCountdown(int seconds) {
        // 65 gives "1:05"; minutes are not padded, so 600 gives "10:00".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The current time, "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
