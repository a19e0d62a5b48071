/*
 * Shows a list of RoomEntity rows through RentDetailsAdapter and switches between a browse mode
 * and an edit mode from the title bar's right text. The mode exists only as that label ("编辑" while
 * browsing, "取消" while editing): onClick reads it back to decide what a tap means, and setCancle
 * restores browse mode. Every exit goes through finish, which sets result code 1011 and, when the
 * first row has a parentId, adds that id and an rDetail string.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.RentDetailsAdapter;
import com.evtavel.net.buz.entity.house.RoomEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class RentDetailListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    private List<RoomEntity> itemList = new ArrayList<RoomEntity>();
    private RentDetailsAdapter adapter;
    private AppTitleBar titelBar;
    private ImageView finishId;
    private TextView editTv;
    private String parentId = "";

    /**
     * Opens the screen for a result and replaces a null parentId with an empty string, so the
     * extra is always present.
     */
    public static void start(BaseActivity activity, String parentId, int requestCode) {
        Intent intent = new Intent(activity, RentDetailListActivity.class);
        intent.putExtra("parentId", parentId == null ? "" : parentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_detail_list);
        parentId = getIntent().getStringExtra("parentId");
        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lvId);
        adapter = new RentDetailsAdapter(this, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        titelBar = (AppTitleBar) findViewById(R.id.titleId);
        // The starting label marks browse mode, and onClick matches this exact string, so changing
        // it here means changing the switch cases too.
        titelBar.rightTv.setText("编辑");
        titelBar.rightTv.setOnClickListener(this);

        finishId = (ImageView) titelBar.findViewById(R.id.left_iv);
        finishId.setOnClickListener(this);

        editTv = (TextView) findViewById(R.id.edit_tv);
        editTv.setText("添加房源");
        editTv.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_iv:
            finish();
            break;

        case R.id.right_tv:

            switch (titelBar.rightTv.getText().toString()) {
            case "编辑":

                // An empty list gets a toast and the label stays unchanged, so edit mode is never
                // entered.
                if (Tool.isEmptyList(itemList)) {
                    toast("暂无可编辑房源");
                    return;
                }
                titelBar.rightTv.setText("取消");
                editTv.setText("删除全部");
                // Row taps are turned off while editing, and setCancle turns them back on.
                listView.setOnItemClickListener(null);

                adapter.notifyDataSetChanged();
                break;

            case "取消":
                setCancle();
                break;

            default:
                break;
            }

            break;
        default:
            break;
        }
    }

    private void setCancle() {
        titelBar.rightTv.setText("编辑");
        editTv.setText("添加房源");
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // An empty list only produces a toast, so the result Intent then carries no extras.
        if (!Tool.isEmptyList(itemList)) {
            // The returned parentId comes from the first row and replaces the one received at
            // launch.
            parentId = itemList.get(0).parentId;
            if (!Tool.isEmpty(parentId)) {
                intent.putExtra("parentId", parentId);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < itemList.size(); i++) {
                }
                // Drops the buffer's last character, e.g. "a,b," becomes "a,b"; Math.max keeps the
                // end index at 0 for an empty buffer, so substring(0,0) gives "" instead of
                // throwing.
                intent.putExtra("rDetail", buffer.toString().substring(0, Math.max(0, buffer.toString().length() - 1)));
            }
        } else {
            ToastUtil.show("详情数据不能为空");
        }
        // The result is set before super.finish, so the back arrow and every other exit return
        // code 1011.
        setResult(1011, intent);
        super.finish();
    }

}
