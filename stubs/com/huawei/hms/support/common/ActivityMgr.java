/* Stand-in for Huawei HMS (not served): the activity tracker HMS push needs. There is no HMS here, so
 * nothing asks it for the current activity and init only accepts the application. */
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application application) {
    }
}
