/*
 * Binds "newCommunity" log entries as new-house listing cards. It fills the card's name, cover,
 * tags, address line, price, media icons, one corner badge and an optional news row, then wires
 * the card's taps. The delegate works with any Activity. The log bar is set up only when the host
 * is a MeMainActivity, and the news tap casts the host to BaseActivity. Each bind builds fresh tag
 * adapters and lists, so no state from a recycled row's earlier item is left behind.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseMeMainActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.MeLogUtils;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TypeNewHouseLog implements ItemViewDelegate<MeMainLog> {
    private Activity mContext;
    private MeLogUtils meLogUtils;

    public TypeNewHouseLog(Activity context) {
        mContext = context;
        meLogUtils = new MeLogUtils(mContext);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_house_main_new_house;
    }

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "newCommunity".equals(item.logType);
    }

    @Override
    public void convert(final ViewHolder holder, final MeMainLog bean, int position) {
        holder.getView(R.id.space).setVisibility(View.GONE);
        if(mContext instanceof MeMainActivity){
            // The shared log bar needs the page's full list and nickname, which only a
            // MeMainActivity host provides. Other hosts skip it.
            meLogUtils.setBar(holder,((MeMainActivity) mContext).mDatas, position,((MeMainActivity) mContext).curNick);
        }

        View house_main_newHouse_body = holder.getView(R.id.house_main_newHouse_body);
        ImageView house_main_newHouse_ivIcon = holder.getView(R.id.house_main_newHouse_ivIcon);
        TextView house_main_newHouse_tvName = holder.getView(R.id.house_main_newHouse_tvName);
        CommuntityListView house_main_newHouse_communityListViewTop = holder.getView(R.id.house_main_newHouse_communityListViewTop);
        TextView house_main_newHouse_tvDress = holder.getView(R.id.house_main_newHouse_tvDress);
        CommuntityListView house_main_newHouse_tagCommunityListView = holder.getView(R.id.house_main_newHouse_tagCommunityListView);
        TextView house_main_newHouse_tvPrices = holder.getView(R.id.house_main_newHouse_tvPrices);
        View house_main_newHouse_line = holder.getView(R.id.house_main_newHouse_line);
        ImageView iv_video=holder.getView(R.id.iv_video);
        ImageView iv_vr=holder.getView(R.id.iv_vr);
        ImageView iv_360=holder.getView(R.id.iv_360);
        LinearLayout ll_item_news=holder.getView(R.id.ll_item_news);
        TextView tv_item_news =holder.getView(R.id.tv_item_news);
        holder.getView(R.id.ll_item_guwen).setVisibility(View.GONE);
        TextView tv_vType=holder.getView(R.id.tv_vType);
        View iv_sale=holder.getView(R.id.iv_sale);
        TextView tv_custom=holder.getView(R.id.tv_custom);


        GlideUtils.glideHouseItemIcon(mContext, bean.img, house_main_newHouse_ivIcon);

        house_main_newHouse_tvName.setText(bean.name);
        HouseMainNewHouseTopTagAdapter houseMainNewHouseTopTagAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
        house_main_newHouse_communityListViewTop.setAdapter(houseMainNewHouseTopTagAdapter);
        String houseType = bean.houseType;
        String sellState = bean.sellState;//在售 等
        // Sale state comes first and house type second. A tag whose tagStr is empty is dropped. If
        // both are dropped, the fresh adapter is never given data and shows nothing.
        List<TagBean> mDatas = new ArrayList<>();
        TagBean data=new TagBean(sellState);
        if (!TextUtils.isEmpty(data.tagStr)) {
            mDatas.add(data);
        }
        data=new TagBean(houseType);
        if (!TextUtils.isEmpty(data.tagStr)) {
            mDatas.add(data);
        }
        if (!Tool.isEmptyList(mDatas)) {
            houseMainNewHouseTopTagAdapter.setDatas(mDatas);
            houseMainNewHouseTopTagAdapter.notifyDataSetChanged();
        }


        StringBuffer sb = new StringBuffer();
        String houseType1 = null;
        // The entry whose key equals bean.houseType1 supplies the highlighted label, and the last
        // such match wins. Every other value is trimmed and appended with a trailing space.
        // Example: [{k1,"A"},{k2,"B"}] with houseType1 "k1" gives houseType1 "A" and sb "B ".
        if(!Tool.isEmptyList(bean.houseType1Array)){
            for(int i=0;i<bean.houseType1Array.size();i++) {
                if (bean.houseType1Array.get(i).key.equals(bean.houseType1)) {
                    houseType1 = bean.houseType1Array.get(i).value;
                } else {
                    sb.append(bean.houseType1Array.get(i).value.trim()+" ");
                }
            }
        }

        // Continuing the example, cityArea "C" and businessArea "D" give "A B  | C-D". An empty
        // area part is simply left out.
        String mm = (houseType1 == null ? "" : houseType1 + " ")+sb.substring(0,sb.length());
        String mm2 = mm + (TextUtils.isEmpty(bean.cityArea)?"":" | " + bean.cityArea);
        String mm3 = mm2 + (TextUtils.isEmpty(bean.businessArea)?"":"-" +  bean.businessArea);
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
        // relies on.
        house_main_newHouse_tvDress.setText(mm3, TextView.BufferType.SPANNABLE);
        Spannable wordtoSpan = (Spannable) house_main_newHouse_tvDress.getText();
        // The highlight covers characters 0 to houseType1.length(). This is correct because mm
        // starts with houseType1 whenever houseType1 is set. In the example, only "A" is blue and
        // underlined.
        if (!Tool.isEmpty(houseType1)) {
            wordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)), 0, houseType1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new UnderlineSpan(),0,houseType1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }



        house_main_newHouse_tvPrices.setText(bean.showPrice);


        CommunityHouseTagAdapter2 mTagAdapter = new CommunityHouseTagAdapter2(mContext);
        house_main_newHouse_tagCommunityListView.setAdapter(mTagAdapter);
        List<TagBean> tag = new ArrayList<>();
        // The tag row is hidden only when both lists are empty. Otherwise house-type tags are
        // listed before labels, all built with type 3.
        if (Tool.isEmptyList(bean.label) && Tool.isEmptyList(bean.houseType2Array)) {
            house_main_newHouse_tagCommunityListView.setVisibility(View.GONE);
        } else {
            if (bean.houseType2Array != null) {
                for(int i=0;i<bean.houseType2Array.size();i++) {
                    tag.add(new TagBean(3, bean.houseType2Array.get(i)));
                }
            }
            if (bean.label != null) {
                for (int i = 0; i < bean.label.size(); i++) {
                    tag.add(new TagBean(3, bean.label.get(i)));
                }
            }
            mTagAdapter.setDatas(tag);
            mTagAdapter.notifyDataSetChanged();
            house_main_newHouse_tagCommunityListView.setVisibility(View.VISIBLE);
        }

        if(bean.hasVideo){
            iv_video.setVisibility(View.VISIBLE);
        }else{
            iv_video.setVisibility(View.GONE);
        }

        if(bean.hasVR){
            iv_vr.setVisibility(View.VISIBLE);
        }else{
            iv_vr.setVisibility(View.GONE);
        }

        if(bean.has360){
            iv_360.setVisibility(View.VISIBLE);
        }else{
            iv_360.setVisibility(View.GONE);
        }


        // Only one corner badge is shown, chosen in this order: a custom image label, then the
        // discount icon, then the live-stream state for liveType 1, 2 or 0. For any other liveType
        // the corner stays empty.
        if(!Tool.isEmpty(bean.imgLabel)){
            tv_custom.setText(bean.imgLabel);
            tv_custom.setVisibility(View.VISIBLE);
            iv_sale.setVisibility(View.GONE);
            tv_vType.setVisibility(View.GONE);
        }else{
            tv_custom.setVisibility(View.GONE);
            if(bean.hasDiscount>0){
                iv_sale.setVisibility(View.VISIBLE);
                tv_vType.setVisibility(View.GONE);
            }else{
                iv_sale.setVisibility(View.GONE);

                if(bean.liveType==1){
                    tv_vType.setVisibility(View.VISIBLE);
                    tv_vType.setText("实播中");
                    tv_vType.setBackgroundResource(R.drawable.bg_rede83636);
                }else if(bean.liveType==2){
                    tv_vType.setVisibility(View.VISIBLE);
                    tv_vType.setText("实播回放");
                    tv_vType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                }else if(bean.liveType==0){
                    tv_vType.setVisibility(View.VISIBLE);
                    tv_vType.setText("预告");
                    tv_vType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                }else{
                    tv_vType.setVisibility(View.GONE);
                }
            }
        }

        // The news row appears only when a trend entry exists, and tapping it opens that entry's
        // id.
        if(bean.trendList!=null){
            ll_item_news.setVisibility(View.VISIBLE);
            tv_item_news.setText(bean.trendList.title);

            ll_item_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewHouseNewsDetailActivity.start((BaseActivity) mContext,bean.trendList.id,"4");
                }
            });
        }else{
            ll_item_news.setVisibility(View.GONE);
        }

        // The "more" row is hidden on every card of this type. Its listener opens the house page
        // of the host page's target account.
        holder.getView(R.id.ll_com_more).setVisibility(View.GONE);
        holder.getView(R.id.ll_com_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseMeMainActivity.start(mContext, ((MeMainActivity)mContext).targetAccId);
            }
        });


        house_main_newHouse_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card opens the new-house detail screen only when the entry's numeric type,
                // turned into a string, passes HouseTypeTool.isNewHouse. Otherwise the tap does
                // nothing.
                if (HouseTypeTool.isNewHouse(bean.type + ""))
                    NewHouseDetailsActivity.start(mContext, bean.id, bean.houseType1, bean.name);
            }
        });
    }

}
