/*
 * Shows district names as a selectable list. The background follows selectItem, inherited from
 * EvtaVelBaseAdapter: the selected row is grey and the rest are white. The text colour is set
 * three times in a row, and only the last block that applies takes effect. In checked mode, each
 * AreaBean's own isSelected flag decides the colour; otherwise selectItem decides it.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.EvtaVelBaseAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity.DataBean.AreaBean;

import java.util.List;

public class AreaAdapter1 extends EvtaVelBaseAdapter
{

    public AreaAdapter1(Context context, List<AreaBean> data, boolean isChecked)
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
            convertView.setTag(textView);
        }
        else
        {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(((AreaBean) data.get(position)).getCityArea());

        // Only the background set here survives; both text colours are overwritten by the next
        // block.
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
        // Gives the selected row the highlight colour and every other row black.
        if (selectItem == position)
        {
            textView.setTextColor(Color.parseColor("#0074e0"));
        }
        else
        {
            textView.setTextColor(Color.BLACK);
        }
        // In checked mode, colour follows each bean's own flag rather than selectItem, so several
        // rows can be highlighted while only the selectItem row has the grey background.
        if (isChecked)
        {
            if (((AreaBean) data.get(position)).isSelected())
            {
                textView.setTextColor(Color.parseColor("#0074e0"));
            }
            else
            {
                textView.setTextColor(Color.BLACK);
            }
        }
        return convertView;
    }

}
