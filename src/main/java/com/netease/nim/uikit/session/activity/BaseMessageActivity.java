/*
 * Shared chat screen for one-to-one and group chats. onCreate reads the session id from the
 * intent, builds the title bar, applies the customization's buttons and background, then creates
 * the message list and input panels around a Container that names this activity as the proxy.
 * Messages from the input bar and actions come back through sendMessage, which lets the subclass
 * stamp them, sends them through the SDK and adds them to the list. Activity results are passed on
 * to both panels and to the customization.
 */
package com.netease.nim.uikit.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nim.uikit.session.module.list.MessageListPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * A chat screen: title bar with the customization's buttons, the message list and the input bar.
 * Opening it marks the conversation read.
 */
public abstract class BaseMessageActivity extends UI implements ModuleProxy {

    protected static final String EXTRA_ACCOUNT = "account";

    /**
     * The account of the chat partner or the team id, both read from EXTRA_ACCOUNT.
     */
    protected String sessionId;
    /**
     * Subclasses must assign this before calling super.onCreate, because onCreate reads it for
     * buttons and background; null leaves both at their defaults.
     */
    protected SessionCustomization customization;
    private MessageListPanel messageListPanel;
    private InputPanel inputPanel;

    protected abstract SessionTypeEnum getSessionType();

    protected abstract String getTitleText();

    protected abstract List<BaseAction> getActionList();

    /**
     * Fills in what this kind of chat puts on every message before it is sent.
     */
    protected void beforeSend(IMMessage message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);

        ((TextView) findViewById(R.id.nim_title)).setText(getTitleText());
        findViewById(R.id.nim_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A customization without buttons still applies its background colour.
        if (customization != null) {
            addOptionButtons();
            if (customization.backgroundColor != 0) {
                findViewById(R.id.nim_message_list).setBackgroundColor(customization.backgroundColor);
            }
        }

        View root = findViewById(android.R.id.content);
        // This activity is the proxy, so actions and the input panel send through sendMessage
        // below.
        Container container = new Container(this, sessionId, getSessionType(), this);
        messageListPanel = new MessageListPanel(container, root);
        // getActionList is called once here, so any fields it reads must already be set when
        // super.onCreate runs.
        inputPanel = new InputPanel(container, root, getActionList());
    }

    private void addOptionButtons() {
        if (customization.buttons == null) {
            return;
        }
        LinearLayout options = (LinearLayout) findViewById(R.id.nim_title_options);
        for (final SessionCustomization.OptionsButton button : customization.buttons) {
            // Inflated without attaching, then added explicitly, so each button keeps the layout's
            // parameters.
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.nim_title_option_item, options, false);
            view.setText(button.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the button this activity, the tapped view and the session id.
                    button.onClick(BaseMessageActivity.this, v, sessionId);
                }
            });
            options.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so messages that arrived while the screen was hidden
        // are marked read too.
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, getSessionType());
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // A message with empty text and no attachment is refused with false and never sent.
        if (TextUtils.isEmpty(message.getContent()) && message.getAttachment() == null) {
            return false;
        }
        // Subclass stamping happens before the SDK send so the added data goes with the message.
        beforeSend(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // Shows the message in the list right after handing it to the SDK, without waiting for the
        // send result.
        messageListPanel.onMsgSend(message);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all receivers; each decides by request code whether it is its own.
        messageListPanel.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
    }
}
