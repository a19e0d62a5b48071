/*
 * Sends the three real-name verification requests through the shared OKClient: a GET for the
 * current record, a POST of images and a POST of the submitted details. Each method adds the
 * logged-in account id from UserInfoValue. On success, the first two parse the response's "data"
 * string with fastjson and the third reports null. A null callback turns the success handler into
 * a no-op, but the request is still sent.
 */
package com.evtavel.net.buz.net;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.AgentBean;
import com.evtavel.net.buz.entity.mine.VerifyInfo;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;

import org.json.JSONObject;

public class OkClientVerify {

    /**
     * Read once when the class is initialised, so all three methods send through the same client
     * instance.
     */
    static private OKClient client = OKClient.okClient;

    /**
     * 获取实名认证
     */
    public static void getVerifyInfoOk(final Client.RequestCallback<AgentBean> requestCallback) {
        RequestParam params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        // Of the three requests, only this GET adds the access token; the two POSTs send just the
        // account id plus whatever the caller put in the params.
        params.add("access_token", UserInfoValue.getMyAccessToken());
        client.get("https://app.evtavel.com/v10/verify", params, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultData) throws Exception {
                if (requestCallback == null)
                    return;
                // The "data" string becomes a single AgentBean, not a list, despite the variable
                // name.
                AgentBean list = JSON.parseObject(resultData.getString("data"), AgentBean.class);
                requestCallback.onSuccess(list);
            }
        });
    }

    /**
     * 上传认证图片
     */
    public static void uploadVerifyImgs(RequestParam requestParam, final Client.RequestCallback<VerifyInfo> requestCallback) {
        // Adds the account id to the caller's RequestParam object itself, so the caller's object
        // changes.
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.post("https://app.evtavel.com/v10/verify/imgs", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultData) throws Exception {
                if (requestCallback == null)
                    return;
                VerifyInfo list = JSON.parseObject(resultData.getString("data"), VerifyInfo.class);
                requestCallback.onSuccess(list);
            }
        });
    }

    /**
     * 提交认证信息
     */
    public static void uploadVerifyInfo(RequestParam requestParam, final Client.RequestCallback<?> requestCallback) {
        requestParam.add("accId", UserInfoValue.getMyAccId());
        client.post("https://app.evtavel.com/v10/verify", requestParam, new Client.SimpleNetCallback(requestCallback) {
            @Override
            public void onSuccess(JSONObject resultData) throws Exception {
                if (requestCallback == null)
                    return;
                // The response body is not read; success is reported with a null payload.
                requestCallback.onSuccess(null);
            }
        });
    }
}
