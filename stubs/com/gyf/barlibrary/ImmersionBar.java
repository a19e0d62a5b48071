/* Stand-in for ImmersionBar 2 (not served): one bar object per activity, released by destroy(). */
package com.gyf.barlibrary;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {

    private static final Map<String, ImmersionBar> sBars = new HashMap<>();

    private final String mKey;

    private ImmersionBar(String key) {
        mKey = key;
    }

    /** The bar of this activity, made on first use. */
    public static ImmersionBar with(Activity activity) {
        String key = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        ImmersionBar bar = sBars.get(key);
        if (bar == null) {
            bar = new ImmersionBar(key);
            sBars.put(key, bar);
        }
        return bar;
    }

    /** Forgets the activity's bar, so the activity is not held after it is gone. */
    public void destroy() {
        sBars.remove(mKey);
    }
}
