/*
 * Binds ForecEntity auction listings: thumbnail, name, a time and price line chosen by the state
 * string, an optional evaluation price, and a click that opens AuctionedHouseDetailsActivityH5 for
 * the item's id. States "1" and "2" show the auction time and opening bid in red or green. State
 * "3" shows the ended label in grey, with the transaction price when it is present and not zero.
 * Any other state leaves the time and price views as they were.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.AuctionedHouseDetailsActivityH5;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.house.ForecEntity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

/**
 * 描述：拍卖房adapter
 */
public class ForecLosureAdapter extends BaseCommonAdapter<ForecEntity> {
    public ForecLosureAdapter(Context mContext, List<ForecEntity> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, final ForecEntity item) {
        //房源缩略图
        RoundedImageView im = (RoundedImageView) helper.getView(R.id.icon);
        GlideUtils.loadImageViewLoding(mContext, item.thumbnail, im, R.mipmap.icon_license, R.mipmap.error_rect);

        TextView name = (TextView) helper.getView(R.id.forec_nameId);//小区名字
        name.setText(item.name);

        TextView price1 = (TextView) helper.getView(R.id.force_price1Id);
        TextView price2 = (TextView) helper.getView(R.id.force_price2Id);
        //起拍价或成交价
        if (item.state.equals("1")) {
            // The time view is written only when a date exists.
            if (!Tool.isEmptyStr(item.auctionDate)) {
                TextView time1 = (TextView) helper.getView(R.id.force_timeId);
                // Drops the last three characters of auctionDate; a string shorter than three
                // characters throws StringIndexOutOfBoundsException.
                time1.setText("拍卖时间:  " + item.auctionDate.substring(0, item.auctionDate.length() - 3));
            }

            price1.setText("起拍价:");
            price2.setText("  " + item.openingBid);

            price1.setTextColor(ContextCompat.getColor(mContext, R.color.red_df3031));
            price2.setTextColor(ContextCompat.getColor(mContext, R.color.red_df3031));
        } else if (item.state.equals("2")) {
            if (!Tool.isEmptyStr(item.auctionDate)) {
                TextView time2 = (TextView) helper.getView(R.id.force_timeId);
                time2.setText("拍卖时间:  " + item.auctionDate.substring(0, item.auctionDate.length() - 3));
            }

            price1.setText("起拍价:");
            price2.setText("  " + item.openingBid);

            price1.setTextColor(ContextCompat.getColor(mContext, R.color.green_009944));
            price2.setTextColor(ContextCompat.getColor(mContext, R.color.green_009944));
        } else if (item.state.equals("3")) {
            TextView time3 = (TextView) helper.getView(R.id.force_timeId);
            // "已结束" (ended) replaces the time whatever auctionDate holds.
            time3.setText("已结束");

            if (!Tool.isEmptyStr(item.transactionPrice)) {//有价格

                // Cuts the last two characters and compares the rest with "0". For example, "0.0"
                // becomes "0" and falls back to the opening bid, while "1500.0" becomes "1500" and
                // the full text "1500.0" is shown as the transaction price.
                String price = item.transactionPrice.substring(0, item.transactionPrice.length() - 2);
                if (!price.equals("0")) {
                    price1.setText("成交价:");
                    price2.setText("  " + item.transactionPrice);
                } else {
                    price1.setText("起拍价:");
                    price2.setText("  " + item.openingBid);
                }
            } else {//没有价格
                price1.setText("起拍价:");
                price2.setText("  " + item.openingBid);
            }
            price1.setTextColor(ContextCompat.getColor(mContext, R.color.gray_888888));
            price2.setTextColor(ContextCompat.getColor(mContext, R.color.gray_888888));
        }

        // Runs for every state. evaluatePrice must be non-null and at least two characters long,
        // and a remainder of "0" hides the evaluation line.
        String price3 = item.evaluatePrice.substring(0, item.evaluatePrice.length() - 2);//价格
        if (price3.equals("0")) {
            helper.getView(R.id.force_price3Id).setVisibility(View.GONE);
        } else {
            TextView price3_1 = (TextView) helper.getView(R.id.force_price3Id);
            // Set visible again because a reused row may have been hidden by an earlier item.
            price3_1.setVisibility(View.VISIBLE);
            price3_1.setText("评估价:  " + item.evaluatePrice);
        }

        //跳转详情
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuctionedHouseDetailsActivityH5.start(mContext, item.id);
            }
        });
    }
}
