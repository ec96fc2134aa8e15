/*
 * Keeps one shared Retrofit instance in a static field that every API caller reads after calling
 * init(). init() builds the instance on first use and rebuilds it whenever AppConfig.apiBaseUrl no
 * longer matches its base URL. Responses are parsed by Gson, and their callbacks are posted to the
 * main thread, so they may touch views. The two log helpers only format request and response lines
 * for the app's log.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import app.util.AppLog;
import config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Holds the Retrofit instance for API_command, built on AppConfig.apiBaseUrl, and logs the calls. */
public class ApiClient {
    /**
     * Null until init() first runs, so callers must call init() before reading it.
     */
    public static Retrofit retrofit;

    /** Builds retrofit once per base URL: again only when AppConfig.apiBaseUrl has changed. */
    public static void init() {
        // Retrofit requires the base URL to end in '/', and the builder throws otherwise.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConfig.apiBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, as Retrofit does on a device, also on a JVM host.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
    }

    public static void logRequest(String tag, String api) {
        AppLog.log(tag, "Request " + api);
    }

    /**
     * Joins the parts with single spaces, so an empty body leaves a trailing space after the code.
     */
    public static void logResponse(String tag, String kind, String api, String url, String code, String body) {
        AppLog.log(tag, kind + " " + api + " " + url + " " + code + " " + body);
    }
}
