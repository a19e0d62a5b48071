/* Stand-in for OkGo's base Request (not served): url, tag and params of one call; execute() runs it through okhttp3. */
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected String cacheKey;
    /**
     * cacheMode and cacheKey are only stored here and are never read, so every call goes to the
     * network. OkGo uses them to cache and replay responses.
     */
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** The okhttp3 request for this call (method, url, body). */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Sends the request on okhttp3's threads and reports to the callback on the main thread:
     * onSuccess for a 2xx answer, onError otherwise (also for a network failure or a bad url),
     * then onFinish.
     */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (final IllegalArgumentException e) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new Response<T>(null, -1));
                    callback.onFinish();
                }
            });
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(delivery, callback, new Response<T>(null, -1), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                T body = null;
                // Any status outside 2xx goes to onError here. OkGo sends only 404 and 5xx answers
                // to onError and passes other statuses through convertResponse to onSuccess.
                boolean ok = raw.isSuccessful();
                try {
                    body = callback.convertResponse(raw);
                } catch (Throwable t) {
                    ok = false;
                } finally {
                    raw.close();
                }
                deliver(delivery, callback, new Response<T>(body, raw.code()), ok);
            }
        });
    }

    private void deliver(Handler delivery, final Callback<T> callback, final Response<T> response, final boolean ok) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    protected okhttp3.Request.Builder builder(okhttp3.HttpUrl url) {
        return new okhttp3.Request.Builder().url(url).tag(tag);
    }
}
