/*
 * Holds a lazily created, process-wide list of listeners and calls onChanged on each one, in the
 * order added, when notifyChanged runs. Listeners are added without a duplicate check and can be
 * removed one at a time or all at once.
 */
package com.evtavel.net.buz.listener;

import java.util.ArrayList;
import java.util.List;

public class UserInfoChanged {

    private static UserInfoChanged instance;
    private List<UserInfoChangedListener> listeners = new ArrayList<>();

    public static UserInfoChanged get() {
        if (null == instance) {
            instance = new UserInfoChanged();
        }
        return instance;
    }

    public void setUserChangedListener(UserInfoChangedListener listener) {
        listeners.add(listener);
    }

    public void notifyChanged() {
        for (UserInfoChangedListener listener : listeners) {
            listener.onChanged();
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a listener registered twice needs two
     * calls to be removed.
     */
    public void removeListener(UserInfoChangedListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Dropping the instance makes the next get() build a fresh object; a reference to the old one
     * still works but notifies only listeners added through that old reference.
     */
    public void clear() {
        listeners.clear();
        instance = null;
    }

    public interface UserInfoChangedListener {
        void onChanged();
    }

}
