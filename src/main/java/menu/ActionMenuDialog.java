/*
 * A DialogFragment that lists keyed ActionItems as tappable text rows built in code and places
 * itself at an anchor view. Callers add actions and set the anchor before showing. onCreateView
 * turns each item into a row, and onStart sizes the window to the screen's width and moves it down
 * to the anchor.
 */
package menu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A menu of actions shown beside the view it is anchored on. Actions are added under a key; the
 * rows show in the order they were added in. An action without a listener (Cancel) closes the menu.
 */
public class ActionMenuDialog extends DialogFragment {
    /**
     * Adding an existing key replaces its item but keeps the row in its first position.
     */
    private final Map<String, ActionItem> actions = new LinkedHashMap<>();
    private View anchor;

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void addAction(String key, ActionItem item) {
        actions.put(key, item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // Actions are read only when the view is built, so items added afterwards do not appear.
        for (ActionItem item : actions.values()) {
            list.addView(createRow(list, item));
        }
        return list;
    }

    private TextView createRow(ViewGroup parent, final ActionItem item) {
        TextView row = new TextView(parent.getContext());
        row.setText(item.getLabel());
        row.setTextColor(item.getTextColor());
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        // Padding is in pixels and the text size in sp, so row spacing does not scale with
        // density.
        row.setPadding(32, 36, 32, 36);
        // An icon id of 0 means no drawable; otherwise the icon sits to the left of the label.
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An action with a listener does not close the menu, so its listener has to
                // dismiss it if that is wanted.
                if (item.getListener() == null) {
                    dismiss();
                } else {
                    item.getListener().onClick(v);
                }
            }
        });
        return row;
    }

    /** Places the menu just below the top of its anchor, across the screen's width. */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) return;
        // The window spans the full width, and its height wraps the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            // With TOP gravity, y offsets the window down from the top. An anchor whose top is at
            // 400 px on screen puts the menu about 400 px down, over the anchor. Without an
            // anchor, the dialog keeps its default centred placement.
            params.y = location[1];
            window.setAttributes(params);
        }
    }
}
