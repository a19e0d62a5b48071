/*
 * Shows a row of images for a rental list item, inflating item_rent_image for each position and
 * loading the string through GlideUtils. setMyData supplies the list and falls back to a single
 * given key when the list is null or empty.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 租房列表每个小item上面的ImageView
 */
public class RentItemImageAdapter extends BaseCommuntityListViewAdapter<String> {


    public RentItemImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position) {
        // A new view is inflated on every call and nothing is recycled.
        String image = getItem(position);
        View view = View.inflate(mContext, R.layout.item_rent_image, null);
        ImageView ivIcon = view.findViewById(R.id.rent_image);

        GlideUtils.glideHouseItemIcon(mContext, image, ivIcon);

        return view;
    }


    /**
     * When datas1 is null or empty, key becomes the only entry, so one image is always shown. A
     * non-null empty list passed by the caller is changed in place.
     */
    public void setMyData(String key, List<String> datas1) {
        //添加图像
        if (Tool.isEmptyList(datas1)) {
            if (datas1 == null) {
                datas1 = new ArrayList<>();
            }
            datas1.add(key);
        }

        this.setDatas(datas1);
        this.notifyDataSetChanged();
    }

}
