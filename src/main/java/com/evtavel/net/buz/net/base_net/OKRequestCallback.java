package com.evtavel.net.buz.net.base_net;

/**
 * OKClient 请求结果回调，在主线程调用
 */
public interface OKRequestCallback {

    /**
     * 请求成功（HTTP 2xx），result 为响应体原文
     */
    void onSuccess(String result);

    /**
     * 请求失败：HTTP 状态码，或网络故障时的 OKClient.NET_ERROR
     */
    void onFailure(int errorCode);
}
