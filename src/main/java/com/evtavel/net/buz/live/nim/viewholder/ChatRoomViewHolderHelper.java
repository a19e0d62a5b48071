/*
 * Sets the sender label on chat room items, checking sources in order. First comes push content
 * starting with "$user:", then the host label for the stored creator account. Next is the sender
 * nick from the message extension, then the cached user name. Afterwards an anchorStatus of "0" or
 * "1" in the remote extension replaces whichever label was chosen.
 */
package com.evtavel.net.buz.live.nim.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.Map;

public class ChatRoomViewHolderHelper {

	public static void setNameTextView(ChatRoomMessage message, TextView nameTextView, ImageView nameIconView, Context mContext) {
		if (message.getMsgType() == MsgTypeEnum.notification) {
			return;
		}
		// The stored "screen" value must be numeric or parseInt throws; isFrom only selects
		// between color branches and is logged.
		int isFrom= Integer.parseInt(LocalValue.getSingleString("screen"));
		if(message.getPushContent()!=null && message.getPushContent().startsWith("$user:")){
			// Every occurrence of "$user:" is removed, so push content "$user:abc" gives the label
			// "abc:".
			nameTextView.setText(message.getPushContent().replace("$user:","")+":");
			if(isFrom==2){
				nameTextView.setTextColor(mContext.getResources().getColor(R.color.red_DE4C4C));
			}else{
				nameTextView.setTextColor(mContext.getResources().getColor(R.color.red_DE4C4C));
			}
		}else {
			String creator=LocalValue.getSingleString("chatCreatId");
			DLog.log(creator+"-------------------ddddddddddddd");
			// A message whose sender matches the stored chatCreatId gets the host label "主播:"
			// instead of a nick.
			if(message.getFromAccount().equals(creator)){
				nameTextView.setText("主播:");
			}else{
				if (message.getChatRoomMessageExtension() != null) {
					nameTextView.setText(message.getChatRoomMessageExtension().getSenderNick() + ":");
					DLog.log(message.getChatRoomMessageExtension().getSenderNick()+"--------------ChatRoomViewHolderHelper");
				} else {
					nameTextView.setText(NimUserInfoCache.getInstance().getUserName(message.getFromAccount()) + ":");
				}
			}

			// text color
			if (isFrom == 2) {
				if(message.getFromAccount().equals(UserInfoValue.getMyAccId())){//主播
					nameTextView.setTextColor(mContext.getResources().getColor(R.color.red_DE4C4C));
				}else{//观众
					nameTextView.setTextColor(mContext.getResources().getColor(R.color.red_DE4C4C));
				}
			} else {
				nameTextView.setTextColor(mContext.getResources().getColor(R.color.red_DE4C4C));
			}
		}

		DLog.log("ChatRoomViewHolderHelper------------from-----" + isFrom);
		Map<String,Object> rexts= message.getRemoteExtension();
		if(rexts!=null){
			// The value is cast to String, so a non-string anchorStatus throws. For "0" or "1" the
			// label becomes "主播" with no trailing colon, even over a "$user:" name.
			if(!Tool.isEmptyStr((String) rexts.get("anchorStatus")) && (rexts.get("anchorStatus").equals("1")||rexts.get("anchorStatus").equals("0"))){
				nameTextView.setText("主播");
				DLog.log(nameTextView.getText().toString()+"---------主播-----ChatRoomViewHolderHelper");
			}
		}
		nameTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each path through here hides the icon; a present "type" value must be an Integer for the
	 * cast.
	 */
	private static void setNameIconView(ChatRoomMessage message, ImageView nameIconView) {
		Map<String, Object> ext = message.getRemoteExtension();
		if (ext == null || !ext.containsKey("type")) {
			nameIconView.setVisibility(View.GONE);
			return;
		}
		MemberType type = MemberType.typeOfValue((Integer) ext.get("type"));
		switch (type) {
			case CREATOR:
				nameIconView.setVisibility(View.GONE);
				break;
			case MANAGER:
				nameIconView.setVisibility(View.GONE);
				break;
			case NORMAL:
				nameIconView.setVisibility(View.GONE);
				break;
			default:
				nameIconView.setVisibility(View.GONE);
				break;
		}
	}
}
