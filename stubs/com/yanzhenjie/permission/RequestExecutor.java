/* Stand-in for AndPermission's RequestExecutor (not served): continues a paused permission request. */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();
}
