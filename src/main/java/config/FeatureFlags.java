/*
 * Holds the brand's optional feature switches as static flags, each with a getter.
 */
package config;

/** The brand's optional features. */
public class FeatureFlags {
    // Online course booking: the store's id is saved as a course-access store.
    public static boolean courseAccess = true;

    public static boolean isCourseAccessEnabled() {
        return courseAccess;
    }
}
