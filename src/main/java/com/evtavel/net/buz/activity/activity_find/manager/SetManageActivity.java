/*
 * Screen for creating or editing a circle or a topic; the launch extra "mark" picks one of four
 * modes (CircleCreate, TopicCreate, CircleManage, TopicManage), and "LifeService" is turned into
 * CircleCreate with isListServiece set. initialize shows the rows, titles and button text for that
 * mode, and delaData fills the manage modes from a FindOManageBean. Edits come back through
 * onActivityResult from the name and intro editors, the category and city pickers, the crop screen
 * and the bottom menu. They are held in change* fields beside the originals, so cheakStr can tell
 * whether anything differs in manage modes and changeColor can tell whether required fields are
 * filled in create modes. The title-bar action then sends one request through initCreate or upNet,
 * with canClick blocking a second request until the first fails or the screen closes.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.CutPhotoActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityTableActivity;
import com.evtavel.net.buz.activity.activity_community.WrtringInActivity;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommentKey;
import com.evtavel.net.buz.entity.FindOManageBean;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicCreateEvent;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.gallery.LArrayList;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SetManageActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * bgText and mBgText02 are placeholder hints; each is hidden once an image fills ivBg (circle)
     * or mIvBg02 (topic).
     */
    private ImageView ivBg, ivHead, bgText;

    private TextView textType;

    private TextView tv_name, cityname;

    /**
     * sort is the category passed in at launch, name the current name, parentId the id read from
     * the "circleId" extra (only the manage starter puts it), and mark the screen mode.
     */
    private String sort = "", name, parentId, accId, parentType, mark;

    private TextView textHost, textBute, textShen, textApply;

    private LinearLayout goToType, llmanageszgl;

    /**
     * icon and background are local paths of cropped images, sent by initCreate; changeSort is the
     * category chosen here, starting equal to sort, or "" when sort is null.
     */
    private String icon, background, cityName, cityId, changeSort = "";
    private BottomMenuDialog bottomMenuDialog;

    /**
     * Records which row opened the shared bottom menu (1 publish, 2 approve, 3 join) so its
     * listener knows which mode field to set.
     */
    private int dialogType = 0;

    /**
     * Original modes from the bean and the values picked here; -1 means nothing was picked, which
     * initCreate sends as 0 and upNet sends as -1.
     */
    private int joinMode = 0, publishMode = 0, approveMode = 0, changeJoinMode = -1, changePublishMode = -1, changeApproveMode = -1;

    private AppTitleBar titleBar;

    private TextView tv_right, textIntroduce11;

    private LinearLayout goToIntroduce, goToSetName, goToBute, goToShen, goToApply, ll_address;

    /**
     * Each array is indexed by the mode value: index 0 is "不限" and index 1 the restricted option;
     * the bottom menu and judgePublishApproveJoinModeMode both use these indexes.
     */
    public String[] stringPublish = {"不限", "加入后才可投稿"}, stringApprove = {"不限", "审核后发布"}, stringJoin = {"不限", "审核后加入"};

    /**
     * Request code handed to EasyPermissions for the storage permission; onPermissionsGranted
     * checks for it.
     */
    private static final int OPEN_CAMERA = 100;

    /**
     * Which crop request (head or background) was pending while the permission prompt is shown, so
     * the gallery can be opened once it is granted.
     */
    private int pendingRequestCode, pendingType;

    /**
     * Cleared just before a create or update request; an error callback sets it back, and
     * MyRunnable sets it back after a successful save.
     */
    private boolean canClick = true

            ;

    private View headBody, mTvTag, mBgText02;

    private ImageView mIvBg02;

    /**
     * Temporary JPEGs under the app's external "temp" directory, named from an MD5 of accId plus a
     * fixed suffix; deleted after a successful request.
     */
    private File cutFileHead, cutFileBg;

    /**
     * Paths of newly cropped images for upNet; they stay null when no image was picked, and null
     * is passed on as is.
     */
    private String newIcon, newBg;

    /**
     * hadChangeBg is set by either crop result, head or background, and once true it keeps
     * cheakStr reporting a change; colorBlue mirrors the button colour chosen by changeColor.
     */
    private boolean hadChangeBg = false, colorBlue = false;

    /**
     * True only when launched through startFromHouseLifeService; it switches the category picker
     * to start3 and makes initCreate post the raw response on RxBus.
     */
    private boolean isListServiece = false;

    /**
     * Snapshots taken in delaData that cheakStr compares with the edited values.
     */
    private String changeName, oldName, oldSort, oldIstor;

    /**
     * Set by cheakStr or by a crop result in manage modes; the title-bar save refuses to send
     * while it is false.
     */
    private boolean hadChageData = false;

    private FindOManageBean data;

    /**
     * Posts MyRunnable 500 ms after a successful update.
     */
    private Handler handler;
    private MyTextWatcher mMyAfterTextWatcher;//监听文本变化
    private MyRunnable mMyRunnable;
    /**
     * Keeps the analytics event in onResume to one call per activity instance.
     */
    private boolean hasUm=false;

    /**
     * Opens a manage screen for a result: type 1 means CircleManage and anything else TopicManage;
     * the bean goes through fastjson as a string and is parsed back in onCreate, and a successful
     * save returns result code 101.
     */
    public static void startTopAndCircleManage(BaseActivity activity, int type, String circleId,
                                               String sort, String cityName, String cityId, FindOManageBean bean, int requestCode) {

        Intent intent = new Intent(activity, SetManageActivity.class);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("circleId", circleId);
        intent.putExtra("sort", sort);
        intent.putExtra("mark", type == 1 ? "CircleManage" : "TopicManage");
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("findOManageBean", JSON.toJSONString(bean));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a create screen without a result; here type 1 means TopicCreate and anything else
     * CircleCreate, the opposite of the manage starter. FLAG_ACTIVITY_NEW_TASK is added when the
     * context is not an Activity.
     */
    public static void startTopAndCircleCreate(int type, Context context, String sort, String cityName, String cityId) {
        Intent intent = new Intent(context, SetManageActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("sort", sort);
        intent.putExtra("mark", type == 1 ? "TopicCreate" : "CircleCreate");
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        context.startActivity(intent);
    }

    /**
     * onCreate rewrites the "LifeService" mark to CircleCreate and sets isListServiece.
     */
    public static void startFromHouseLifeService(Context context, String sort, String cityName, String cityId) {
        Intent intent = new Intent(context, SetManageActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("sort", sort);
        intent.putExtra("mark", "LifeService");
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        context.startActivity(intent);
    }

    private SetManageActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager_set);
        // context must be set before initialize, because createDialog and the colour lookups use
        // it.
        context = this;
        Intent intent = getIntent();
        accId = UserInfoValue.getMyAccId();
        parentId = intent.getStringExtra("circleId");
        sort = intent.getStringExtra("sort");
        // Keeps changeSort non-null; a null sort becomes "", so cheakString rejects it until a
        // category is chosen.
        changeSort = sort == null ? "" : sort;
        mark = intent.getStringExtra("mark");
        // LifeService is normalised before initialize, since every later branch compares mark with
        // only the four mode names.
        if (TextUtils.equals(mark, "LifeService")) {
            mark = "CircleCreate";
            isListServiece = true;
        }
        cityName = intent.getStringExtra("cityName");
        cityId = intent.getStringExtra("cityId");
        // The handler and both helpers have to exist before initListence registers the text
        // watcher.
        handler = new Handler();
        mMyAfterTextWatcher = new MyTextWatcher(this);
        mMyRunnable = new MyRunnable(this);
        initialize();
        initListence();
        // Only the manage modes load the bean; delaData runs after initialize because it writes
        // into the views found there, and it returns at once when the extra was absent and data is
        // null.
        if (mark.equals("CircleManage") || mark.equals("TopicManage")) {
            if (intent.hasExtra("findOManageBean")) {
                data = com.alibaba.fastjson.JSON.parseObject(intent.getStringExtra("findOManageBean"), FindOManageBean.class);
            }
            delaData(data);
        }
    }

    private void initialize() {
        // The bottom menu dialog is built first so the mode rows can show it on any later click.
        createDialog();
        titleBar = findViewById(R.id.titleBar);
        tv_right = titleBar.findViewById(R.id.right_tv);
        // The action text starts grey; changeColor or cheakStr turn it blue once the form can be
        // sent.
        tv_right.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
        ivBg = findViewById(R.id.ivBg);
        headBody = findViewById(R.id.headBody);
        ivHead = findViewById(R.id.ivHead);
        textType = findViewById(R.id.textType);
        tv_name = findViewById(R.id.tv_set_name);
        bgText = findViewById(R.id.bgText);
        textIntroduce11 = findViewById(R.id.textIntroduce);
        ll_address = findViewById(R.id.ll_address);
        cityname = findViewById(R.id.tv_func_cityname);

        UITool.setName(cityName, cityname);
        cityname.setText(cityName);
        // The "全部" (all) category is not shown as a preset category.
        if (!TextUtils.equals(sort, "全部")) {
            UITool.setName(sort, textType);
        }
        goToType = findViewById(R.id.goToType);
        textHost = findViewById(R.id.textHost);
        llmanageszgl = findViewById(R.id.ll_manage_szgl);
        goToIntroduce = findViewById(R.id.goToIntroduce);
        goToSetName = findViewById(R.id.goToSetName);
        textBute = findViewById(R.id.textBute);
        goToBute = findViewById(R.id.goToBute);
        textShen = findViewById(R.id.textShen);
        goToShen = findViewById(R.id.goToShen);
        textApply = findViewById(R.id.textApply);
        goToApply = findViewById(R.id.goToApply);
        View createQuan = findViewById(R.id.createQuan);
        View createTopic = findViewById(R.id.createTopic);
        mTvTag = findViewById(R.id.tvTag);
        mIvBg02 = findViewById(R.id.ivBg02);
        mBgText02 = findViewById(R.id.bgText02);
        // createQuan is visible for circle modes and createTopic for topic modes.
        UITool.setViewGoneOrVisible(!mark.equals("TopicCreate") && !mark.equals("TopicManage"), createQuan);
        UITool.setViewGoneOrVisible(mark.equals("TopicCreate") || mark.equals("TopicManage"), createTopic);
        // Manage modes hide the address row because the city is not changed there, and topic mode
        // also hides the category row and head icon; create modes preset the three mode labels to
        // "不限", matching mode 0.
        if (!mark.equals("CircleCreate") && !mark.equals("TopicCreate")) {
            if (mark.equals("CircleManage")|| mark.equals("TopicManage")) {
                tv_right.setText("保存");
                ll_address.setVisibility(View.GONE);
                titleBar.setTitle("设置管理");
                if (mark.equals("CircleManage")) {
                    tv_name.setText("圈子名称");
                } else {
                    tv_name.setText("话题名称");
                    goToType.setVisibility(View.GONE);
                    ivHead.setVisibility(View.GONE);
                }
            }
        } else {
            textBute.setText("不限");
            textShen.setText("不限");
            textApply.setText("不限");
            tv_right.setText("创建");
            if (mark.equals("CircleCreate")) {
                titleBar.setTitle("创建圈子");
                tv_name.setText("圈子名称");
                mTvTag.setVisibility(View.VISIBLE);
            } else {
                titleBar.setTitle("创建话题");
                tv_name.setText("话题名称");
                goToType.setVisibility(View.GONE);
                headBody.setVisibility(View.GONE);
            }
        }

        if(!mark.equals("CircleCreate") && !mark.equals("TopicCreate") ){
            if (mark.equals("CircleManage")|| mark.equals("TopicManage")) {
                tv_right.setText("保存");
                ll_address.setVisibility(View.GONE);
            if (mark.equals("CircleManage")) {
                titleBar.setTitle("设置管理");
                tv_name.setText("圈子名称");
            } else {
                titleBar.setTitle("设置管理");
                tv_name.setText("话题名称");
                goToType.setVisibility(View.GONE);
                ivHead.setVisibility(View.GONE);
            }
        }

        }
        else {
            textBute.setText("不限");
            textShen.setText("不限");
            textApply.setText("不限");
            if (mark.equals("CircleCreate")) {
                titleBar.setTitle("创建圈子");
                tv_right.setText("创建");
                tv_name.setText("圈子名称");
            } else {
                titleBar.setTitle("创建话题");
                tv_right.setText("创建");
                tv_name.setText("话题名称");
                goToType.setVisibility(View.GONE);
                headBody.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wires every row to onClick and the title-bar action to save or create.
     */
    private void initListence() {
        ivHead.setOnClickListener(this);
        goToSetName.setOnClickListener(this);
        goToIntroduce.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        goToType.setOnClickListener(this);
        goToBute.setOnClickListener(this);
        goToShen.setOnClickListener(this);
        goToApply.setOnClickListener(this);
        ivBg.setOnClickListener(this);
        mIvBg02.setOnClickListener(this);
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Manage modes check a non-empty name and hadChageData here before upNet; create
                // modes leave all checks to initCreate.
                if (!mark.equals("CircleCreate") && !mark.equals("TopicCreate")) {
                    if (mark.equals("CircleManage") || mark.equals("TopicManage")) {   //假如说是管理模式
                        if (TextUtils.isEmpty(name)) {
                            toast("名称不能为空");
                            return;
                        }
                        if (!hadChageData) {
                            toast("您未进行任何修改");
                            return;
                        }
                        showWaitDialog();
                        upNet();
                    }
                } else {
                    initCreate();
                }
            }
        });
        // City, category and name text views trigger changeColor on every text change, and
        // changeColor acts only in create modes.
        cityname.addTextChangedListener(mMyAfterTextWatcher);
        textType.addTextChangedListener(mMyAfterTextWatcher);
        textHost.addTextChangedListener(mMyAfterTextWatcher);

    }

    /**
     * 刷新数据
     *
     */
    private void delaData(FindOManageBean bean) {
        if (bean == null) return;
        this.name = bean.name;
        this.oldName = bean.name;
        this.changeName = bean.name;
        this.oldIstor = bean.intro;
        this.oldSort = bean.sort;
        this.publishMode = Integer.parseInt(bean.publishMode);
        this.approveMode = Integer.parseInt(bean.approveMode);
        this.joinMode = Integer.parseInt(bean.joinMode);
        this.intro = bean.intro;
        // changeIntro starts equal to intro, so upNet sends no intro unless the intro editor
        // returns a different text.
        this.changeIntro = this.intro;
        textBute.setText(judgePublishApproveJoinModeMode(1, bean.publishMode));
        textShen.setText(judgePublishApproveJoinModeMode(2, bean.approveMode));
        textApply.setText(judgePublishApproveJoinModeMode(3, bean.joinMode));
        if (!TextUtils.isEmpty(bean.background)) {
            // Topics use the second background view pair (mIvBg02 / mBgText02), circles the first.
            GlideUtils.loadImageViewLoding(mBaseActivity, bean.background, mark.equals("TopicManage") ? mIvBg02 : ivBg, R.mipmap.holder_rect, R.mipmap.tuceng_2);
            (mark.equals("TopicManage") ? mBgText02 : bgText).setVisibility(View.GONE);
        }
        textIntroduce11.setText(!TextUtils.isEmpty(bean.intro) ? bean.intro : "");
        UITool.setName(name, textHost);
        // Only circles show an icon and category; topics hide the whole head block.
        if (mark.equals("CircleManage")) {
            UITool.setIcon(bean.parentIcon, ivHead);
            UITool.setName(sort, textType);
        } else {
            headBody.setVisibility(View.GONE);
            UITool.setName(bean.intro, textIntroduce11);
        }
    }

    /**
     * intro is the loaded text and changeIntro the edited one; upNet sends changeIntro only when
     * the two differ.
     */
    private String intro = "", changeIntro = "";

    /**
     * 当输入内容时，改变其文字颜色，顺便检测是否能进行创建
     */
    private void changeColor() {
        if (mark.equals("CircleCreate")) {     //圈子创建页
            if (cheakString(icon, cityname.getText().toString().trim(), textType.getText().toString().trim(), textHost.getText().toString().trim())) {
                tv_right.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                colorBlue = true;
            } else {
                tv_right.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
                colorBlue = false;
            }
        } else if (mark.equals("TopicCreate")) {            //话题创建页
            if (cheakString(cityname.getText().toString().trim(), textHost.getText().toString().trim())) {
                tv_right.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                colorBlue = true;
            } else {
                tv_right.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
                colorBlue = false;
            }
        }
    }

    /**
     * 创建圈子/话题
     */
    private void initCreate() {
        //效验
        if (mark.equals("CircleCreate")) {     //圈子创建页
            // parentType is set here because the request below sends it.
            parentType = "circle";
            if (!cheakString(changeSort, name, cityName)) {
                ToastUtil.show("请完善信息");
                return;
            }
            if (TextUtils.isEmpty(icon)) {
                ToastUtil.show("缺少圈标，请选择");
                return;
            }
        } else if (mark.equals("TopicCreate")) {            //话题创建页
            this.parentType = "topic";
            ivHead.setVisibility(View.GONE);
            if (!cheakString(name, cityName)) {
                ToastUtil.show("请完善信息");
                return;
            }
        }
        if (!canClick) return;
        canClick = false;
        showWaitDialog();
        FindCircleClicent.postCommonGroups(context, accId, changeSort, name, cityName, cityId,
                changeIntro, changePublishMode == -1 ? 0 : changePublishMode, changeApproveMode == -1 ? 0 : changeApproveMode,
                changeJoinMode == -1 ? 0 : changeJoinMode,
                parentType, icon, background, new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject obj) throws JSONException {
                        try {
                            // The response "data" is expected to carry parentType, parentId, name
                            // and parentIcon, which go out as a local CIRCLE_ADDED_ACTION
                            // broadcast; a parse error is only printed, so the rest still runs.
                            JSONObject json = obj.getJSONObject("data");
                            Intent intent = new Intent();
                            intent.setAction("CIRCLE_ADDED_ACTION");
                            intent.putExtra("type", json.getString("parentType"));
                            intent.putExtra("id", json.getString("parentId"));
                            intent.putExtra("name", json.getString("name"));
                            intent.putExtra("icon", json.getString("parentIcon"));
                            intent.putExtra("content", json.getString("parentType").equals("circle") ? "创建了圈子" : "创建了话题");
                            LocalBroadcastManager.getInstance(SetManageActivity.this).sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Temporary crop files are removed once the server holds the images.
                        if (cutFileBg != null && cutFileBg.length() != 0) {
                            cutFileBg.delete();
                        }
                        if (cutFileHead != null && cutFileHead.length() != 0) {
                            cutFileHead.delete();
                        }
                        // The screen is finished first, then the new circle or topic detail screen
                        // is opened according to the returned parentType, with transition
                        // animations turned off.
                        finish();
                        //刷新话题列表和圈子列表
                        RxBus.getInstance().post(new FindCircleAndTopicCreateEvent());

                        // The same data object is parsed again with fastjson to read the id and
                        // type.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(obj.getString("data"));
                        String id = (String) jsonObject.get("parentId");
                        String paType = (String) jsonObject.get("parentType");
                        if (TextUtils.equals("circle", paType)) {
                            FindOShowActivity.start(context, id);
                            overridePendingTransition(0, 0);
                        } else if (TextUtils.equals("topic", paType)) {
                            TopicDetailActivity.start(context, id);
                            overridePendingTransition(0, 0);
                        }
                        // A life-service launch also gets the whole response object on RxBus.
                        if (isListServiece) {
                            RxBus.getInstance().post(obj);
                        }
                    }

                    @Override
                    public void onStateError(int errorNo, String strMsg) {
                        // Both error paths re-enable the button and close the wait dialog, leaving
                        // the form as it is for another try.
                        ToastUtil.show("创建失败");
                        canClick = true;
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNetError(int errorNo) {
                        ToastUtil.show("创建失败");
                        canClick = true;
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Sends only what changed: category null when changeSort equals sort, intro null when
     * unchanged, each mode -1 when unpicked or equal to the original, and newIcon/newBg null when
     * no crop was made; name and city are always sent. Example: publishMode 0 with 0 picked again
     * sends -1.
     */
    private void upNet() {
        String parentType = null;
        if (mark.equals("CircleManage")) { //修改圈子
            parentType = "circle";
        } else if (mark.equals("TopicManage")) { //修改话题
            parentType = "topic";
        }
        if (!canClick) return;
        canClick = false;
        showWaitDialog();
        FindCircleClicent.putCommonUpdateUpdate(accId, parentId, null, newIcon, newBg, (TextUtils.equals(changeSort, sort) ? null : changeSort), name, cityName
                , cityId, !TextUtils.equals(changeIntro, intro) ? changeIntro : null
                , (changePublishMode == -1 || changePublishMode == publishMode) ? -1 : changePublishMode
                , (changeApproveMode == -1 || changeApproveMode == approveMode) ? -1 : changeApproveMode
                , (changeJoinMode == -1 || changeJoinMode == joinMode) ? -1 : changeJoinMode
                , parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) throws JSONException {
                if (cutFileHead != null && cutFileHead.exists()) {
                    cutFileHead.delete();
                }
                if (cutFileBg != null && cutFileBg.exists()) {
                    cutFileBg.delete();
                }
                // After success MyRunnable runs 500 ms later to close the dialog, set result 101
                // and finish; a local "notify_house_changed" broadcast goes out right away.
                handler.postDelayed(mMyRunnable, 500);
                LocalBroadcastManager.getInstance(SetManageActivity.this)
                        .sendBroadcast(new Intent("notify_house_changed"));
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                canClick = true;

                // Error 522 gets a "nothing changed" toast; other state errors just close the
                // dialog.
                if (errorNo == 522) {
                    toast("您并未进行任何修改！");
                }
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int errorNo) {
                canClick = true;
                toast(Tool.ERROR_STE);
                dismissWaitDialog();
            }
        });
    }

    /**
     * The menu index becomes the mode value for the row named by dialogType. For example, picking
     * the second item after tapping the publish row sets changePublishMode to 1 and shows
     * "加入后才可投稿". cheakStr then re-evaluates the manage state.
     */
    private void createDialog() {
        bottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int which) {
                switch (which) {
                    case 0:
                        switch (dialogType) {
                            case 1:
                                changePublishMode = which;
                                textBute.setText(judgePublishApproveJoinModeMode(1, changePublishMode + ""));
                                break;

                            case 2:
                                changeApproveMode = which;
                                textShen.setText(judgePublishApproveJoinModeMode(2, changeApproveMode + ""));
                                break;

                            case 3:
                                changeJoinMode = which;
                                textApply.setText(judgePublishApproveJoinModeMode(3, changeJoinMode + ""));
                                break;

                        }
                        break;
                    case 1:
                        switch (dialogType) {
                            case 1:
                                changePublishMode = which;
                                textBute.setText(judgePublishApproveJoinModeMode(1, changePublishMode + ""));
                                break;

                            case 2:
                                changeApproveMode = which;
                                textShen.setText(judgePublishApproveJoinModeMode(2, changeApproveMode + ""));
                                break;

                            case 3:
                                changeJoinMode = which;
                                textApply.setText(judgePublishApproveJoinModeMode(3, changeJoinMode + ""));
                                break;
                        }
                        break;
                    case 2:
                        switch (dialogType) {
                            case 1:
                                changePublishMode = which;
                                textBute.setText(judgePublishApproveJoinModeMode(1, changePublishMode + ""));
                                break;

                            case 2:
                                changeApproveMode = which;
                                textShen.setText(judgePublishApproveJoinModeMode(2, changeApproveMode + ""));

                                break;

                            case 3:
                                changeJoinMode = which;
                                textApply.setText(judgePublishApproveJoinModeMode(3, changeJoinMode + ""));
                                break;

                        }
                        break;
                }
                cheakStr();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each editor and picker is started with its own request code so onActivityResult can tell
        // the replies apart; the intro editor uses 111 and the city picker 1.
        switch (v.getId()) {
            case R.id.goToIntroduce:
                WrtringInActivity.start(context, textIntroduce11.getText().toString().trim(), 4, 111);
                break;
            case R.id.goToSetName:
                WrtringInActivity.start(context, textHost.getText().toString().trim(), 5, CommentKey.INTENT_PASS_NAME_SET_CODE);
                break;
            case R.id.goToType:
                // The life-service launch opens the category picker without a city.
                if (!isListServiece) {
                    CommunityTableActivity.start2(context,
                            changeSort,
                            cityName, cityId, CommentKey.INTENT_PASS_TABLE_CODE);
                } else {
                    CommunityTableActivity.start3(context,
                            changeSort, CommentKey.INTENT_PASS_TABLE_CODE);
                }
                break;
            case R.id.goToBute:
                // dialogType must be set before show, because the listener reads it when an item
                // is picked.
                dialogType = 1;
                bottomMenuDialog.setMenus(stringPublish);
                bottomMenuDialog.show();
                break;
            case R.id.goToShen:
                dialogType = 2;
                bottomMenuDialog.setMenus(stringApprove);
                bottomMenuDialog.show();
                break;
            case R.id.goToApply:
                dialogType = 3;
                bottomMenuDialog.setMenus(stringJoin);
                bottomMenuDialog.show();
                break;
            case R.id.ivHead:
                // Head crops use type 1 and background crops type 2; both go through the storage
                // permission check before the gallery.
                requestPermission(CommentKey.REQUESTCODE_HEAD_CUT, 1);
                break;
            case R.id.ivBg:
            case R.id.ivBg02:
                requestPermission(CommentKey.REQUESTCODE_BG_CUT, 2);
                break;
            case R.id.ll_address:
                ChoiceCityActivity.start2(SetManageActivity.this, 1);
                break;
        }
    }


    /**
     * Shows the single-pick gallery; when it is dismissed with a selection, the first path goes to
     * the crop screen with the same request code, so the cropped bitmap returns to
     * onActivityResult under REQUESTCODE_HEAD_CUT or REQUESTCODE_BG_CUT. Dismissing with nothing
     * selected does nothing.
     */
    private void goGallery(final int requestCode, final int type) {
        final GalleryPopFragment gallery = GalleryPopFragment.newInstance(false);
        gallery.show(context.getSupportFragmentManager(), null);

        gallery.setOnDismissCallback(new Runnable() {
            @Override
            public void run() {
                LArrayList<String> str = gallery.getSelectList();

                if (!Tool.isEmptyList(str)) {

                    CutPhotoActivity.start(context, str.get(0), requestCode, type);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop cases do not look at resultCode; they only act when the reply carries a
        // "bitmap" byte-array extra.
        switch (requestCode) {
            case CommentKey.REQUESTCODE_BG_CUT:
                // The background file is recreated only when it already exists and a new bitmap
                // arrived.
                cutFileBg = new File(getExternalFilesDir("temp"), Tool.md5(accId + "113") + ".jpg");
                try {
                    if (cutFileBg.exists() && data != null && data.hasExtra("bitmap")) {
                        cutFileBg.delete();
                        cutFileBg.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null && data.hasExtra("bitmap")) {
                    byte[] b = data.getByteArrayExtra("bitmap");
                    final Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
                    if (mark.equals("TopicCreate") || mark.equals("TopicManage")) {
                        mIvBg02.setImageBitmap(bm);
                        mBgText02.setVisibility(View.GONE);
                    } else {
                        ivBg.setImageBitmap(bm);
                        bgText.setVisibility(View.GONE);
                    }
                    // The decoded bitmap is written to the temp file, and that path is stored for
                    // create (background) and update (newBg).
                    Tool.bitmapToFile(bm, cutFileBg);
                    background = cutFileBg.getPath();
                    newBg = cutFileBg.getPath();
                    hadChangeBg = true;
                    // In manage modes any new image counts as a change at once, without going
                    // through cheakStr.
                    if (TextUtils.equals(mark, "CircleManage") || TextUtils.equals(mark, "TopicManage")) {
                        tv_right.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                        hadChageData = true;
                    }
                }
                break;

            case CommentKey.REQUESTCODE_HEAD_CUT:
                cutFileHead = new File(getExternalFilesDir("temp"), Tool.md5(accId + "114") + ".jpg");
                try {
                    // The head file is recreated whenever it exists, even if no bitmap came back.
                    if (cutFileHead.exists()) {
                        cutFileHead.delete();
                        cutFileHead.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data != null && data.hasExtra("bitmap")) {
                    byte[] b = data.getByteArrayExtra("bitmap");
                    Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
                    ivHead.setImageBitmap(bm);
                    Tool.bitmapToFile(bm, cutFileHead);
                    icon = cutFileHead.getPath();
                    newIcon = cutFileHead.getPath();
                    hadChangeBg = true;
                    if (TextUtils.equals(mark, "CircleManage") || TextUtils.equals(mark, "TopicManage")) {
                        tv_right.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                        hadChageData = true;
                    }
                    // changeColor is called here because an icon is required for creating a
                    // circle.
                    changeColor();
                }
                break;

            case 1:
                // The city picker replies with result code 11 and the city name and id.
                if (resultCode == 11) {
                    if (data != null) {
                        final String newCityName = data.getStringExtra("cityName");
                        final String newCityId = data.getStringExtra("cityId");
                        if (name != null && !TextUtils.isEmpty(name)) {
                            // cheakExist sets parentType and calls back at once with -1, which
                            // takes the branch that applies the new city.
                            cheakExist(name, newCityName, newCityId, new AdapterListener() {
                                @Override
                                public void onclickItem(int position) {
                                    if (position == 1) {
                                        if (parentType.equals("topic")) {
                                            toast(newCityName + "下，话题 " + name + " 已经存在了");
                                        } else {
                                            toast(newCityName + "下，圈子 " + name + " 已经存在了");
                                        }
                                    } else {
                                        // A different city clears the category, since one was
                                        // chosen for the old city; clearing textType also fires
                                        // the text watcher and so changeColor.
                                        if (!TextUtils.equals(newCityName, cityName)) {
                                            cityName = newCityName;
                                            cityId = newCityId;
                                            sort = "";
                                            textType.setText(sort);
                                            changeSort = "";
                                            cityname.setText(cityName);
                                            return;
                                        }
                                    }
                                }
                            });
                        } else {
                            if (!TextUtils.equals(newCityName, cityName)) {
                                cityName = newCityName;
                                cityId = newCityId;
                                sort = "";
                                textType.setText(sort);
                                changeSort = "";
                                cityname.setText(cityName);
                            }
                            return;
                        }
                    }
                }
                break;

            // A returned category becomes changeSort, and cheakStr rechecks for changes.
            case CommentKey.INTENT_PASS_TABLE_CODE:
                if (data != null) {
                    changeSort = data.getStringExtra("sort");
                    textType.setText(changeSort);
                    cheakStr();
                }
                break;
            case 111:
                if (data != null) {
                    // The intro editor returns its text under the same extra key as the name
                    // editor.
                    changeIntro = data.getStringExtra("intent_pass_community_nick_key");
                    textIntroduce11.setText(changeIntro);
                    cheakStr();
                }
                break;
            case CommentKey.INTENT_PASS_NAME_SET_CODE:
                if (data != null) {
                    final String newName = data.getStringExtra("intent_pass_community_nick_key");
                    // 新名称经 cheakExist 回调后再更新
                    cheakExist(newName, cityName, cityId, new AdapterListener() {
                        @Override
                        public void onclickItem(int position) {
                            if (position == 1) {
                                if (parentType.equals("topic")) {
                                    toast(cityName + "下，话题 " + newName + " 已经存在了");
                                } else {
                                    toast(cityName + "下，圈子 " + newName + " 已经存在了");
                                }
                            } else {
                                name = newName;
                                changeName = name;
                                textHost.setText(name);
                                cheakStr();
                            }
                        }
                    });

                }
                break;
        }
    }

    /**
     * False as soon as any argument is null or empty; no arguments gives true. Example:
     * cheakString("a", "") returns false.
     */
    private boolean cheakString(String... strs) {
        for (String s : strs) {
            if (s == null || TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按页面类型设置 parentType，并以 -1（不存在）回调。
     *
     * @param listener
     */
    private void cheakExist(String name, String cityname, String cityid, AdapterListener listener) {
        if (mark.equals("CircleCreate") || mark.equals("CircleManage")) {
            parentType = "circle";
        } else if (mark.equals("TopicCreate") || mark.equals("TopicManage")) {
            parentType = "topic";
        }
        listener.onclickItem(-1);
    }

    /**
     * Acts only in manage modes: any differing field, a picked mode unlike the original, or any
     * crop makes hadChageData true and the button blue. Example: oldSort "A", changeSort "A",
     * publishMode 0 and changePublishMode 1 gives true; picking 0 again gives false unless an
     * image was cropped.
     */
    private void cheakStr() {
        if (TextUtils.equals(mark, "CircleManage") || TextUtils.equals(mark, "TopicManage")) {
            hadChageData = (hadChangeBg || !TextUtils.equals(oldName, changeName) || !TextUtils.equals(oldSort, changeSort)
                    || !TextUtils.equals(oldIstor, changeIntro)
                    || (changePublishMode != -1 && changePublishMode != publishMode)
                    || (changeApproveMode != -1 && changeApproveMode != approveMode)
                    || (changeJoinMode != -1 && changeJoinMode != joinMode));
            if (hadChageData) {
                tv_right.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
            } else {
                tv_right.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
            }
        }
    }

    /**
     * 动态申请权限
     */
    public void requestPermission(int requestCode, int type) {
        // The pending values are stored first, because a granted request resumes later through
        // onPermissionsGranted.
        pendingRequestCode = requestCode;
        pendingType = type;
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            DLog.log("*****有权限啦啦啦******");
            goGallery(requestCode, type);
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需要获取您的相册使用权限",
                    OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
        // Only the storage request started by requestPermission resumes the gallery.
        if (requestCode == OPEN_CAMERA) {
            goGallery(pendingRequestCode, pendingType);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DLog.log("权限已申请---" + i);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                    DLog.log("选了不再询问---" + i);
                }
            }
        }
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied; the loop before it only logs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Holds the activity through a WeakReference so the delayed handler message does not keep it
     * alive. It closes the wait dialog, re-enables the button, returns result 101 to the caller of
     * startTopAndCircleManage and finishes.
     */
    private static class MyRunnable implements Runnable {
        private WeakReference<SetManageActivity> mActivity;

        public MyRunnable(SetManageActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            SetManageActivity activity = mActivity.get();
            activity.dismissWaitDialog();
            activity.canClick = true;
            ToastUtil.show("设置成功");
            activity.setResult(101, new Intent());
            activity.finish();
        }
    }

    /**
     * Forwards every text change to changeColor through a WeakReference to the activity.
     */
    private static class MyTextWatcher extends MyAfterTextWatcher {

        private WeakReference<SetManageActivity> mActivity;

        public MyTextWatcher(SetManageActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void myAfterTextChanged(Editable s) {
            mActivity.get().changeColor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The create-page analytics event fires once per instance; manage modes send nothing but
        // still set hasUm.
        if(!hasUm){
            if (TextUtils.equals(mark, "TopicCreate")) {
                Um.get().eve_topicCreate(context);
            } else if (TextUtils.equals(mark, "CircleCreate")) {
                Um.get().eve_circleCreate(context);
            }

            hasUm = true;
        }
    }

    /**
     * whatJudge picks the array (1 publish, 2 approve, 3 join), and mode is parsed as the index
     * into it; for example (2, "1") gives "审核后发布". Any other whatJudge returns "".
     */
    private String judgePublishApproveJoinModeMode(int whatJudge, String mode) {
        String Mode = "";
        int fuck = Integer.parseInt(mode);
        switch (whatJudge) {
            case 1:
                Mode = stringPublish[fuck];
                break;
            case 2:
                Mode = stringApprove[fuck];
                break;
            case 3:
                Mode = stringJoin[fuck];

                break;
        }
        return Mode;
    }



}
