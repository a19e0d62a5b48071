/*
 * Shows a paged list of topics for one filter mode and switches among loading, data, empty and
 * error views through PageChangeHolder. doMain builds everything once, then shows the loading view
 * and asks for page 1. initData is the single fetch path, guarded by canNet, and pageNumber moves
 * forward only when a request succeeds. Refresh, error retry and topic-created events all fall
 * back to page 1. A topic-managed event patches the name and intro of a loaded topic in place, and
 * the topic last clicked is remembered so that this patch can find its row directly.
 */
package com.evtavel.net.buz.fragment.fragment_find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicListActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;
import com.evtavel.net.buz.adapter.FindTopicNoneAdapter;
import com.evtavel.net.buz.entity.Finds.TopicList;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicCreateEvent;
import com.evtavel.net.buz.entity.rx_java.FindTopicManageEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindClient;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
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

//话题在全部

public class FindTopicNoneFragment extends BaseFragment implements XListView.IXListViewListener {


    private XListView listview;
    private FindTopicNoneAdapter adapter;
    /**
     * The next page to request, starting at 1.
     */
    private int pageNumber = 1;
    private List<TopicList> mData = new ArrayList<>();
    /**
     * -1 marks that doMain has not yet read the arguments.
     */
    private int filterMode = -1;//筛选方式
    /**
     * The data view is switched in only once, on the first successful page 1.
     */
    private boolean hadShowData = false;

    private TopicListActivity activity;

