/*
 * Shows one row per external link and turns a tap into an ACTION_VIEW intent for the link's URL,
 * so the system picks the app that opens it. Each row is labelled with the link's own name, or
 * with its type's label when the link has no name. The list is held by reference and can be
 * swapped whole through setLinks, which redraws every row.
 */
package app.passcard2;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;

import java.util.List;

/** The store's external links (social pages and web site); a tap on one opens its URL. */
public class ExternalLinkAdapter extends RecyclerView.Adapter<ExternalLinkAdapter.ViewHolder> {
    /**
     * Held as given, not copied, so changes made to the caller's list show only after a redraw.
     */
    private List<ExternalLink> links;

    /** The links open in their own app or the browser, so the host's fragment manager goes unused. */
    public ExternalLinkAdapter(FragmentManager fragmentManager, List<ExternalLink> links) {
        this.links = links;
    }

    public void setLinks(List<ExternalLink> links) {
        this.links = links;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_external_link, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ExternalLink link = links.get(position);
        // For example, new ExternalLink(LinkType.IG, url) shows "Instagram", and the same link
        // with a name shows that name instead.
        holder.nameText.setText(link.name != null ? link.name : link.type.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the row's own context, so the adapter keeps no activity reference.
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_link_name);
        }
    }

    public static class ExternalLink {
        public enum LinkType {
            FACEBOOK("Facebook"), YOUTUBE("YouTube"), IG("Instagram"), LINE("LINE"), BROWSER("Web");

            /**
             * The row text used for links that have no name.
             */
            final String label;

            LinkType(String label) {
                this.label = label;
            }
        }

        final LinkType type;
        final String name;
        final String url;

        public ExternalLink(LinkType type, String url) {
            // A null name makes the row show the type's label.
            this(type, null, url);
        }

        /** A link shown under the given name instead of its type's. */
        public ExternalLink(LinkType type, String name, String url) {
            this.type = type;
            this.name = name;
            this.url = url;
        }
    }
}
