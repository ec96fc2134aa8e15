package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * A message dialog with a title, a text and its buttons: the first label is the confirm button,
 * whose click the caller sets on confirmButton; a second label, if given, only closes the dialog.
 */
public class CustomDialog {
    public View confirmButton;
    private AlertDialog dialog;

    public void show(Activity activity, String title, String content, List<String> buttons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(buttons.get(0), null);
        if (buttons.size() > 1) {
            builder.setNegativeButton(buttons.get(1), null);
        }
        dialog = builder.show();
        confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
