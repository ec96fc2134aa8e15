/*
 * Declares a public class that holds no state and has no methods.
 */
package o8;

public class StaffIdBody {
}
