/*
 * Shows one conversation's messages in a bottom-anchored RecyclerView, backed by the items list it
 * shares with MsgAdapter. The constructor registers SDK observers for incoming messages, status
 * changes and recalls, plus the local clear notice, and then loads the newest page; onDestroy must
 * be called to unregister them. Older pages load when the adapter asks for more, and each query is
 * anchored on the oldest shown message. A long press builds a menu of copy, forward, recall and
 * delete. Forwarding goes through a picker screen whose answer arrives in onActivityResult, which
 * sends the message to each chosen target.
 */
package com.netease.nim.uikit.session.module.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.contact_selector.activity.EvtavelForwardActivity;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat: loads the latest history, older pages when scrolled to the top, shows
 * sent and received messages and their state, and offers copy, forward, recall and delete on a long
 * press.
 */
public class MessageListPanel implements MsgAdapter.EventListener, MessageListPanelHelper.LocalMessageObserver {

    /**
     * Page size for each history query. A full page means older messages may remain; a shorter one
     * means the start of the history was reached.
     */
    private static final int LOAD_MESSAGE_COUNT = 20;
    /**
     * Request code for the forward picker; onActivityResult ignores any other code.
     */
    public static final int REQUEST_CODE_FORWARD = 0x10;

    private final Container container;
    private final RecyclerView messageListView;
    /**
     * Handed to the adapter. Indexes from adapter.indexOf are applied to this list directly, so
     * the code treats the two as one list, oldest message first.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;
    /**
     * The message chosen for forwarding, kept between starting the picker and receiving its
     * result; cleared once it has been sent.
     */
    private IMMessage forwardMessage;

    public MessageListPanel(Container container, View rootView) {
        this.container = container;
        messageListView = (RecyclerView) rootView.findViewById(R.id.nim_message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.activity);
        // Stacking from the end keeps a list shorter than the screen at its bottom.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(container.activity, items);
        adapter.setEventListener(this);
        adapter.setOnFetchMoreListener(new BaseMultiItemFetchLoadAdapter.RequestFetchMoreListener() {
            @Override
            public void onFetchMoreRequested() {
                loadOlder();
            }
        });
        messageListView.setAdapter(adapter);
        registerObservers(true);
        // Observers are registered before the first query, so messages that arrive while it runs
        // are not missed.
        loadLatest();
    }

    public void onDestroy() {
        // Unregisters everything the constructor registered; without this call the SDK and the
        // helper keep calling into this panel.
        registerObservers(false);
    }

    /**
     * The same method adds or removes all four observers, so registering and unregistering stay
     * symmetric.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeRevokeMessage(revokeMessageObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(this, register);
    }

    private void loadLatest() {
        // An empty message with time 0 for this conversation serves as the starting anchor of a
        // backward query.
        IMMessage anchor = MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            return;
                        }
                        // The history is inserted at the front, so any messages the observers
                        // already added stay after it.
                        items.addAll(0, result);
                        adapter.notifyDataSetChanged();
                        // Fetching more is offered only when a full page came back: 20 results
                        // enable it, while 19 or fewer mean there are no older messages.
                        adapter.setFetchMoreEnable(result.size() == LOAD_MESSAGE_COUNT);
                        scrollToBottom();
                    }
                });
    }

    private void loadOlder() {
        // With nothing shown there is no anchor message, so fetching ends.
        if (items.isEmpty()) {
            adapter.fetchMoreEnd();
            return;
        }
        // The oldest shown message is the anchor, so each page continues from where the previous
        // one stopped.
        NIMClient.getService(MsgService.class).queryMessageListEx(items.get(0), QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            adapter.fetchMoreEnd();
                            return;
                        }
                        adapter.fetchMoreComplete(result);
                        // A short page means the history is exhausted; a failed query also ends
                        // fetching rather than retrying.
                        if (result.size() < LOAD_MESSAGE_COUNT) {
                            adapter.fetchMoreEnd();
                        }
                    }
                });
    }

    /**
     * A message just sent from this screen.
     */
    public void onMsgSend(IMMessage message) {
        // Appended at the end to keep the oldest-first order, then scrolled into view.
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    private boolean isMyMessage(IMMessage message) {
        // A message belongs here only when both its session type and its session id match this
        // conversation.
        return message.getSessionType() == container.sessionType && TextUtils.equals(message.getSessionId(), container.account);
    }

    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            boolean added = false;
            for (IMMessage message : messages) {
                // Skips messages of other conversations and any uuid already in the list, so a
                // message already shown is not added twice.
                if (isMyMessage(message) && adapter.indexOf(message.getUuid()) < 0) {
                    items.add(message);
                    added = true;
                }
            }
            if (added) {
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }
    };