    public static FindTopicNoneFragment newInstance(int filterMode) {
        FindTopicNoneFragment fragment = new FindTopicNoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("filterMode", filterMode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {
        // Once filterMode holds the argument, later calls return here, so views, listeners and
        // subscriptions are not built twice; an argument of -1 leaves this guard open.
        if (filterMode != -1) return;
        Bundle bundle = getArguments();
        if (bundle != null)
            filterMode = bundle.getInt("filterMode");
        // The cast requires a TopicListActivity host, which onErrorViewRefresh and the create
        // button rely on.
        activity = (TopicListActivity) getActivity();
        initView();
        initListence();

        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        // Layouts for the loading, empty and error states, in that order.
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);
        listview = (XListView) findView(R.id.lv);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        // The adapter is given mData itself, so changing mData and then calling
        // notifyDataSetChanged is enough to update the list.
        adapter = new FindTopicNoneAdapter(getActivity(), mData, R.layout.fragment_find_item);
        listview.setAdapter(adapter);
    }

    /**
     * The row and bean last clicked, used as the fast path when a manage event arrives.
     */
    private int index = -1;
    private TopicList topicBean;

    private void initListence() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Shifted by one so that list position 1 maps to mData index 0, since the
                // XListView puts a row ahead of the data.
                index = position - 1;
                topicBean = mData.get(index);
                TopicDetailActivity.start(getActivity(), topicBean.topicId);
            }
        });
        subscribeManageEvent();
        subscribeCreateCircleEvent();
    }

    /**
     * True while no topicList request is in flight; every callback sets it back to true.
     */
    private boolean canNet = true;

    private void initData() {
        if (!canNet)
            return;
        canNet = false;
        FindClient.topicList(filterMode, pageNumber, new Client.RequestCallback<List<TopicList>>() {
            @Override
            public void onSuccess(List<TopicList> resultBeen) {
                canNet = true;
                // Page 1 replaces the loaded topics.
                if (pageNumber == 1) {
                    mData.clear();
                    if (!hadShowData) {
                        hadShowData = true;
                        getChangeHolder().showDataView(listview);
                    }
                }
                mData.addAll(resultBeen);
                adapter.notifyDataSetChanged();
                // A short page is the last one: 7 results turn load-more off, and if page 1 comes
                // back empty the empty view is shown.
                if (resultBeen.size() < 20) {
                    listview.setPullLoadEnable(false);
                    if (Tool.isEmptyList(mData) && pageNumber == 1) {
                        //空数据显示
                        showEmptyView();
                    }
                }
                // Ends the pull-refresh or load-more indicator.
                listview.stop();
                // Moves on to the next page only after a success.
                pageNumber++;
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                canNet = true;
                listview.stop();
                // A failure on page 1 replaces the content with the error view; a later page only
                // shows a toast and keeps pageNumber, so the same page is retried.
                if (pageNumber == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    toast(strMsg);
                }
            }

            @Override
            public void onNetError(int netErrorCode) {
                canNet = true;
                listview.stop();
                if (pageNumber == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    toast(Tool.ERROR_STE);
                }
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        // While a request is running, a refresh only stops the indicator, so two requests never
        // overlap.
        if (!canNet) {
            listview.stop();
            return;
        }
        pageNumber = 1;
        // Turns load-more back on in case an earlier short page turned it off.
        listview.setPullLoadEnable(true);
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
        // Also asks the host activity to refresh for this filter mode.
        activity.freashData(filterMode);
    }


    /**
     * Fetches whatever page pageNumber points to, with no reset to page 1.
     */
    public void reashData() {
        initData();
    }

    /**
     * The listener fills in the empty layout when it is shown, so it must be set before
     * showEmptyView below.
     */
    public void showEmptyView() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View shwoEmptyView) {
                super.onEmptyShow(shwoEmptyView);
                ((ImageView) shwoEmptyView.findViewById(R.id.ivEmpty)).setImageResource(R.mipmap.kong14);
                ((TextView) shwoEmptyView.findViewById(R.id.tvEmptyStr)).setText("该地区还没有话题");
                TextView tvNewOne = (TextView) shwoEmptyView.findViewById(R.id.tvEmptyButton);
                tvNewOne.setText("创建话题");
                tvNewOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //创建话题
                        SetManageActivity.startTopAndCircleCreate(1, activity,"sort_null", Tool.getCityName(), Tool.getCityId());
                    }
                });
            }
        });
        getChangeHolder().showEmptyView();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.removemUserInfoChangedListener();
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * 话题设置：修改
     */
    private void subscribeManageEvent() {
        // debounce(1, SECONDS) delivers only the last event of a burst that falls within one
        // second. It emits on RxJava's computation scheduler, so observeOn follows it to bring
        // delivery back to the UI thread.
        Subscription subscription = RxBus.getInstance().toObservable(FindTopicManageEvent.class)
                .subscribeOn(Schedulers.io())
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindTopicManageEvent>() {
                    @Override
                    public void call(FindTopicManageEvent event) {
                        String topicName = event.topicName;
                        String topicIntroduce = event.topicIntroduce;
                        String topicMid = event.topicMid;

                        // The fast path is used only if the remembered row is still in range,
                        // still holds the same object and has the event's topic id; otherwise a
                        // linear search updates the first topic with that id.
                        if (index != -1 && topicBean != null && index < mData.size() && mData.get(index) == topicBean && TextUtils.equals(topicMid, topicBean.topicId)) {
                            if (!TextUtils.equals(topicName, topicBean.name) || !TextUtils.equals(topicIntroduce, topicBean.intro)) {
                                if (!TextUtils.equals(topicName, topicBean.name))
                                    mData.get(index).name = topicName;
                                if (!TextUtils.equals(topicIntroduce, topicBean.intro))
                                    mData.get(index).intro = topicIntroduce;
                            }
                        } else {
                            for (TopicList list : mData) {
                                if (TextUtils.equals(topicMid, list.topicId)) {
                                    if(TextUtils.equals(topicName, list.name) && TextUtils.equals(topicIntroduce, list.intro)){

                                    }else{
                                        if (!TextUtils.equals(topicName, list.name))
                                            list.name = topicName;
                                        if (!TextUtils.equals(topicIntroduce, list.intro))
                                            list.intro = topicIntroduce;
                                    }

                                    break;

                                }
                            }
                        }

                        // observeOn already delivers this on the main thread, where runOnUiThread
                        // runs the Runnable at once.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DLog.log(this.getClass().getSimpleName() + "::" + throwable.toString());
                        // An error ends the RxJava stream, so subscribing again keeps manage
                        // events coming; each new subscription is registered under this fragment
                        // like the first.
                        subscribeManageEvent();
                    }
                });
        // Registered under this fragment so that onDestroyView can release it.
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * 话题创建，更新列表
     */
    private void subscribeCreateCircleEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(FindCircleAndTopicCreateEvent.class)
                .subscribeOn(Schedulers.io())
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindCircleAndTopicCreateEvent>() {
                    @Override
                    public void call(FindCircleAndTopicCreateEvent event) {

                        // Reloads from page 1 so the new topic appears. If a request is already
                        // running, initData returns at once and this event brings no reload,
                        // though pageNumber has been reset.
                        pageNumber = 1;
                        initData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This handler only logs and does not subscribe again, so after an error
                        // no more create events reach this fragment.
                        DLog.log(this.getClass().getSimpleName() + "::" + throwable.toString());
                    }
                });

        RxBus.getInstance().addSubscription(this, subscription);
    }
}
