/*
 * Shows a non-cancelable platform AlertDialog and exposes its positive button so the caller can
 * attach its own click handling.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * A message dialog with a title, a text and its buttons: the first label is the confirm button,
 * whose click the caller sets on confirmButton.
 */
public class CustomDialog {
    public View confirmButton;
    private AlertDialog dialog;

    public void show(Activity activity, String title, String content, List<String> buttons) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(buttons.get(0), null)
                .show();
        // getButton returns the view only after show. A click listener set on this view replaces
        // the default dismissing one, so the caller then has to call dismiss itself.
        confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    public void dismiss() {
        // Calling this before show fails, because dialog is still null.
        dialog.dismiss();
    }
}
