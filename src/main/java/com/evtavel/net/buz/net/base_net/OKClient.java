/*
 * Sends every app request through one shared OkHttpClient. get and delete turn the RequestParam
 * into URL query parameters, while post and put turn it into a JSON, form or multipart body.
 * execute tags each call with this instance so that cancelAll can find it, queues it on OkHttp's
 * threads, and passes the result to the callback on the main thread through a Handler that is
 * created lazily. An interceptor can send every request to another server named in a system
 * property. getDeviceId fills in imei asynchronously from the OAID.
 */
package com.evtavel.net.buz.net.base_net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evtavel.net.buz.net.MiitHelper;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 全局 HTTP 客户端（okhttp3）。GET/DELETE 的参数拼在 url 上，POST/PUT 用表单（带文件时 multipart，
 * addJson 时 JSON）发送；结果在主线程交给 OKRequestCallback。
 */
public class OKClient {

    /** 网络故障（连不上、超时等）时交给 onFailure 的错误码 */
    public static final int NET_ERROR = -1;

    /** 设了这个系统属性（如 http://127.0.0.1:8080）时，所有请求都发到该服务器，路径和参数不变 */
    private static final String SERVER_PROPERTY = "evtavel.server";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * This single instance is the only OKClient. The constructor is private, so every request
     * carries this same tag.
     */
    public static final OKClient okClient = new OKClient();

    /**
     * The client is created lazily inside the synchronized getOkHttpClient, so concurrent first
     * calls still build only one client.
     */
    private static OkHttpClient httpClient;
    private static String deviceId;
    /**
     * This flag is set before the asynchronous lookup returns, so at most one lookup is ever
     * started. Calls made before the result arrives return null.
     */
    private static boolean deviceIdRequested;

    /** 设备标识，取到后填入 */
    public String imei;
    /** 设备型号 */
    public String model = Build.MODEL;

    /**
     * The Handler is created on first use in post, bound to the main looper whatever thread calls
     * it.
     */
    private Handler handler;

    private OKClient() {
    }

