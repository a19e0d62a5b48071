/*
 * Keeps an in-memory search history and shows it as tags. initView wires the query box, the search
 * button, a TagFlowLayout, a delete-all icon and a clear-input control. All of them share
 * recordList, which the flow layout shows through a new TagAdapter each time the list changes.
 * Submitting non-empty text puts it first in the history, trims the history to
 * DEFAULT_RECORD_NUMBER entries, redraws the tags and empties the box. The history lives only in
 * the field, so it starts empty each time the activity is created.
 */
package com.evtavel.net.buz.activity.secondhandhouse;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class BrokerSeachActivity extends BaseActivity {

    private List<String> resultList;//定义一个列表

    /**
     * With ten records already stored, an eleventh search grows the list to 11, and the trim loop
     * drops the oldest entry at the end.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;//定义出现历史搜索记录的个数上限

    private LinearLayout mHistoryContent;//定义历史搜索内容的布局

    private ImageView clearSearch;

    /**
     * Holds the text of the last submitted search or the last tapped tag.
     */
    String record;

    private List<String> recordList =new ArrayList<>();//历史搜索记录列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_seach);

        initView();
    }

    private void initView() {
        resultList = new ArrayList<>();
        ImageView img_delete = (ImageView) findViewById(R.id.img_delete);
        final EditText query = (EditText) findViewById(R.id.edit_query);
        final TextView iv_search = (TextView) findViewById(R.id.iv_search);
        final TagFlowLayout flowLayout = (TagFlowLayout) findViewById(R.id.fl_search_records);
        clearSearch = (ImageView) findViewById(R.id.iv_clear_search);
        final LinearLayout lin_clear_search = (LinearLayout) findViewById(R.id.lin_clear_search);

        // The adapter wraps recordList itself; the other handlers show changes to that list by
        // setting a new adapter, not by notifying this one.
        flowLayout.setAdapter(new TagAdapter<String>(recordList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(BrokerSeachActivity.this).inflate(R.layout.tv_history, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag tap empties the input and stores the tag's text in record; returning true
                // marks the click as handled.
                query.setText("");
                record = recordList.get(position);
                return true;
            }
        });

        //清除搜索全部搜索记录
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared first, so the new adapter covers an empty list and the flow
                // layout shows no tags.
                recordList.clear();
                flowLayout.setAdapter(new TagAdapter<String>(recordList) {//重新设置一个TagAdapter

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(BrokerSeachActivity.this).inflate(R.layout.tv_history, flowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            }
        });
        //点击搜索
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This compares the raw text, so input made only of spaces is not rejected and is
                // stored as a record.
                if(query.getText().toString().equals("")){
                    Toast toast= Toast.makeText(BrokerSeachActivity.this,"请输入搜索内容",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }else {
                    record = query.getText().toString();
                    // The newest search goes to index 0 so it shows first; an existing equal entry
                    // is kept, so searching the same text twice shows two tags.
                    recordList.add(0, record);
                    while (recordList.size() > DEFAULT_RECORD_NUMBER) {
                        recordList.remove(recordList.size() - 1);
                    }

                    flowLayout.setAdapter(new TagAdapter<String>(recordList) {//重新设置一个TagAdapter

                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(BrokerSeachActivity.this).inflate(R.layout.tv_history, flowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });


                    if (TextUtils.isEmpty(record)) return;

                    // Clearing the box fires the TextWatcher, which shows lin_clear_search and
                    // then hides clearSearch because the text is now empty.
                    query.setText("");// 刷新完成之后将搜索框置空
                }
            }
        });
        // beforeTextChanged still sees the old text and onTextChanged sees the new text;
        // afterTextChanged runs last, so its call decides the final visibility of the X.
        query.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 动态设置清除button的显示与隐藏
                setImageButtonVisiable(query, clearSearch);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 动态设置清除button的显示与隐藏
                setImageButtonVisiable(query, clearSearch);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit shows both clear controls and attaches a new click listener that
                // replaces the previous one.
                lin_clear_search.setVisibility(View.VISIBLE);
                clearSearch.setVisibility(View.VISIBLE);
                lin_clear_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText runs the watcher at once, which sets both views visible again;
                        // the two GONE calls after it run later, so they win.
                        query.setText("");
                        lin_clear_search.setVisibility(View.GONE);
                        clearSearch.setVisibility(View.GONE);
                    }
                });
                // 动态设置清除button的显示与隐藏
                setImageButtonVisiable(query, clearSearch);
            }
        });
    }
    //设置输入框后面的X 号的显示与隐藏
    public void setImageButtonVisiable(EditText editText,ImageView imageButton){
        // Trimming first means text of only spaces hides the X, even though such text can still be
        // submitted as a search.
        if(TextUtils.isEmpty(String.valueOf(editText.getText()).trim())){
            imageButton.setVisibility(View.GONE);
        } else {
            imageButton.setVisibility(View.VISIBLE);
        }
    }
}
