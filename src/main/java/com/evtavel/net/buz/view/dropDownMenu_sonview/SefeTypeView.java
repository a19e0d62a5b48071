/*
 * Drop-down filter pane that lists SelfTypeBean entries and sends the chosen entry's type as the
 * "type" request parameter. setData has to run before the other calls, because it fills the
 * adapter and records the first entry's type as the reset value that clearParam and initParam
 * restore. Tapping a row moves the highlight and reports the row's name and the new parameters to
 * the listener. setHadSeletedParam restores a selection from an earlier RequestParam and returns
 * the title to show.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataSelfAdapter;
import com.evtavel.net.buz.entity.SelfTypeBean;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class SefeTypeView extends BaseSonDownMenuView {

    /**
     * Holds the rows and the highlighted position; getFisrTitle and setHadSeletedParam read
     * entries back from it.
     */
    private HouseHeadDataSelfAdapter mHouseHeadDataSelfAdapter;

    private String type;
    /**
     * Name of the last chosen entry, compared on each tap so that tapping the same row again
     * changes nothing.
     */
    private String seletedTitle;

    /**
     * Type of the list's first entry, captured in setData; clearParam resets type to this instead
     * of to an empty value.
     */
    private String firstType;

    private OnClickDropDownMenuSonViewListencer listencer;

    public SefeTypeView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_filter_list, this, true);
        // -1 is MATCH_PARENT width; the height is a fixed 600 converted through Tool.getPx.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, Tool.getPx(600, false)));

        ListView listView = (ListView) view.findViewById(R.id.listView);
        mHouseHeadDataSelfAdapter = new HouseHeadDataSelfAdapter();

        listView.setAdapter(mHouseHeadDataSelfAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelfTypeBean bean = mHouseHeadDataSelfAdapter.getItem(position);
                // Returns early when the tapped name equals the current one, so the listener is
                // not notified again for the same choice.
                if (TextUtils.equals(seletedTitle, bean.name)) return;
                seletedTitle = bean.name;
                mHouseHeadDataSelfAdapter.setSelectedItem(position);
                mHouseHeadDataSelfAdapter.notifyDataSetChanged();
                type = bean.type;
                if (listencer != null)
                    listencer.clickView(false, seletedTitle, getRequestParam());
            }
        });

    }

    @Override
    public RequestParam getRequestParam() {
        RequestParam param = new RequestParam();
        param.add("type", type);
        return param;
    }

    @Override
    public void clearParam() {

        // Because the reset value is the first entry's type, the request still carries a type
        // after clearing.
        type = firstType;
    }


    public void setData(List<SelfTypeBean> typeBeansList, OnClickDropDownMenuSonViewListencer listencer) {
        this.listencer = listencer;
        // get(0) requires a non-empty list; an empty list throws IndexOutOfBoundsException here.
        type = typeBeansList.get(0).type;
        /**
         * 记录第一个type
         */
        firstType=type;
        mHouseHeadDataSelfAdapter.setData(typeBeansList);


    }

    @Override
    public String getFisrTitle() {


        // Returns the first entry's name field; setHadSeletedParam uses it as the fallback title.
        return mHouseHeadDataSelfAdapter.getItem(0).name;
    }

    @Override
    public void initParam() {

        clearParam();
        // Highlights row 0 to match the first entry's type that clearParam restored.
        mHouseHeadDataSelfAdapter.setSelectedItem(0);
        mHouseHeadDataSelfAdapter.notifyDataSetChanged();

    }

    @Override
    public String setHadSeletedParam(RequestParam hisParam) {


        // Title returned when the history has no "type" key or its value matches no entry.
        String title = getFisrTitle();


        List<SelfTypeBean> list = mHouseHeadDataSelfAdapter.getAdapterList();

        if (hisParam.hasKey("type")) {



            List<String> states = hisParam.get("type");

            String newtype = states.get(0);

            // type takes the history value before the search, so an unmatched value is still sent
            // in later requests while the title stays the first entry's name.
            type=newtype;

            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(newtype,list.get(i).type)) {

                    mHouseHeadDataSelfAdapter.setSelectedItem(i);
                    title=list.get(i).name;
                    seletedTitle = title;

                    return title;
                }
            }





        }

        return title;
    }
}
