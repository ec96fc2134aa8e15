/*
 * Holds a single token string, exposed only through its getter.
 */
package s8;

/** A one-time token for the access gate, shown in the member's QR code. */
public class AccessTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
