/*
 * Checks whether the device has an active connection and reacts according to a mode: mode 1 shows
 * a no-network dialog when offline, modes 0 and -1 pass the offline state to MainActivity's
 * no-network layout, and any other mode only returns the result. When online with mode -1,
 * checkNetwork also starts an asynchronous version check. checkNetwork stores its context in the
 * static appContext, which checkVersion reads, so checkVersion must run only after that
 * assignment. A forced update found by the check shows a dialog that opens the store page and
 * finishes the activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bookfastpos.MUPilates.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;
import config.AppConfig;
import p8.VersionResponse;
import dialog.CustomDialog;

public class NetworkUtils {
    /**
     * Set on every checkNetwork call, from its argument or MainActivity.instance; checkVersion
     * reads it later.
     */
    private static Context appContext;
    /**
     * Shared button labels for the no-network dialog, cleared before each fill so labels do not
     * pile up across calls.
     */
    private static List<String> dialogButtons = new ArrayList<>();

    /**
     * Runs asynchronously, so results arrive only in the callback. It keeps the appContext that
     * checkNetwork sets just before calling this, so a later check cannot swap it.
     */
    private static void checkVersion() {
        final Context appContext = NetworkUtils.appContext;
        // ApiClient.init runs before ApiClient.retrofit is read to build the service.
        ApiClient.init();
        API_command apiService = ApiClient.retrofit.create(API_command.class);

        ApiClient.logRequest("NetworkUtils", "CheckVersionAPI");
        // Sends the brand id, the platform name and a fixed version string.
        Call<VersionResponse> call = apiService.CheckVersion(AppConfig.brandId, "android", "3.11.51");
        // enqueue returns at once; the result arrives later in onResponse or onFailure.
        call.enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, final Response<VersionResponse> response) {
                //from server response
                String errorBodyStr = "";
                String responseJson = "";
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            errorBodyStr = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse("NetworkUtils", "Response", "CheckVersionAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), errorBodyStr);
                        AppLog.log("NetworkUtils", errorBodyStr);
                    }
                    else if (response.errorBody() == null) {
                        // The body is turned into JSON only for logging; a Gson failure leaves
                        // responseJson empty.
                        if (response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                responseJson = gson.toJson(response.body());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ApiClient.logResponse("NetworkUtils", "Response", "CheckVersionAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), responseJson);

                        // A dialog appears only when the app is not the latest and the update is
                        // forced. An optional update just gets logged.
                        // An empty body, or an activity closed meanwhile, shows nothing.
                        if (response.body() != null && !response.body().isLatest()) {
                            if (response.body().isForceUpdate() && !((Activity) appContext).isFinishing()) {
                                final CustomDialog dialog = new CustomDialog();
                                // A local list, separate from the static dialogButtons, so this
                                // dialog leaves the no-network dialog's labels untouched.
                                ArrayList<String> dialogButtons = new ArrayList<>();

                                dialogButtons.add(appContext.getResources().getString(R.string.upgrade_confirm));

                                String title = appContext.getResources().getString(R.string.upgrade_title);
                                String message = appContext.getResources().getString(R.string.upgrade_context);

                                dialog.show((Activity) appContext, title,
                                        message, dialogButtons);
                                dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // open the store app, falling back to the store web page
                                        final String packageName = appContext.getPackageName();
                                        try {
                                            appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + packageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            // Reached when no installed app handles the market
                                            // scheme and startActivity throws
                                            // ActivityNotFoundException.
                                            appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                        }

                                        // After the store opens, the dialog closes and the
                                        // activity finishes, so the outdated app does not stay on
                                        // screen.
                                        dialog.dismiss();
                                        ((Activity) appContext).finish();
                                    }
                                });
                            }
                        }
                    }
                }
                else {
                    if (!response.isSuccessful()) {
                        //from server response
                        if (response.errorBody() != null) {
                            // The error body is read as a string; an IOException leaves it empty,
                            // but the status code is still logged.
                            try {
                                errorBodyStr = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse("NetworkUtils", "Response", "CheckVersionAPI", response.raw().request().url().toString(),
                                String.valueOf(response.code()), errorBodyStr);
                        Log.d("NetworkUtils", "unSuccessful: ");
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                // Called when no HTTP response arrived, so the URL and status code are logged as
                // empty strings.
                ApiClient.logResponse("NetworkUtils", "Response", "CheckVersionAPI", "", "", t.getMessage());
                AppLog.log("NetworkUtils", "onFailure " + t.getMessage());
            }
        });
    }

    /**
     * to check network state, show connected dialog or not
     *
     * @return connected or not
     */
    public static boolean checkNetwork(Context context, int mode) {
        // A null context falls back to MainActivity.instance, which the casts below then rely on.
        if (context == null) {
            context = MainActivity.instance;
        }
        appContext = context;
        // check network first
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        // A missing ConnectivityManager leaves connected false, as does having no active network.
        if(cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnected();
        }

        // Modes other than 1, 0 and -1 show nothing and only return the status.
        switch (mode) {
            case 1:
                // Mode 1 shows the dialog only while offline; being online shows nothing.
                if (!connected) {
                    dialogButtons.clear();
                    dialogButtons.add(context.getResources().getString(R.string.custom_dialog_confirm));

                    final CustomDialog dialog = new CustomDialog();
                    dialog.show((Activity) context, context.getResources().getString(R.string.custom_dialog_no_network_title),
                            context.getResources().getString(R.string.custom_dialog_no_network_context), dialogButtons);
                    dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case 0:
            // Modes 0 and -1 need a MainActivity context; the layout receives true when offline
            // and false when online.
            case -1:
                ((MainActivity) context).showNoNetworkLayout(!connected, context.getResources().getString(R.string.no_network_layout_msg));
                break;
            default:
                break;
        }
        // Only mode -1 with a connection runs the version check, e.g. mode 0 online or mode -1
        // offline skip it.
        if (connected && mode == -1) {
            checkVersion();
        }
        return connected;
    }
}
