/*
 * An abstract picker screen for one level of an address: a subclass loads rows in getData and
 * hands them to setData, and tapping a row stores it in selectedItem and calls onSelected. When a
 * nested picker later returns RESULT_OK with a "data" JSON string, the stored row's id and name
 * are added to that JSON and sent back to the caller through back. The selection is written to the
 * saved state so it is still there when that result arrives after the activity was recreated.
 * submit is overridden to do nothing.
 */
package com.evtavel.net.buz.activity.activity_mine.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.mine.ProCityArea;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEditAddrActivity extends BaseEditInfoActivity {

    /**
     * Set in onCreate before getData runs, so setData can always reach it.
     */
    private ListView listView;

    /**
     * Taken from the launching intent's "data" extra when present; otherwise it stays null.
     */
    public String withId;

    /**
     * The row most recently tapped. onActivityResult reads it, so it must be set before a nested
     * picker returns.
     */
    public ProCityArea.City selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tapped row's id and name are kept across recreation, for the nested picker's result.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedId")) {
            selectedItem = new ProCityArea.City();
            selectedItem.id = savedInstanceState.getString("selectedId");
            selectedItem.name = savedInstanceState.getString("selectedName");
        }
        setContentView(R.layout.activity_mine_edit_addr);
        initTop();
        listView = (ListView) findViewById(R.id.lv_mine_edit_addr);

        if (getIntent().hasExtra("data")) {
            withId = getIntent().getStringExtra("data");
        }
        // Runs last, after the layout, title bar and list exist, because subclasses may call
        // setTitle or setData from it.
        getData();
    }

    public abstract void getData();

    public void setTitle(String title) {
        AppTitleBar title_bar = (AppTitleBar) findViewById(R.id.title);
        title_bar.setTitle(title);
    }

    public void setData(List<ProCityArea.City> data) {
        listView.setAdapter(new BaseCommonAdapter<ProCityArea.City>(this, data, R.layout.textview) {

            @Override
            public void convert(ViewHolder helper, final ProCityArea.City item) {
                // Rows with an empty name fall back to their city field, so either field can label
                // a row.
                if (Tool.isEmptyStr(item.name)) {
                    helper.setText(R.id.tv_textview, item.city);
                } else {
                    helper.setText(R.id.tv_textview, item.name);
                }
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem = item;
                        onSelected();
                    }
                });
            }
        });
    }

    public abstract void onSelected();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedItem != null) {
            outState.putString("selectedId", selectedItem.id);
            outState.putString("selectedName", selectedItem.name);
        }
    }

    @Override
    public void submit() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The JSON is read from the returned "data" extra, and the stored row's id and name are
        // then added to it.
        if (resultCode == RESULT_OK && data.hasExtra("data")) {
            try {
                JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                // accumulate turns an existing key into an array, so if the returned JSON already
                // has "id":"5", adding "3" yields "id":["5","3"].
                jsonObject.accumulate("id", selectedItem.id);
                jsonObject.accumulate("name", selectedItem.name);
                back(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
