package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nim.uikit.utils.SpUtil;
import com.netease.nim.uikit.utils.UtilContext;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.LogoutActivity;
import com.evtavel.net.buz.activity.RegisterOrPwdActivity;
import com.evtavel.net.buz.activity.UserXyActivity;
import com.evtavel.net.buz.activity.YszcActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

/**
 * Settings screen: update check, chat history clearing, logout, password change, account removal
 * and notification state.
 */
public class MineSettingActivity extends BaseActivity implements View.OnClickListener {

	View checkUpdapte;
	View clearNotes;
	View update_pwd;
	private View user_xy;
	private View user_yszc;
	private View logout;
	private String className;
	private TextView tvMessageNotification;
	private boolean isOpened;

	public static void start(Context context) {
		Intent intent = new Intent(context, MineSettingActivity.class);
		if(!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_setting);
		initUI();
		subLogInEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The state is read in onResume so the label reflects any change made in the system
		// notification settings before returning.
		isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
		if(isOpened){
			tvMessageNotification.setText("已开启");
			tvMessageNotification.setTextColor(getResources().getColor(R.color.gray_535353));
		}else{
			tvMessageNotification.setText("去开启");
			tvMessageNotification.setTextColor(getResources().getColor(R.color.blue_0097FF));
		}
	}

	private void initUI() {
		checkUpdapte = findViewById(R.id.check_update);
		clearNotes = findViewById(R.id.clear_notes);

		TextView exitBtn = (TextView) findViewById(R.id.exit_btn);
		if (UserInfoValue.isLogin()) {
			exitBtn.setVisibility(View.VISIBLE);
		} else {
			exitBtn.setVisibility(View.GONE);
		}
		exitBtn.setOnClickListener(this);
		checkUpdapte.setOnClickListener(this);
		clearNotes.setOnClickListener(this);
		tvMessageNotification = (TextView) findViewById(R.id.tv_message_notification);
		tvMessageNotification.setOnClickListener(this);

		update_pwd = findViewById(R.id.update_pwd);
		logout = findViewById(R.id.logout);

		user_xy = findViewById(R.id.user_xy);
		user_yszc = findViewById(R.id.user_yszc);

		user_xy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MineSettingActivity.this, UserXyActivity.class));
			}
		});

		user_yszc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MineSettingActivity.this, YszcActivity.class));
			}
		});

		if (!Tool.isEmpty(UserInfoValue.getMyAccId())) {
			update_pwd.setVisibility(View.VISIBLE);
			logout.setVisibility(View.VISIBLE);
		} else {
			update_pwd.setVisibility(View.GONE);
			logout.setVisibility(View.GONE);
		}
		update_pwd.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check_update:// 检查更新
				startActivity(new Intent(this, UpdateAppActivity.class));
				break;
			case R.id.clear_notes:// 清空消息记录
				if (!UserInfoValue.isLogin()) {
					// When logged out, the user is sent to login tagged className + "_1". After
					// login, subLogInEvent matches this tag and repeats the click.
					LoginPhoneActivity.start2(mBaseActivity, className + "_1");
					return;
				}
				UITool.showDialogTwoButton(this, "确定清空聊天记录？", new Runnable() {
					@Override
					public void run() {
						// 清空
						SpUtil.deleteCommonString(MineSettingActivity.this);
						SpUtil.deleteSingleStringAll2(MineSettingActivity.this, UtilContext.DRAFT);
						// The local message database is cleared. The two RxBus strings then tell
						// subscribers to hide their entries.
						NIMClient.getService(MsgService.class).clearMsgDatabase(true);

						// 刷新
						RxBus.getInstance().post("gone_moshengren");
						RxBus.getInstance().post("gone_jingjirenlaixin");
						ToastUtil.show("清空聊天记录");
					}
				});
				break;
			case R.id.exit_btn:// 退出程序
				UITool.showDialogTwoButton(this, "是否退出程序", new Runnable() {
					@Override
					public void run() {
						// The token is cleared and logout runs first. The LoginOut event is then
						// posted so subscribers update, and RecentContactsFragment is given the
						// new login state with msgLoaded reset.
						UserInfoValue.get().token = "";
						Tool.loginOut();
						finish();
						RxBus.getInstance().post(new LoginSuccessEvent("LoginOut", true));

						RecentContactsFragment.getLoginType(UserInfoValue.isLogin());
						RecentContactsFragment.msgLoaded = false;
					}
				});
				break;
			case R.id.update_pwd:// 修改密码
				RegisterOrPwdActivity.start(this, "3", "MineFragment");
				break;
			case R.id.logout:// 账号注销
				LogoutActivity.start(this);
				break;
			case R.id.tv_message_notification:// 去开启通知
					// The app_package/app_uid extras serve older Android versions, while the
					// EXTRA_APP_PACKAGE key serves Android 8 and later. No result is handled;
					// onResume re-reads the state instead.
					Intent intent = new Intent();
					intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
					intent.putExtra("app_package", getPackageName());
					intent.putExtra("app_uid", getApplicationInfo().uid);
					intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
					startActivityForResult(intent, 11);

		}
	}

	/**
	 * 订阅登录事件
	 */
	private void subLogInEvent() {
		// The subscription is made only when logged out, since only then can a login-resumed
		// action be pending.
		if (UserInfoValue.isLogin()) {
			return;
		}
		className = getClass().getSimpleName();
		Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
			@Override
			public void callBack(LoginSuccessEvent event) {
				// Events for other screens are ignored. The suffix left after removing the class
				// name selects the action to resume, where "_1" means clear chat history.
				if (!event.eventName.contains(className)) {
					return;
				}
				String s = event.eventName.replace(className, "");
				switch (s) {
					case "_1":// 清空聊天
						clearNotes.performClick();
						break;
				}

			}
		});
	}
}
