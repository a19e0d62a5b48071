/*
 * Fills a grid with district names from a list of AreaBean. Tapping a cell opens
 * NewHouseListActivity for the current city, from Tool.getCityName, and that AreaBean. The adapter
 * keeps its own reference to the list it passed to EvtaVelBaseAdapter and reads it at bind time
 * and again at click time.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.adapter.EvtaVelBaseAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity.DataBean.AreaBean;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends EvtaVelBaseAdapter
{
    private     Context context;
    private     List<AreaBean>	list	= new ArrayList<AreaBean>();

    public AreaAdapter(Context context, List<AreaBean> data)
    {
        super(context, data);
        // Points at the same list object the base class received, so a later change to that list
        // shows on the next getView.
        list = data;
        this.context = context;
    }

    public AreaAdapter(Context context, List<AreaBean> data, boolean isChecked)
    {
        super(context, data, isChecked);
        list = data;
        this.context = context;
    }

    /**
     * A single field overwritten on every getView call; each call binds and returns its own cell
     * before the field moves on.
     */
    private TextView tv;

    @Override
    public View getView(final int index, View convertView, ViewGroup parent)
    {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_area_gridview, parent, false);
            tv = (TextView) convertView.findViewById(R.id.textView);

            // The TextView itself is the tag, so a recycled cell skips findViewById.
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(list.get(index).cityArea);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the bean up by the captured index when clicked, not when bound.
                AreaBean myAreaBean=list.get(index);
                NewHouseListActivity.start(context, Tool.getCityName(),myAreaBean);
            }
        });
        return convertView;
    }

}
