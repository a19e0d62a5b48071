/*
 * Shows a bold text bar across the top of an Activity in a PopupWindow and closes it after
 * SHOW_TIME milliseconds unless it has already been closed.
 */
package com.evtavel.net.buz.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 在页面顶部弹一条说明（如权限用途），点外面或几秒后自动收起
 */
public class TopWindowUtils {

    private static final long SHOW_TIME = 3000;

    public static void show(Activity activity, String title) {
        // Skips an activity that is already finishing, since adding a window to one that is going
        // away can fail.
        if (activity.isFinishing()) {
            return;
        }
        TextView tv = new TextView(activity);
        tv.setText(title);
        tv.setTextSize(16);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.BLACK);
        // 15 dp converted to pixels by Tool.dip2px and applied on all four sides.
        int padding = Tool.dip2px(15);
        tv.setPadding(padding, padding, padding, padding);

        final PopupWindow window = new PopupWindow(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An outside touch may already have closed the popup, so dismiss runs only while
                // it is still showing.
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
