/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package u8;

public class CoverRemindResponse {
}
