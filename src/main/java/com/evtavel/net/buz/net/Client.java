/*
 * Defines the result contract that request helpers report through, plus an adapter that turns
 * OKClient's raw response text into calls on it. SimpleNetCallback parses the body and reads its
 * integer "code". It then does one of three things: hands the parsed object to a subclass hook,
 * forces a logout for session codes, or passes the server's message to the wrapped
 * RequestCallback. Transport failures, and any exception raised while parsing or handling, end in
 * onNetError.
 */
package com.evtavel.net.buz.net;

import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.base_net.OKRequestCallback;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.NetworkUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class Client {


    /**
     * onSuccess receives the extracted payload and onStateError a non-success server code with its
     * text. onNetError receives a transport error number, or 500 when the response could not be
     * handled.
     */
    public interface RequestCallback<T> {
        void onSuccess(T data) throws JSONException;
        void onStateError(int code, String msg);
        void onNetError(int code);
    }


    public static abstract class SimpleNetCallback implements OKRequestCallback {
        /**
         * May be null. Each branch below that reaches it checks for null first, so a request can
         * be sent without anyone listening.
         */
        private RequestCallback callback;

        public SimpleNetCallback(RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            try {
                // Fallback text used when the server's msg or error value is empty.
                final String unKnow = "错误";
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // Codes 200, 209 and 415 all count as success. Codes 402, 401 and 403 end the
                // session without notifying the callback: they log out, finish every activity
                // except MainActivity and post a LoginOut event on RxBus.
                switch (code) {
                    case 200:
                    case 209:
                    case 415: {
                        onSuccess(jsonObject);
                    }
                    break;
                    //该账号在其他设备登录
                    case 402: {
                        ToastUtil.show("该账号在其他设备登录，请重新登录");
                        Tool.loginOut();
                        AppActivities.finishExcept(MainActivity.class);
                        RxBus.getInstance().post(new LoginSuccessEvent("LoginOut",true));
                    }
                    break;
                    //登录信息过期
                    case 401: {
                        // For 401 the server's own "error" text wins; an absent or empty one falls
                        // back to the built-in expiry message.
                        if (!Tool.isEmpty(jsonObject.optString("error"))) {
                            ToastUtil.show(jsonObject.getString("error"));
                        } else {
                            ToastUtil.show("登录过期，请重新登录");
                        }
                        Tool.loginOut();
                        AppActivities.finishExcept(MainActivity.class);
                        RxBus.getInstance().post(new LoginSuccessEvent("LoginOut",true));
                    }
                    break;
                    //账号被禁
                    case 403: {
                        ToastUtil.show("账号被禁用!");
                        Tool.loginOut();
                        AppActivities.finishExcept(MainActivity.class);
                        RxBus.getInstance().post(new LoginSuccessEvent("LoginOut",true));
                    }
                    break;
                    default: {
                        if (callback != null) {
                            String msg = null;
                            // "msg" is preferred and "error" is the fallback. If neither key
                            // exists, getString throws and the generic text is used; an empty
                            // value is replaced by unKnow just after.
                            try {
                                if (jsonObject.has("msg")) {
                                    msg = jsonObject.getString("msg");
                                } else {
                                    msg = jsonObject.getString("error");
                                }
                            } catch (Exception e) {
                                msg = "错误";
                            }
                            if (Tool.isEmpty(msg)) {
                                msg = unKnow;
                            }
                            callback.onStateError(code, msg);
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                // Reached by malformed JSON, a missing "code", or an exception from the subclass
                // hook or the caller's own onSuccess. All of these become onFailure(500), so the
                // caller sees onNetError(500).
                DLog.log("exception:" + e.toString());
                Tool.reportEx(e, callback == null ? "未知" : callback.toString());
                e.printStackTrace();
                onFailure(500);
            }

        }

        @Override
        public void onFailure(int errno) {
            if (callback != null) {
                // Connectivity only decides whether a "no network" toast appears. Both branches
                // pass the same errno to onNetError.
                int status = NetworkUtil.checkNetwork();
                if (status == NetworkUtil.NETWORK_NONE ) {
                    ToastUtil.show("网络无连接");
                    callback.onNetError(errno);
                } else {
                    DLog.log("哎呀！网络出了点小问题-------------"+errno);
                    DLog.log("如果返回了数据，是json解析问题，或者代码写的有问题");
                    callback.onNetError(errno);
                }
            }
        }

        /**
         * Runs only for the success codes. Anything it throws is caught above and reported as
         * onNetError(500).
         */
        public abstract void onSuccess(JSONObject message) throws Exception;
    }

}
