/*
 * Shows the title, creation time and content of one house news item identified by an id extra.
 * start packs the id, onCreate reads it, initView binds the text views and makes the back button
 * finish the screen, and netVisit fetches the item through HouseClient and fills the views from
 * it.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.NewHouseNewsAndCommentsEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import org.json.JSONException;

/**
 * 关于房源动态的详情页
 */
public class HouseDongTaiDetailsActivity extends BaseActivity {
    /**
     * The id must be non-empty, or netVisit sends no request and shows no loading dialog.
     */
    public static void start(Context context, String mId) {
        Intent intent = new Intent(context, HouseDongTaiDetailsActivity.class);
        intent.putExtra("id", mId);
        context.startActivity(intent);
    }

    private String mId;
    private AppTitleBar mTitleBar;
    private TextView mTvTitle;
    private TextView mTvCreateTime;
    private TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_new_house_news_comments1);
        mId = getIntent().getStringExtra("id");
        initView();
        netVisit();
    }

    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.titleBar_item_new_house_news_comments);
        // Forces the title bar in the reused item layout to be shown and wires its left click to
        // close the screen.
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.title_item_new_house_news_comments);
        mTvCreateTime = (TextView) findViewById(R.id.timeCreate_item_new_house_news_comments);
        mTvContent = (TextView) findViewById(R.id.content_item_new_house_news_comments);
    }

    private void netVisit() {
        if (!Tool.isEmpty(mId)) {
            // Each of the three callbacks below dismisses this dialog first, whatever the outcome
            // of the request.
            UITool.showLoadingDialog(this, true);
            HouseClient.getNewDistrictNewsDetails(mId, new Client.RequestCallback<NewHouseNewsAndCommentsEntity>() {
                @Override
                public void onSuccess(NewHouseNewsAndCommentsEntity result) throws JSONException {
                    UITool.dissLoadingDialog();
                    // Only the first element of the returned data is shown; a null result or an
                    // empty list leaves the views as they were.
                    if (result != null && !Tool.isEmptyList(result.getData())) {
                        mTvTitle.setText(result.getData().get(0).title);
                        mTvCreateTime.setText(result.getData().get(0).timeCreate);
                        mTvContent.setText(result.getData().get(0).content);
                    }
                }

                @Override
                public void onStateError(int errorNo, String err) {
                    UITool.dissLoadingDialog();
                    toast(err);
                    DLog.log("新房/产业新区-房源动态详情页" + err);
                }

                @Override
                public void onNetError(int state) {
                    UITool.dissLoadingDialog();
                    DLog.log("新房/产业新区-房源动态详情页" + state);
                }
            });
        }
    }
}
