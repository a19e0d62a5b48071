/* Stand-in for the NetEase IM SDK (not served): the observers of one event; each is called on the main looper. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

public class ObserverList<T> {
    private final List<Observer<T>> observers = new ArrayList<>();

    public synchronized void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public synchronized void notify(final T event) {
        for (final Observer<T> observer : new ArrayList<>(observers)) {
            ImCore.post(new Runnable() {
                @Override
                public void run() {
                    // it may have been removed before the post ran
                    if (contains(observer)) {
                        observer.onEvent(event);
                    }
                }
            });
        }
    }

    private synchronized boolean contains(Observer<T> observer) {
        return observers.contains(observer);
    }
}
