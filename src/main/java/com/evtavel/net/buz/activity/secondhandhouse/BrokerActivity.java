/*
 * Shows a broker's page with three tab labels and a list of listings. onCreate inflates the
 * layout, then calls initView to look up views and wire the tabs, then initData to fill the list.
 * initData fills rv_list with ten empty room beans through SecondListAdapter. A tab click only
 * recolours the labels and leaves the list as it is.
 */
package com.evtavel.net.buz.activity.secondhandhouse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.SecondListAdapter;
import com.evtavel.net.buz.entity.CaseDetailBean;
import com.evtavel.net.buz.live.nim.widget.CircleImageView;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//经理人
public class BrokerActivity extends BaseActivity {

    private RecyclerView rv_tag,rv_list;

    /**
     * Created in initData; holds the same list of ten placeholder rooms for the life of the
     * screen.
     */
    private SecondListAdapter adapterlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist);
        // initView must run first because initData calls setLayoutManager on rv_list, which is
        // null until initView looks it up.
        initView();
        initData();
    }
    private void initData() {
        List<CaseDetailBean.DataBean.RoomsBean> datas = new ArrayList<>();
        // Builds ten rooms with default field values, so every row shows whatever the adapter
        // draws for an empty bean.
        for (int i = 0; i < 10; i++) {
            CaseDetailBean.DataBean.RoomsBean room = new CaseDetailBean.DataBean.RoomsBean();

            datas.add(room);


        }
        // A LinearLayoutManager with only a context lays rows out vertically; a RecyclerView with
        // no layout manager shows nothing.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        adapterlist = new SecondListAdapter(datas);
        rv_list.setAdapter(adapterlist);
        adapterlist.notifyDataSetChanged();

    }

    private void initView() {
        CircleImageView draweeView = (CircleImageView) findViewById(R.id.img_commpy);
        rv_tag = (RecyclerView)findViewById(R.id.rv_tag);
        rv_list= (RecyclerView)findViewById(R.id.rv_list);

        TextView tv_second = (TextView) findViewById(R.id.tv_second);
        TextView tv_zu = (TextView) findViewById(R.id.tv_zu);
        TextView tv_sq = (TextView) findViewById(R.id.tv_sq);

        // Each tab's listener turns its own label blacksss and the other two graysss, so one label
        // looks selected at a time; tapping tv_zu, for example, leaves tv_second and tv_sq gray.
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_second.setTextColor(getResources().getColorStateList(R.color.blacksss));
                tv_zu.setTextColor(getResources().getColorStateList(R.color.graysss));
                tv_sq.setTextColor(getResources().getColorStateList(R.color.graysss));
            }
        });
        tv_zu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zu.setTextColor(getResources().getColorStateList(R.color.blacksss));
                tv_second.setTextColor(getResources().getColorStateList(R.color.graysss));
                tv_sq.setTextColor(getResources().getColorStateList(R.color.graysss));
            }
        });
        tv_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_sq.setTextColor(getResources().getColorStateList(R.color.blacksss));
                tv_zu.setTextColor(getResources().getColorStateList(R.color.graysss));
                tv_second.setTextColor(getResources().getColorStateList(R.color.graysss));
            }
        });

    }
}
