/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package y8;

public class CapacityItem {
}
