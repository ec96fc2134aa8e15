/*
 * Gives the app one shared analytics object whose Tracker writes each event's enum name to the log
 * at info level under the tag "Analytics"; no other work is done with the event.
 */
package analytics;

import app.util.AppLog;

/**
 * A plain stand-in for the app's analytics service, which is not rebuilt here: the tracker only
 * records each event in the app's log (AppLog).
 */
public class Analytics {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Analytics instance = new Analytics();
    private final Tracker tracker = new Tracker();

    public static Analytics getInstance() {
        return instance;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public static class Tracker {
        public void logEvent(AnalyticsEvent event) {
            AppLog.info("Analytics", event.name());
        }
    }
}
