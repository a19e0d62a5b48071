/*
 * Shows plain strings in house_acom_item01 rows, drawing the row at the inherited selectItem with
 * black text on light grey and all other rows in dark grey on white.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.EvtaVelBaseAdapter;

import java.util.List;

public class City1Adapter extends EvtaVelBaseAdapter<String> {

	public City1Adapter(Context context) {
		super(context);
	}

    public City1Adapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // The TextView is kept as the view's tag so recycled rows skip the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.house_acom_item01, parent, false);
            tv = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            convertView.setTag(tv);

        } else {
            tv = (TextView) convertView.getTag();
        }

		tv.setText(data.get(position));
		// Both branches set the text and background colors, so a recycled row never carries over
		// an old highlight.
		if (selectItem == position) {
			tv.setTextColor(Color.BLACK);
            tv.setBackgroundColor(Color.parseColor("#efefef"));
		}else{
            tv.setTextColor(Color.parseColor("#535353"));
            tv.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        return convertView;
    }

}
