/*
 * Declares a public class that holds no state and has no methods.
 */
package v8;

public class UserPartner {
}
