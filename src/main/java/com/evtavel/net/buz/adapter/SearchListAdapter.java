/*
 * Lists house search results with an image, name, price, area text and a row of state tags shown
 * in a nested CommuntityListView. Each ViewHolder creates its own HouseMainNewHouseTopTagAdapter
 * and attaches it once at creation. showItemData then replaces that adapter's tags on every bind.
 * Tapping a row opens NewHouseDetailsActivity with the house id, houseType1 and name.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseListViewAdapter<HouseListEntity> {

    private Context context;

    public SearchListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void showItemData(Object viewHolder, int position, final HouseListEntity data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // imgCount is used directly as a drawable resource id.
        holder.ivImg.setImageResource(data.imgCount);
        holder.tvName.setText(data.name);
        UITool.setName(data.price, holder.tvPrice);
        // Area text joins the two parts with "-" when businessArea is present, so "A" and "B" give
        // "A-B", and "A" with an empty businessArea gives "A". When both are empty the text is
        // cleared.
        if (!Tool.isEmptyStr(data.cityArea) || !Tool.isEmptyStr(data.businessArea)) {
            UITool.setName(data.cityArea + (Tool.isEmptyStr(data.businessArea) ? "" : "-" + data.businessArea), holder.tvAddress);
        } else {
            holder.tvAddress.setText("");
        }

        // The tag list is rebuilt on each bind from sellState and then rentState. Each is added
        // only if its TagBean's tagStr is non-empty, so a row shows zero to two tags in that
        // order.
        List<TagBean> tagDatas = new ArrayList<>();
        TagBean tagBean = new TagBean(data.sellState);
        if (!TextUtils.isEmpty(tagBean.tagStr)) {
            tagDatas.add(tagBean);
        }
        tagBean = new TagBean(data.rentState);
        if (!TextUtils.isEmpty(tagBean.tagStr)) {
            tagDatas.add(tagBean);
        }
        holder.topAdapter.setDatas(tagDatas);
        // Refreshes the nested list right after its data is replaced so that the new tags are
        // drawn.
        holder.topAdapter.notifyDataSetChanged();
        // The listener is replaced on each bind so that it captures this row's final data.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseDetailsActivity.start(context, data.id, data.houseType1,data.name);
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.search_recom_item;
    }

    /**
     * The holder is an inner class because its constructor uses the outer adapter's context to
     * build the tag adapter.
     */
    class ViewHolder {
        private ImageView ivImg;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvAddress;
        private View item;
        private HouseMainNewHouseTopTagAdapter topAdapter;
        private CommuntityListView cListView;

        public ViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.name_tv);
            tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            item = convertView.findViewById(R.id.main_house_search_item);
            // Each holder owns one tag adapter, so a reused row keeps its adapter and only its
            // data changes.
            topAdapter = new HouseMainNewHouseTopTagAdapter(context);
            cListView = (CommuntityListView) convertView.findViewById(R.id.house_main_newHouse_communityListViewTop);
            cListView.setAdapter(topAdapter);
        }
    }
}
