/*
 * An immutable event carrying one integer code, fixed at construction.
 */
package config;

/** An event posted to the ObserverHub; code 500 asks the shown screen to reload its data. */
public class StatusEvent {
    private final int code;

    public StatusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
