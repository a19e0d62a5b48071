/*
 * Builds one avatar view for each string item in a dialog list. With activityType 1 the string is
 * an account id that the head view loads. Any other type treats it as an image address for Glide,
 * which shows the group avatar on error.
 */
package com.netease.nim.uikit.contact_selector.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.contact_selector.view.BaseCommuntityListViewAdapter;

public class EvtavelIconDialogAdapter extends BaseCommuntityListViewAdapter<String> {
    private int activityType;

    public EvtavelIconDialogAdapter(Context context, int activityType) {
        super(context);
        this.activityType = activityType;
    }

    @Override
    public View getView(int position) {
        // Inflates a fresh view on every call, so no view is reused.
        View view = View.inflate(mContext, R.layout.item_contact_icon02, null);
        HeadImageView imageView = (HeadImageView) view.findViewById(R.id.headImageView);

        if (activityType == 1) {
            imageView.loadBuddyAvatar(getItem(position));
        } else {
            Glide.with(mContext).load(getItem(position)).error(R.drawable.nim_avatar_group).into(imageView);
        }

        return view;
    }
}
