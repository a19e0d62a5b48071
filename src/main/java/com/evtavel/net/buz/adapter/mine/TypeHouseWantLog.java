/*
 * Binds "houseWant" rows in the log list of MeMainActivity or another Activity passed in. convert
 * fills the poster's nick, avatar, time, info, price and description, and maps houseType2 to a
 * label. A tap opens RentListDetailActivity with the item's id, parentType and accId. The shared
 * bar through MeLogUtils is drawn only when the host is MeMainActivity.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.MeLogUtils;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 我的主页--找房子
 */
public class TypeHouseWantLog implements ItemViewDelegate<MeMainLog> {

    private Activity mContext;
    private MeLogUtils meLogUtils;

    public TypeHouseWantLog(Activity mContext) {
        this.mContext = mContext;
        meLogUtils = new MeLogUtils(this.mContext);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.activity_rent_list_item_log;
    }

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "houseWant".equals(item.logType);
    }

    @Override
    public void convert(ViewHolder holder, final MeMainLog item, int pos) {
        // setBar reads mDatas and curNick, which only MeMainActivity holds, so other hosts skip
        // the bar.
        if(mContext instanceof MeMainActivity){
            meLogUtils.setBar(holder,((MeMainActivity)mContext).mDatas,pos,((MeMainActivity)mContext).curNick);
        }

        holder.setText(R.id.time_tv, item.timeCreate);
        holder.setText(R.id.title_tv, item.nick);
        holder.setText(R.id.address_tv, item.info);
        // The same placeholder is used while loading and after a failed load, so a missing icon
        // shows the default avatar.
        GlideUtils.loadImageViewLoding(mContext, item.icon, (ImageView) holder.getView(R.id.head_iv), R.mipmap.house_morentouxiang, R.mipmap.house_morentouxiang);
        // Maps houseType2 codes to fixed labels. "301" shows item.houseRoom instead, and unknown
        // codes clear the text. If houseType2 is empty, name_tv is cleared as well.
        if (!Tool.isEmptyStr(item.houseType2)) {
            if (item.houseType2.equals("301")) {
                holder.setText(R.id.name_tv, item.houseRoom);
            } else if (item.houseType2.equals("201")) {
                holder.setText(R.id.name_tv, "纯写字楼");
            } else if (item.houseType2.equals("203")) {
                holder.setText(R.id.name_tv, "商业综合体楼");
            } else if (item.houseType2.equals("207")) {
                holder.setText(R.id.name_tv, "创意产业园");
            } else if (item.houseType2.equals("101")) {
                holder.setText(R.id.name_tv, "住宅底商");
            } else if (item.houseType2.equals("102")) {
                holder.setText(R.id.name_tv, "商业街商铺");
            } else if (item.houseType2.equals("104")) {
                holder.setText(R.id.name_tv, "写字楼底商");
            } else if (item.houseType2.equals("105")) {
                holder.setText(R.id.name_tv, "购物中心商铺");
            } else {
                holder.setText(R.id.name_tv, "");
            }
        } else {
            holder.setText(R.id.name_tv, "");
        }

        holder.setText(R.id.much_tv, item.price);
        // Both branches set visibility because a recycled holder may arrive with the other state.
        if (Tool.isEmptyStr(item.describe)) {
            holder.getView(R.id.jieshao_tv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.jieshao_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.jieshao_tv, item.describe);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentListDetailActivity.start(mContext, item.id, item.parentType, item.accId, true);
            }
        });
        // The "more" entry is hidden and, unlike the other row types, gets no listener here.
        holder.getView(R.id.ll_com_more).setVisibility(View.GONE);
        // Content stays shown when originalExist is 0. Only the delete listener is cleared, so a
        // handler from an earlier binding of this holder cannot fire.
        if (item.originalExist == 0) {
            holder.getView(R.id.delete).setOnClickListener(null);
        }
    }
}