    private final Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // A status update replaces the stored message by uuid so the row redraws with the new
            // state; unknown uuids are ignored.
            int index = adapter.indexOf(message.getUuid());
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyItemChanged(index);
            }
        }
    };

    private final Observer<RevokeMsgNotification> revokeMessageObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            // Removes the recalled message by uuid; if it is not shown, removeMessage does
            // nothing.
            adapter.removeMessage(notification.getMessage());
        }
    };

    @Override
    public void onClearMessages(String account) {
        // The helper notifies every open list, so only the list whose account matches clears
        // itself.
        if (TextUtils.equals(account, container.account)) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResendClick(IMMessage message) {
        // The message is marked as sending first, so the row shows progress instead of the failure
        // mark before the SDK resends it.
        message.setStatus(MsgStatusEnum.sending);
        adapter.notifyItemChanged(adapter.indexOf(message.getUuid()));
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    @Override
    public void onMessageLongClick(View view, final IMMessage message) {
        final Activity activity = container.activity;
        final List<String> labels = new ArrayList<>();
        // labels and actions are parallel lists. The dialog's chosen index runs the runnable at
        // the same position, so each label must be added together with its action.
        final List<Runnable> actions = new ArrayList<>();
        if (message.getMsgType() == MsgTypeEnum.text) {
            labels.add(activity.getString(R.string.nim_copy));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
                }
            });
        }
        if (canForward(message)) {
            labels.add(activity.getString(R.string.nim_forward));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    // Stored so that onActivityResult knows which message the picker's answer
                    // refers to.
                    forwardMessage = message;
                    EvtavelForwardActivity.start(activity, 1, message, REQUEST_CODE_FORWARD);
                }
            });
        }
        if (canRevoke(message)) {
            labels.add(activity.getString(R.string.nim_revoke));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    revoke(message);
                }
            });
        }
        // Delete is always offered, as the last item. It removes the message from the local
        // history and from the list.
        labels.add(activity.getString(R.string.nim_delete));
        actions.add(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                adapter.removeMessage(message);
            }
        });
        new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actions.get(which).run();
                    }
                })
                .show();
    }

    private boolean canForward(IMMessage message) {
        // Tips, notifications, and messages still sending or failed are never forwardable. Any
        // other message may still be vetoed by the filter registered with the kit.
        if (message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification
                || message.getStatus() == MsgStatusEnum.sending || message.getStatus() == MsgStatusEnum.fail) {
            return false;
        }
        return NimUIKitImpl.getMsgForwardFilter() == null || !NimUIKitImpl.getMsgForwardFilter().shouldIgnore(message);
    }

    private boolean canRevoke(IMMessage message) {
        // Only the user's own, successfully sent, non-tip messages can be recalled, subject to the
        // registered filter.
        if (message.getDirect() != MsgDirectionEnum.Out || message.getStatus() != MsgStatusEnum.success
                || message.getMsgType() == MsgTypeEnum.tip) {
            return false;
        }
        return NimUIKitImpl.getMsgRevokeFilter() == null || !NimUIKitImpl.getMsgRevokeFilter().shouldIgnore(message);
    }

    private void revoke(IMMessage message) {
        // Only a failure is handled in this callback, with a toast; success needs no action here.
        NIMClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code != ResponseCode.RES_SUCCESS) {
                    Toast.makeText(container.activity, R.string.nim_revoke_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The forward screen's answer: the message goes to each chosen friend (or team), followed by the
     * note the user added, if any.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers to other requests, answers without data, and answers that arrive after the
        // pending message was cleared are all ignored.
        if (requestCode != REQUEST_CODE_FORWARD || data == null || forwardMessage == null) {
            return;
        }
        SessionTypeEnum type;
        // The result code tells whether the targets are accounts or team ids. Any other code drops
        // the answer and keeps forwardMessage.
        if (resultCode == EvtavelForwardActivity.FORWARD_TO_PERSION) {
            type = SessionTypeEnum.P2P;
        } else if (resultCode == EvtavelForwardActivity.FORWARD_TO_TEAM) {
            type = SessionTypeEnum.Team;
        } else {
            return;
        }
        List<String> targets = data.getStringArrayListExtra(EvtavelForwardActivity.RESULT_DATA);
        String note = data.getStringExtra(EvtavelForwardActivity.NEW_MESSAGE_CONTENT);
        if (targets == null) {
            return;
        }
        MsgService msgService = NIMClient.getService(MsgService.class);
        for (String target : targets) {
            // Each target gets its own forward copy, which is sent and, if the target is this
            // conversation, shown here at once.
            IMMessage forward = MessageBuilder.createForwardMessage(forwardMessage, target, type);
            msgService.sendMessage(forward, false);
            showIfHere(forward);
            if (!TextUtils.isEmpty(note)) {
                // Notes to people are built by ChatP2PTool.getFriendMessage; notes to teams are
                // plain text messages.
                IMMessage noteMessage = type == SessionTypeEnum.P2P
                        ? ChatP2PTool.getFriendMessage(target, note)
                        : MessageBuilder.createTextMessage(target, type, note);
                msgService.sendMessage(noteMessage, false);
                showIfHere(noteMessage);
            }
        }
        // Cleared after all targets are done, so a repeated answer cannot send the message again.
        forwardMessage = null;
        Toast.makeText(container.activity, R.string.nim_forward_done, Toast.LENGTH_SHORT).show();
    }

    private void showIfHere(IMMessage message) {
        // Forwards to other conversations are not shown here; only messages whose target and type
        // match this screen are appended.
        if (isMyMessage(message)) {
            onMsgSend(message);
        }
    }
}
