/*
 * The names the screens pass to the tracker; each is logged as its enum name.
 */
package analytics;

/** The events the screens log. */
public enum AnalyticsEvent {
    PrivacyPolicy,
    PrivacyPolicy_Close,
    SingleStoreInfo_Close
}
