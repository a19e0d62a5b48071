/*
 * Shows the comments on one parent item as list rows, each with the commenter's avatar, nick,
 * gender icon, relation tags and comment text. All rows share a single Ups object describing the
 * parent. Because of that, the reply button and a tap on the row both route by ups.parentType to
 * the same detail screen, while a tap on the avatar opens the commenter's own page. Views are
 * recycled through a ViewHolder that also owns the row's CircleRelationAdapter.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.mine.Ups;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private List<MyComment> list = new ArrayList<>();
    private Activity mContext;
    /**
     * Describes the parent item the comments belong to, and the constructor replaces this default
     * with the caller's Ups. Only parentType, id, parentId, mid, parentName and cityId are read
     * from it.
     */
    private Ups ups = new Ups();

    public CommentListAdapter(Activity mContext, List<MyComment> list,Ups ups) {
        this.mContext = mContext;
        this.list = list;
        this.ups = ups;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(final int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final MyComment data = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.comment_list_item, null);
            holder = new ViewHolder();
            holder.headiv = (RoundedImageView) convertView.findViewById(R.id.head_iv);
            holder.nametv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.ivGender = (ImageView) convertView.findViewById(R.id.ivGender);
            holder.communtityListView = (CommuntityListView) convertView.findViewById(R.id.content_tv);
            holder.tvreply = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.dotBody = (LinearLayout) convertView.findViewById(R.id.dotBody);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.tvcomment = (TextView) convertView.findViewById(R.id.tv_comment);
            // The relation adapter is created once per inflated view and kept in the holder, so
            // later binds only swap its data rather than rebuilding it.
            holder.circleRelationAdapter = new CircleRelationAdapter(convertView.getContext());
            holder.communtityListView.setAdapter(holder.circleRelationAdapter);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        String str = String.valueOf(data.gender);
        if (!TextUtils.isEmpty(str) || str != null)
            UITool.setGender(str, holder.ivGender);
        else holder.ivGender.setVisibility(View.GONE);

        holder.tvcomment.setText(data.content);

        holder.nametv.setText(!TextUtils.isEmpty(data.nick) ? data.nick : "");

        // Setting the data and then notifying the reused adapter replaces whatever tags the
        // recycled view showed before.
        holder.circleRelationAdapter.setDatas(data.relation);
        holder.circleRelationAdapter.notifyDataSetChanged();

        GlideUtils.glideIcon(mContext, data.icon, holder.headiv);

        holder.headiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile of the commenter by account id, not that of the parent's
                // author.
                MeMainActivity.start(mContext, data.accId);
            }
        });

        holder.tvreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A parentType of "houseWant" opens the rent listing with ups.id and the
                // commenter's accId. "activity" opens the activity detail by ups.parentId, and any
                // other type opens the moment detail with ups.mid, parentName and cityId. For
                // example, with "activity" the tapped comment makes no difference to where the
                // user lands.
                if (ups.parentType.equals("houseWant")) {
                    RentListDetailActivity.start(mContext, ups.id, ups.parentType, data.accId, true);
                } else if (ups.parentType.equals("activity")) {
                    FuncDetailActivity.start(mContext, ups.parentId);
                } else {
                    IMomentDetailActivity.start3(mContext, ups.mid, ups.parentType, ups.parentName, ups.cityId);
                }
            }
        });
        // The whole row uses the same routing as the reply button, so tapping either one leads to
        // the same screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ups.parentType.equals("houseWant")) {
                    RentListDetailActivity.start(mContext, ups.id, ups.parentType, data.accId, true);
                } else if (ups.parentType.equals("activity")) {
                    FuncDetailActivity.start(mContext, ups.parentId);
                } else {
                    IMomentDetailActivity.start3(mContext, ups.mid, ups.parentType, ups.parentName, ups.cityId);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RoundedImageView headiv;
        TextView nametv;
        LinearLayout dotBody;
        CircleRelationAdapter circleRelationAdapter;

        TextView tvAge,tvcomment;

        LinearLayout item;

        CommuntityListView communtityListView;

        TextView tvreply;
        ImageView ivGender;
    }
}
