/*
 * View holder for a message whose content layout is item_hormessage. It finds the image, title and
 * content views, and when bound it casts the message's attachment to QueryAttachment and keeps it
 * in a field.
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.extension.QueryAttachment;

public class MsgZdyMessage extends MsgViewHolderBase{
	public MsgZdyMessage(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	private TextView tvContent;
	private TextView tvTitle;
	private ImageView image;
	private QueryAttachment attachment;

	@Override
	protected int getContentResId() {
		return R.layout.item_hormessage;
	}

	@Override
	protected void inflateContentView() {
		image = findViewById(R.id.image);
		tvTitle = findViewById(R.id.tv_title);
		tvContent = findViewById(R.id.tv_content);
	}

	@Override
	protected void bindContentView() {
			// The cast throws ClassCastException for any other attachment type, so only messages
			// carrying a QueryAttachment may be bound here.
			attachment = (QueryAttachment) message.getAttachment();
	}
}
