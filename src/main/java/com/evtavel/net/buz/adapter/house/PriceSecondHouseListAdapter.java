/*
 * Binds house list rows for a price screen, choosing between a listing row and an agent row by
 * view type. Empty and title rows are claimed first by the base class: createViewHolder and
 * getItemLayoutId defer to its checks and only fall through to this class's holder and layout when
 * those return null or -1. showItemData fills a listing row from HouseListEntity, formatting the
 * title and price lines one way when myTtype is 1 and another way for any other value, and opens a
 * detail screen on tap. For view type 1 it wires the agent strip's more button and its
 * end-of-scroll gesture to agent list screens, with gps and communityId deciding where the more
 * button goes.
 */
package com.evtavel.net.buz.adapter.house;

import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityGuestActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

public class PriceSecondHouseListAdapter extends BaseHouseListViewAdapter {

    /**
     * A value of 1 selects sale formatting (total price plus unit price, sale detail screen); any
     * other value selects the second layout, which puts price in the total slot and a label plus
     * orientation in the second line.
     */
    private int myTtype;//1-二手房

    /**
     * When true, the more button opens the community screen for communityId instead of the
     * city-wide agent list; the flag is also passed along when the agent strip is scrolled to its
     * end.
     */
    private boolean gps = false;//判断是否为按照定位进入

    private String communityId;

    /**
     * This constructor leaves gps false and communityId null, so the more button always opens the
     * city-wide agent list.
     */
    public PriceSecondHouseListAdapter(BaseActivity activity, int ttype) {
        super(activity);
        this.myTtype = ttype;
    }

    public PriceSecondHouseListAdapter(BaseActivity activity, int ttype, boolean gps, String communityId) {
        super(activity);
        this.myTtype = ttype;
        this.gps = gps;
        this.communityId = communityId;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        // A non-null result means the base class owns this row (empty or title); only other rows
        // get a PriceViewHolder.
        Object o = cheackCreateViewHolder(convertView, position);
        if (o != null) return o;

        return new PriceViewHolder(convertView, myTtype);
    }

    @Override
    public int getItemLayoutId(int position) {
        // -1 means the base class did not claim this view type, so the listing layout is used.
        int id = cheackEmityAndTitleItem(getItemViewType(position));
        if (id != -1) return id;

        return R.layout.item_price_evalue_chengjiao_house;
    }

    @Override
    public void showItemData(Object holder, int position, final HouseListEntity data) {
        super.showItemData(holder, position, data);

        int viewType = getItemViewType(position);
        if (viewType == 0) {

            PriceViewHolder viewHolder = (PriceViewHolder) holder;
            GlideUtils.glideHouseItemIcon(mContext, data.img, viewHolder.imageView);

            String tvTitle = "";
            if (myTtype == 1) {
                // getStr turns null into an empty string so a missing part leaves a gap rather
                // than the text "null"; for example roomStr "A", acreage null, faceTo "S" gives "A
                // S" with two spaces.
                tvTitle = getStr(data.roomStr) + " " + getStr(data.acreage) + " " + getStr(data.faceTo);
                viewHolder.tvZongJia.setText(data.salePrice);
                viewHolder.tvDania.setText(data.price);
            } else {
                tvTitle = getStr(data.roomStr) + " " + getStr(data.acreage);
                viewHolder.tvZongJia.setText(data.price);

                String str = "";
                // The label depends only on data.type: 3012 gets a fixed text, 3022 uses roomType,
                // and any other type leaves it empty before the orientation is appended.
                if (data.type == 3012) {
                    str = "整租";
                } else if (data.type == 3022) {
                    str = data.roomType;
                }
                str = str + " " + getStr(data.faceTo);
                viewHolder.tvDania.setText(str);
            }

            viewHolder.tvTitle.setText(tvTitle);
            // Tags are always handed to the tag adapter; only the row's visibility follows whether
            // the list is empty.
            viewHolder.adapter.setMyData(data.tags);
            if (!Tool.isEmpty(data.tags)) {
                viewHolder.listView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.listView.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row opens the item it
            // currently shows; data is captured as final for that reason.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myTtype == 1) {
                        // The numeric type is passed as a String by concatenating it with an empty
                        // string.
                        SecondHouseDetailsActivity.start(mContext, data.id, data.type + "");
                    } else {
                        HouseDetailNormalActivity.start(mContext, data.id, data.type + "", data.parentId);
                    }
                }
            });
        } else if (viewType == 1) {

            AgentViewHolder vh = (AgentViewHolder) holder;
            vh.moreParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(gps){
                        CommunityGuestActivity.start(mContext,communityId);
                    }else{
                        HouseGuwenListActivity.start(mContext, "3001", false, Tool.getCityName());
                    }


                }
            });
            // Unlike the more button, scrolling to the end always opens the agent list and passes
            // the gps flag rather than the city name.
            vh.fsl.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
                @Override
                public void onEnd() {
                    HouseGuwenListActivity.start(mContext, "3001", false, gps);
                }
            });
            // The agent list is read from the list entry at this position and handed to the
            // strip's adapter on each bind.
            vh.agentAdapter.setDatas(mList.get(position).agent);

        }
    }


    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private String getStr(String str) {
        return str == null ? "" : str;
    }
}
