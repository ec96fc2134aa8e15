/*
 * Declares a class with no fields or methods, so instances hold nothing.
 */
package o8;

public class EmailVerifyBody {
}
