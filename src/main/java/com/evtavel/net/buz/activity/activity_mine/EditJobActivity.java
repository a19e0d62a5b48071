/*
 * Lets the user pick a job category and stores it on the server. The categories come from
 * MineClient.jobSort and fill the list. Tapping one sends it with editInfo under the "job" key,
 * using the account id and token from UserInfoValue. Only after the server accepts does the screen
 * finish with RESULT_OK and the chosen text in the "data" extra. The isLoad flag stops category
 * requests from overlapping, and a failed category request switches to the error view.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONException;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.entity.mine.Info;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 编辑信息-职业
 */
public class EditJobActivity extends BaseActivity {
    private ListView comlv;
    private AppTitleBar titleBar;
    /**
     * True while the category request is in flight. Every callback clears it, so a later
     * initType() call can run again.
     */
    private boolean isLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_com);
        initialize();
    }

    private void initialize() {
        comlv = (ListView) findViewById(R.id.com_lv);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);

        comlv.setVisibility(View.VISIBLE);
        initType();
    }

    /**
     * 加载职业分类
     */
    private void initType() {
        if (isLoad) {
            return;
        }
        isLoad = true;

        MineClient.jobSort(new Client.RequestCallback<List<CircleSort>>() {
            @Override
            public void onSuccess(List<CircleSort> data) {
                isLoad = false;
                //返回数据
                List<CircleSort> netList = new ArrayList<CircleSort>();

                // When Tool.isEmptyList reports the reply empty, the reply is replaced by a new
                // empty list before copying, so the adapter is always built on a real list.
                if (Tool.isEmptyList(data)) {
                    data = new ArrayList<CircleSort>();
                }

                netList.addAll(data);
                //填充
                FuncSortAdapter adapter = new FuncSortAdapter(EditJobActivity.this, netList, R.layout.activity_table_item);
                comlv.setAdapter(adapter);

                comlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position i maps straight into netList because the adapter was built on
                        // that same list.
                        initOk(netList.get(i).sort);
                    }
                });
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                // Both failure paths clear the flag and show the holder's error view; no retry is
                // started here.
                isLoad = false;
                //加载异常
                getChangeHolder().showErrorView();
                DLog.log("活动类型获取失败");
                DLog.log("code:" + errorCode + "--msg:" + msg);
            }

            @Override
            public void onNetError(int errorCode) {
                isLoad = false;
                //加载异常
                getChangeHolder().showErrorView();
                DLog.log("活动类型-网络故障");
            }
        });
    }

    private void initOk(final String sort) {

        // Unlike the name and intro editors, this screen does not touch the cached user, so the
        // caller learns the job only through the result intent. On failure the screen stays open
        // and another item can be tapped.
        MineClient.editInfo(UserInfoValue.getMyAccId(), UserInfoValue.getMyAccessToken(), "job", sort, new Client.RequestCallback<Info>() {
            @Override
            public void onSuccess(Info data) throws JSONException {
                Intent intent = new Intent();
                intent.putExtra("data", sort);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                DLog.log("code:" + errorCode + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int errorCode) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }

    /**
     * Binds each category's sort text into tv_com_name of the activity_table_item rows.
     */
    public class FuncSortAdapter extends BaseCommonAdapter<CircleSort> {

        public FuncSortAdapter(Context context, List<CircleSort> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, CircleSort fb) {
            helper.setText(R.id.tv_com_name, fb.sort);
        }
    }
}
