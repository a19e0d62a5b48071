/*
 * Shows incoming friend requests and lets the user accept or remove them. getView binds each row
 * from its FriendApply and switches buttons by state: "20" shows the accept button, and "30" shows
 * the added view and a verified message. Accepting calls verifyFriend, whose success path sends a
 * greeting chat message and marks the row "30" through an AdapterListener. A long press asks for
 * confirmation and then calls deleteFriend, which removes the matching row once the server
 * succeeds. Two flags, isLoad and isLoads, each let only one request of its kind be pending at a
 * time.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.FriendApply;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.ChatP2PTool;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class FriendNewAdapter extends BaseAdapter {
	private BaseActivity context;
	private List<FriendApply> list = new ArrayList<>();
	/**
	 * isLoad is true while an accept request is pending, and isLoads while a delete or ignore
	 * request is pending. Each is cleared in every callback of its request.
	 */
	private boolean isLoad;
	private boolean isLoads;

	public FriendNewAdapter(BaseActivity context, List<FriendApply> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_friend_new_item, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.accessTv = (TextView) convertView.findViewById(R.id.access_tv);
			holder.addTv = (TextView) convertView.findViewById(R.id.add_tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text and visibility are reset on each bind because rows are recycled. The state branch
		// below may then overwrite the invite text.
		holder.contentTv.setVisibility(View.VISIBLE);
		// An empty invite message falls back to a default greeting.
		holder.contentTv.setText(Tool.isEmptyStr(list.get(position).getInviteMsg()) ? "希望加您为好友"
            : list.get(position).getInviteMsg());
		//昵称
		holder.nameTv.setText(Tool.isEmptyStr(list.get(position).getNick()) ? list.get(position).getName() + ""
            : list.get(position).getNick());
		GlideUtils.glideIcon(context, list.get(position).getIcon(), holder.iv);
		// The state must be numeric for parseInt, which throws NumberFormatException otherwise. An
		// empty state hides both buttons.
		if (!Tool.isEmptyStr(list.get(position).getState())) {
			if (Integer.parseInt(list.get(position).getState()) == 20) {
				holder.addTv.setVisibility(View.GONE);
				holder.accessTv.setVisibility(View.VISIBLE);
			} else if (Integer.parseInt(list.get(position).getState()) == 30) {
				holder.addTv.setVisibility(View.VISIBLE);
				holder.accessTv.setVisibility(View.GONE);
				holder.contentTv.setText("已通过验证");
			}
		} else {
			holder.addTv.setVisibility(View.GONE);
			holder.accessTv.setVisibility(View.GONE);
		}
		holder.accessTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.log(list.get(position).getAccId() + "!!!!");
				if (TextUtils.isEmpty(list.get(position).getAccId())) {
				ToastUtil.show("对不起，此用户已不存在");
					return;
				}
				// On success the callback flips this holder's buttons at once and records state
				// "30" on the bean so later binds show it as added. It then redraws the list.
				verifyFriend(list.get(position).getAccId(), new AdapterListener() {
					@Override
					public void onclickItem(int mark) {
						holder.addTv.setVisibility(View.VISIBLE);
						holder.accessTv.setVisibility(View.GONE);
						list.get(position).setState("30");
						notifyDataSetChanged();
						CommonClient.contact();
					}
				});
			}
		});
		holder.item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				UITool.showDialogTwoButton(FriendNewAdapter.this.context,
					list.get(position).getState().equals("30") ? "确定删除？" : "确认忽略？", new Runnable() {
					@Override
					public void run() {
						// The user's own accid and access token come from the login stored under
						// "loginRes".
						Login l = (Login) LocalValue.getSingleObject("loginRes", Login.class);
						deleteFriend(list.get(position).getState(), l.accid, list.get(position).getAccId(),
                            l.access_token);
						// The row is removed only after the request succeeds.
					}
				});
				return false;
			}
		});
		/*点击头像进入用户主页*/
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeMainActivity.start((Activity) v.getContext(), list.get(position).getAccId());
			}
		});
		return convertView;
	}

	/**
	 * 更新好友申请(同意)
	 */
	private void verifyFriend(final String faccid, final AdapterListener listener) {
		// Repeated taps while a request is pending return here without making a second call.
		if (isLoad) {
			return;
		}
		isLoad = true;
		// The wait dialog is dismissed in every callback, alongside clearing isLoad.
		context.showWaitDialog();
		OtherClient.verifyFriend(faccid, new Client.RequestCallback<Object>() {
			@Override
			public void onSuccess(Object respInfo) {
				context.dismissWaitDialog();
				isLoad = false;
				listener.onclickItem(1);
				// After acceptance, a friend message is built for faccid and sent through the chat
				// SDK's MsgService.
				IMMessage message = ChatP2PTool.getFriendMessage(faccid, "我们已经是好友了，现在可以开始聊天了",true);
				NIMClient.getService(MsgService.class).sendMessage(message, false);
			}
			@Override
			public void onStateError(int code, String msg) {
				context.dismissWaitDialog();
				isLoad = false;
				DLog.log("code:" + code + "--msg:" + msg);
				ToastUtil.show(msg == null ? "server error " : msg);
			}
			@Override
			public void onNetError(int errorCode) {
				context.dismissWaitDialog();
				isLoad = false;
				DLog.log("更新好友申请(同意)-网络故障");
			}
		});
	}

	/**
	 * 删除好友或忽略申请
	 */
	private void deleteFriend(final String state, String myAccid, final String friendAccid, String accessToken) {
		if (isLoads) {
			return;
		}
		isLoads = true;
		OtherClient.deleteFriend(context, state, myAccid, friendAccid, accessToken, new Client.RequestCallback<Object>() {
			@Override
			public void onSuccess(Object respInfo) {
				isLoads = false;
				DLog.log("成功");
				// The row is found by accId rather than by the clicked position, since the list
				// may have shifted while the request ran. Only the first match is removed.
				for (int i = 0; i < list.size(); i++) {
					if (TextUtils.equals(friendAccid, list.get(i).getAccId())) {
						list.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
			}
			@Override
			public void onStateError(int code, String msg) {
				isLoads = false;
				// With state "30" the error is reported as a failed delete; any other state is
				// reported as a failed ignore.
				if (state.equals("30")) {
					ToastUtil.show("删除好友失败");
				} else {
					ToastUtil.show("忽略申请失败");
				}
				DLog.log("code:" + code + "--msg:" + msg);
			}
			@Override
			public void onNetError(int errorCode) {
				// A network failure only clears the flag and logs, and no message is shown to the
				// user.
				isLoads = false;
				DLog.log("删除好友-服务器出错");
			}
		});
	}

	static final class ViewHolder {
		TextView nameTv;
		TextView contentTv;
		TextView accessTv;
		TextView addTv;
		ImageView iv;
		LinearLayout item;
	}
}
