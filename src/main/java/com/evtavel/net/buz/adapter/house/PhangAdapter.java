/*
 * Builds numbered ranking rows for a CommuntityListView-style base adapter. Each row shows the
 * entry's title, or its name when the title is empty, next to its 1-based rank. The first three
 * ranks get white text on a blue gradient. Tapping a row opens NewHouseNewsDetailActivity with the
 * entry's id and "4", but only when the row has a title.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.util.Tool;

public class PhangAdapter extends BaseCommuntityListViewAdapter<CircleDetailInfo> {

    public PhangAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position) {
        final CircleDetailInfo data = mDatas.get(position);

        // A new row view is inflated on every call; nothing is reused.
        final View mView = View.inflate(mContext, R.layout.item_phang, null);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        TextView tvNum = (TextView) mView.findViewById(R.id.tv_num);

        tvTitle.setText(Tool.isEmpty(data.title)?data.name:data.title);

        if (position < 3) {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.white_ffffff));
            tvNum.setBackgroundResource(R.drawable.gradient_blue);
        } else {
            tvNum.setTextColor(mContext.getResources().getColor(R.color.gray_909399));
            // Ranks after the third get gray text and no background.
            tvNum.setBackground(null);
        }
        // The rank is position plus one: position 0 shows "1".
        tvNum.setText(position + 1 + "");

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows shown by name only ignore taps. The context is cast to Activity here, so
                // the adapter must be built with an Activity.
                if (!Tool.isEmpty(data.title)){
                    //跳到详情页
                    NewHouseNewsDetailActivity.start((Activity) mContext,data.id, "4");

                }
            }
        });

        return mView;
    }
}
