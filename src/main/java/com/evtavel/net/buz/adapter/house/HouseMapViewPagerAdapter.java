/*
 * Shows new-house map search results as swipeable pages. instantiateItem builds each page fresh
 * with image, name, price, area, address and a row of tags, and destroyItem removes it again.
 * refreshData swaps the list and house type and notifies the pager. Because getItemPosition always
 * returns POSITION_NONE, the pager discards and rebuilds every page on each notification. Tapping
 * a page's background or name opens the house detail screen with that entry's id and the current
 * house type.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.entity.house.MapSearchEntity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

// 地图找房 新房 ViewPager
public class HouseMapViewPagerAdapter extends PagerAdapter
{
    private List<MapSearchEntity.DataBean> mDataList;
    public Context mContext;
    /**
     * Passed as the type argument to the detail screen. refreshData replaces it together with the
     * list.
     */
    private String mHouseType1;

    private LayoutInflater mLayoutInflater;

    public HouseMapViewPagerAdapter(Context context, List<MapSearchEntity.DataBean> list, String houseType1)
    {
        this.mContext = context;
        this.mDataList = list;
        this.mHouseType1 = houseType1;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Both values are swapped before the notification, so rebuilt pages use the new list and type
     * together.
     */
    public void refreshData(List<MapSearchEntity.DataBean> list, String houseType1)
    {
        this.mDataList = list;
        this.mHouseType1 = houseType1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View view = mLayoutInflater.inflate(R.layout.item_house_map_new_house_view_pager, null);
        //最外层背景
        RelativeLayout mImgParent = view.findViewById(R.id.imgParent_house_map_new_house_view_pager);

        // The listener reads mDataList when clicked. After refreshData it therefore looks up this
        // position in the new list, not the one the page was built from.
        mImgParent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NewHouseDetailsActivity.start(mContext, mDataList.get(position).getId(), mHouseType1, "");
            }
        });


        //名称
        TextView mTvName = view.findViewById(R.id.tvName_house_map_new_house_view_pager);
        mTvName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NewHouseDetailsActivity.start(mContext, mDataList.get(position).getId(), mHouseType1, "");
            }
        });
        //显示图片
        ImageView mImg = view.findViewById(R.id.img_house_map_new_house_view_pager);
        //显示价格
        TextView mTvPrice = view.findViewById(R.id.tvPrice_house_map_new_house_view_pager);
        //显示面积
        TextView mTvAcreage = view.findViewById(R.id.acreage_house_map_new_house_view_pager);
        //显示地址
        TextView mTvAddress = view.findViewById(R.id.addr_house_map_new_house_view_pager);
        //自定义标签父容器
        LinearLayout mTagParent = view.findViewById(R.id.tagParent_house_map_new_house_view_pager);

        // Entries without an image show a fixed placeholder drawable.
        if (!Tool.isEmpty(mDataList.get(position).img))
            GlideUtils.glideHouseItemIcon(mContext, mDataList.get(position).img, mImg);
        else
            mImg.setImageResource(R.mipmap.zanwushangchuantupianliebiao);

        mTvName.setText(mDataList.get(position).getName());
        mTvPrice.setText(mDataList.get(position).getPrice());
        // The area view shows a fixed label followed by the raw area value.
        mTvAcreage.setText("面积：" + mDataList.get(position).area);
        mTvAddress.setText(mDataList.get((position)).address);

        String tags = mDataList.get(position).tags;
        if (!Tool.isEmpty(tags))
        {
            // Tags arrive as one comma-separated string, so "a,b,c" gives three tag views in that
            // order. split drops trailing empty pieces, and a string of only commas gives an empty
            // array, which the length check skips. A leading or middle empty piece still produces
            // an empty tag.
            String[] tagArray = tags.split(",");
            if (tagArray != null && tagArray.length != 0)
            {//刷新清空原有标签
                // Clearing first stops tags already in the layout from piling up with the new
                // ones.
                mTagParent.removeAllViews();
                for (int i = 0; i < tagArray.length; i++)
                {
                    LinearLayout itemTag = (LinearLayout) mLayoutInflater.inflate(R.layout.tag_house_map_new_house_view_pager, null);
                    TextView itemTagTxt = itemTag.findViewById(R.id.tv_item_house_tag);
                    itemTagTxt.setText(tagArray[i]);
                    mTagParent.addView(itemTag);
                }
            }
        }
        // The page must be added to the container and returned as the key, because
        // isViewFromObject matches a page to this same view by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Paired with the addView in instantiateItem, so the container does not keep pages the
        // pager has dropped.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object)
    {
        return PagerAdapter.POSITION_NONE;
    }
}
