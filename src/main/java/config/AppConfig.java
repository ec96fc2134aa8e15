/*
 * Holds the app's settings as public static fields that the rest of the code reads and may
 * reassign directly. They cover the API server, the member's identity, card and theme options, web
 * shop paths and page flags. Only the API base URL comes from outside, taken from a system
 * property.
 */
package config;

/**
 * The app's settings. The API server's address comes from the system property "api.base.url",
 * so that a run points it at a server of its own.
 */
public class AppConfig {
    /**
     * The property is read once when the class loads, so setting it later has no effect unless
     * this field is reassigned. When it is unset, the local default applies.
     */
    public static String apiBaseUrl = System.getProperty("api.base.url", "http://localhost:8080/");

    // The member's brand and user: the ids in the API paths.
    public static String brandId = "mupilates";
    /**
     * The brand and user ids are inserted into API paths as they stand, so a change here changes
     * every request that uses them.
     */
    public static String userId = "member1";
    // The member's account (a phone number). Sign-in is not rebuilt here: this stand-in stands for
    // the account it saves, and MainActivity stores it under "member_account" at start.
    public static String memberAccount = "0911222333";

    // Time cards: the fee to enter, and the minutes of buffer granted before the fee applies.
    public static double timeEntryFee = 0;
    /**
     * At 0, no minutes of grace are granted before the fee applies.
     */
    public static int timeBufferTime = 0;

    // Pass cards: the theme colour ("#RRGGBB") of buttons and menus, and the list style of the pass
    // card page (1: PassCardAdapter, 2: PassCardAdapter2, 3: PassCardAdapter3).
    public static String themeColor = "#1E88E5";
    /**
     * Values outside 1 to 3 are not named by the comment above.
     */
    public static int passCardListStyle = 2;
    // The web shop: whether it is on, its base URL (no trailing "/") and the shop page's path; with
    // useBrandDomain the top-up pages are under brandDomain + brandId instead of webBaseUrl.
    public static boolean ecEnabled = true;
    /**
     * The base has no trailing slash and each path starts with one, so joining them by plain
     * concatenation gives exactly one slash.
     */
    public static String webBaseUrl = "http://localhost:8080/web";
    public static String ecPath = "/shop";
    public static boolean useBrandDomain = false;
    /**
     * This value ends with a slash, so appending brandId gives a separated path segment.
     */
    public static String brandDomain = "http://localhost:8080/brand/";
    public static String defaultTopUpPath = "/shop/tickets";
    public static String countTopUpPath = "/shop/count-cards";
    public static String timeTopUpPath = "/shop/time-cards";
    // Hides the "entering" status of auto-renewing cards.
    public static boolean hideEntryingStatus = false;
    public static boolean isDebug = false;

    // The privacy policy page that PrivacyPolicyFragment shows.
    public static String privacyPolicyUrl = "https://example.com/";

    // Store information: whether its toolbar shows, and the store's phone from the last store loaded.
    public static boolean showToolbar = true;
    /**
     * Empty until a store has been loaded.
     */
    public static String storePhone = "";

    // The QR pass: the gate direction its content carries (its third field).
    public static String gateDirection = "IN";
}
