/*
 * Builds one list row for each house listing, for second-hand sale (type 1) or rental (type 2), in
 * the item_community_house layout. The type given to the constructor decides which price fields
 * are shown and which detail screen a tap opens. Each row also shows a picture or a placeholder,
 * text fields, and a tag list built by splitting the tags string on commas.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class CommunityNewHouseAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {
    private BaseActivity mActivity;
    /**
     * Fixed when the adapter is created, and used both while binding rows and in the click
     * handler: 1 means second-hand sale, 2 means rental.
     */
    private int type;
    public CommunityNewHouseAdapter(BaseActivity activity,int type) {
        super(activity);
        mActivity = activity;
        this.type = type;
    }

    @Override
    public View getView(int position) {
        // A new view is inflated on every call and nothing is reused, so every lookup and adapter
        // below is created again for each row.
        View view = View.inflate(mContext, R.layout.item_community_house, null);
        final HouseListEntity data = getItem(position);
        ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
        View item = view.findViewById(R.id.item);
        TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
        TextView textViewDress = (TextView) view.findViewById(R.id.textViewDress);
        TextView textViewFace = (TextView) view.findViewById(R.id.textViewFace);
        TextView textViewAllPrices = (TextView) view.findViewById(R.id.textViewAllPrices);
        View ershoufang_body = view.findViewById(R.id.ershoufang_body);
        TextView textViewPrices = (TextView) view.findViewById(R.id.textViewPrices);
        TextView price2 = (TextView) view.findViewById(R.id.price2);
        TextView textViewType = (TextView) view.findViewById(R.id.textViewType);
        TextView textViewArea = (TextView) view.findViewById(R.id.textViewArea);
        CommuntityListView tagCommunityListView = (CommuntityListView) view.findViewById(R.id.tagCommunityListView);
        // Type 1 shows the sale price, the unit price and the second-hand block, and hides price2.
        // Type 2 shows only price2. Any other type leaves the visibility from the layout.
        if (type == 1) {//二手房
            UITool.setName(data.salePrice, textViewAllPrices);//salePrice
            UITool.setName(data.price, textViewPrices);
            textViewAllPrices.setVisibility(View.VISIBLE);
            textViewPrices.setVisibility(View.VISIBLE);
            ershoufang_body.setVisibility(View.VISIBLE);
            price2.setVisibility(View.GONE);
        } else if (type == 2) {//租房
            UITool.setName(data.price, price2);
            textViewAllPrices.setVisibility(View.GONE);
            textViewPrices.setVisibility(View.GONE);
            ershoufang_body.setVisibility(View.GONE);
            price2.setVisibility(View.VISIBLE);
        }
        // The picture is loaded when data.img is set. Otherwise the placeholder mipmap is shown.
        if(!Tool.isEmpty(data.img)){
            GlideUtils.glideHouseItemIcon(mActivity, data.img, imageView);
        }else{
            imageView.setImageResource(R.mipmap.zanwushangchuantupianliebiao);
        }
        UITool.setName(data.title, textViewName);
        UITool.setName(data.address,textViewDress);//address
        UITool.setName(data.faceTo, textViewFace);//faceTo
        UITool.setName(data.roomStr, textViewType);//roomStr
        UITool.setName(data.acreage, textViewArea);//acreage

        // Each row gets its own tag adapter. A tags value of "south,near metro" gives two tags. An
        // empty tags value hides the tag list.
        CommunityHouseTagAdapter communityHouseTagAdapter = new CommunityHouseTagAdapter(mContext);
        tagCommunityListView.setAdapter(communityHouseTagAdapter);
        List<String> datas = new ArrayList<>();
        if(!Tool.isEmpty(data.tags)){
            String[] str = data.tags.split(",");
            for (int i = 0;i < str.length;i++){
                datas.add(str[i]);
            }
            communityHouseTagAdapter.setDatas(datas);
            communityHouseTagAdapter.notifyDataSetChanged();
            tagCommunityListView.setVisibility(View.VISIBLE);
        }else{
            tagCommunityListView.setVisibility(View.GONE);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 starts SecondHouseDetailsActivity with "houseId" and the entity's type as
                // a string. Every other type goes to HouseDetailNormalActivity, which also
                // receives parentId.
                if (type == 1){
                    Intent intent = new Intent(v.getContext(), SecondHouseDetailsActivity.class);
                    intent.putExtra("houseId",data.id);
                    intent.putExtra("type",data.type+"");
                    v.getContext().startActivity(intent);
                }else{
                    HouseDetailNormalActivity.start(mActivity, data.id,data.type+"",data.parentId);
                }
            }
        });
        return view;
    }
}
