/*
 * Both flags are private and have no setters or constructor, so they stay false unless set by
 * reflection.
 */
package p8;

/** The answer of CheckVersion: whether the asked version is the latest, and whether updating is forced. */
public class VersionResponse {
    private boolean latest;
    private boolean forceUpdate;

    public boolean isLatest() {
        return latest;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
