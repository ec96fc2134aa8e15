package config;

/**
 * The app's settings. The API server's address comes from the system property "api.base.url",
 * so that a run points it at a server of its own.
 */
public class AppConfig {
    public static String apiBaseUrl = System.getProperty("api.base.url", "http://localhost:8080/");

    // Time cards: the fee to enter, and the minutes of buffer granted before the fee applies.
    public static double timeEntryFee = 0;
    public static int timeBufferTime = 0;

    // The brand's colour ("#RRGGBB"), for icons and buttons.
    public static String themeColor = "#3F51B5";

    // The brand whose data the API serves.
    public static String brandId = "mupilates";

    // Store information: whether its toolbar shows, and the store's phone from the last store loaded.
    public static boolean showToolbar = true;
    public static String storePhone = "";
}
