/*
 * Puts a message's text into the body view through MoonUtil, which receives the application
 * context from NimUIKit, and hooks the shared long-click listener to that view. Subclasses change
 * the text shown by overriding getDisplayText.
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.emoji.MoonUtil;

/**
 * A text message (and any message shown by its text content).
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(), 0);
        // Set on the body view at every bind, since the text view is what the user long-presses.
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
