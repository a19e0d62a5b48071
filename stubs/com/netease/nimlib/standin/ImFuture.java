/* Stand-in for the NetEase IM SDK (not served): an already finished call; its callback is posted to the main looper. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * Holds a fixed result that is posted to the callback on the main looper; unlike the real SDK,
 * onException never fires.
 */
public class ImFuture<T> implements InvocationFuture<T> {
    private final boolean success;
    private final T result;
    private final int code;

    private ImFuture(boolean success, T result, int code) {
        this.success = success;
        this.result = result;
        this.code = code;
    }

    public static <T> ImFuture<T> success(T result) {
        return new ImFuture<>(true, result, 200);
    }

    public static <T> ImFuture<T> failed(int code) {
        return new ImFuture<>(false, null, code);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        ImCore.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
