/*
 * Places one inflated marker view per building entry inside the container and moves the markers
 * over a scaled base rectangle. The constructor builds and labels the markers only when the
 * container has no children. notifyDataSetChanged then sets each marker's position from its
 * entry's coordinates, and setSelected swaps background drawables so the chosen index differs from
 * the rest. Markers and buildingList entries are paired by index, so the list must hold at least
 * as many entries as there are markers. Tapping a marker passes its index to
 * HouseBuildingInfoActivity.instance.setSelected.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseBuildingInfoActivity;
import com.evtavel.net.buz.entity.house.BuildingBean;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseBuildingAdapter {
    private Context context;
    private List<ItemHolder> holders = new ArrayList<>();
    private List<BuildingBean.DataBean> buildingList;
    private ViewGroup container;
    private boolean mIsNewHouse;
    public HouseBuildingAdapter(Context context,List<BuildingBean.DataBean> buildingList,ViewGroup container,boolean isNewHouse){
        this.context = context;
        this.buildingList = buildingList;
        this.container = container;
        this.mIsNewHouse = isNewHouse;
        // When the container already has children, nothing is built, so holders stays empty and
        // later repositioning or selection calls do nothing.
        if(container.getChildCount() == 0) {
            createViewHolder();
        }
    }

    public void notifyDataSetChanged(float scale, RectF baseRectf) {
        if (container.getChildCount() == 0) {
            createViewHolder();
        }
        // Holder i is always paired with buildingList entry i, so a list that has shrunk since the
        // markers were built throws here.
        for (int i = 0; i < holders.size(); i++) {
            getView(holders.get(i), buildingList.get(i),scale,baseRectf);
        }
    }

    private void getView(ItemHolder holder, BuildingBean.DataBean dataBean,float scale, RectF baseRectf) {
        // Coordinates are scaled first and the rectangle's top-left is added afterwards. For
        // example, coordinateX 100 at scale 0.5 with baseRectf.left 20 gives setX(70).
        float x = dataBean.coordinateX * scale ;
        float y = dataBean.coordinateY * scale ;
        holder.view.setX(x + baseRectf.left );
        holder.view.setY(y  + baseRectf.top);
    }

    private void createViewHolder(){
        int len = buildingList.size();
        for (int i =0;i<len;i++){
           ItemHolder holder = new ItemHolder(container,i);
            BuildingBean.DataBean dataBean = buildingList.get(i);
            holder.tvBuilding.setText(dataBean.name + "");
            // An empty state leaves the state text as inflated. State "0" shows one of two fixed
            // labels chosen by mIsNewHouse, and any other value is shown verbatim.
            if (!Tool.isEmpty(dataBean.state)) {
                if(dataBean.state.equals("0")){
                    if(mIsNewHouse){
                        holder.tvState.setText("在售");
                    }else {
                        holder.tvState.setText("正在招商");
                    }
                }else {
                    holder.tvState.setText(dataBean.state);
                }
            }
            holders.add(holder);
        }
    }

    public void setSelected(int currentPosition) {
        for (int i = 0;i<holders.size();i++){
            // The index equal to currentPosition gets building_unselected and every other marker
            // gets building_selected. A position outside the range therefore gives all markers
            // building_selected.
            if(i == currentPosition ){
                holders.get(i).tvBuilding.setBackgroundResource(R.drawable.building_unselected);
            }else {
                holders.get(i).tvBuilding.setBackgroundResource(R.drawable.building_selected);
            }
        }
    }

    private class ItemHolder{
        View view;
        TextView tvBuilding;
        TextView tvState;
        boolean isPress;
        public ItemHolder(ViewGroup container,int position){
            // Inflating with attachToRoot false keeps the container's layout params without
            // attaching the view, and the explicit addView attaches it. Each holder therefore adds
            // exactly one child.
            view = LayoutInflater.from(context).inflate(R.layout.item_building_info,container,false);
            tvBuilding = (TextView) view.findViewById(R.id.tv_building);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is the marker's index in buildingList at creation
                    // time.
                    HouseBuildingInfoActivity.instance.setSelected(position);
                }
            });
        }
    }
}
