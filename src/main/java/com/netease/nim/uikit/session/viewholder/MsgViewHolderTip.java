/*
 * Shows a message's content as plain text in a tip layout, without the emoji handling that the
 * text holder applies.
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A tip: a grey centred line (such as a recall notice), no avatar and no bubble.
 */
public class MsgViewHolderTip extends MsgViewHolderBase {

    private TextView tipTextView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tip;
    }

    @Override
    protected void inflateContentView() {
        tipTextView = findViewById(R.id.message_item_tip_text);
    }

    @Override
    protected void bindContentView() {
        tipTextView.setText(message.getContent());
    }

    /**
     * True for every tip; this is the flag the base class reads to lay the item out as a middle
     * item.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
