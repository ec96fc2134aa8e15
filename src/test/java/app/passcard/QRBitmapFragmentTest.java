/*
 * Exercises the QR pass-card screen in Robolectric against the shared stub server. Most tests
 * start MainActivity, open the pass card list, send the scan broadcast and wait with settle until
 * HTTP calls end and the main looper is idle. They then tap a card in the banner and read its
 * views, the window flags, dialogs or sent broadcasts. The rest build QRBitmapFragment or
 * QrPassCardAdapter directly from cards parsed with Gson. In the stub's data, the card at 0 has a
 * balance of 12.5 and the card at 1 is a count card.
 */
package app.passcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.TestScreens.broadcastCount;
import static app.TestScreens.courseNow;
import static app.TestScreens.idleUntil;
import static app.TestScreens.openPassCardList;
import static app.TestScreens.smallestSpan;
import static app.TestScreens.startMainActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.galdetia.doraemon.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import api.ApiClient;
import app.config.CourseSelection;
import app.passcard2.PassCardAdapter2.PassCardItem;
import app.passcard2.QrPassCardAdapter;
import app.util.PrefUtil;
import broadcast.ActionConstants;
import config.AppConfig;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class QRBitmapFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startMainActivity();
    }

    @After
    public void tearDown() {
        // The fee test raises this static to 20; resetting it keeps later tests at no fee.
        AppConfig.timeEntryFee = 0;
    }

    /** Until no HTTP call is running and the main looper has run their answers. */
    private void settle() throws InterruptedException {
        // The Retrofit call factory is cast to OkHttpClient to reach its dispatcher, which counts
        // the calls still running on background threads.
        OkHttpClient http = (OkHttpClient) ApiClient.retrofit.callFactory();
        // Both conditions are needed. A call may have finished while its answer is still queued on
        // the main looper, or the looper may be idle while a call is still in flight.
        idleUntil(() -> http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The pass card page from the menu, then its scan broadcast: the QR screen with the stub's cards. */
    private QRBitmapFragment openQrScreen() throws InterruptedException {
        openPassCardList(activity);
        // Sent while the list page is open; the QR screen appears only after the main looper has
        // run the work this triggers.
        activity.sendBroadcast(new Intent(ActionConstants.ACTION_SCAN_QRCODE));
        // Advances the paused looper's clock by one second, so tasks posted with a delay up to
        // then also run, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // Looks the screen up by the tag it is shown with; null means it never opened.
        return (QRBitmapFragment) activity.getSupportFragmentManager().findFragmentByTag("QRBitmapFragment");
    }

    private View tapCard(QRBitmapFragment qr, int position) {
        RecyclerView banner = qr.getView().findViewById(R.id.recycler_card_banner);
        banner.scrollToPosition(position);
        // The short idle lets the banner lay out the scrolled-to card; before that,
        // findViewHolderForAdapterPosition gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View card = banner.findViewHolderForAdapterPosition(position).itemView;
        // The click goes to the ticket area inside the card, not to the card root.
        card.findViewById(R.id.layout_ticket).performClick();
        return card;
    }

    @Test
    public void tapOnACardShowsTheTokenAsAQrCodeWithItsCountdown() throws Exception {
        QRBitmapFragment qr = openQrScreen();
        View card = tapCard(qr, 0);
        TextView countdown = card.findViewById(R.id.txt_countdown);
        // The countdown shows minutes and two-digit seconds, starting from 5:00.
        idleUntil(() -> "5:00".equals(countdown.getText().toString()));

        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // While a code is shown, the window is marked secure, which blocks screenshots, and runs
        // at full brightness.
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, window.screenBrightness, 0f);
        ImageView code = card.findViewById(R.id.img_qrcode);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertEquals("5:00", countdown.getText().toString());
        // The token goes to this app alone.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().allMatch(intent ->
                !QRBitmapFragment.ACTION_UPDATE_PASSIVE_QR_UI.equals(intent.getAction()) || activity.getPackageName().equals(intent.getPackage())));
        // One second of looper time moves 5:00 to 4:59, so the countdown follows the looper's
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4:59", countdown.getText().toString());
        // At 0 a new token is requested and the countdown starts again.
        for (int i = 0; i < 400 && !"0:00".equals(countdown.getText().toString()); i++) {
            // Up to 400 simulated seconds, enough for the 299 seconds from 4:59 down to 0:00 with
            // room to spare.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        for (int i = 0; i < 100 && !"5:00".equals(countdown.getText().toString()); i++) {
            // The renewed token comes back over real HTTP on another thread, so this loop also
            // sleeps in real time, up to 100 × 50 ms = 5 s, while stepping the looper 50 ms at a
            // time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("5:00", countdown.getText().toString());
    }

    @Test
    public void theCardTheCarouselSettlesOnIsSavedAsTheCardInView() throws Exception {
        QRBitmapFragment qr = openQrScreen();
        ((RecyclerView) qr.getView().findViewById(R.id.recycler_card_banner)).smoothScrollToPosition(1);
        // Two seconds of looper time let the smooth scroll finish and the carousel settle on
        // position 1 before the saved type is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("count", PrefUtil.get(activity, "passcard_type", "string"));
    }

    @Test
    public void aTimeCardBelowTheEntryFeeShowsTheOverdraftDialogInsteadOfTheCode() throws Exception {
        // 20 is above the card's balance of 12.5, which the dialog message reports.
        AppConfig.timeEntryFee = 20;
        View card = tapCard(openQrScreen(), 0);
        // The tap starts a request, and settle waits for its answer before the dialog is read.
        settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.err_title_710018_entry_min), shadowOf(dialog).getTitle().toString());
        // Both numbers reach the text: the fee set above and the card's balance.
        assertEquals("Entry needs a balance of at least 20. Your balance is 12.5.", shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.timecount_usage_balance_owing),
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // INVISIBLE keeps the code's space in the layout while the hand hint shows in its place.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.img_qrcode).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_hand_hint).getVisibility());
    }

    @Test
    public void aCountCardOverItsTimeLeavesTheScreenForPayment() throws Exception {
        QRBitmapFragment qr = openQrScreen();
        tapCard(qr, 1);
        settle();

        // Either state passes, since the removal may still be in progress when this runs.
        assertTrue(qr.isRemoving() || !qr.isAdded());
        assertTrue(broadcastCount(ActionConstants.ACTION_REFRESH_PASSCARD) > 0);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // Leaving clears FLAG_SECURE and hands screen brightness back to the system, undoing what
        // showing a code set.
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, window.screenBrightness, 0f);
    }

    @Test
    public void aTokenRequestThatCannotReachTheServerHidesTheLoading() throws Exception {
        QRBitmapFragment qr = openQrScreen();
        // Changed after the screen has opened, so only the token request goes to a port on
        // localhost where no connection can be made.
        AppConfig.apiBaseUrl = "http://localhost:1/";
        tapCard(qr, 0);
        settle();
        // A failed call must still hide the activity's loading view.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void withNoCardTheScreenStillOpens() {
        // Both lists are empty and the Bundle has no keys, yet the screen must still reach
        // resumed.
        QRBitmapFragment qr = new QRBitmapFragment(new ArrayList<>(), new ArrayList<>());
        qr.setArguments(new Bundle());
        activity.showPage(qr, "QRBitmapFragment");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qr.isResumed());
    }

    @Test
    public void anOnCourseShowsNoNoticeEachCourseRowCanBeChosenAndUnlimitedTextHasASize() throws Exception {
        // Gson's lenient parsing accepts the unquoted names and values; fields left out keep their
        // defaults.
        ArrayList<PassCardItem> cards = new Gson().fromJson("[{cardType: course, viewKind: COURSE},"
                + " {cardType: unlimited, viewKind: C, status: active, unlimitedText: '30 days', expiryText: '2099-01-31'}]",
                new TypeToken<ArrayList<PassCardItem>>() {}.getType());
        // Built directly with two courses on now that share booking3; onItemSelected is overridden
        // to do nothing, so binding and clicks run without any screen reacting to a selection.
        QrPassCardAdapter adapter = new QrPassCardAdapter(activity, activity.getSupportFragmentManager(), cards,
                Arrays.asList(courseNow("booking3"), courseNow("booking3"))) {
            @Override
            public void onItemSelected(PassCardItem card, int position) {
            }
        };
        // The FrameLayout serves only as the inflation parent; the holder is never attached to it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // A course on now hides the notice with INVISIBLE, which keeps its space.
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.item_no_course_notice).getVisibility());

        // The rows share one booking id, so the second carries none; choosing it still asks for a code.
        ViewGroup rows = holder.itemView.findViewById(R.id.layout_course_list);
        rows.getChildAt(1).findViewById(R.id.courseScanLinearLayout).performClick();
        settle();
        // The chosen row's index, 1, is stored for the scan.
        assertEquals(1, CourseSelection.getUserCourseScanIndex());
        // broadcastCount counts from the activity built in setUp, so exactly 1 means this click
        // sent the only code update.
        assertEquals(1, broadcastCount(QRBitmapFragment.ACTION_UPDATE_PASSIVE_QR_UI));

        // At this density too the unlimited card's amount and expiry are drawn at a size.
        RecyclerView.ViewHolder unlimited = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(unlimited, 1);
        // Above 0 means at least one AbsoluteSizeSpan is present; -1 would mean plain text or no
        // spans.
        assertTrue(smallestSpan(unlimited.itemView, R.id.item_content_under) > 0);
    }

    @Test
    public void findPositionByIdMatchesEachCardTypeByItsOwnId() {
        // Each card type carries a different id field, so each lookup below matches only through
        // the field of that type.
        ArrayList<PassCardItem> cards = new Gson().fromJson("[{cardType: course}, {cardType: unlimited, cardId: u1},"
                + " {cardType: count, cardId: c1, detailId: d1}, {cardType: time, cardId: t1, programTitle: p1}]",
                new TypeToken<ArrayList<PassCardItem>>() {}.getType());
        QRBitmapFragment qr = new QRBitmapFragment(cards, new ArrayList<>());
        // The unlimited card matches its cardId u1, giving 1.
        assertEquals(1, qr.findPositionById("u1"));
        // The count card matches its detailId d1, giving 2.
        assertEquals(2, qr.findPositionById("d1"));
        // The time card matches its programTitle p1, giving 3.
        assertEquals(3, qr.findPositionById("p1"));
        // The time card's cardId t1 finds nothing and yields 0, as does the unknown id course.
        assertEquals(0, qr.findPositionById("t1"));
        assertEquals(0, qr.findPositionById("course"));
    }
}
