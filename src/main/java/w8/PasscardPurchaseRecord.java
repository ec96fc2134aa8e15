/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package w8;

public class PasscardPurchaseRecord {
}
