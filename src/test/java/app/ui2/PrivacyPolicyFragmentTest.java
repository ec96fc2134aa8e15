/*
 * Opens the privacy policy from the main activity's options menu. It checks that the policy is a
 * dialog fragment whose WebView loads the configured policy URL and whose window spans the full
 * display width, and that tapping its close icon dismisses and removes it.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import static app.TestScreens.startMainActivity;

import android.os.Looper;
import android.webkit.WebView;

import com.bookfastpos.MUPilates.R;
import com.galdetia.doraemon.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragmentTest {
    @Test
    public void menuOpensTheFullScreenPolicyAndTheCloseIconDismissesIt() throws Exception {
        MainActivity activity = startMainActivity();
        // The menu click only queues the fragment transaction; idling the main looper commits it
        // before the lookup by tag.
        shadowOf(activity).clickMenuItem(R.id.menu_privacy_policy);
        shadowOf(Looper.getMainLooper()).idle();

        PrivacyPolicyFragment page = (PrivacyPolicyFragment) activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyFragment");
        WebView web = page.getDialog().findViewById(R.id.privacy_web);
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, page.getDialog().getWindow().getAttributes().width);

        page.getDialog().findViewById(R.id.img_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After dismissal the dialog reference may be null, so isShowing is checked only when a
        // dialog is present.
        assertFalse(page.getDialog() != null && page.getDialog().isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyFragment"));
    }
}
