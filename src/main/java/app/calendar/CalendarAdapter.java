/*
 * Shows a list of calendar items as cells in a seven-column vertical grid, and falls back to the
 * base card adapter's empty view when the list has no items. Whether the list is empty picks the
 * path in each override: the count, the view type, the layout manager, the holder and the bind.
 * Each bind checks the item's key against three key lists (activated, selected, disabled) and
 * against currentKey, and sets the cell's view states from those checks. The cell that matches
 * currentKey is remembered so clickSelected() can click it. dayBackground and dayTextColor are
 * read only when a holder is created, so they must be set before cells are created.
 */
package app.calendar;

import app.model.CalendarItem;
import app.model.CalendarSource;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseCardAdapter;

import app.util.ViewUtils;

public abstract class CalendarAdapter<S extends CalendarItem> extends BaseCardAdapter implements CalendarSource {
    /**
     * Replaced by the constructor's list, which is kept by reference, so later changes to that
     * list show up here after a notify.
     */
    private List<S> items = new ArrayList<>();
    private List<String> selectedKeys = new ArrayList<>();
    private List<String> activatedKeys = new ArrayList<>();
    private List<String> disabledKeys = new ArrayList<>();

    /**
     * Compared with equals() against each item's key; the matching cell gets activated day text.
     */
    private String currentKey;
    private RecyclerView.ViewHolder selectedHolder;
    public Drawable dayBackground;
    public ColorStateList dayTextColor;

    public CalendarAdapter(String currentKey, ArrayList<S> items) {
        this.currentKey = currentKey;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            // With no items the base adapter decides the count, which lets it show its empty-state
            // row.
            return super.getItemCount();
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            // The layout resource id doubles as the view type, so onCreateViewHolder can inflate
            // viewType directly.
            return R.layout.item_empty;
        } else {
            return R.layout.item_calendar_textview;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The layout manager is chosen only when the adapter is attached, so the choice depends on
        // whether the list was empty at that moment.
        if (items.isEmpty()) {
            super.onAttachedToRecyclerView(recyclerView);
        } else {
            // Seven columns, so cells wrap to a new row after every seventh item.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 7, RecyclerView.VERTICAL, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (items.isEmpty()) {
            super.onBindViewHolder(viewHolder, i);
        } else {
            // The cast holds because, with a non-empty list, onCreateViewHolder only creates
            // DayViewHolder instances.
            bindCell((DayViewHolder) viewHolder, i, activatedKeys, selectedKeys, disabledKeys);
        }
    }

    private void bindCell(final DayViewHolder holder, int i, List<String> keyOnFire, List<String> keySelected, List<String> keyDisabled) {
        final S item = items.get(i);

        // A null entry is allowed and is drawn as a blank, disabled, unselected cell.
        if (item != null) {
            if (holder.itemView.getTag() == null) {
                holder.itemView.setTag(item.getKey());
            }

            // Apply selector
            boolean isEvent = false;
            if (!keyOnFire.isEmpty()) {
                // Activated keys are matched after each "/" in the item key is replaced with "-",
                // so the item key "a/b" matches the entry "a-b".
                isEvent = keyOnFire.contains(item.getKey().replace("/", "-"));
            }
            holder.background.setActivated(isEvent);

            holder.dayText.setText(item.getLabel());
            holder.dayText.setActivated(item.getKey().equals(currentKey));
            // Remembers the cell showing currentKey so clickSelected() can click it, and forgets it
            // once that cell is recycled for another day.
            if (holder.dayText.isActivated()) {
                selectedHolder = holder;
            } else if (selectedHolder == holder) {
                selectedHolder = null;
            }

            // Disable if not enabled
            holder.background.setEnabled(keyDisabled.isEmpty() || !keyDisabled.contains(item.getKey()));
            holder.dayText.setEnabled(keyDisabled.isEmpty() || !keyDisabled.contains(item.getKey()));
            holder.itemView.setEnabled(keyDisabled.isEmpty() || !keyDisabled.contains(item.getKey()));
            // Selection is matched against the raw key, without the slash replacement used for
            // activated keys.
            holder.itemView.setSelected(selectedKeys.contains(item.getKey()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the item bound at this time; a rebind installs a new
                    // listener, so a reused holder reports its current item.
                    onItemClicked(holder, item, true);
                }
            });
        } else {
            // Each state is reset because the holder may be reused from a cell that was activated
            // or selected.
            holder.background.setActivated(false);
            holder.dayText.setText(null);
            holder.dayText.setActivated(false);
            holder.itemView.setSelected(false);
            holder.itemView.setEnabled(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (items.isEmpty()) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new DayViewHolder(v);
        }
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout background;
        private TextView dayText;

        /**
         * The drawable and colours are copied when the holder is built, so later setter calls
         * affect only holders created afterwards.
         */
        public DayViewHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.background);
            if (dayBackground != null) {
                // newDrawable() gives each cell its own drawable instance, so one cell's activated
                // or enabled state does not show on other cells.
                ViewUtils.setBackground(background, dayBackground.getConstantState().newDrawable());
            }
            dayText = itemView.findViewById(R.id.day);
            if (dayTextColor != null) {
                dayText.setTextColor(dayTextColor);
            }
        }
    }

    public List<String> getSelectedKeys() {
        // Returns the live list; changing it does not notify the adapter.
        return selectedKeys;
    }

    /**
     * A null list is ignored. A previous list other than the new one is cleared before it is
     * replaced, which also empties it for anyone still holding it. The new list is kept by
     * reference.
     */
    public void setSelectedKeys(List<String> selectedKeys) {
        if (selectedKeys == null) {
            return;
        }
        if (this.selectedKeys != selectedKeys) this.selectedKeys.clear();
        this.selectedKeys = selectedKeys;
        notifyDataSetChanged();
    }

    public void setDisabledKeys(List<String> disabledKeys) {
        if (disabledKeys == null) {
            return;
        }
        // Unlike the other setters this does not call notifyDataSetChanged, so the new list only
        // takes effect on the next bind.
        this.disabledKeys = disabledKeys;
    }

    public void setActivatedKeys(List<String> activatedKeys) {
        if (activatedKeys == null) {
            return;
        }
        // Same replacement rule as setSelectedKeys: the old list is emptied unless it is the same
        // object.
        if (this.activatedKeys != activatedKeys) this.activatedKeys.clear();
        this.activatedKeys = activatedKeys;
        notifyDataSetChanged();
    }

    public void clickSelected() {
        if (selectedHolder == null) {
            return;
        }
        // Runs the listener set in bindCell, which passes the current-day item to onItemClicked;
        // nothing happens while no bound cell shows currentKey.
        selectedHolder.itemView.performClick();
    }

    public void setDayBackground(Drawable dayBackground) {
        // Only holders created after this call use the new drawable.
        this.dayBackground = dayBackground;
    }

    public void setDayTextColor(ColorStateList dayTextColor) {
        this.dayTextColor = dayTextColor;
    }
}
