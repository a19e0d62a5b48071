/* Stand-in for AndPermission's RequestExecutor (not served): continues or cancels a paused permission request. */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
