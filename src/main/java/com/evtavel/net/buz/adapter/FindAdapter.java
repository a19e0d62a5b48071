/*
 * Fills find rows with a title, a count, a time and an icon loaded through GlideUtils, using the
 * view lookup that BaseCommonAdapter's ViewHolder provides.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.Find;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.List;

public class FindAdapter extends BaseCommonAdapter<Find> {

    public FindAdapter(Context context, List<Find> lists, int itemLayoutResId) {
        super(context, lists, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, Find entity) {
        holder.setText(R.id.find_title_tv, entity.title);
        holder.setText(R.id.find_count_tv, entity.count);
        holder.setText(R.id.find_time_tv, entity.time);
        // The head image view is fetched by id and passed to GlideUtils along with the adapter's
        // context.
        GlideUtils.glideIcon(mContext, entity.icon, (ImageView) holder.getView(R.id.find_head_iv));
        holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
