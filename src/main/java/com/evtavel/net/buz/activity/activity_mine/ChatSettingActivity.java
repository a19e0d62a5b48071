/*
 * Chat settings screen for a one-to-one conversation with the account passed in the "accid",
 * "name" and "icon" extras. onCreate shows the passed name and icon at once, then getUserInfo
 * loads the profile, picks the display name and hides the message and report rows when the account
 * is the user's own. onClick routes to group creation, history clearing, the profile page, remark
 * editing and reporting. The notification switch is reloaded from FriendService on every onResume;
 * a toggle writes the setting and flips the switch back on any failure.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.Map;

public class ChatSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null when no settings screen is alive. It
	 * is also the context passed to ReportDialog.
	 */
	public static ChatSettingActivity instance;

	private SwitchButton noticeSb;
	private ImageView headIv;
	private TextView nameTv;

	private LinearLayout addLl;
	private LinearLayout msgLl;

	private LinearLayout clearLl;
	private String name;
	private String faccid;
	private String icon;

	private LinearLayout tousuLl;

	private LinearLayout dataLl;

	private boolean isLoadInfo;

	private Login loginRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chat_setting);

		instance = this;

		nameTv = (TextView) findViewById(R.id.name_tv);
		headIv = (ImageView) findViewById(R.id.head_iv);
		noticeSb = (SwitchButton) findViewById(R.id.noti_sb);
		noticeSb.setOnChangedListener(onChangedListener);
		addLl = (LinearLayout) findViewById(R.id.add_ll);
		clearLl = (LinearLayout) findViewById(R.id.clear_ll);

		clearLl.setOnClickListener(this);
		addLl.setOnClickListener(this);

		findViewById(R.id.detail_ll).setOnClickListener(this);

		tousuLl = (LinearLayout) findViewById(R.id.tousu_ll);
		dataLl = (LinearLayout) findViewById(R.id.data);
		tousuLl.setOnClickListener(this);

		msgLl = (LinearLayout) findViewById(R.id.msg_ll);

		faccid = getIntent()
				.getStringExtra("accid");

		name = getIntent().getStringExtra("name");

		icon = getIntent().getStringExtra("icon");

		loginRes = (Login) LocalValue
				.getSingleObject("loginRes", Login.class);

		View remLl = findViewById(R.id.remark_ll);
		remLl.setVisibility(View.VISIBLE);
		remLl.setOnClickListener(this);

		initChangeHolder();
		getChangeHolder().showLoadingView();

		// Concatenating with "" makes a missing name extra show as the text "null" rather than
		// throwing.
		nameTv.setText("" + name);
		GlideUtils.glideIcon(mBaseActivity,icon,headIv);

		// The loading view set above stays until a getUserInfo callback switches to the data or
		// error view.
		getUserInfo(ChatSettingActivity.this, loginRes.accid, faccid,
				loginRes.access_token);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		instance = null;
	}

	public void updateData(String nick) {
		nameTv.setText(nick);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_ll:
			FriendCreateGroupActivity.start(ChatSettingActivity.this,
					faccid, nameTv.getText().toString());
			break;

		case R.id.clear_ll:
			// 删除最近联系人列表中的最近联系人
			NIMClient.getService(MsgService.class).deleteRecentContact(
					new RecentContact() {
						@Override
						public String getRecentMessageId() {
							return null;
						}

						@Override
						public String getContactId() {
							return faccid;
						}

						@Override
						public SessionTypeEnum getSessionType() {
							return null;
						}

						@Override
						public String getFromAccount() {
							return null;
						}

						@Override
						public String getFromNick() {
							return null;
						}

						@Override
						public MsgTypeEnum getMsgType() {
							return null;
						}

						@Override
						public String getContent() {
							return null;
						}

						@Override
						public long getTime() {
							return 0;
						}

						@Override
						public void setMsgStatus(MsgStatusEnum status) {

						}

						@Override
						public MsgStatusEnum getMsgStatus() {
							return null;
						}

						@Override
						public int getUnreadCount() {
							return 0;
						}

						@Override
						public void setExtension(Map<String, Object> extension) {

						}

						@Override
						public Map<String, Object> getExtension() {
							return null;
						}

						@Override
						public long getTag() {
							return 0;
						}

						@Override
						public void setTag(long tag) {
						}

						@Override
						public MsgAttachment getAttachment() {
							return null;
						}
					});

			// 清空一个会话的聊天记录
			NIMClient.getService(MsgService.class).clearChattingHistory(faccid,
					SessionTypeEnum.P2P);
			LocalValue.saveSingleString("delete_chat", faccid);
			MessageListPanelHelper.getInstance().notifyClearMessages(faccid);
			ToastUtil.show("删除成功");
			break;

		case R.id.detail_ll:
			MeMainActivity.start(ChatSettingActivity.this,
					faccid);
			break;

		case R.id.remark_ll:
			Intent myinfo = new Intent(ChatSettingActivity.this,
					EditRemarksActivity.class);
			myinfo.putExtra("faccid", faccid);
			myinfo.putExtra("alias", nameTv.getText().toString());
			// Request code 698 is matched in onActivityResult together with result code 758.
			startActivityForResult(myinfo, 698);
			break;

		case R.id.tousu_ll:
			// Passes the current user's account id and fixed arguments; instance is this activity
			// while it is alive.
			new ReportDialog(instance, UserInfoValue.getMyAccId(), "8", "", "", "", "", null).show();
			break;

		default:
			break;
		}
	}

	private String etname;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both codes must match. The edited name from "nameet" is shown here and, if a
		// MeMainActivity is alive, also becomes its title with "主页" appended.
		if ((requestCode == 698) && (resultCode == 758)) {
			etname = data.getStringExtra("nameet");
			nameTv.setText(""+etname);
			if (MeMainActivity.instance != null) {
				MeMainActivity.instance.setTitle(etname + "主页");
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Re-read on each resume so the switch matches the stored notify setting after returning
		// from other screens.
		updateSwitchBtn();

	}

	private void updateSwitchBtn() {
		boolean invert = NIMClient.getService(FriendService.class)
				.isNeedMessageNotify(faccid);
		noticeSb.setCheck(invert);
	}

	private SwitchButton.OnChangedListener onChangedListener = new SwitchButton.OnChangedListener() {
		@Override
		public void OnChanged(View v, final boolean checkState) {
			// When offline, the switch is flipped back to its previous state and no request is
			// sent.
			if (!NetworkUtil
					.isNetAvailable(ChatSettingActivity.this)) {
				Toast.makeText(
						ChatSettingActivity.this,
						R.string.network_is_not_available, Toast.LENGTH_SHORT)
						.show();
				noticeSb.setCheck(!checkState);
				return;
			}

			NIMClient.getService(FriendService.class)
					.setMessageNotify(faccid, checkState)
					.setCallback(new RequestCallback<Void>() {
						@Override
						public void onSuccess(Void param) {

							if (checkState) {
								toast("开启消息提醒成功");
							} else {
								toast("关闭消息提醒成功");
							}

						}

						@Override
						public void onFailed(int code) {
							// Code 408 is shown as the network-unavailable message and any other
							// code is shown raw. Both paths then revert the switch, as onException
							// does.
							if (code == 408) {
								Toast.makeText(ChatSettingActivity.this,
										R.string.network_is_not_available,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ChatSettingActivity.this,
										"on failed:" + code, Toast.LENGTH_SHORT)
										.show();
							}
							noticeSb.setCheck(!checkState);
						}

						@Override
						public void onException(Throwable exception) {
							Toast.makeText(ChatSettingActivity.this,
									"on exception:" + exception, Toast.LENGTH_SHORT)
									.show();
							noticeSb.setCheck(!checkState);
						}
					});
		}
	};

	public void getUserInfo(Context context, String accid, String faccid,
                            String access_token) {

		// isLoadInfo blocks a second request while one is running; each callback branch clears it.
		if (isLoadInfo) {
			return;
		}

		isLoadInfo = true;

		OtherClient.getUserInfo(context, accid, faccid, access_token,
				new Client.RequestCallback<User>() {

					@Override
					public void onSuccess(User t) {

						try {

							isLoadInfo = false;

							Login myInfo = (Login) LocalValue
									.getSingleObject(
                                            "loginRes",
                                            Login.class);

							// When the loaded account is the user's own, the message and report
							// rows are hidden. The clear row becomes full width (-1 is
							// MATCH_PARENT), 50dp tall, with a 20dp top margin.
							if (t.getAccId().equals(myInfo.accid)) {
								msgLl.setVisibility(View.GONE);
								tousuLl.setVisibility(View.GONE);
								LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
										-1, Tool.dip2px(50));
								ll.topMargin = Tool.dip2px(20);
								clearLl.setLayoutParams(ll);
							}

							GlideUtils.glideIcon(mBaseActivity,t.getIcon(),headIv);

							// The first non-empty value wins, in the order alias, name, nick. For
							// example, alias "", name "Ann" and nick "A" give "Ann"; if all three
							// are empty, the text is cleared.
							String nameStr = "";
							if (!TextUtils.isEmpty(t.getAlias())) {
								nameStr = t.getAlias();
							} else if (!TextUtils.isEmpty(t.getName())) {
								nameStr = t.getName();
							} else if (!TextUtils.isEmpty(t.getNick())) {
								nameStr = t.getNick();
							}

							nameTv.setText(nameStr);

						} catch (Exception e) {
							// An exception here is only printed, and control still reaches
							// showDataView, so the loading view is replaced even then.
							e.printStackTrace();
						}

						getChangeHolder().showDataView(dataLl);
					}

					@Override
					public void onStateError(int code, String msg) {
						// Unlike the blacklist screen, the error branches only log and show the
						// error view; no toast is shown.
						isLoadInfo = false;
						getChangeHolder().showErrorView();
						DLog.log("code:" + code + "--msg:" + msg);
					}

					@Override
					public void onNetError(int code) {
						isLoadInfo = false;
						getChangeHolder().showErrorView();
						DLog.log("获取用户信息请求-网络故障");
					}
				});

	}
}
