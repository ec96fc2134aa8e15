/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package t8;

public class GiftTakeResponse {
}
