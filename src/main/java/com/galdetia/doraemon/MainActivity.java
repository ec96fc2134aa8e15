package com.galdetia.doraemon;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.util.NetworkUtils;
import ui.storeinfo.AboutStoreInfoFragment;

/** The start: hosts the app's screens in one fragment container. */
public class MainActivity extends AppCompatActivity {
    public static MainActivity instance;

    private View noNetworkLayout;
    private TextView noNetworkMessage;
    private View loadingView;
    private String networkListener;
    private boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        instance = this;
        setContentView(R.layout.activity_main);
        noNetworkLayout = findViewById(R.id.no_network_layout);
        noNetworkMessage = findViewById(R.id.no_network_message);
        loadingView = findViewById(R.id.loading);
        NetworkUtils.checkNetwork(this, -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_store_info:
                showPage(new AboutStoreInfoFragment(), "AboutStoreInfoFragment");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Shows a page in the fragment container; back returns to the one before. */
    public void showPage(Fragment page, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, page, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void showNoNetworkLayout(boolean show, String message) {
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

    public String getNetworkListener() {
        return networkListener;
    }

    /** Marks the shown page as out of date. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
