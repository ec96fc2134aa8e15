/*
 * Declares a public class that holds no state and has no methods.
 */
package w8;

public class PasscardUsageRecord {
}
