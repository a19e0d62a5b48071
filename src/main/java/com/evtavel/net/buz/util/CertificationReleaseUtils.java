/*
 * Sends a verification request in two stages: releaseCertificationImg picks the new local images
 * out of a list, compresses them through CompressImg, uploads them with
 * OkClientVerify.uploadVerifyImgs, copies the returned image names into the caller's RequestParam,
 * then calls releaseCertificationInfo, which submits that RequestParam with uploadVerifyInfo. Two
 * instance flags, isLoad for the whole chain and isLoadInfo for the final submit, make repeated
 * calls return at once while a request is running. Every error path clears them, as does the
 * runnable given to the loading dialog, which also cancels all OKClient requests.
 */
package com.evtavel.net.buz.util;

import com.evtavel.net.buz.activity.activity_mine.IdCardActivity;
import com.evtavel.net.buz.entity.mine.VerifyInfo;
import com.evtavel.net.buz.entity.rx_java.CommunityAgenEvent;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OkClientVerify;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 专门处理个人中心实名认证和经纪人认证的上传提交
 */
public class CertificationReleaseUtils {
    /**
     * Set at the start of releaseCertificationImg and cleared only by the image-stage error paths
     * or by the info stage, so the whole two-step chain counts as one job.
     */
    private boolean isLoad;

    /**
     * True only while the request in releaseCertificationInfo runs; it also blocks direct calls to
     * that method while it is busy.
     */
    private boolean isLoadInfo;

    /**
     * The runnable given to the loading dialog cancels every pending OKClient request and clears
     * both flags, so after it runs a new submission is accepted.
     */
    private void showWaitDialog(final BaseActivity activity) {
        UITool.showLoadingDialog(activity, new Runnable() {
            @Override
            public void run() {
                OKClient.okClient.cancelAll();
                isLoad = false;
                isLoadInfo = false;
            }
        });
    }

    public void releaseCertificationImg(final boolean hadchage, final BaseActivity activity, final RequestParam rp,
                                        List<String> list, final AdapterListener listener) {
        if (isLoad) {
            return;
        }
        isLoad = true;
        showWaitDialog(activity);
        // The dialog is already showing at this point, so this exit must dismiss it and clear
        // isLoad itself.
        if (Tool.isEmptyList(list)) {
            isLoad = false;
            activity.dismissWaitDialog();
            ToastUtil.show("需要选择图片");
            return;
        }
        List<File> files = new ArrayList<File>();
        // Holds one entry per position in list, true only when that position holds a new local
        // file; the position later decides the upload key.
        final List<Boolean> changeIndex = new ArrayList<Boolean>();
        for (String url : list) {
            // Skips empty paths, anything containing http, and paths that are not an existing
            // regular file.
            if (Tool.isEmptyStr(url) || url.contains("http") || !new File(url).isFile()) {
                changeIndex.add(false);
                continue;
            }
            files.add(new File(url));
            changeIndex.add(true);
        }
        // When no position held a local file, files is empty and compressImages2 calls onError at
        // once, so nothing is submitted.
        CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> lists) {
                RequestParam rp2 = new RequestParam();
                if (!Tool.isEmptyList(lists)) {
                    List<String> keys = new ArrayList<String>();
                    // Positions 0, 1 and 2 map to idCard_pic1, idCard_pic2 and photo, and any
                    // other position gets no key. For a list holding an http address, /a.jpg and
                    // /b.jpg, changeIndex is [false, true, true] and keys become [idCard_pic2,
                    // photo], which pair with the two compressed files returned in input order.
                    for (int i = 0; i < changeIndex.size(); i++) {
                        if (changeIndex.get(i)) {
                            switch (i) {
                                case 0:
                                    keys.add("idCard_pic1");
                                    break;

                                case 1:
                                    keys.add("idCard_pic2");
                                    break;

                                case 2:
                                    keys.add("photo");
                                    break;
                            }
                        }
                    }
                    // Files are attached only when keys and compressed files line up one to one;
                    // four local paths give four files but only three keys, so rp2 is sent with no
                    // files.
                    if (keys.size() == lists.size()) {
                        for (int i = 0; i < keys.size(); i++) {
                            rp2.addFile(keys.get(i), lists.get(i));
                        }
                    }
                }
                OkClientVerify.uploadVerifyImgs(rp2, new Client.RequestCallback<VerifyInfo>() {
                    @Override
                    public void onSuccess(VerifyInfo result) throws JSONException {
                        // Only non-empty image names returned by the server are added to rp.
                        if (!Tool.isEmptyStr(result.idCard_pic1)) {
                            rp.add("idCard_pic1", result.idCard_pic1);
                        }
                        if (!Tool.isEmptyStr(result.idCard_pic2)) {
                            rp.add("idCard_pic2", result.idCard_pic2);
                        }
                        if (!Tool.isEmptyStr(result.photo)) {
                            rp.add("photo", result.photo);
                        }
                        // isLoad stays true here; releaseCertificationInfo clears it when its
                        // request ends.
                        releaseCertificationInfo(hadchage, activity, rp, listener);
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        isLoad = false;
                        ToastUtil.show(Tool.isEmptyStr(msg) ? "" : msg);
                        activity.dismissWaitDialog();
                    }

                    @Override
                    public void onNetError(int e) {
                        isLoad = false;
                        ToastUtil.show("上传认证图片失败");
                        activity.dismissWaitDialog();
                    }
                });
            }

            @Override
            public void onError() {
                isLoad = false;
                activity.dismissWaitDialog();
            }
        });
    }

    public void releaseCertificationInfo(final boolean hadChangeOther, final BaseActivity activity,
                                         final RequestParam param, final AdapterListener listener) {
        if (isLoadInfo) {
            return;
        }
        isLoadInfo = true;
        showWaitDialog(activity);
        OkClientVerify.uploadVerifyInfo(param, new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object result) throws JSONException {
                if (activity == null) {
                    return ;
                }
                // isLoad is cleared here as well because this is the last step of the chain that
                // releaseCertificationImg started.
                isLoad = false;
                isLoadInfo = false;
                DLog.log("hadChangeOther==" + hadChangeOther);
                // Only when the caller flagged other changes is the agent state saved as 1 and, if
                // the activity is still alive, a toast shown.
                if (hadChangeOther) {
                    Tool.saveAgentState("1");
                    if(!activity.isFinishing()) {
                        ToastUtil.show("已提交认证");
                    }
                }
                activity.dismissWaitDialog();
                AppActivities.finishActivity(IdCardActivity.class);
                // A CommunityAgenEvent is posted on RxBus only when the submitted params include
                // joinCommunity or quitCommunity.
                if (param.hasKey("joinCommunity") || param.hasKey("quitCommunity")) {
                    RxBus.getInstance().post(new CommunityAgenEvent(1));
                }
                // The listener is told with 1 only after the dialog is dismissed and
                // IdCardActivity is finished.
                listener.onclickItem(1);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                isLoadInfo = false;
                ToastUtil.show(Tool.isEmptyStr(msg) ? "" : msg);
                activity.dismissWaitDialog();
            }

            @Override
            public void onNetError(int e) {
                isLoad = false;
                isLoadInfo = false;
                activity.dismissWaitDialog();
                ToastUtil.show("认证信息上传失败");
            }
        });
    }
}
