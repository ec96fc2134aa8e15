/*
 * Holds the pass card items and two account flags. passcards starts as an empty list, so when
 * nothing fills it, callers get an empty list rather than null.
 */
package w8;

import java.util.ArrayList;
import java.util.List;

import app.passcard2.PassCardAdapter2.PassCardItem;

/** The member's pass cards, and whether the account is suspended or on leave. */
public class PasscardListResponse {
    private List<PassCardItem> passcards = new ArrayList<>();
    private boolean suspended;
    private boolean onLeave;

    public List<PassCardItem> getPasscards() {
        return passcards;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public boolean isOnLeave() {
        return onLeave;
    }
}
