/*
 * Builds one line per pinned community post as "#nick#title" and forwards taps, with the row
 * position, to the owning list's item-click listener.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.CommunityTopMoment;

public class TopPostAdapter extends BaseCommuntityListViewAdapter<CommunityTopMoment> {

    public TopPostAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position) {
        View contentView = View.inflate(mContext, R.layout.item_top_post, null);
        TextView textView = (TextView) contentView.findViewById(R.id.textTopPost);
        final CommunityTopMoment topMoment = getItem(position);
        String title = "";
        // The title falls back in order: title, then content, then the picture count. For example,
        // an empty title and empty content with picsCount 3 gives "#nick#3张图片".
        if (TextUtils.isEmpty(topMoment.title)) {
            if (!TextUtils.isEmpty(topMoment.content))
                title = topMoment.content;
            else
                title = topMoment.picsCount + "张图片";
        } else
            title = topMoment.title;
        textView.setText("#" + topMoment.nick + "#" + title);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the listener registered on mListview and passes the adapter
                // position, not a view.
                mListview.getOnItemClickListener().onItemClick(position);
            }
        });
        return contentView;
    }
}
