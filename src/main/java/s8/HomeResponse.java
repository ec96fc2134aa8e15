/*
 * Declares a public class that holds no state and has no methods.
 */
package s8;

public class HomeResponse {
}
