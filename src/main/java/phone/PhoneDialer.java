/*
 * Shows the number in an alert dialog whose positive button opens the system dialer with it
 * prefilled, while the negative button only closes the dialog. dial stores the number in the
 * fragment's arguments under "PHONE", and onCreateDialog reads it back from there, so the number
 * is still present when the system recreates the dialog. One eagerly created instance is shared.
 */
package phone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bookfastpos.MUPilates.R;

/** Dials a phone number: a dialog shows the number, and its call button opens the phone's dialer. */
public class PhoneDialer {
    private static final PhoneDialer instance = new PhoneDialer();

    public static PhoneDialer getInstance() {
        return instance;
    }

    public void dial(FragmentManager fragmentManager, String phone) {
        DialDialog dialog = new DialDialog();
        Bundle args = new Bundle();
        args.putString("PHONE", phone);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "PhoneDialer");
    }

    /**
     * Public and static with the implicit no-argument constructor, which the fragment manager
     * needs in order to recreate it.
     */
    public static class DialDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final String phone = getArguments().getString("PHONE");
            return new AlertDialog.Builder(requireContext())
                    .setMessage(phone)
                    .setPositiveButton(R.string.phone_dial, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL only fills in the number; the user still places the
                            // call.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
