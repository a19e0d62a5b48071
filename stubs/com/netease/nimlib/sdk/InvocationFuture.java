/* Stand-in for the NetEase IM SDK (not served): handle of an asynchronous call; the callback runs on the main looper. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
