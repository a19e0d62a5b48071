/*
 * Shows at most six community entries, each as a header whose text is the entry's nFirst value.
 * The header sits on a background tinted with the entry's icon color. The holder captures the
 * views and the background's constant state once per row, and each bind builds its own drawable
 * from that state.
 */
package com.evtavel.net.buz.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CommunityBean;

/**
 * 我的小区项
 */
public class MyCommunityAdapter extends BaseListViewAdapter<CommunityBean> {

    @Override
    public int getCount() {
        // Caps the row count at six: a list of 9 gives 6, and a list of 4 gives 4.
        return mList.size() < 6 ? mList.size() : 6;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, int postion, CommunityBean data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // newDrawable().mutate() gives this row its own drawable, so changing its color leaves the
        // other rows built from the same resource alone. The cast requires the layout background
        // to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) viewHolder.headBgState.newDrawable().mutate();
        viewHolder.headLL.setBackgroundDrawable(drawable);
        drawable.clearColorFilter();
        if (!TextUtils.isEmpty(data.icon)) {
            // icon holds a hex color without the '#', so "FF8800" becomes "#FF8800".
            // Color.parseColor throws on text that is not a valid color, and an empty icon keeps
            // the layout's own color.
            drawable.setColor(Color.parseColor("#" + data.icon));
        }
        drawable.clearColorFilter();
        viewHolder.headText.setText(data.nFirst);
    }

    @Override
    public int getItemLayoutId(int postion) {
        return R.layout.item_my_community_adapter;
    }

    class ViewHolder {
        TextView headText;
        LinearLayout headLL;
        Drawable.ConstantState headBgState;

        public ViewHolder(View v) {
            headText = (TextView) v.findViewById(R.id.headText);
            headLL = (LinearLayout) v.findViewById(R.id.headLL);
            // The holder keeps the constant state rather than the drawable, so each bind can make
            // a fresh copy.
            headBgState = headLL.getBackground().getConstantState();
        }
    }

}
