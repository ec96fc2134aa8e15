/*
 * Hosts the app's screens in one container, swapping pages through the fragment back stack and
 * opening dialogs from the options menu. Two receivers registered in onCreate and removed in
 * onDestroy drive it. App broadcasts either open the QR entry page with the pass card page's cards
 * and courses, or reload that page; connectivity changes re-run the network check. The admission
 * notice is fetched from the API, and confirming it records today's key and sends the scan
 * broadcast, which loops back through the receiver.
 */
package com.galdetia.doraemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galdetia.doraemon.command.API_command;

import java.util.ArrayList;

import api.ApiClient;
import app.passcard.QRBitmapFragment;
import app.passcard2.PassCardAdapter2;
import app.passcard2.PassCardAdapter2.PassCardItem;
import app.passcard2.PassCardListFragment;
import app.util.AppLog;
import app.util.PrefUtil;
import broadcast.ActionConstants;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import w8.CourseItem;
import y8.StoreNoticeResponse;
import app.util.NetworkUtils;
import ui.storeinfo.AboutStoreInfoFragment;

import app.calendar.CalendarFragment;
import app.ui2.PrivacyPolicyFragment;

/** The start: hosts the app's screens in one fragment container. */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the most recently created activity, so other code can reach it
     * statically.
     */
    public static MainActivity instance;

    private View noNetworkLayout;
    private TextView noNetworkMessage;
    private View loadingView;
    private String networkListener;
    private boolean needRefresh;

    /** Scan: opens the QR screen with the pass card page's cards; card changed or refresh: reloads that page. */
    private final BroadcastReceiver passCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When no fragment with this tag is known to the fragment manager, every action is
            // ignored, including the scan.
            PassCardListFragment page = (PassCardListFragment) getSupportFragmentManager().findFragmentByTag(PassCardListFragment.TAG);
            if (page == null) return;
            // The filter holds only three actions, so anything other than the scan is a card
            // change or a refresh, and both reload the page.
            if (ActionConstants.ACTION_SCAN_QRCODE.equals(intent.getAction())) {
                openQrPage(page.getCards(), page.getCourses());
            } else {
                page.reload();
            }
        }
    };

    /** Connectivity changed: checks again, so the no-network layout hides and the version check runs once it is back. */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity changes arrive as a sticky broadcast, so registering delivers the last
            // one at once. Skipping it avoids repeating the check that onCreate has just run.
            if (!isInitialStickyBroadcast()) NetworkUtils.checkNetwork(MainActivity.this, -1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView so that a layout using its views can
        // inflate.
        Fresco.initialize(this);
        instance = this;
        // The account is written to preferences on every start, which overwrites any earlier value
        // under that key.
        PrefUtil.put(this, "member_account", AppConfig.memberAccount, "string");
        setContentView(R.layout.activity_main);
        noNetworkLayout = findViewById(R.id.no_network_layout);
        noNetworkMessage = findViewById(R.id.no_network_message);
        loadingView = findViewById(R.id.loading);
        // The view fields are assigned above this call because showNoNetworkLayout, showLoading
        // and hideLoading dereference them.
        NetworkUtils.checkNetwork(this, -1);
        IntentFilter filter = new IntentFilter(ActionConstants.ACTION_SCAN_QRCODE);
        filter.addAction(ActionConstants.ACTION_CARD_CHANGED);
        filter.addAction(ActionConstants.ACTION_REFRESH_PASSCARD);
        // Not exported, so broadcasts from other apps are not received; the app's own
        // sendBroadcast calls still arrive.
        ContextCompat.registerReceiver(this, passCardReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // System broadcasts such as connectivity changes are still delivered to a receiver
        // registered as not exported.
        ContextCompat.registerReceiver(this, networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // These calls pair with the two registrations in onCreate; unregistering a receiver that
        // is not registered throws, so both sides must stay matched.
        unregisterReceiver(passCardReceiver);
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_pass_cards:
                openPassCardPage();
                return true;
            case R.id.menu_privacy_policy:
                // The privacy policy is shown as a dialog over the current page, so it adds no
                // back-stack entry.
                new PrivacyPolicyFragment().show(getSupportFragmentManager(), "PrivacyPolicyFragment");
                return true;
            case R.id.menu_calendar:
                showPage(new CalendarFragment(), "CalendarFragment");
                return true;
            case R.id.menu_store_info:
                showPage(new AboutStoreInfoFragment(), "AboutStoreInfoFragment");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Shows a page in the fragment container; back returns to the one before. */
    public void showPage(Fragment page, String tag) {
        // Each call pushes a new back-stack entry: opening the calendar and then the store info
        // lets back return to the calendar. Opening the same page twice stacks two copies. commit
        // throws if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, page, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** My pass cards; when that page is already shown, it is reloaded. */
    public void openPassCardPage() {
        PassCardListFragment page = (PassCardListFragment) getSupportFragmentManager().findFragmentByTag(PassCardListFragment.TAG);
        // isVisible is true only when the page is added and shown, so a copy held in the back
        // stack is replaced by a new instance rather than reloaded.
        if (page != null && page.isVisible()) {
            page.reload();
        } else {
            showPage(new PassCardListFragment(), PassCardListFragment.TAG);
        }
    }

    /** The QR screen for entry, with the member's cards and today's courses. */
    public void openQrPage(ArrayList<PassCardItem> cards, ArrayList<CourseItem> courses) {
        showPage(new QRBitmapFragment(cards, courses), "QRBitmapFragment");
    }

    /** The store's admission notice; its confirm is remembered for today and starts the scan. */
    public void showAdmissionNoticeDialog() {
        // init is called before ApiClient.retrofit is read on the next line.
        ApiClient.init();
        ApiClient.retrofit.create(API_command.class).CheckStoreNotice(AppConfig.brandId).enqueue(new Callback<StoreNoticeResponse>() {
            @Override
            public void onResponse(Call<StoreNoticeResponse> call, Response<StoreNoticeResponse> response) {
                // A failed status, an empty body or a finishing activity shows nothing, since a
                // dialog cannot be shown for an activity that is finishing.
                if (!response.isSuccessful() || response.body() == null || isFinishing()) return;
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.admission_notice_title)
                        .setMessage(response.body().getAdmissionNotice())
                        .setPositiveButton(R.string.admission_notice_confirm, (dialog, which) -> {
                            // The confirm date is stored before the broadcast; the QR page then
                            // opens only if passCardReceiver finds the pass card page.
                            PrefUtil.put(MainActivity.this, "EntryNoticeConfirmDate", PassCardAdapter2.todayKey(), "string");
                            sendBroadcast(new Intent(ActionConstants.ACTION_SCAN_QRCODE));
                        })
                        .setNegativeButton(R.string.default_text_cancel, null)
                        .show();
            }

            @Override
            public void onFailure(Call<StoreNoticeResponse> call, Throwable t) {
                // A failure is only logged: no dialog appears and no scan starts.
                AppLog.warn("MainActivity", "CheckStoreNotice: " + t);
            }
        });
    }

    public void showNoNetworkLayout(boolean show, String message) {
        // The message is set even when hiding, so the text stays ready for the next time the
        // layout is shown.
        noNetworkMessage.setText(message);
        noNetworkLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /** Remembers the tag of the screen that listens for the network. */
    public void setNetworkListener(String tag) {
        networkListener = tag;
    }

    /** Remembers that the shown data is out of date; the pass card page loads afresh each time it is shown. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
