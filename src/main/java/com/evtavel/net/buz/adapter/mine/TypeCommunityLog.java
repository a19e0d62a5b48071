/*
 * Binds "community" rows of MeMainActivity's log list in a multi-type RecyclerView adapter.
 * isForViewType picks items whose logType is "community". convert draws the shared top bar through
 * MeLogUtils, then the circle's name, a colored initial badge and the latest moment, and a row tap
 * opens CommuntityShowActivity for the item's logId. The context comes from the static
 * MeMainActivity.instance, and convert reads that activity's mDatas, curNick and targetAccId.
 */
package com.evtavel.net.buz.adapter.mine;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.util.MeLogUtils;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 我的主页--广播圈
 */
public class TypeCommunityLog implements ItemViewDelegate<MeMainLog> {

    private MeMainActivity mContext;
    private MeLogUtils meLogUtils;

    public TypeCommunityLog() {
        // Read once here, so the delegate must be built after MeMainActivity.instance is assigned;
        // otherwise mContext and the MeLogUtils hold null.
        mContext = MeMainActivity.instance;
        meLogUtils = new MeLogUtils(mContext);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_community_attention_log;
    }

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "community".equals(item.logType);
    }

    @Override
    public void convert(ViewHolder holder, final MeMainLog item, final int pos) {
        // The bar is driven from the activity's whole mDatas list and the position, not from this
        // item alone.
        meLogUtils.setBar(holder,mContext.mDatas,pos,mContext.curNick);
        if (item.originalExist == 0) {
            // Listeners are cleared explicitly because holders are recycled: a view bound earlier
            // to another item would otherwise keep that item's click handlers.
            holder.getView(R.id.delete).setOnClickListener(null);
            holder.getConvertView().setOnClickListener(null);
            holder.setText(R.id.textViewName, "");
            holder.setText(R.id.headText, "");
            holder.setText(R.id.textViewCount, "");
            ((GradientDrawable) holder.getView(R.id.headLL).getBackground()).setColor(ContextCompat.getColor(mContext, R.color.blue_1ea1f3));
            // Such rows have their texts cleared, the default color set, and their row and
            // delete click handling removed.
            return;
        }
        holder.setText(R.id.textViewName, !TextUtils.isEmpty(item.name) ? item.name : Tool.getResousString(R.string.default_name));
        //名称设置首字背景颜色
        if (!TextUtils.isEmpty(item.parentIcon)) {
            //官方圈子颜色修改
            final GradientDrawable hBack = (GradientDrawable) holder.getView(R.id.headLL).getBackground();
            // parentIcon is expected as bare hex digits, e.g. "1ea1f3" becomes "#1ea1f3";
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            hBack.setColor(Color.parseColor("#" + item.parentIcon));
        } else {
            //默认圈子颜色修改
            final GradientDrawable hBack = (GradientDrawable) holder.getView(R.id.headLL).getBackground();
            hBack.setColor(ContextCompat.getColor(mContext, R.color.blue_1ea1f3));
        }
        // The initial falls back in order: nFirst, then the first character of name, then the
        // default text. The length check needs at least two characters, so a name such as "A"
        // shows the default text.
        holder.setText(R.id.headText, !TextUtils.isEmpty(item.nFirst) ? item.nFirst : (!TextUtils.isEmpty(item.name) && item.name.length()>1?item.name.substring(0,1):Tool.getResousString(R.string.default_first_text)));
        holder.setText(R.id.textViewCount, !TextUtils.isEmpty(item.lastMoment) ? item.lastMoment : "");
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommuntityShowActivity.start(mContext,item.logId);
            }
        });
        holder.getView(R.id.ll_com_more).setVisibility(View.GONE);
        holder.getView(R.id.ll_com_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeCreateFindActivity.start(mContext, mContext.targetAccId,1,mContext.curNick);
            }
        });
    }
}
