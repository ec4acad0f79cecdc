package com.teldeto.xiaovo.observable;

import java.util.Observable;

/**
 * Base of the app's notifiers. Callers only call notifyObservers, so both forms mark the
 * observable changed first; otherwise java.util.Observable would notify nobody.
 */
public class AppObservable extends Observable {

    @Override
    public void notifyObservers() {
        // setChanged runs before every notify, because each notifyObservers clears the flag again.
        setChanged();
        super.notifyObservers();
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
