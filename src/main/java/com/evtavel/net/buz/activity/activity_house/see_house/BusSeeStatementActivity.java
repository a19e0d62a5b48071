/*
 * Shows a statement screen. start packs a title (using "免责声明" when none is given), an optional
 * lead text and an optional item list into the launch Intent, and onCreate reads them back under
 * the same keys before initView and initData run. initData hides the lead text view when no lead
 * text arrived, hides the list when there are no items, and otherwise fills a BusSeeRuleAdapter
 * with the items.
 */
package com.evtavel.net.buz.activity.activity_house.see_house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.see_house.BusSeeRuleAdapter;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BusSeeStatementActivity
 * @Description: 跳转说明
 */
public class BusSeeStatementActivity extends BaseActivity {

    private BusSeeStatementActivity mActivity;
    //标题内容
    private String titleStr;
    // 标题下文字
    private String firstStr;
    //声明列表
    private List<String> itemStrList = new ArrayList<>();

    private TextView busseestatementTitleTv;
    private CommuntityListView statementCommunitListView;
    private BusSeeRuleAdapter mBusSeeRuleAdapter;



    public static void start(BaseActivity context, String title, String first,List<String> item){
        Intent intent = new Intent(context, BusSeeStatementActivity.class);
        if(!(context instanceof BaseActivity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The title extra is always put, so onCreate reads it without a hasExtra check.
        intent.putExtra("titleStr", title == null ? "免责声明" : title);
        // When there is no lead text the extra is left out, so firstStr stays null in onCreate and
        // initData hides the text view.
        if (first != null) {
            intent.putExtra("firstStr",first);
        }
        if (item != null) {
            // The items are copied into an ArrayList, so any List type is accepted.
            // onCreate reads it back with getStringArrayListExtra.
            intent.putStringArrayListExtra("itemStrList", new ArrayList<>(item));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_bus_see_statement);
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("titleStr");
        if (intent.hasExtra("firstStr")) {
            firstStr = intent.getStringExtra("firstStr");
        }
        if (intent.hasExtra("itemStrList")) {
            // Items are added to the list created with the field, so without the extra the list
            // stays empty rather than null.
            itemStrList.addAll(intent.getStringArrayListExtra("itemStrList"));
        }
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();

    }

    private void initView() {
        ((AppTitleBar) findViewById(R.id.titleBar)).setTitle(titleStr);
        busseestatementTitleTv = (TextView) findViewById(R.id.bus_see_statement_TitleTv);
        statementCommunitListView = (CommuntityListView) findViewById(R.id.bus_see_statement_CommunitListView);
    }

    private void initData() {
        if (firstStr != null) {
            busseestatementTitleTv.setVisibility(View.VISIBLE);
            busseestatementTitleTv.setText(firstStr);
        } else {
            busseestatementTitleTv.setVisibility(View.GONE);
        }

        // With an empty list no adapter is created and mBusSeeRuleAdapter stays null.
        if (!Tool.isEmptyList(itemStrList)) {
            statementCommunitListView.setVisibility(View.VISIBLE);
            mBusSeeRuleAdapter = new BusSeeRuleAdapter(mActivity);
            statementCommunitListView.setAdapter(mBusSeeRuleAdapter);
            // The items are set after the adapter is attached, and notifyDataSetChanged makes the
            // list redraw with them.
            mBusSeeRuleAdapter.setDatas(itemStrList);
            mBusSeeRuleAdapter.notifyDataSetChanged();
        } else {
            statementCommunitListView.setVisibility(View.GONE);
        }
    }
}
