/*
 * Shared skeleton for the add-friend list screens. onCreate builds the list and the
 * loading/empty/error holder, lets the subclass adjust labels in setTextShow, shows the loading
 * view and calls the subclass's initData. The subclass fetches the page numbered pg and passes
 * results to delateData or failures to showError. Both clear the canClick guard and stop the
 * list's loading indicator; only a success advances pg. Load-more and the error-view retry both
 * call initData again, so they request the page pg currently points to.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add_school;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.adapter.add_friend.AddSchoolAdapter;
import com.evtavel.net.buz.entity.add_friend.Guy;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class BaseAddActivity extends BaseActivity implements XListView.IXListViewListener {


    /**
     * Points to this same activity and is used as the Context for the adapter and the invite
     * screen.
     */
    public BaseAddActivity context;

    public TextView cityTv;
    public AddSchoolAdapter mAdapter;

    public LinearLayout mMGoToSelectHobby;
    public XListView mXListView;

    /**
     * Accumulates every loaded page and is cleared when page 1 arrives again.
     */
    public List<Guy> list = new ArrayList<>();

    protected ImageView mIvEmpty;
    protected TextView mTvEmptyStr;
    protected TextView mTvEmptyButton;

    /**
     * The 1-based number of the next page to request; it is incremented only after a successful
     * load.
     */
    public int pg = 1;

    /**
     * A guard for requests in flight: subclasses clear it before fetching, and delateData or
     * showError set it again.
     */
    public boolean canClick = true;

    public boolean isFirst = true;

    /**
     * Becomes true once page 1 has either loaded or failed; subclasses use it to gate user
     * actions.
     */
    public boolean loadOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school_guy);
        context = this;
        initView();
        // The loading view is shown before the first fetch so the holder has something to show
        // until delateData or showError swaps it.
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        // This is only a default title; setTextShow runs later and may replace it.
        titleBar.setTitle("添加校友");

        mXListView = (XListView) findViewById(R.id.lv);

        mXListView.setPullLoadEnable(true);
        // Pull-to-refresh is off, which is why onRefresh is empty; the list can only be extended
        // by load-more.
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);

        mAdapter = new AddSchoolAdapter(context);

        mXListView.setAdapter(mAdapter);

        cityTv = (TextView) findViewById(R.id.city_tv);
        mMGoToSelectHobby = (LinearLayout) findViewById(R.id.goToSelectHobby);
        // Runs last because subclasses use cityTv and mMGoToSelectHobby, which are bound just
        // above.
        setTextShow();
    }

    protected abstract void setTextShow();

    protected abstract void initData();

    @Override
    public void onRefresh() throws JSONException {

    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    /**
     * The empty-view widgets are bound only inside the show callback, so mIvEmpty, mTvEmptyStr and
     * mTvEmptyButton stay null until the first empty result; showNoData is called after they are
     * bound.
     */
    private void showEmpty() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                mIvEmpty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                mTvEmptyStr = (TextView) emptyView.findViewById(R.id.tvEmptyStr);
                mTvEmptyButton = (TextView) emptyView.findViewById(R.id.tvEmptyButton);
                mTvEmptyButton.setText("去邀请");
                mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImomentInviteActivity.start(context);
                    }
                });
                showNoData();
            }
        });
        getChangeHolder().showEmptyView();
    }

    protected abstract void showNoData();

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    protected void showError(String msg) {
        if (msg == null)
            toast(Tool.ERROR_STE);
        else
            toast(msg);
        canClick = true;
        mXListView.stop();
        // Only a failure on page 1 replaces the content with the error view; a failed later page
        // just shows a toast and keeps the list. pg is not incremented, so a retry requests the
        // same page.
        if (pg == 1) {
            loadOk = true;
            getChangeHolder().showErrorView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the adapter's RxBus subscription so the bus no longer refers to it after the
        // screen closes.
        RxBus.getInstance().unSubscribe(mAdapter);
    }

    protected void delateData(List<Guy> changeData) {
        canClick = true;

        // A page-1 result replaces the old list, as after a city change that reset pg.
        if (pg == 1) {
            loadOk = true;//加载成功
            list.clear();
        }

        list.addAll(changeData);


        mAdapter.setData(list);
        if (Tool.isEmptyList(list)) {
            showEmpty();
        } else {
            getChangeHolder().showDataView(mXListView);
        }
        // Load-more stays enabled only when this batch had exactly 20 items: 20 leaves it on, 7
        // turns it off.
        mXListView.setPullLoadEnable(changeData.size() == 20);
        mXListView.stop();
        // Advances to the next page only after a successful load, so the next initData asks for
        // the following page.
        pg++;
    }
}
