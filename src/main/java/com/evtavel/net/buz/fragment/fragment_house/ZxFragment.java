/*
 * Loads the first page of decoration cases for the current city into a RecyclerView, with a button
 * that opens the full case list screen. doMain creates listbean and the adapter over it, requests
 * page 1, and then wires the button. The callback parses the response and appends the cases to the
 * shared list. If there are none, it hides the list and the button and shows the rl_data
 * placeholder.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.FitmentListActivity;
import com.evtavel.net.buz.adapter.FimentItemAdapter;
import com.evtavel.net.buz.entity.ZxABean;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class ZxFragment extends BaseFragment {
    private RecyclerView rv_fiment;
    private FimentItemAdapter adapter;
    /**
     * The list is shared with FimentItemAdapter, so items appended here appear after
     * notifyDataSetChanged.
     */
    private List<ZxABean.DataBean> listbean;
    private RelativeLayout rl_data;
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
        rl_data= (RelativeLayout) findView(R.id.rl_data);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        rv_fiment.setLayoutManager(manager);
        listbean = new ArrayList<>();
        adapter = new FimentItemAdapter(listbean);
        rv_fiment.setAdapter(adapter);
        rv_fiment.setHasFixedSize(true);
        rv_fiment.setNestedScrollingEnabled(false);

        // The request starts before btn_gd is looked up. OkGo delivers onSuccess on the main
        // thread after doMain returns, so btn_gd is already set when the callback uses it.
        getList(1);

        btn_gd= (Button) findView(R.id.btn_more);
        btn_gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FitmentListActivity.class));
            }
        });

    }

    /**
     * Uses the same query as the company list (cityId, city, page and 20 per page) against the
     * case endpoint; the fragment tag allows cancellation, and NO_CACHE always fetches from the
     * network.
     */
    public void getList(final int page) {
        OkGo.<String>get("https://api.listings.example/api/decoration/case")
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
                        Log.e("====装修案例==", new Gson().toJson(body));
                        int code = response.code();
                        // Only an HTTP 200 response is parsed with Gson into ZxABean; other codes
                        // leave the view unchanged.
                        if (code == 200) {
                            ZxABean bean = new Gson().fromJson(body, ZxABean.class);
                            List<ZxABean.DataBean> data = bean.getData();
                            Log.e("====装修案例==", new Gson().toJson(data));
                            // A null or empty data list is handled by the placeholder branch
                            // below.
                            if (data != null && data.size() != 0) {
                                if (data != null && data.size() > 0) {
                                    listbean.addAll(data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    btn_gd.setVisibility(View.GONE);
                                    rv_fiment.setVisibility(View.GONE);
                                    rl_data.setVisibility(View.VISIBLE);
                                }
                                if (page > 1) {
                                    adapter.setNewData(listbean);
                                    adapter.notifyDataSetChanged();
                                    if (data.size() == 0) {
                                        adapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                // With no cases, the "more" button and the list are hidden and the
                                // rl_data placeholder is shown.
                                btn_gd.setVisibility(View.GONE);
                                rv_fiment.setVisibility(View.GONE);
                                rl_data.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}
