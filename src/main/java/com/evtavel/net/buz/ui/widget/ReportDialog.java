/*
 * Lets the user report content. show pops a bottom menu of six reason labels, and picking one
 * sends that label to ComClient.sysComplain along with the ids, types and names given to the
 * constructor. The reply becomes a toast and a true or false result for the optional
 * OnReportResultListener.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDialog {
	private Context context;
	private String parentId;
	private String parentType;
	private String parentName;
	private String type;
	private String cityId;
	private String guid;
	
	private OnReportResultListener reportResultListener;
	private String[] reportMsgs = new String[]{"广告", "色情低俗", "赌博", "政治敏感", "欺诈骗钱", "恶意谩骂",};
	
	/**
	 * @param context
	 * @param guid
	 * @param type		被举报信息的类型
	 * @param cityId
	 * @param ids		被举报信息的ID
	 * @param types		被举报信息的父级类型
	 * @param names		被举报信息的父级名字
	 * @param listener
	 */
	public ReportDialog(Context context, String guid, String type, String cityId, String ids, String types, String names, OnReportResultListener listener) {
		this.context = context;
		this.guid = guid;
		this.type = type;
		this.cityId = cityId;
		this.parentId = ids;
		this.parentType = types;
		this.parentName = names;
		reportResultListener = listener;
	}
	
	/**
	 * context must be an Activity, because it is cast for BottomMenuDialog. which indexes
	 * reportMsgs, so the menu order is the array order.
	 */
	public void show() {
		// 举报类型 广告、色情低俗、赌博、政治敏感、欺诈骗钱、恶意谩骂
		BottomMenuDialog reportDlg = new BottomMenuDialog((Activity)context, reportMsgs, new BottomMenuDialog.OnBottomMenuSelectListener() {
			
			@Override
			public void onSelected(int which) {
				report(reportMsgs[which]);
			}
		});
		reportDlg.show();
	}
	
	/**
	 * Constructor values are forwarded unchanged, and complainedReason is the chosen label text,
	 * not its index.
	 */
	private void report(String complainedReason) {
		ComClient.sysComplain(guid, complainedReason, type, cityId, parentId, parentType, parentName, new Client.RequestCallback<JSONObject>() {
			
			@Override
			public void onSuccess(JSONObject response) throws JSONException {
				// Only a 200 code shows a toast, taken from msg inside the JSON string under data.
				// The listener still gets true for any code. getInt throws JSONException if code
				// is absent.
				if(200 == response.getInt("code")) {
					String strData = response.getString("data");
					com.alibaba.fastjson.JSONObject ja = JSON.parseObject(strData);
					String jstr = (String) ja.get("msg");
					ToastUtil.show(jstr);
				}

				if(null != reportResultListener) {
					reportResultListener.onResult(true);
				}
			}
			
			@Override
			public void onStateError(int code, String msg) {
				// The server message is logged and shown as a toast, and the listener gets false.
				DLog.log("code:" + code + "--msg:" + msg);
				ToastUtil.show(msg);
				if(null != reportResultListener) {
					reportResultListener.onResult(false);
				}
			}
			
			@Override
			public void onNetError(int code) {
				// Network failure is only logged, with no toast, before the listener gets false.
				DLog.log("网络异常");
				if(null != reportResultListener) {
					reportResultListener.onResult(false);
				}
			}
		});
	}
	
	public interface OnReportResultListener {
		/**
		 * @param result    true: 举报处理成功  false: 举报处理失败
		 */
		void onResult(boolean result);
	}

}
