/*
 * Keeps app-wide static state that init copies once from the Application: the application context
 * and the screen size in pixels, which ToastUtil reads by extending this class. Until init runs,
 * getContext returns null and both sizes are zero.
 */
package com.netease.nim.uikit.evtavel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.Html;
import android.widget.TextView;

public class Consts {
    	public static int screenHeight;
	public static int screenWidth;

	private static Context context;

	public static String UNREAD = "unread";
	public static String DRAFT = "draft";

	public static void init(Application app) {
		context = app.getApplicationContext();

		screenHeight = app.getResources().getDisplayMetrics().heightPixels;
		screenWidth = app.getResources().getDisplayMetrics().widthPixels;
	}

	public static Context getContext() {
		return context;
	}

	public static void setColor(String str, String info, String color, TextView txt) {
		txt.setText(Html.fromHtml("<font color='" + color + "'><b>" + str + "</b></font>&nbsp;&nbsp;" + info));
	}

	public static int dip2px(float dpValue, Context c) {
		float scale = c.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, so 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float px2dip(float pxValue, Activity c) {
		float dpi = c.getResources().getDisplayMetrics().densityDpi;
		// densityDpi divided by 160 is the density factor, so at 480 dpi 300px becomes 100dp.
		return pxValue / (dpi / 160);
	}

	
}
