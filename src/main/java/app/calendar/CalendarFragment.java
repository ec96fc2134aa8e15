/*
 * Builds a grid of the current month on the device's clock, starting on Sunday, and clicks today's
 * cell once the grid is laid out so that today starts selected. After the grid is set up, it asks
 * the server for the member's bookings from the month's first day to its last, and the reply marks
 * those days through the same adapter. A tap on a day replaces the selection with that one day.
 */
package app.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.galdetia.doraemon.command.API_command;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;
import app.model.CalendarItem;
import app.util.AppLog;
import config.AppConfig;
import s8.UserBookingsResponse;

/** The current month as a calendar: the member's booked days are marked, and a tap selects a day. */
public class CalendarFragment extends Fragment {
    private static final String TAG = "CalendarFragment";
    /**
     * Assigned in onCreateView before loadBookings starts, because the booking callback writes to
     * it.
     */
    private MonthAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);
        Calendar day = Calendar.getInstance();
        // Locale.US keeps the digits in ASCII whatever the device's language.
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String today = keyFormat.format(day.getTime());
        ((TextView) v.findViewById(R.id.txt_calendar_month)).setText(new SimpleDateFormat("yyyy/MM", Locale.US).format(day.getTime()));

        // Blank cells up to the first day's weekday (Sunday first), then one cell a day.
        day.set(Calendar.DAY_OF_MONTH, 1);
        ArrayList<CalendarItem> items = new ArrayList<>();
        // Calendar.SUNDAY is 1, so a month that starts on a Wednesday (DAY_OF_WEEK 4) gets three
        // null cells, for Sunday to Tuesday, and a month that starts on a Sunday gets none.
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            items.add(null);
        }
        // Between 28 and 31, depending on the month and year.
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            // Each cell's key is its full date and its label is the day number, so the 5th shows
            // "5".
            items.add(new CalendarItem(keyFormat.format(day.getTime()), String.valueOf(i)));
        }
        adapter = new MonthAdapter(today, items);
        ((RecyclerView) v.findViewById(R.id.calendar_list)).setAdapter(adapter);
        // Once the grid is laid out, today's cell is clicked, so today starts selected.
        v.findViewById(R.id.calendar_list).post(adapter::clickSelected);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // After the loop, day sits on the month's last day, which makes this the end of the range;
        // resetting it to the 1st then gives the start.
        String endDate = dateFormat.format(day.getTime());
        day.set(Calendar.DAY_OF_MONTH, 1);
        loadBookings(dateFormat.format(day.getTime()), endDate);
        return v;
    }

    // The member's bookings of the month become the activated (marked) days.
    private void loadBookings(String startDate, String endDate) {
        // Asynchronous: the grid is already shown, and the marks appear when the reply arrives,
        // while a failed or empty reply leaves the month unmarked.
        ApiClient.init();
        API_command api_command = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(TAG, "getCourseScheduleByDate_userInfo");
        api_command.getCourseScheduleByDate_userInfo(AppConfig.brandId, AppConfig.userId, startDate, endDate).enqueue(new Callback<UserBookingsResponse>() {
            @Override
            public void onFailure(Call<UserBookingsResponse> call, Throwable t) {
                AppLog.error(TAG, "onFailure " + t.getMessage());
            }

            @Override
            public void onResponse(Call<UserBookingsResponse> call, Response<UserBookingsResponse> response) {
                ApiClient.logResponse(TAG, "Response", "getCourseScheduleByDate_userInfo", response.raw().request().url().toString(), String.valueOf(response.code()), "");
                // Nothing is marked when the reply is non-2xx or when the body or the booking list
                // is missing.
                if (!response.isSuccessful() || response.body() == null || response.body().getBookings() == null) {
                    return;
                }
                ArrayList<String> keys = new ArrayList<>();
                for (UserBookingsResponse.Booking booking : response.body().getBookings()) {
                    // The dates are passed on as the server sends them, so several bookings on one
                    // day give duplicate keys.
                    keys.add(booking.getDate());
                }
                adapter.setActivatedKeys(keys);
            }
        });
    }

    static class MonthAdapter extends CalendarAdapter<CalendarItem> {
        MonthAdapter(String currentKey, ArrayList<CalendarItem> items) {
            super(currentKey, items);
        }

        @Override
        public void onItemClicked(RecyclerView.ViewHolder holder, CalendarItem item, boolean byUser) {
            // Single selection: each tap replaces the previous key, and the immutable singleton
            // list is copied into an ArrayList.
            setSelectedKeys(new ArrayList<>(Collections.singletonList(item.getKey())));
        }
    }
}
