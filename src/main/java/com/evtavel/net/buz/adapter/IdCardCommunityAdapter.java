/*
 * RecyclerView adapter that shows each CommunityBean as one text badge holding its nFirst text,
 * colored from the bean's icon field.
 */
package com.evtavel.net.buz.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.util.Tool;

/**
 * 身份认证
 */
public class IdCardCommunityAdapter extends BaseRecycleViewAdapter<CommunityBean> {

    @Override
    public int getItemCount() {
        // datas comes from the base adapter and supplies both the count and the bound items.
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_idcard_community, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolder recycleViewHolder = (RecycleViewHolder) holder;
        CommunityBean community = datas.get(position);
        // icon holds a hex color without '#'. For example, "ff8800" becomes "#ff8800", and an
        // empty icon falls back to a fixed green; Color.parseColor throws IllegalArgumentException
        // on a malformed string.
        String colorStr = Tool.isEmptyStr(community.icon) ? "78d97a" : community.icon;
        recycleViewHolder.tv.setBackgroundColor(Color.parseColor("#" + colorStr));
        recycleViewHolder.tv.setText(community.nFirst);
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public RecycleViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.first_tv);
        }
    }
}
