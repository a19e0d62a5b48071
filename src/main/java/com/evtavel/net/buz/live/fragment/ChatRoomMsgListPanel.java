/*
 * Chat message list for one chat room: while registered, it receives every incoming chat-room
 * message and keeps only those whose session id matches roomId. Text and guess messages are
 * appended to a RecyclerView, and custom and notification messages are passed to the
 * ExtraDelegate. The user's own messages are appended by onMsgSend. Each panel registers its
 * observer as soon as it is constructed, and onDestroy must be called to unregister it.
 */
package com.evtavel.net.buz.live.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.live.nim.session.extension.GuessAttachment;
import com.evtavel.net.buz.live.nim.viewholder.ChatRoomMsgViewHolderGuess;
import com.evtavel.net.buz.live.nim.viewholder.ChatRoomViewHolderText;
import com.evtavel.net.buz.live.session.viewholder.MsgViewHolderText;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天消息列表：接收本聊天室的消息，文本和猜拳消息显示在列表里；自定义消息和通知交给 ExtraDelegate。
 * 自己发出的消息由 onMsgSend 加入。
 */
public class ChatRoomMsgListPanel {

    /**
     * Implemented by LiveRoomActivity: custom and notification messages go to
     * onReceivedCustomAttachment, and taps on any listed message go to onMessageClick.
     */
    public interface ExtraDelegate {
        void onReceivedCustomAttachment(ChatRoomMessage message);

        void onMessageClick(IMMessage message);
    }

    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_GUESS = 1;

    private final Context context;
    private final String roomId;
    private final RecyclerView messageListView;
    private final List<ChatRoomMessage> items = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter();
    private ExtraDelegate extraDelegate;

    public ChatRoomMsgListPanel(Context context, View rootView, String roomId) {
        this.context = context;
        this.roomId = roomId;
        messageListView = (RecyclerView) rootView.findViewById(R.id.live_chat_room_message_list);
        messageListView.setLayoutManager(new LinearLayoutManager(context));
        messageListView.setAdapter(adapter);
        // incomingMessageObserver is declared below, but field initializers run before the
        // constructor body, so it is already set here.
        registerObservers(true);
    }

    public void setExtraDelegate(ExtraDelegate extraDelegate) {
        this.extraDelegate = extraDelegate;
    }

    public void onMsgSend(ChatRoomMessage message) {
        addMessage(message);
    }

    public void onDestroy() {
        registerObservers(false);
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                // The observer sees messages from every chat room, so messages from other rooms
                // are skipped by session id.
                if (!roomId.equals(message.getSessionId())) {
                    continue;
                }
                // A message can take both paths: a custom message with a GuessAttachment is listed
                // and also handed to the delegate, a custom like message or a notification only
                // reaches the delegate, and text is only listed.
                if (isShownInList(message)) {
                    addMessage(message);
                }
                if ((message.getMsgType() == MsgTypeEnum.custom || message.getMsgType() == MsgTypeEnum.notification)
                        && extraDelegate != null) {
                    extraDelegate.onReceivedCustomAttachment(message);
                }
            }
        }
    };

    private static boolean isShownInList(ChatRoomMessage message) {
        return message.getMsgType() == MsgTypeEnum.text
                || (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof GuessAttachment);
    }

    private void addMessage(ChatRoomMessage message) {
        items.add(message);
        // Inserting only the last row and scrolling to it keeps the newest message in view; with 5
        // items, row 4 is added and shown.
        adapter.notifyItemInserted(items.size() - 1);
        messageListView.scrollToPosition(items.size() - 1);
    }

    private class MsgAdapter extends RecyclerView.Adapter<MsgItemHolder> {

        @Override
        public int getItemViewType(int position) {
            // Text messages carry no GuessAttachment, so they fall to the text view type.
            return items.get(position).getAttachment() instanceof GuessAttachment ? VIEW_TYPE_GUESS : VIEW_TYPE_TEXT;
        }

        @Override
        public MsgItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both holder kinds are used through their common MsgViewHolderText type, which builds
            // the row view and binds a message.
            MsgViewHolderText holder = viewType == VIEW_TYPE_GUESS ? new ChatRoomMsgViewHolderGuess() : new ChatRoomViewHolderText();
            return new MsgItemHolder(holder, holder.createView(context, parent));
        }

        @Override
        public void onBindViewHolder(MsgItemHolder holder, int position) {
            final ChatRoomMessage message = items.get(position);
            // Set on every bind because rows are recycled, and the listener must carry the message
            // now at this position; the delegate is checked at tap time because it may be set
            // after binding.
            holder.msgHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (extraDelegate != null) {
                        extraDelegate.onMessageClick(message);
                    }
                }
            });
            holder.msgHolder.bind(message);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class MsgItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderText msgHolder;

        MsgItemHolder(MsgViewHolderText msgHolder, View itemView) {
            super(itemView);
            this.msgHolder = msgHolder;
        }
    }
}
