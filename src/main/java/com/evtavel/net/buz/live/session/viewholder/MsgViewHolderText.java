/*
 * createView must run first, since bind uses the views and context it sets. bind then sets the
 * name, avatar, bubble and body in that order. The click listeners are read only when the body is
 * bound, so they must be set before bind to take effect.
 */
package com.evtavel.net.buz.live.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.GlideUtils;

/**
 * 直播间消息列表的一行文本消息：头像、发送人和文字。子类可改写昵称、正文和是否显示气泡、头像。
 */
public class MsgViewHolderText {

    protected Context context;
    protected IMMessage message;
    protected View view;
    protected TextView nameTextView;
    protected ImageView nameIconView;
    protected View.OnClickListener onClickListener;
    protected View.OnLongClickListener longClickListener;

    private ImageView headImageView;
    private View contentView;

    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.live_chat_room_message_item, parent, false);
        headImageView = (ImageView) view.findViewById(R.id.live_msg_head);
        contentView = view.findViewById(R.id.live_msg_content);
        nameTextView = (TextView) view.findViewById(R.id.live_msg_name);
        nameIconView = (ImageView) view.findViewById(R.id.live_msg_name_icon);
        return view;
    }

    public void bind(IMMessage message) {
        this.message = message;
        setNameTextView();
        if (isShowHeadImage()) {
            headImageView.setVisibility(View.VISIBLE);
            String avatar = null;
            // Only chat-room messages with an extension carry a sender avatar; other messages pass
            // a null URL to the image loader.
            if (message instanceof ChatRoomMessage && ((ChatRoomMessage) message).getChatRoomMessageExtension() != null) {
                avatar = ((ChatRoomMessage) message).getChatRoomMessageExtension().getSenderAvatar();
            }
            GlideUtils.glideIcon(context, avatar, headImageView);
        } else {
            headImageView.setVisibility(View.GONE);
        }
        if (isShowBubble()) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.parseColor("#33000000"));
            // This is 8 dp converted to pixels: at density 3 the radius is 24 px.
            bubble.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
            contentView.setBackground(bubble);
        } else {
            // Both branches set the background, so a bind leaves no bubble behind from an earlier
            // bind on the same row.
            contentView.setBackground(null);
        }
        bindContentView();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Public and called from bind, so a subclass override also changes the name that bind shows.
     */
    public void setNameTextView() {
        nameTextView.setText(message.getFromNick() + ":");
    }

    protected void bindContentView() {
        // Looked up within this row's inflated view through the findViewById below, not within the
        // whole screen.
        TextView bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        bodyTextView.setText(getDisplayText());
        bodyTextView.setOnLongClickListener(longClickListener);
        bodyTextView.setOnClickListener(onClickListener);
    }

    /**
     * Returns the message's raw content; subclasses override it to show other text.
     */
    protected String getDisplayText() {
        return message.getContent();
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }
}
