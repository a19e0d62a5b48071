/*
 * Lists the user's schools, loaded by getMySchool, and lets the user edit one (request 115) or add
 * one (request 114) in ChoiceSchoolActivity. The list reloads when that screen returns an intent
 * with a "type" extra. Both the title-bar back and the system back return RESULT_OK with "data"
 * set to the school names joined by "|". The title-bar path also sends the first name as
 * "schoolName" and does nothing until a load has succeeded. The add row is hidden once three or
 * more schools are listed.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.ChoiceSchoolActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.SchoolBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomAddClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class SelectShoolActivity extends BaseActivity {
    private AppTitleBar                   titleBar;
    private View                          body;
    private LinearLayout                  addSchoolLl;
    private ListView                      listViewSchool;
    private ArrayList<SchoolBean>         mList = new ArrayList<>();
    private BaseCommonAdapter<SchoolBean> adapter;
    private int                           tag   = 1;
    /**
     * This blocks a second mySchool request while one is in flight. Both error callbacks and the
     * success callback clear it.
     */
    private boolean                       isLoadList;   //是否正在加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shool);
        initialize();
        initListence();
        getMySchool();
    }

    /**
     * This is set by the first successful load and never cleared. It gates only the title-bar back
     * button, not the system back.
     */
    private boolean loadOk = false;

    private void initListence() {

        addSchoolLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding passes an empty item plus the whole current list as JSON, so the chooser
                // receives the schools already held.
                ChoiceSchoolActivity.start(SelectShoolActivity.this, "", JSON.toJSONString(mList), 114);
            }
        });
        titleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                if (!loadOk) return;
                Intent intent = new Intent();
                StringBuffer buffer = new StringBuffer();
                // For schools A, B and C, "data" is "A|B|C" and "schoolName" is "A". For an empty
                // list, "data" is "" and no "schoolName" extra is added.
                if (!Tool.isEmptyList(mList)) {
                    String str = mList.get(0).schoolName;
                    for (int i = 0; i < mList.size(); i++) {
                        buffer.append(mList.get(i).schoolName);
                        if (i != mList.size() - 1)
                            buffer.append("|");
                    }
                    intent.putExtra("schoolName", str);
                }

                intent.putExtra("data", buffer.toString());
                setResult(RESULT_OK, intent);
                SelectShoolActivity.this.finish();
            }
        });

    }

    private void initialize() {
        initChangeHolder();
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        body = findViewById(R.id.body);
        addSchoolLl = (LinearLayout) findViewById(R.id.add_body);
        listViewSchool = (ListView) findViewById(R.id.listViewSchool);

        listViewSchool.setAdapter(adapter = new BaseCommonAdapter<SchoolBean>(SelectShoolActivity.this, mList, R.layout.item_school_show) {
            @Override
            public void convert(ViewHolder holder, SchoolBean item) {
                // A blank country is shown as "中国". An empty city falls back to the province, so
                // the third column is never left blank when a province exists.
                holder.setText(R.id.one, Tool.isEmptyStr(item.country) ? "中国" : item.country);
                holder.setText(R.id.two, item.province);
                holder.setText(R.id.three, !TextUtils.isEmpty(item.city) ? item.city : item.province);
                holder.setText(R.id.four, item.schoolName);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editing passes the tapped item and the full list as JSON with request
                        // code 115.
                        ChoiceSchoolActivity.start(SelectShoolActivity.this, JSON.toJSONString(item), JSON.toJSONString(mList), 115);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a returned intent carrying "type" triggers a reload. Closing the chooser without
        // that extra keeps the current list.
        if (data == null || !data.hasExtra("type"))
            return;
        getMySchool();
    }

    //我的学校
    public void getMySchool() {
        // The loading view is shown only when a new request is actually sent.
        if (isLoadList) return;
        getChangeHolder().showLoadingView();
        isLoadList = true;
        ImomAddClient.mySchool(new Client.RequestCallback<List<SchoolBean>>() {
            @Override
            public void onSuccess(List<SchoolBean> s) {
                loadOk = true;
                getChangeHolder().showDataView(body);
                isLoadList = false;
                // The list is refilled in place because the adapter holds this same mList
                // instance.
                mList.clear();
                mList.addAll(s);
                adapter.notifyDataSetChanged();
                // With 3 or more schools the add row is hidden, and with 0 to 2 it is shown.
                if (mList.size() >= 3) {
                    addSchoolLl.setVisibility(View.GONE);
                } else {
                    addSchoolLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStateError(int sId, String str) {
                isLoadList = false;
                getChangeHolder().showErrorView();
                DLog.log("code:" + sId + "--msg:" + str);
            }

            @Override
            public void onNetError(int i) {
                isLoadList = false;
                getChangeHolder().showErrorView();
                DLog.log("我的学校-网络故障");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back always returns RESULT_OK with "data", even before a load has succeeded,
        // and it never adds "schoolName".
        Intent intent = new Intent();
        StringBuffer buffer = new StringBuffer();
        if (!Tool.isEmptyList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                buffer.append(mList.get(i).schoolName);
                if (i != mList.size() - 1)
                    buffer.append("|");
            }
        }

        intent.putExtra("data", buffer.toString());
        setResult(RESULT_OK, intent);
        finish();
    }


}
