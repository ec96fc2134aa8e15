/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package v8;

public class AccountInfoResponse {
}
