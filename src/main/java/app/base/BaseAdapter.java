package app.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the card carousels (QrPassCardAdapter, PassCardAdapter3): a plain RecyclerView adapter
 * over any kind of view holder.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
