/*
 * Searches foreclosure auction entries by a typed keyword and shows all results in one list with
 * no paging. A search starts from the keyboard's search action, the button beside the field, or
 * the error view's retry. Each path refuses an empty keyword with a toast and otherwise calls
 * getData. The keyword is sent as the "keyword" parameter, a busy flag drops repeat searches while
 * one is pending, and each response replaces the whole list.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.ForecLosureAdapter;
import com.evtavel.net.buz.entity.house.ForecEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ForecLosureListSearchActivity extends BaseActivity {

    private XListView xListView;
    private List<ForecEntity> list = new ArrayList<>();
    private ForecLosureAdapter adapter;
    EditText ed;

    public static void start(BaseActivity context) {
        Class<?> clz = ForecLosureListSearchActivity.class;
        start(context, clz);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forec_losure_list_search);
        init();

    }

    private void init() {
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu_tmp,R.layout.commen_error);
        xListView = (XListView) findViewById(R.id.listId);
        adapter = new ForecLosureAdapter(this,list,R.layout.house_acom_item12);
        xListView.setAdapter(adapter);
        // Both pull gestures are off because results arrive as one complete set and a new search
        // starts only from the field or button.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        ed = (EditText) findViewById(R.id.com_etId);
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (Tool.isEmptyStr(ed.getText().toString())) {
                        toast("搜索内容不能为空");
                    } else {
                        getData();
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // editor action still runs after the search starts.
                return false;
            }
        });

        findViewById(R.id.com_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tool.isEmptyStr(ed.getText().toString())) {
                    toast("搜索内容不能为空");
                } else {
                    getData();
                }
            }
        });

        findViewById(R.id.search_backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The keyboard is raised at start so typing can begin at once; a response or a state error
        // hides it again.
        Tool.showSoftInput(ed);

    }



    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        if (Tool.isEmptyStr(ed.getText().toString())) {
            toast("搜索内容不能为空");
        } else {
            getData();
        }
    }


    private void getData() {
        initData();
    }

    private boolean isLoading = false; //是否网络数据状态

    private void initData() {

        // A second search while one is pending is dropped rather than queued; each callback clears
        // the flag so the next search can go out.
        if (isLoading) {
            return;
        }
        isLoading = true;

        RequestParam requestParam = new RequestParam();
        requestParam.add("keyword", ed.getText().toString());
        HouseClient.getForecLosureSearch(requestParam,
                new Client.RequestCallback<List<ForecEntity>>() {
                    @Override
                    public void onSuccess(List<ForecEntity> result) throws JSONException {
                        Tool.hideSoftInput(ed);
                        // Clearing before adding makes each search replace the previous results
                        // instead of appending to them.
                        list.clear();
                        list.addAll(result);
                        // Checks the refilled list, so an empty result switches to the empty view
                        // and any rows bring up the data view.
                        if(!Tool.isEmptyList(list)){
                            getChangeHolder().showDataView(xListView);
                        }else{
                            getChangeHolder().showEmptyView();
                        }
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                    }

                    @Override
                    public void onStateError(int state, String error) {
                        Tool.hideSoftInput(ed);
                        isLoading = false;
                        getChangeHolder().showErrorView();
                        toast(error);
                    }

                    @Override
                    public void onNetError(int code) {
                        isLoading = false;
                        getChangeHolder().showErrorView();
                        // Network failures carry no message, so the toast shows the numeric code
                        // as text.
                        toast(code+"");
                    }
                });


    }
}
