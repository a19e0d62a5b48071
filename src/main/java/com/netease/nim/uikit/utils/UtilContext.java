/*
 * App-wide static helpers: a context holder filled in by init, conversions between dp and px, bold
 * colored HTML text for a TextView, null and empty checks, and a few string constants.
 */
package com.netease.nim.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

public class UtilContext {

    /**
     * 群成员接口地址
     */
    public static String GROUP_MEMS = "http://203.0.113.10/v10/group/users";
    private static Context context;

    public static void init(Context context) {
        // Stores the application context rather than the caller's, so no Activity is held by the
        // static field. getContext returns null until init has run.
        UtilContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float px2dip(float pxValue, Activity activity) {
        // 计算得到设备像素比
        float density = activity.getResources().getDisplayMetrics().densityDpi / 160f;
        // 得到我们的dp值
        return pxValue / density;
    }

    /**
     * 设置文本颜色
     * @param start 加粗着色的前段文字
     * @param end 后段文字
     * @param color 前段文字颜色
     * @param tv 目标控件
     */
    public static void setColor(String start, String end, String color, TextView tv) {
        // start and end are inserted into the HTML as they are, so any markup in them is
        // interpreted. The two non-breaking spaces separate the parts.
        tv.setText(Html.fromHtml("<font color='" + color + "'><b>" + start + "</b></font>" + "&nbsp;&nbsp;" + end));
    }

    /**
     * 判断是否为空
     */
    public static boolean isEmptyStr(String str) {
        // Whitespace-only strings such as "  " also count as empty.
        return null == str || TextUtils.isEmpty(str.trim());
    }

    /**
     * 判断list是否为空
     */
    public static boolean isEmptyList(List<?> list) {
        return null == list || list.isEmpty();
    }


    public static String DRAFT = "draft";
    public static String UNREAD = "unread";

}
