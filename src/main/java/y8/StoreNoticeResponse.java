/*
 * Holds a boolean flag and a notice string, which read false and null when never filled.
 */
package y8;

/** The store's admission notice: whether members must read it before entering, and its text. */
public class StoreNoticeResponse {
    private boolean admissionNoticeEnabled;
    private String admissionNotice;

    public boolean isAdmissionNoticeEnabled() {
        return admissionNoticeEnabled;
    }

    public String getAdmissionNotice() {
        return admissionNotice;
    }
}
