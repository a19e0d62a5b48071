/*
 * Binds each ScreenBean as a checkbox chip whose checked state comes from the shared name map, not
 * from the view, so the state survives view recycling. Checking a chip stores its name with its
 * adapter position and reports the name through the GetData callback. Unchecking removes every
 * entry for that name and reports the string "null". The map can be read or replaced through
 * getMap/setMap, and the toggle listener calls the GetData callback without a null check, so
 * setGetData is expected before any user input.
 */
package com.evtavel.net.buz.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.ScreenBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SouceAdapter
        extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {


    private onItemClickListener onItemClickListener;

    private int mLayoutPosition;

    public static Integer[] ids;

    /**
     * Keys are item names and values are positions stored as strings. A name counts as selected
     * exactly when it is a key, so items with the same name share one selection.
     */
    Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public SouceAdapter(List<ScreenBean> listString) {
        super(R.layout.item_fimentstyle, listString);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onClick(View v, int position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ScreenBean item) {
        final CheckBox ck = helper.getView(R.id.ck_state);
        ck.setText(item.getName());
        // Detaching the old listener first stops setChecked below from firing a listener left from
        // a previously bound item, which would edit the map for the wrong name.
        ck.setOnCheckedChangeListener(null);
        boolean checked = map.containsKey(item.getName());
        ck.setChecked(checked);
        ck.setBackgroundResource(checked ? R.drawable.btn_fimentstyleseled : R.drawable.btn_fimentstyle);
        ck.setTextColor(Color.parseColor(checked ? "#D10000" : "#333333"));
        helper.setOnCheckedChangeListener(R.id.ck_state, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    ck.setBackgroundResource(R.drawable.btn_fimentstyleseled);
                    ck.setTextColor(Color.parseColor("#D10000"));
                    ck.setChecked(true);
                    map.put(item.getName(),helper.getPosition() + "");
                    mGetData.onclick(item.getName());
                } else if (!isChecked) {
                    ck.setBackgroundResource(R.drawable.btn_fimentstyle);
                    ck.setTextColor(Color.parseColor("#333333"));
                    ck.setChecked(false);
                    // This removes the entry only when its stored position string matches the
                    // current position. The loop below then drops any entry for the name whatever
                    // its value, such as one saved under an earlier position.
                    map.remove(item.getName(),helper.getPosition()+"");
                    Iterator<Map.Entry<String, String>> iterator =map.entrySet().iterator();
                    while(iterator.hasNext()){
                       Map.Entry<String, String> entry =  iterator.next();
                        if(entry.getKey().equals(item.getName())){
                            iterator.remove();
                        }
                    }

                    mGetData.onclick("null");
                }
            }
        });


    }

    private GetData mGetData;

    public interface GetData {
        void onclick(String name);
    }

    public void setGetData(GetData data) {
        mGetData = data;
    }
}
