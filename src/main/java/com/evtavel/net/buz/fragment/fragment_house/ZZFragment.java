/*
 * Fetches one page of decoration companies for the current city from a JSON endpoint and shows
 * them in a RecyclerView, with a button that opens the full company list screen. doMain creates
 * listbean and the adapter around it, then loads page 1. The request callback appends parsed items
 * to listbean and refreshes the adapter. When the response has no items, the list and button are
 * hidden and the rl_data placeholder is shown instead.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.FimentCompanyActivity;
import com.evtavel.net.buz.adapter.FimentComyAdapter;
import com.evtavel.net.buz.entity.ZxGsBean;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class ZZFragment extends BaseFragment {
    private RecyclerView rv_fiment;
    private FimentComyAdapter adapter;
    /**
     * The list is shared with FimentComyAdapter, so items appended here appear after
     * notifyDataSetChanged.
     */
    private List<ZxGsBean.DataBean> listbean;
    private RelativeLayout rl_data;
    int page = 1;
    private RefreshLayout mRefreshLayout;
    private Button btn_gd;
    @Override
    public int getContentViewResId() {
        return R.layout.zxfragmentitem;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void doMain() {
        rv_fiment = (RecyclerView) findView(R.id.rv_fiment);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        rv_fiment.setLayoutManager(manager);
        listbean = new ArrayList<>();
        rl_data = (RelativeLayout) findView(R.id.rl_data);
        adapter = new FimentComyAdapter(listbean);
        rv_fiment.setAdapter(adapter);
        // Nested scrolling is turned off, so the RecyclerView does not scroll on its own and moves
        // with its parent's scrolling.
        rv_fiment.setHasFixedSize(true);
        rv_fiment.setNestedScrollingEnabled(false);
        btn_gd= (Button) findView(R.id.btn_more);
        btn_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FimentCompanyActivity.class));
            }
        });

        getList(page);
    }


    /**
     * Sends cityId, city, page and a page size of 20 as query parameters. tag(this) lets OkGo
     * cancel requests by this fragment as the tag, and NO_CACHE makes every call go to the
     * network.
     */
    public void getList(final int page){
        OkGo.<String>get("https://api.listings.example/api/decoration/company")
                .tag(this)
                .params("cityId", Tool.getCityId())
                .params("city", Tool.getCityName())
                .params("page", page)
                .params("perPage", 20)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        int code = response.code();
                        // Only an HTTP 200 body is parsed with Gson into ZxGsBean; any other code
                        // leaves the screen as it was.
                        if (code == 200) {
                            ZxGsBean zxGsBean = new Gson().fromJson(body, ZxGsBean.class);
                            Log.e("====装修公司列表==", new Gson().toJson(zxGsBean));
                            List<ZxGsBean.DataBean> data = zxGsBean.getData();
                            // A null or empty data list counts as "no companies".
                            if (data != null && data.size() > 0) {
                                if (data != null && data.size() > 0) {
                                    listbean.addAll(data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    View view = getLayoutInflater().inflate(R.layout.lin_null, null);
                                    view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                    adapter.setEmptyView(view);
                                }
                                if (page > 1) {
                                    adapter.setNewData(listbean);
                                    adapter.notifyDataSetChanged();
                                    if (data.size() == 0) {

                                    }
                                }
                            } else {
                                // With no companies, the "more" button and the list are hidden and
                                // the rl_data placeholder is shown.
                                btn_gd.setVisibility(View.GONE);
                                rv_fiment.setVisibility(View.GONE);
                                rl_data.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}
