/*
 * Builds one text tag view per string for a CommuntityListView. It uses a plain style by default,
 * or a coloured style picked by position when a type is passed in.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;

/**
 * 房源标签
 */
public class CommunityHouseTagAdapter extends BaseCommuntityListViewAdapter<String> {

    /**
     * -1, the default, selects the plain layout; any other value given to the second constructor
     * selects the coloured layout.
     */
    private int type = -1;

    public CommunityHouseTagAdapter(Context context) {
        super(context);
    }

    public CommunityHouseTagAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getView(int position) {

        final String data = getItem(position);

        View view = null;
        TextView tagTextView = null;
        if (type == -1) {
            view = View.inflate(mContext, R.layout.item_community_house_tag, null);
            tagTextView = (TextView) view.findViewById(R.id.textTable);
        } else {
            view = View.inflate(mContext, R.layout.item_house_main_new_house_top_tag, null);
            tagTextView = (TextView) view.findViewById(R.id.textTable);

            String hex = "269cff";
            // Positions 0 to 3 each get their own colour; position 4 and beyond keep the first
            // one.
            switch (position) {
                case 0:
                    hex = "269cff";
                    break;
                case 1:
                    hex = "0eb26e";
                    break;
                case 2:
                    hex = "ee7b3d";
                    break;
                case 3:
                    hex = "7c99f5";
                    break;
            }

            String defaultAlpha = "33";
            // Prefixing "33" forms an #AARRGGBB string, so the background is the text colour at
            // alpha 0x33. For position 1, the text is #0eb26e and the background is #330eb26e.
            defaultAlpha = defaultAlpha + hex;
            tagTextView.setTextColor(Color.parseColor("#" + hex));
            // mutate() gives this view its own drawable state, so recolouring one tag leaves
            // others that share the resource alone. The cast requires the layout's background to
            // be a GradientDrawable.
            GradientDrawable gd = (GradientDrawable) tagTextView.getBackground().mutate();
            gd.setColor(Color.parseColor("#" + defaultAlpha));
        }

        // A null or empty string shows as a blank tag.
        tagTextView.setText(TextUtils.isEmpty(data) ? "" : data);

        return view;
    }

}
