/*
 * Fills the second-hand house list, where rows of view type 0 show one house and rows of type 1
 * show a strip of consultants. Layouts and holders for the empty and pull-up rows come from the
 * base class helpers, which return -1 or null for ordinary rows. showItemData runs the base
 * binding first, then binds by type. The gps flag given at construction is passed on whenever the
 * consultant list screen is opened.
 */
package com.evtavel.net.buz.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

/**
 * 二手房的adapter
 */

public class MainSecondHouseListAdapter extends BaseHouseListViewAdapter {

    //是否是gps定位模式
    private boolean gps = false;

    public MainSecondHouseListAdapter(BaseActivity context) {
        super(context);
    }

    public MainSecondHouseListAdapter(BaseActivity context,boolean gps) {
        super(context);
        this.gps=gps;
    }

    @Override
    public int getItemLayoutId(int position) {
        //检测上拉布局
        int integer = cheackEmityAndTitleItem(getItemViewType(position));
        // The helper returns a layout id for empty or pull-up items and -1 otherwise, in which
        // case the house row layout is used.
        if (integer != -1) return integer;//上拉资源或者空资源
        return R.layout.item_main_secound_house;
    }

    @Override
    public Object createViewHolder(View view, int position) {
        //检测上拉资源并找出viewholder
        Object o = cheackCreateViewHolder(view, position);
        // A non-null holder from the base helper means a special row; otherwise the row is a house
        // item.
        if (o != null) {
            return o;
        }

        return new SecoundViewHolder(view);
    }

    @Override
    public void showItemData(Object o, final int position, final HouseListEntity data) {
        super.showItemData(o, position, data);
        int itemId = getItemViewType(position);
        switch (itemId) {
            case 0:
                final SecoundViewHolder viewHolder = (SecoundViewHolder) o;
                GlideUtils.glideHouseItemIcon(mContext, data.img, viewHolder.ivHead);


                UITool.setName(data.title, viewHolder.tvTitle);

                UITool.setName(pinjieMyIntroduce(data), viewHolder.tvIntroduce);

                UITool.setName(data.salePrice, viewHolder.tvPriceZong);
                UITool.setName(data.title,viewHolder.tvTitle);
                // Type 3042 or 3052 shows the unit price in red, any other type in grey.
                if (data.type == 3042 || data.type == 3052) {
                    viewHolder.tvPriceDan.setTextColor(Color.parseColor("#df3031"));
                } else {
                    viewHolder.tvPriceDan.setTextColor(Color.parseColor("#888888"));
                }
                UITool.setName(data.price, viewHolder.tvPriceDan);

                String tags = data.tags;
                // Rows without tags hide the tag list, so a recycled view does not keep the
                // previous row's tags.
                if (!Tool.isEmpty(tags)) {
                    viewHolder.tagList.setVisibility(View.VISIBLE);
                    viewHolder.secondHouseTagAdapter.setMyData(tags);
                } else {
                    viewHolder.tagList.setVisibility(View.GONE);
                }

                viewHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen takes the type as a string, built by concatenating it
                        // with "".
                        SecondHouseDetailsActivity.start(mContext,data.id,data.type+"");
                    }
                });
                break;
            case 1:
                AgentViewHolder viewHolderT = (AgentViewHolder) o;
                // Tapping "more" and scrolling the strip to its end both open the same consultant
                // list with "3001", false and the gps flag.
                viewHolderT.moreParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HouseGuwenListActivity.start(mContext, "3001", false,gps);
                    }
                });
                viewHolderT.fsl.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
                    @Override
                    public void onEnd() {
                        HouseGuwenListActivity.start(mContext,"3001",false,gps);
                    }
                });
                // Consultants come from the agent field of the entity at this position.
                viewHolderT.agentAdapter.setDatas(mList.get(position).agent);
                break;
            default:
                break;
        }
    }

    /**
     把我的介绍信息拼接起来
     *
     */
    private String pinjieMyIntroduce(HouseListEntity data) {
        // Joins the non-empty fields with "/" and removes the trailing slash. For example, "89㎡"
        // (or "89" with its acreageUnit ㎡) and "3室" give "89㎡/3室". No fields gives "".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(data.acreage)) {
            // The unit is added only when acreage lacks ㎡, using acreageUnit, or ㎡ when that is
            // empty.
            sb.append(data.acreage + (data.acreage.contains("㎡") ? "" : TextUtils.isEmpty(data.acreageUnit) ? "㎡" : data.acreageUnit) + "/");
        }
        if (!TextUtils.isEmpty(data.roomStr)) {
            sb.append(data.roomStr + "/");
        }
        if (!TextUtils.isEmpty(data.faceTo)) {
            sb.append(data.faceTo + "/");
        }
        if (!TextUtils.isEmpty(data.name)) {
            sb.append(data.name + "/");
        }
        String myIntroduceStr = "";
        if (!TextUtils.isEmpty(sb.toString())) {
            myIntroduceStr = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return myIntroduceStr;
    }
}
