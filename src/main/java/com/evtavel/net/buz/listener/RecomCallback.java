/*
 * Keeps a single process-wide RecomCallback, created eagerly, that broadcasts a position to every
 * registered RecomFindCallback. Listeners are added without a duplicate check and can only be
 * removed all at once, through clearListener.
 */
package com.evtavel.net.buz.listener;

import java.util.ArrayList;
import java.util.List;

public class RecomCallback {
    private static RecomCallback instance = new RecomCallback();
    private List<RecomFindCallback> listeners = new ArrayList<>();

    public static RecomCallback get() {
        return instance;
    }

    public void setRecomFindCallback(RecomFindCallback listener) {
        listeners.add(listener);
    }

    public void notifyChanged(int position) {
        // Listeners are called in the order they were added, so one added twice is called twice
        // with the same position.
        for (RecomFindCallback listener : listeners) {
            listener.onChanged(position);
        }
    }

    public void clearListener() {
        listeners.clear();
    }

    public interface RecomFindCallback {
         void onChanged(int position);
    }
}
