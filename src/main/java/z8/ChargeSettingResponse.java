/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package z8;

public class ChargeSettingResponse {
}
