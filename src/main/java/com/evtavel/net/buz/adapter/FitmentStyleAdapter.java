/*
 * Shows style options as check boxes and tracks the checked ones in a map from option name to the
 * adapter position at which it was checked. For example, checking "X" at position 2 stores "X" ->
 * "2". convert rebuilds each box's checked look from the map. The change listener updates the map
 * and reports the option through the GetData callback set by setGetData.
 */
package com.evtavel.net.buz.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.ScreenBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FitmentStyleAdapter extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {
private onItemClickListener onItemClickListener;

    private GetData mGetData;
    private int mLayoutPosition;

    public interface onItemClickListener {

        void  onClick(View view,int i);

    }

    public void setOnItemClickListener(FitmentStyleAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



     /**
      * Keyed by name, so two options with the same name share one entry. getMap returns this live
      * map, and setMap swaps it out wholesale.
      */
     Map<String,String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public FitmentStyleAdapter(List<ScreenBean> Data) {
        super(R.layout.item_fimentstyle,Data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenBean item) {
        final CheckBox ck = (CheckBox) helper.getView(R.id.ck_state);
        ck.setText(item.getName());
        // Clearing the old listener first keeps setChecked below from firing a listener left on a
        // recycled box from its previous item, which would change the map for the wrong option.
        ck.setOnCheckedChangeListener(null);
        boolean checked = map.containsKey(item.getName());
        ck.setChecked(checked);
        ck.setBackgroundResource(checked ? R.drawable.btn_fimentstyleseled : R.drawable.btn_fimentstyle);
        ck.setTextColor(Color.parseColor(checked ? "#D10000" : "#333333"));
        helper.setOnCheckedChangeListener(R.id.ck_state, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling setChecked with the state the box already has does not fire this
                // listener again, since CompoundButton only notifies on a change.
                if (isChecked){
                    ck.setBackgroundResource(R.drawable.btn_fimentstyleseled);
                    ck.setTextColor(Color.parseColor("#D10000"));
                    ck.setChecked(true);
                    map.put(item.getName(),helper.getPosition()+"");

                    mGetData.onclick(item.getName());

                    Log.i("=====我是选中的ID==",new Gson().toJson(map));

                }else if (!isChecked){
                    ck.setBackgroundResource(R.drawable.btn_fimentstyle);
                    ck.setTextColor(Color.parseColor("#333333"));
                    ck.setChecked(false);

                    map.remove(item.getName(),helper.getPosition());

                    // Removes the entry whose key is this option's name, whatever position value
                    // it holds.
                    for(Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();it.hasNext();){
                        Map.Entry<String, String> entry = it.next();
                        if (entry.getKey().equals(item.getName())){
                            it.remove();
                        }
                    }

                    // On uncheck the callback receives the literal text "null", not the option
                    // name.
                    mGetData.onclick("null");

                    Log.i("=====我是选中的ID==",new Gson().toJson(map));
                }
            }
        });

    }


    public void setGetData(GetData mGetData) {
        this.mGetData = mGetData;
    }

    public interface GetData {
        void onclick(String id);
    }
}
