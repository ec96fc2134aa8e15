/*
 * Robolectric tests for the default pass card page, PassCardAdapter2. openPage lays out the list
 * at a fixed size so that every stub card has a view. bind puts a single PassCardItem on a fresh
 * adapter at position 0. tap and scan drive clicks into whatever dialog opens under one shared tag
 * and count the QR scan broadcasts, which also depend on the admission notice preferences.
 * tearDown restores the static state the tests change: the user id, the shop flag, and
 * PassCardAdapter2's suspended and on-leave flags.
 */
package app.passcard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.TestScreens.broadcastCount;
import static app.TestScreens.clickMenuRow;
import static app.TestScreens.idleUntil;
import static app.TestScreens.openPassCardList;
import static app.TestScreens.smallestSpan;
import static app.TestScreens.startMainActivity;
import static app.TestScreens.statusPanel;
import static app.TestScreens.text;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.galdetia.doraemon.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import app.passcard2.PassCardAdapter2.PassCardItem;
import app.util.PrefUtil;
import app.web.EcInfoDialog;
import broadcast.ActionConstants;
import config.AppConfig;
import dialog.PasscardInfoDialog;
import menu.ActionMenuDialog;

@RunWith(RobolectricTestRunner.class)
public class PassCardPageTest {
    /**
     * The menu, the info dialog and the web page are all looked up under this one tag.
     */
    private static final String DIALOG = "ListAdapter_Ticket_Banner";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startMainActivity();
    }

    @After
    public void tearDown() {
        // One test switches to "member2", whose page has no cards; other tests expect the stub's
        // cards for "member1".
        AppConfig.userId = "member1";
        AppConfig.ecEnabled = true;
        // These flags are static on PassCardAdapter2, so a value left by one test would change the
        // next test's status panel.
        PassCardAdapter2.setSuspended(false);
        PassCardAdapter2.setOnLeave(false);
    }

    /** Opens "my pass cards" from the menu and lays out the list the stub's data fills. */
    private RecyclerView openPage() throws InterruptedException {
        RecyclerView list = openPassCardList(activity);
        // Measuring exactly 1080 by 8000 and laying out makes the list create views for all four
        // stub cards, so findViewByPosition does not return null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private View bind(PassCardItem card) {
        PassCardAdapter2 adapter = new PassCardAdapter2(activity, activity.getSupportFragmentManager(),
                new ArrayList<>(Collections.singletonList(card)), null);
        // This style has no mask rows, so the single card is at position 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private String panel(PassCardItem card) {
        return statusPanel(bind(card));
    }

    /**
     * Returns null when the click opened nothing under the shared tag, and the fragment otherwise.
     */
    private Fragment tap(View card) {
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(DIALOG);
    }

    /** Taps the card, then the menu's scan action; returns the number of scan broadcasts. */
    private long scan(View card) {
        Fragment menu = tap(card);
        assertTrue(menu instanceof ActionMenuDialog);
        clickMenuRow(menu, R.string.fragment_my_ticket_dialog_scanner_qrcode);
        // The count is cumulative across the test, not just for this tap. That is why two scans in
        // a row expect 1 and then 2.
        return broadcastCount(ActionConstants.ACTION_SCAN_QRCODE);
    }

    @Test
    public void pageShowsTheStubsCardsAndTheirTapsOpenTheInfoOrTheMenuWhoseScanBroadcasts() throws Exception {
        RecyclerView list = openPage();
        assertEquals(4, list.getAdapter().getItemCount());
        View time = list.getLayoutManager().findViewByPosition(0);
        assertEquals("12.5 P", text(time, R.id.item_content_under));
        assertTrue(smallestSpan(time, R.id.item_content_under) > 0);
        // The active time card needs no notice, so its status panel is GONE.
        assertEquals(View.GONE, time.findViewById(R.id.passcardStatusLinearLayout).getVisibility());
        View count = list.getLayoutManager().findViewByPosition(1);
        // In this style a count card shows "8 x" where the first style shows "8.0".
        assertEquals("8 x", text(count, R.id.item_content));
        // The count card is not yet active, so its panel title is the "isActive" notice.
        assertEquals(activity.getString(R.string.passcard_status_notice_isActive), text(count, R.id.passcard_status_title));
        ViewGroup courses = list.getLayoutManager().findViewByPosition(3).findViewById(R.id.layout_course_list);
        assertEquals(activity.getString(R.string.txt_course_entry_not_available), ((TextView) courses.getChildAt(0)).getText());
        assertEquals("09:00 Mat Pilates", ((TextView) courses.getChildAt(1)).getText().toString());
        // Reformer has no entry window: its entry line gives the course's own times.
        assertEquals("Entry 18:00 - 19:00", ((TextView) courses.getChildAt(7)).getText().toString());
        // Bound again, as after scrolling, the course card still leads with the notice.
        ((PassCardAdapter2) list.getAdapter()).onBindViewHolder(list.findViewHolderForAdapterPosition(3), 3);
        // The same courses view still starts with the notice after rebinding, so a rebind keeps
        // the notice in the first row.
        assertEquals(activity.getString(R.string.txt_course_entry_not_available), ((TextView) courses.getChildAt(0)).getText());

        // The dialog is dismissed before the scans below, so later lookups by the shared tag find
        // the menu and not this dialog.
        Fragment info = tap(list.getLayoutManager().findViewByPosition(2));
        assertTrue(info instanceof PasscardInfoDialog);
        ((DialogFragment) info).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The stub's store has the admission notice on, not yet confirmed today: the notice comes first.
        assertEquals(0, scan(time));
        // The notice comes up as an AlertDialog; pressing its positive button confirms it and
        // releases the scan.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming saves today's key, which makes later scans today skip the notice, and the
        // scan broadcast follows.
        assertEquals(PassCardAdapter2.todayKey(), PrefUtil.get(activity, "EntryNoticeConfirmDate", "string"));
        assertEquals(1, broadcastCount(ActionConstants.ACTION_SCAN_QRCODE));
    }

    @Test
    public void scanSkipsTheNoticeWhenItIsOffOrConfirmedToday() {
        PassCardItem card = new PassCardItem();
        card.setCardType(PassCardItem.CardType.time);
        // The notice is on but already confirmed today, so the first scan broadcasts right away
        // and the count becomes 1.
        PrefUtil.put(activity, "storeNotice_isAdmissionNoticeEnabled", "true", "boolean");
        PrefUtil.put(activity, "EntryNoticeConfirmDate", PassCardAdapter2.todayKey(), "string");
        assertEquals(1, scan(bind(card)));
        PrefUtil.put(activity, "storeNotice_isAdmissionNoticeEnabled", "false", "boolean");
        // A confirm date that is not today's key no longer matters once the notice is off, so the
        // scan broadcasts and the count reaches 2.
        PrefUtil.put(activity, "EntryNoticeConfirmDate", "0_0_0", "string");
        assertEquals(2, scan(bind(card)));
        // Neither scan in this test showed the notice dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void statusPanelShowsTheFirstNoticeThatHolds() {
        PassCardItem card = new PassCardItem();
        card.setCardType(PassCardItem.CardType.unlimited);
        card.setStatus("paymentFail");
        card.setPaymentIssue(true);
        card.setPayStatusCode(5);
        card.setBalance(-150);
        // Suspended and on leave are both set, and suspended wins. The flags are cleared in turn
        // so each lower notice can show.
        PassCardAdapter2.setSuspended(true);
        PassCardAdapter2.setOnLeave(true);
        assertEquals("Suspended / Your account is suspended. Please contact the store.", panel(card));
        PassCardAdapter2.setSuspended(false);
        assertEquals("On leave / Your membership is on leave.", panel(card));
        PassCardAdapter2.setOnLeave(false);
        // With a payment issue on a failed payment, the subscription change-card notice comes
        // before the plain payment failure.
        assertEquals("Subscription payment failed / Please change the card for your subscription.", panel(card));
        card.setPaymentIssue(false);
        assertEquals("Payment failed / Please contact the store about the payment.", panel(card));
        card.setStatus("active");
        // Once the status is "active", the not-activated notice shows. No activation date is set,
        // so the date line is empty.
        assertEquals("Not yet activated / ", panel(card));
        card.setActivated(true);
        // After activation a balance of -150 shows as "Amount owed: 150.0".
        assertEquals("Insufficient balance / Amount owed: 150.0", panel(card));
        card.setBalance(0);
        // A zero balance leaves no notice, so the panel is hidden.
        assertEquals("", panel(card));
    }

    @Test
    public void noCardsShowTheNoTicketViewWhoseButtonOpensTheShopWhenEcIsOn() throws Exception {
        // "member2" has no cards, so position 0 holds the empty "no ticket" view.
        AppConfig.userId = "member2";
        RecyclerView list = openPage();
        View empty = list.getLayoutManager().findViewByPosition(0);
        assertEquals(activity.getString(R.string.fragment_passcard_info_no_available_ticket), text(empty, R.id.txt_empty));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.btn_empty).getVisibility());
        // With the shop on, the button is visible and opens the web page under the shared tag.
        assertTrue(tap(empty.findViewById(R.id.btn_empty)) instanceof EcInfoDialog);

        AppConfig.ecEnabled = false;
        // The same holder is rebound after the flag changes, so the flag is read at bind time and
        // the button is hidden.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 0);
        assertEquals(View.GONE, empty.findViewById(R.id.btn_empty).getVisibility());
    }

    @Test
    public void closingTheChangeCardPageBroadcastsCardChangedAndThePageReloads() throws Exception {
        RecyclerView list = openPage();
        // Kept so that the wait below can tell when the page has reloaded with a new adapter.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        PassCardItem card = new PassCardItem();
        card.setCardType(PassCardItem.CardType.unlimited);
        card.setStatus("paymentFail");
        card.setPayStatusCode(5);
        // The card comes from a separate adapter, not the list, yet closing its page still reloads
        // the page's list.
        Fragment menu = tap(bind(card));
        clickMenuRow(menu, R.string.passcard_status_change_card_for_pay_subscribe);
        ((EcInfoDialog) activity.getSupportFragmentManager().findFragmentByTag(DIALOG)).dismiss();
        idleUntil(() -> list.getAdapter() != shown);
        assertEquals(1, broadcastCount(ActionConstants.ACTION_CARD_CHANGED));
        assertNotSame(shown, list.getAdapter());
    }
}
