/*
 * A class without members; an instance carries no data of its own.
 */
package o8;

public class PasscardAccessBody {
}
