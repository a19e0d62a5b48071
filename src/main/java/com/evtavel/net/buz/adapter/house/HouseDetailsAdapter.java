/*
 * Shows a house-detail page as a RecyclerView of groups, each with a tag and a two-level nested
 * list whose innermost rows show key/value pairs. Binding flows from onBindViewHolder into a fresh
 * DetailsListViewAdapter, then into a fresh DetailsListViewAdapter2 for each inner list. Rows
 * labelled as the address or the unit types show an arrow and open another screen using values
 * from dataBean, so setData should run before those rows are tapped. An optional footer view
 * registered with addFootView takes the last position.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.activity.activity_house.AllHouseTypeActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailsAdapter extends BaseRecycleViewAdapter<NewHouseDetailEntity.DetailBean> {
    /**
     * View type returned by getItemViewType for the footer slot; it must differ from TYPE_GROUP so
     * onCreateViewHolder can tell the two apart.
     */
    public static final int FOOTVIEW = 4;
    private Context mContext;


    private int pp;
    /**
     * Static, so it is shared by every instance: once addFootView runs on any adapter,
     * getItemCount of every adapter counts one extra slot.
     */
    public static int footViewSize = 0;
    /**
     * Set by addFootView and used as-is as the footer holder's item view rather than being
     * inflated.
     */
    public View ViewFoot;
    /**
     * Starts as an empty bean until setData replaces it; the click handlers read longitude,
     * latitude, id and houseType1 from it at tap time, not at bind time.
     */
    private NewHouseDetailEntity.DataBean dataBean = new NewHouseDetailEntity.DataBean();

    public HouseDetailsAdapter(Context context) {
        this.mContext = context;
    }

    public static final int TYPE_GROUP = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder holder = null;

        // Only FOOTVIEW and TYPE_GROUP are handled; any other type leaves holder null.
        switch (viewType) {
            case FOOTVIEW:
                holder = new MyFootViewHolder(ViewFoot);
                break;

            case TYPE_GROUP:
                view = mInflater.inflate(R.layout.item_newhouse_details, null);

                holder = new ImageViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer slot needs no binding because its view is supplied whole by addFootView.
        if (this.isAddFootView(position)) {
            //其实这里如果不做任何处理，布局只显示一次，FootView那他的位置就在最后
            DLog.log("底部布局----------");
        } else {

            ImageViewHolder mHolder = (ImageViewHolder) holder;
            final NewHouseDetailEntity.DetailBean data = datas.get(position);
            mHolder.tvTag.setText(data.key);

            // A new inner adapter is built on every bind, so nothing carries over from the data a
            // recycled holder showed before.
            DetailsListViewAdapter  detailsListViewAdapter = new DetailsListViewAdapter(mContext, data.value, position);
            mHolder.mlvDetails.setAdapter(detailsListViewAdapter);
        }
    }


    @Override
    public int getItemCount() {

        // Example: 3 groups with a footer added gives 1 + 3 = 4 items; a null or empty datas
        // counts as 0 groups.
        return footViewSize + (Tool.isEmptyList(datas) ? 0 : datas.size());
    }


    public void setData(NewHouseDetailEntity.DataBean data) {
        this.dataBean = data;
    }

    //添加FootView的方法
    public void addFootView(View footView) {
        this.ViewFoot = footView;
        // Writes the static field through the instance, so the change is seen by all adapters.
        this.footViewSize = 1;
    }

    //判断当前item是否为FootView
    public boolean isAddFootView(int position) {
        // With a footer, the last index is footViewSize + size - 1 = size, e.g. position 3 for 3
        // groups; without ViewFoot this is always false. datas must be non-null when this is
        // called.
        return ViewFoot != null && position == footViewSize + datas.size() - 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (isAddFootView(position)) {
            return FOOTVIEW;
        } else
            return TYPE_GROUP;
    }

    //底部视图
    private class MyFootViewHolder extends RecyclerView.ViewHolder {
        public MyFootViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        MyListView mlvDetails;

        public ImageViewHolder(View view) {
            super(view);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
            mlvDetails = (MyListView) view.findViewById(R.id.mlv_details);
        }
    }


    /**
     * Middle level: each row is one inner list of key/value entries, shown through its own nested
     * MyListView.
     */
    private class DetailsListViewAdapter extends BaseAdapter {
        private int mNum;
        private List<List<NewHouseDetailEntity.DetailBean.HouseType1Array>> mData = new ArrayList<>();
        private Context context;

        public DetailsListViewAdapter(Context mContext,
                                      List<List<NewHouseDetailEntity.DetailBean.HouseType1Array>> datas, int num) {
            this.context = mContext;
            this.mData = datas;
            mNum = num;
        }

        @Override
        public int getCount() {
            // A null or empty list yields no rows instead of throwing.
            return Tool.isEmptyList(mData) ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            MyListView mlv;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Inflates and caches the holder only for a new view; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_newhouse_details_list, null);//填充子项视图
                ViewHolder mHolder = new ViewHolder();
                mHolder.mlv = (MyListView) convertView.findViewById(R.id.mlv_details_list1);
                convertView.setTag(mHolder);//给这个子项赋予一个标签Tag

            }

            ViewHolder mHolder = (ViewHolder) convertView.getTag();
            List<NewHouseDetailEntity.DetailBean.HouseType1Array> data = mData.get(position);

            // The position is passed as num to the innermost adapter.
            DetailsListViewAdapter2 detailsListViewAdapter2 = new DetailsListViewAdapter2(mContext, data, position);
            mHolder.mlv.setAdapter(detailsListViewAdapter2);
            return convertView;
        }
    }

    /**
     * Innermost level: each row shows one key/value entry and, for two specific labels, acts as a
     * link.
     */
    private class DetailsListViewAdapter2 extends BaseAdapter {
        private int mNum;
        private List<NewHouseDetailEntity.DetailBean.HouseType1Array> mData2 = new ArrayList<>();
        private Context context;

        public DetailsListViewAdapter2(Context mContext,
                                       List<NewHouseDetailEntity.DetailBean.HouseType1Array> datas, int num) {
            this.context = mContext;
            this.mData2 = datas;
            mNum = num;
        }

        @Override
        public int getCount() {
            return Tool.isEmptyList(mData2) ? 0 : mData2.size();
        }

        @Override
        public Object getItem(int position) {
            return mData2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            View item;
            TextView tvKey, tvValue;
            View ivRight;
        }

        @Override
        public View getView(final int position1, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_newhouse_details_list2, null);//填充子项视图
                ViewHolder mHolder = new ViewHolder();
                mHolder.item = convertView.findViewById(R.id.item);
                mHolder.ivRight = convertView.findViewById(R.id.ivRight);
                mHolder.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
                mHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
                convertView.setTag(mHolder);//给这个子项赋予一个标签Tag
            }
            ViewHolder mHolder = (ViewHolder) convertView.getTag();
            final NewHouseDetailEntity.DetailBean.HouseType1Array data2 = mData2.get(position1);
            mHolder.tvKey.setText(data2.key);
            mHolder.tvValue.setText(data2.value);
            // Matching is an exact string comparison on the full label, trailing full-width colon
            // included; key must be non-null.
            if (data2.key.equals("楼盘地址：")) {
                mHolder.ivRight.setVisibility(View.VISIBLE);
                mHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires the adapter to have been created with a BaseActivity
                        // context for this tap to work.
                        ExploreAroundActivity.start((BaseActivity) mContext, dataBean.longitude, dataBean.latitude, false, "6001");
                    }
                });
            } else if (data2.key.equals("楼盘户型：")) {
                mHolder.ivRight.setVisibility(View.VISIBLE);
                mHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AllHouseTypeActivity.start(mContext, dataBean.id, dataBean.houseType1);
                    }
                });
            } else {
                // Recycled rows may still carry an arrow and a listener from a link row, so both
                // are reset for every other label.
                mHolder.ivRight.setVisibility(View.GONE);
                mHolder.item.setOnClickListener(null);
            }
            return convertView;
        }
    }

}
