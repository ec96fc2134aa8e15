/*
 * Robolectric tests that start MainActivity and call NetworkUtils.checkNetwork. They check the
 * version check against stub HTTP servers, and the offline layout and dialog against a shadowed
 * ConnectivityManager. The check gives no return value, so its answer is read from ShadowLog
 * through answered. AppConfig.apiBaseUrl is static and shared by all tests: setUp points it at the
 * shared stub server, and any test that points it elsewhere restores it in a finally block, so a
 * failed assert cannot leave its server to the next test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.TestScreens.idleUntil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.bookfastpos.MUPilates.R;
import com.sun.net.httpserver.HttpServer;
import com.facebook.soloader.SoLoader;
import com.galdetia.doraemon.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;

import config.AppConfig;
import stub.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @Before
    public void setUp() throws Exception {
        // Puts SoLoader into test mode before any activity starts, so loading native libraries is
        // skipped under Robolectric.
        SoLoader.setInTestMode();
        // The shared server is made only once, but startShared reassigns AppConfig.apiBaseUrl on
        // every call, so each test begins pointed at it.
        StubApiServer.startShared();
    }

    @Test
    public void forcedUpdateShowsTheUpgradeDialogWhoseButtonOpensTheStore() throws Exception {
        // A server of its own on port 0, so the system picks a free port; its URL then comes from
        // baseUrl.
        StubApiServer server = new StubApiServer("src/test/resources/forced-update-data.json", 0);
        // Must be set before the activity starts, because the check it runs on start reads this
        // value.
        AppConfig.apiBaseUrl = server.baseUrl();
        try {
            MainActivity activity = startAndAwaitVersionCheck();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(R.string.upgrade_title), shadowOf(dialog).getTitle().toString());
            // Back can't escape a forced update.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());

            // The positive button is expected to open this package's store page and to finish the
            // activity, as the next three asserts check.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
            assertTrue(activity.isFinishing());
        } finally {
            // Runs even when an assert above failed, so the dedicated server is stopped and the
            // URL goes back to the shared one.
            server.stop();
            StubApiServer.startShared();
        }
    }

    @Test
    public void latestVersionShowsNoDialog() throws Exception {
        startAndAwaitVersionCheck();
        // Robolectric clears the latest dialog between tests, so null means this test showed none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anEmptyAnswerOrAForcedOneForAnActivityClosedMeanwhileShowsNoDialog() throws Exception {
        // A bare server that answers every path with 204 and, because of the -1 length, with no
        // body, so the check gets an empty answer.
        HttpServer empty = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        empty.start();
        StubApiServer forced = new StubApiServer("src/test/resources/forced-update-data.json", 0);
        try {
            AppConfig.apiBaseUrl = "http://localhost:" + empty.getAddress().getPort() + "/";
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The log line carries the status code, so " 204 " shows that the empty answer was
            // received.
            idleUntil(() -> answered(" 204 "));
            assertTrue(answered(" 204 "));

            // A forced update asked for, a later check from a context that is no activity, then the
            // activity closes before the answer.
            AppConfig.apiBaseUrl = forced.baseUrl();
            NetworkUtils.checkNetwork(activity, -1);
            NetworkUtils.checkNetwork(activity.getApplicationContext(), 1);
            // The activity finishes before idling, so the forced answer arrives for a finishing
            // activity. The null dialog below shows that neither call showed a dialog: not the one
            // from the closed activity and not the one from the application context.
            activity.finish();
            idleUntil(() -> answered("\"forceUpdate\":true"));
            assertTrue(answered("\"forceUpdate\":true"));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            empty.stop(0);
            forced.stop();
            StubApiServer.startShared();
        }
    }

    @Test
    public void offlineShowsTheNoNetworkLayoutInMode0AndTheDialogInMode1() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null active network is what makes checkNetwork report offline here, as the false
        // returns below show.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Mode 0 shows the no-network layout with its message and no dialog. Mode 1, below, shows
        // the dialog instead, and its positive button only dismisses it.
        assertFalse(NetworkUtils.checkNetwork(activity, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network_layout).getVisibility());
        assertEquals(activity.getString(R.string.no_network_layout_msg),
                ((TextView) activity.findViewById(R.id.no_network_message)).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertFalse(NetworkUtils.checkNetwork(activity, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.custom_dialog_no_network_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startedOfflineTheLayoutHidesAndTheVersionCheckRunsWhenTheNetworkIsBack() throws Exception {
        // The controller is built but not yet set up, so the network can be cut before onCreate
        // runs the first check. The default network info is saved first so that it can be restored
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        MainActivity activity = controller.setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network_layout).getVisibility());
        assertFalse(answered());

        network.setActiveNetworkInfo(online);
        // Besides restoring the info, the test sends CONNECTIVITY_ACTION itself. The activity is
        // expected to react by hiding the layout and running the check.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(NetworkUtilsTest::answered);
        assertEquals(View.GONE, activity.findViewById(R.id.no_network_layout).getVisibility());
        assertTrue(answered());
    }

    /** Starts MainActivity, whose start runs the version check, and waits for the server's answer. */
    private static MainActivity startAndAwaitVersionCheck() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(NetworkUtilsTest::answered);
        assertTrue(answered());
        return activity;
    }

    private static boolean answered() {
        // The spaces around the code keep it from matching digits inside a longer number such as
        // 2001.
        return answered(" 200 ");
    }

    private static boolean answered(String part) {
        // Scans every NetworkUtils log line of the test so far, so one matching answer at any
        // point makes this true.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetworkUtils")) {
            if (item.msg.startsWith("Response CheckVersionAPI") && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
