/*
 * Binds "house" rows in the log list of MeMainActivity or of any other Activity passed in. convert
 * loads the cover and builds a summary line of fitment, area, rooms and orientation. It then uses
 * HouseTypeTool to choose which price fields to fill, fills a tag list, and sets the row click to
 * open a detail page that depends on the type. All binding runs inside one try block.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMeMainActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.SecondHouseTagAdapter;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.MeLogUtils;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 我的主页--房子
 */
public class TypeHouseLog implements ItemViewDelegate<MeMainLog> {

    private Activity mContext;
    private MeLogUtils meLogUtils;

    public TypeHouseLog(Activity mContext) {
        this.mContext = mContext;
        meLogUtils = new MeLogUtils(mContext);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_me_house;
    }

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "house".equals(item.logType);
    }

    @Override
    public void convert(ViewHolder holder, final MeMainLog bean, int pos) {
        try {
            // setBar needs mDatas and curNick, which only MeMainActivity holds, so the bar is
            // skipped for other hosts.
            if(mContext instanceof MeMainActivity){
                meLogUtils.setBar(holder,((MeMainActivity)mContext).mDatas,pos,((MeMainActivity)mContext).curNick);
            }

            GlideUtils.glideHouseItemIcon(mContext,bean.img,(ImageView) holder.getView(R.id.iv_mh_img));
            // title wins; name is shown only when title is empty.
            holder.setText(R.id.tv_mh_row1, Tool.isEmptyStr(bean.title) ? bean.name : bean.title);
            TextView houseType = holder.getView(R.id.tv_mh_row2);
            // Each part is added only when non-empty and joined with "/". For example, fitment
            // "F", acreage "90", acreageUnit "m²" and roomStr "3" give "F/90m²/3".
            StringBuilder houseSB = new StringBuilder();
            if (!Tool.isEmptyStr(bean.fitment)) {
                houseSB.append(bean.fitment);
            }
            if (!Tool.isEmptyStr(bean.acreage)) {
                houseSB.append("/" + bean.acreage);
                houseSB.append(bean.acreageUnit);

            }
            if (!Tool.isEmptyStr(bean.roomStr)) {
                houseSB.append("/" + bean.roomStr);

            }
            if (!Tool.isEmptyStr(bean.faceTo)) {
                houseSB.append("/" + bean.faceTo);
            }
            houseType.setText(houseSB.toString());

            TextView houseAddress = ((TextView) holder.getView(R.id.tv_mh_row3));
            StringBuilder sb = new StringBuilder();
            // The red price line shows only when price is non-empty and the type is none of
            // isZuHouse, isBieShu or isSecoundHouse. Those types do not use this line.
            if (!Tool.isEmptyStr(bean.price) && !HouseTypeTool.isZuHouse(bean.type) && !HouseTypeTool.isBieShu(bean.type) && !HouseTypeTool.isSecoundHouse(bean.type)) {
                sb.append("<font color='#ff0000'>" + bean.price + bean.priceUnit + "</font>");
                houseAddress.setVisibility(View.VISIBLE);
            } else {
                houseAddress.setVisibility(View.GONE);
            }
            // Html.fromHtml renders the font tag as red text. When the line is hidden, the empty
            // builder still clears old text.
            houseAddress.setText(Html.fromHtml(sb.toString()));
            // Second-hand or type "3041" shows salePrice in red and price in gray. Rent or "3042"
            // shows price in red only. Every other type clears both fields, which keeps values
            // from a reused holder from showing.
            if (HouseTypeTool.isSecoundHouse(bean.type) || TextUtils.equals(bean.type,"3041")) {
                holder.setText(R.id.tv_mh_price_red, bean.salePrice);
                holder.setText(R.id.tv_mh_price_gray, bean.price);
            } else if (HouseTypeTool.isZuHouse(bean.type) || TextUtils.equals(bean.type,"3042")) {
                holder.setText(R.id.tv_mh_price_red, bean.price);
                holder.setText(R.id.tv_mh_price_gray, "");
            } else {
                holder.setText(R.id.tv_mh_price_red, "");
                holder.setText(R.id.tv_mh_price_gray, "");
            }
            CommuntityListView tagView = (CommuntityListView) holder.getView(R.id.main_second_tagList);
            // A fresh adapter is attached on every bind, so tags from a recycled row do not carry
            // over.
            SecondHouseTagAdapter adapter = new SecondHouseTagAdapter(mContext);
            tagView.setAdapter(adapter);
            if (!Tool.isEmptyStr(bean.tags)) {
                tagView.setVisibility(View.VISIBLE);
                adapter.setMyData(bean.tags);
            } else {
                tagView.setVisibility(View.GONE);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //二手房详情
                    if (HouseTypeTool.isSecoundHouse(bean.type) || HouseTypeTool.isBieShu(bean.type)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, SecondHouseDetailsActivity.class);
                        intent.putExtra("houseId", bean.id);
                        intent.putExtra("type", "" + bean.type);
                        mContext.startActivity(intent);
                    } else {
                        HouseDetailNormalActivity.start(mContext, bean.id, "" + bean.type,bean.parentId);
                    }
                }
            });
            holder.getView(R.id.ll_com_more).setVisibility(View.GONE);
            holder.getView(R.id.ll_com_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseMeMainActivity.start(mContext,((MeMainActivity)mContext).targetAccId);
                }
            });
            // Unlike community rows, a house row with originalExist 0 keeps its content; only the
            // delete listener is removed.
            if (bean.originalExist == 0) {
                holder.getView(R.id.delete).setOnClickListener(null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
