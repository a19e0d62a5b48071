/*
 * Shows business-area names as a list and highlights the row matching selectItem, inherited from
 * EvtaVelBaseAdapter. The selected row gets a grey background with black text, and every other row
 * gets white with grey text. Both constructors pass their arguments to the base class; getView
 * never reads isChecked.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.EvtaVelBaseAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean;

import java.util.List;

public class BusinessAdapter extends EvtaVelBaseAdapter
{

    public BusinessAdapter(Context context, List<BusinessAreaBean> data)
    {
        super(context, data);
    }

    public BusinessAdapter(Context context, List<BusinessAreaBean> data, boolean isChecked)
    {
        super(context, data, isChecked);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.house_acom_item01, parent, false);
            textView = (TextView) convertView.findViewById(R.id.house_acom_tvId);
            // Stores the TextView as the tag so a recycled row skips the lookup.
            convertView.setTag(textView);
        }
        else
        {
            textView = (TextView) convertView.getTag();
        }
        // The cast requires the base data list to hold BusinessAreaBean items.
        textView.setText(((BusinessAreaBean) data.get(position)).getBusinessArea());

        // Only one row can match selectItem; with no match, every row gets the plain style.
        if (selectItem == position)
        {
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundColor(Color.parseColor("#efefef"));
        }
        else
        {
            textView.setTextColor(Color.parseColor("#535353"));
            textView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

}
