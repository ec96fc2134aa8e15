package app.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the server sends them: "yyyy-MM-dd HH:mm:ss" ('/' also accepted). */
public class DateUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static Date parse(String text) {
        for (String pattern : PATTERNS) {
            try {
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
        return from != null && to != null && !now.before(from) && !now.after(to);
    }

    /** Whether the day after date + bufferDays has begun. */
    public static boolean isOverBufferDate(String date, int bufferDays) {
        Date day = parse(date);
        if (day == null) return false;
        Calendar limit = Calendar.getInstance();
        limit.setTime(day);
        limit.add(Calendar.DATE, bufferDays + 1);
        return !new Date().before(limit.getTime());
    }
}
