/*
 * A mutable value holding one button's label, optional icon id, text colour and click listener,
 * which ActionMenuDialog and MessageDialog read when they build their views.
 */
package menu;

import android.graphics.Color;
import android.view.View;

/** One button of an action menu or message dialog: a label, its colour and what a tap does. */
public class ActionItem {
    private String label;
    private int icon;
    /**
     * Black is the colour until setTextColor changes it.
     */
    private int textColor = Color.BLACK;
    private View.OnClickListener listener;

    public ActionItem(String label) {
        // A label-only item has no icon and no listener. ActionMenuDialog then closes on its tap,
        // and MessageDialog just closes after it.
        this(label, 0, null);
    }

    /** icon is a drawable id shown before the label, 0 for none. */
    public ActionItem(String label, int icon, View.OnClickListener listener) {
        this.label = label;
        this.icon = icon;
        this.listener = listener;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
