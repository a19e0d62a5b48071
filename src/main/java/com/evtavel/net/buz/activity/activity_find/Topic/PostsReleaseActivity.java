/*
 * Composes a text-and-image post under one topic and uploads it, optionally synced to communities
 * the user picks. start2 packs the topic id, topic name and city into extras that onCreate reads
 * back into fields. The text watcher and the image-delete listener recolor the title bar's right
 * text so it only looks active when there is text or the adapter holds more than one item. The
 * right-click handler collects the text and image paths and calls initFabu, which sends everything
 * in one upload. The picker result on request code 112 fills comId, which initFabu sends as
 * communityIds.
 */
package com.evtavel.net.buz.activity.activity_find.Topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.FindReleaseSyncActivity;
import com.evtavel.net.buz.adapter.IMomentReleaseAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.listener.DeleReleseImagLisener;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.ORunnable;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class PostsReleaseActivity extends BaseActivity implements View.OnClickListener {

    private PostsReleaseActivity context;
    private AppTitleBar title;
    private EditText et_content;
    private NoScrollGv gvphoto;
    //图片适配器
    private IMomentReleaseAdapter adapter;
    //提交内容
    private String content;
    //gv上传图片的集合
    private List<String> selectedPathes = new ArrayList<>();
    private RequestParam params;
    private String cityName = "", cityId = "";
    private TextView textView;
    //帖子Id
    private String topicId;
    //主贴的名字
    private String parentName;
    //选择的小区id
    private String comId = "";
    //同步内容的父类型，动态帖子什么类型
    private String parentType = "topic";
    private TextView tv_fabu;
    //选择的小区
    private ArrayList<CommunityBean> mDataCommunity = new ArrayList<>();
    //防止点击两次的标志
    private boolean canClick = true;

    /**
     * The extra keys written here ("parentId", "parentName", "cityId", "city") must match the keys
     * onCreate reads, or those fields stay null.
     */
    public static void start2(BaseActivity context, String cityId, String cityName, String parentName, String topicId) {
        Intent intent = new Intent(context, PostsReleaseActivity.class);
        intent.putExtra("parentId", topicId);
        intent.putExtra("parentName", parentName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("city", cityName);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_release);
        topicId = getIntent().getStringExtra("parentId");
        parentName = getIntent().getStringExtra("parentName");
        cityName = getIntent().getStringExtra("city");
        cityId = getIntent().getStringExtra("cityId");
        context = this;
        initialize();
        initListence();
    }

    private void initialize() {
        title = (AppTitleBar) findViewById(R.id.title);
        title.findViewById(R.id.line).setVisibility(View.GONE);
        textView = (TextView) title.findViewById(R.id.right_tv);
        textView.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
        et_content = (EditText) findViewById(R.id.et_func_content);
        gvphoto = (NoScrollGv) findViewById(R.id.gv_photo);
        // The adapter count drives the button color: a count of 1 is treated the same as having no
        // images in both listeners below.
        adapter = new IMomentReleaseAdapter(this, 2);
        gvphoto.setAdapter(adapter);
        tv_fabu = (TextView) findViewById(R.id.tv_func_fabu);
    }

    //监听器
    private void initListence() {
        //同步到
        findViewById(R.id.ll_func_release9).setOnClickListener(this);
        //edittext内容改变
        et_content.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                String s = et_content.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                    // The count uses the full editor text, and everything past index 200 is
                    // removed from the editor.
                    if (et_content.getText().length() > 200) {
                        et_content.getText().delete(200, et_content.getText().length());
                        toast("最多可编辑200字");
                    }
                } else {
                    //如果edittext被删完了，检测添加的图片的
                    textView.setTextColor(ContextCompat.getColor(context, adapter.getCount() == 1 ? R.color.textColor61 : R.color.colorBackground));
                }
            }
        });
        //删除图片
        adapter.setListener(new DeleReleseImagLisener() {
            @Override
            public void deleImg() {
                //检测edittext
                if (adapter.getCount() > 1) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                } else {
                    textView.setTextColor(TextUtils.isEmpty(et_content.getText().toString().trim()) ?
                            ContextCompat.getColor(context, R.color.textColor61) : ContextCompat.getColor(context, R.color.colorBackground));
                }
            }
        });
        //发布友邻点击事件
        title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                //检测内容和添加的图片
                selectedPathes = adapter.getSelectedPaths();
                // The untrimmed text is what gets sent; trimming is used only for the emptiness
                // check on the next line.
                content = et_content.getText().toString();
                // Only a post with both blank text and no selected paths is rejected; either one
                // alone is enough to publish.
                if (TextUtils.isEmpty(content.trim()) && Tool.isEmptyList(selectedPathes)) {
                    ToastUtil.show("请发表此刻的想法");
                    return;
                }
                initFabu();
            }
        });
    }

    //发布因邻的方法
    private void initFabu() {
        //检测是否点击了
        if (!canClick) {
            return;
        }
        //正在请求的时候点击了发表的提示。
        canClick = false;
        params = new RequestParam();
        params.add("accId", UserInfoValue.getMyAccId());
        // Null city values become empty strings. comId is "" when no community was picked, so
        // communityIds is still sent.
        params.add("city", cityName == null ? "" : cityName);
        params.add("cityId", cityId == null ? "" : cityId);
        params.add("title", "");
        params.add("content", content);
        params.add("parentId", topicId);
        params.add("communityIds", comId);
        params.add("parentType", parentType);
        params.add("parentName", parentName == null ? "" : parentName);
        showWaitDialog();
        //压缩文件
        CommonClient.upload("https://app.example/v10/common/moments", selectedPathes, params, new ORunnable() {
            @Override
            public void run(Object o) {
                dismissWaitDialog();
                //还原
                canClick = true;
                toast("压缩失败，请重试");
            }
        }, new ORunnable() {
            @Override
            public void run(Object o) {
                canClick = true;
                dismissWaitDialog();
                // The reply's "data" field is parsed again as its own object, and its "moment"
                // field becomes the new CircleDetailInfo.
                JSONObject object = JSON.parseObject(o.toString());
                JSONObject data = JSON.parseObject(object.getString("data"));
                //获取到新发表的帖子
                CircleDetailInfo mInfo = JSON.parseObject(data.getString("moment"), CircleDetailInfo.class);
                // momentType is overwritten with parentType ("topic") before the object is posted
                // on RxBus; then the screen closes.
                mInfo.momentType = parentType;
                RxBus.getInstance().post(mInfo);
                finish();
            }
        }, new ORunnable() {
            @Override
            public void run(Object o) {
                canClick = true;
                toast("发布失败，请重试");
                dismissWaitDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //同步到小区
            case R.id.ll_func_release9:
                // Request code 112 must match the check in onActivityResult. The current selection
                // is passed in so the picker can show it.
                FindReleaseSyncActivity.start(context, "话题", mDataCommunity, 112);
                break;
        }
    }

    //同步到小区的返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return that carries data replaces the selection.
        if (requestCode == 112 && data != null) {
            mDataCommunity.clear();
            mDataCommunity = data.getParcelableArrayListExtra("mDataCommunity");
            // Joins the ids with commas, then drops the trailing one. For example, ids 5 and 9
            // give "5,9," and then "5,9". An empty list gives "", which clears the label below.
            StringBuffer st = new StringBuffer();
            for (CommunityBean bean : mDataCommunity) {
                st.append(bean.id).append(",");
            }
            if (st.length() > 0) {
                st.delete(st.length() - 1, st.length());
            }
            comId = st.toString();
            if (!TextUtils.isEmpty(comId)) {
                tv_fabu.setText("话题,社区");
            } else {
                tv_fabu.setText("");
            }
        }
    }
}
