/*
 * Shows a list of room layouts that is handed in as fragment arguments, one row per layout.
 * newInstance stores the list in the arguments Bundle and doMain reads it back. doMain then binds
 * each item through an anonymous BaseCommonAdapter, which fills the row's tag strip, title, size,
 * orientation, price, thumbnail and sale badge. Tapping a row opens NewHousePicActivity for that
 * room's id.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHousePicActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllHouseTypeFragment extends BaseFragment {

    private ListView lv;
    private List<NewHouseDetailEntity.DataBean.CommunityRoom> list;

    /**
     * The list is cast to Serializable before it is put in the Bundle, so the caller must pass a
     * serializable implementation such as ArrayList, or the cast throws ClassCastException.
     */
    public static AllHouseTypeFragment newInstance(List<NewHouseDetailEntity.DataBean.CommunityRoom> list) {
        AllHouseTypeFragment allHouseTypeFragment = new AllHouseTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        allHouseTypeFragment.setArguments(bundle);
        return allHouseTypeFragment;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_all_house_type;
    }

    @Override
    public void doMain() {
        lv = findView(R.id.lv);
        // The unchecked cast trusts that newInstance built the arguments; a fragment created any
        // other way has no arguments here and fails on getArguments().
        list = (List<NewHouseDetailEntity.DataBean.CommunityRoom>) getArguments().getSerializable("list");

        BaseCommonAdapter<NewHouseDetailEntity.DataBean.CommunityRoom> adapter = new BaseCommonAdapter<NewHouseDetailEntity.DataBean.CommunityRoom>(getActivity(), list, R.layout.fragment_all_house_type_item) {
            @Override
            public void convert(ViewHolder holder, final NewHouseDetailEntity.DataBean.CommunityRoom item) {

                CommuntityListView stateView = holder.getView(R.id.state_view);
                // A fresh tag adapter is attached on every bind because row views are recycled and
                // must not keep the tags of an earlier item.
                HouseMainNewHouseTopTagAdapter tagAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
                stateView.setAdapter(tagAdapter);
                List<TagBean> tagBeens = new ArrayList<>();
                final TagBean tagBean = new TagBean(item.state);
                // The strip gets at most one tag, and only when the state text is non-empty, so an
                // item without a state shows an empty strip.
                if (!TextUtils.isEmpty(tagBean.tagStr)) {
                    tagBeens.add(tagBean);
                }
                tagAdapter.setDatas(tagBeens);
                tagAdapter.notifyDataSetChanged();
                // The title falls back to roomStr when name is empty.
                holder.setText(R.id.tv_house_type, Tool.isEmpty(item.name) ? item.roomStr : item.name);
               // An empty type1 or "3" shows the room string with a separate visible area line.
               // Any other type1 puts the area, or "暂无资料" when none is given, into the style line
               // and hides the area view.
               if (Tool.isEmpty(item.type1) || item.type1.equals("3")) {
                    holder.setText(R.id.tv_house_type_style, item.roomStr);
                    holder.setText(R.id.tv_house_type_area, Tool.isEmpty(item.buildarea) ? "" : "建面" + item.buildarea);
                    holder.getView(R.id.tv_house_type_area).setVisibility(View.VISIBLE);
                } else {
                    holder.setText(R.id.tv_house_type_style, Tool.isEmpty(item.buildarea) ? "暂无资料" : "建面" + item.buildarea);
                    holder.getView(R.id.tv_house_type_area).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_house_type_faceTo, Tool.isEmpty(item.faceTo) ? "" : "朝向" + item.faceTo);
                holder.setText(R.id.tv_house_type_price, item.price);

                GlideUtils.glideRoomItemIcon(mContext, item.thumbnail, ((ImageView) holder.getView(R.id.iv_house_type)));


                // The bottom section is hidden for every row in this list.
                holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
                // The sale badge shows only for a positive discount count, so zero or negative
                // hides it.
                if (item.community_discount_count > 0) {
                    holder.getView(R.id.iv_sale).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_sale).setVisibility(View.GONE);
                }
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewHousePicActivity.class);
                        intent.putExtra("roomId", item.id);
                        mContext.startActivity(intent);
                    }
                });
            }

        };

        lv.setAdapter(adapter);
    }



}
