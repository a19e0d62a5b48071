/*
 * Binds house search results into a RecyclerView. Each row shows a numbered plan label, a cover
 * image, sale and rent state tags, a type and area line with the matching type highlighted,
 * feature tags, an advisor contact strip, one media badge and a nested list of floor plans built
 * by RoomAdapter. onBindViewHolder reads the entity at the row's position from the inherited datas
 * list. The hasOnLine flag is shared by every row and only takes effect on the next bind. Click
 * handlers cast mContext to Activity and BaseActivity, so the adapter must be built with an
 * activity context.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHousePicActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseFindResultAdapter extends BaseRecycleViewAdapter<HouseListEntity> {
    /**
     * Used to build the tag adapters, load images, resolve colours and start screens; it is cast
     * to Activity and BaseActivity inside click listeners.
     */
    private Context mContext;
    /**
     * When true, the message icon is hidden for every row that has an accId; set through
     * hasOnLine(boolean), which does not refresh rows already bound.
     */
    private boolean hasOnLine;

    public HouseFindResultAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        // Inflated with a null root, so the item root's layout_* attributes are dropped and
        // RecyclerView supplies default layout params.
        View v = View.inflate(parent.getContext(), R.layout.item_findresult_list, null);
        return new ImageViewHolder(v);
    }


    /**
     * Each holder creates its two tag adapters once and attaches them here, so rebinding only
     * swaps their data; the floor-plan adapter is instead replaced on every bind.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPosition;
        public HouseMainNewHouseTopTagAdapter topAdapter;
        public RoundedImageView img;
        public CommuntityListView cListView;
        public TextView tvTitle;
        public View item;
        public TextView tvAddress;
        public CommunityHouseTagAdapter2 middleAdapter;
        public CommuntityListView communtityListView;
        public TextView tvPrice;
        public LinearLayout ll_item_guwen;
        public TextView tv_nick;
        public RoundedImageView ivIcon;
        public ImageView ivPhone;
        public ImageView ivMsg;
        public ImageView ivVideo;
        public ImageView iv_vr;
        public ImageView iv_360;
        public View llRoom;
        public MyListView lvRoom;
        public RoomAdapter adapter;

        public ImageViewHolder(View view) {
            super(view);
            tvPosition = view.findViewById(R.id.tv_position);
            // Uses the outer adapter's context rather than the item view's context.
            topAdapter = new HouseMainNewHouseTopTagAdapter(HouseFindResultAdapter.this.mContext);
            img = view.findViewById(R.id.house_main_newHouse_ivIcon);
            //顶部标签
            cListView = view.findViewById(R.id.house_main_newHouse_communityListViewTop);
            cListView.setAdapter(topAdapter);
            tvTitle = view.findViewById(R.id.house_main_newHouse_tvName);
            item = view.findViewById(R.id.house_main_newHouse_body);
            tvAddress = view.findViewById(R.id.house_main_newHouse_tvDress);
            middleAdapter = new CommunityHouseTagAdapter2(HouseFindResultAdapter.this.mContext);
            communtityListView = view.findViewById(R.id.house_main_newHouse_tagCommunityListView);
            communtityListView.setAdapter(middleAdapter);
            tvPrice = view.findViewById(R.id.house_main_newHouse_tvPrices);
            //顾问
            ll_item_guwen = view.findViewById(R.id.ll_item_guwen);
            tv_nick = view.findViewById(R.id.tv_nick);
            ivIcon = view.findViewById(R.id.iv_icon);
            ivPhone = view.findViewById(R.id.iv_phone);
            ivMsg = view.findViewById(R.id.iv_msg);
            ivVideo = view.findViewById(R.id.iv_video);
            iv_vr = view.findViewById(R.id.iv_vr);
            iv_360 = view.findViewById(R.id.iv_360);
            //户型
            llRoom = view.findViewById(R.id.ll_room);
            lvRoom = view.findViewById(R.id.lv_room);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int position) {
        final HouseListEntity data = datas.get(position);
        final ImageViewHolder holder = (ImageViewHolder) viewHolder;

        // The label is numbered from 1, so position 0 shows "专属方案1".
        holder.tvPosition.setText("专属方案" + (position+1));
        //logo
        GlideUtils.glideItemImage(mContext, data.img, holder.img);
        //顶部tag
        holder.tvTitle.setText(data.name);
        // At most two state tags, sale state first, then rent state; each is kept only when its
        // tagStr is non-empty.
        List<TagBean> tags = new ArrayList<>();
        TagBean bean1 = new TagBean(data.sellState);
        if(!TextUtils.isEmpty(bean1.tagStr)){
            tags.add(bean1);
        }
        TagBean bean2 = new TagBean(data.rentState);
        if(!TextUtils.isEmpty(bean2.tagStr)){
            tags.add(bean2);
        }
        holder.topAdapter.setDatas(tags);
        holder.topAdapter.notifyDataSetChanged();
        //类型及区域
        StringBuffer buff = new StringBuffer();
        String currentT = "";
        if(!Tool.isEmptyList(data.houseType1Array)){
            for(int j=0;j<data.houseType1Array.size();j++){
                if(data.houseType1Array.get(j).key.equals(data.houseType1)){
                    currentT = data.houseType1Array.get(j).value;
                }else{
                    buff.append(data.houseType1Array.get(j).value.trim()+" ");
                }
            }
        }
        String typeStr = "";
        // Drops the trailing space left by the loop.
        if(buff.length()>0){
            typeStr = buff.substring(0,buff.length()-1);
        }
        // Puts the current type first, e.g. entries (1,"住宅"),(2,"公寓"),(3,"别墅") with houseType1 "2"
        // give buff "住宅 别墅 ", then typeStr "住宅 别墅", then "公寓 住宅 别墅".
        if(!Tool.isEmpty(currentT)){
            if(typeStr.length()==0){
                typeStr = currentT;
            }else{
                typeStr = currentT+" " +typeStr;
            }
        }
        String labelA = "";
        // With no type text the city area stands alone; otherwise it follows " | ", and the
        // business area is appended after "-", e.g. "公寓 住宅 别墅 | 朝阳-望京".
        if(Tool.isEmpty(typeStr)){
            labelA = typeStr +(TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea);
        }else{
            labelA = typeStr +(TextUtils.isEmpty(data.cityArea) ? "" : " | "+data.cityArea);
        }
        labelA += (TextUtils.isEmpty(data.businessArea) ? "" : "-"+data.businessArea);
        // The SPANNABLE buffer type is what lets the following getText() be cast to Spannable;
        // with the default buffer type that cast would fail.
        holder.tvAddress.setText(labelA, TextView.BufferType.SPANNABLE);
        Spannable spans = (Spannable) holder.tvAddress.getText();
        // The current type always starts the line, so the colour and underline cover offsets 0 to
        // its length, e.g. 0 to 2 for "公寓".
        if(!Tool.isEmpty(currentT)){
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E));
            spans.setSpan(span, 0, currentT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spans.setSpan(underlineSpan, 0, currentT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tvPrice.setText(data.showPrice);
        //标签
        List<TagBean>tags2= new ArrayList<>();
        if(!Tool.isEmptyList(data.houseType2Array)){
            for(int j=0;j<data.houseType2Array.size();j++){
                TagBean tt = new TagBean(3,data.houseType2Array.get(j));
                tags2.add(tt);
            }
        }
        if(!Tool.isEmptyList(data.label)){
            for(int j=0;j<data.label.size();j++){
                TagBean tt = new TagBean(3,data.label.get(j));
                tags2.add(tt);
            }
        }
        if(!Tool.isEmptyList(tags2)){
            holder.middleAdapter.setDatas(tags2);
            holder.middleAdapter.notifyDataSetChanged();
            holder.communtityListView.setVisibility(View.VISIBLE);
        }else{
            holder.communtityListView.setVisibility(View.GONE);
        }
        //客服
        if(!Tool.isEmpty(data.accId) || !Tool.isEmpty(data.bigcode400) || !Tool.isEmpty(data.userName)){
            holder.ll_item_guwen.setVisibility(View.VISIBLE);
            // An accId is required for the avatar and the message icon; without it both are
            // hidden.
            if(!Tool.isEmpty(data.accId)){
                GlideUtils.glideIcon(mContext, data.photo, holder.ivIcon);
                holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MeMainActivity.start((Activity) mContext, data.accId);
                    }
                });
                holder.ivIcon.setVisibility(View.VISIBLE);
                // The message listener is attached even when hasOnLine hides the icon, so only
                // visibility depends on the flag.
                if(hasOnLine){
                    holder.ivMsg.setVisibility(View.GONE);
                }else{
                    holder.ivMsg.setVisibility(View.VISIBLE);
                }
                holder.ivMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes house details to the chat as a positional list in this fixed
                        // order: id, houseType1, img, name, address, showPrice, the literal
                        // "newHouse", then accId.
                        ArrayList<String> extras = new ArrayList<String>();
                        extras.add(data.id);
                        extras.add(data.houseType1);
                        extras.add(data.img);
                        extras.add(data.name);
                        extras.add(data.address);
                        extras.add(data.showPrice);
                        extras.add("newHouse");
                        extras.add(data.accId);
                        SFChatKit.startP2PChat((BaseActivity)mContext,data.accId,data.userName,
                                data.photo,0,"",extras);
                    }
                });
            }else {
                holder.ivIcon.setVisibility(View.GONE);
                holder.ivMsg.setVisibility(View.GONE);
            }
            // The phone icon appears only with a bigcode400 number, which is handed to
            // Tool.call400Phone on click.
            if(!Tool.isEmpty(data.bigcode400)){
                holder.ivPhone.setVisibility(View.VISIBLE);
                holder.ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tool.call400Phone((BaseActivity) mContext,data.bigcode400);
                    }
                });
            }else{
                holder.ivPhone.setVisibility(View.GONE);
            }
            if(!Tool.isEmpty(data.userName)){
                holder.tv_nick.setText(data.userName+"·为您提供更专业的服务");
            }else{
                // Cleared explicitly so a recycled row does not keep the previous advisor's name.
                holder.tv_nick.setText("");
            }
        }else {
            holder.ll_item_guwen.setVisibility(View.GONE);
        }
        //VR 视频 视频360

        if(data.hasVR){
            // At most one media badge is shown, checked in priority order VR, then 360, then
            // video.
            holder.iv_vr.setVisibility(View.VISIBLE);
            holder.iv_360.setVisibility(View.GONE);
            holder.ivVideo.setVisibility(View.GONE);
        }else{
            holder.iv_vr.setVisibility(View.GONE);
            if(data.has360){
                holder.iv_360.setVisibility(View.VISIBLE);
                holder.ivVideo.setVisibility(View.GONE);
            }else{
                holder.iv_360.setVisibility(View.GONE);
                if(data.hasVideo){
                    holder.ivVideo.setVisibility(View.VISIBLE);
                }else{
                    holder.ivVideo.setVisibility(View.GONE);
                }
            }
        }
        // Tapping the row body opens the detail screen with the house id, its houseType1 and
        // houseFrom.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseDetailsActivity.start(mContext,data.id,data.houseType1,data.houseFrom);
            }
        });
        //户型
        if(!Tool.isEmptyList(data.communityRoomArr)) {
            // Flattens every group's value list into one list, e.g. groups holding 2 and 3 rooms
            // give 5 plan rows; a fresh RoomAdapter is built on each bind.
            List<NewHouseDetailEntity.DataBean.CommunityRoom> list = new ArrayList<>();
            holder.llRoom.setVisibility(View.VISIBLE);
            for(int i=0;i<data.communityRoomArr.size();i++){
                list.addAll(data.communityRoomArr.get(i).value);
            }
            holder.adapter = new RoomAdapter(mContext, list);
            holder.lvRoom.setAdapter(holder.adapter);
            holder.adapter.notifyDataSetChanged();
        }else{
            holder.llRoom.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the inherited datas list that onBindViewHolder indexes.
        return datas.size();
    }
    /**
     * Only stores the flag; call notifyDataSetChanged afterwards for bound rows to reflect it.
     */
    public void hasOnLine(boolean hasOnLine){
        this.hasOnLine = hasOnLine;
    }

    //房间型
    private class RoomAdapter extends BaseAdapter {
        private Context context;
        /**
         * Replaced by the constructor with the list passed in, which is held as is, not copied.
         */
        private List<NewHouseDetailEntity.DataBean.CommunityRoom> list = new ArrayList<>();

        public RoomAdapter(Context context, List<NewHouseDetailEntity.DataBean.CommunityRoom> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1;
            final NewHouseDetailEntity.DataBean.CommunityRoom data = list.get(position);
            // Inflates and caches child views in the tag only for a new view; ll_bottom is hidden
            // once here because a reused view keeps that state.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.fragment_all_house_type_item, null);
                holder1 = new ViewHolder1();
                holder1.mStateView = (CommuntityListView) convertView.findViewById(R.id.state_view);
                holder1.tv_house_type = convertView.findViewById( R.id.tv_house_type);
                holder1.tv_house_type_style = convertView.findViewById( R.id.tv_house_type_style);
                holder1.tv_house_type_area = convertView.findViewById( R.id.tv_house_type_area);
                holder1.tv_house_type_faceTo = convertView.findViewById( R.id.tv_house_type_faceTo);
                holder1.tv_house_type_price =convertView.findViewById( R.id.tv_house_type_price);
                holder1.item1 = convertView.findViewById( R.id.item);
                holder1.iv_sale =  convertView.findViewById(R.id.iv_sale);
                holder1.iv_house_type = (RoundedImageView) convertView.findViewById(R.id.iv_house_type);
                convertView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                convertView.setTag(holder1);
            }else{
                holder1 = (ViewHolder1) convertView.getTag();
            }
            // A new state adapter is attached on every getView, holding at most one tag built from
            // the room's state.
            HouseMainNewHouseTopTagAdapter stateAdapter = new HouseMainNewHouseTopTagAdapter(context);
            holder1.mStateView.setAdapter(stateAdapter);
            //标签
            List<TagBean> tags = new ArrayList<>();
            TagBean bean = new TagBean(data.state);
            if(!TextUtils.isEmpty(bean.tagStr)){
                tags.add(bean);
            }
            stateAdapter.setDatas(tags);
            stateAdapter.notifyDataSetChanged();

            //房型
            holder1.tv_house_type.setText(Tool.isEmpty(data.name) ? data.roomStr : data.name);
            // 面积
            if(Tool.isEmpty(data.type1) || data.type1.equals("3")){
                // When type1 is empty or "3", roomStr goes in the style field and the build area,
                // prefixed "建面", gets its own visible field; otherwise the style field shows the
                // area, or "暂无资料" when it is missing, and the area field is hidden.
                holder1.tv_house_type_style.setText(data.roomStr);
                holder1.tv_house_type_area.setText(Tool.isEmpty(data.buildarea) ? "" : "建面"+data.buildarea);
                holder1.tv_house_type_area.setVisibility(View.VISIBLE);
            }else {
                holder1.tv_house_type_style.setText(Tool.isEmpty(data.buildarea) ? "暂无资料" : "建面"+data.buildarea);
                holder1.tv_house_type_area.setVisibility(View.GONE);
            }
            //朝向
            holder1.tv_house_type_faceTo.setText(Tool.isEmpty(data.faceTo) ? "" : "朝向"+data.faceTo);
            //售价
            holder1.tv_house_type_price.setText(data.price);
            // setPadding takes pixels, so this 45 px left shift is not scaled by screen density.
            holder1.item1.setPadding(-45,0,0,0);
            holder1.item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the floor-plan picture screen, passing the room id under the "roomId"
                    // extra.
                    Intent intent11=new Intent(context, NewHousePicActivity.class);
                    intent11.putExtra("roomId",data.id);
                    context.startActivity(intent11);
                }
            });
            // The discount badge shows only when community_discount_count is positive.
            if(data.community_discount_count>0) {
                holder1.iv_sale.setVisibility(View.VISIBLE);
            }else{
                holder1.iv_sale.setVisibility(View.GONE);
            }
            GlideUtils.glideItemImage(context, data.img, holder1.iv_house_type);
            return convertView;
        }


    }
    /**
     * Caches one floor-plan row's child views; the fields are filled once when the row is inflated
     * and reused through the view tag.
     */
    static class ViewHolder1{
        RoundedImageView iv_house_type;
        TextView tv_house_type;
        TextView tv_house_type_style;
        TextView tv_house_type_area;
        TextView tv_house_type_faceTo;
        TextView tv_house_type_price;
        CommuntityListView mStateView;
        View item1;
        View iv_sale;
    }
}
