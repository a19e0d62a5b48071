/*
 * A tag picker for a community. The caller passes a trade value, a type, an optional community id
 * and a pipe-separated string of already chosen tag ids, and gets back the ids the user leaves
 * selected. onCreate reads the extras and binds an empty list to the adapter, then calls
 * GetHouseLabelClass.getPublishHeader. Only when that succeeds does initData fill the list from
 * findTags and mark the preset ids; on error the screen closes. okResult joins the selected ids
 * from the same shared dataList and returns them.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseLabelAdapter;
import com.evtavel.net.buz.entity.house.TagsBean;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 小区标签选择
 */
public class ComPanelSelectLabelActivity extends BaseActivity {

    private TextView tv_right;
    private ListView lv;
    private HouseLabelAdapter adapter;
    /**
     * Backing list the adapter shows. initData adds into this same instance so the adapter keeps
     * seeing it, and okResult reads selections from it.
     */
    private List<TagsBean> dataList = new ArrayList<>();
    private int trade;
    private String type;
    private String tagStr;
    private String communityId;

    public static void start(BaseActivity context, int trade, String type, String communityId, String tagStr, int reCode) {
        Intent intent = new Intent(context, ComPanelSelectLabelActivity.class);
        intent.putExtra("tagStr", tagStr);
        intent.putExtra("type", type);
        intent.putExtra("trade", trade);
        // A null community id becomes an empty string, so onCreate always reads back a non-null
        // value.
        intent.putExtra("communityId", communityId == null ? "" : communityId);//小区为非必选，所以为空
        context.startActivityForResult(intent, reCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_com_panel_select_label);

        Intent intent = getIntent();
        // If the extra is missing, trade defaults to 2.
        trade = intent.getIntExtra("trade", 2);
        type = intent.getStringExtra("type");
        tagStr = intent.getStringExtra("tagStr");
        communityId = intent.getStringExtra("communityId");
        initView();

        // The list stays empty until this callback succeeds. On error the message is shown and the
        // screen closes without returning a result.
        GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
            @Override
            public void onSuccess() {
                initData();
            }

            @Override
            public void onError(String msg) {
                toast(msg);
                finish();
            }
        });
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("特色");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
        lv = (ListView) findViewById(R.id.lvId);
        adapter = new HouseLabelAdapter(this, dataList);
        lv.setAdapter(adapter);
    }

    private void initData() {
        dataList.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
        //标签列表
        if (!Tool.isEmptyStr(tagStr)) {
            // For example, "3|7" splits into "3" and "7". A piece that is not an integer makes
            // parseInt throw.
            String[] split = tagStr.split("\\|");
            int length = split.length;
            int size = dataList.size();
            // Each id marks only the first tag with that id. Ids with no matching tag are skipped.
            for (int i = 0; i < length; i++) {
                int id = Integer.parseInt(split[i]);
                for (int j = 0; j < size; j++) {
                    if (id == dataList.get(j).getId()) {
                        dataList.get(j).setSelected(true);
                        break;
                    }
                }
            }
        } else if (!Tool.isEmptyList(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void okResult(View view) {
        Intent intent = new Intent();
        // With no tags loaded, pressing OK does nothing and the screen stays open.
        if (Tool.isEmptyList(dataList)) {
            return;
        }
        StringBuilder gxslSb = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected()) {
                // Each id gets a leading "|". Ids 3 and 7 build "|3|7", and substring(1) trims
                // that to "3|7".
                gxslSb.append("|" + dataList.get(i).getId());
            }
        }
        String tag = gxslSb.toString();
        if (!Tool.isEmptyStr(tag)) {
            intent.putExtra("tagStr", tag.substring(1, tag.length()));
        } else {
            intent.putExtra("tagStr", "");
        }
        // The result code is always 2010, whatever request code was given to start.
        setResult(2010, intent);
        finish();
    }

    public void toCloose(View view) {
        finish();
    }
}
