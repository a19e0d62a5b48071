/*
 * Shows each ScreenBean as a checkable button and records which names are checked in a map keyed
 * by name, with the row position as a string. Each bind rebuilds the check state, background and
 * text colour from that map. A user toggle updates the map and reports to the GetData callback:
 * the item's name when checked, the text "null" when unchecked.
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

public class ClassTypeAdapter extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {

    /**
     * Holds the checked names and is the only source of truth for check state when rows are
     * rebound; setMap replaces it wholesale, so a caller can preselect names.
     */
    Map<String,String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    private onItemClickListener onItemClickListener;
    private int mLayoutPosition;
    public ClassTypeAdapter(List<ScreenBean> data){
        super(R.layout.item_fimentstyle, data);

    }

    private GetData mGetData;
    public static Integer ids[] ;

    public void setOnItemClickListener(ClassTypeAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ScreenBean item) {
        final CheckBox ck = helper.getView(R.id.ck_state);
        ck.setText(item.getName());
        // The old listener is removed first so that setChecked on a recycled row does not fire the
        // listener bound for a previous item.
        ck.setOnCheckedChangeListener(null);
        boolean checked = map.containsKey(item.getName());
        ck.setChecked(checked);
        ck.setBackgroundResource(checked ? R.drawable.btn_fimentstyleseled : R.drawable.btn_fimentstyle);
        ck.setTextColor(Color.parseColor(checked ? "#D10000" : "#333333"));
        // The listener captures this row's helper and item, so each toggle acts on the item
        // currently bound.
        helper.setOnCheckedChangeListener(R.id.ck_state, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ck.setBackgroundResource(R.drawable.btn_fimentstyleseled);
                    ck.setTextColor(Color.parseColor("#D10000"));
                    ck.setChecked(true);
                    map.put(item.getName(),""+helper.getPosition());
                    // setGetData must have been called before the first toggle, as mGetData is
                    // used without a null check.
                    mGetData.onclick(item.getName());
                }else if (isChecked ==false){
                    ck.setBackgroundResource(R.drawable.btn_fimentstyle);
                    ck.setTextColor(Color.parseColor("#333333"));
                    ck.setChecked(false);
                    // The two-argument remove only deletes the entry when the stored position
                    // matches; the loop that follows then deletes any entry for this name
                    // regardless of its position.
                    map.remove(item.getName(),""+helper.getPosition());
                    Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                    while (it.hasNext()){
                        Map.Entry<String, String> entry = it.next();
                        String s = entry.getKey();
                        if (s.equals(item.getName())){
                            it.remove();
                        }
                    }
                    mGetData.onclick("null");
                }

            }
        });
    }

    public interface GetData{
        void onclick(String data);
    }

    public void setGetData(GetData getData){
        this.mGetData = getData;
    }

    public interface onItemClickListener {
        public void onClick(View view, int position);
    }
}
