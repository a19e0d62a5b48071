/*
 * Fills house list rows that double as a comparison picker. Other view types get their layout and
 * holder from the base class helpers. Only view type 0 is bound here: image, name, sale and rent
 * tags, a property-type and area line with the current type highlighted, price, feature tags, an
 * optional news strip, an adviser strip, and media and promotion badges. Every row's check box
 * reflects pkSelectList, which all rows share and which sets isChoose again on each bind. Tapping
 * a row adds or removes a slim copy of the item in that list, then saves the whole list locally
 * under ADD_TO_COMPARE.
 */
package com.evtavel.net.buz.adapter.house;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseHistoryAndCollectAdapter extends BaseHouseListViewAdapter {
    /**
     * Items picked for comparison, shared by every row; entries are matched by id together with
     * houseType1, and the list is saved as a whole after each tap.
     */
    public List<HouseListEntity> pkSelectList = new ArrayList<>();//房源对比
    public HouseHistoryAndCollectAdapter(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    public int getItemLayoutId(int type) {
        // The base helper's result is used unless it is -1, in which case the row falls back to
        // the new-house item layout.
        int chekResult = cheackEmityAndTitleItem(getItemViewType(type));
        if (chekResult != -1) {
            return chekResult;
        }
        return R.layout.item_house_main_new_house;
    }

    @Override
    public Object createViewHolder(View convertView,int pos) {
        // A non-null holder from the base helper is returned as is; otherwise the row gets a
        // NewHouseViewHolder built on convertView.
        Object houseViewHolderBase = cheackCreateViewHolder(convertView,pos);
        if(houseViewHolderBase!=null)return houseViewHolderBase;
        return new NewHouseViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, final int position, final HouseListEntity data) {
        // The base call runs for every row, but the rest only binds view type 0, whose holder is
        // cast to NewHouseViewHolder.
        super.showItemData(holder,position,data);
        if(getItemViewType(position)==0) {
            final NewHouseViewHolder viewHolder = (NewHouseViewHolder) holder;
            GlideUtils.glideItemImage(mContext, data.img, viewHolder.img);//小区头像
            viewHolder.tvTitle.setText(data.name);//小区名
            //售卖标签
            List<TagBean> topTags = new ArrayList<>();
            // Sale and rent states each become a top tag only when the TagBean built from them has
            // non-empty text, so zero, one or two tags can show.
            TagBean tagBeanSale = new TagBean(data.sellState);
            if (!TextUtils.isEmpty(tagBeanSale.tagStr)) topTags.add(tagBeanSale);
            TagBean tagBeanRent = new TagBean(data.rentState);
            if (!TextUtils.isEmpty(tagBeanRent.tagStr)) topTags.add(tagBeanRent);
            viewHolder.topAdapter.setDatas(topTags);
            viewHolder.topAdapter.notifyDataSetChanged();
            //地址
            StringBuffer buffer = new StringBuffer();
            String houseType11 = "";
            // Splits the property types: the entry whose key equals houseType1 becomes
            // houseType11, and every other value is trimmed and appended with a trailing space.
            // With entries A (key 1), B and C and houseType1 equal to 1, houseType11 is A and the
            // buffer holds "B C ".
            if (!Tool.isEmptyList(data.houseType1Array)) {
                for (int i = 0; i < data.houseType1Array.size(); i++) {
                    if (data.houseType1Array.get(i).key.equals(data.houseType1)) {
                        houseType11 = data.houseType1Array.get(i).value;
                    } else {
                        buffer = buffer.append(data.houseType1Array.get(i).value.trim() + " ");
                    }
                }
            }
            //其他房型
            String houseType12 = "";
            // Drops the trailing space, so the example gives "B C"; an empty buffer leaves an
            // empty string.
            if (buffer.length() > 0) houseType12 =buffer.substring(0, buffer.length() - 1);
            //地址
            String addressStr = houseType12;
            // The matching type is placed first so the span below can start at index 0; the
            // example yields "A B C".
            if (!Tool.isEmpty(houseType11)) {
                if (houseType12.length() != 0) addressStr = houseType11 + " "+houseType12;
                else addressStr = houseType11;
            }
            // City area is joined with " | " only when text precedes it, while business area is
            // always joined with "-". With city X and business Y the example ends as "A B C |
            // X-Y", and a row with only a business area shows "-Y".
            if (!Tool.isEmpty(addressStr))
                addressStr += TextUtils.isEmpty(data.cityArea) ? "" : " | " + data.cityArea;
            else addressStr += TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea;
            addressStr += TextUtils.isEmpty(data.businessArea) ? "" : "-" + data.businessArea;
            // The SPANNABLE buffer type makes getText return a Spannable, which the cast on the
            // next line relies on.
            viewHolder.tvAddress.setText(addressStr, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) viewHolder.tvAddress.getText();
            // Colours and underlines the first houseType11.length() characters, which are exactly
            // the matching type because it starts the line.
            if (!Tool.isEmpty(houseType11)) {
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)), 0, houseType11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                spannable.setSpan(new UnderlineSpan(), 0, houseType11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下划线
            }
            //价格
            viewHolder.tvPrice.setText(data.showPrice);
            List<TagBean> itemTags = new ArrayList<>();
            // Feature tags list the houseType2Array entries first, then the labels, each as a
            // type-3 TagBean; the whole tag list view is hidden when both are empty.
            if (!Tool.isEmptyList(data.label)||!Tool.isEmptyList(data.houseType2Array)) {
                if (!Tool.isEmptyList(data.houseType2Array)) {
                    for (int i = 0; i < data.houseType2Array.size(); i++) {
                        itemTags.add(new TagBean(3, data.houseType2Array.get(i)));
                    }
                }
                if (!Tool.isEmptyList(data.label)) {
                    for (int i = 0; i < data.label.size(); i++) {
                        itemTags.add(new TagBean(3, data.label.get(i)));
                    }
                }
            }
            if (!Tool.isEmptyList(itemTags)) {
                viewHolder.middleAdapter.setDatas(itemTags);
                viewHolder.middleAdapter.notifyDataSetChanged();
                viewHolder.communtityListView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.communtityListView.setVisibility(View.GONE);
            }
            // The news strip shows only when trendList is present, and tapping it opens the news
            // detail with that entry's id and the fixed argument "5".
            if (data.trendList != null) {
                viewHolder.ll_item_news.setVisibility(View.VISIBLE);
                viewHolder.tv_item_news.setText(data.trendList.title);
                viewHolder.ll_item_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewHouseNewsDetailActivity.start(mContext, data.trendList.id, "5");
                    }
                });
            } else {
                viewHolder.ll_item_news.setVisibility(View.GONE);
            }
            // The adviser strip is hidden only when accId, bigcode400 and userName are all empty.
            // Inside it, accId controls the avatar and chat button, bigcode400 the phone button,
            // and userName the caption.
            if (Tool.isEmpty(data.accId)&&Tool.isEmpty(data.bigcode400)&&Tool.isEmpty(data.userName)){
                viewHolder.ll_item_guwen.setVisibility(View.GONE);
            }else{
                viewHolder.ll_item_guwen.setVisibility(View.VISIBLE);
                // Each control is set to VISIBLE in one branch and GONE in the other because the
                // same holder can later be bound to a different item.
                if(!Tool.isEmpty(data.accId)){
                    GlideUtils.glideIcon(mContext, data.photo, viewHolder.ivIcon);
                    viewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeMainActivity.start(mContext, data.accId);
                        }
                    });
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);
                    viewHolder.ivMsg.setVisibility(View.VISIBLE);
                    viewHolder.ivMsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SFChatKit.startP2PChat(mContext, data.accId, data.userName, data.photo, 0, "", null);
                        }
                    });
                }else{
                    viewHolder.ivIcon.setVisibility(View.GONE);
                    viewHolder.ivMsg.setVisibility(View.GONE);
                }
                if(!Tool.isEmpty(data.bigcode400)){
                    viewHolder.ivPhone.setVisibility(View.VISIBLE);
                    viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tool.call400Phone(mContext, data.bigcode400);
                        }
                    });
                }else{
                    viewHolder.ivPhone.setVisibility(View.GONE);
                }
                if(!Tool.isEmpty( data.userName))viewHolder.tv_nick.setText(data.userName + "·" + "为您提供更专业的服务");
                else viewHolder.tv_nick.setText("");
            }

            if (data.hasVideo) {
                viewHolder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivVideo.setVisibility(View.GONE);
            }
            if (data.hasVR) {
                viewHolder.iv_vr.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_vr.setVisibility(View.GONE);
            }
            if (data.has360) {
                viewHolder.iv_360.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_360.setVisibility(View.GONE);
            }
            // Badge priority: a non-empty imgLabel hides both the sale and live badges. Otherwise
            // hasDiscount above 0 shows the sale badge. Only with neither does liveType 1, 2 or 0
            // pick a live badge, and any other value hides it.
            if (!Tool.isEmpty(data.imgLabel)) {
                viewHolder.tvCustom.setText(data.imgLabel);
                viewHolder.tvCustom.setVisibility(View.VISIBLE);
                viewHolder.ivSale.setVisibility(View.GONE);
                viewHolder.liveType.setVisibility(View.GONE);
            } else {
                viewHolder.tvCustom.setVisibility(View.GONE);
                if (data.hasDiscount > 0) {//折扣标签
                    viewHolder.ivSale.setVisibility(View.VISIBLE);
                    viewHolder.liveType.setVisibility(View.GONE);
                } else {
                    viewHolder.ivSale.setVisibility(View.GONE);
                    if (data.liveType == 1) {//正在直播
                        viewHolder.liveType.setVisibility(View.VISIBLE);
                        viewHolder.liveType.setText("实播中");
                        viewHolder.liveType.setBackgroundResource(R.drawable.bg_rede83636);

                    } else if (data.liveType == 2) {//直播回放
                        viewHolder.liveType.setVisibility(View.VISIBLE);
                        viewHolder.liveType.setText("实播回放");
                        viewHolder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);

                    } else if (data.liveType == 0) {//直播预告
                        viewHolder.liveType.setVisibility(View.VISIBLE);
                        viewHolder.liveType.setText("实播预告");
                        viewHolder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                    } else {
                        viewHolder.liveType.setVisibility(View.GONE);
                    }
                }
            }

            // The check box is shown on every type-0 row.
            viewHolder.ivChoose.setVisibility(View.VISIBLE);
            // Each bind sets isChoose from pkSelectList and draws the box to match, grey when isPk
            // is set.
            data.isChoose=false;
            // A match needs both id and houseType1, so the same id under another houseType1 stays
            // unchecked.
            for(HouseListEntity selected : pkSelectList){
                if(selected.id.equals(data.id)&&selected.houseType1.equals(data.houseType1)) data.isChoose=true;
            }
            // isPk overrides the chosen state and always shows the grey box.
            if(data.isPk){
                viewHolder.ivChoose.setImageResource(R.mipmap.ic_selectbox_gray);
            } else{
                viewHolder.ivChoose.setImageResource(data.isChoose ? R.mipmap.ic_selectbox_selected : R.mipmap.ic_selectbox);
            }

            // data and position are captured per bind, and the new listener replaces the old one,
            // so a reused row acts on the item it currently shows.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DLog.log("点了" + position);
                    // Rows marked isPk ignore taps, which matches their grey box.
                    if (data.isPk) {
                        return;
                    }
                    if(data.isChoose){
                        viewHolder.ivChoose.setImageResource(R.mipmap.ic_selectbox);
                        // Removes every entry matching id and houseType1; the i-- keeps the index
                        // on the element that slid into the removed slot, so adjacent duplicates
                        // are not skipped.
                        if(!Tool.isEmptyList(pkSelectList)){
                            for(int i =0;i<pkSelectList.size();i++){
                                if(pkSelectList.get(i).id.equals(data.id)&&pkSelectList.get(i).houseType1.equals(data.houseType1)){
                                    pkSelectList.remove(i);
                                    i--;
                                }
                            }
                        }
                        data.isChoose=false;
                    }else{
                        viewHolder.ivChoose.setImageResource(R.mipmap.ic_selectbox_selected);
                        // Stores a new entity carrying only id, houseType1 and houseType2, not the
                        // bound item itself.
                        HouseListEntity houseListEntity = new HouseListEntity();
                        houseListEntity.id= data.id;
                        houseListEntity.houseType1=data.houseType1;
                        houseListEntity.houseType2=data.houseType2;
                        pkSelectList.add(houseListEntity);
                        data.isChoose=true;
                    }
                    DLog.log(pkSelectList.toString()+"----------pkSelectList");
                    // Persists the full list after every change, so the saved copy follows each
                    // tap.
                    LocalValue.saveSingleObject(CommenStaticData.ADD_TO_COMPARE, pkSelectList);
                }
            });
        }
    }

}
