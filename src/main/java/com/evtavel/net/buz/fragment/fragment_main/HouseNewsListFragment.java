/*
 * Shows news categories fetched for the current city as a horizontally scrolling tab strip above a
 * container holding one HouseNewsFragment per category. doMain sizes the status-bar spacer, shows
 * the loading view and sends the category request, then finds the strip views and wires the search
 * box. A successful response rebuilds sortList with a fixed entry pinned at index 0, picks the
 * start tab, builds the tabs through initTitle and shows the matching child fragment. Tab taps go
 * through gotoFragment, which keeps the highlight, the shown fragment and the scroll position in
 * step. The list is fetched again each time the fragment is unhidden.
 */
package com.evtavel.net.buz.fragment.fragment_main;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.media.sys.ScreenUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.news.NewsChoiceActivity;
import com.evtavel.net.buz.entity.house.HouseNewsSort;
import com.evtavel.net.buz.fragment.fragment_house.HouseNewsFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HouseNewsListFragment extends BaseFragment {
    /**
     * Parallel to itemBottoms, sortList and frags: slot i belongs to category i.
     */
    private TextView[] serviceItemTvs;
    private View[] itemBottoms;
    private LinearLayout linearLayout;
    private HorizontalScrollView horizontalScrollView;
    private HouseNewsFragment[] frags;
    /**
     * Set to this in doMain and handed to every child fragment.
     */
    private HouseNewsListFragment instance;
    private List<HouseNewsSort> sortList = new ArrayList<>();
    /**
     * Pixel widths of the tabs (text width plus 20dp), filled by posted runnables in initTitle and
     * summed by gotoFragment to work out the scroll offset.
     */
    private final List<Integer> viewWidth = new ArrayList<>();
    /**
     * Static, so a caller can set it before the list loads; it is matched only against entries
     * whose type is "0".
     */
    public static String showFragmentId = "-1";//需要进入的子页面
    private String channelId = "0";
    private String sort = "";
    private String categoryId = "";//频道的categoryId
    /**
     * Stays at its previous value (0 at first) when no entry matches showFragmentId.
     */
    private int toIndex = 0;//默认显示的页面下标

    @Override
    public int getContentViewResId() {
        return R.layout.activity_housenews_list;
    }

    @Override
    public void doMain() {
        View view = findView(R.id.statusBarView);
        // From KitKat on, the spacer takes the status bar's height; on older versions it is
        // hidden.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 获取状态栏高度
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            view.getLayoutParams().height = statusBarHeight;
        } else {
            view.setVisibility(View.GONE);
        }
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty, R.layout.commen_error);
        instance = this;

        // The request is asynchronous; initTabStrip runs right after, and its linearLayout is used
        // by initTitle from the response callback.
        initSortData(true);
        initTabStrip();
    }

    private void initTabStrip() {
        horizontalScrollView = (HorizontalScrollView) findView(R.id.sv);
        linearLayout = (LinearLayout) findView(R.id.ll);

        //搜索
        findView(R.id.house_main_editText_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsChoiceActivity.start(mBaseActivity, NewsChoiceActivity.class);
            }
        });
    }

    /**
     * 初始化二级标题
     */
    private void initTitle() {
        DLog.log(sortList.size() + "---------initTitle");
        // Arrays are rebuilt at the list's size, and old tabs and widths are dropped so a reload
        // does not add to the previous strip.
        serviceItemTvs = new TextView[sortList.size()];
        itemBottoms = new View[sortList.size()];
        linearLayout.removeAllViews();
        viewWidth.clear();
        for (int i = 0; i < sortList.size(); i++) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = view.findViewById(R.id.tv_name);
            final View bottom = view.findViewById(R.id.view_bottom);
            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameTv.setText(sortList.get(i).name);
            // The tag is the tab's index, read both by the posted runnable and by the click
            // listener.
            nameTv.setTag(i);
            nameTv.setTextSize(16);

            // Posted so it runs after layout, when getMeasuredWidth returns the real width; posts
            // run in order, so widths are added by tab index.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth.add(nameTv.getMeasuredWidth() + Tool.dip2px(20));
                    //设置默认字体颜色
                    if ((int) nameTv.getTag() == toIndex) {
                        nameTv.setTextColor(getActivity().getResources().getColor(R.color.blue_0097FF));
                        bottom.setBackgroundResource(R.color.blue_0097FF);
                        bottom.setVisibility(View.VISIBLE);
                    } else {
                        nameTv.setTextColor(getActivity().getResources().getColor(R.color.black_303133));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });

            serviceItemTvs[i] = nameTv;
            itemBottoms[i] = bottom;

            linearLayout.addView(view);
        }

        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    gotoFragment(index);
                }
            });
        }
    }

    public void initSortData(boolean isFirst) {
        if (isFirst) {
            getChangeHolder().showLoadingView();
        }
        HouseClient.houseNewsSort(Tool.getCityName(),new Client.RequestCallback<List<HouseNewsSort>>() {
            @Override
            public void onSuccess(List<HouseNewsSort> data) throws JSONException {
                sortList.clear();
                DLog.log(data.size()+"-----------sortData--------"+sortList.size());
                // A non-empty response list is used directly, so the pinned entry is inserted into
                // that list; an empty or missing one is replaced by a new list.
                sortList = Tool.isEmptyList(data) ? new ArrayList<HouseNewsSort>() : data;

                //手动在第一个添加房产热点
                HouseNewsSort sort = new HouseNewsSort();
                sort.name = "房产热点";
                sort.id = "-1";
                sort.type = "-1";
                sortList.add(0,sort);

                DLog.log("------"+sortList.size());
                if (sortList.size() == 0){
                    getChangeHolder().showEmptyView();
                }else {
                    DLog.log(showFragmentId+"-------------showFragmentId");
                    // With showFragmentId "12" and entries [pinned, {type "0", id "12"}], toIndex
                    // becomes 1.
                    for (int i=0;i<sortList.size();i++){
                        if (sortList.get(i).type.equals("0")){
                            if (showFragmentId.equals(sortList.get(i).id)){
                                toIndex = i;
                            }
                        }
                    }
                    initTitle();
                }

                // One child fragment per entry, each given its type and id, the shared list, the
                // sort field and categoryId.
                frags = new HouseNewsFragment[sortList.size()];
                for (int m = 0; m < sortList.size(); m++) {
                    frags[m] = new HouseNewsFragment(instance, sortList.get(m).type, sortList.get(m).id, sortList, HouseNewsListFragment.this.sort, categoryId);
                }
                showFragment(toIndex, R.id.container, frags);
            }

            @Override
            public void onStateError(int code, String message) {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * 跳转界面
     */
    public void gotoFragment(int index) {
        // Every tab is reset to black with its underline hidden, then only the tab at index is
        // turned blue.
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTextColor(getActivity().getResources().getColor(R.color.black_303133));
            itemBottoms[i].setVisibility(View.INVISIBLE);
            if (index == i) {
                serviceItemTvs[i].setTextColor(getActivity().getResources().getColor(R.color.blue_0097FF));
                itemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                itemBottoms[i].setVisibility(View.VISIBLE);
            }
        }
        showFragment(index, R.id.container, frags);

        int x = 0;
        // Sums the widths of tabs 0 through index. With widths 100, 120 and 140 px, index 2 and a
        // 300 px screen, x is 360 and itemWidth is 60.
        List<Integer> subViewWidth = viewWidth.subList(0, index + 1);
        for (Integer integer : subViewWidth) {
            x += integer;
        }
        int secondLast = com.evtavel.net.buz.util.ScreenUtil.screenWidth;
        int itemWidth = x - secondLast;
        // Scrolls only forward: the strip moves to itemWidth plus 15dp when its current offset is
        // below itemWidth, and is left alone otherwise.
        if (horizontalScrollView.getScrollX() < itemWidth)
            horizontalScrollView.scrollTo(itemWidth + Tool.dip2px(15), 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads the categories, showing the loading view first.
        if (!hidden) {
            DLog.log("onHiddenChanged=========" + hidden);
            initSortData(true);
        }
    }
}
