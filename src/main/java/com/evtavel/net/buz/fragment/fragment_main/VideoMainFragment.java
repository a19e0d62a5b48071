/*
 * Shows a strip of video category tabs fetched from the server, with one VideoTabFragment per tab
 * placed in a shared container. doMain sizes the status-bar spacer, sets up the loading, empty and
 * error views and starts initSortData. The success callback rebuilds the tab titles through
 * initTitle and the fragment array, then shows the fragment at toIndex. Tapping a title goes
 * through gotoFragment, which recolours the titles and switches fragments, and each time the
 * fragment becomes visible again the tab list is fetched and rebuilt.
 */
package com.evtavel.net.buz.fragment.fragment_main;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.media.sys.ScreenUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.activity_house.HouseChoiceActivity;
import com.evtavel.net.buz.entity.video.VideoBannerEntity;
import com.evtavel.net.buz.fragment.fragment_live.VideoTabFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VideoMainFragment extends BaseFragment implements View.OnClickListener {

    private MainActivity mMainActivity;
    /**
     * Gets each title's measured width plus 20dp; initTitle appends to it on every rebuild.
     */
    private final List<Integer> viewWidth = new ArrayList<>();
    /**
     * One fragment per tab, in the same order as sortList and the title arrays; the whole array is
     * replaced on each successful fetch.
     */
    private VideoTabFragment[] frags;
    private String channelId = "0";

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_video;
    }

    @Override
    public void doMain() {
        mMainActivity = (MainActivity) getActivity();
        View statusBar = findView(R.id.statusBarView);
        // On API 19 and later the spacer takes the status bar's height so content starts below it;
        // older versions get no spacer.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(getActivity());
        } else {
            statusBar.setVisibility(View.GONE);
        }

        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty, R.layout.commen_error);
        initSortData();
        findView(R.id.house_main_editText_bg).setOnClickListener(this);
        // Container for the tab titles; initTitle clears and refills it when the request succeeds.
        linearLayout = (LinearLayout) findView(R.id.ll);
    }
    private String sort;
    /**
     * Index of the tab that is highlighted and shown after each fetch; gotoFragment does not
     * change it, so a rebuild goes back to this tab.
     */
    private int toIndex = 0;
    private TextView[] serviceItemTvs;
    private View[] itemBottoms;
    private LinearLayout linearLayout;
    private List<VideoBannerEntity.VideoTab> sortList = new ArrayList<>();
    public void initSortData() {
        HouseClient.getLiveBannerIndex(new Client.RequestCallback<VideoBannerEntity>() {
            @Override
            public void onSuccess(VideoBannerEntity data) throws JSONException {
                sortList.clear();
                DLog.log(sortList.size() + "-----------size");
                // A null or empty tab list becomes a new empty list, so the size checks below
                // always have a list to work on.
                sortList = Tool.isEmptyList(data.tab) ? new ArrayList<VideoBannerEntity.VideoTab>() : data.tab;
                if (sortList.size() == 0) {
                    getChangeHolder().showEmptyView();
                } else {
                    initTitle();
                }
                // The array is built even when there are no tabs, so showFragment then gets a
                // zero-length array.
                frags = new VideoTabFragment[sortList.size()];
                for (int i = 0; i < sortList.size(); i++) {
                    frags[i] = new VideoTabFragment(mMainActivity, sortList.get(i).type, sortList.get(i).title);
                }

                showFragment(toIndex, R.id.container, frags);
            }

            @Override
            public void onStateError(int state, String errorMsg) {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int exception) {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Builds one title view per tab in sortList order; each title's tag holds its index, so the
     * click listener can map a view back to its tab and fragment.
     */
    private void initTitle() {
        DLog.log("sortList--------" + sortList.size());
        serviceItemTvs = new TextView[sortList.size()];
        itemBottoms = new View[sortList.size()];
        linearLayout.removeAllViews();

        for (int i = 0; i < sortList.size(); i++) {
            View view = LayoutInflater.from(mMainActivity).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
            final View bottom = view.findViewById(R.id.view_bottom);
            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameTv.setText(sortList.get(i).title);
            nameTv.setTextSize(16);
            nameTv.setTag(i);
            // Posting the work waits until the view is laid out, so getMeasuredWidth returns the
            // real width; the first colours are set here by comparing the tag with toIndex, e.g.
            // with toIndex 0 only the first title turns blue.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth.add(nameTv.getMeasuredWidth() + Tool.dip2px(20));
                    if ((int) nameTv.getTag() == toIndex) {
                        nameTv.setTextColor(mMainActivity.getResources().getColor(R.color.blue_0097FF));
                        bottom.setBackgroundResource(R.color.blue_0097FF);
                    } else {
                        nameTv.setTextColor(mMainActivity.getResources().getColor(R.color.gray_606266));
                        bottom.setBackgroundResource(R.color.white2_ffffff);
                    }
                }
            });
            serviceItemTvs[i] = nameTv;
            itemBottoms[i] = bottom;
            linearLayout.addView(view);
        }

        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            // The listener reads the index from the view's tag rather than from the loop variable.
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    gotoFragment(index);
                }
            });
        }
    }

    /**
     * Greys out every title and clears its underline, then marks only the chosen index blue before
     * switching fragments; index must be a position in serviceItemTvs.
     */
    public void gotoFragment(int index) {
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTextColor(mMainActivity.getResources().getColor(R.color.gray_606266));
            itemBottoms[i].setBackgroundResource(R.color.white2_ffffff);
            if (index == i) {
                serviceItemTvs[i].setTextColor(mMainActivity.getResources().getColor(R.color.blue_0097FF));
                itemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
            }
        }
        showFragment(index, R.id.container, frags);
    }


    @Override
    public void onClick(View view) {
        HouseChoiceActivity.start(mMainActivity, HouseChoiceActivity.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DLog.log("hidden==" + hidden);
        // Each time the fragment is shown again, the tab list is cleared and fetched again, and
        // titles and fragments are rebuilt from scratch.
        if (!hidden) {
            sortList.clear();
            initSortData();
        }
    }
}
