/*
 * A process-wide static holder of the picked course's index; it is not saved, so it is back to -1
 * after the process restarts.
 */
package app.config;

/** The index, in the course list, of the course the user picked for scanning; -1 when none. */
public class CourseSelection {
    private static int userCourseScanIndex = -1;

    public static int getUserCourseScanIndex() {
        return userCourseScanIndex;
    }

    public static void setUserCourseScanIndex(int index) {
        userCourseScanIndex = index;
    }
}
