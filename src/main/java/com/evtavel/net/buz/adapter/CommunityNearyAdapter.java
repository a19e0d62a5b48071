/*
 * Binds nearby communities into rows showing the community name, a coloured circular head with a
 * short text, and the latest post text. The head colour comes from the community's icon field read
 * as a hex colour, falling back to a fixed blue. Missing values fall back to string resources or
 * hide the view.
 */
package com.evtavel.net.buz.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class CommunityNearyAdapter extends BaseListViewAdapter<CommunityBean> {


    @Override
    public Object createViewHolder(View view, int position) {
        return new NearyViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_community_attention;
    }

    @Override
    public void showItemData(Object object, int position, CommunityBean data) {

        NearyViewHolder holder = (NearyViewHolder) object;
        holder.textViewName.setText(!TextUtils.isEmpty(data.name) ? data.name : Tool.getResousString(R.string.default_name));

        // The icon is treated as hex digits without "#", e.g. "1ea1f3" becomes "#1ea1f3"; mutate()
        // keeps the colour change from reaching other views that share the same background
        // drawable.
        if (!TextUtils.isEmpty(data.icon)) {
            ((GradientDrawable) holder.headLL.getBackground().mutate()).setColor(Color.parseColor("#" + data.icon));
        } else {
            ((GradientDrawable) holder.headLL.getBackground().mutate()).setColor(ContextCompat.getColor(holder.textViewName.getContext(), R.color.blue_1ea1f3));
        }

        // nFirst wins. Otherwise a name longer than 1 character gives its first character ("AB"
        // gives "A"), and a 1-character or null name gives the default text.
        holder.headText.setText(!TextUtils.isEmpty(data.nFirst) ? data.nFirst :
                data.name != null && data.name.length() > 1 ? data.name.substring(0, 1) : Tool.getResousString(R.string.default_first_text));

        // The latest-post line is hidden entirely when lastMoment is empty, rather than shown
        // blank.
        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.lastMoment), holder.textViewCount);

        holder.textViewCount.setText(!TextUtils.isEmpty(data.lastMoment) ? data.lastMoment : "");

    }

    class NearyViewHolder {

        public NearyViewHolder(View view) {
            headText = (TextView) view.findViewById(R.id.headText);
            headLL = (LinearLayout) view.findViewById(R.id.headLL);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textViewCount = (TextView) view.findViewById(R.id.textViewCount);
            root = (LinearLayout) view.findViewById(R.id.root);
        }

        TextView headText;
        LinearLayout headLL;
        TextView textViewName;
        TextView textViewCount;
        LinearLayout root;

    }
}
