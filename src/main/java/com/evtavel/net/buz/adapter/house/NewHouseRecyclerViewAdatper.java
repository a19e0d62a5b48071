/*
 * Binds a list of community room entries to RecyclerView cards that show a thumbnail, a layout or
 * area line, orientation, price, a discount marker and a state tag list. The adapter keeps the
 * list it was given and reads it by position on every bind and every click. onCreateViewHolder
 * inflates a card and MyViewHolder looks up its views once. onBindViewHolder then fills them,
 * builds a new tag adapter for that card, and sets a click that opens NewHousePicActivity with the
 * room's id.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHousePicActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房楼盘商家详情页面适配器
 */

public class NewHouseRecyclerViewAdatper extends BaseRecycleViewAdapter<NewHouseDetailEntity.DataBean.CommunityRoom> {
    private List<NewHouseDetailEntity.DataBean.CommunityRoom> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public NewHouseRecyclerViewAdatper(Context context, List<NewHouseDetailEntity.DataBean.CommunityRoom> List) {
        mContext = context;
        mList = List;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.new_house_activity_recyclerview, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the constructor's list, so that list must not be null.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // A new tag adapter is built and attached on every bind, so a reused card never keeps the
        // tags of the row it showed before.
        HouseMainNewHouseTopTagAdapter houseMainNewHouseTopTagAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
        myViewHolder.mStateView.setAdapter(houseMainNewHouseTopTagAdapter);

        // When Tool.isEmpty reports type1 empty, or type1 is "3", the layout text goes in
        // mTvHuXing and the area goes in mTvMianJi. For any other type1 the area takes the layout
        // slot and mTvMianJi is hidden. For example, type1 "1" with buildarea "89㎡" shows "建面89㎡"
        // in mTvHuXing, and with an empty area it shows "暂无资料".
        if (Tool.isEmpty(mList.get(position).type1) || mList.get(position).type1.equals("3")) {
            //户型介绍
            myViewHolder.mTvHuXing.setText(mList.get(position).roomStr);
            //面积
            if (!TextUtils.isEmpty(mList.get(position).buildarea)) {
                myViewHolder.mTvMianJi.setText("建面" + mList.get(position).buildarea);
                myViewHolder.mTvMianJi.setVisibility(View.VISIBLE);
            } else {
                // Each branch sets visibility both ways because holders are reused; a GONE left by
                // an earlier row would otherwise stay.
                myViewHolder.mTvMianJi.setVisibility(View.GONE);
            }
        } else {
            //户型介绍
            if (!TextUtils.isEmpty(mList.get(position).buildarea)) {
                myViewHolder.mTvHuXing.setText("建面" + mList.get(position).buildarea);
            } else {
                myViewHolder.mTvHuXing.setText("暂无资料");
            }
            myViewHolder.mTvMianJi.setVisibility(View.GONE);
        }

        // 朝向
        if (!TextUtils.isEmpty(mList.get(position).faceTo)) {
            myViewHolder.mTvFaceTo.setText("朝向" + mList.get(position).faceTo);
            myViewHolder.mTvFaceTo.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.mTvFaceTo.setVisibility(View.GONE);
        }
        //价格
        if (!TextUtils.isEmpty(mList.get(position).price)) {
            myViewHolder.mTvPrice.setVisibility(View.VISIBLE);
            myViewHolder.mTvPrice.setText(mList.get(position).price);
            if (mList.get(position).price.equals("待定")) {
                // A price of "待定" is written and then hidden. INVISIBLE, unlike GONE, keeps the
                // price's space in the layout, the same as the empty-price case.
                myViewHolder.mTvPrice.setVisibility(View.INVISIBLE);
            }
        } else {
            myViewHolder.mTvPrice.setVisibility(View.INVISIBLE);
        }

        // 户型折扣
        if (mList.get(position).community_discount_count > 0) {
            // Any positive discount count shows the sale marker; zero or a negative value hides
            // it.
            myViewHolder.ivSale.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.ivSale.setVisibility(View.GONE);
        }

        //状态标签
        List<TagBean> tagBeen = new ArrayList<>();
        // At most one tag is passed on: the one built from state, and only when its tagStr is
        // non-empty. Otherwise the tag list is empty.
        TagBean tagBean = new TagBean(mList.get(position).state);
        if (!TextUtils.isEmpty(tagBean.tagStr)){
            tagBeen.add(tagBean);
        }
        houseMainNewHouseTopTagAdapter.setDatas(tagBeen);


        houseMainNewHouseTopTagAdapter.notifyDataSetChanged();

        //用Glide显示户型图片
        GlideUtils.glideRoomItemIcon(mContext, mList.get(position).thumbnail, myViewHolder.mImgv);
        // The listener captures the bound position and reads mList only when tapped, so it opens
        // whatever entry is at that index at click time.
        myViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewHousePicActivity.class);
                intent.putExtra("roomId", mList.get(position).id);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Caches the card's child views so onBindViewHolder does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView mImgv;
        TextView mTvHuXing;
        TextView mTvFaceTo;//朝向
        TextView mTvMianJi;
        CommuntityListView mStateView;
        TextView mTvPrice;//价格
        View item;
        View ivSale;//户型折扣

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvHuXing = (TextView) itemView.findViewById(R.id.tv_huXing);
            mTvMianJi = (TextView) itemView.findViewById(R.id.tv_mianji);
            mTvFaceTo = (TextView) itemView.findViewById(R.id.tv_faceTo);
            mImgv = (RoundedImageView) itemView.findViewById(R.id.img_new_house_activity_recyclerview);
            mStateView = (CommuntityListView) itemView.findViewById(R.id.state_view);
            ivSale = itemView.findViewById(R.id.iv_sale);
            item = itemView.findViewById(R.id.item);
        }
    }
}
