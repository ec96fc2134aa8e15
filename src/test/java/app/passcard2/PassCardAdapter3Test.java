/*
 * Robolectric tests for the list style that wraps pass cards between mask rows (PassCardAdapter3),
 * each run inside a freshly started MainActivity. setUp picks this style before the activity
 * starts, and tearDown restores the static AppConfig flags these tests change, so no value carries
 * into the next test. Cards are checked in two ways: through the whole page opened with
 * TestScreens.openPassCardList, or by binding one PassCardItem to a fresh adapter through bind.
 * detailMenu and url then follow a bound card's detail button through the action menu to the web
 * page it opens and that page's loaded URL.
 */
package app.passcard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.TestScreens.broadcastCount;
import static app.TestScreens.card;
import static app.TestScreens.clickMenuRow;
import static app.TestScreens.courseNow;
import static app.TestScreens.idleUntil;
import static app.TestScreens.openPassCardList;
import static app.TestScreens.startMainActivity;
import static app.TestScreens.statusPanel;
import static app.TestScreens.text;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.galdetia.doraemon.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.passcard.QRBitmapFragment;
import app.passcard2.PassCardAdapter2.PassCardItem;
import app.util.PrefUtil;
import app.web.EcInfoDialog;
import broadcast.ActionConstants;
import config.AppConfig;
import menu.ActionMenuDialog;
import w8.CourseItem;

@RunWith(RobolectricTestRunner.class)
public class PassCardAdapter3Test {
    /**
     * Started anew in setUp for every test, so fragments and dialogs from one test never leak into
     * another.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Set before startMainActivity, so that opening the list later yields a PassCardAdapter3,
        // as the first test asserts.
        AppConfig.passCardListStyle = 3;
        activity = startMainActivity();
    }

    @After
    public void tearDown() {
        // Puts back the style the other pass card tests assume, along with the two flags that
        // single tests switch.
        AppConfig.passCardListStyle = 2;
        AppConfig.ecEnabled = true;
        AppConfig.hideEntryingStatus = false;
    }

    /**
     * A new mutable empty list stands for "no courses", so the card binds without any course data.
     */
    private View bind(PassCardItem card) {
        return bind(card, new ArrayList<>());
    }

    /** A card of this style bound alone, as the adapter's position 1, with these courses. */
    private View bind(PassCardItem card, List<CourseItem> courses) {
        // The empty onItemSelected means a selection in these tests triggers nothing beyond the
        // adapter's own handling.
        PassCardAdapter3 adapter = new PassCardAdapter3(activity, activity.getSupportFragmentManager()) {
            @Override
            public void onItemSelected(PassCardItem item, int position) {
            }
        };
        // The view kind is set on the card before setData takes it, so the adapter sees the kind
        // from the first bind.
        card.setViewKind(PassCardItem.ViewKind.C);
        // One card between a leading and a trailing mask gives mask, card, mask, so the card sits
        // at position 1.
        adapter.setData(Collections.singletonList(card), courses);
        // The view type is asked for position 1, so the holder is inflated from the card layout
        // (item_pass_card_with_mask_v3) and not the mask layout. The FrameLayout only serves as
        // the inflation parent.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    /**
     * Binds the card afresh on each call, so a test can change the card between calls and read
     * each result independently.
     */
    private String panel(PassCardItem card) {
        return statusPanel(bind(card));
    }

    /** Taps the detail button, then the menu's row with this label; returns the web page it opens. */
    private EcInfoDialog detailMenu(PassCardItem card, int label) {
        // The click only queues the menu's fragment transaction, and idling the main looper
        // commits it before the lookup by tag.
        bind(card).findViewById(R.id.item_passcard_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("ListAdapter_PasscardMask");
        assertTrue(menu instanceof ActionMenuDialog);
        clickMenuRow(menu, label);
        // Several fragments may be attached, so reduce keeps the last EcInfoDialog, the one just
        // opened; get() throws and fails the test if the menu row opened none.
        return (EcInfoDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EcInfoDialog).reduce((a, b) -> b).get();
    }

    private static String url(EcInfoDialog page) {
        // The page's WebView is the second child of its root view; the shadow reports the URL most
        // recently passed to it.
        return shadowOf((WebView) ((ViewGroup) page.getView()).getChildAt(1)).getLastLoadedUrl();
    }

    @Test
    public void pageInThisStyleShowsTheCardsBetweenMasksAndATapOpensTheQrScreenAtThatCard() throws Exception {
        // With the ticket feature off, the detail button takes the reload path checked further
        // down.
        AppConfig.ecEnabled = false;
        RecyclerView list = openPassCardList(activity);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertTrue(adapter instanceof PassCardAdapter3);
        // The stub's four cards between a leading and a trailing mask.
        assertEquals(6, adapter.getItemCount());
        // View types are layout ids: both ends use the mask layout, and the cards in between use
        // the v3 card layout.
        assertEquals(R.layout.item_qr_pass_card_mask, adapter.getItemViewType(0));
        assertEquals(R.layout.item_pass_card_with_mask_v3, adapter.getItemViewType(1));
        assertEquals(R.layout.item_qr_pass_card_mask, adapter.getItemViewType(5));
        View time = card(list, 1);
        // The first stub card shows its amount followed by " P" in the lower content line.
        assertEquals("12.5 P", text(time, R.id.item_content_under));

        // With the ticket feature off, the detail button opens the pass card page: here, shown, it reloads.
        time.findViewById(R.id.item_passcard_detail).performClick();
        // A reload installs a new adapter, so the wait ends once the list's adapter is no longer
        // the one captured above.
        idleUntil(() -> list.getAdapter() != adapter);
        assertNotSame(adapter, list.getAdapter());

        // Position 2 is the stub's count card, which is why the preference checked below holds
        // "detail-count1".
        card(list, 2).findViewById(R.id.layout_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("QRBitmapFragment") instanceof QRBitmapFragment);
        // The QR screen starts at the tapped count card, and its scroll there keeps it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The value is read only after a second of idling, so it reflects the card the QR screen
        // settled on, not a value written before its scroll.
        assertEquals("detail-count1", PrefUtil.get(activity, "passcard_id", "string"));
    }

    @Test
    public void aCourseCardWhoseCourseIsOnShowsItsCodeFrameOnTheFirstBind() {
        // courseNow supplies a course for "booking3" that is running now, which is why the code
        // frame is expected on the very first bind.
        PassCardItem course = new PassCardItem();
        course.setCardType(PassCardItem.CardType.course);
        View card = bind(course, Collections.singletonList(courseNow("booking3")));
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_qr_frame).getVisibility());
        // INVISIBLE, not GONE: the notice is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.item_no_course_notice).getVisibility());
    }

