/*
 * Chat room text item built on MsgViewHolderText, with the sender label routed through
 * ChatRoomViewHolderHelper. It draws the body in white with emoji, links and the inherited click
 * handlers, and turns off the bubble and avatar. Subclasses such as the Guess holder change only
 * getDisplayText.
 */
package com.evtavel.net.buz.live.nim.viewholder;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.live.session.viewholder.MsgViewHolderText;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;

/**
 * 聊天室消息列表项 - 普通文本消息
 */

public class ChatRoomViewHolderText extends MsgViewHolderText {
    @Override
    public void setNameTextView() {
        ChatRoomViewHolderHelper.setNameTextView((ChatRoomMessage) message, nameTextView, nameIconView, context);
    }

    @Override
    protected void bindContentView() {
        // 文本及表情
        TextView bodyTextView = (TextView)findViewById(R.id.nim_message_item_text_body);
        // The stored "screen" value must parse as an int; both branches set white text.
        int isFrom= Integer.parseInt(LocalValue.getSingleString("screen"));
        DLog.log("ChatRoomViewHolderText------------from-----" + isFrom);
        if(isFrom==2){
            bodyTextView.setTextColor(bodyTextView.getContext().getResources().getColor(R.color.white));
        }else{
            bodyTextView.setTextColor(bodyTextView.getContext().getResources().getColor(R.color.white));
        }
        layoutDirection();

        // getDisplayText supplies the text, so a subclass override decides what is shown; emoji
        // codes in it become bottom-aligned image spans.
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(),ImageSpan.ALIGN_BOTTOM);
        // LinkMovementMethod makes link spans in the body clickable.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
        bodyTextView.setOnClickListener(onClickListener);

    }

    private void layoutDirection() {
        TextView bodyTextView = (TextView)findViewById(R.id.nim_message_item_text_body);
        // Adds 6dp of left padding and sets the other three sides to zero.
        bodyTextView.setPadding(ScreenUtil.dip2px(6),0,0,0);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
