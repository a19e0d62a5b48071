/*
 * Lists label statistics, each row showing a tag and its count with the 人 suffix, using the same
 * item layout as the friend statistics list. The constructor passes the context and list to
 * EvtaVelBaseAdapter, and getView reads them back through ctx and data.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.FriendStatistics;

import java.util.List;

/**
 * 标签分析
 */

public class MyLabelAdapter extends EvtaVelBaseAdapter<FriendStatistics.LabelTag> {
    
    public MyLabelAdapter(Context ctx, List<FriendStatistics.LabelTag> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The layout is inflated only when no recycled view is passed in, and the holder kept in
        // the tag saves the view lookups on reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(ctx).inflate(R.layout.activity_my_good_friend_item, null);
            holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            holder.numTv = (TextView)view.findViewById(R.id.num_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        FriendStatistics.LabelTag bean = data.get(i);
        holder.nameTv.setText(bean.tag);
        // A count of 12 shows as "12人".
        holder.numTv.setText(bean.c+"人");

        return view;
    }

    static final class ViewHolder{
        TextView nameTv;
        TextView numTv;
    }
}
