/*
 * Declares a public class that holds no state and has no methods.
 */
package y8;

public class CurrentStoreResponse {
}
