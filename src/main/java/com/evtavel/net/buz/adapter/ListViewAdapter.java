/*
 * Renders the category entries of the new-house list screen as rows with a caption and an image. A
 * tap on a row is turned into navigation chosen by the entry's type string. Data comes in through
 * setData, and getCount treats a null list as empty. Each click branch starts another screen from
 * the hosting NewHouseListActivity, except "article", which sets MainActivity.toNewsFragment and
 * finishes the host instead.
 */
package com.evtavel.net.buz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseRecommendListActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.OnSaleHouseEntity;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class ListViewAdapter extends BaseAdapter{

    private List<OnSaleHouseEntity.HouseListCategory> mData;
    private NewHouseListActivity mContext;

    public ListViewAdapter(NewHouseListActivity context){
        this.mContext = context;
    }

    /**
     * Only stores the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the list after setting data.
     */
    public void setData(List<OnSaleHouseEntity.HouseListCategory> data){
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be attached before setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot obtain entries through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Holder pattern: inflate and look up views only when there is no recycled view to reuse.
        // Otherwise the holder is read back from the view's tag.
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
        // The entry's tag field is the caption. position is final so the listener can read
        // mData.get(position) at click time, meaning it sees whatever list is stored then.
        viewHolder.tv.setText(mData.get(position).tag);

        GlideUtils.glideIcon(mContext, mData.get(position).image, viewHolder.iv);
        // The listener is replaced on every bind, so a recycled row always navigates for the
        // position it currently shows.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type matching no case does nothing. A null type makes the String switch throw
                // NullPointerException.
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
                        // Passes the literal "2" along with the entry's tag and id, unchanged.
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
                        // Only the city is passed here, and no entry fields are used.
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
     * A static holder keeps no reference to the adapter. It exists only to cache the three views
     * of a row.
     */
    private static class ViewHolder{
        public TextView tv;
        public ImageView iv;
        public View item;
    }
}
