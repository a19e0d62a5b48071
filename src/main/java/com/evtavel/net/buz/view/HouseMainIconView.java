/*
 * Builds a paged grid of shortcut icons from three index-aligned arrays of icon, label and
 * activity id; page one is fixed and page two can change. The one-argument constructor trims the
 * arrays for the city 武汉, splits them into the two pages and sets one entry aside so it can be
 * added back later. setData switches the shown page and records which page is up.
 * setPgTwoDataChange acts only while page 2 is recorded, adding or removing the set-aside entry on
 * page two.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.HouseMainHouseIconRecyclerViewAdapter2;
import com.evtavel.net.buz.entity.HouseMainIconBean;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseMainIconView extends LinearLayout {
    private GridView mRecyclerView;
    private HouseMainHouseIconRecyclerViewAdapter2 mAdapterIcon;
    private Context context;
    /**
     * Current page; setData is the only method that changes it, and setPgTwoDataChange checks it.
     */
    private int pg = 1;
    /**
     * The three arrays must stay the same length and in step, since entry i of each array makes
     * one icon.
     */
    private int[] iconIds = new int[]{R.mipmap.grid_trim, R.mipmap.grid_warehouse, R.mipmap.grid_roomrate, R.mipmap.grid_mapsearch, R.mipmap.grid_counter, R.mipmap.grid_findroom, R.mipmap.grid_industry};
    private int[] activityId = new int[]{112, 107, 101, 115, 110, 117, 108};
    private String[] nameShows = new String[]{"装修", "厂房仓库", "查房价", "地图找房", "计算器", "帮我找房", "产业新区"};
    private HouseMainIconBean zhaofangBean;
    private List<HouseMainIconBean> mPgOneList = new ArrayList<>();
    private List<HouseMainIconBean> mPgTwoList = new ArrayList<>();
    private HouseMainIconBean chanYeXinQuBean;
    private HouseMainIconBean zhiBoBean;

    public HouseMainIconView(Context context) {
        super(context);
        this.context = context;

        // For this city, index 1 is dropped from all three arrays: i = 0 copies index 0 and i = 1
        // to 5 copy indices 2 to 6, leaving six entries.
        if (Tool.getCityName().equals("武汉")) {
            int[] activityIdD = new int[activityId.length - 1];
            int[] iconIdsD = new int[activityId.length - 1];
            String[] nameShowsD = new String[activityId.length - 1];
            for (int i = 0; i < activityId.length - 1; i++) {
                if (i < 1) {
                    activityIdD[i] = activityId[i];
                    iconIdsD[i] = iconIds[i];
                    nameShowsD[i] = nameShows[i];
                } else {
                    activityIdD[i] = activityId[i + 1];
                    iconIdsD[i] = iconIds[i + 1];
                    nameShowsD[i] = nameShows[i + 1];
                }
            }
            activityId = activityIdD;
            iconIds = iconIdsD;
            nameShows = nameShowsD;
            DLog.log(activityIdD.length + "------------arrNew----" + iconIdsD.length + "-------" + activityIdD[1] + "-------" + nameShowsD.length + "--------" + activityId.length);
        }

        // The first five entries always form page one, so each array needs at least five entries.
        for (int i = 0; i < 5; i++) {
            HouseMainIconBean mHouseMainIconBean = new HouseMainIconBean(iconIds[i], nameShows[i], activityId[i]);
            mPgOneList.add(mHouseMainIconBean);
        }
        // Page two gets the rest: indices 5 and 6 normally, and only the last entry after the city
        // trim.
        if (iconIds.length > 5) {
            for (int p = 5; p < iconIds.length; p++) {
                HouseMainIconBean mHouseMainIconBean = new HouseMainIconBean(iconIds[p], nameShows[p], activityId[p]);
                mPgTwoList.add(mHouseMainIconBean);
            }
        }
        // Normally zhaofangBean and chanYeXinQuBean are the two page-two entries; after the city
        // trim, the single entry is chanYeXinQuBean. Removing it below leaves page two with one
        // entry normally and empty for that city.
        if (Tool.getCityName().equals("武汉")) {
            chanYeXinQuBean = mPgTwoList.get(0);
        } else {
            zhaofangBean = mPgTwoList.get(0);
            chanYeXinQuBean = mPgTwoList.get(1);
        }
        mPgTwoList.remove(chanYeXinQuBean);
        DLog.log(Tool.getCityName() + "-----------cityName");
        initView();
    }

    /**
     * Neither AttributeSet constructor fills the lists or inflates the layout, so the adapter
     * exists only on instances made with the one-argument constructor.
     */
    public HouseMainIconView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HouseMainIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        mRecyclerView = (GridView) LayoutInflater.from(context).inflate(R.layout.house_mian_house_icon, this, true).findViewById(R.id.house_main_icon_recyclerview);
        mAdapterIcon = new HouseMainHouseIconRecyclerViewAdapter2(context);
        mRecyclerView.setAdapter(mAdapterIcon);
        // Page one is shown first, matching the initial pg of 1.
        mAdapterIcon.setData(mPgOneList, 2);
    }

    /**
     * Ignored unless setData last chose page 2, and stateNewD must be non-null. 1 puts
     * chanYeXinQuBean back at index 0 for that city (where the list is empty) or at index 1
     * otherwise (after zhaofangBean), and drops zhiBoBean. 0 removes both entries. Any other value
     * leaves the page as it is.
     */
    public void setPgTwoDataChange(String stateNewD, String publishTime) {
        if (pg == 2) {
            DLog.log(stateNewD + "-------------stateNewDis");
            if (stateNewD.equals("1")) {
                if (!mPgTwoList.contains(chanYeXinQuBean) && !mPgTwoList.contains(zhiBoBean)) {
                    if (Tool.getCityName().equals("武汉")) {
                        mPgTwoList.add(0, chanYeXinQuBean);
                    } else {
                        mPgTwoList.add(1, chanYeXinQuBean);
                    }
                } else if (mPgTwoList.contains(chanYeXinQuBean) && mPgTwoList.contains(zhiBoBean)) {
                    mPgTwoList.remove(zhiBoBean);
                } else if (!mPgTwoList.contains(chanYeXinQuBean) && mPgTwoList.contains(zhiBoBean)) {
                    if (Tool.getCityName().equals("武汉")) {
                        mPgTwoList.add(0, chanYeXinQuBean);
                    } else {
                        mPgTwoList.add(1, chanYeXinQuBean);
                    }
                    mPgTwoList.remove(zhiBoBean);
                }
                mAdapterIcon.setData(mPgTwoList, 2);
            } else if (stateNewD.equals("0")) {
                if (mPgTwoList.contains(chanYeXinQuBean)) {
                    DLog.log("有吗？");
                    mPgTwoList.remove(chanYeXinQuBean);
                }
                if (mPgTwoList.contains(zhiBoBean)) {
                    mPgTwoList.remove(zhiBoBean);
                }
                mAdapterIcon.setData(mPgTwoList, 2);
            }
        }
    }

    /**
     * Any value other than 2 shows page one. The value is stored so later setPgTwoDataChange calls
     * know which page is up.
     */
    public void setData(int pager) {
        this.pg = pager;
        if (pager == 2) {
            mAdapterIcon.setData(mPgTwoList, 2);
        } else {
            mAdapterIcon.setData(mPgOneList, 2);
        }
        mAdapterIcon.notifyDataSetChanged();
    }
}
