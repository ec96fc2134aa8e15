/*
 * Static helpers that set colours, tints, backgrounds and z order on views. A lookup maps a pass
 * card status title to a colour resource by matching the title against localized string resources.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bookfastpos.MUPilates.R;

/** Small helpers for views. */
public class ViewUtils {
    /** The colour of a pass card status panel's title, chosen by its text. */
    public static int getStatusColorRes(String noticeTitle, Context context) {
        // Titles are matched by exact string equality with the current locale's resources, so
        // noticeTitle must be non-null and exactly one of these strings. Anything else falls
        // through to the alert colour.
        if (noticeTitle.equals(context.getString(R.string.passcard_status_notice_isActive))) {
            return R.color.color_passcard_status_inactive;
        }
        if (noticeTitle.equals(context.getString(R.string.passcard_status_notice_insufficient_balance))) {
            return R.color.color_passcard_status_warning;
        }
        if (noticeTitle.equals(context.getString(R.string.passcard_status_notice_entrying))) {
            return R.color.color_passcard_status_entering;
        }
        // suspended, on leave, failed payment
        return R.color.color_passcard_status_alert;
    }

    /** Tints the view's background with color. */
    public static void tintBackground(View view, int color) {
        // ColorStateList.valueOf gives one colour for every state, so the tint does not change
        // when the view is pressed or disabled.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /** Draws the image in the given colour. */
    public static void setTint(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Puts the view at the given place in its parent's drawing order (its z). */
    public static void applyDisplayOrder(View view, int order) {
        // The int becomes a float z; among siblings, a view with a higher z is drawn above one
        // with a lower z.
        ViewCompat.setZ(view, order);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }
}
