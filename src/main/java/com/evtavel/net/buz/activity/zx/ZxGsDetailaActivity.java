/*
 * Loads one company from Const.ZXGSDETAIL plus the "id" extra and shows it. initView binds the
 * views and sets up a horizontal label list and a vertical case list, each adapter given a list
 * field that showDetail later clears and refills. getDetail parses the reply with Gson and passes
 * it to showDetail, which also decides whether the call button shows. Data and meta are handled
 * separately, so cases still appear when the company data is missing.
 */
package com.evtavel.net.buz.activity.zx;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.LablesAdApter;
import com.evtavel.net.buz.adapter.ZxCaseAdapter;
import com.evtavel.net.buz.entity.ZxgsDetail;
import com.evtavel.net.buz.net.Const;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修公司详情: one decoration company, by the "id" extra. Its picture, name, labels, district,
 * address and introduction, its cases (each opens the case) and a call button when it has a phone.
 */
public class ZxGsDetailaActivity extends BaseActivity {

    /**
     * 0 when the extra is absent; appended as-is to the request URL.
     */
    private int id;
    private ImageView ivThumb;
    private TextView tvName;
    private TextView tvArea;
    private TextView tvAddress;
    private TextView tvDesc;
    private TextView tvCall;
    private View llCases;
    private LablesAdApter labelAdapter;
    private ZxCaseAdapter caseAdapter;
    /**
     * These are given to the adapters in initView, so showDetail refills these objects rather than
     * replacing them.
     */
    private List<String> labels = new ArrayList<>();
    private List<ZxgsDetail.MetaBean.CasesBean> cases = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zx_gs_detaila);
        id = getIntent().getIntExtra("id", 0);
        initView();
        getDetail();
    }

    private void initView() {
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.company_detail_title);
        titleBar.setTitle("装修公司");
        ivThumb = (ImageView) findViewById(R.id.iv_company_thumb);
        tvName = (TextView) findViewById(R.id.tv_company_name);
        tvArea = (TextView) findViewById(R.id.tv_company_area);
        tvAddress = (TextView) findViewById(R.id.tv_company_address);
        tvDesc = (TextView) findViewById(R.id.tv_company_desc);
        tvCall = (TextView) findViewById(R.id.tv_company_call);
        llCases = findViewById(R.id.ll_company_cases);

        RecyclerView rvLabels = (RecyclerView) findViewById(R.id.rv_company_labels);
        LinearLayoutManager labelManager = new LinearLayoutManager(this);
        // Labels run in a single horizontal row.
        labelManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLabels.setLayoutManager(labelManager);
        labelAdapter = new LablesAdApter(labels);
        rvLabels.setAdapter(labelAdapter);

        RecyclerView rvCases = (RecyclerView) findViewById(R.id.rv_company_cases);
        rvCases.setLayoutManager(new LinearLayoutManager(this));
        rvCases.setNestedScrollingEnabled(false);
        caseAdapter = new ZxCaseAdapter(cases);
        rvCases.setAdapter(caseAdapter);
    }

    private void getDetail() {
        // tag(this) marks the request with this activity so OkGo can look it up by tag.
        OkGo.<String>get(Const.ZXGSDETAIL + id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Non-200 replies and bodies Gson cannot parse are dropped without a
                        // message, leaving the views as laid out.
                        if (response.code() != 200) {
                            return;
                        }
                        try {
                            ZxgsDetail bean = new Gson().fromJson(response.body(), ZxgsDetail.class);
                            if (bean != null) {
                                showDetail(bean);
                            }
                        } catch (JsonSyntaxException e) {
                        }
                    }
                });
    }

    private void showDetail(ZxgsDetail bean) {
        // Declared final so the call button's listener can still read the mobile number after
        // showDetail returns.
        final ZxgsDetail.DataBean data = bean.getData();
        if (data != null) {
            Glide.with(this).load(data.getThumb()).into(ivThumb);
            tvName.setText(data.getName());
            tvArea.setText(data.getCityArea());
            tvAddress.setText(data.getAddress());
            tvDesc.setText(data.getDescription());
            // Cleared first so a second reply replaces the labels instead of adding to them; a
            // null label list gives an empty row.
            labels.clear();
            if (data.getLabels() != null) {
                labels.addAll(data.getLabels());
            }
            labelAdapter.notifyDataSetChanged();
            // The call button appears only with a number that is non-empty by Tool.isEmpty; each
            // time it is shown, it gets a fresh listener over the latest data.
            if (Tool.isEmpty(data.getMobile())) {
                tvCall.setVisibility(View.GONE);
            } else {
                tvCall.setVisibility(View.VISIBLE);
                tvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tool.callPhone(ZxGsDetailaActivity.this, data.getMobile());
                    }
                });
            }
        }
        cases.clear();
        // Cases come from meta; a missing meta or case list leaves the list empty and its section
        // hidden.
        if (bean.getMeta() != null && bean.getMeta().getCases() != null) {
            cases.addAll(bean.getMeta().getCases());
        }
        caseAdapter.notifyDataSetChanged();
        llCases.setVisibility(cases.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
