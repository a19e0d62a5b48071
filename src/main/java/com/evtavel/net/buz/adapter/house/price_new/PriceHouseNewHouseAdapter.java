/*
 * Binds one new-house row per HouseAreaEvalue: image, name, address, price, and a tag list built
 * from firstTag followed by the comma-separated tags. Each getView call inflates a new view and
 * creates its own tag adapter. Tapping the body opens the new-house detail screen with the item's
 * id, houseType1 and name.
 */
package com.evtavel.net.buz.adapter.house.price_new;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.price_new.HouseAreaEvalue;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class PriceHouseNewHouseAdapter extends BaseCommuntityListViewAdapter<HouseAreaEvalue> {
    public PriceHouseNewHouseAdapter(BaseActivity act) {
        super(act);
    }

    @Override
    public View getView(final int position) {
        View v = View.inflate(mContext, R.layout.item_price_new_house, null);
        final HouseAreaEvalue data = getItem(position);
        View body = v.findViewById(R.id.pice_new_body);
        View line = v.findViewById(R.id.pice_new_line);
        ImageView ivIcon = (ImageView) v.findViewById(R.id.pice_new_ivIcon);
        TextView tvName = (TextView) v.findViewById(R.id.pice_new_tvName);
        TextView tvDress = (TextView) v.findViewById(R.id.pice_new_tvDress);
        TextView tvPrices = (TextView) v.findViewById(R.id.pice_new_tvPrices);
        CommuntityListView tagCommunityListView = (CommuntityListView) v.findViewById(R.id.pice_new_tagCommunityListView);

        GlideUtils.glideHouseItemIcon(mContext, data.img, ivIcon);
        tvName.setText(data.name);
        tvDress.setText(data.address);
        tvPrices.setText(data.price);
        //标签
        CommunityHouseTagAdapter2 tagAdapter = new CommunityHouseTagAdapter2(mContext);
        tagCommunityListView.setAdapter(tagAdapter);
        List<TagBean> tagBeanList = new ArrayList<>();

        // A non-empty firstTag goes first. firstTag "A" with tags "B,C" gives chips A, B, C, all
        // built with the same type code 3.
        if(!TextUtils.isEmpty(data.firstTag)){
            tagBeanList.add(new TagBean(3, data.firstTag));
        }

        // Empty pieces inside the string, as in "B,,C", still become chips, while trailing empty
        // pieces are dropped by split.
        if (!Tool.isEmpty(data.tags)){
            String[] tags = data.tags.split(",");
            for (int j=0; j<tags.length; j++){
                tagBeanList.add(new TagBean(3, tags[j]));
            }
        }
        // The list is hidden only when neither source gave a tag; firstTag alone is enough to show
        // it.
        if (!tagBeanList.isEmpty()){
            tagAdapter.setDatas(tagBeanList);
            tagAdapter.notifyDataSetChanged();
            tagCommunityListView.setVisibility(View.VISIBLE);
        }else{
            tagCommunityListView.setVisibility(View.GONE);
        }

        // The condition is false only for the last row, so its divider is set differently.
        UITool.setViewGoneOrVisible(position != getCount() - 1, line);
        // The listener reads the captured final item, so it uses this row's data whenever it
        // fires.
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewHouseDetailsActivity.start(mContext, data.id, data.houseType1, data.name);
            }
        });
        return v;
    }
}
