/*
 * Declares an empty class with no fields, constructors or methods.
 */
package o8;

public class CheckInBody {
}
