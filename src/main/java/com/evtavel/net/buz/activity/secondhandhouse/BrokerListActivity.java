/*
 * Shows a list of brokers and leads on to the broker search screen. initView builds ten empty room
 * beans and binds them to rv_agent through AgentAdapter on a vertical LinearLayoutManager. It then
 * wires the img_back icon, which opens BrokerSeachActivity instead of closing this screen.
 */
package com.evtavel.net.buz.activity.secondhandhouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.AgentAdapter;
import com.evtavel.net.buz.entity.CaseDetailBean;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//经理人列表
public class BrokerListActivity extends BaseActivity {
    private RecyclerView mRvagent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_list);

        initView();
    }

    private void initView() {

        List<CaseDetailBean.DataBean.RoomsBean> datas = new ArrayList<>();
        // Ten default-constructed beans serve as rows; the adapter receives them in this order.
        for (int i = 0; i < 10; i++) {
            CaseDetailBean.DataBean.RoomsBean room = new CaseDetailBean.DataBean.RoomsBean();

            datas.add(room);

        }
        mRvagent = (RecyclerView) findViewById(R.id.rv_agent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvagent.setLayoutManager(layoutManager);
        AgentAdapter agentAdapter = new AgentAdapter(datas);
        mRvagent.setAdapter(agentAdapter);
        agentAdapter.notifyDataSetChanged();


        ImageView img_back= (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays on the back stack under the search screen, so pressing back
                // there returns here.
                startActivity(new Intent(BrokerListActivity.this,BrokerSeachActivity.class));
            }
        });

    }
}
