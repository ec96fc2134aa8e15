/*
 * Declares a public class that holds no state and has no methods.
 */
package u8;

public class AccountStatusResponse {
}
