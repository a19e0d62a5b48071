/*
 * Lists members with their name and avatar, and shows a selection mark on every row only when the
 * flag passed at construction is "1".
 */
package com.evtavel.net.buz.adapter.Function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.MemberList;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.List;

public class MemberManagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<MemberList> list;
    private String xuan;//为"1"时显示选择标记

    public MemberManagerAdapter(Context mContext, List<MemberList> list, String xuan) {
        this.mContext = mContext;
        this.list = list;
        this.xuan = xuan;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (list == null) {
            return 0;
        }
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        TextView name;
        ImageView icon;
        ImageView mark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        MemberList list = this.list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            //加载条目
            convertView = View.inflate(mContext, R.layout.activity_invite_members_item, null);
            //成员名称
            holder.name = (TextView) convertView.findViewById(R.id.tv_comm_item_name);
            // Hidden once at inflation; no bind step shows it again.
            convertView.findViewById(R.id.tv_comm_item_counts).setVisibility(View.GONE);
            //成员头像
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_comm_item_icon);
            holder.mark = (ImageView) convertView.findViewById(R.id.iv_mark);
            // Visibility is set only when a row is inflated; xuan never changes after
            // construction, so recycled rows keep the right state.
            if (xuan.equals("1")) {
                holder.mark.setVisibility(View.VISIBLE);
            } else {
                holder.mark.setVisibility(View.GONE);
            }
            //将额外的数据绑定到View身上
            convertView.setTag(holder);
        }
        // Name and avatar are rebound on every call because a recycled row still shows its
        // previous member.
        holder = (ViewHolder) convertView.getTag();
        holder.name.setText(list.nick);//成员名称
        GlideUtils.glideIcon(mContext, list.icon, holder.icon);//成员图片
        return convertView;
    }
}
