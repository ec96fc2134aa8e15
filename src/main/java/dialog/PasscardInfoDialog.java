/*
 * A DialogFragment that builds an AppCompat AlertDialog from a title and a message set beforehand,
 * with a single OK button.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Information about a pass card: a title, a message and an OK button. */
public class PasscardInfoDialog extends DialogFragment {
    /**
     * These fields are set before show and read in onCreateDialog; they are kept only in fields,
     * not in the fragment's arguments.
     */
    private String title;
    private String message;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
