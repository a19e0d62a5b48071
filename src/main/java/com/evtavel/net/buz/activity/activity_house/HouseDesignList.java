/*
 * Shows a pull-to-refresh, pageable list of circles for the sort passed in the start intent,
 * filtered by the stored city, with a join/quit toggle on each row. onCreate reads the sort,
 * builds the views and starts the first refresh behind a loading view. onRefresh, onLoadMore and
 * the error-view retry all end in getData, which asks FindCircleClicent for one page. The
 * isLoading flag allows at most one page request at a time, and isRefresh decides whether the
 * arriving page replaces mData or is appended to it. The adapter is built on that same mData list,
 * so each change to it is followed by notifyDataSetChanged.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.CircleBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HouseDesignList extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Value of the "cSort" extra, or null when the extra is absent. It is the title text and the
     * first filter sent to getCircle, and it is handed on to the search and manage screens.
     */
    private String circleSort;
    private XListView xlistView;
    private CircleAdapter adapter;
    /**
     * Reset to 1 by onRefresh. Otherwise getData writes it only in onSuccess, to the page just
     * received, so a failed load-more leaves it unchanged.
     */
    int currentPage = 1;
    /**
     * Backing list shared with the adapter, which is built on this same instance. It is changed in
     * place and never reassigned.
     */
    private List<CircleBean> mData = new ArrayList<>();
    /**
     * True while the pending request should replace mData rather than append to it. Each of the
     * three callbacks clears it.
     */
    private boolean isRefresh = false;
    /**
     * Set when a request starts and cleared in every callback, so getData ignores calls made while
     * a request is pending.
     */
    private boolean isLoading = false;

    /**
     * Opens the list for one sort. The value travels under the "cSort" key that onCreate reads
     * back.
     */
    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, HouseDesignList.class);
        intent.putExtra("cSort", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_design_list);
        Um.get().eve_houseDesignList(this);
        if (getIntent().hasExtra("cSort"))
            circleSort = getIntent().getStringExtra("cSort");
        initUI();
        // Registers the loading, empty and error layouts that the request callbacks switch
        // between. The loading view shown next stays up until the first getData callback replaces
        // it.
        initChangeHolder(R.layout.commen_loading,R.layout.commen_empty_fubu_tmp,R.layout.commen_error);
        getChangeHolder().showLoadingView();
        // onRefresh declares JSONException, and any exception it throws here is caught and
        // ignored.
        try {
            onRefresh();
        }catch (Exception e){

        }
    }

    private void initUI() {
        AppTitleBar title = (AppTitleBar) findViewById(R.id.title);
        title.setTitle(circleSort);
        title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // The right title button opens the manage screen, passing the constant 2, the
                // current sort and the city name and id from Tool.
                SetManageActivity.startTopAndCircleCreate(2,HouseDesignList.this,circleSort,Tool.getCityName(),Tool.getCityId());
            }
        });
        // The search button opens HouseDesignSearch with the same sort, which that screen uses as
        // its type filter.
        findViewById(R.id.house_sousuoId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseDesignSearch.start(HouseDesignList.this,circleSort);
            }
        });
        xlistView = (XListView) findViewById(R.id.house_xlvId);
        xlistView.setPullRefreshEnable(true);
        xlistView.setPullLoadEnable(true);
        xlistView.setXListViewListener(this);
        adapter = new CircleAdapter(this, mData, R.layout.house_designer_item1);
        xlistView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() throws JSONException {
        // A refresh is dropped, not queued, while any request runs. This keeps isRefresh from
        // flipping mid-flight and turning a pending load-more into a list reset.
        if (isLoading)
            return;
        isRefresh = true;
        currentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // getData sends the page after currentPage and advances currentPage once that page arrives.
        loadData();
    }

    /**
     * Retry from the error view: shows the loading view again and restarts at page 1.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        try {
            onRefresh();
        }catch (Exception e){
        }
    }

    private void loadData() {
        getData();
    }

    private void getData() {
        if (isLoading)
            return;
        isLoading = true;
        // Example: with currentPage 3, a load-more asks for page 4 and a refresh asks for page 1.
        // The value is captured as final so that onSuccess records the page that was actually
        // fetched.
        final int page = isRefresh ? 1 : currentPage + 1;
        // Arguments: the sort, an empty keyword, the stored city id and name, the constant 2 and
        // the page.
        FindCircleClicent.getCircle(this.circleSort, "", LocalValue.getCityId(), LocalValue.getCityName(), 2, page, new Client.RequestCallback<List<CircleBean>>() {
            @Override
            public void onSuccess(List<CircleBean> circleBeans) throws JSONException {
                currentPage = page;
                if (isRefresh) {
                    // A refresh replaces the rows, and a load-more appends after the existing
                    // ones.
                    mData.clear();
                }
                mData.addAll(circleBeans);
                adapter.notifyDataSetChanged();
                // Emptiness is judged on the whole list. An empty load-more page after earlier
                // rows therefore still shows the data view.
                if (mData.isEmpty()) {
                    getChangeHolder().showEmptyView();
                    getChangeHolder().setEmptyViewText("暂无内容");
                } else {
                    getChangeHolder().showDataView(xlistView);
                }
                xlistView.stop();
                isRefresh = isLoading = false;
                // This compares the last page's size. A page shorter than 20 rows turns load-more
                // off, and a full page turns it back on.
                xlistView.setPullLoadEnable(circleBeans.size() >= 20);
            }

            @Override
            public void onStateError(int code, String message) {
                // Errors leave mData and currentPage as they were but replace the list with the
                // error view, whose retry runs through onErrorViewRefresh.
                isRefresh = isLoading = false;
                getChangeHolder().showErrorView();
                xlistView.stop();
            }

            @Override
            public void onNetError(int error_code) {
                isRefresh = isLoading = false;
                getChangeHolder().showErrorView();
                xlistView.stop();
            }
        });
    }

    /**
     * Binds each CircleBean to a row and drives the join/quit toggle. It indexes the activity's
     * mData directly, so row positions refer to that same list.
     */
    class CircleAdapter extends BaseCommonAdapter<CircleBean> {
        public CircleAdapter(Context context, List<CircleBean> mData, int itemLayoutId) {
            super(context, mData, itemLayoutId);
        }

        @Override
        public void convert(final ViewHolder helper, final CircleBean item) {
            RoundedImageView iv = helper.getView(R.id.h_designer_htextId);
            TextView title = helper.getView(R.id.h_designer_titleId);
            TextView details = helper.getView(R.id.h_designer_detailsId);
            final ImageView guanzhu = helper.getView(R.id.h_designer_ivId);
            GlideUtils.glideIcon(mBaseActivity, item.circleIcon, iv);
            title.setText(item.name);
            // The intro is preferred. When it is empty, the row falls back to lastMoment.
            if (Tool.isEmptyStr(item.intro))
                details.setText(item.lastMoment);
            else
                details.setText(item.intro);
            // memState 0 shows the add icon, and any other value shows the quit icon.
            if (item.memState == 0) {
                guanzhu.setImageResource(R.mipmap.h_community_add);
            } else {
                guanzhu.setImageResource(R.mipmap.h_community_quit);
            }
            guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The join/quit choice uses the item captured at bind time, while the request
                    // methods look the bean up again by row position.
                    if (item.memState == 0)
                        guanzhu(guanzhu, helper.getPosition());
                    else
                        cancleguanzhu(guanzhu, helper.getPosition());
                }
            });
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindOShowActivity.start(HouseDesignList.this,item.circleId);
                }
            });
        }

        /**
         * Joins the circle at index. The bean is fetched once before the request, so onSuccess
         * updates that same object even if mData changes while the call is pending.
         */
        private void guanzhu(final ImageView guanzhu, final int index) {
            final CircleBean bean = mData.get(index);
            HouseClient.addCommunity(bean.circleId, "circle", new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String s) throws JSONException {
                    bean.memState = 1;
                    guanzhu.setImageResource(R.mipmap.h_community_nogz);
                    // Rebinding the rows runs convert again, which sets the icon from the new
                    // memState.
                    notifyDataSetChanged();
                    toast("已加入");
                }

                @Override
                public void onStateError(int code, String message) {
                    toast("退出失败" + message);
                }

                @Override
                public void onNetError(int error_code) {
                    toast("退出失败" + error_code);
                }
            });
        }

        /**
         * Quits the circle at index. In onSuccess it reads mData.get(index) again, so the bean
         * marked 0 is whichever sits at that position when the reply arrives.
         */
        public void cancleguanzhu(final ImageView guanzhu, final int index) {
            HouseClient.quitCommunity(mData.get(index).circleId, "circle", new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String s) throws JSONException {
                    mData.get(index).memState = 0;
                    guanzhu.setImageResource(R.mipmap.h_community_guanzhu);
                    notifyDataSetChanged();
                    toast("已退出");
                }

                @Override
                public void onStateError(int code, String message) {
                    toast("退出失败" + message);
                }

                @Override
                public void onNetError(int error_code) {
                    toast("退出失败" + error_code);
                }
            });
        }

    }



}
