/*
 * Shows the signed-in user's blacklist in a list screen. onCreate builds the list with both pull
 * gestures off, binds the adapter to the `list` field, reads the saved login and shows the loading
 * page before calling blackList with the login's accid and token. The request callback refills
 * that same list and switches the page holder to the data, empty or error view. A result for
 * request code 4008 whose "black" extra is false makes the adapter drop an entry through remove().
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BlackListAdapter;
import com.evtavel.net.buz.entity.BlackUser;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity {

	private BlackListAdapter adapter;

	/**
	 * True while a blacklist request is running. Every callback branch resets it; without that,
	 * each later call to blackList would return at once.
	 */
	private boolean isLoad;

	/**
	 * The adapter is built on this same instance, so rows change only when it is edited in place
	 * and notifyDataSetChanged is called.
	 */
	private List<BlackUser> list = new ArrayList<>();

	private Login login;

	private XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commen_listview);

		((TextView) ((AppTitleBar) findViewById(R.id.titleBar))
				.findViewById(R.id.title_tv)).setText("黑名单");

		listView = (XListView) findViewById(R.id.lv);
		// With both pull actions off, the list loads only once, from onCreate.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		adapter = new BlackListAdapter(this, list);
		listView.setAdapter(adapter);

		login = (Login) LocalValue
				.getSingleObject("loginRes", Login.class);

		// The loading, empty and error layouts must be registered before showLoadingView can swap
		// to them.
		initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty,
				R.layout.commen_error);
		getChangeHolder().showLoadingView();

		blackList(login.accid, login.access_token);

	}

	/**
	 * 获取黑名单列表
	 *
	 * @param accid
	 * @param access_token
	 */
	private void blackList(String accid, String access_token) {

		if (isLoad) {
			return;
		}

		isLoad = true;

		OtherClient.blackList(BlackListActivity.this, accid, access_token,
				new Client.RequestCallback<List<BlackUser>>() {

					@Override
					public void onSuccess(List<BlackUser> t) {

						isLoad = false;

						// Clearing before addAll replaces the rows instead of appending: three old
						// rows and a reply of two leave two rows.
						list.clear();
						list.addAll(t);
						adapter.notifyDataSetChanged();

						if (Tool.isEmptyList(list)) {
							showEmity();
						} else {
							getChangeHolder().showDataView(listView);
						}

					}

					@Override
					public void onStateError(int code, String msg) {
						isLoad = false;
						getChangeHolder().showErrorView();
						DLog.log("code:" + code + "--msg:" + msg);
						toast(msg == null ? "server error " : msg);
					}

					@Override
					public void onNetError(int code) {
						isLoad = false;
						getChangeHolder().showErrorView();
						DLog.log("黑名单-网络故障");
						toast("网络故障");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "black" extra defaults to true, so nothing is removed unless the returning screen
		// explicitly sends false.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 4008) {
				boolean isBlack = data.getBooleanExtra("black", true);
				if (!isBlack) {
					adapter.remove();
				}
			}
		}
	}

	private void showEmity() {
		// The listener is set before showEmptyView so the empty layout is customised as it
		// appears: the button is hidden and the image and text are set.
		getChangeHolder().setOnViewChangeListener(
				new PageChangeHolder.SimpleOnViewChangeListener() {

					@Override
					public void onEmptyShow(View emptyView) {
						super.onEmptyShow(emptyView);

						ImageView ivEmpty = (ImageView) emptyView
								.findViewById(R.id.ivEmpty);
						TextView tvEmptyStr = (TextView) emptyView
								.findViewById(R.id.tvEmptyStr);
						emptyView.findViewById(R.id.tvEmptyButton)
								.setVisibility(View.GONE);

						ivEmpty.setImageResource(R.mipmap.kong8);
						tvEmptyStr.setText("暂无内容");

					}
				});
		getChangeHolder().showEmptyView();
	}

}
