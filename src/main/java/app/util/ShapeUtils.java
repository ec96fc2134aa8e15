/*
 * Builds outline drawables in code: a GradientDrawable with a transparent fill, rounded corners
 * and a stroke whose colour changes with the pressed state.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Shapes drawn in code. */
public class ShapeUtils {
    /** A rounded outline (no fill) whose stroke takes pressedStrokeColor while pressed. */
    public static Drawable createRoundedRect(int radius, int strokeWidth, int strokeColor, int pressedStrokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(radius);
        // State sets are tried in order, and the empty set matches any state, so it must stay last
        // as the fallback after the pressed entry.
        drawable.setStroke(strokeWidth, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedStrokeColor, strokeColor}));
        return drawable;
    }
}
