/*
 * Runs the calendar page end to end against a private stub server. It writes a bookings file with
 * one booking on the 3rd of the current month, points the app's API base URL at a server reading
 * that file, opens the calendar from the menu and checks the marked and selected cells. The base
 * URL is restored and the server stopped in finally, so a failure does not leave this server in
 * place for later tests.
 */
package app.calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.TestScreens.idleUntil;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.facebook.soloader.SoLoader;
import com.galdetia.doraemon.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import config.AppConfig;
import stub.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarPageTest {
    /** The cell showing that day of the month. */
    private View cell(RecyclerView list, int day) {
        // Searches only the children currently laid out and compares the day text exactly, so 3
        // does not match 13 or 23.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.valueOf(day).equals(((TextView) list.getChildAt(i).findViewById(R.id.day)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Inside idleUntil's condition this throws at once instead of counting as not done, so the
        // month must already be on screen by then; the idle call before the wait is there for
        // that.
        throw new AssertionError("no cell for day " + day);
    }

    @Test
    public void menuOpensTheMonthWithTheBookedDayMarkedAndATapSelectsADay() throws Exception {
        // The stub's bookings for this member: the 3rd of the current month.
        Calendar now = Calendar.getInstance();
        // The device clock's year and month, e.g. 2026-03, so the booking always falls in the
        // month the page opens on.
        String month = String.format("%tY-%<tm", now);
        File data = File.createTempFile("bookings", ".json");
        Files.write(data.toPath(), ("{\"brands\": {\"" + AppConfig.brandId + "\": {\"users\": {\"" + AppConfig.userId
                + "\": {\"bookings\": {\"bookings\": [{\"date\": \"" + month + "-03\"}]}}}}}}").getBytes());
        StubApiServer server = new StubApiServer(data.getPath(), 0);
        String apiBaseUrl = AppConfig.apiBaseUrl;
        AppConfig.apiBaseUrl = server.baseUrl();
        try {
            SoLoader.setInTestMode();
            // Built directly rather than through TestScreens.startMainActivity, which would also
            // start the shared stub server.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(activity).clickMenuItem(R.id.menu_calendar);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.calendar_list);
            // Waits for the booking answer to mark the 3rd's background.
            idleUntil(() -> cell(list, 3).findViewById(R.id.background).isActivated());
            assertTrue(cell(list, 3).findViewById(R.id.background).isActivated());
            assertFalse(cell(list, 4).findViewById(R.id.background).isActivated());
            int today = now.get(Calendar.DAY_OF_MONTH);
            assertTrue(cell(list, today).isSelected());

            // Day 4 unless today is the 4th, since tapping the day that is already selected would
            // not show the selection moving; in that case day 5.
            int other = today == 4 ? 5 : 4;
            cell(list, other).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(cell(list, other).isSelected());
            assertFalse(cell(list, today).isSelected());
        } finally {
            AppConfig.apiBaseUrl = apiBaseUrl;
            server.stop();
        }
    }
}
