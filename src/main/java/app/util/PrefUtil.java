/*
 * Reads and writes pairs in the private "app_pref" preferences file, converting booleans to and
 * from text.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. Values go in and come out as text; the type ("string" or "boolean")
 * says how each is stored.
 */
public class PrefUtil {
    private static final String NAME = "app_pref";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value, String type) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if ("boolean".equals(type)) {
            // Any text but "true" (ignoring case) is stored as false.
            editor.putBoolean(key, Boolean.parseBoolean(value));
        } else {
            editor.putString(key, value);
        }
        // apply writes to disk in the background, and the new value is readable at once.
        editor.apply();
    }

    /** The stored value as text: "true" or "false" for a boolean, null for a missing string. */
    public static String get(Context context, String key, String type) {
        // Read a key with the type it was put with, because SharedPreferences throws
        // ClassCastException when the stored kind differs.
        if ("boolean".equals(type)) {
            return String.valueOf(prefs(context).getBoolean(key, false));
        }
        return prefs(context).getString(key, null);
    }
}
