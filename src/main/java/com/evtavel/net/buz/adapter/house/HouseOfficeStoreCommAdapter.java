/*
 * Lists a community's office and shop entries with two row kinds. Entries whose houseOwnerType2
 * flag is true become a community summary header showing name, listing count and average price.
 * All other entries become listing cards showing image, title, fitment, price and area. Because
 * getViewTypeCount returns 2, ListView recycles the two layouts separately, and getView casts the
 * recycled tag to the holder matching getItemViewType. Types 2011 and 1001 switch the header and
 * price labels to sale wording; every other type uses rent wording. setAdapterList swaps the whole
 * list and redraws.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

/**
 * 写字楼 商铺
 */
public class HouseOfficeStoreCommAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference and never null-checked, since getCount calls size() on it directly.
     */
    private List<HouseListEntity> mDataList;//数据

    private LayoutInflater mLayoutInflater;//映射器

    public HouseOfficeStoreCommAdapter(Context cx, List<HouseListEntity> ll) {
        mContext = cx;
        mDataList = ll;
        //初始化映射器
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and asks the ListView to rebind all visible rows.
     */
    public void setAdapterList(List<HouseListEntity> ll) {
        mDataList = ll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public HouseListEntity getItem(int index) {
        return mDataList.get(index);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * 添加view类型
     * type为0的时候显示小区信息view，为1的时候显示house_office_store_item
     */
    @Override
    public int getItemViewType(int position) {

        // Returns only 0 or 1, which matches the two cases handled in getView and the count of 2
        // below.
        if (getItem(position).houseOwnerType2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * view类型 为2
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewHolder1 viewHolder1 = null;
        // Each view type inflates its own layout into the parent without attaching it and stores
        // the matching holder as the tag.
        if (convertView == null) {
            //根据布局文件inflate出对应的View对象
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    //小区信息
                    convertView = mLayoutInflater.inflate(R.layout.item_house_comm_list_first_item, parent, false);
                    viewHolder1 = new ViewHolder1(convertView);
                    //为view设置标签
                    convertView.setTag(viewHolder1);
                    break;
                case 1:
                    convertView = mLayoutInflater.inflate(R.layout.house_office_store_item, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    //为view设置标签
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            //通过tag找到缓存的视图
            int type = getItemViewType(position);
            if (type == 0)
                viewHolder1 = (ViewHolder1) convertView.getTag();
            else
                viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置item文字
        if (getItemViewType(position) == 0) {
            viewHolder1.mTvName.setText(getItem(position).name);
            // The header's address view is always hidden.
            viewHolder1.mTvAddress.setVisibility(View.GONE);

            // For example, count "12" with type 2011 shows "在售12套", and with type 3000 shows
            // "在租房源12套". An empty count shows 0 with the same wording rule.
            if (!Tool.isEmpty(getItem(position).count)) {
                if (getItem(position).type == 2011 || getItem(position).type == 1001) {
                    viewHolder1.mTvCount.setText("在售" + getItem(position).count + "套");
                } else {
                    viewHolder1.mTvCount.setText("在租房源" + getItem(position).count + "套");
                }
            } else {
                if (getItem(position).type == 2011 || getItem(position).type == 1001) {
                    viewHolder1.mTvCount.setText("在售0套");
                } else {
                    viewHolder1.mTvCount.setText("在租房源0套");
                }
            }

            // The price is cleared first so a recycled header does not keep an old value. "均价"
            // plus price is then shown only for types 2011 or 1001 with a non-empty price.
            viewHolder1.mTvPrice.setText("");
            if (getItem(position).type == 2011 || getItem(position).type == 1001) {
                if (!Tool.isEmpty(getItem(position).price)) {
                    viewHolder1.mTvPrice.setText("均价" + getItem(position).price);
                }
            }
        } else {
            GlideUtils.glideHouseItemIcon(mContext, getItem(position).img, viewHolder.mImg);
            // An empty title falls back to the entry's name.
            viewHolder.mTvHouseName.setText(getItem(position).title.equals("") ? getItem(position).name : getItem(position).title);
            viewHolder.mTvAddr.setText(getItem(position).fitment);

            // "面议" hides both price labels; types 2011 and 1001 show only the total-price label;
            // other types show only the unit-price label. The price text itself is set in every
            // case.
            if (getItem(position).price.equals("面议")) {
                viewHolder.mStrTotalPrice.setVisibility(View.GONE);
                viewHolder.mStrPrice.setVisibility(View.GONE);
            } else if (getItem(position).type == 2011 || getItem(position).type == 1001) {
                viewHolder.mStrTotalPrice.setVisibility(View.VISIBLE);
                viewHolder.mStrPrice.setVisibility(View.GONE);
            } else {
                viewHolder.mStrPrice.setVisibility(View.VISIBLE);
                viewHolder.mStrTotalPrice.setVisibility(View.GONE);
            }
            viewHolder.mTvPrice.setText(getItem(position).price);

            //注意此处如果面积为空就隐藏掉面积单位，否则显示单位
            if (Tool.isEmpty(getItem(position).acreage)) {
                viewHolder.mAcreageDanWei.setVisibility(View.GONE);
                // The area text is cleared as well, so a recycled card does not keep the previous
                // entry's area.
                viewHolder.mTvAcr.setText("");
            } else {
                viewHolder.mAcreageDanWei.setVisibility(View.VISIBLE);
                viewHolder.mTvAcr.setText(getItem(position).acreage);
            }
        }
        return convertView;
    }

    /**
     * Child views of a listing card, looked up once by id when the row is inflated.
     */
    public class ViewHolder {
        private ImageView mImg;
        private TextView mTvHouseName;
        private TextView mTvAddr;
        private TextView mTvAcr;
        private TextView mTvPrice;
        private TextView mStrPrice;
        private TextView mStrTotalPrice;
        private TextView mAcreageDanWei;

        public ViewHolder(View convertView) {
            mImg = (ImageView) convertView.findViewById(R.id.img_house_activity1_house_office_store_item);
            mTvHouseName = (TextView) convertView.findViewById(R.id.houseName_house_office_store_item);
            mTvAddr = (TextView) convertView.findViewById(R.id.houseAddr_house_office_store_item);
            mTvPrice = (TextView) convertView.findViewById(R.id.price_house_office_store_item);
            mTvAcr = (TextView) convertView.findViewById(R.id.acreage_house_office_store_item);
            mStrPrice = (TextView) convertView.findViewById(R.id.strPrice_house_office_store_item);
            mStrTotalPrice = (TextView) convertView.findViewById(R.id.strTotalPrice_house_office_store_item);
            mAcreageDanWei = (TextView) convertView.findViewById(R.id.strAcreage_house_office_store_item);
        }
    }

    /**
     * Child views of the community summary header.
     */
    public class ViewHolder1 {
        private TextView mTvName;
        private TextView mTvCount;
        private TextView mTvPrice;
        private TextView mTvAddress;

        public ViewHolder1(View convertView) {
            mTvName = (TextView) convertView.findViewById(R.id.tvName_house_comm_list_first_item);
            mTvCount = (TextView) convertView.findViewById(R.id.tvCount_house_comm_list_first_item);
            mTvPrice = (TextView) convertView.findViewById(R.id.tvPrice_house_comm_list_first_item);
            mTvAddress = (TextView) convertView.findViewById(R.id.tvAddress_house_comm_list_first_item);
        }
    }

}
