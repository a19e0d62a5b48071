/*
 * Lets the user write a post of text and picked images and publish it through
 * CommunityClient.postCommonMomments, either to a community (parentType "community", type 1) or to
 * a circle ("circle", type 2). In community mode the user picks a label with
 * CommunityTableActivity, whose result comes back in onActivityResult. In circle mode the label
 * comes from the launching intent, and the user can also pick communities through
 * FindReleaseSyncActivity, whose ids are joined into communityIds. Unsent text is kept in
 * LocalValue under a key built from the account id, parentId and a fixed suffix; initView restores
 * it and cheackExit saves or deletes it. On a code-200 response the post is broadcast on RxBus and
 * the screen finishes.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.FindReleaseSyncActivity;
import com.evtavel.net.buz.adapter.IMomentReleaseAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommentKey;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.rx_java.CommunityAttentionEvent;
import com.evtavel.net.buz.listener.DeleReleseImagLisener;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.listener.UpFileListence;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

public class CommuntityReleaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This activity itself, used both as a Context and as the BaseActivity for launching child
     * screens.
     */
    private CommuntityReleaseActivity context;
    private String cityId;
    private String city;
    private String parentId;
    private String parentType;
    private String parentName;
    private String sort;
    private NoScrollGv noScrollGV;
    private EditText editText;
    private IMomentReleaseAdapter adapter;
    private List<String> selectedPaths;
    /**
     * table and sort hold the same label: both start from the intent's "sort" extra and both are
     * replaced by CommunityTableActivity's result.
     */
    private String accId, table, text;
    private RelativeLayout goToSelecTabel;
    private TextView textTablName;
    private TextView tv_fabu;
    private LinearLayout fubuBody;
    private int requestCode;
    /**
     * replyAccId and title are never changed in this class, so they are always sent as empty
     * strings.
     */
    private String replyAccId = "";
    /**
     * Comma-joined ids from FindReleaseSyncActivity, for example ids 5 and 9 give "5,9"; the
     * string is empty when nothing is picked.
     */
    private String communityIds = "";
    private String title = "";
    /**
     * Turns false only after a code-200 response and back to true on any error callback; while it
     * is false, the publish button only shows a toast.
     */
    private boolean canClick = true;
    private AppTitleBar titleBar;
    private TextView textView;
    /**
     * 1 for parentType "community", 2 for "circle", and 0 for anything else; it decides which
     * pickers are visible and whether the label is sent as table or as sort.
     */
    private int type;
    private ArrayList<CommunityBean> mDataCommunity = new ArrayList<>();
    /**
     * Makes the analytics call in onResume run once per instance instead of on every resume.
     */
    private boolean hasUm=false;

    /**
     * An empty city or city id falls back to Tool's current city values before going on the
     * intent. requestCode is also put in the intent, so the 520 error path can answer with the
     * same code.
     */
    public static void start(BaseActivity listener, String cityId, String city, String parentId, String tag, String parentType, String parentName, int requestCode) {
        Intent intent = new Intent(listener, CommuntityReleaseActivity.class);
        cityId = TextUtils.isEmpty(cityId) ? Tool.getCityId() : cityId;
        city = TextUtils.isEmpty(city) ? Tool.getCityName() : city;

        intent.putExtra("cityId", cityId);
        intent.putExtra("city", city);
        intent.putExtra("parentId", parentId);
        intent.putExtra("sort", tag);
        intent.putExtra("parentType", parentType);
        intent.putExtra("parentName", parentName);
        intent.putExtra("requestCode", requestCode);
        listener.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communtity_release);
        context = this;
        Intent intent = getIntent();
        accId = UserInfoValue.getMyAccId();
        cityId = intent.getStringExtra("cityId");
        city = intent.getStringExtra("city");
        parentId = intent.getStringExtra("parentId");
        sort = intent.getStringExtra("sort");
        // "全部" is treated as no label, so publishing will ask the user to choose one first.
        if (TextUtils.equals(sort, "全部")) {
            sort = "";
        }
        table = sort;
        parentName = intent.getStringExtra("parentName");
        parentType = intent.getStringExtra("parentType");
        // Defaults to 1010 when the launcher did not supply a code.
        requestCode = intent.getIntExtra("requestCode", 1010);
        if (!TextUtils.isEmpty(parentType)) {
            if (TextUtils.equals(parentType, "community")) {
                type = 1;
            } else if (TextUtils.equals(parentType, "circle")) {
                type = 2;
            }
        }
        initView();
        initListence();
    }

    private void initView() {
        fubuBody = (LinearLayout) findViewById(R.id.fubuBody);
        tv_fabu=(TextView) findViewById(R.id.tv_func_fabu);
        // Circle mode shows the community sync row and hides the label picker; every other mode
        // does the reverse.
        fubuBody.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        titleBar = (AppTitleBar) findViewById(R.id.title);
        titleBar.findViewById(R.id.line).setVisibility(View.GONE);
        textView = (TextView) titleBar.findViewById(R.id.right_tv);
        // The publish button starts in the inactive color; the text watcher and the image-delete
        // listener switch it later.
        textView.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
        goToSelecTabel = (RelativeLayout) findViewById(R.id.goToSelecTabel);
        textTablName = (TextView) findViewById(R.id.textTablName);
        textTablName.setText(sort);
        goToSelecTabel.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        noScrollGV = (NoScrollGv) findViewById(R.id.noScrollGV);
        adapter = new IMomentReleaseAdapter(context, 2);
        noScrollGV.setAdapter(adapter);
        editText = (EditText) findViewById(R.id.editText);
        // The draft key is the account id, then parentId, then a fixed suffix; a null parentId is
        // concatenated as "null", so all such screens share one key per account.
        String contTemp = LocalValue.getCommonString(accId + parentId + "save_community_text_key");
        if (!TextUtils.isEmpty(contTemp)) {
            editText.setText(contTemp);
            editText.setSelection(contTemp.length());
        } else {
            // An empty stored draft is removed instead of restored.
            LocalValue.remove(accId + parentId + "save_community_text_key");
        }
    }

    private void initListence() {
        goToSelecTabel.setOnClickListener(this);
        fubuBody.setOnClickListener(this);
        editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                    // Caps input at 200 characters: anything from index 200 onwards is
                    // deleted.
                    if (s.length() > 200) {
                        s.delete(200, s.length());
                        toast("最多可编辑200字");
                    }
                } else {
                    // With no text, the button is active only when images are attached; an adapter
                    // count of 1 counts as nothing attached.
                    textView.setTextColor(ContextCompat.getColor(context, adapter.getCount() == 1 ? R.color.textColor61 : R.color.colorBackground));
                }
            }
        });
        adapter.setListener(new DeleReleseImagLisener() {
            @Override
            public void deleImg() {
                // Same color rule as the text watcher, applied after an image is removed.
                if (adapter.getCount() > 1) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                } else {
                    String content = editText.getText().toString().trim();
                    textView.setTextColor(TextUtils.isEmpty(content) ? ContextCompat.getColor(context, R.color.textColor61) : ContextCompat.getColor(context, R.color.colorBackground));
                }
            }
        });

        titleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                cheackExit();
            }
        });
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Checks run in order: upload state, then a chosen label, then some content.
                // postFile is called only when all three pass.
                if (!canClick) {
                    toast("网络上传中...");
                    return;
                }
                if (TextUtils.isEmpty(table)) {
                    toast("您还没有选择帖子的标签");
                    return;
                }
                selectedPaths = adapter.getSelectedPaths();
                text = editText.getText().toString().trim();
                // Either images or text alone is enough to publish.
                if (selectedPaths.size() == 0 && TextUtils.isEmpty(text)) {
                    toast("您还没有编辑要发布的内容");
                    return;
                }
                postFile(selectedPaths, text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goToSelecTabel:
                // The current label is passed as the picker's "table" extra; the choice returns
                // under INTENT_PASS_TABLE_CODE.
                CommunityTableActivity.start(context, parentId, sort, CommentKey.INTENT_PASS_TABLE_CODE);
                break;
            case R.id.fubuBody:
                // 112 must match the case in onActivityResult that reads the "mDataCommunity"
                // list.
                FindReleaseSyncActivity.start(context, "圈子", mDataCommunity, 112);
                break;
        }
    }

    public void postFile(List<String> selectedPaths, final String content) {
        showWaitDialog();
        // Circle mode sends the label in the table slot and null for sort; other modes send null
        // for table and the label as sort.
        CommunityClient.postCommonMomments(context, accId, city, cityId, title, content, type==2?table:null
                , replyAccId, parentId, type==2?null:sort, communityIds, parentType, parentName, selectedPaths, new UpFileListence() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissWaitDialog();
                        // The response is parsed as JSON. Only code 200 counts as success; any
                        // other code just closes the dialog.
                        JSONObject jsonObject = JSON.parseObject(data.toString());
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            // After success the draft is deleted and two RxBus events go out: a
                            // CommunityAttentionEvent built from 3, parentId and the text, and
                            // data.moment parsed as a CircleDetailInfo tagged with parentType.
                            canClick = false;
                            LocalValue.deleteCommonString(accId + parentId + "save_community_text_key");
                            RxBus.getInstance().post(new CommunityAttentionEvent(3, parentId, content));
                            CircleDetailInfo circleDetailInfo = JSON.parseObject(JSON.parseObject(JSON.parseObject(data.toString()).getString("data")).getString("moment"), CircleDetailInfo.class);
                            circleDetailInfo.momentType = parentType;
                            RxBus.getInstance().post(circleDetailInfo);
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String er) {
                        dismissWaitDialog();
                        canClick = true;
                        // -1 and 101 only toast, so the user can publish again. 520 finishes with
                        // publishMode false, using the launch requestCode field as the result
                        // code. Any other code only dismisses the dialog.
                        if (errorCode == -1) {
                            toast("发布失败，请重新发布");
                        } else if (errorCode == 520) {
                            toast("圈主刚设置了权限，您暂时" + er);
                            Intent intent = new Intent();
                            intent.putExtra("publishMode", false);
                            setResult(requestCode, intent);
                            finish();
                        } else if (errorCode == 101) {
                            toast("网络异常，请重试");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 112:
                if (data == null) return;
                mDataCommunity.clear();
                // The returned list replaces the old one. The loop appends each id plus a comma
                // and then drops the last comma, so ids 3 and 7 give "3,7," and then "3,7".
                mDataCommunity = data.getParcelableArrayListExtra("mDataCommunity");
                StringBuffer sb = new StringBuffer();
                for (CommunityBean bean : mDataCommunity) {
                    sb.append(bean.id);
                    sb.append(",");
                }
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
                communityIds = sb.toString();
                // The row text shows only whether any community was picked, not which ones.
                if (!TextUtils.isEmpty(communityIds)){
                    tv_fabu.setText("圈子,社区");
                }else {
                    tv_fabu.setText("");
                }
                break;
            case CommentKey.INTENT_PASS_TABLE_CODE:
                if (data == null) return;
                // The picked label updates both table and sort, so whichever one postFile sends
                // holds the new value.
                table = data.getStringExtra("sort");
                sort = table;
                textTablName.setText(table);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        cheackExit();
    }

    /**
     * Without images, the text is saved as a draft (or the draft is deleted when the text is
     * empty) and the screen closes at once. With images, a dialog asks before leaving, and on that
     * path nothing is saved.
     */
    private void cheackExit() {
        selectedPaths = adapter.getSelectedPaths();
        if (selectedPaths.size() == 0) {
            String content = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                LocalValue.saveCommonString(accId + parentId + "save_community_text_key", content);
            } else {
                LocalValue.deleteCommonString(accId + parentId + "save_community_text_key");
            }
            finish();
        } else {
            new AlertDialog.Builder(context).setTitle("").setMessage("退出此次编辑？").setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Community mode records the Um event; circle mode records nothing but still sets the
        // flag, so later resumes skip the check.
        if (!hasUm){
            if (type==1){
                Um.get().eve_CommunityPub(context);
            }
            hasUm=true;
        }
    }
}
