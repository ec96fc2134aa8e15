/*
 * Robolectric tests for the first pass card list style, PassCardAdapter with PassCard items. One
 * test opens the whole page with the stub's data and follows taps into the info dialog. The other
 * binds one card again and again onto the same recycled holder to fix the order in which mask
 * statuses win. tearDown restores the list style, because the page test switches it to 1.
 */
package app.passcard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static app.TestScreens.card;
import static app.TestScreens.openPassCardList;
import static app.TestScreens.startMainActivity;
import static app.TestScreens.text;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.galdetia.doraemon.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import app.passcard2.PassCardAdapter.PassCard;
import config.AppConfig;
import dialog.PasscardInfoDialog;

@RunWith(RobolectricTestRunner.class)
public class PassCardAdapterTest {
    /**
     * Started anew in setUp for every test.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startMainActivity();
    }

    @After
    public void tearDown() {
        // Only the page test changes the style; this puts back the value the other pass card tests
        // assume.
        AppConfig.passCardListStyle = 2;
    }

    /**
     * Reads the child at this index of a course list as a TextView; a child of any other type
     * throws ClassCastException and fails the test.
     */
    private static String row(ViewGroup rows, int index) {
        return ((TextView) rows.getChildAt(index)).getText().toString();
    }

    @Test
    public void pageInThisStyleShowsTheStubsCardsAndTheWaitingCardsTapOpensItsInfo() throws Exception {
        // The activity is already running, so the style is read when the list is opened below, not
        // when the activity starts.
        AppConfig.passCardListStyle = 1;
        RecyclerView list = openPassCardList(activity);
        assertTrue(list.getAdapter() instanceof PassCardAdapter);
        // Today's courses make it a row swiped one card at a time.
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        // In this style the stub's four cards come without mask rows, unlike the mask style, which
        // has six items.
        assertEquals(4, list.getAdapter().getItemCount());

        View time = card(list, 0);
        // Here the time card shows the plain amount "12.5", with no " P" suffix.
        assertEquals("12.5", text(time, R.id.item_content));
        assertEquals(View.GONE, time.findViewById(R.id.item_mask).getVisibility());
        // A count card not yet activated shows its amount, not the activation notice.
        View count = card(list, 1);
        assertEquals("8.0", text(count, R.id.item_content));
        assertEquals(View.GONE, count.findViewById(R.id.item_mask).getVisibility());

        // The course card's rows are read by child index in layout order. Row 0 is the "entry not
        // available" notice, and each course's name, room and entry lines follow.
        ViewGroup courses = card(list, 3).findViewById(R.id.layout_course_list);
        assertEquals(activity.getString(R.string.txt_course_entry_not_available), row(courses, 0));
        assertEquals("09:00 Mat Pilates", row(courses, 1));
        assertEquals("Room A", row(courses, 2));
        assertEquals("Entry 08:30 - 09:15", row(courses, 3));
        assertEquals("18:00 Reformer", row(courses, 5));
        // Reformer has no entry window: its entry line gives the course's own times.
        assertEquals("Entry 18:00 - 19:00", row(courses, 7));

        // Position 2 holds the card that has not started yet; its tap opens the info dialog with
        // its start date.
        card(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment info = activity.getSupportFragmentManager().findFragmentByTag("ListAdapter_TapNGoDialog");
        assertTrue(info instanceof PasscardInfoDialog);
        assertEquals("Starts on 2099-01-01", ((TextView) ((DialogFragment) info).getDialog().findViewById(android.R.id.message)).getText().toString());
        ((DialogFragment) info).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        card(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the active time card opens no info dialog under this tag.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ListAdapter_TapNGoDialog"));
    }

    @Test
    public void maskShowsTheFirstStatusThatHoldsOnOneRecycledHolder() {
        // One holder is created here and reused by every mask call, so each bind has to reset
        // whatever the previous card status set.
        PassCardAdapter adapter = new PassCardAdapter(activity, activity.getSupportFragmentManager(), null, new ArrayList<>());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), R.layout.item_card_for_tapngo);
        PassCard card = new PassCard();
        card.setPassType(PassCard.PassType.unlimited);
        card.setTapNGo(true);
        card.setStatus("paymentFail");
        card.setValidDate("2024-01-01 ~ 2099-12-31");
        // A buffer of 3 stands for days of grace; below, the payment-failed date line changes when
        // it drops to 0.
        card.setOnlinePaymentBuffer(3);
        // Suspended and on leave are both set, and suspended wins. Clearing each flag in turn lets
        // the next status show.
        adapter.setSuspended(true);
        adapter.setOnLeave(true);
        assertEquals("Suspended / Your account is suspended. Please contact the store.", mask(adapter, holder, card));
        adapter.setSuspended(false);
        assertEquals("On leave / Your membership is on leave.", mask(adapter, holder, card));
        adapter.setOnLeave(false);
        // Payment failed with a buffer above zero tells the user they may still enter for a while.
        assertEquals("Payment failed / You may still enter for a few days. Please pay soon.", mask(adapter, holder, card));
        card.setOnlinePaymentBuffer(0);
        // With the buffer at zero, the tap-and-go card asks for payment at the store before entry.
        assertEquals("Payment failed / Please pay at the store before entering.", mask(adapter, holder, card));
        card.setTapNGo(false);
        // A card without tap-and-go gets the "contact the store" line instead, whatever its
        // buffer.
        assertEquals("Payment failed / Please contact the store about the payment.", mask(adapter, holder, card));

        // The "active" status clears the payment notice, so the BOOKING activation shows next,
        // with its date reformatted as "2099/01/01".
        card.setStatus("active");
        card.setActivationType("BOOKING");
        card.setBookingTime("2099-01-01 10:00");
        assertEquals("Not yet activated / Activated on 2099/01/01", mask(adapter, holder, card));
        card.setExpired(true);
        card.setRemainAmount(-2.5);
        card.setInactiveAmount(3);
        // A negative remaining amount shows as owed by its magnitude: -2.5 gives "Amount owed:
        // 2.5".
        assertEquals("Amount owed: 2.5 / Not yet active: 3", mask(adapter, holder, card));
        card.setInactiveAmount(0);
        // With no inactive amount the date line is hidden, so only the status and the separator
        // remain.
        assertEquals("Amount owed: 2.5 / ", mask(adapter, holder, card));
        card.setRemainAmount(4);
        card.setEntering(true);
        // With a positive amount the owed notice drops away, and entering shows the renewal line.
        assertEquals("Entering / The card renews automatically.", mask(adapter, holder, card));
        card.setEntering(false);
        // When no status holds the mask is hidden, and the helper returns "".
        assertEquals("", mask(adapter, holder, card));
    }

    /** Binds the card to the holder; "status / date line" of its mask, or "" when hidden. */
    private static String mask(PassCardAdapter adapter, RecyclerView.ViewHolder holder, PassCard card) {
        // A new mutable list is passed on each call, so every bind sees only this card at position
        // 0.
        adapter.updateData(new ArrayList<>(Collections.singletonList(card)), new ArrayList<>());
        adapter.onBindViewHolder(holder, 0);
        View view = holder.itemView;
        // Returns "" when the mask is not visible. The date part is empty when only the date line
        // is hidden, which is why results like "X / " occur.
        return view.findViewById(R.id.item_mask).getVisibility() != View.VISIBLE ? "" : text(view, R.id.txt_pass_card_status)
                + " / " + (view.findViewById(R.id.txt_pass_card_date).getVisibility() == View.VISIBLE ? text(view, R.id.txt_pass_card_date) : "");
    }
}
