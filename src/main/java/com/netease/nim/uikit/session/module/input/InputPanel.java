/*
 * Builds a chat's input bar from an existing layout and wires it to the conversation held in
 * container. Typing switches between the send button and the "+" button. Send turns the text into
 * a text message for container.account and hands it to the screen's proxy, clearing the field only
 * when the proxy accepts it. Each action gets an item in the actions grid and learns its index and
 * container. Activity results are later routed back to that action by onActivityResult through the
 * same index.
 */
package com.netease.nim.uikit.session.module.input;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * The input bar of a chat: a text field with a send button, and a "+" button that opens the
 * actions (pictures and the like).
 */
public class InputPanel {

    private final Container container;
    /**
     * Their list order fixes each action's index, which the request-code routing in
     * onActivityResult relies on.
     */
    private final List<BaseAction> actions;
    private final EditText messageEditText;
    private final View sendButton;
    private final View moreButton;
    private final ViewGroup actionsLayout;

    public InputPanel(Container container, View rootView, List<BaseAction> actions) {
        this.container = container;
        this.actions = actions;
        messageEditText = (EditText) rootView.findViewById(R.id.nim_message_input);
        sendButton = rootView.findViewById(R.id.nim_message_send);
        moreButton = rootView.findViewById(R.id.nim_message_more);
        actionsLayout = (ViewGroup) rootView.findViewById(R.id.nim_message_actions);

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of whitespace counts as empty, so it never shows the send button.
                boolean hasText = !TextUtils.isEmpty(s.toString().trim());
                sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
                // The "+" button hides while there is text, and stays hidden when there are no
                // actions at all.
                moreButton.setVisibility(hasText || actions.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        // Starts hidden because the field begins empty and the watcher only runs on a change.
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        moreButton.setVisibility(actions.isEmpty() ? View.GONE : View.VISIBLE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsLayout.setVisibility(actionsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text field closes the actions grid.
                if (hasFocus) {
                    collapse();
                }
            }
        });
        initActions();
    }

    private void initActions() {
        LayoutInflater inflater = LayoutInflater.from(container.activity);
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            // The index set here is the one onActivityResult decodes from the request code.
            action.setIndex(i);
            action.setContainer(container);
            View item = inflater.inflate(R.layout.nim_action_item, actionsLayout, false);
            ((ImageView) item.findViewById(R.id.nim_action_icon)).setImageResource(action.getIconResId());
            ((TextView) item.findViewById(R.id.nim_action_title)).setText(action.getTitleId());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grid closes before the action runs, so an action that opens another
                    // screen leaves the bar collapsed.
                    collapse();
                    action.onClick();
                }
            });
            actionsLayout.addView(item);
        }
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // If the proxy refuses the message, the typed text stays in the field and can be sent
        // again.
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    public void collapse() {
        actionsLayout.setVisibility(View.GONE);
    }

    /**
     * Results of activities an action started go back to that action (its place is in the request
     * code's high bits).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bits above the low eight hold the action's index plus one, and the low eight are the
        // action's own code. For 0x0203 the index is 2 - 1 = 1, and action 1 gets 0x03. Codes
        // below 0x100 give index -1 and are ignored, as are indexes past the end of the list.
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
