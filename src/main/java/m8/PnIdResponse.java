/*
 * Declares a class with no fields or methods, so instances hold nothing.
 */
package m8;

public class PnIdResponse {
}
