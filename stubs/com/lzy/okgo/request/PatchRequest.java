/* Stand-in for OkGo's PatchRequest (not served): an HTTP PATCH with its params as the body. */
package com.lzy.okgo.request;

public class PatchRequest<T> extends BodyRequest<T, PatchRequest<T>> {

    public PatchRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "PATCH";
    }
}
