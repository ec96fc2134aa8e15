/*
 * Converts the app's "yyyy-MM-dd HH:mm:ss" text times to milliseconds and renders a duration as
 * hours, minutes and seconds.
 */
package formatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Times to millis and durations to text. */
public class FormatUtil {

    /** The epoch millis of a "yyyy-MM-dd HH:mm:ss" time. */
    public static long parseTimeMillis(String time) throws ParseException {
        // A new format is made on each call, so no format instance is shared between threads.
        // Unparsable text throws a ParseException to the caller.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
    }

    /** A duration as "H:mm:ss", e.g. 3930000 gives "1:05:30". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Hours are neither padded nor wrapped: 90000000 ms gives "25:00:00". Any remainder under
        // one second is dropped.
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
