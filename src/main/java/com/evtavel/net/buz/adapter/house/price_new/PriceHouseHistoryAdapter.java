/*
 * Binds one community price-history row per HouseHistoryEvalue: name, address, average price, and
 * the two changes margin and yearMargin. Each change is styled as flat, up or down. Every call
 * inflates a new view, and each color, icon and visibility is set on both branches. Tapping the
 * row body opens the price-detail screen for the item's communityId.
 */
package com.evtavel.net.buz.adapter.house.price_new;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceDetailsActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.house.price_new.HouseHistoryEvalue;
import com.evtavel.net.buz.ui.base.BaseActivity;

public class PriceHouseHistoryAdapter extends BaseCommuntityListViewAdapter<HouseHistoryEvalue> {
    public PriceHouseHistoryAdapter(BaseActivity act) {
        super(act);
    }

    @Override
    public View getView(int position) {
        View v = View.inflate(mContext, R.layout.item_house_price_see_history, null);
        final HouseHistoryEvalue data = getItem(position);
        View body = v.findViewById(R.id.price_history_body);
        View line = v.findViewById(R.id.line_xi);
        TextView tvName = (TextView) v.findViewById(R.id.price_history_tvName1);
        TextView tvName2 = (TextView) v.findViewById(R.id.price_history_tvName2);
        TextView tvPrice1 = (TextView) v.findViewById(R.id.price_history_tvPrice1);
        TextView tvPrice2 = (TextView) v.findViewById(R.id.price_history_tvPrice2);
        ImageView ivShow2 = (ImageView) v.findViewById(R.id.price_history_ivShow2);
        TextView tvPrice3 = (TextView) v.findViewById(R.id.price_history_tvPrice3);
        ImageView ivShow3 = (ImageView) v.findViewById(R.id.price_history_ivShow3);

        tvName.setText(data.name);
        tvName2.setText(data.address);
        tvPrice1.setText(data.avgPrice);

        // margin must parse as a double. A null string throws NullPointerException and non-numeric
        // text throws NumberFormatException, and either escapes getView.
        double margin = Double.valueOf(data.margin);
        // Zero shows orange "持平" (unchanged) with the arrow hidden. The test is exact, so "0.00"
        // counts as zero but "0.001" does not.
        if (margin == 0) {
            tvPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.orange_f58500));
            tvPrice2.setText("持平");
            ivShow2.setVisibility(View.GONE);
        } else {
            // The sign picks red with an up arrow or green with a down arrow, and the text drops
            // the sign: "-2.5" shows green, down, "2.5%". Because the value is a double, "3" shows
            // "3.0%".
            boolean isup2 = margin > 0;
            tvPrice2.setTextColor(ContextCompat.getColor(mContext, isup2 ? R.color.red_df3031 : R.color.green_8fd684));
            ivShow2.setVisibility(View.VISIBLE);
            ivShow2.setImageResource(isup2 ? R.mipmap.shang_small : R.mipmap.xia_small);
            tvPrice2.setText(Math.abs(margin) + "%");
        }
        // Same parsing rule and three-way styling as margin, applied to yearMargin and the third
        // column.
        double yearMargin = Double.valueOf(data.yearMargin);
        if (yearMargin == 0) {
            tvPrice3.setTextColor(ContextCompat.getColor(mContext, R.color.orange_f58500));
            ivShow3.setVisibility(View.GONE);
            tvPrice3.setText("持平");
        } else {
            boolean isup3 = yearMargin > 0;
            tvPrice3.setTextColor(ContextCompat.getColor(mContext, isup3 ? R.color.red_df3031 : R.color.green_8fd684));
            ivShow3.setVisibility(View.VISIBLE);
            ivShow3.setImageResource(isup3 ? R.mipmap.shang_small : R.mipmap.xia_small);
            tvPrice3.setText(Math.abs(yearMargin) + "%");
        }
        // Hides the divider on the final row only.
        line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // data is captured as final, so the listener reads this row's item when tapped
                // later.
                CheckHousePriceDetailsActivity.start(mContext, data.communityId);
            }
        });
        return v;
    }
}
