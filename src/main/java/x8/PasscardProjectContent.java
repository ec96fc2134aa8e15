/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package x8;

public class PasscardProjectContent {
}
