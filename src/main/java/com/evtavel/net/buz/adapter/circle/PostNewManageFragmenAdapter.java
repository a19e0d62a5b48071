/*
 * Shows a list of posts in a ListView, reusing the card layout from the post feed with the map
 * icon and address hidden and a different divider line shown. Each bind fills the avatar, gender,
 * age, relation list, pictures, name, time and plain content text, with no price or highlighting.
 * Avatar taps open the author's profile. Dot taps pass the bound position to the AdapterListener.
 * Item taps open the post detail through IMomentDetailActivity.start2 with the post's own
 * parentName and cityId.
 */
package com.evtavel.net.buz.adapter.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class PostNewManageFragmenAdapter extends BaseListViewAdapter<CircleDetailInfo> {

    private BaseActivity mActivity;
    private AdapterListener listener;

    public PostNewManageFragmenAdapter(BaseActivity activity, AdapterListener listener) {
        mActivity = activity;
        this.listener = listener;
    }

    @Override
    public Object createViewHolder(View convertView, int Type) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, final int position, final CircleDetailInfo info) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        // The avatar is loaded through UITool.setIcon using the post's icon.
        UITool.setIcon(info.icon, mViewHolder.headiv);
        mViewHolder.headiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(mActivity, info.accId);
            }
        });
        UITool.setGender(info.gender,mViewHolder.ivGender);
        UITool.setAgeColor(info.generation,mViewHolder.tvAge);
        UITool.setRelation(info.relation,mViewHolder.circleRelationAdapter);
        // The relation list and picture grid are hidden when empty, the same way the post feed
        // handles them.
        UITool.setViewGoneOrVisible(!Tool.isEmptyList(info.relation),mViewHolder.communtityListView);
        UITool.setViewGoneOrVisible(info.picsCount!=0,mViewHolder.newMultiImageView);
        mViewHolder.newMultiImageView.setList(info.picsMatrix,info.picsCount);
        UITool.setName(info.nick, mViewHolder.nametv);
        UITool.setName(info.timeCreate, mViewHolder.timetv);
        // Content is shown as plain text and hidden when empty.
        mViewHolder.contentTv.setText(info.content);
        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.content),mViewHolder.contentTv);
        mViewHolder.dotBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. ListView rebinds reused rows, so each
                // view's handler carries the position of its current item.
                listener.onclickItem(position);
            }
        });
        mViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant 10 is passed as the first argument to start2 along with the post's
                // own ids, and nothing else comes from the adapter.
                IMomentDetailActivity.start2(mActivity,10,info.mid, info.parentType,info.parentName,info.cityId);
            }
        });
    }

    @Override
    public int getItemLayoutId(int Type) {
        return R.layout.item_card_new;
    }

    /**
     * Fields are looked up once per inflated row and reused on every rebind.
     */
    class ViewHolder {
        View item;
        View momentBody;
        ImageView headiv;
        TextView nametv;
        TextView tvFrom;
        ImageView ivGender;
        TextView tvAge;
        View dotBody;
        CommuntityListView communtityListView;
        CircleRelationAdapter circleRelationAdapter;
        TextView contentTv;
        NewMultiImageView newMultiImageView;
        TextView timetv;

        public ViewHolder(View view) {
            item = view.findViewById(R.id.item);
            momentBody = view.findViewById(R.id.momentBody);
            headiv = (ImageView) view.findViewById(R.id.head_iv);
            nametv = (TextView) view.findViewById(R.id.name_tv);
            tvFrom = (TextView) view.findViewById(R.id.tv_from);
            ivGender = (ImageView) view.findViewById(R.id.ivGender);
            tvAge = (TextView) view.findViewById(R.id.tvAge);
            dotBody = view.findViewById(R.id.dotBody);
            communtityListView = (CommuntityListView) view.findViewById(R.id.content_tv);
            circleRelationAdapter = new CircleRelationAdapter(view.getContext());
            communtityListView.setAdapter(circleRelationAdapter);
            contentTv = (TextView) view.findViewById(R.id.contentTv);
            newMultiImageView = (NewMultiImageView) view.findViewById(R.id.newMultiImageView);
            // This list never shows locations, so the map icon and address are hidden once when
            // the holder is created.
            view. findViewById(R.id.ivMap).setVisibility(View.GONE);
            view.findViewById(R.id.tvAdress).setVisibility(View.GONE);
            timetv = (TextView) view.findViewById(R.id.time_tv);
            // Swaps the layout's dividers: line20 is hidden and line10 is shown for this list.
            view.findViewById(R.id.line20).setVisibility(View.GONE);
            view.findViewById(R.id.line10).setVisibility(View.VISIBLE);
        }
    }

}
