/*
 * Gives fragments a helper that hides the soft keyboard, a way to swap the swipe-refresh spinner
 * image, and a static flag that each fragment creation resets to false.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bookfastpos.MUPilates.R;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {
    /**
     * Static, so one value is shared by every fragment; code here only ever sets it to false.
     */
    public static boolean initialized = false;

    public void hideKeyboard() {
        // Host and focus are read here, on the caller's thread; the worker uses what they were then.
        final Activity activity = getActivity();
        final View focus = activity != null ? activity.getCurrentFocus() : null;
        // The keyboard is hidden from a new background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If there is no host activity, focus is null, so a non-null focus also means
                // activity is non-null.
                if (focus != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }).start();
    }

    public void setSwipeLoadingIcon(SwipeRefreshLayout swipeRefreshLayout) {
        // Get SwipeRefreshLayout mCircleView
        try {
            // getDeclaredField searches only the runtime class itself, so a subclass of
            // SwipeRefreshLayout ends in NoSuchFieldException.
            Field mCircleViewField = swipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            mCircleViewField.setAccessible(true);
            ((ImageView) mCircleViewField.get(swipeRefreshLayout)).setImageResource(R.drawable.ic_repass_loading_swipe);
        } catch (NoSuchFieldException e) {
            // On either failure the stack trace is printed and the spinner keeps its default
            // image.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment creation resets the flag shared by all fragments.
        initialized = false;
    }
}
