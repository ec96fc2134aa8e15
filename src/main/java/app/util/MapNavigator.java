/*
 * Opens a map app that searches for an address through a geo: intent; the 0,0 point with a q=
 * query asks for a search, and encoding keeps the address's spaces and commas intact.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the map app to navigate to an address. */
public class MapNavigator {
    private final Context context;

    public MapNavigator(Context context) {
        this.context = context;
    }

    public void navigate(String address) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }
}
