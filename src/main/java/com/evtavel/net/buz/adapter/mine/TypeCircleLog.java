/*
 * Binds MeMainLog entries whose logType is "circle" into the item_me_log_circle layout, as one
 * delegate of a multi-type RecyclerView list, showing the circle's name, post, member and view
 * counts and its icon. It takes its host from the static MeMainActivity.instance at construction
 * and draws the shared bar through MeLogUtils before anything else. Rows whose original is gone
 * show only that bar.
 */
package com.evtavel.net.buz.adapter.mine;

import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.MeLogUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TypeCircleLog implements ItemViewDelegate<MeMainLog> {

    private MeMainActivity mContext = MeMainActivity.instance;
    private MeLogUtils meLogUtils = new MeLogUtils(mContext);

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "circle".equals(item.logType);
    }

    @Override
    public void convert(ViewHolder helper, final MeMainLog data, final int position) {
        meLogUtils.setBar(helper, mContext.mDatas, position, mContext.curNick);
        if (data.originalExist == 0) {
            // Clears the delete and row listeners left over from a recycled view.
            helper.getView(R.id.delete).setOnClickListener(null);
            helper.getConvertView().setOnClickListener(null);
            return;
        }
        helper.setText(R.id.find_title_tv, data.name);
        helper.setText(R.id.tv_num_tiezi, "帖子：" + data.momentCount);
        helper.setText(R.id.tv_num_mems, "成员：" + data.memCount);
        helper.setText(R.id.tv_num_hot, "人气：" + data.viewCount);

        ImageView headIv = helper.getView(R.id.find_head_iv);
        GlideUtils.glideIcon(mContext, data.parentIcon, headIv);

        // On tap, the row's log is stored on the host as curMeMainLog before the circle page
        // opens. The view count is then raised locally and redrawn at once without waiting for a
        // reload, so for example 12 becomes 13.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.curMeMainLog = data;
                FindOShowActivity.start(mContext, data.logId);
                data.viewCount++;
                helper.setText(R.id.tv_num_hot, "人气：" + data.viewCount);
            }
        });

        // The more link is hidden. Its listener passes 2, along with the target account and nick,
        // to MeCreateFindActivity.
        helper.getView(R.id.ll_com_more).setVisibility(View.GONE);
        helper.getView(R.id.ll_com_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeCreateFindActivity.start(mContext, mContext.targetAccId, 2, mContext.curNick);
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_me_log_circle;
    }
}