    /**
     * App 共用的 OkHttpClient（OkGo 也用它）
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The property is read on every request, so setting or clearing it
                            // takes effect without rebuilding the client.
                            String server = System.getProperty(SERVER_PROPERTY);
                            if (server != null && !server.isEmpty()) {
                                HttpUrl target = HttpUrl.get(server);
                                HttpUrl url = request.url().newBuilder()
                                        .scheme(target.scheme())
                                        .host(target.host())
                                        .port(target.port())
                                        .build();
                                request = request.newBuilder().url(url).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return httpClient;
    }

    /**
     * 设备标识（MSA 的 OAID），第一次调用时去取，取到之前为 null
     */
    public static String getDeviceId() {
        // The lookup is skipped while Tool has no context yet, so a call that early returns null
        // and a later call can still start the lookup.
        if (deviceId == null && !deviceIdRequested && Tool.getContext() != null) {
            deviceIdRequested = true;
            new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String ids) {
                    // The ids string is expected to contain lines such as "OAID: value". Only the
                    // text after that prefix is used, and it is trimmed.
                    for (String line : ids.split("\n")) {
                        if (line.startsWith("OAID: ")) {
                            String oaid = line.substring("OAID: ".length()).trim();
                            // An empty value or the literal text "null" is ignored, so deviceId
                            // stays null rather than storing a value that cannot be used.
                            if (!Tool.isEmptyStr(oaid) && !"null".equals(oaid)) {
                                deviceId = oaid;
                                okClient.imei = oaid;
                            }
                        }
                    }
                }
            }).getDeviceIds(Tool.getContext());
        }
        return deviceId;
    }

    public void get(String url, RequestParam param, OKRequestCallback callback) {
        // buildQueryUrl goes through HttpUrl.get, which throws on a malformed URL before any
        // request is queued.
        execute(new Request.Builder().url(buildQueryUrl(url, param)).get(), callback);
    }

    public void delete(String url, RequestParam param, OKRequestCallback callback) {
        execute(new Request.Builder().url(buildQueryUrl(url, param)).delete(), callback);
    }

    public void post(String url, RequestParam param, OKRequestCallback callback) {
        // post and put send the parameters in the body and never add them to the URL.
        execute(new Request.Builder().url(url).post(buildBody(param)), callback);
    }

    public void put(String url, RequestParam param, OKRequestCallback callback) {
        execute(new Request.Builder().url(url).put(buildBody(param)), callback);
    }

    /**
     * 取消本客户端发出、尚未结束的全部请求，被取消的请求不再回调
     */
    public void cancelAll() {
        OkHttpClient client = getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            // Both the queued and the running calls are checked, because a call still waiting for
            // a free connection slot is not in runningCalls.
            if (call.request().tag() == this) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == this) call.cancel();
        }
    }

    private HttpUrl buildQueryUrl(String url, RequestParam param) {
        // Existing query parameters in url are kept, and the new ones are appended after them.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (param != null) {
            for (Map.Entry<String, List<String>> entry : param.getStringMap().entrySet()) {
                for (String value : entry.getValue()) {
                    if (value != null) {
                        // 值按原样拼在 url 上：值里的 "&名=值"（如关键字后接的 "&city=..&cityId=.."）是各自的参数
                        String[] parts = value.split("&", -1);
                        // Example: the value "tea&city=Paris&cityId=3" for key "kw" becomes
                        // kw=tea, city=Paris and cityId=3. A part without "=" is added with an
                        // empty value, and empty names, such as those from "&&" or a trailing "&",
                        // are skipped.
                        builder.addQueryParameter(entry.getKey(), parts[0]);
                        for (int i = 1; i < parts.length; i++) {
                            String[] pair = parts[i].split("=", 2);
                            if (!pair[0].isEmpty()) builder.addQueryParameter(pair[0], pair.length > 1 ? pair[1] : "");
                        }
                    }
                }
            }
        }
        return builder.build();
    }

    private RequestBody buildBody(RequestParam param) {
        if (param == null) {
            // A null param still gives an empty form body, because OkHttp requires a body for POST
            // and PUT.
            return new FormBody.Builder().build();
        }
        if (param.getJson() != null) {
            // When a JSON body has been set, any string values and files are left out of the body.
            return RequestBody.create(JSON_TYPE, param.getJson());
        }
        // Without files, the body is URL-encoded form data. Any file switches the body to
        // multipart, where the string values become plain form parts.
        if (param.getFileMap().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : param.getStringMap().entrySet()) {
                for (String value : entry.getValue()) {
                    if (value != null) {
                        form.add(entry.getKey(), value);
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : param.getStringMap().entrySet()) {
            for (String value : entry.getValue()) {
                if (value != null) {
                    multipart.addFormDataPart(entry.getKey(), value);
                }
            }
        }
        for (Map.Entry<String, List<File>> entry : param.getFileMap().entrySet()) {
            for (File file : entry.getValue()) {
                // The content type is guessed from the file name's extension. Names with an
                // unknown extension fall back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }

    private void execute(Request.Builder builder, final OKRequestCallback callback) {
        // The tag is this instance, which is what cancelAll compares against.
        final Request request = builder.tag(this).build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Calls cancelled through cancelAll get no callback at all, not even onFailure.
                if (call.isCanceled()) return;
                DLog.log("请求失败 " + request.url() + " : " + e);
                deliverFailure(callback, NET_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        DLog.log("请求失败 " + request.url() + " : " + response.code());
                        // A non-2xx response reports its HTTP status code, for example 404.
                        // Network errors report NET_ERROR, which is -1, so the two kinds of
                        // failure stay distinct.
                        deliverFailure(callback, response.code());
                        return;
                    }
                    final String body = response.body().string();
                    // Cancellation is checked again after the body is read, because cancelAll may
                    // have run while the read was in progress.
                    if (call.isCanceled()) return;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    if (call.isCanceled()) return;
                    deliverFailure(callback, NET_ERROR);
                } finally {
                    // The response is closed on every path, including early returns and
                    // exceptions, so the connection is released back to the pool.
                    response.close();
                }
            }
        });
    }

    /**
     * Failures go through the main-thread Handler too, so both callback methods always run on the
     * main thread.
     */
    private void deliverFailure(final OKRequestCallback callback, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFailure(code);
            }
        });
    }

    /**
     * This method is synchronized because OkHttp calls it from its own threads, and two of them
     * could otherwise each create a Handler.
     */
    private synchronized void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }
}
