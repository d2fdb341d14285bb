package com.baidu.smartcalendar.db;

import android.database.Observable;

public class ChangeObservable extends Observable{
    
    public void addObserver(HandlerObserver observer) {
        super.registerObserver(observer);
    }
    
    /**
     * Dispatches the change to each registered observer. On a self-change,
     * only observers whose {@link HandlerObserver#shouldDispatch()} returns true are called.
     *
     * @param selfChange true if this is a self-change notification.
     * @param flags passed on to each observer.
     */
    public void notifyObservers(boolean selfChange, int flags) {
        // Dispatch holds the observer list's lock. An observer with no handler runs inline here,
        // so registering or unregistering from that callback would change the list while it is
        // being iterated.
        synchronized (mObservers) {
            for (Object item : mObservers) {
                HandlerObserver observer = (HandlerObserver) item;
                if (!selfChange || observer.shouldDispatch()) {
                    observer.dispatchChange(selfChange, flags);
                }
            }
        }
    }

    @Override
    public void registerObserver(Object observer) {
        // Every observer is cast to HandlerObserver, so the cast in notifyObservers holds for
        // anything registered.
        addObserver((HandlerObserver) observer);
    }
}
