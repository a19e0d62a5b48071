/*
 * Shows a list of TagsBean rows, each with its name and a check icon that follows the bean's
 * selected flag. Tapping a row flips that flag and swaps the icon at once, so the selection lives
 * in the data list rather than in the views.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.EvtaVelBaseAdapter;
import com.evtavel.net.buz.entity.house.TagsBean;

import java.util.List;

public class HouseLabelAdapter extends EvtaVelBaseAdapter<TagsBean> {

    public HouseLabelAdapter(Context context, List<TagsBean> data) {
        super(context, data);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder vHolder;
        // A holder is created and stored in the tag only for a newly inflated row; a recycled
        // convertView brings its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.house_acom_item09, viewGroup, false);
            vHolder = new ViewHolder(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.tv.setText(data.get(i).getName());

        // The icon is redrawn from the bean on every bind, so a recycled row shows the state of
        // the item it now holds.
        if (data.get(i).isSelected()) {
            vHolder.iv.setImageResource(R.drawable.ic_sure);
        } else {
            vHolder.iv.setImageResource(R.drawable.ic_normal);
        }
        // The listener is replaced on each bind so that it captures the current index i and
        // toggles the right bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(i).isSelected()) {
                    vHolder.iv.setImageResource(R.drawable.ic_normal);
                    data.get(i).setSelected(false);
                } else {
                    vHolder.iv.setImageResource(R.drawable.ic_sure);
                    data.get(i).setSelected(true);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        ImageView iv;

        public ViewHolder(View v) {
            tv = (TextView) v.findViewById(R.id.house_acom_tvId);
            iv = (ImageView) v.findViewById(R.id.house_acom_imgId);
        }
    }

}
