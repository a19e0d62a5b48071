/*
 * Makes one avatar view for each user who liked an item, loading each icon with GlideUtils, for
 * display in a CommuntityListView.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.Favoirte;
import com.evtavel.net.buz.util.GlideUtils;

/**
 * 点赞人头像
 */
public class FavoriteIconAdapter extends BaseCommuntityListViewAdapter<Favoirte> {

    public FavoriteIconAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {
        View view = View.inflate(mContext, R.layout.activity_imoment_detail_gv_item, null);

        ImageView header = (ImageView) view.findViewById(R.id.zan_iv);

        final Favoirte data = getItem(position);

        GlideUtils.glideIcon(mContext, data.icon, header);
        return view;
    }
}
