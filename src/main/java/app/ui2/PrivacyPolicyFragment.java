/*
 * Shows the privacy policy page from the configured URL in a full-screen web view with a
 * theme-tinted close button, and logs analytics events when the view is built and when it is
 * closed.
 */
package app.ui2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bookfastpos.MUPilates.R;

import fragment.BaseFragment;

import app.util.ViewUtils;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import config.AppConfig;

public class PrivacyPolicyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged each time the view is created, so a recreated fragment logs the event again.
        Analytics.getInstance().getTracker().logEvent(AnalyticsEvent.PrivacyPolicy);

        return inflater.inflate(R.layout.dialog_fragment_privacy, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        ImageView img_cancel = v.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().getTracker().logEvent(AnalyticsEvent.PrivacyPolicy_Close);
                dismiss();

            }
        });
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // can parse.
        ViewUtils.setTint(img_cancel, Color.parseColor(AppConfig.themeColor));

        WebView webView = v.findViewById(R.id.privacy_web);
        WebSettings webSettings = webView.getSettings();
        // Uses a cached copy whenever one exists, even if stale, and reaches the network only when
        // none is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled( true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this same web view; returning true tells WebView the
                // load was handled here instead of being passed to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(AppConfig.privacyPolicyUrl);
    }


    /**
     * Both ratios return 1, matching isFullScreen returning true.
     */
    @Override
    public double getWidthRatio() {
        return 1;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public double getHeightRatio() {
        return 1;
    }
}
