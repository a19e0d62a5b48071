/*
 * Shows a list of house rows and four dropdown filter panels that open under tabs on the
 * fragment's layout. doMain fills the main RecyclerView with ten empty RoomsBean entries. It then
 * builds each PopupWindow from its own inflated layout, whose RecyclerViews are filled with fixed
 * ScreenBean labels, and finally initArea binds each tab to showing its popup below it. The tab
 * click handlers read the popup fields when the tab is clicked. Each popup is dismissed by its own
 * Back-key handler, and the area panel also by a click in its third column.
 */
package com.evtavel.net.buz.fragment.secondhouse;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.CountyAdapter;
import com.evtavel.net.buz.adapter.SecondAreaAdapter;
import com.evtavel.net.buz.adapter.SecondCityAdapter;
import com.evtavel.net.buz.adapter.SecondListAdapter;
import com.evtavel.net.buz.adapter.SouceAdapter;
import com.evtavel.net.buz.entity.CaseDetailBean;
import com.evtavel.net.buz.entity.ScreenBean;
import com.evtavel.net.buz.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/*
* 全部房源
* */
public class AllHouseFragment extends BaseFragment {


    /**
     * First column of the area popup, listing the three entries 区域, 地铁 and 附近.
     */
    private RecyclerView mRvarea;

    /**
     * Second column of the area popup; its entries are replaced when an item in the first column
     * is clicked.
     */
    private RecyclerView mRvcity;
    /**
     * Third column of the area popup; it is set VISIBLE when an item in the second column is
     * clicked.
     */
    private RecyclerView mRvcounty;
    /**
     * Area popup, built in initSearchPopupWindow and shown under lin_area; closed by a
     * third-column click or the Back key.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the house-type popup's grid, found by the id rv_type.
     */
    private RecyclerView rv_jg;
    /**
     * Adapter of the price popup, bound to the 15-entry list that listarea held at that point.
     */
    private SouceAdapter souceAdapter;

    private PopupWindow mPricepopupWindow;

