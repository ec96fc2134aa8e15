/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package s8;

public class AvailablePayWayResponse {
}
