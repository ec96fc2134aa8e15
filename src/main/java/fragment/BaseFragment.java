/*
 * A base DialogFragment that subclasses size by fractions of the screen. onCreate picks the style
 * from isFullScreen before the dialog exists, and onStart, once the window is set up, applies the
 * width and height ratios.
 */
package fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog whose window takes getWidthRatio() and getHeightRatio() of the screen, without a
 * title, and covering the status bar when isFullScreen().
 */
public abstract class BaseFragment extends DialogFragment {

    public abstract double getWidthRatio();

    public abstract double getHeightRatio();

    public abstract boolean isFullScreen();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created. A theme of 0 keeps the
        // default dialog theme.
        setStyle(STYLE_NO_TITLE, isFullScreen() ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // On a screen 1080 px wide, a ratio of 0.9 gives 972 px; the cast truncates any
            // fraction.
            window.setLayout((int) (metrics.widthPixels * getWidthRatio()), (int) (metrics.heightPixels * getHeightRatio()));
        }
    }
}
