/*
 * Loads one case from Const.ZXALDETAIL plus the "id" extra and fills the screen in showDetail.
 * initView finds the views and sets up two vertical lists whose adapters are given the rooms and
 * cases lists. getDetail parses the reply with Gson and hands it to showDetail, which refills
 * those lists in place, hides sections without data and stores the case in detail. onClick and the
 * room callback read that stored state, and onClick does nothing before a reply with data has been
 * shown.
 */
package com.evtavel.net.buz.activity.zx;

import android.content.Intent;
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
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.activity_house.VideoPlayActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.adapter.CaseAdapter;
import com.evtavel.net.buz.adapter.HxtAdapter;
import com.evtavel.net.buz.entity.CaseDetailBean;
import com.evtavel.net.buz.net.Const;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情: one decoration case, by the "id" extra. Its cover, title, style, area and rooms; its
 * video, VR and 360 views when it has them; the company that made it (which opens the company);
 * the floor plans with their notes (a plan's picture opens large) and the related cases.
 */
public class CaseDetaileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "id" extra, 0 when that extra is absent, and appended as-is to the request
     * URL.
     */
    private int id;
    /**
     * Stays null until showDetail receives a reply with data; onClick returns early while it is
     * null.
     */
    private CaseDetailBean.DataBean detail;
    private ImageView ivCover;
    private TextView tvTitle;
    private TextView tvInfo;
    private View llVideo;
    private View llVr;
    private View ll360;
    private View llCompany;
    private ImageView ivCompany;
    private TextView tvCompany;
    private View llRooms;
    private View llRelated;
    private HxtAdapter roomAdapter;
    private CaseAdapter caseAdapter;
    /**
     * These two lists are the objects handed to the adapters in initView, so they are cleared and
     * refilled, never reassigned.
     */
    private List<CaseDetailBean.DataBean.RoomsBean> rooms = new ArrayList<>();
    private List<CaseDetailBean.MetaBean.CasesBean> cases = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_detaile);
        id = getIntent().getIntExtra("id", 0);
        initView();
        getDetail();
    }

    private void initView() {
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.case_detail_title);
        titleBar.setTitle("案例详情");
        ivCover = (ImageView) findViewById(R.id.iv_case_cover);
        tvTitle = (TextView) findViewById(R.id.tv_case_title);
        tvInfo = (TextView) findViewById(R.id.tv_case_info);
        llVideo = findViewById(R.id.ll_case_video);
        llVr = findViewById(R.id.ll_case_vr);
        ll360 = findViewById(R.id.ll_case_360);
        llCompany = findViewById(R.id.ll_case_company);
        ivCompany = (ImageView) findViewById(R.id.iv_case_company);
        tvCompany = (TextView) findViewById(R.id.tv_case_company);
        llRooms = findViewById(R.id.ll_case_rooms);
        llRelated = findViewById(R.id.ll_case_related);
        llVideo.setOnClickListener(this);
        llVr.setOnClickListener(this);
        ll360.setOnClickListener(this);
        llCompany.setOnClickListener(this);

        RecyclerView rvRooms = (RecyclerView) findViewById(R.id.rv_case_rooms);
        rvRooms.setLayoutManager(new LinearLayoutManager(this));
        rvRooms.setNestedScrollingEnabled(false);
        roomAdapter = new HxtAdapter(rooms);
        roomAdapter.onClickListener(new HxtAdapter.onItemClick() {
            @Override
            public void onClick(View v, String url) {
                // All plan pictures open in the pager, starting at the one tapped.
                ArrayList<String> urls = new ArrayList<>();
                for (CaseDetailBean.DataBean.RoomsBean room : rooms) {
                    urls.add(room.getImage());
                }
                // indexOf gives the first room with that URL, or -1 when none matches, which
                // Math.max turns into page 0. With rooms a, b and c and a tap on c, the pager
                // starts at index 2. A null size and location open it without the enter animation.
                ImagePagerActivity.startImagePagerActivity(CaseDetaileActivity.this, urls,
                        Math.max(0, urls.indexOf(url)), null, null);
            }
        });
        rvRooms.setAdapter(roomAdapter);

        RecyclerView rvRelated = (RecyclerView) findViewById(R.id.rv_case_related);
        rvRelated.setLayoutManager(new LinearLayoutManager(this));
        rvRelated.setNestedScrollingEnabled(false);
        caseAdapter = new CaseAdapter(cases);
        rvRelated.setAdapter(caseAdapter);
    }

    private void getDetail() {
        // The id is appended to the URL; tag(this) marks the request with this activity so OkGo
        // can find it by tag.
        OkGo.<String>get(Const.ZXALDETAIL + id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A non-200 reply, or a body Gson cannot parse, leaves the screen as it
                        // was and shows no message.
                        if (response.code() != 200) {
                            return;
                        }
                        try {
                            CaseDetailBean bean = new Gson().fromJson(response.body(), CaseDetailBean.class);
                            if (bean != null) {
                                showDetail(bean);
                            }
                        } catch (JsonSyntaxException e) {
                        }
                    }
                });
    }

    private void showDetail(CaseDetailBean bean) {
        // detail may become null here, which keeps onClick inert; the related cases below are
        // filled even then.
        detail = bean.getData();
        if (detail != null) {
            Glide.with(this).load(detail.getThumb()).into(ivCover);
            tvTitle.setText(detail.getTitle());
            // Joins style, area with a square-metre unit, and rooms; style "现代", area 90 and room
            // "三室两厅" give "现代丨90㎡丨三室两厅".
            tvInfo.setText(detail.getStyle() + "丨" + detail.getArea() + "㎡丨" + detail.getRoom());
            // Each of the video, VR and 360 entries shows only when its address is non-empty by
            // Tool.isEmpty, so onClick is reached only for entries that have a target.
            llVideo.setVisibility(Tool.isEmpty(detail.getVideo()) ? View.GONE : View.VISIBLE);
            llVr.setVisibility(Tool.isEmpty(detail.getVr()) ? View.GONE : View.VISIBLE);
            ll360.setVisibility(Tool.isEmpty(detail.getPanorama()) ? View.GONE : View.VISIBLE);
            // The company row is visible only when a company object came back, which lets onClick
            // call getCompany().getId() without a null check.
            if (detail.getCompany() != null) {
                llCompany.setVisibility(View.VISIBLE);
                tvCompany.setText(detail.getCompany().getName());
                Glide.with(this).load(detail.getCompany().getAvatar()).into(ivCompany);
            } else {
                llCompany.setVisibility(View.GONE);
            }
            // Cleared first so a repeated reply does not append duplicate rooms; a null room list
            // leaves the section hidden.
            rooms.clear();
            if (detail.getRooms() != null) {
                rooms.addAll(detail.getRooms());
            }
            roomAdapter.notifyDataSetChanged();
            llRooms.setVisibility(rooms.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Related cases come from meta, not data, and are filled whether or not data was present.
        cases.clear();
        if (bean.getMeta() != null && bean.getMeta().getCases() != null) {
            cases.addAll(bean.getMeta().getCases());
        }
        caseAdapter.notifyDataSetChanged();
        llRelated.setVisibility(cases.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (detail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_case_video:
                VideoPlayActivity.start(this, detail.getVideo(), detail.getThumb(), "", "", "");
                break;
            case R.id.ll_case_vr:
                // The VR and 360 addresses both open in AgreementActivity with the case title.
                AgreementActivity.start(this, detail.getVr(), detail.getTitle());
                break;
            case R.id.ll_case_360:
                AgreementActivity.start(this, detail.getPanorama(), detail.getTitle());
                break;
            case R.id.ll_case_company:
                Intent intent = new Intent(this, ZxGsDetailaActivity.class);
                // ZxGsDetailaActivity reads this as its "id" extra and loads that company.
                intent.putExtra("id", detail.getCompany().getId());
                startActivity(intent);
                break;
        }
    }
}
