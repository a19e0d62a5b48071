/*
 * Lists friend statistics rows, each pairing a company name with a count followed by the 人 suffix.
 * getView inflates the item layout only when no recycled view is passed in. It stores a holder in
 * the view's tag, so later calls reuse the text views already looked up. The constructor replaces
 * the initial empty list with the caller's list, so the adapter reads that list directly.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.FriendStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 常搭讪的好友分析
 */

public class MyGoodFriendAdapter extends BaseAdapter {
    private Context context;
    private List<FriendStatistics.StatisticsType> list = new ArrayList<>();

    public MyGoodFriendAdapter(Context context, List<FriendStatistics.StatisticsType> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place and not the item itself.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_my_good_friend_item, null);
            holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            holder.numTv = (TextView)view.findViewById(R.id.num_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Concatenating with an empty string turns the field into text whatever its type, and a
        // null reference shows as the text "null" rather than throwing.
        holder.nameTv.setText(""+list.get(i).company);
        // A count of 12 shows as "12人".
        holder.numTv.setText(list.get(i).c+"人");


        return view;
    }

    static final class ViewHolder{
        TextView nameTv;
        TextView numTv;
        LinearLayout item;
    }
}
