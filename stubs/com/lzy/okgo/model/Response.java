/* Stand-in for OkGo's Response (not served): the converted body and the HTTP status of one call. */
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final int code;

    public Response(T body, int code) {
        this.body = body;
        this.code = code;
    }

    public T body() {
        return body;
    }

    /** The HTTP status, or -1 when no response came (network failure, bad url). */
    public int code() {
        return code;
    }
}
