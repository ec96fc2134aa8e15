/*
 * Declares a public class that holds no state and has no methods.
 */
package x8;

public class TicketProjectContent {
}
