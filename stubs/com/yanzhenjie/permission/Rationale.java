/* Stand-in for AndPermission's Rationale (not served): shows why permissions are asked, then goes on through the executor. */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
