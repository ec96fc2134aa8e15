/*
 * Asks the server for its current time and hands the string to a callback, or hands it an error
 * message when the call fails or the body is missing. The Retrofit client is built or rebuilt by
 * ApiClient.init() first, and the callback runs on the main thread through that client's executor.
 * Nothing falls back on its own: a caller that gets onError can use getFallbackTime, which gives
 * the device's time in the same format.
 */
package api;

import com.galdetia.doraemon.command.API_command;

import app.util.DateUtils;
import r8.ServerTimeResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The server's time ("yyyy-MM-dd HH:mm:ss"), with the device's time as the fallback. */
public class ServerTimeUtil {

    public interface ServerTimeCallback {
        void onSuccess(String serverTime);

        void onError(String msg);
    }

    public static String getFallbackTime() {
        return DateUtils.now();
    }

    public static void requestServerTime(ServerTimeCallback callback) {
        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        service.getSystemTime().enqueue(new Callback<ServerTimeResponse>() {
            @Override
            public void onResponse(Call<ServerTimeResponse> call, Response<ServerTimeResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body().getServerTime());
                } else {
                    // A non-2xx reply gives an error such as "HTTP 500", and a 2xx reply without a
                    // body gives "HTTP 200".
                    callback.onError("HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ServerTimeResponse> call, Throwable t) {
                // Throwable.getMessage may be null, so onError can receive null.
                callback.onError(t.getMessage());
            }
        });
    }
}
