/*
 * Binds one price-evaluation house row per HouseCSZEvalue, and the type passed to the constructor
 * picks one of three layouts. Type 1 shows signed price, unit price and time; type 2 shows total
 * price, unit price and tags; any other value shows rent, a room-type and orientation line, and
 * tags. getView inflates a fresh row on every call and fills it from getItem(position). The click
 * it wires opens a detail screen only for types 2 and 3. The type is fixed at construction and
 * read both while binding and inside the click listener.
 */
package com.evtavel.net.buz.adapter.house.price_new;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.adapter.SecondHouseTagAdapter;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.price_new.HouseCSZEvalue;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class PriceHouseCSZAdapter extends BaseCommuntityListViewAdapter<HouseCSZEvalue> {
    /**
     * Display mode set once by the caller: 1, 2 or any other value, where 3 also changes the title
     * and the click target.
     */
    private int type;

    public PriceHouseCSZAdapter(BaseActivity act, int type) {
        super(act);
        this.type = type;
    }

    @Override
    public View getView(final int position) {
        View v = View.inflate(mContext, R.layout.item_price_evalue_chengjiao_house, null);
        final HouseCSZEvalue data = getItem(position);
        View itemLayout = v.findViewById(R.id.house_price_item);
        View line = v.findViewById(R.id.line);
        // The condition is false only for the last row, so the divider there is set differently
        // from every other row.
        UITool.setViewGoneOrVisible(position != getCount() - 1, line);

        ImageView ivIcon = (ImageView) v.findViewById(R.id.house_price_ivIcon);
        TextView tvTitle = (TextView) v.findViewById(R.id.house_price_tvTitle);
        TextView tvZongJiaTag = (TextView) v.findViewById(R.id.house_price_tvZongJiaTag);
        TextView tvZongJia = (TextView) v.findViewById(R.id.house_price_tvZongJia);
        TextView tvDaniaTag = (TextView) v.findViewById(R.id.house_price_tvDaniaTag);
        TextView tvDania = (TextView) v.findViewById(R.id.house_price_tvDania);

        TextView tvTimeTag = (TextView) v.findViewById(R.id.house_price_tvTimeTag);
        TextView tvTime = (TextView) v.findViewById(R.id.house_price_tvTime);
        View itemTime = v.findViewById(R.id.house_price_itemTime);
        CommuntityListView tagCommunityListView = (CommuntityListView) v.findViewById(R.id.house_price_tagCommunityListView);

        // Type 1 labels read "signed price" and "unit price", type 2 "total price" and "unit
        // price", and others "rent" with the unit-price label hidden. The tag-list visibility set
        // here is overridden further down for every type except 1.
        if (type == 1) {
            tvZongJiaTag.setText("签约价格：");
            tvDaniaTag.setText("单价：");
            tvDaniaTag.setVisibility(View.VISIBLE);
            itemTime.setVisibility(View.VISIBLE);
            tagCommunityListView.setVisibility(View.GONE);
        } else if (type == 2) {
            tvZongJiaTag.setText("总价：");
            tvDaniaTag.setVisibility(View.VISIBLE);
            tvDaniaTag.setText("单价：");
            itemTime.setVisibility(View.GONE);
            tagCommunityListView.setVisibility(View.VISIBLE);
        } else {
            tvZongJiaTag.setText("租金：");
            tvDaniaTag.setVisibility(View.GONE);
            itemTime.setVisibility(View.GONE);
            tagCommunityListView.setVisibility(View.VISIBLE);
        }

        GlideUtils.glideHouseItemIcon(mContext, data.img, ivIcon);
        String title = "";
        // getStr turns null parts into "", so roomStr "2R", acreage null and faceTo "S" give "2R
        // S" with no "null" text. Type 3 leaves orientation out of the title and puts it on the
        // second line instead.
        if (type == 3) {
            title = getStr(data.roomStr) + " " + getStr(data.acreage);
        } else {
            title = getStr(data.roomStr) + " " + getStr(data.acreage) + " " + getStr(data.faceTo);
        }
        tvTitle.setText(title);
        if (type == 1) {
            tvZongJia.setText(data.salePrice);
            tvDania.setText(data.price);
            tvTime.setText(data.timeUpdate);
        } else {
            if (type == 2) {
                tvTitle.setText(title);
                tvZongJia.setText(data.salePrice);
                tvDania.setText(data.price);
            } else {
                // Rent rows show price in the first value field and reuse the unit-price field for
                // room type plus orientation.
                tvZongJia.setText(data.price);
                String roomType = "";
                // 3012 maps to the fixed label "whole rent", and 3022 uses the item's own
                // roomType. Any other code leaves roomType empty, so the field starts with a space
                // before faceTo.
                if (data.type == 3012) {
                    roomType = "整租";
                } else if (data.type == 3022) {
                    roomType = data.roomType;
                }
                String faceTo = "";
                if (!TextUtils.isEmpty(data.faceTo)) {
                    faceTo = data.faceTo;
                }
                tvDania.setText(roomType + " " + faceTo);
            }
            //标签
            SecondHouseTagAdapter tagAdapter = new SecondHouseTagAdapter(mContext);
            tagCommunityListView.setAdapter(tagAdapter);
            List<String> tagBeanList = new ArrayList<>();
            // Tags arrive as one comma-separated string, so "a,b" gives two chips, and
            // String.split drops trailing empty pieces, so "a,b," also gives two. An empty tags
            // value hides the list, replacing the VISIBLE set above.
            if (!Tool.isEmpty(data.tags)) {
                String[] tags = data.tags.split(",");
                for (int j = 0; j < tags.length; j++) {
                    tagBeanList.add(tags[j]);
                }
                tagAdapter.setDatas(tagBeanList);
                tagAdapter.notifyDataSetChanged();
                tagCommunityListView.setVisibility(View.VISIBLE);
            } else {
                tagCommunityListView.setVisibility(View.GONE);
            }
        }
        // Type 1 rows get a listener that does nothing. Type 2 opens the second-hand detail screen
        // with id and type as a string; type 3 opens the normal detail screen and also passes
        // parentId.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    SecondHouseDetailsActivity.start(mContext, data.id, "" + data.type);
                } else if (type == 3) {
                    HouseDetailNormalActivity.start(mContext, data.id, data.type + "", data.parentId);
                }
            }
        });
        return v;
    }

    /**
     * Returns the input unchanged unless it is null, in which case it returns an empty string.
     */
    private String getStr(String str) {
        String s = "";
        if (str == null) {
            return s;
        } else {
            return str;
        }
    }
}
