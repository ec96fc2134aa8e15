/*
 * Holds a balance, checks it against the configured entry fee, and formats it for display.
 */
package app.model;

import android.annotation.SuppressLint;

import app.util.AppLog;
import config.AppConfig;

public class RemainingBalance {
    private String tag = "ExtendedDouble";
    private double remain;

    public RemainingBalance(double remain) {
        this.remain = remain;
    }

    public boolean canPass(double inactiveAmt) {
        AppLog.log(tag, "checkTimeCardCantPass TIME_ENTRY_FEE[" + AppConfig.timeEntryFee
                + "]  TIME_BUFFER_TIME[" + AppConfig.timeBufferTime
                + "]  currentRemain[" + remain + "] inactiveAmt[" + inactiveAmt + "] ");
        // True only when a fee is set and buffer time is zero; at remain 0 or below, inactiveAmt
        // is compared instead, e.g. inactiveAmt 2 against fee 3 gives true.
        if (AppConfig.timeEntryFee > 0 && AppConfig.timeBufferTime == 0)
            if (remain <= 0)
                return inactiveAmt < AppConfig.timeEntryFee;
            else
                return remain < AppConfig.timeEntryFee;
        return false;
    }

    @SuppressLint("DefaultLocale")
    public String formatBalance() {
        // Whole values print as integers, so 7.0 gives "7"; other values keep one decimal, so 5.5
        // gives "5.5".
        if (remain == Math.floor(remain))
            return String.format("%d", (int) remain);
        return String.format("%.1f", remain);
    }
}
