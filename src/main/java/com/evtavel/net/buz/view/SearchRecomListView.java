/*
 * Shows three ranking tabs ("热搜榜", "人气榜", "推荐榜") above one shared list. Tapping a tab recolors the
 * tabs, records the selected index, and asks HouseClient for three items for that board. The
 * horizontal tab strip is scrolled by the summed tab widths. On success a callback first checks
 * that its tab is still selected, then gives each row a rank icon by position. The first board is
 * requested when the view is built.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.SearchListAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热搜榜，人气榜，推荐榜
 */
public class SearchRecomListView extends LinearLayout{

    private final Context mContext;
    private HorizontalScrollView hsv;
    private LinearLayout ll;
    /**
     * Tab text views, indexed the same as mTag, so a tab's index is also its position here.
     */
    private TextView[] serviceItemTvs;
    private ArrayList<String> mTag=new ArrayList<>();
    private SearchListAdapter adapter;
    private ListView listView;
    /**
     * One width entry per tab, filled as each posted runnable runs; setClick adds them up to work
     * out the scroll offset.
     */
    private List<Integer> viewWidth=new ArrayList<>();
    /**
     * Rank icons for the first three rows; row i gets entry i.
     */
    private Integer[] listCountImg={R.mipmap.ic_bd_big_1,R.mipmap.ic_bd_big_2,R.mipmap.ic_bd_big_3};
    /**
     * The selected tab; response callbacks compare against it before filling the adapter.
     */
    private int selectedIndex = 0;

    public SearchRecomListView(Context context) {
        this(context, null);
    }

    public SearchRecomListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchRecomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_recomlist_view, this, true);
        hsv = view.findViewById(R.id.sv);
        ll = view.findViewById(R.id.ll);
        listView=view.findViewById(R.id.lv);
        adapter=new SearchListAdapter(mContext);
        listView.setAdapter(adapter);
        mTag.add("热搜榜");
        mTag.add("人气榜");
        mTag.add("推荐榜");
        serviceItemTvs = new TextView[mTag.size()];
        for (int i = 0; i < mTag.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = item.findViewById(R.id.tv_tag);
            View viewDown = item.findViewById(R.id.view_bottom);
            viewDown.setVisibility(GONE);
            nameTv.setVisibility(VISIBLE);
            // SPANNABLE makes getText return a Spannable, so the cast below works and the bold
            // span can be applied to the whole label.
            nameTv.setText(mTag.get(i), TextView.BufferType.SPANNABLE);
            nameTv.setTag(i);
            Spannable spannable = (Spannable) nameTv.getText();
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, nameTv.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameTv.setTextSize(18f);
            nameTv.setBackgroundResource(R.color.white2_ffffff);
            // Runs after the view is attached and adds a fixed 150dp width for this tab. It also
            // colors tab 0 dark and the others gray, matching the starting selection.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth.add(Tool.dip2px(150f));
                    if ((int) nameTv.getTag() == 0){
                        nameTv.setTextColor(mContext.getResources().getColor(R.color.black_303133));
                    }else {
                        nameTv.setTextColor(mContext.getResources().getColor(R.color.gray_909399));
                    }
                }
            });

            serviceItemTvs[i] = nameTv;
            ll.addView(item);

        }

        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    setClick(index);
                }
            });
        }

        // Loads the first board at startup, since selectedIndex starts at 0.
        getHotSearchList();

    }

    /**
     * Marks the tapped tab, recolors all tabs, requests that board, and scrolls the strip.
     */
    private void setClick(int index) {
        selectedIndex = index;
        for (int i = 0; i < serviceItemTvs.length; i++) {
            if (index == i) {
                serviceItemTvs[i].setTextColor(mContext.getResources().getColor(R.color.black_303133));
            } else {
                serviceItemTvs[i].setTextColor(mContext.getResources().getColor(R.color.gray_909399));
            }
        }
        switch (index){
            case 0:
                getHotSearchList();
                break;
            case 1:
                getPopularityList();
                break;
            case 2:
                getRecommentList();
                break;
        }

        int width=0;
        // subList needs at least index+1 width entries. For example, index 2 sums three 150dp
        // entries, then subtracts the screen width.
        for (Integer i:viewWidth.subList(0,index+1)){
            width+=i;
        }
        int wwidth=width-ScreenUtil.screenWidth;
        // A negative offset, when the tabs are narrower than the screen, leaves the strip at its
        // start, because HorizontalScrollView clamps the scroll.
        hsv.scrollTo(wwidth,0);

    }

    //热搜榜
    private void getHotSearchList() {
        // Asks for three items; the first argument is the count.
        HouseClient.getHotSearch(3, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                if (selectedIndex != 0) {
                    return;
                }
                List<HouseListEntity> list = JSON.parseArray(object.getString("data"), HouseListEntity.class);
                if (!Tool.isEmptyList(list)){
                    for (int i=0;i<list.size();i++){
                        // One icon per row by position, so a response longer than three entries
                        // would overrun listCountImg.
                        list.get(i).imgCount=listCountImg[i];
                    }
                }
                // All three requests fill the same adapter; a response is applied only while its
                // tab is still the selected one.
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }

            // Errors leave the adapter showing its previous list.
            @Override
            public void onStateError(int state, String message) {

            }

            @Override
            public void onNetError(int state) {

            }
        });

    }

    //人气榜
    private void getPopularityList() {
        // Same flow as the hot-search board, applied only while tab 1 is selected.
        HouseClient.getPopularityList(3, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                if (selectedIndex != 1) {
                    return;
                }
                List<HouseListEntity> list = JSON.parseArray(object.getString("data"), HouseListEntity.class);
                if (!Tool.isEmptyList(list)){
                    for (int i=0;i<list.size();i++){
                        list.get(i).imgCount=listCountImg[i];
                    }
                }
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int state, String message) {

            }

            @Override
            public void onNetError(int state) {

            }
        });

    }

    //推荐榜
    private void getRecommentList() {
        // Same flow, applied only while tab 2 is selected.
        HouseClient.getRecomList(3, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                if (selectedIndex != 2) {
                    return;
                }
                List<HouseListEntity> list = JSON.parseArray(object.getString("data"), HouseListEntity.class);
                if (!Tool.isEmptyList(list)){
                    for (int i=0;i<list.size();i++){
                        list.get(i).imgCount=listCountImg[i];
                    }
                }
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int state, String message) {

            }

            @Override
            public void onNetError(int state) {

            }
        });

    }
}
