/*
 * Binds a HouseListEntity into a common list row through the shared ViewHolder's getView and
 * setText. The sale flag given at construction decides which of two price views receives the
 * price. The tags string goes to a tag adapter, and its list is hidden when the string is empty.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.adapter.circle.RentItemTagAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class HouseListAdapter extends BaseCommonAdapter<HouseListEntity> {

    private Context mContext;
    private boolean mIsSale;

    public HouseListAdapter(Context mContext, List<HouseListEntity> mLists, int mLayoutId, boolean isSale) {
        super(mContext, mLists, mLayoutId);
        this.mContext = mContext;
        mIsSale = isSale;
    }

    @Override
    public void convert(ViewHolder holder, HouseListEntity s) {

        // A null item leaves the row untouched.
        if (s == null)
            return;

        RoundedImageView ivIcon = (RoundedImageView) holder.getView(R.id.img_house_activity1);
        GlideUtils.glideHouseItemIcon(mContext, s.img, ivIcon);
        // Falls back to name when title is empty.
        holder.setText(R.id.houseName_house_activity1, TextUtils.isEmpty(s.title) ? s.name : s.title);
        holder.setText(R.id.houseAddr_house_activity1, s.address);
        // The address view is hidden when the address is empty.
        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(s.address), holder.getView(R.id.houseAddr_house_activity1));
        holder.setText(R.id.faceTo_house_activity1, s.faceTo);

        holder.setText(R.id.tvSumPrice_house_activity1, s.salePrice);
        // House type, room text and area are joined with two spaces each, so X, Y and Z read "X  Y
        // Z".
        holder.setText(R.id.houseTypeAndAcreage_house_activity1, s.houseType + "  " + s.roomStr + "  " + s.acreage);

        //租房更改布局
        if (mIsSale) {
            // Sale rows put the price in the per-unit view.
            holder.setText(R.id.tvPerPrice_house_activity1, s.price);
        } else {
            // Rent rows put the price in the larger price view instead.
            holder.setText(R.id.tvPerPriceBig_house_activity1, s.price);
        }

        CommuntityListView lv = (CommuntityListView) holder.getView(R.id.tagParent_house_activity1);
        String strTag = s.tags;
        // A new tag adapter is created and attached on every bind, then given the raw tags string.
        RentItemTagAdapter adapter = new RentItemTagAdapter(mContext);
        lv.setAdapter(adapter);
        adapter.setMyData(s.tags);

        // An empty tags string hides the tag list; any other string shows it.
        if (strTag.length() <= 0) {
            lv.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.VISIBLE);
        }

    }
}
