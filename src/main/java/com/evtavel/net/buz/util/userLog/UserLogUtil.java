/*
 * Keeps a local log of app use and uploads it in batches. log adds an entry each time a listed
 * page is opened, stamps the exit time on that page's latest entry when it closes, and hands the
 * stored entries to send once there are six. use counts launches per calendar day and, at launch,
 * uploads what the previous session kept before storing the new launch time; on quit it stores an
 * exit time. Each batch is appended to any earlier batch whose upload was not confirmed, so a
 * failed upload is retried along with the next batch.
 */
package com.evtavel.net.buz.util.userLog;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.utils.SpUtil;
import com.evtavel.net.buz.config.UserLogConfig;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.ui.base.AppActivities;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * @Description 流程日志，记录页面的进入/退出和app的启动/退出时间，并上报
 */
public class UserLogUtil {

    // 缓存日志记录
    private static final String LOG_ARR = "userLogKey_log";
    // 缓存当天已打开次数
    private static final String LOG_COUNT = "userLogKey_count";
    // 缓存是哪天
    private static final String LOG_DAY = "userLogKey_day";
    // 暂存旧数据
    private static final String LOG_OLD = "userLogKey_old";
    // 暂存启动和退出时间
    private static final String LOG_TIME = "userLogKey_time";

    // 记录条数限制，达到数值发送日志
    private static final int SEND_LIMIT_NUM = 6;

