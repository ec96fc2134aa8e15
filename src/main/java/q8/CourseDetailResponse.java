/*
 * Declares a public class that holds no state and has no methods.
 */
package q8;

public class CourseDetailResponse {
}
