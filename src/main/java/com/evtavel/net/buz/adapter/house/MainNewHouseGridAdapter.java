/*
 * Binds the main new-house list, where each position holds a HouseListEntity and its view type
 * picks one of three row kinds handled here: a house card (type 0), an agent strip (type 1) and an
 * ad banner (type 6). Layout and holder creation first ask the base adapter, which may supply its
 * own layout or holder for a view type, and otherwise fall back to the house grid layout and
 * NewHouseViewHolder. Binding likewise calls the base showItemData before the type-specific work.
 * The type passed to the constructor only decides whether house cards open the detail screen on
 * tap.
 */
package com.evtavel.net.buz.adapter.house;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.adapter.BaseHouseRecycleViewAdapter;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class MainNewHouseGridAdapter extends BaseHouseRecycleViewAdapter {
    /**
     * Only the value 1 is checked; it turns on the click-through to the house detail screen.
     */
    private int mType = 0;
    public MainNewHouseGridAdapter(BaseActivity context, int type) {
        super(context);
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = super.cheackEmityAndTitleItem(viewType);
        if(layoutId == -1){
            layoutId = R.layout.item_house_main_new_house_grid;
        }
        View view = View.inflate(parent.getContext(), layoutId, null);
        // A null from the base means no special holder, so the view is wrapped as a house card;
        // the cast means the base must hand back a RecyclerView.ViewHolder.
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) super.cheackCreateViewHolder(view, viewType);
        if(holder == null)
            holder = new NewHouseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HouseListEntity data = datas.get(position);
        // Runs before the type branches so the base can fill the rows it owns; types 0, 1 and 6
        // get further binding below.
        super.showItemData(holder, position, data);
        int itemViewType = getItemViewType(position);
        if(itemViewType == 0) {
            NewHouseViewHolder tempHolder = (NewHouseViewHolder) holder;
            GlideUtils.glideItemImage(mContext, datas.get(position).img, tempHolder.img);
            tempHolder.tvTitle.setText(data.name);

            List<TagBean> tagData = new ArrayList<>();
            // Top tags come from sell state, then house type, each dropped when its TagBean ends
            // up with an empty tagStr.
            TagBean bid = new TagBean(data.sellState);
            if (!TextUtils.isEmpty(bid.tagStr)) tagData.add(bid);
            TagBean bid1 = new TagBean(data.houseType);
            if (!TextUtils.isEmpty(bid1.tagStr)) tagData.add(bid1);
            tempHolder.topAdapter.setDatas(tagData);
            tempHolder.topAdapter.notifyDataSetChanged();

            StringBuffer houseType = new StringBuffer();
            String mainType = "";
            if (!Tool.isEmptyList(data.houseType1Array)) {
                // The entry whose key matches houseType1 becomes mainType (the last match if
                // several); every other value is trimmed and added with a trailing space. For
                // values A, B, C with houseType1 matching B's key, mainType is B and the buffer is
                // "A C ".
                for (int i = 0; i < data.houseType1Array.size(); i++) {
                    if (data.houseType1Array.get(i).key.equals(data.houseType1)) {
                        mainType = data.houseType1Array.get(i).value;
                    } else houseType.append(data.houseType1Array.get(i).value.trim() + " ");
                }
            }
            String typeString = "";
            // Drops the trailing space, giving "A C"; mainType is then put first, giving "B A C".
            if (houseType.length() > 0) typeString = houseType.substring(0, houseType.length() - 1);
            if (!Tool.isEmpty(mainType))
                typeString = typeString.length() == 0 ? mainType : mainType + " " + typeString;
            // The city area follows after " | " when there is type text, or stands alone when
            // there is none; the business area is then added after a dash, e.g. "B A C |
            // Area-Biz".
            String address = !Tool.isEmpty(typeString) ? (typeString + (TextUtils.isEmpty(data.cityArea) ? "" : " | " + data.cityArea))
                    : (typeString + (TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea));
            address += (!TextUtils.isEmpty(data.businessArea) ? "-" + data.businessArea : "");
            tempHolder.tvAddress.setText(address, TextView.BufferType.SPANNABLE);
            // The SPANNABLE buffer type makes getText return a Spannable that can take spans.
            Spannable sp = (Spannable) tempHolder.tvAddress.getText();
            // When present, mainType always starts the text, so coloring and underlining the range
            // from 0 to its length marks just that word.
            if (!Tool.isEmpty(mainType)) {
                sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)), 0, mainType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new UnderlineSpan(), 0, mainType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tempHolder.tvPrice.setText(data.showPrice);

            List<TagBean> tagData2 = new ArrayList<>();
            // Middle tags list houseType2Array entries first, then labels, all as type-3 TagBeans;
            // the whole row is hidden when both lists are empty.
            if (!Tool.isEmptyList(data.label) || !Tool.isEmptyList(data.houseType2Array)) {
                if (!Tool.isEmptyList(data.houseType2Array))
                    for (int i = 0; i < data.houseType2Array.size(); i++) {
                        tagData2.add(new TagBean(3, data.houseType2Array.get(i)));
                    }
                if (!Tool.isEmptyList(data.label))
                    for (int i = 0; i < data.label.size(); i++) {
                        tagData2.add(new TagBean(3, data.label.get(i)));
                    }
            }
            if (!Tool.isEmptyList(tagData2)) {
                tempHolder.middleAdapter.setDatas(tagData2);
                tempHolder.middleAdapter.notifyDataSetChanged();
                tempHolder.communtityListView.setVisibility(View.VISIBLE);
            } else {
                tempHolder.communtityListView.setVisibility(View.GONE);
            }

            if (data.hasVideo) tempHolder.ivVideo.setVisibility(View.VISIBLE);
            else tempHolder.ivVideo.setVisibility(View.GONE);
            if (data.hasVR) tempHolder.iv_vr.setVisibility(View.VISIBLE);
            else tempHolder.iv_vr.setVisibility(View.GONE);
            if (data.has360) tempHolder.iv_360.setVisibility(View.VISIBLE);
            else tempHolder.iv_360.setVisibility(View.GONE);

            // Both badges are reset first because holders are reused, so a previous row's badge
            // cannot stay visible.
            tempHolder.tvCustom.setVisibility(View.GONE);
            tempHolder.ivSale.setVisibility(View.GONE);
            // Only one corner badge shows, in this priority: the liveType 0 preview label, the
            // liveType 1 live label, the imgLabel custom text, the discount icon, then the
            // liveType 2 replay label; with none of these every badge is hidden.
            if (data.liveType == 0) {
                tempHolder.liveType.setVisibility(View.VISIBLE);
                tempHolder.liveType.setText("实播预告");
                tempHolder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
            } else {
                tempHolder.liveType.setVisibility(View.GONE);
                if (data.liveType == 1) {
                    tempHolder.liveType.setVisibility(View.VISIBLE);
                    tempHolder.liveType.setText("实播中");
                    tempHolder.liveType.setBackgroundResource(R.drawable.bg_rede83636);
                } else {
                    tempHolder.liveType.setVisibility(View.GONE);
                    if (!Tool.isEmpty(data.imgLabel)) {
                        tempHolder.tvCustom.setText(data.imgLabel);
                        tempHolder.tvCustom.setVisibility(View.VISIBLE);
                    } else {
                        tempHolder.tvCustom.setVisibility(View.GONE);
                        if (data.hasDiscount > 0) {
                            tempHolder.ivSale.setVisibility(View.VISIBLE);
                        } else {
                            tempHolder.ivSale.setVisibility(View.GONE);
                            if (data.liveType == 2) {
                                tempHolder.liveType.setVisibility(View.VISIBLE);
                                tempHolder.liveType.setText("实播回放");
                                tempHolder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                            } else {
                                tempHolder.liveType.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // With any other type, no click listener is set here.
            if (mType == 1) {
                //直接进入详情
                tempHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewHouseDetailsActivity.start(mContext, data.id, data.houseType1, data.houseFrom);
                    }
                });
            }
        }else if(itemViewType == 1){
            AgentViewHolder tempHolder = (AgentViewHolder) holder;
            // isAgent is true when the agent list is non-empty; otherwise the customer list feeds
            // the strip, and the list screen opens with the flag set to !isAgent.
            final boolean isAgent = !Tool.isEmptyList(datas.get(position).agent);
            if (!Tool.isEmptyList(datas.get(position).agent)) {
                tempHolder.agentAdapter.setDatas(datas.get(position).agent);
            } else {
                if (!Tool.isEmptyList(datas.get(position).customer))
                    tempHolder.agentAdapter.setDatas(datas.get(position).customer);
            }

            // Scrolling the strip to its end and tapping the more area both open
            // HouseGuwenListActivity with the same arguments.
            tempHolder.fsl.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
                @Override
                public void onEnd() {
                    HouseGuwenListActivity.start(mContext, "6001", !isAgent, Tool.getCityName());
                }
            });


            tempHolder.moreParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseGuwenListActivity.start(mContext, "6001", !isAgent, Tool.getCityName());
                }
            });
        }else if(itemViewType == 6){//广告位
            AdSlot1ViewHolder tempHolder = (AdSlot1ViewHolder) holder;
            // The banner is full width and 380 px tall (LayoutParams sizes are pixels), with
            // margins of 0 left, 45 top, 45 right and 20 bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 380);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 45;
            layoutParams.rightMargin = 45;
            layoutParams.bottomMargin = 20;
            tempHolder.banner_adSlot1_1.setLayoutParams(layoutParams);
            tempHolder.banner_adSlot1_1.setVisibility(View.VISIBLE);
            tempHolder.banner_adSlot1_1.setData(datas.get(position).adSlotList1, true, 10);
        }
    }

}
