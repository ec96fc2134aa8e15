/*
 * Shows a web page inside a DialogFragment whose layout is built in code: a title bar with a
 * tappable close text above a WebView that fills the rest. Callers set the title, URL, full-screen
 * flag and dismiss listener before showing. onCreateView reads them to build the page, onStart
 * widens the window to the whole screen when asked, and onDismiss passes the close on to the
 * listener.
 */
package app.web;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A web page (the shop, a change-card page) in a dialog with a title bar and a close button.
 * Full screen, it covers the whole window.
 */
public class EcInfoDialog extends DialogFragment {
    /**
     * The values in these fields are set before show and read when the view is built; they live
     * only in fields, not in the fragment's arguments.
     */
    private String title;
    private String url;
    private boolean fullScreen;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Called when the dialog is closed. */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFF212121);
        // Padding is given in pixels and the text size in sp, so the bar's spacing does not scale
        // with screen density.
        titleView.setPadding(32, 24, 32, 24);
        // Width 0 with weight 1 makes the title take all spare width, which pushes the close text
        // to the right edge.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView closeView = new TextView(inflater.getContext());
        closeView.setText("\u2715");
        closeView.setTextSize(18);
        closeView.setTextColor(0xFF212121);
        closeView.setPadding(32, 24, 32, 24);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also triggers onDismiss below, so the listener runs for this tap as well
                // as for back presses.
                dismiss();
            }
        });
        bar.addView(closeView);
        page.addView(bar);

        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // links to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // Height 0 with weight 1 lets the page fill whatever height the bar leaves.
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    public void onStart() {
        // The dialog's window is set up in super.onStart, so the layout change has to come after
        // that call.
        super.onStart();
        Window window = getDialog().getWindow();
        // When not full screen, the window keeps its default dialog size.
        if (fullScreen && window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the fragment's own dismissal completes before the caller's listener
        // is told.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
