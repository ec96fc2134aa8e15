package app.util;

import android.view.View;
import android.widget.ImageView;

/** Small helpers for colouring views. */
public class ViewUtils {
    /** Draws the image in the given colour. */
    public static void setTint(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }
}
