/*
 * Binds nearby-people entries to list rows showing an avatar, a display name, a sex label and a
 * distance. Tapping a row opens MeMainActivity for that person's accId. createViewHolder builds
 * the holder that showItemData casts back, so both methods must use this ViewHolder type.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.NearPeopleBean;
import com.evtavel.net.buz.util.GlideUtils;

/**
 * 附近的人，适配器
 */
public class NearbyPersonAdapter extends BaseListViewAdapter<NearPeopleBean> {

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, int postion, final NearPeopleBean data) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        GlideUtils.glideIcon(viewHolder.ivHead.getContext(), data.icon, viewHolder.ivHead);
        // The name falls back in order through name, alias and nick, then a fixed stranger label.
        // For example, an empty name with the alias "Tom" shows "Tom", and all three empty shows
        // the label.
        String name = !TextUtils.isEmpty(data.name) ? data.name : (!TextUtils
                .isEmpty(data.alias) ? data.alias : (!TextUtils.isEmpty(data.nick) ?
                data.nick : "☺陌生人"));
        viewHolder.nametv.setText(name);
        // A verify value of 1 maps to the male label, and every other value, 0 included, maps to
        // the female label.
        String sex = data.verify == 1 ? "男" : "女";
        viewHolder.sextv.setText(sex);
        // An empty dist shows a fixed note saying no location was uploaded.
        String dist =  !TextUtils.isEmpty(data.dist) ? data.dist : "对方没有上传具体位置";
        viewHolder.distancetv.setText(dist);
        // The listener is replaced on each bind, so a recycled row opens the person bound to it
        // now. Casting the row's context to Activity requires the list to be inflated with an
        // Activity context.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start((Activity) viewHolder.item.getContext(),data.accId);
            }
        });
    }


    @Override
    public int getItemLayoutId(int postion) {
        return R.layout.activity_nearby_person_item;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView nametv,sextv,distancetv;
        LinearLayout item;

        public ViewHolder(View v) {
            ivHead = (ImageView) v.findViewById(R.id.ivHead);
            nametv = (TextView) v.findViewById(R.id.name_tv);
            sextv = (TextView) v.findViewById(R.id.sex_tv);
            distancetv = (TextView) v.findViewById(R.id.distance_tv);
            item = (LinearLayout)v.findViewById(R.id.item);
        }
    }



}