    private PopupWindow mHoustTypepopupWindow;
    private PopupWindow mMorepopupWindow;
    @Override
    public int getContentViewResId() {
        return R.layout.layout_allhouse;
    }
    /**
     * Filter tab containers; each is looked up by a view id whose name differs from the field name
     * (lin_area uses lin_style, and so on).
     */
    private LinearLayout lin_area, lin_price, lin_housetype,lin_more,lin_sort;
    private SecondListAdapter adapterlist;
    /**
     * Scratch list shared by the three grid popups: the price popup clears and refills it, and the
     * house and more popups replace it with new lists.
     */
    private List<ScreenBean> listarea;
    private RecyclerView rv_list;
    @Override
    public void doMain() {
        listarea = new ArrayList<>();
        lin_area = findView(com.evtavel.net.buz.R.id.lin_style);
        lin_price = findView(com.evtavel.net.buz.R.id.lin_type);
        lin_housetype = findView(com.evtavel.net.buz.R.id.lin_souce);
        lin_more = findView(com.evtavel.net.buz.R.id.lin_function);
        lin_sort = findView(com.evtavel.net.buz.R.id.lin_sort);
        //初始化列表数据
        rv_list=findView(R.id.rv_list);
        //------测试数据----------
        List<CaseDetailBean.DataBean.RoomsBean> list=new ArrayList<>();
        // Ten default-constructed beans, so the list shows ten rows with whatever
        // SecondListAdapter binds for empty beans.
        for (int i = 0; i <10 ; i++) {
            CaseDetailBean.DataBean.RoomsBean bean=new CaseDetailBean.DataBean.RoomsBean();
            list.add(bean);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(manager);
        adapterlist = new SecondListAdapter(list);
        rv_list.setAdapter(adapterlist);
        adapterlist.notifyDataSetChanged();
        // Order matters: the house and more popups each point listarea at a fresh list before
        // filling it, so afterwards it holds the 7 entries from initMorePopupWindow.
        initSearchPopupWindow();
        initPricePopupWindow();
        initHousePopupWindow();
        initMorePopupWindow();
        // Runs last, after all four popup fields are set.
        initArea();
    }

    /**
     * Gives four of the five tabs a click handler that opens one popup anchored below the clicked
     * tab view.
     */
    private void initArea() {
        lin_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setFocusable is applied before showing because PopupWindow only picks up a focus
                // change on the next show or update; a focused popup receives key events, so its
                // Back-key listener can fire.
                if (popupWindow != null) {
                    popupWindow.setFocusable(true);
                }
                popupWindow.showAsDropDown(v);
                popupWindow.setOutsideTouchable(false);
                // Logs whether the popup reports itself as showing right after showAsDropDown.
                Log.i("====我是状态===", popupWindow.isShowing() + "");
            }
        });
        lin_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPricepopupWindow != null) {
                    mPricepopupWindow.setFocusable(true);
                }
                mPricepopupWindow.showAsDropDown(v);
                mPricepopupWindow.setOutsideTouchable(false);
                Log.i("====我是状态===", mPricepopupWindow.isShowing() + "");
            }
        });
        lin_housetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHoustTypepopupWindow != null) {
                    mHoustTypepopupWindow.setFocusable(true);
                }
                mHoustTypepopupWindow.showAsDropDown(v);
                mHoustTypepopupWindow.setOutsideTouchable(false);
                mHoustTypepopupWindow.isShowing();
            }
        });
        lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMorepopupWindow != null) {
                    mMorepopupWindow.setFocusable(true);
                }
                mMorepopupWindow.showAsDropDown(v);
                mMorepopupWindow.setOutsideTouchable(false);
                mMorepopupWindow.isShowing();
            }
        });
    }

    /**
     * 初始化PopupWindow的搜索功能
     */
    private void initSearchPopupWindow() {
        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取PopupWindow布局
        View popupWindowView = inflater.inflate(com.evtavel.net.buz.R.layout.pop_area, null);
        mRvarea = (RecyclerView) popupWindowView.findViewById(R.id.rv_area);
        mRvcity= (RecyclerView) popupWindowView.findViewById(R.id.rv_city);
        mRvcounty= (RecyclerView) popupWindowView.findViewById(R.id.rv_county);
        // list feeds the first column and cityList feeds both the second and third columns.
        final List<ScreenBean> list = new ArrayList<>();
        final List<ScreenBean> cityList= new ArrayList<>();

        ScreenBean stringbean = new ScreenBean();
        stringbean.setName("区域");
        ScreenBean stringbean2 = new ScreenBean();
        stringbean2.setName("地铁");
        ScreenBean stringbean3 = new ScreenBean();
        stringbean3.setName("附近");
        list.add(stringbean);
        list.add(stringbean2);
        list.add(stringbean3);
        // Eleven identical 朝阳 entries as placeholder data for the second column.
        for (int i = 0; i <11 ; i++) {
            ScreenBean stringbean4 = new ScreenBean();
            stringbean4.setName("朝阳");
            cityList.add(stringbean4);
        }
        final SecondAreaAdapter adapter = new SecondAreaAdapter(list);
        final SecondCityAdapter cityAdapter = new SecondCityAdapter(cityList);
        // The third column shares cityList with the second, so the refill in the first-column
        // handler changes what both adapters hold.
        final CountyAdapter countyAdapter = new CountyAdapter(cityList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRvarea.setLayoutManager(manager);
        LinearLayoutManager citymanager = new LinearLayoutManager(getActivity());
        mRvcity.setLayoutManager(citymanager);
        LinearLayoutManager countymanager = new LinearLayoutManager(getActivity());
        mRvcounty.setLayoutManager(countymanager);
        mRvarea.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mRvcity.setAdapter(cityAdapter);

        cityAdapter.notifyDataSetChanged();
        mRvcounty.setAdapter(countyAdapter);

        countyAdapter.notifyDataSetChanged();
        // The clicked string is not read: any first-column click clears cityList and refills it
        // with eleven 海淀 entries, then refreshes the second column.
        adapter.setOnItemClickListener(new SecondAreaAdapter.onItemClickListener() {
            @Override
            public void onClick(String str) {
                cityList.clear();
                for (int i = 0; i <11 ; i++) {
                    ScreenBean stringbean4 = new ScreenBean();
                    stringbean4.setName("海淀");
                    cityList.add(stringbean4);
                }
                cityAdapter.notifyDataSetChanged();
            }
        });
        cityAdapter.setOnItemClickListener(new SecondCityAdapter.onItemClickListener() {
            @Override
            public void onClick(String str) {
                mRvcounty.setVisibility(View.VISIBLE);
            }
        });
        countyAdapter.setOnItemClickListener(new CountyAdapter.onItemClickListener() {
            @Override
            public void onClick(String str) {
                // Choosing an entry in the third column closes the whole area panel.
                popupWindow.dismiss();
            }
        });

        // 设置PopupWindow布局
        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        // Popup spans the full width and is only as tall as its content.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 按钮监听
        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and returns true so the key is consumed; other keys return
                // false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }
    private void initPricePopupWindow() {
        // initHousePopupWindow and initMorePopupWindow point listarea at new lists, so this
        // SouceAdapter keeps its own object.
        listarea.clear();
        // Fifteen 暂缺 placeholder entries for the price grid.
        for (int i = 0; i <15 ; i++) {
            ScreenBean bean=new ScreenBean();
            bean.setName("暂缺");
            listarea.add(bean);
        }
        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取PopupWindow布局
        View popupWindowView = inflater.inflate(com.evtavel.net.buz.R.layout.pop_jg, null);
        // The local named rv_type holds the view with the id rv_jg, the reverse of the house-type
        // popup.
        RecyclerView rv_type = (RecyclerView) popupWindowView.findViewById(R.id.rv_jg);

        souceAdapter = new SouceAdapter(listarea);

        // Four vertical spans; with equal item heights the 15 entries fill four rows of 4, 4, 4
        // and 3.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_type.setLayoutManager(staggeredGridLayoutManager);
        rv_type.setAdapter(souceAdapter);
        // 设置PopupWindow布局
        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        mPricepopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 按钮监听
        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back dismisses the price popup and consumes the key.
                    mPricepopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }
    private void initHousePopupWindow() {
        // A new list, so the price popup's adapter keeps the 15 entries it was given.
        listarea = new ArrayList<>();
        for (int i = 0; i <15 ; i++) {
            ScreenBean bean=new ScreenBean();
            bean.setName("暂缺");
            listarea.add(bean);
        }
        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取PopupWindow布局
        View popupWindowView = inflater.inflate(com.evtavel.net.buz.R.layout.pop_houtype, null);
        rv_jg = (RecyclerView) popupWindowView.findViewById(R.id.rv_type);

        final SouceAdapter adapter = new SouceAdapter(listarea);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_jg.setLayoutManager(staggeredGridLayoutManager);
        rv_jg.setAdapter(adapter);
        // 设置PopupWindow布局
        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        mHoustTypepopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 按钮监听
        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back dismisses the house-type popup and consumes the key.
                    mHoustTypepopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    private void initMorePopupWindow() {
        // A new list of seven entries; after doMain this is the list listarea refers to.
        listarea = new ArrayList<>();
        for (int i = 0; i <7 ; i++) {
            ScreenBean bean=new ScreenBean();
            bean.setName("暂缺");
            listarea.add(bean);
        }
        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取PopupWindow布局
        View popupWindowView = inflater.inflate(com.evtavel.net.buz.R.layout.pop_moresecond, null);
        // Five grids for 地区, 物业类型, 朝向, 楼层 and 装修标准, all fed by one adapter.
        RecyclerView rv_area = (RecyclerView) popupWindowView.findViewById(R.id.rv_area);//地区
        RecyclerView rv_real = (RecyclerView) popupWindowView.findViewById(R.id.rv_real);//物业类型
        RecyclerView rv_orientation = (RecyclerView) popupWindowView.findViewById(R.id.rv_orientation);//朝向
        RecyclerView rv_floor = (RecyclerView) popupWindowView.findViewById(R.id.rv_floor);//楼层
        RecyclerView rv_fitment = (RecyclerView) popupWindowView.findViewById(R.id.rv_fitment);//装修标准

        // One adapter instance backs all five grids, so each shows the same seven entries.
        final SouceAdapter adapter = new SouceAdapter(listarea);

        // Each grid gets its own StaggeredGridLayoutManager because a LayoutManager can be
        // attached to only one RecyclerView at a time.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_area.setLayoutManager(staggeredGridLayoutManager);
        rv_area.setAdapter(adapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_real.setLayoutManager(staggeredGridLayoutManager2);
        rv_real.setAdapter(adapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager3 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_orientation.setLayoutManager(staggeredGridLayoutManager3);
        rv_orientation.setAdapter(adapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager4 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_floor.setLayoutManager(staggeredGridLayoutManager4);
        rv_floor.setAdapter(adapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager5 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_fitment.setLayoutManager(staggeredGridLayoutManager5);
        rv_fitment.setAdapter(adapter);
        // 设置PopupWindow布局
        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        mMorepopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 按钮监听
        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back dismisses the more popup and consumes the key.
                    mMorepopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

}
