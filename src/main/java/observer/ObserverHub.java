/*
 * One eagerly created Observable serves the whole process. notifyObservers sets the changed flag
 * first because Observable otherwise notifies no one, and the no-argument notifyObservers routes
 * here too.
 */
package observer;

import java.util.Observable;

/** The one hub that hands the app's events (such as a StatusEvent) to the registered observers. */
public class ObserverHub extends Observable {
    private static final ObserverHub instance = new ObserverHub();

    public static ObserverHub getInstance() {
        return instance;
    }

    /** Hands the event to every observer. */
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