    /**
     * Shared by every timestamp written here, so entry, exit, launch and quit times all have the
     * same text form.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 记录日志 SimpleName
     *
     * @param pageName 页面
     * @param isEnter  进入还是退出(false-退出/true-进入)
     */
    public synchronized static void log(Context context, String pageName, boolean isEnter) {
        // Any failure, such as a malformed stored array, is printed and swallowed. Storage is
        // rewritten only after the array is updated, so a failure before that leaves the stored
        // log unchanged.
        try {
            // 不是我们列出的页面返回
            if (pageName == null || !Arrays.asList(UserLogConfig.pages).contains(pageName)) {
                return;
            }
            // 更新日志
            JSONObject nameToId = JSONObject.parseObject(UserLogConfig.name2IdJson);
            String logStr = SpUtil.getSingleString(context, LOG_ARR);
            JSONArray logArr = null;
            if (TextUtils.isEmpty(logStr)) {
                logArr = new JSONArray();
            } else {
                logArr = JSONArray.parseArray(logStr);
            }
            if (!isEnter) {
                int itemCount = logArr.size();
                // Searching from the end finds the most recent entry for this page, so when a page
                // was opened twice the later visit gets the exit time; with no match the array is
                // unchanged.
                for (int i = itemCount - 1; i >= 0; i--) {
                    JSONObject obj = logArr.getJSONObject(i);
                    if (obj.getString("pId").equals(nameToId.getString(pageName))) {
                        obj.put("exitTime", time());
                        break;
                    }
                }
            } else {
                JSONObject subObject = new JSONObject();
                subObject.put("pId", nameToId.getString(pageName));
                // 前一页面
                List<?> mActivitys = AppActivities.getAll();
                // The second-to-last activity in the list is recorded as the previous page; with
                // fewer than two activities, or when that activity has no id in the map, lastId is
                // "-1".
                if (mActivitys != null && mActivitys.size() >= 2) {
                    Object mActivity = mActivitys.get(mActivitys.size() - 2);
                    String lastId = nameToId.getString(mActivity.getClass().getSimpleName());
                    if (lastId == null) {
                        lastId = "-1";
                    }
                    subObject.put("lastId", lastId);
                } else {
                    subObject.put("lastId", "-1");
                }
                subObject.put("entryTime", time());
                logArr.add(subObject);
            }
            SpUtil.deleteSingleString(context, LOG_ARR);
            SpUtil.saveSingleString(context, LOG_ARR, logArr.toString());
            // 检查日志数量
            if (logArr.size() >= SEND_LIMIT_NUM) {
                send(context, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用信息记录，启动时记录当天启动次数和启动时间，退出时记录退出时间
     *
     * @param isBegin 启动还是退出(true-启动/false-退出)
     */
    public static void use(Context context, boolean isBegin) {
        try {
            JSONObject endObject = new JSONObject();
            if (isBegin) {
                // 启动次数
                String countStr = SpUtil.getCommonString(context, LOG_COUNT);
                int count = 1;
                if (!TextUtils.isEmpty(countStr)) {
                    count = Integer.parseInt(countStr);
                    count++;
                }
                // 重置次数
                String oldDayStr = SpUtil.getCommonString(context, LOG_DAY);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dayStr = sdf.format(new Date());
                // The full date is stored and compared, so the count
                // restarts at 1 whenever that date differs from the stored one.
                if (!dayStr.equals(oldDayStr)) {
                    count = 1;
                    // 执行更新
                    SpUtil.deleteCommonString(context, LOG_DAY);
                    SpUtil.saveCommonString(context, LOG_DAY, dayStr);
                }
                // Saved before send, so the uploaded batch from the previous session carries the
                // count that includes this launch.
                SpUtil.saveCommonString(context, LOG_COUNT, count + "");
                // 发送之前的记录
                send(context, true);
                // 重新记录启动时间
                endObject.put("beginTime", time());
            } else {
                // endObject记录
                String timesStr = SpUtil.getCommonString(context, LOG_TIME);
                // On quit the stored launch object is reused, so the saved object holds both
                // beginTime and endTime; if none was stored, only endTime is saved.
                if (!TextUtils.isEmpty(timesStr)) {
                    endObject = JSONObject.parseObject(timesStr);
                }
                endObject.put("endTime", time());
            }
            // 保存
            SpUtil.saveCommonString(context, LOG_TIME, endObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送
     *
     * @param ifEndLog 是否在本次停止统计
     */
    private static void send(Context context, boolean ifEndLog) {
        // Everything is read before clearing, and the page entries are removed from storage
        // whether or not an upload starts. ifEndLog also drops the session times; use passes true
        // at launch so the next stored object starts fresh.
        String timeStr = SpUtil.getCommonString(context, LOG_TIME);
        String logStr = SpUtil.getSingleString(context, LOG_ARR);
        String oldStr = SpUtil.getSingleString(context, LOG_OLD);
        String countStr = SpUtil.getCommonString(context, LOG_COUNT);
        // 清除缓存
        SpUtil.deleteSingleString(context, LOG_ARR);
        if (ifEndLog)
            SpUtil.deleteCommonString(context, LOG_TIME);

        // An upload starts only when a session-time record or an unconfirmed earlier batch exists;
        // otherwise the page entries just cleared are not sent.
        if (!TextUtils.isEmpty(timeStr) || !TextUtils.isEmpty(oldStr)) {

            JSONObject object = TextUtils.isEmpty(timeStr) ? new JSONObject() : JSONObject.parseObject(timeStr);
            JSONArray logArr = TextUtils.isEmpty(logStr) ? new JSONArray() : JSONArray.parseArray(logStr);
            JSONArray oldArr = TextUtils.isEmpty(oldStr) ? new JSONArray() : JSONArray.parseArray(oldStr);
            object.put("log", logArr);
            object.put("count", TextUtils.isEmpty(countStr) ? "0" : countStr);

            // The new object is appended to the pending array, so one unconfirmed batch plus this
            // one gives a two-element array, and the whole array is uploaded.
            oldArr.add(object);
            String jsonStr = oldArr.toString();
            // 先暂存，上报成功后再清除
            SpUtil.saveSingleString(context, LOG_OLD, jsonStr);
            send(context, jsonStr);
        }
    }

    /**
     * 上报，上次没完成的接着上报
     *
     * @param jsonStr
     */
    private static void send(Context context, String jsonStr) {
        // On success the pending batches are removed. On a network or state error they stay under
        // LOG_OLD and are sent again with the next batch.
        CommonClient.userLogCollect(jsonStr, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) throws JSONException {
                SpUtil.deleteSingleString(context, LOG_OLD);
            }

            @Override
            public void onNetError(int code) {
            }

            @Override
            public void onStateError(int code, String msg) {
            }
        });
    }

    private static String time() {
        return format.format(new Date());
    }

}
