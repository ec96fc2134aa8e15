/*
 * Gathers static helpers that the screen tests call. They start MainActivity on the shared stub
 * server, build a course item that is running now, wait by alternating short sleeps with main
 * looper idling, open the pass card list, and read card views, text spans, menu rows and sent
 * broadcasts. Everything runs under Robolectric, so the waits step the paused main looper by hand.
 * HTTP answers arrive on other threads, which is why the waits also sleep in real time.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.facebook.soloader.SoLoader;
import com.galdetia.doraemon.MainActivity;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stub.StubApiServer;
import w8.CourseItem;

/** Helpers the screen tests share: starting the app on the stub server, waiting on the main looper, reading views. */
public final class TestScreens {
    /**
     * Private, so the class serves only through its static methods.
     */
    private TestScreens() {
    }

    /** SoLoader in test mode, the shared stub server as the API, and MainActivity started on it. */
    public static MainActivity startMainActivity() throws Exception {
        // Set before the activity is built, since setup() runs the whole create, start and resume
        // sequence at once.
        SoLoader.setInTestMode();
        // Started before the activity, so requests made while it starts already reach it.
        StubApiServer.startShared();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A course on now, from ten minutes ago for an hour, with no entry window of its own. */
    public static CourseItem courseNow(String bookingId) {
        // Locale.US keeps the digits ASCII whatever the default locale is; the default time zone
        // applies.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // Gson's lenient parsing accepts the unquoted names and values, and bookingId is inserted
        // raw, so booking3 becomes a bare string. Start is now − 600 000 ms, 10 minutes back; end
        // is now + 3 000 000 ms, 50 minutes ahead.
        return new Gson().fromJson(String.format("{startTime: '%s', endTime: '%s', entryStartTime: '', entryEndTime: '',"
                + " name: Stretch, room: 'Room C', bookingIds: [%s], bookingOrderId: order3, programId: program3}",
                format.format(new Date(now - 600_000)), format.format(new Date(now + 3_000_000)), bookingId), CourseItem.class);
    }

    /** Sleeps and idles the main looper until done holds, for at most about five seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. The condition is checked before each
        // round, and when time runs out the method just returns without failing, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens "my pass cards" from the menu and waits until its list has an adapter. */
    public static RecyclerView openPassCardList(MainActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.menu_pass_cards);
        // The view may exist before it has an adapter, so both are checked.
        idleUntil(() -> activity.findViewById(R.id.recycler_pass_card) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_pass_card)).getAdapter() != null);
        return activity.findViewById(R.id.recycler_pass_card);
    }

    /** Scrolls the list to the card at position and lays it out. */
    public static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Forces a 1080 × 1920 measure and layout at once, so the scrolled-to row is bound now and
        // not on a later frame; findViewByPosition returns null for rows that have not been laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The smallest AbsoluteSizeSpan size on the view's text, or -1 when it has none. */
    public static int smallestSpan(View view, int id) {
        CharSequence text = ((TextView) view.findViewById(id)).getText();
        // A text that is not Spanned gives -1, and so does a Spanned text without an
        // AbsoluteSizeSpan, through orElse. With spans of sizes 14 and 20, the result is 14.
        return !(text instanceof Spanned) ? -1 : Arrays.stream(((Spanned) text).getSpans(0, text.length(), AbsoluteSizeSpan.class))
                .mapToInt(AbsoluteSizeSpan::getSize).min().orElse(-1);
    }

    /** "title / content" of the card's status panel, or "" when it is hidden. */
    public static String statusPanel(View card) {
        // INVISIBLE and GONE both count as hidden.
        return card.findViewById(R.id.passcardStatusLinearLayout).getVisibility() != View.VISIBLE ? ""
                : text(card, R.id.passcard_status_title) + " / " + text(card, R.id.passcard_status_content);
    }

    /** Clicks the first row of the menu showing this label's text, then idles the main looper. */
    public static void clickMenuRow(Fragment menu, int label) {
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText matches by case-insensitive containment, so a longer text that
        // includes the label also matches. Matches come in view tree order, and get(0) throws when
        // nothing matches.
        menu.getView().findViewsWithText(rows, menu.getString(label), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many broadcasts with this action the application has sent. */
    public static long broadcastCount(String action) {
        // Counts every broadcast the application has sent during this test, not just new ones;
        // calling equals on action keeps intents with no action from throwing.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).count();
    }
}
