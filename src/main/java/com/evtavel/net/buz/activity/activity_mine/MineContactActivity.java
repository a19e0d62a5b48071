package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.ContactAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.MineUnreadEvent;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.receiver.CustomNotificationReceiver;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list screen: header rows for blacklist, phone contacts, groups and new friends, followed
 * by the friend list with a letter side bar.
 */
public class MineContactActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	private List<User> list = new ArrayList<>();
	private ContactAdapter adapter;
	private SideBar sideBar;
	public TextView dialog;
	private RoundedImageView unreadNumTip;
	private LocalBroadcastManager localBroadcastManager;
	private CustomNotificationReceiver mReceiver;
	private RoundedImageView unreadGroupNumTip;

	/**
	 * Android refuses to start an activity from a non-Activity context unless
	 * FLAG_ACTIVITY_NEW_TASK is set, so the flag is added only in that case.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, MineContactActivity.class);
		if(!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_contact);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Paired with registerObserver(false) in onDestroy. The same observer fields are passed
		// both times so that removal matches what was added.
		registerObserver(true);
		initView();
		contact();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		registerObserver(false);
		// mReceiver is created in initView, so this relies on onCreate having run to the end.
		localBroadcastManager.unregisterReceiver(mReceiver);
	}

    private void initView() {
		lv = (ListView) findViewById(R.id.contact_lv);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_mine_contact_header, null);
		headView.findViewById(R.id.black_ll).setOnClickListener(this);
		headView.findViewById(R.id.contact_ll).setOnClickListener(this);

		sideBar.setVisibility(View.VISIBLE);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if(adapter !=null && !adapter.isEmpty()){
					// getPositionForSection gives -1 when no contact starts with that letter. In
					// that case the list does not scroll, except for the "☆" entry.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						lv.setSelection(position + lv.getHeaderViewsCount());
					}else if(s.startsWith("☆")) {
						// Position 0 is the header row, so this scrolls to the very top.
						lv.setSelection(0);
					}
				}
			}
		});
		adapter = new ContactAdapter(this, list);
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView after an adapter is set.
		lv.addHeaderView(headView);
		lv.setAdapter(adapter);

		headView.findViewById(R.id.mine_group_ll).setOnClickListener(this);
		headView.findViewById(R.id.new_friend_ll).setOnClickListener(this);

		unreadNumTip = (RoundedImageView) headView.findViewById(R.id.unread_number_tip);
		unreadGroupNumTip = (RoundedImageView) headView.findViewById(R.id.unread_number_group_tip);

		IntentFilter mFilter = new IntentFilter();
		// Only this action reaches the receiver. Its "data" extra "1" refers to the new-friend
		// badge and "2" to the group badge.
		mFilter.addAction("ContactFragment_myFriend");
		//注册广播接收器
		mReceiver = new CustomNotificationReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getStringExtra("data").equals("1")) {
					// The badge is shown only if the account's stored unread marker is non-empty.
					// The receiver only shows badges and never hides them.
					if (!TextUtils.isEmpty(LocalValue.getSingleString("unread_myfriend" + UserInfoValue.getMyAccId())))
						unreadNumTip.setVisibility(View.VISIBLE);
				} else if (intent.getStringExtra("data").equals("2")) {
					if (!TextUtils.isEmpty(LocalValue.getSingleString("unread_mygroup" + UserInfoValue.getMyAccId())))
						unreadGroupNumTip.setVisibility(View.VISIBLE);
				}

			}
		};
		localBroadcastManager.registerReceiver(mReceiver, mFilter);

		// Badges are first set from stored markers, because broadcasts only report changes made
		// after registration.
		unread();
    }

	/**
	 * Unread markers are keyed by prefix plus account id, e.g. "unread_myfriend" + id. Each
	 * account therefore keeps its own badges.
	 */
	private void unread() {
		String unread = LocalValue.getSingleString("unread_myfriend" + UserInfoValue.getMyAccId());
		String unreadGroup = LocalValue.getSingleString("unread_mygroup" + UserInfoValue.getMyAccId());
		if (!Tool.isEmptyStr(unread)) unreadNumTip.setVisibility(View.VISIBLE);
		if (!Tool.isEmptyStr(unreadGroup)) unreadGroupNumTip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.black_ll:
				startActivity(new Intent(this, BlackListActivity.class));
				break;
			case R.id.contact_ll:
				PhoneContactFineActivity.start(this);
				break;
			case R.id.mine_group_ll:// 我的群聊
				Um.get().eve_myGroup(this);
				// The marker and its content are cleared for this account. MineUnreadEvent is then
				// posted so other RxBus subscribers refresh their badges.
				LocalValue.deleteSingleString("unread_mygroup" + UserInfoValue.getMyAccId());
				LocalValue.deleteSingleString("unread_mygroup_content" + UserInfoValue.getMyAccId());

				RxBus.getInstance().post(new MineUnreadEvent());

				MyGroupsActivity.start(this);
				unreadGroupNumTip.setVisibility(View.GONE);
				break;
			case R.id.new_friend_ll:// 新的朋友
				Um.get().eve_newFriend(this);
				LocalValue.deleteSingleString("unread_myfriend" + UserInfoValue.getMyAccId());
				LocalValue.deleteSingleString("unread_myfriend_content" + UserInfoValue.getMyAccId());

				RxBus.getInstance().post(new MineUnreadEvent());

				startActivity(new Intent(this, FriendNewActivity.class));
				unreadNumTip.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * The first load uses getContactFromPf, while observer-driven reloads use getContactFromNet.
	 * The list is refilled in place because the adapter holds this same list instance.
	 */
	private void contact() {
        CommonClient.getContactFromPf(this, UserInfoValue.getMyAccId(), UserInfoValue.getMyAccessToken(), new CommonClient.ContactInter() {
            @Override
            public void callback(List<User> array) {
                list.clear();
                list.addAll(array);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getContactFromNet() {
        CommonClient.getContactFromNet(this, UserInfoValue.getMyAccId(), UserInfoValue.getMyAccessToken(), new CommonClient.ContactInter() {
            @Override
            public void callback(List<User> array) {
                list.clear();
                list.addAll(array);
                adapter.notifyDataSetChanged();
            }
        });
    }

	/**
	 * 网易云信设置监听
	 */
	private void registerObserver(boolean register) {
		// One flag drives both observers, so they are always added or removed together.
		NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendChangedNotifyObserver, register);
		NIMClient.getService(FriendServiceObserve.class).observeBlackListChangedNotify(blackListChangedNotifyObserver, register);
	}



	/**
	 * 监控好友变化状态
	 */
	private Observer<FriendChangedNotify> friendChangedNotifyObserver = new Observer<FriendChangedNotify>() {
		public void onEvent(FriendChangedNotify notify) {

			// 好友变化通知，根据需要处理
			final List<?> addOrUpdateFriend = notify.getAddedOrUpdatedFriends();

			DLog.log("dddddddddddddddddddddd"+addOrUpdateFriend.size());

			// Added or updated friends trigger a full reload from the network instead of a local
			// patch.
			if (!Tool.isEmptyList(addOrUpdateFriend)) {

				DLog.log("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

				getContactFromNet();

			}

			final List<String> addDelFriend = notify.getDeletedFriends();

			DLog.log("bbbbbbbbbbbbbbbbbbbbbbbb");

			// Deleted friends are removed locally by account id. The trimmed list is then saved
			// under "CONTACT_LIST".
			if (!Tool.isEmptyList(addDelFriend)) {

				DLog.log("ccccccccccccccccccccccccccccccc");

				for (int i = 0; i < addDelFriend.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						if (addDelFriend.get(i).equals(list.get(j).getAccId())) {
							list.remove(j);
						}
					}
				}
				LocalValue.saveSingleObject("CONTACT_LIST", list);
				adapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * 黑名单监听
	 */
	private Observer<BlackListChangedNotify> blackListChangedNotifyObserver = new Observer<BlackListChangedNotify>() {

		@Override
		public void onEvent(BlackListChangedNotify notify) {
			final List<String> addOrUpdateFriend = notify.getAddedAccounts();

			final List<String> removeFriend = notify.getRemovedAccounts();

			// Accounts newly blacklisted are dropped locally, just like deleted friends. Accounts
			// taken off the blacklist are not in the list, so they trigger a full reload.
			if (!Tool.isEmptyList(addOrUpdateFriend)) {

				for (int i = 0; i < addOrUpdateFriend.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						if (addOrUpdateFriend.get(i).equals(list.get(j).getAccId())) {
							list.remove(j);
						}
					}
				}
				LocalValue.saveSingleObject("CONTACT_LIST", list);
				adapter.notifyDataSetChanged();
			}

			if (!Tool.isEmptyList(removeFriend)) {
				getContactFromNet();
			}
		}
	};
}
