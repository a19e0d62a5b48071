/*
 * Declares error and success callbacks for an upload's result.
 */
package com.evtavel.net.buz.listener;

/**
 * 上传文件回调
 */

public interface UpFileListence {

    void onError(int statusCode, String content);

    void onSuccess(Object JsonArray);

}
