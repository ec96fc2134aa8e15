/*
 * Holds the server time as one unparsed string with a getter.
 */
package r8;

/** The server's time, "yyyy-MM-dd HH:mm:ss". */
public class ServerTimeResponse {
    private String serverTime;

    public String getServerTime() {
        return serverTime;
    }
}
