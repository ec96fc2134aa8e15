/*
 * Checks how CalendarFragment.MonthAdapter binds day cells with no running screen. Each test
 * builds the adapter over CalendarItem values, attaches it to a bare RecyclerView and binds
 * holders by hand. The cases cover which key format marks a booked day, how current and disabled
 * keys change a cell, that null items render blank, that key lists handed back to the adapter
 * survive, and the single empty row shown when there are no items.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.CalendarItem;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {
    /**
     * Replaced by every attach call; bind inflates into it, so attach must run first in each test.
     */
    private RecyclerView list;

    private View bind(CalendarAdapter<CalendarItem> adapter, int position) {
        // Uses the view type for the position, so an empty-state row and a day cell each inflate
        // their own layout; the holder is bound directly, with no layout pass.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private CalendarFragment.MonthAdapter attach(ArrayList<CalendarItem> items) {
        // The first argument is the key that the cell for 2026/12/02 later shows as the current
        // day.
        CalendarFragment.MonthAdapter adapter = new CalendarFragment.MonthAdapter("2026/12/02", items);
        list = new RecyclerView(RuntimeEnvironment.getApplication());
        // No layout manager is set here, so the LinearLayoutManager checked later must come from
        // attaching the adapter.
        list.setAdapter(adapter);
        return adapter;
    }

    @Test
    public void bindCellMarksBookedCurrentAndDisabledDaysAndBlanksNullItems() {
        CalendarFragment.MonthAdapter adapter = attach(new ArrayList<>(Arrays.asList(null,
                new CalendarItem("2026/12/01", "1"), new CalendarItem("2026/12/02", "2"))));
        // Only the dash form matches: 2026-12-01 marks the cell of item 2026/12/01 as booked,
        // while 2026/12/02 in slash form leaves position 2 unmarked.
        adapter.setActivatedKeys(new ArrayList<>(Arrays.asList("2026-12-01", "2026/12/02")));
        // Disabled keys, unlike activated ones, match in slash form, so position 2 ends up both
        // current and disabled.
        adapter.setDisabledKeys(new ArrayList<>(Arrays.asList("2026/12/02")));

        View booked = bind(adapter, 1);
        assertTrue(booked.findViewById(R.id.background).isActivated());
        assertFalse(booked.findViewById(R.id.day).isActivated());
        assertTrue(booked.isEnabled());

        View current = bind(adapter, 2);
        assertFalse(current.findViewById(R.id.background).isActivated());
        assertTrue(current.findViewById(R.id.day).isActivated());
        assertFalse(current.isEnabled());
        assertFalse(current.findViewById(R.id.background).isEnabled());

        View blank = bind(adapter, 0);
        assertFalse(blank.isEnabled());
        assertEquals("", ((TextView) blank.findViewById(R.id.day)).getText().toString());
    }

    @Test
    public void keysHandedBackInTheListTheAdapterHoldsStay() {
        CalendarFragment.MonthAdapter adapter = attach(new ArrayList<>(Arrays.asList(new CalendarItem("2026/12/01", "1"))));
        List<String> selected = adapter.getSelectedKeys();
        selected.add("2026/12/01");
        // The list handed back is the adapter's own. A setter that cleared its list before copying
        // the argument would empty it, so this checks that the selection survives.
        adapter.setSelectedKeys(selected);
        List<String> activated = new ArrayList<>(Arrays.asList("2026-12-01"));
        adapter.setActivatedKeys(activated);
        // Setting the same list a second time must not drop its entries either.
        adapter.setActivatedKeys(activated);

        View day = bind(adapter, 0);
        assertTrue(day.isSelected());
        assertTrue(day.findViewById(R.id.background).isActivated());
    }

    @Test
    public void noItemsGiveOneEmptyRowInAVerticalList() {
        CalendarFragment.MonthAdapter adapter = attach(new ArrayList<CalendarItem>());
        assertEquals(1, adapter.getItemCount());
        assertEquals(R.layout.item_empty, adapter.getItemViewType(0));
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        // GridLayoutManager extends LinearLayoutManager, so the check above alone would also pass
        // for a grid.
        assertFalse(list.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        View empty = bind(adapter, 0);
        assertEquals(View.GONE, empty.findViewById(R.id.btn_empty).getVisibility());
    }
}
