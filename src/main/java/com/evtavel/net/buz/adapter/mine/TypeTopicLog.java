/*
 * Renders feed entries whose logType is "topic" as a card with title, descriptive text and icon,
 * after MeLogUtils draws the shared header bar. Rows whose original no longer exists stop after
 * the bar. Tapping a row stores the entry on the activity as curMeMainLog and opens the topic
 * detail for its parentId.
 */
package com.evtavel.net.buz.adapter.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.MeLogUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 主page-话题
 */
public class TypeTopicLog implements ItemViewDelegate<MeMainLog> {

    /**
     * Taken from the static instance when the delegate is created, so later rows keep using that
     * activity.
     */
    private MeMainActivity mContext = MeMainActivity.instance;
    private MeLogUtils meLogUtils = new MeLogUtils(mContext);

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fragment_find_item_log;
    }

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "topic".equals(item.logType);
    }

    @Override
    public void convert(ViewHolder holder, final MeMainLog item, int position) {
        meLogUtils.setBar(holder, mContext.mDatas, position, mContext.curNick);
        // Only the bar is drawn for a removed original. The recycled delete and row listeners are dropped.
        if (item.originalExist == 0) {
            holder.getView(R.id.delete).setOnClickListener(null);
            holder.getConvertView().setOnClickListener(null);
            return;
        }
        holder.setText(R.id.find_title_tv, item.name);
        String intro = "";
        // The topic's intro is preferred; when it is null or empty, the last moment is shown
        // instead, so intro "" with lastMoment "hi" shows "hi".
        intro = !TextUtils.isEmpty(item.intro) ? item.intro : item.lastMoment;
        holder.setText(R.id.find_count_tv, intro);
        ImageView imageV = (ImageView) holder.getView(R.id.find_head_iv);
        GlideUtils.glideIcon(mContext, item.icon, imageV);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity holds the tapped entry before the detail screen starts.
                mContext.curMeMainLog = item;
                TopicDetailActivity.start(mContext, item.parentId);
            }
        });//item
        // The section starts out hidden, yet its listener opens MeCreateFindActivity for the
        // viewed profile with 3 and the current nick.
        holder.getView(R.id.ll_com_more).setVisibility(View.GONE);
        holder.getView(R.id.ll_com_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeCreateFindActivity.start(mContext, mContext.targetAccId, 3, mContext.curNick);
            }
        });
    }
}
