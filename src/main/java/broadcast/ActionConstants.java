package broadcast;

/** The app's broadcast actions, sent with Context.sendBroadcast(new Intent(action)). */
public class ActionConstants {
    // The change-card page was closed: the pass cards may have changed.
    public static final String ACTION_CARD_CHANGED = "newpos.starwars.actCardChanged";
    // Open the QR screen for entry.
    public static final String ACTION_SCAN_QRCODE = "newpos.starwars.actScanQRCode";
    // Reload the pass cards.
    public static final String ACTION_REFRESH_PASSCARD = "newpos.starwars.actRefreshPasscard";
}
