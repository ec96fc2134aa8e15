package settings;

/** The store's settings. */
public class StoreSettings {
    // When set, the admission notice's "confirmed today" check also compares the minute.
    public static boolean compareMinute = false;
}
