/*
 * A memberless class; its only constructor is the implicit no-argument one.
 */
package o8;

public class ForgetPasswordPhoneBody {
}
