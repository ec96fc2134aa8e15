/*
 * Robolectric tests of AboutStoreInfoFragment inside a started MainActivity. The fragment loads
 * its store over HTTP, here from the shared stub server or from a per-test server built on a
 * temporary data file. waitForStore idles until the store name shows, and logs counts "Response
 * getStoreInfoAPI" lines to tell how many answers have arrived. stop shuts any server a test
 * started and points AppConfig.apiBaseUrl back at the shared one.
 */
package ui.storeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.TestScreens.idleUntil;
import static app.TestScreens.startMainActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bookfastpos.MUPilates.R;
import com.galdetia.doraemon.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;

import app.util.PrefUtil;
import config.AppConfig;
import config.StatusEvent;
import observer.ObserverHub;
import stub.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class AboutStoreInfoFragmentTest {
    private MainActivity activity;
    private StubApiServer server;

    @Before
    public void start() throws Exception {
        activity = startMainActivity();
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Runs after every test, so a test that repointed AppConfig.apiBaseUrl cannot leave the
        // next test on its server.
        StubApiServer.startShared();
    }

    /** Idles the main looper until the store's name is shown. */
    private void waitForStore() throws InterruptedException {
        // The first idle runs work already posted, such as pending fragment transactions, before
        // the polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> !text(R.id.textView_fragment_store_info_name).isEmpty());
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // A missing view, as before the page is attached, reads as empty, so waitForStore keeps
        // polling instead of failing.
        return view == null ? "" : view.getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheFirstStoreFromTheMenuAndDialsMapsExpandsAndCloses() throws Exception {
        // Opened from the menu without a store id, the page is expected to show the first store in
        // the data.
        shadowOf(activity).clickMenuItem(R.id.menu_store_info);
        waitForStore();
        assertEquals("MU Pilates Central", text(R.id.textView_fragment_store_info_name));
        assertEquals("0212345678", text(R.id.txt_phone));
        assertTrue(text(R.id.txt_clock).endsWith(" 06:00 - 22:00"));
        // Loading the stores also saves their ids, joined by commas, under this preference.
        assertEquals("store1,store2", PrefUtil.get(activity, "pEnableBookingSignInIDs", "string"));

        click(R.id.txt_phone);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());

        click(R.id.txt_address);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().startsWith("geo:0,0?q=1%20Central%20Road"));

        click(R.id.img_clock_icon);
        // Lets 600 ms of delayed main-looper work run, such as the expand, before the clocks
        // layout is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_clocks).getVisibility());

        // A StatusEvent with code 500 on the hub reloads the store while the screen is resumed.
        int responses = logs("Response getStoreInfoAPI");
        // Counting before and after means only the reload's answer is measured, and exactly one
        // must arrive.
        ObserverHub.getInstance().notifyObservers(new StatusEvent(500));
        idleUntil(() -> logs("Response getStoreInfoAPI") != responses);
        assertEquals(responses + 1, logs("Response getStoreInfoAPI"));

        click(R.id.img_cancel);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AboutStoreInfoFragment"));
    }

    @Test
    public void statusLineIsOpenNowClosedOrNotOpenToday() throws Exception {
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours are set around the current hour. With now at 10, "open" runs from 8 to 12,
        // "closed" from 12 to 13, and "shut" has no slot. Adding 22 stands for subtracting 2 and
        // keeps the value non-negative, since Java's (1 - 2) % 24 is -1.
        String stores = "[" + store("open", now + 22, now + 2) + "," + store("closed", now + 2, now + 3)
                + ",{\"id\":\"shut\",\"name\":\"Shut\",\"logo\":{\"url\":\"\"},\"daySlots\":{\"slots\":[]},\"memo\":\"\"}]";
        File data = File.createTempFile("stores", ".json");
        // The stores go under AppConfig.brandId, the brand key that the stub looks up in the
        // request path.
        Files.write(data.toPath(), ("{\"brands\":{\"" + AppConfig.brandId + "\":{\"stores\":" + stores + "}}}").getBytes(StandardCharsets.UTF_8));
        server = new StubApiServer(data.getPath(), 0);
        AppConfig.apiBaseUrl = server.baseUrl();

        // "Not open today" has no format specifiers, so String.format ignores its {0, 0} hours.
        String[] expected = {"Open now %02d:00 - %02d:00", "Closed now %02d:00 - %02d:00", "Not open today"};
        String[] ids = {"open", "closed", "shut"};
        int[][] hours = {{(now + 22) % 24, (now + 2) % 24}, {(now + 2) % 24, (now + 3) % 24}, {0, 0}};
        for (int i = 0; i < ids.length; i++) {
            AboutStoreInfoFragment page = new AboutStoreInfoFragment();
            Bundle args = new Bundle();
            args.putString("STORE_ID", ids[i]);
            page.setArguments(args);
            activity.showPage(page, ids[i]);
            waitForStore();
            assertEquals(String.format(expected[i], hours[i][0], hours[i][1]), text(R.id.txt_clock));
        }
    }

    @Test
    public void anAnswerWithNoStoreOrForAScreenClosedMeanwhileLeavesTheScreenAlone() throws Exception {
        AboutStoreInfoFragment page = new AboutStoreInfoFragment();
        Bundle args = new Bundle();
        args.putString("STORE_ID", "none");
        page.setArguments(args);
        // No store in the data has the id "none", so the stub sends back no store and the name
        // must stay empty.
        activity.showPage(page, "none");
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> logs("Response getStoreInfoAPI") == 1);
        assertEquals("", text(R.id.textView_fragment_store_info_name));

        shadowOf(activity).clickMenuItem(R.id.menu_store_info);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The menu page is committed and then popped at once, so its answer arrives after it is
        // gone. The test then waits for the third logged answer.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idleUntil(() -> logs("Response getStoreInfoAPI") == 3);
        assertEquals(3, logs("Response getStoreInfoAPI"));
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    private static int logs(String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Counts lines of any tag, across the whole test so far, whose message starts with the
            // prefix.
            n += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** A store with a slot for today's weekday only. */
    private static String store(String id, int open, int close) {
        // DayOfWeek prints as its name, such as MONDAY, which is the form the stub compares with.
        // The % 24 wraps hours, so 10 + 22 becomes 8.
        return "{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"logo\":{\"url\":\"\"},\"daySlots\":{\"slots\":[{\"day\":\"" + LocalDate.now().getDayOfWeek()
                + "\",\"open\":{\"hour\":" + open % 24 + "},\"close\":{\"hour\":" + close % 24 + "}}]},\"memo\":\"\"}";
    }
}
