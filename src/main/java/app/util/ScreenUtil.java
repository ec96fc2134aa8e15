/*
 * Reads and sets the brightness override of the activity's window, converting between the 0..255
 * scale and the window's 0..1 scale.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** The brightness of the activity's window, on a 0..255 scale; -1 means it follows the system. */
public class ScreenUtil {

    public static int getBrightness(Context context) {
        // The context must be an Activity, or the cast throws.
        float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        // 0.5 gives 128, and any negative value (no override) gives -1.
        return brightness < 0 ? -1 : Math.round(brightness * 255);
    }

    public static void setBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 128 gives about 0.502, and a negative value removes the override.
        lp.screenBrightness = brightness < 0
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        window.setAttributes(lp);
    }
}
