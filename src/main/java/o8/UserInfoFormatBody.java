/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package o8;

public class UserInfoFormatBody {
}
