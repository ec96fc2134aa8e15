/*
 * Builds an AlertDialog inside a DialogFragment from a title, a message and ActionItem buttons
 * keyed by slot. Callers set these before the dialog is created. onCreateDialog maps each slot to
 * a platform button, wires the item's listener, and colours the buttons once they exist.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import menu.ActionItem;

/**
 * A message with a title and buttons. Each button stands in a slot: "CONFIRM" is the positive
 * button, "OTHER" the neutral one and "CANCEL" the negative one.
 */
public class MessageDialog extends DialogFragment {
    private String title = "";
    private String message = "";
    private int type;
    /**
     * Adding the same slot again replaces its item but keeps its first position in the iteration
     * order.
     */
    private final Map<String, ActionItem> buttons = new LinkedHashMap<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The kind of message; 0 is a plain one, the only kind there is. */
    public void setType(int type) {
        this.type = type;
    }

    public void addButton(String slot, ActionItem item) {
        buttons.put(slot, item);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is created but not shown here, because DialogFragment shows the returned
        // dialog itself.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).create();
        for (Map.Entry<String, ActionItem> entry : buttons.entrySet()) {
            ActionItem item = entry.getValue();
            // The item's View listener receives the platform Button for that slot. The dialog
            // closes after the click whether or not a listener is set.
            dialog.setButton(button(entry.getKey()), item.getLabel(), (d, which) -> {
                if (item.getListener() != null) {
                    item.getListener().onClick(dialog.getButton(which));
                }
            });
        }
        // Buttons do not exist until the dialog is shown, so colouring has to wait for this
        // listener.
        dialog.setOnShowListener(d -> {
            for (Map.Entry<String, ActionItem> entry : buttons.entrySet()) {
                dialog.getButton(button(entry.getKey())).setTextColor(entry.getValue().getTextColor());
            }
        });
        return dialog;
    }

    private static int button(String slot) {
        // Matching is case-sensitive: "OTHER", "confirm" or any unknown slot becomes neutral. Two
        // such slots therefore share one button, and the later one wins.
        switch (slot) {
            case "CONFIRM":
                return DialogInterface.BUTTON_POSITIVE;
            case "CANCEL":
                return DialogInterface.BUTTON_NEGATIVE;
            default:
                return DialogInterface.BUTTON_NEUTRAL;
        }
    }
}
