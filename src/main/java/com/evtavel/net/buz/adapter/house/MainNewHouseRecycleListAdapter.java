/*
 * Binds house listings in a RecyclerView, choosing by view type among a new-house card (type 0),
 * an agent strip (type 1) and an ad banner (type 6). BaseHouseRecycleViewAdapter is asked first
 * for layouts and holders. onCreateViewHolder falls back to the new-house card when the base class
 * supplies none. onBindViewHolder reads the HouseListEntity for the position from the shared datas
 * list and runs the base display step. It then fills the holder for its type and attaches click
 * listeners that open detail screens, chat, phone calls or the advisor list. Most views get their
 * visibility set in both branches because RecyclerView reuses holders across positions.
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
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseHouseRecycleViewAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class MainNewHouseRecycleListAdapter extends BaseHouseRecycleViewAdapter {

    public MainNewHouseRecycleListAdapter(BaseActivity context) {
        super(context);
    }

    /**
     * The base class is asked first for a layout and a holder for viewType, and the new-house card
     * is built only when it has none. The AgentViewHolder and AdSlot1ViewHolder that binding casts
     * to for types 1 and 6 can therefore only come from cheackCreateViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 means the base adapter supplies no layout for this view type, so the new-house item
        // layout is used instead.
        int layoutId = cheackEmityAndTitleItem(viewType);
        if (layoutId == -1){
            layoutId = R.layout.item_house_main_new_house;
        }
        // The view is inflated with no parent, so its root carries no layout params from the XML;
        // binding sets the item's params explicitly for types 0 and 6.
        View convertView = View.inflate(parent.getContext(),layoutId,null);
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) cheackCreateViewHolder(convertView,viewType);
        if (holder == null){
            holder = new NewHouseViewHolder(convertView);
        }
        return holder;
    }

    /**
     * Only forwards to the base implementation; the actual binding for this adapter happens in
     * onBindViewHolder.
     */
    @Override
    public void showItemData(Object holder, int position, HouseListEntity item) {
        super.showItemData(holder, position,item);
    }

    /**
     * Runs the base display step for every position, then branches on the view type; types other
     * than 0, 1 and 6 get nothing beyond the base step.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final HouseListEntity data = datas.get(position);
        super.showItemData(holder,position,data);
        int com = getItemViewType(position);
        if (com == 0) {
            NewHouseViewHolder hold = (NewHouseViewHolder) holder;
            // New params are built on each bind: full width, content height and a left margin of
            // -32 pixels, which shifts the card 32 pixels left of where its parent would place it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = -32;
            hold.item.setLayoutParams(layoutParams);

            //房源图片
            GlideUtils.glideItemImage(mContext, datas.get(position).img, hold.img);

            //房源名称
            hold.tvTitle.setText(data.name);
            //售和租
            List<TagBean> sellList = new ArrayList<>();
            // Sale and rent states become up to two tags for the top strip. A state whose TagBean
            // tagStr is empty is left out, so the list can be empty and is still handed to the
            // adapter.
            TagBean tag = new TagBean(data.sellState);
            if (!TextUtils.isEmpty(tag.tagStr)) {
                sellList.add(tag);
            }
            TagBean tag2 = new TagBean(data.rentState);
            if (!TextUtils.isEmpty(tag2.tagStr)) {
                sellList.add(tag2);
            }
            hold.topAdapter.setDatas(sellList);
            hold.topAdapter.notifyDataSetChanged();

            //房源类型1，房源地址 ,多个类型中主要类型加蓝下划线
            StringBuffer houseType1SB = new StringBuffer();
            // The entry whose key equals houseType1 becomes the main type, and the last match wins
            // if several match. Every other value is trimmed and followed by a space: values Villa
            // (main) and Flat give main Villa and a buffer of "Flat ".
            String MainHouseType1 = "";
            if (!Tool.isEmptyList(data.houseType1Array)){
                for (int i = 0; i < data.houseType1Array.size(); i++) {
                    if (data.houseType1Array.get(i).key.equals(data.houseType1))
                        MainHouseType1 = data.houseType1Array.get(i).value;
                    else
                        houseType1SB.append(data.houseType1Array.get(i).value.trim() + " ");
                }
            }
            // Drops the single trailing space left by the loop, so "Flat " becomes "Flat"; an
            // empty buffer leaves the string empty.
            String houseType1Str = "";
            if (houseType1SB.length() >0){
                houseType1Str = houseType1SB.substring(0,houseType1SB.length()-1);
            }
            // The main type is placed first so that the spans below can cover indices 0 to its
            // length; the example becomes "Villa Flat". Unlike the other values, the main value is
            // not trimmed.
            if (!Tool.isEmpty(MainHouseType1)){//主要类型不为空
                if (houseType1Str.length() != 0)
                    houseType1Str = MainHouseType1+" "+houseType1Str;
                else
                    houseType1Str = MainHouseType1;
            }

            // City area follows " | " only when a type string exists; otherwise it starts the
            // text. Business area is always joined with "-", giving for example "Villa Flat |
            // East-Park". With no types and no city area the text begins with "-".
            if (!Tool.isEmpty(houseType1Str)) {
                houseType1Str += TextUtils.isEmpty(data.cityArea) ? "" : " | "+data.cityArea;
            }else{
                houseType1Str += TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea;
            }
            houseType1Str += TextUtils.isEmpty(data.businessArea) ? "" :  "-"+data.businessArea;

            // The SPANNABLE buffer type makes getText return a Spannable, which the cast on the
            // next line relies on to add spans in place.
            hold.tvAddress.setText(houseType1Str, TextView.BufferType.SPANNABLE);
            Spannable spanStr = (Spannable) hold.tvAddress.getText();
            // The blue colour and underline spans cover exactly the main type's characters, 0 to 5
            // for "Villa"; without a main type no span is added.
            if (!Tool.isEmpty(MainHouseType1)){
                ForegroundColorSpan sppan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E));
                spanStr.setSpan(sppan, 0, MainHouseType1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                UnderlineSpan sppan2 = new UnderlineSpan();
                spanStr.setSpan(sppan2, 0, MainHouseType1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //房源价格
            hold.tvPrice.setText(data.showPrice);

            // House type 2 values and labels share one tag list, each wrapped as a TagBean with
            // type 3; the row is hidden when both are empty.
            List<TagBean> communityList = new ArrayList<>();
            if (!Tool.isEmptyList(data.houseType2Array)) {
                for (int i = 0; i < data.houseType2Array.size(); i++)
                    communityList.add(new TagBean(3, data.houseType2Array.get(i)));
            }
            if (!Tool.isEmptyList(data.label)) {
                for (int i = 0; i < data.label.size(); i++)
                    communityList.add(new TagBean(3, data.label.get(i)));
            }
            if (!Tool.isEmptyList(communityList)) {
                hold.middleAdapter.setDatas(communityList);
                hold.middleAdapter.notifyDataSetChanged();
                hold.communtityListView.setVisibility(View.VISIBLE);
            } else {
                hold.communtityListView.setVisibility(View.GONE);
            }

            // The news row, whose tap opens the trend's detail screen with "5", appears only when
            // trendList is present.
            if (data.trendList != null){//房源动态
                hold.ll_item_news.setVisibility(View.VISIBLE);
                hold.tv_item_news.setText(data.trendList.title);
                hold.ll_item_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewHouseNewsDetailActivity.start(mContext,data.trendList.id,"5");
                    }
                });
            }else{
                hold.ll_item_news.setVisibility(View.GONE);
            }

            // The advisor row is hidden only when account id, 400 code and user name are all
            // empty; inside the row each part shows independently.
            if (Tool.isEmpty(data.accId) && Tool.isEmpty(data.bigcode400) && Tool.isEmpty(data.userName)) {//置业顾问信息
                hold.ll_item_guwen.setVisibility(View.GONE);
            }else{
                hold.ll_item_guwen.setVisibility(View.VISIBLE);
                // Avatar and message icon both need an account id, because the profile screen and
                // the chat are both opened with accId.
                if (!Tool.isEmpty(data.accId)){
                    GlideUtils.glideIcon(mContext,data.photo,hold.ivIcon);
                    hold.ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeMainActivity.start(mContext,data.accId);
                        }
                    });
                    hold.ivIcon.setVisibility(View.VISIBLE);
                    // When hasOnLine is set, the message icon stays hidden even with an account
                    // id, though its click listener is still attached.
                    if (hasOnLine){
                        hold.ivMsg.setVisibility(View.GONE);
                    }else{
                        hold.ivMsg.setVisibility(View.VISIBLE);
                    }
                    hold.ivMsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chat extras are positional: id, houseType1, img, name, address,
                            // showPrice, the fixed "newHouse" marker, then accId. Their order is
                            // the only thing that identifies each value.
                            ArrayList<String> extras = new ArrayList<>();//im互动封装数据
                            extras.add(data.id);
                            extras.add(data.houseType1);
                            extras.add(data.img);
                            extras.add(data.name);
                            extras.add(data.address);
                            extras.add(data.showPrice);
                            extras.add("newHouse");
                            extras.add(data.accId);
                            SFChatKit.startP2PChat(mContext, data.accId,
                                    data.userName,data.photo,0,"",extras);
                        }
                    });
                }else{
                    hold.ivIcon.setVisibility(View.GONE);
                    hold.ivMsg.setVisibility(View.GONE);
                }

                // The phone icon shows only when bigcode400 is present and dials it through
                // Tool.call400Phone.
                if (!Tool.isEmpty(data.bigcode400)) {
                    hold.ivPhone.setVisibility(View.VISIBLE);
                    hold.ivPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tool.call400Phone(mContext,data.bigcode400);
                        }
                    });
                }else{
                    hold.ivPhone.setVisibility(View.GONE);
                }

                // The name line is set or cleared on every bind, so a reused holder never keeps
                // the previous advisor's text.
                if (!Tool.isEmpty(data.userName)){
                    hold.tv_nick.setText(data.userName + "·为您提供更专业的服务");
                }else{
                    hold.tv_nick.setText("");
                }
            }

            // Video, VR and 360 badges each follow their own flag.
            if (data.hasVideo){//房源视频
                hold.ivVideo.setVisibility(View.VISIBLE);
            }else{
                hold.ivVideo.setVisibility(View.GONE);
            }

            if (data.hasVR){//VR
                hold.iv_vr.setVisibility(View.VISIBLE);
            }else{
                hold.iv_vr.setVisibility(View.GONE);
            }
            if (data.has360){
                hold.iv_360.setVisibility(View.VISIBLE);
            }else{
                hold.iv_360.setVisibility(View.GONE);
            }

            // Corner badge precedence starts by resetting the custom text and the sale icon. The
            // first of these that applies is then shown: liveType 0 preview, liveType 1 live, a
            // custom imgLabel, the discount icon when hasDiscount is above zero, and only then
            // liveType 2 replay. A replay item that has a label or a discount shows that instead.
            hold.tvCustom.setVisibility(View.GONE);
            hold.ivSale.setVisibility(View.GONE);
            if (data.liveType == 0){//0:待播
                hold.liveType.setVisibility(View.VISIBLE);
                hold.liveType.setText("实播预告");
                hold.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
            }else{
                hold.liveType.setVisibility(View.GONE);
                if (data.liveType == 1){//1:直播中
                    hold.liveType.setVisibility(View.VISIBLE);
                    hold.liveType.setText("实播中");
                    hold.liveType.setBackgroundResource(R.drawable.bg_rede83636);
                }else{
                    hold.liveType.setVisibility(View.GONE);
                    if (!Tool.isEmpty(data.imgLabel)){//自定义活动
                        hold.tvCustom.setText(data.imgLabel);
                        hold.tvCustom.setVisibility(View.VISIBLE);
                    }else{
                        hold.tvCustom.setVisibility(View.GONE);
                        if (data.hasDiscount > 0){//房源优惠
                            hold.ivSale.setVisibility(View.VISIBLE);
                        }else{
                            hold.ivSale.setVisibility(View.GONE);
                            if (data.liveType == 2){//2:已回放
                                hold.liveType.setVisibility(View.VISIBLE);
                                hold.liveType.setText("实播回放");
                                hold.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                            }else {
                                hold.liveType.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // A non-zero imgCount is passed to setImageResource as a resource id; zero hides the
            // view.
            if (data.imgCount != 0){//图片张数
                hold.ivNum.setVisibility(View.VISIBLE);
                hold.ivNum.setImageResource(data.imgCount);
            }else{
                hold.ivNum.setVisibility(View.GONE);
            }

            // Tapping the card opens the detail screen with the item's id, houseType1 and name.
            hold.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHouseDetailsActivity.start(mContext, data.id, data.houseType1,data.name);
                }
            });
        }else if (com == 1){
            AgentViewHolder hold = (AgentViewHolder) holder;
            // Type 1 copies llAgent's current params before setting the -32 left margin, unlike
            // type 0, which builds new ones.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hold.llAgent.getLayoutParams());
            layoutParams.leftMargin = -32;
            hold.llAgent.setLayoutParams(layoutParams);
            // isAgent is true when the agent list has entries, and the adapter shows agents first,
            // otherwise customers. With both lists empty, setDatas is not called and the adapter
            // keeps the data it had.
            final boolean isAgent = !Tool.isEmptyList(datas.get(position).agent);
            if (!Tool.isEmptyList(datas.get(position).agent))
                hold.agentAdapter.setDatas(datas.get(position).agent);
            else if (!Tool.isEmptyList(datas.get(position).customer))
                hold.agentAdapter.setDatas(datas.get(position).customer);
            // Scrolling to the end and tapping "more" both open the advisor list with "6001", the
            // negated isAgent and the current city name.
            hold.fsl.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
                @Override
                public void onEnd() {
                    HouseGuwenListActivity.start(mContext,"6001",!isAgent, Tool.getCityName());
                }
            });
            hold.moreParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseGuwenListActivity.start(mContext,"6001",!isAgent, Tool.getCityName());
                }
            });
        }else if (com == 6){
            // Type 6 shows the first ad slot list in the banner, passing true and 10 as given,
            // then applies a -45 pixel left margin to the item.
            AdSlot1ViewHolder hold = (AdSlot1ViewHolder) holder;
                hold.banner_adSlot1_1.setVisibility(View.VISIBLE);
                hold.banner_adSlot1_1.setData(datas.get(position).adSlotList1, true, 10);//广告1
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = -45;
                hold.item.setLayoutParams(layoutParams);
        }
    }

}
