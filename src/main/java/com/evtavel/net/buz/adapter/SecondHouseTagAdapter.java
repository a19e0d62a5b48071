/*
 * Shows up to four tags split from a comma-separated string, each styled by its position with its
 * own background drawable and text colour. setMyData builds the list, hands it to the base adapter
 * and refreshes. getView then inflates a fresh view for every position it is asked for.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SecondHouseTagAdapter extends BaseCommuntityListViewAdapter<String> {

    public SecondHouseTagAdapter(Context ctx) {
        super(ctx);
    }

    public void setMyData(String pic) {
        // A null string returns early, so the tags already shown stay in place.
        if (pic == null) return;

        String[] picArr = pic.split(",");
        int pape = 4;
        // The tag count is capped at four: "a,b,c,d,e" splits into 5 parts and the first 4 are
        // kept, while "a,b" keeps both.
        if (picArr.length <= 4) {
            pape = picArr.length;
        }

        List<String> newlist = new ArrayList<String>();
        for (int i = 0; i < pape; i++) {
            newlist.add(picArr[i]);
        }
        setDatas(newlist);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position) {
        // Inflated without a root, and no view is reused, so every call creates a new view.
        View v = View.inflate(mContext, R.layout.item_house_tag, null);
        TextView tvTag = (TextView) v.findViewById(R.id.tv_item_house_tag);
        final String str = getItem(position);
        String color = "#269cff";
        int drawableId = R.drawable.second_house_list_tag1;
        // Positions 1 to 3 replace the default drawable and colour. Position 0 and any other
        // position keep the defaults set just above.
        switch (position) {
            case 0:
                break;
            case 1:
                drawableId = R.drawable.second_house_list_tag2;
                color = "#0eb26e";
                break;
            case 2:
                drawableId = R.drawable.second_house_list_tag3;
                color = "#ee7b3d";
                break;
            case 3:
                drawableId = R.drawable.second_house_list_tag4;
                color = "#7c99f5";
                break;
        }

        tvTag.setBackgroundResource(drawableId);
        tvTag.setTextColor(Color.parseColor(color));
        tvTag.setText(str);

        return v;
    }
}
