/*
 * Its update body is empty, so an instance reacts to nothing unless a subclass overrides update.
 */
package observer;

import java.util.Observable;
import java.util.Observer;

/** An observer of the ObserverHub's events; screens override update and call through super. */
public class DataObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
    }
}
