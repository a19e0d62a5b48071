/*
 * Shows short strings as coloured tag labels. Text colour and background cycle through five hues
 * by position, and the background uses the same hue with alpha 0x33. setMyData splits comma lists
 * into separate tags and skips empty inputs.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  租房头部item的内设item
 */
public class RentItemTagAdapter extends BaseCommuntityListViewAdapter<String> {


    public RentItemTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position) {
        String item = getItem(position);
        View view = View.inflate(mContext, R.layout.item_house_main_new_house_top_tag, null);

        // position % 5 picks the hue. For example, position 7 gives 2, which is ee7b3d.
        // Non-negative positions always hit one of the five cases.
        String color = "af9cf8";
        switch (position % 5) {
            case 0:
                color = "269cff";
                break;
            case 1:
                color = "0eb26e";
                break;
            case 2:
                color = "ee7b3d";
                break;
            case 3:
                color = "7c99f5";
                break;
            case 4:
                color = "af9cf8";
                break;
        }

        // The "33" prefix turns the six-digit RGB value into #AARRGGBB, giving the background
        // alpha 0x33 of the text colour.
        final String bgColor = "33" + color;
        TextView textTable = view.findViewById(R.id.textTable);
        textTable.setTextColor(Color.parseColor("#"+color));
        // mutate() gives this view its own drawable state, so setting the colour does not change
        // other labels sharing the same background. The cast requires the layout's background to
        // be a GradientDrawable.
        GradientDrawable bgColor1 = (GradientDrawable) textTable.getBackground().mutate();
        bgColor1.setColor(Color.parseColor("#"+ bgColor));
        textTable.setText(TextUtils.isEmpty(item) ? "" : item);

        return view;
    }


    /**
     * Null or empty arguments are skipped, and comma lists are split. For example, ("a,b", "",
     * "c") gives [a, b, c]. String.split drops trailing empties but keeps inner ones, so "a,,b"
     * gives "a", "", "b", and the middle tag shows no text.
     */
    public void setMyData(String... strings) {
        List<String> datas1 = new ArrayList<>();

        for (String s1 : strings) {
            if (TextUtils.isEmpty(s1)) continue;

            if (s1.contains(",")) {
                String[] split = s1.split(",");
                for (String s : split) {
                    datas1.add(s);
                }
            }else{
                datas1.add(s1);
            }

        }


        this.setDatas(datas1);
        this.notifyDataSetChanged3();
    }



}
