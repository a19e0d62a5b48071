/*
 * Shows each string item as a tag label in a freshly inflated item_community_house_tag view.
 */
package com.evtavel.net.buz.adapter.see_house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.util.DLog;

public class BusSeeTagAdapter extends BaseCommuntityListViewAdapter<String> {

    public BusSeeTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {

        // Logs every position that is built.
        DLog.log("BusSeeTagAdapter--position==" + position);
        String item = getItem(position);
        View inflate = View.inflate(mContext, R.layout.item_community_house_tag, null);
        TextView textTable = (TextView) inflate.findViewById(R.id.textTable);
        // TextUtils.isEmpty is true for both null and "", so a null item becomes an empty label
        // instead of reaching setText.
        textTable.setText(TextUtils.isEmpty(item) ? "" : item);
        return inflate;
    }
}
