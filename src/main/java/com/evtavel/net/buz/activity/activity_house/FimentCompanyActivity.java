/*
 * Loads companies by page through OkGo, with the city id and name from Tool, into companyList,
 * which backs FimentComyAdapter. The fields page, isLoading and hasMore are shared by the scroll
 * listener and the request callback. The listener asks for page + 1 only while no request is
 * running and the last page was full, and the callback records which page arrived. When the list
 * is still empty after a load, the adapter gets an empty view.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.FimentComyAdapter;
import com.evtavel.net.buz.entity.ZxGsBean;
import com.evtavel.net.buz.net.Const;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修公司: all decoration companies of the current city, 20 a page, the next page loaded when the
 * list is scrolled to its end. A company opens its detail (ZxGsDetailaActivity).
 */
public class FimentCompanyActivity extends BaseActivity {

    /**
     * Sent as perPage and also the size a page must reach for hasMore to stay true.
     */
    private static final int PER_PAGE = 20;

    private FimentComyAdapter adapter;
    private List<ZxGsBean.DataBean> companyList = new ArrayList<>();
    /**
     * The last page that loaded; it changes only on success, so a failed page is asked for again
     * on the next scroll to the end.
     */
    private int page = 1;
    /**
     * Set before each request and cleared in both callbacks, so the scroll listener cannot start a
     * second request while one is running.
     */
    private boolean isLoading;
    /**
     * Turns false after a short page and stops all further loads.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiment_company);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.fiment_company_title);
        titleBar.setTitle("装修公司");

        RecyclerView rvCompany = (RecyclerView) findViewById(R.id.rv_fiment_company);
        rvCompany.setLayoutManager(new LinearLayoutManager(this));
        // companyList is changed in place by getList before each notifyDataSetChanged.
        adapter = new FimentComyAdapter(companyList);
        rvCompany.setAdapter(adapter);
        rvCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) turns false
                // at the bottom of the list.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !isLoading) {
                    getList(page + 1);
                }
            }
        });
        getList(1);
    }

    /**
     * Page 1 replaces the list, a later page is appended. A page shorter than PER_PAGE is the last.
     */
    private void getList(final int page) {
        isLoading = true;
        OkGo.<String>get(Const.DECORATION_COMPANY)
                .tag(this)
                .params("cityId", Tool.getCityId())
                .params("city", Tool.getCityName())
                .params("page", page)
                .params("perPage", PER_PAGE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        isLoading = false;
                        // A non-200 code or an unparsable body leaves the list, page and hasMore
                        // as they were.
                        if (response.code() != 200) {
                            return;
                        }
                        List<ZxGsBean.DataBean> data = null;
                        try {
                            ZxGsBean bean = new Gson().fromJson(response.body(), ZxGsBean.class);
                            data = bean == null ? null : bean.getData();
                        } catch (JsonSyntaxException e) {
                            return;
                        }
                        // A missing data array counts as an empty page: on page 1 it clears the
                        // list, sets hasMore false and shows the empty view.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // The parameter shadows the field, hence the qualified assignment.
                        FimentCompanyActivity.this.page = page;
                        // For example, 20 companies keep paging on, while 7 mark the last page; a
                        // full last page costs one more request that comes back empty.
                        hasMore = data.size() >= PER_PAGE;
                        if (page == 1) {
                            companyList.clear();
                        }
                        companyList.addAll(data);
                        adapter.notifyDataSetChanged();
                        // Shown only when nothing at all has loaded; a new view is inflated each
                        // time this happens.
                        if (companyList.isEmpty()) {
                            View empty = getLayoutInflater().inflate(R.layout.lin_null, null);
                            empty.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                            adapter.setEmptyView(empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isLoading = false;
                    }
                });
    }
}
