/*
 * Renders category entries for the second-hand listing screen as rows with a caption and an image
 * loaded through Glide. A tap on a row opens a screen chosen by the entry's type string. The list
 * arrives through setData, and a null list shows zero rows. Every click branch starts another
 * screen from the hosting SecondListActivity, except "article", which sets
 * MainActivity.toNewsFragment and finishes the host. The rows use the same view_list_item layout
 * and the same type cases as the new-house adapter.
 */
package com.evtavel.net.buz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.BrandCollectionActivity;
import com.evtavel.net.buz.activity.activity_house.HelpFindHouseActivity;
import com.evtavel.net.buz.activity.activity_house.HelpFindHouseResultActivity;
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.activity.activity_house.HouseMapActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseCompareListActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDiscountListActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseOnlineZoneActivity;
import com.evtavel.net.buz.activity.activity_house.NewVideoListActivity;
import com.evtavel.net.buz.activity.activity_house.RealEstateActivity;
import com.evtavel.net.buz.activity.activity_house.housenews.BoutiqueVideoListActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseRecommendListActivity;
import com.evtavel.net.buz.activity.secondhandhouse.SecondListActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.OnSaleHouseEntityTwo;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class ListViewAdapterSecond extends BaseAdapter{

    private List<OnSaleHouseEntityTwo.HouseListCategory> mData;
    private SecondListActivity mContext;

    public ListViewAdapterSecond(SecondListActivity context){
        this.mContext = context;
    }

    /**
     * Stores the reference only. No notifyDataSetChanged is issued here, so whoever calls this
     * must refresh the list.
     */
    public void setData(List<OnSaleHouseEntityTwo.HouseListCategory> data){
        this.mData = data;
    }

    @Override
    public int getCount() {
        // Zero rows while mData is null, so the adapter is usable before any data is set.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so entries must be read from the list the caller passed to setData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The views are inflated and looked up only for a brand-new row. A recycled row hands its
        // holder back through getTag().
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_item,parent,false);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.item = convertView.findViewById(R.id.item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // tag supplies the caption. The final position is captured so the click handler looks up
        // mData at tap time rather than at bind time.
        viewHolder.tv.setText(mData.get(position).tag);

        // The image is loaded with Glide bound to the host activity, so the request follows that
        // activity's lifecycle.
        Glide.with(mContext).load(mData.get(position).image).into(viewHolder.iv);
        // The click listener is set anew on each bind, keeping a reused row tied to its current
        // position.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unknown types fall through with no action. A null type throws
                // NullPointerException from the String switch.
                switch (mData.get(position).type) {
                    case "brand":
                        //品牌合集
                        BrandCollectionActivity.start(mContext);
                        break;
                    case "build":
                        //精彩推荐
                        NewHouseRecommendListActivity.start(mContext,mData.get(position).id,Tool.getCityName(),"recommend");
                        break;
                    case "hot":
                        //全国热盘
                        RealEstateActivity.start(mContext);
                        break;
                    case "help":
                        //看不到心仪楼盘，点击帮助找房
                        if (Tool.isEmptyList((List<String>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + Tool.getCityName() + CommenStaticData.HELP_DATA, String.class))) {
                            HelpFindHouseActivity.start(mContext);
                        } else {
                            HelpFindHouseResultActivity.start(mContext);
                        }
                        break;
                    case "video":
                        // The literal "2", the entry's tag and its id are passed through as given.
                        BoutiqueVideoListActivity.start(mContext, "2", mData.get(position).tag, mData.get(position).id);
                        break;
                    case "sales":
                        //在售楼盘
                        NewHouseOnlineZoneActivity.start(mContext);
                        break;
                    case "special":
                        //楼盘专题
                        NewHouseDiscountListActivity.start(mContext);
                        break;
                    case "map":
                        //楼盘地图
                        HouseMapActivity.start(mContext, "6001", Tool.getCityName(), false, null, 102);
                        break;
                    case "adviser":
                        //置业顾问
                        HouseGuwenListActivity.start(mContext, "6001", true, Tool.getCityName());
                        break;
                    case "contrast":
                        //房源对比
                        NewHouseCompareListActivity.start(mContext);
                        break;
                    case "house":
                        // This branch passes only the current city and no entry data.
                        NewVideoListActivity.start(mContext, Tool.getCityName());
                        break;
                    case "article":
                        //金融百科
                        MainActivity.toNewsFragment = true;
                        mContext.finish();
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no adapter reference. It only caches the caption, image and clickable
     * container of a row.
     */
    private static class ViewHolder{
        public TextView tv;
        public ImageView iv;
        public View item;
    }
}
