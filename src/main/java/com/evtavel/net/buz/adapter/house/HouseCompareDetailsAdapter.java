/*
 * Shows the comparison of two houses as a list of categories. Each category row holds a nested
 * list of fields, with the key from the first house and both houses' values side by side. setData
 * supplies two parallel category lists, one per house, paired by index at both the category level
 * and the field level. The first category's title is hidden.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.house.HouseCompareBean;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseCompareDetailsAdapter extends BaseRecycleViewAdapter {

    /**
     * First house's categories. dataBean2 holds the second house's and is read at the same
     * positions, so it must be at least as long.
     */
    private List<HouseCompareBean.DetailBean> dataBean = new ArrayList<>();
    private List<HouseCompareBean.DetailBean> dataBean2 = new ArrayList<>();
    private Context mContext;

    public HouseCompareDetailsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_compare_details, null);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        HouseCompareBean.DetailBean bean = dataBean.get(position);
        HouseCompareBean.DetailBean bean2 = dataBean2.get(position);
        imageHolder.tvTag.setText(bean.key);
        // The first category shows no title; every later one shows its key.
        if (position == 0) {
            imageHolder.tvTag.setVisibility(View.GONE);
        } else {
            imageHolder.tvTag.setVisibility(View.VISIBLE);
        }
        // A new inner adapter is built on each bind from the two houses' field lists for this
        // category.
        DetailsListViewAdapter adapter = new DetailsListViewAdapter(mContext
                , bean.value
                , bean2.value
                , position);

        imageHolder.mlvDetails.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the first house's list only.
        return Tool.isEmptyList(dataBean) ? 0 : dataBean.size();
    }

    public void setData(List<List<HouseCompareBean.DetailBean>> data ) {
        // Non-empty input is read as two lists, index 0 for the first house and index 1 for the
        // second. Empty input keeps the previous lists.
        if (data.size() > 0) {
            dataBean = data.get(0);
            dataBean2 = data.get(1);
        }


    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        TextView tvTag;
        MyListView mlvDetails;

        public ImageViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
            mlvDetails = itemView.findViewById(R.id.mlv_details);
        }
    }

    /**
     * Row count and keys come from mData. mData2 supplies only the second value at the same index.
     */
    private class DetailsListViewAdapter extends BaseAdapter {

        private Context context;
        private List<HouseCompareBean.DetailBean.ValueBean> mData = new ArrayList<>();
        private List<HouseCompareBean.DetailBean.ValueBean> mData2 = new ArrayList<>();

        private int mNum;

        public DetailsListViewAdapter(Context context
                , List<HouseCompareBean.DetailBean.ValueBean> mData
                , List<HouseCompareBean.DetailBean.ValueBean> mData2
                , int mNum) {
            this.context = context;
            this.mData = mData;
            this.mData2 = mData2;
            this.mNum = mNum;
        }

        @Override
        public int getCount() {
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

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Inflates and caches the holder in the tag only for a new view; recycled views reuse
            // the cached holder.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_compare_details_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
                viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
                viewHolder.tvValue2 = (TextView) convertView.findViewById(R.id.tv_value2);
                convertView.setTag(viewHolder);
            }

            viewHolder = (ViewHolder) convertView.getTag();
            // Both houses are read at the same index, so field lists must line up one to one.
            HouseCompareBean.DetailBean.ValueBean valueBean = mData.get(i);
            HouseCompareBean.DetailBean.ValueBean valueBean2 = mData2.get(i);
            viewHolder.tvKey.setText(valueBean.key);
            viewHolder.tvValue.setText(valueBean.value);
            viewHolder.tvValue2.setText(valueBean2.value);
            return convertView;
        }

        class ViewHolder {
            TextView tvKey;
            TextView tvValue;
            TextView tvValue2;
        }
    }

}
