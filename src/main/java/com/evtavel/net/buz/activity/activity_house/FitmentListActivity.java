/*
 * Two lists fed by OkGo: a horizontal style row from one request, and the case list from paged
 * requests that carry the chosen style. Choosing or clearing a style sets the style field and
 * reloads from page 1, so every later page request uses the same filter until it changes. A style
 * tap can start a new request while an older one is still running, so each request takes a number
 * from listRequest and its callbacks act only if that number is still the newest. Older replies
 * are dropped without touching the list, the page or the loading flag.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.FitmentStyleAdapter;
import com.evtavel.net.buz.adapter.MoreCaseAdapter;
import com.evtavel.net.buz.entity.ScreenBean;
import com.evtavel.net.buz.entity.ZxABean;
import com.evtavel.net.buz.net.Const;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装修案例: all decoration cases of the current city, 20 a page, the next page loaded when the list
 * is scrolled to its end. The styles row on top (the case filter) narrows the list to the style
 * tapped; unchecking it shows all cases again.
 */
public class FitmentListActivity extends BaseActivity {

    /**
     * Sent as perPage and also the size a page must reach for hasMore to stay true.
     */
    private static final int PER_PAGE = 20;

    private RecyclerView rvStyle;
    private RecyclerView rvCase;
    private FitmentStyleAdapter styleAdapter;
    private MoreCaseAdapter caseAdapter;
    private List<ScreenBean> styleList = new ArrayList<>();
    private List<ZxABean.DataBean> caseList = new ArrayList<>();
    /**
     * Empty means no filter; it is sent as the style parameter only when it is not empty.
     */
    private String style = "";
    private int page = 1;
    private boolean isLoading;
    private boolean hasMore = true;
    /**
     * Counts list requests; only the reply of the newest one is applied.
     */
    private int listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitment_list);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.fitment_list_title);
        titleBar.setTitle("装修案例");

        rvStyle = (RecyclerView) findViewById(R.id.rv_fitment_style);
        LinearLayoutManager styleManager = new LinearLayoutManager(this);
        styleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvStyle.setLayoutManager(styleManager);
        styleAdapter = new FitmentStyleAdapter(styleList);
        styleAdapter.setGetData(new FitmentStyleAdapter.GetData() {
            @Override
            public void onclick(String id) {
                // "null" is what the adapter sends when a style is unchecked.
                style = "null".equals(id) ? "" : id;
                // Always page 1, even while a scroll load is running; that older reply is then
                // ignored by the number check in getList.
                getList(1);
            }
        });
        rvStyle.setAdapter(styleAdapter);

        rvCase = (RecyclerView) findViewById(R.id.rv_fitment_case);
        rvCase.setLayoutManager(new LinearLayoutManager(this));
        caseAdapter = new MoreCaseAdapter(caseList);
        rvCase.setAdapter(caseAdapter);
        rvCase.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page on a downward scroll that reaches the bottom, unless a
                // request is running or the last page was short.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !isLoading) {
                    getList(page + 1);
                }
            }
        });

        getStyles();
        getList(1);
    }

    /**
     * The styles of the case filter; the row stays hidden when there are none.
     */
    private void getStyles() {
        OkGo.<String>get(Const.ZXTYPE)
                .tag(this)
                .params("cityId", Tool.getCityId())
                .params("city", Tool.getCityName())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() != 200) {
                            return;
                        }
                        try {
                            // The styles are the reply's data array; a missing, empty or
                            // unparsable array leaves the row hidden and the list unfiltered.
                            String data = new JSONObject(response.body()).optString("data");
                            List<ScreenBean> styles = new Gson().fromJson(data, new TypeToken<List<ScreenBean>>() {
                            }.getType());
                            if (!Tool.isEmptyList(styles)) {
                                // The row is replaced, not appended, each time styles arrive.
                                styleList.clear();
                                styleList.addAll(styles);
                                styleAdapter.notifyDataSetChanged();
                                rvStyle.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException | JsonSyntaxException e) {
                        }
                    }
                });
    }

    /**
     * Page 1 replaces the list, a later page is appended. A page shorter than PER_PAGE is the last.
     */
    private void getList(final int page) {
        // Every call takes a new number: if a style tap makes request 4 while page 2 is still
        // loading as request 3, request 3's reply returns early.
        final int current = ++listRequest;
        isLoading = true;
        GetRequest<String> request = OkGo.<String>get(Const.DECORATION_ANLI)
                .tag(this)
                .params("cityId", Tool.getCityId())
                .params("city", Tool.getCityName())
                .params("page", page)
                .params("perPage", PER_PAGE);
        if (!Tool.isEmpty(style)) {
            request.params("style", style);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A stale reply returns before clearing isLoading, as the newer request still owns
                // that flag.
                if (current != listRequest) {
                    return;
                }
                isLoading = false;
                // A non-200 code or an unparsable body leaves the list, page and hasMore as they
                // were.
                if (response.code() != 200) {
                    return;
                }
                List<ZxABean.DataBean> data = null;
                try {
                    ZxABean bean = new Gson().fromJson(response.body(), ZxABean.class);
                    data = bean == null ? null : bean.getData();
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (data == null) {
                    data = new ArrayList<>();
                }
                FitmentListActivity.this.page = page;
                // For example, 20 cases keep paging on, while 12 mark the last page.
                hasMore = data.size() >= PER_PAGE;
                // Page 1 clears the list, which also drops the cases of the previous style.
                if (page == 1) {
                    caseList.clear();
                }
                caseList.addAll(data);
                caseAdapter.notifyDataSetChanged();
                // Shown only when nothing matches at all, such as a style with no cases.
                if (caseList.isEmpty()) {
                    View empty = getLayoutInflater().inflate(R.layout.lin_null, null);
                    empty.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    caseAdapter.setEmptyView(empty);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // An error on a stale request must not clear the flag of the newer one.
                if (current != listRequest) {
                    return;
                }
                isLoading = false;
            }
        });
    }
}
