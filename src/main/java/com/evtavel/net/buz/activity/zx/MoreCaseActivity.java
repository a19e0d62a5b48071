/*
 * Inflates the activity_more_case layout; on create it logs the integer "id" extra (0 when absent)
 * and looks up the rv_case RecyclerView.
 */
package com.evtavel.net.buz.activity.zx;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;

public class MoreCaseActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_case);
        initView();
    }



    private void initView(){
        Log.i("====我是更多案例ID==",getIntent().getIntExtra("id",0)+"");
        recyclerView = findViewById(R.id.rv_case);

    }

}
