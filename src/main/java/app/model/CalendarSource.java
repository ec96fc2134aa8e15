package app.model;

import androidx.recyclerview.widget.RecyclerView;

/** Receives the taps on a calendar's day cells. */
public interface CalendarSource {
    /** byUser is true when the member tapped the cell. */
    void onItemClicked(RecyclerView.ViewHolder holder, CalendarItem item, boolean byUser);
}
