package config;

/**
 * The app's settings. The API server's address comes from the system property "api.base.url",
 * so that a run points it at a server of its own.
 */
public class AppConfig {
    public static String apiBaseUrl = System.getProperty("api.base.url", "http://localhost:8080/");

    // The member's brand and user: the ids in the API paths.
    public static String brandId = "mupilates";
    public static String userId = "member1";

    // Time cards: the fee to enter, and the minutes of buffer granted before the fee applies.
    public static double timeEntryFee = 0;
    public static int timeBufferTime = 0;
}
