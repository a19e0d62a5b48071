/*
 * Shows a paged list of circles filtered by a sort value and a filter mode, and keeps that list in
 * step with circle edits and creations announced on the RxBus. initData sends the request; its
 * callback clears the list when pg is 1, appends the new items, pushes the list to the adapter,
 * and increments pg so the next load continues from there. setAadpter reads the arguments,
 * attaches the adapter and registers both bus subscriptions, so it must run before any event can
 * be handled. A list click records the clicked row so that a later manage event can update that
 * row directly.
 */
package com.evtavel.net.buz.fragment.fragment_find.find_circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtavel.net.buz.activity.activity_find.FindOActivity;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;
import com.evtavel.net.buz.adapter.circle.FindOFragmentPublicAdapter;
import com.evtavel.net.buz.entity.CircleBean;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicCreateEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleManageEvent;
import com.evtavel.net.buz.fragment.fragment_imom.imom_add.SonBaseFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FindOLeftFragment extends SonBaseFragment {

    /**
     * Replaced by freshData, so callers must not keep a reference to an earlier adapter.
     */
    private FindOFragmentPublicAdapter adapter;
    /**
     * The one list shared by loading, clicks and bus events; the adapter is always handed this
     * list rather than a copy made here.
     */
    private List<CircleBean> mList = new ArrayList<>();

    private String sort;
    private int filterMode;
    private CircleBean circleBean;

    /**
     * Set to -1 until the first click, which the manage handler reads as meaning there is no
     * remembered row.
     */
    private int position = -1;


    /**
     * The values are stored as arguments and only read back in setAadpter; with no arguments, sort
     * stays null and filterMode stays 0.
     */
    public static FindOLeftFragment newInstance(String sort, int modelType) {
        FindOLeftFragment f = new FindOLeftFragment();
        Bundle b = new Bundle();
        b.putString("sort", sort);
        b.putInt("filterMode", modelType);
        f.setArguments(b);
        return f;
    }


    /**
     * Subscriptions are registered here, keyed on this fragment, and onDestroyView removes them.
     */
    @Override
    public void setAadpter() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            sort = arguments.getString("sort");
            this.filterMode = arguments.getInt("filterMode");
        }

        adapter = new FindOFragmentPublicAdapter();
        xListView.setAdapter(adapter);

        subscribeManageEvent();
        subscribeCreateCircleEvent();
    }

    @Override
    protected void initData() {
        FindCircleClicent.getCircle(sort, "", Tool.getCityId(), Tool.getCityName(), filterMode, pg, new Client.RequestCallback<List<CircleBean>>() {
            @Override
            public void onSuccess(List<CircleBean> data) throws JSONException {
                // When pg is 1 the results replace the list; otherwise they are appended to it.
                if (pg == 1) {
                    mList.clear();
                    // A visible progress bar means freshData hid the list, so the list is shown
                    // again here instead of calling showData.
                    if (mProgressbar.getVisibility() == View.VISIBLE) {
                        xListView.setVisibility(View.VISIBLE);
                        mProgressbar.setVisibility(View.GONE);
                    } else {
                        showData();
                    }
                }
                mList.addAll(data);
                adapter.setData(mList);
                if (Tool.isEmptyList(mList)) {
                    showNoData(1);
                }
                // Loading more is only enabled after a full batch of 20: 20 items enables it,
                // while 7 items disables it.
                xListView.setPullLoadEnable(data.size() == 20);
                xListView.stop();

                // This only increments after a success, so a failed request is retried with the
                // same pg.
                pg++;
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                // Both error paths go to daleNetError; only the server error passes a message.
                daleNetError(errorMsg);
            }

            @Override
            public void onNetError(int errorCode) {
                daleNetError(null);
            }
        });
    }

    /**
     * Reached from the empty view and opens circle creation with the current sort and the current
     * city.
     */
    @Override
    protected void doNoData() {
        SetManageActivity.startTopAndCircleCreate(2, getActivity(), sort, Tool.getCityName(), Tool.getCityId());
    }

    @Override
    public void listViewItemClickListener(int position) {
        // The position and bean are remembered so the manage handler can check that this row still
        // holds the same object.
        this.position = position;
        circleBean = mList.get(position);
        // The activity is cast to FindOActivity, so this fragment must be hosted in one; the
        // request code passed is 123.
        FindOShowActivity.start2((FindOActivity) getActivity(), mList.get(position).circleId, 123);
    }


    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }


    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        initData();
    }

    /**
     * Resets pg and uses a fresh adapter with loading more disabled, so old rows are not shown
     * while the first batch for the new sort loads.
     */
    public void freshData(String sort) {
        this.sort = sort;
        pg = 1;
        adapter = new FindOFragmentPublicAdapter();
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(false);

        // After data has been shown once, only the list is swapped for the progress bar; before
        // that, the holder shows its full loading view.
        if (hadShowData) {
            xListView.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.VISIBLE);
        } else {
            getChangeHolder().showLoadingView();
        }
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every subscription added under this fragment, so bus events stop reaching a
        // fragment whose views are gone.
        RxBus.getInstance().unSubscribe(this);
    }

    //圈子管理
    private void subscribeManageEvent() {
        // With debounce, only the last event in a burst is delivered, after one quiet second;
        // earlier events within that second are dropped.
        Subscription rxSubscription =RxBus.getInstance().
                toObservable(FindCircleManageEvent.class)
                .subscribeOn(Schedulers.io())
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindCircleManageEvent>() {
                    @Override
                    public void call(FindCircleManageEvent event) {
                        final String circleName = event.circleName;
                        final String circleIcon = event.circleIcon;
                        final String circleSort = event.circleSort;
                        String circleMid=event.circleMid;
                        // The fast path is used only if the remembered row still holds the same
                        // object and its circleId matches the event; otherwise the list is
                        // searched by id.
                        if (position != -1 && circleBean != null && position < mList.size() && mList.get(position) == circleBean && TextUtils.equals(circleMid, circleBean.circleId)) {
                            // A circle whose new sort differs from the current one is removed,
                            // unless the current sort is "全部", which keeps all sorts.
                            if (!TextUtils.equals(circleSort, sort)&&!TextUtils.equals("全部", sort)) {
                                mList.remove(circleBean);
                            }else {
                                if (TextUtils.equals(circleName, circleBean.name)&&TextUtils.equals(circleIcon, circleBean.circleIcon)) {
                                }else {
                                    if (!TextUtils.equals(circleName, circleBean.name)){
                                        mList.get(position).name =circleName;
                                    }
                                    if (!TextUtils.equals(circleIcon, circleBean.circleIcon)){
                                        mList.get(position).circleIcon =circleIcon;
                                    }
                                }
                            }
                        } else {
                            // Only the first entry with a matching circleId is updated or removed.
                            for(CircleBean c:mList){
                                if(TextUtils.equals(circleMid, c.circleId)){
                                    if (!TextUtils.equals(circleSort, sort)&&!TextUtils.equals("全部", sort)) {
                                        mList.remove(c);
                                    }else {
                                        if (TextUtils.equals(circleName, c.name)&&TextUtils.equals(circleIcon, c.circleIcon)) {
                                        }else {
                                            if (!TextUtils.equals(circleName, c.name)){
                                                c.name =circleName;
                                            }
                                            if (!TextUtils.equals(circleIcon, c.circleIcon)){
                                                c.circleIcon =circleIcon;
                                            }
                                        }
                                    }
                                    // Stopping right after the match means the loop never
                                    // continues over the list after an entry has been removed from
                                    // it.
                                    break;
                                }
                            }
                        }
                        // Adapter and empty-view updates are posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setData(mList);
                                if (Tool.isEmptyList(mList)) {
                                    showNoData(1);
                                }
                            }
                        });
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DLog.log(this.getClass().getSimpleName() + "::" + throwable.toString());
                        // An error ends this subscription, so the handler subscribes again to keep
                        // receiving manage events.
                        subscribeManageEvent();
                    }
                });
        RxBus.getInstance().addSubscription(this, rxSubscription);
    }

    //圈子创建
    private void subscribeCreateCircleEvent() {
        // Any creation event reloads the list from pg 1; as before, only the last event in a
        // one-second burst is delivered.
        Subscription rxSubscription =RxBus.getInstance().
                toObservable(FindCircleAndTopicCreateEvent.class)
                .subscribeOn(Schedulers.io())
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindCircleAndTopicCreateEvent>() {
                    @Override
                    public void call(FindCircleAndTopicCreateEvent event) {
                        pg = 1;
                        initData();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DLog.log(this.getClass().getSimpleName() + "::" + throwable.toString());
                    }
                });
        // Unlike the manage subscription, this one is not renewed after an error, so later
        // creation events are no longer received.
        RxBus.getInstance().addSubscription(this, rxSubscription);
    }

}