    @Test
    public void statusPanelGivesTheActivationDayAndTheAutoRenewEntryUnlessHidden() {
        PassCardItem card = new PassCardItem();
        card.setCardType(PassCardItem.CardType.count);
        // A BOOKING activation with a date shows that date reformatted: "2099-01-01 10:00" becomes
        // "2099/01/01".
        card.setActivateType("BOOKING");
        card.setActivateDate("2099-01-01 10:00");
        assertEquals("Not yet activated / Activated on 2099/01/01", panel(card));
        // Once the card is activated with auto-renew, the panel switches to the entering line and
        // its renewal text.
        card.setActivated(true);
        card.setAutoRenew(true);
        assertEquals("Entering / The card renews automatically.", panel(card));
        // Hiding the entering status leaves the panel empty (""), even though the same card
        // produced text just before.
        AppConfig.hideEntryingStatus = true;
        assertEquals("", panel(card));
    }

    @Test
    public void detailWithTheShopOnOpensTheTopUpPageOrTheChangeCardPageWhoseCloseBroadcasts() {
        PassCardItem count = new PassCardItem();
        count.setCardType(PassCardItem.CardType.count);
        // A count card's top-up row opens the base URL joined with the count top-up path, with
        // nothing added to it.
        assertEquals(AppConfig.webBaseUrl + AppConfig.countTopUpPath, url(detailMenu(count, R.string.timecount_slect_item1)));

        PassCardItem unlimited = new PassCardItem();
        unlimited.setCardType(PassCardItem.CardType.unlimited);
        unlimited.setCardId("unlimited1");
        unlimited.setStatus("paymentFail");
        unlimited.setPayStatusCode(5);
        // A "paymentFail" status with pay status code 5 is what offers the change-card row checked
        // here.
        EcInfoDialog page = detailMenu(unlimited, R.string.passcard_status_change_card_for_pay_subscribe);
        // The change-card URL embeds the card id: "/changeFailCard/" + "unlimited1" + "?from=app".
        assertEquals(AppConfig.webBaseUrl + "/changeFailCard/unlimited1?from=app", url(page));
        // The broadcast is sent only when the page closes, so the count is read after the dismiss
        // has been idled through.
        page.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcastCount(ActionConstants.ACTION_CARD_CHANGED));
    }
}
