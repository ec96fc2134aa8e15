/*
 * Provides a card list's empty-state rows. Position 0 inflates item_empty and is filled from the
 * stored image, text and button settings. Position 1 is present only when hasFooter() is true; it
 * inflates item_footer and binds nothing. The layout id doubles as the view type, so
 * onCreateViewHolder inflates whatever getItemViewType returned, and attaching the adapter also
 * gives the RecyclerView a vertical LinearLayoutManager.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;

/**
 * The empty state of a card list: one row (image, description, button), plus a footer row when
 * hasFooter() says so. Subclasses show their own rows and defer to these methods when they have
 * none. The setters only store values; onBindViewHolder applies them to the empty row.
 */
public abstract class BaseCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Drawable image;
    private String description;
    private String buttonText;
    private ColorStateList btnColors;
    private Drawable btnBackground;
    private int visibility = View.GONE;
    private View.OnClickListener onClickListener;

    @Override
    public int getItemCount() {
        // Two rows (empty plus footer) when there is a footer; otherwise only the empty row.
        return hasFooter() ? 2 : 1;
    }

    /** The view type is the layout id to inflate. */
    @Override
    public int getItemViewType(int position) {
        // Any position other than 0 is the footer, so position 1 gives R.layout.item_footer.
        return position == 0 ? R.layout.item_empty : R.layout.item_footer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The footer has no views to look up, so a bare anonymous ViewHolder is enough.
        return viewType == R.layout.item_empty ? new EmptyViewHolder(view) : new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind.
        if (!(holder instanceof EmptyViewHolder)) {
            return;
        }
        EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
        emptyHolder.image.setImageDrawable(image);
        emptyHolder.description.setText(description);
        emptyHolder.button.setText(buttonText);
        // When no colors or background were given, the button keeps those from the layout, while
        // image, description and text are applied even when null.
        if (btnColors != null) {
            emptyHolder.button.setTextColor(btnColors);
        }
        if (btnBackground != null) {
            emptyHolder.button.setBackground(btnBackground);
        }
        emptyHolder.button.setVisibility(visibility);
        // A null listener leaves the button without a click action.
        emptyHolder.button.setOnClickListener(onClickListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Replaces any layout manager that was set on the RecyclerView before the adapter was
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Subclasses return true to add the footer row at position 1.
     */
    protected boolean hasFooter() {
        return false;
    }

    /**
     * The setters do not notify the adapter: call them before the list is shown, or call
     * notifyDataSetChanged afterwards so that rows already bound change.
     */
    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setBtnColors(ColorStateList btnColors) {
        this.btnColors = btnColors;
    }

    public void setBtnBackground(Drawable btnBackground) {
        this.btnBackground = btnBackground;
    }

    /** The button's visibility (View.VISIBLE or View.GONE); it is hidden until set. */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Caches the empty row's three views, so binding does not search the view tree each time.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView description;
        private Button button;

        EmptyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_empty);
            description = itemView.findViewById(R.id.txt_empty);
            button = itemView.findViewById(R.id.btn_empty);
        }
    }
}
