/*
 * Binds ScreenBean options to checkboxes in item_fimentstyle and keeps the selection in a map
 * keyed by option name, whose values are the row position as text. convert restores each row's
 * checked state and colours from that map. It then installs a listener that updates the map and
 * reports each change through the GetData callback: the item's name when checked, and the text
 * "null" when unchecked. setMap lets a caller supply or replace the selection map that decides
 * which rows come up checked.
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

public class TypeAdapter extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {
    private onItemClickListener onItemClickListener;

    /**
     * A key being present means that option is checked; because keys are option names, two options
     * with the same name share one checked state.
     */
    Map<String,String> map=new HashMap<>();
    public static Integer[] ids;
    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
    public TypeAdapter( List<ScreenBean> data) {
        super(R.layout.item_fimentstyle,data);
    }

    public void setOnItemClickListener(com.evtavel.net.buz.adapter.TypeAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private int mLayoutPosition;


    @Override
    protected void convert(final BaseViewHolder helper, final ScreenBean item) {

        final CheckBox ck=((CheckBox) helper.getView(R.id.ck_state));
        ck.setText(item.getName());
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire it, change the map or call GetData.
        ck.setOnCheckedChangeListener(null);
        boolean checked = map.containsKey(item.getName());
        ck.setChecked(checked);
        ck.setBackgroundResource(checked ? R.drawable.btn_fimentstyleseled : R.drawable.btn_fimentstyle);
        ck.setTextColor(Color.parseColor(checked ? "#D10000" : "#333333"));

        helper.setOnCheckedChangeListener(R.id.ck_state, new CompoundButton.OnCheckedChangeListener() { @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){

                ck.setBackgroundResource(R.drawable.btn_fimentstyleseled);
                ck.setTextColor(Color.parseColor("#D10000"));
                ck.setChecked(true);
                map.put(item.getName(), helper.getPosition()+"");

                // setGetData must have been called before the user toggles a box, since mGetData
                // is called here with no null check.
                mGetData.onclick(item.getName());
            } else if(!isChecked){

                ck.setBackgroundResource(R.drawable.btn_fimentstyle);
                ck.setTextColor(Color.parseColor("#333333"));
                ck.setChecked(false);
                // This two-argument remove drops the entry only if it still holds this position,
                // and the loop below removes the name whatever position was stored.
                map.remove(item.getName(), helper.getPosition()+"");
                Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<String, String> entry = it.next();
                    //判断是否是想要删除的 key
                    if(entry.getKey().equals(item.getName())){
                        it.remove();
                    }
                }
                mGetData.onclick("null");
            }
        }

        });
    }


    public  interface GetData{
        void onclick(String id);
    }
    private GetData mGetData;
    public void setGetData(GetData mGetData) {
        this.mGetData = mGetData;
    }



    public interface onItemClickListener {
        void onClick(View view, int pos);
    }
}
