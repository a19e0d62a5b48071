/*
 * Shows a paged list of rent-wanted or buy-wanted posts fetched by HouseClient.rentBuyList for the
 * trade argument, with refresh, load-more, and loading, empty and error views. initData keeps one
 * request running at a time through isLoad, appends each page to list and advances pg. When the
 * list ends up empty, the empty view offers a button. It opens the add-listing screen, or, for a
 * signed-out user, starts login tagged with an event name that subLogInEvent listens for, so the
 * add screen opens after login succeeds.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.ChoicePropertyTypeActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.RentListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.ManagerHouse;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RentListFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView xlv;
    private BaseCommonAdapter adapter;
    private int pg = 1;
    private List<ManagerHouse> list = new ArrayList<>();
    private boolean isLoad = false;
    private String className;//本fragment的类名，用作登录事件名
    /**
     * trade is passed unchanged to the request, the adapter and the add-listing screen; the empty
     * view treats 3 as rent-wanted and any other value as buy-wanted.
     */
    private int trade = -1;

    public static RentListFragment newInstance(int trade) {
        RentListFragment newSelfEmploymentFragment = new RentListFragment();
        Bundle args = new Bundle();
        args.putInt("trade", trade);
        newSelfEmploymentFragment.setArguments(args);
        return newSelfEmploymentFragment;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {

        // doMain has no repeat guard, so each call rebuilds the adapter, reloads the current pg
        // and, while signed out, subscribes again.
        Bundle bundle = getArguments();
        if (null != bundle) {
            trade = bundle.getInt("trade");
        }
        initView();
        getChangeHolder().showLoadingView();
        initData();
        //订阅登录事件：未登录时点击按钮去登录，登录成功返回后执行
        subLogInEvent();
    }

    private void initData() {
        if (isLoad) return;
        isLoad = true;
        HouseClient.rentBuyList(pg, trade, new Client.RequestCallback<List<ManagerHouse>>() {
            @Override
            public void onSuccess(List<ManagerHouse> result) {
                isLoad = false;
                // A null or empty result becomes an empty list, so the size check below can run on
                // it.
                if (Tool.isEmptyList(result)) result = new ArrayList<>();
                if (pg == 1) {
                    list.clear();
                    getChangeHolder().showDataView(xlv);
                }
                list.addAll(result);
                // list was handed to the adapter when it was built, and here only a data-changed
                // notice is sent after the rows change.
                adapter.notifyDataSetChanged();
                // A full page of 20 rows keeps load-more on; a shorter page, for example 7 rows,
                // turns it off.
                xlv.setPullLoadEnable(result.size() == 20);
                if (Tool.isEmptyList(list)) {
                   showEmityView();
                }
                // pg advances on every success, even for an empty page; dealError leaves it
                // unchanged, so a retry asks for the same page.
                pg++;
                xlv.stop();
            }

            @Override
            public void onStateError(int state, String msg) {
                dealError(msg);
            }

            @Override
            public void onNetError(int netState) {
                dealError(Tool.ERROR_STE);
            }
        });
    }

    /**
     * dealError clears isLoad so the next call can run. A first-page failure switches to the full
     * error view, while a later failure keeps the rows and only shows a toast.
     */
    private void dealError(String msg) {
        isLoad = false;
        if (pg == 1) {
            getChangeHolder().showErrorView();
        } else {
            toast(msg);
        }
        xlv.stop();
    }

    private void initView() {

        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);

        xlv = (XListView) findView(R.id.lv);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        DLog.log("trade=========" + trade);
        adapter = new RentListAdapter(getActivity(), list, R.layout.activity_rent_list_item, trade);
        xlv.setAdapter(adapter);
    }


    @Override
    public void onRefresh() throws JSONException {
        // Refresh is dropped while a request is running, so pg is not reset under a page that is
        // still loading.
        if (isLoad) return;
        pg = 1;
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        // The retry always restarts from page 1.
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }
    //没有内容时的显示
    private void showEmityView() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View convertView) {
                TextView commentTV = (TextView) convertView.findViewById(R.id.comment);
                TextView fabuTV = (TextView) convertView.findViewById(R.id.fabu_tv);
                ImageView emptImm = (ImageView) convertView.findViewById(R.id.imageView6);
                // trade 3 gets the texts "no rent-wanted posts yet" and "go post a rent request";
                // every other value gets the buy-wanted texts.
                commentTV.setText(trade == 3 ? "暂无求租内容" : "暂无求购内容");
                fabuTV.setVisibility(View.VISIBLE);
                fabuTV.setText(trade == 3 ? "去求租" : "去求购");
                fabuTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //判断是否登录
                        if (!UserInfoValue.isLogin()) {
                            // The login screen gets the tag className + trade, for example
                            // "RentListFragment3", which the subscription in subLogInEvent matches
                            // once login succeeds.
                            LoginPhoneActivity.start2(getActivity(), className + trade);
                            return;
                        }

                        //已登录,添加房源
                        ChoicePropertyTypeActivity.start((BaseActivity) getActivity(), trade);

                    }
                });
                emptImm.setVisibility(View.VISIBLE);
                emptImm.setImageResource(R.mipmap.kong8);
            }
        });
        getChangeHolder().showEmptyView();
    }

    /**
     * @describe 订阅登录事件(仅仅供本fragment使用)
     */
    private void subLogInEvent() {
        // The subscription is made only when the user is signed out at setup time, and className
        // is set only on this path.
        if (UserInfoValue.isLogin()) return;

        className = this.getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override//事件监听
            public void callBack(LoginSuccessEvent data) {

                // The name check ignores login events started from other screens, or from this
                // fragment class with a different trade.
                if (TextUtils.equals(className + trade, data.eventName)) {
                    //跳转到“添加房源”的Activity中
                    ChoicePropertyTypeActivity.start((BaseActivity) getActivity(), trade);
                }
            }
        });
    }
}
