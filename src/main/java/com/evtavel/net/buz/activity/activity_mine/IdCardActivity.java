/*
 * Runs the real-name verification form for first-time submission and for later edits: name, ID
 * number, gender, three photos and a horizontal list of communities. On creation an optional
 * community passed as JSON is preselected, and if the agent state is not "0" the stored record is
 * fetched and prefilled. Every edit re-runs submitEnable, which decides whether the submit button
 * is active. Photo taps first pass a storage-permission check, then open the gallery, and the
 * portrait also goes through a crop screen. submit validates the form, builds a RequestParam of
 * only what changed and hands it to CertificationReleaseUtils, with or without image upload.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.CutPhotoActivity;
import com.evtavel.net.buz.activity.activity_house.RvLayout;
import com.evtavel.net.buz.adapter.IdCardCommunityAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.AgentBean;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OkClientVerify;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.gallery.LArrayList;
import com.evtavel.net.buz.util.CertificationReleaseUtils;
import com.evtavel.net.buz.util.CheckPath;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 实名认证and更新
 */
public class IdCardActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * REQUEST_IMG1 and REQUEST_IMG2 only mark which slot a single-pick gallery result fills.
     * REQUEST_IMG3 is also passed to CutPhotoActivity and matched again in onActivityResult.
     */
    private final int REQUEST_IMG1 = 123;
    private final int REQUEST_IMG2 = 321;
    private final int REQUEST_IMG3 = 231;
    private static final int OPEN_CAMERA = 100;
    private TextView idCheckBtn, nanTv, nvTv;
    private RvLayout rvlayout;
    private RecyclerView rlistView;
    private ImageView imagea, imageb, yourselfIv;
    private View body;

    /**
     * Cropped portrait decoded in onActivityResult; recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * imgPath1 is the ID front, imgPath2 the second card photo and imgPath3 the portrait. They
     * stay empty until picked, and in update mode submit fills empty ones with stored URLs, so a
     * value without "http" marks a newly chosen local file.
     */
    private String imgPath1, imgPath2, imgPath3;
    private GalleryPopFragment gallery;
    /**
     * Agent state from Tool.getAgentState; "0" selects the first-time flow.
     */
    private String verify;
    /**
     * Stored record, assigned only when getVerifyInfoOk succeeds; the update branches of submit,
     * submitEnable and cheackParamSame read its fields.
     */
    private AgentBean mAgentBean;
    /**
     * Slot the user last tapped, kept in a field so the post-permission retry and the single-pick
     * gallery callback know which image it belongs to.
     */
    private int requestCode;
    private IdCardCommunityAdapter mIdCardCommunityAdapter;

    /**
     * "1" is 男, "0" is 女 and "-1" is unset; submit turns "-1" into "1" before sending.
     */
    private String genderValue = "-1";
    /**
     * Reused buffer holding the single-pick gallery selection.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Becomes true only when the community picker returns with result code 1011; it gates whether
     * join and quit ids are sent.
     */
    public boolean isCommunityChanged = false;//是否修改过小区
    /**
     * Defaults to the app's current city and is replaced by the stored city in update mode; it is
     * sent as "city" only on first submission.
     */
    private String cityName = Tool.getCityName();
    private boolean isUpdate;
    /**
     * Target file for the cropped portrait under the app's external "temp" directory.
     */
    private File mCutFileBg;
    /**
     * Both lists are handed to IdCardCommunityActivity and replaced wholesale by its result;
     * setIds turns them into comma-joined id strings.
     */
    private List<CommunityBean> aData = new ArrayList<>();//用户选择小区和传递过来的小区
    private List<CommunityBean> qData = new ArrayList<>();//用户放弃的小区
    /**
     * Re-evaluates the submit button after every change to the name or ID number field.
     */
    private MyAfterTextWatcher tw = new MyAfterTextWatcher() {
        @Override
        public void myAfterTextChanged(Editable s) {
            submitEnable();
        }
    };

    /**
     * Self reference for the anonymous callbacks, which cannot use a bare this for the activity.
     */
    private IdCardActivity mActivity;
    private EditText nameEt;
    private EditText numberEt;


    /**
     * Opens the screen through the inherited two-argument start helper, without the communityBean
     * extra that the other overload adds.
     */
    public static void start(BaseActivity context) {
        start(context, IdCardActivity.class);
    }

    /**
     * Carries the community as a fastjson string under "communityBean". A non-Activity context
     * needs FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity from it outside a
     * new task.
     */
    public static void start(Context context, CommunityBean cb) {
        Intent intent = new Intent(context, IdCardActivity.class);
        intent.putExtra("communityBean", JSON.toJSONString(cb));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_id_check);
        mActivity = this;
        Um.get().eve_guWenRenZheng(this);
        Intent intent = getIntent();
        // The preselected community goes into aData before initView so the adapter shows it at
        // once; it is tagged with memState 20.
        if (intent.hasExtra("communityBean")) {
            String json = intent.getStringExtra("communityBean");
            if (!TextUtils.isEmpty(json)) {
                CommunityBean communityBean = JSON.parseObject(json, CommunityBean.class);
                communityBean.memState = 20;
                aData.add(communityBean);
            }
        }
        // Views are found before listeners are attached, and initData runs last because it may
        // start a network load that fills those views.
        initView();
        initListence();
        initData();
    }

    private void initView() {
        initChangeHolder();
        body = findViewById(R.id.dataView);
        nameEt = (EditText) findViewById(R.id.personal_udppwd_name);
        numberEt = (EditText) findViewById(R.id.personal_udppwd_cpwdId);
        imagea = (ImageView) findViewById(R.id.cust_afpke_imgzId);
        imageb = (ImageView) findViewById(R.id.cust_afpke_imgfId);
        //让RecycleView支持横向滑动
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlistView = (RecyclerView) findViewById(R.id.house_communitylv);
        rlistView.setLayoutManager(manager);
        mIdCardCommunityAdapter = new IdCardCommunityAdapter();
        rlistView.setAdapter(mIdCardCommunityAdapter);
        mIdCardCommunityAdapter.setDatas(aData);
        rvlayout = (RvLayout) findViewById(R.id.house_idcomm);
        nanTv = (TextView) findViewById(R.id.nan_tv);
        nvTv = (TextView) findViewById(R.id.nv_tv);
        yourselfIv = (ImageView) findViewById(R.id.yourself_iv);
        nameEt.addTextChangedListener(tw);
        numberEt.addTextChangedListener(tw);
        idCheckBtn = (TextView) findViewById(R.id.Id_Check_btn);
        // The form starts as "1" until initParam replaces it with the stored gender.
        genderValue = "1";
    }

    private void initListence() {
        idCheckBtn.setOnClickListener(this);
        findViewById(R.id.house_idcard).setOnClickListener(this);
        rvlayout.setOnClickListener(this);
        nanTv.setOnClickListener(this);
        nvTv.setOnClickListener(this);
        imagea.setOnClickListener(this);
        imageb.setOnClickListener(this);
        yourselfIv.setOnClickListener(this);
    }

    private void initData() {
        verify = Tool.getAgentState();
        // Unverified agents get a blank form; otherwise the loading view is shown and the stored
        // record is fetched.
        if (verify.equals("0")) {//没认证过
            isUpdate = false;
        } else {//认证过
            getChangeHolder().showLoadingView();
            isUpdate = true;
            getVerifyInfoOk();
        }
    }

    public void getVerifyInfoOk() {
        // On success the data view replaces the loading view and the form is prefilled. Either
        // error path shows the error view, whose refresh calls onErrorViewRefresh and retries.
        OkClientVerify.getVerifyInfoOk(new Client.RequestCallback<AgentBean>() {
            @Override
            public void onSuccess(AgentBean agentBean) throws JSONException {
                getChangeHolder().showDataView(body);
                // mAgentBean is assigned before initParam because initParam, and the submitEnable
                // it triggers, read its fields.
                mAgentBean = agentBean;
                if (TextUtils.equals(mAgentBean.gender, "-1")) {
                    mAgentBean.gender = "-1";
                }
                initParam(agentBean);
            }

            @Override
            public void onStateError(int stateCode, String message) {
                toast(Tool.isEmptyStr(message) ? "" : message);
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int exceptionCode) {
                toast(Tool.ERROR_STE);
                getChangeHolder().showErrorView();
            }
        });
    }

    private void initParam(AgentBean agentBean) {
        cityName = agentBean.getCity();
        UITool.setName(nameEt, mAgentBean.realName);
        genderValue = mAgentBean.gender;
        selectGender();

        //小区列表
        List<CommunityBean> serverCommunity = mAgentBean.serverCommunity;
        // Stored communities are appended after any community passed in, e.g. intent community A
        // plus stored [B, C] gives aData [A, B, C].
        if (!Tool.isEmptyList(serverCommunity)) {
            aData.addAll(serverCommunity);
        }
        mIdCardCommunityAdapter.setDatas(aData);

        // Each image view loads its stored URL only when one exists; otherwise its layout
        // placeholder stays.
        if (!Tool.isEmptyStr(agentBean.getPhoto()))
            GlideUtils.loadImageViewLoding(mBaseActivity, agentBean.getPhoto(), yourselfIv, R.mipmap.chuanzhaopain, R.mipmap.chuanzhaopain);
        if (!Tool.isEmptyStr(agentBean.getIdCard_pic1()))
            GlideUtils.loadImageViewLoding(mBaseActivity, agentBean.getIdCard_pic1(), imagea, R.mipmap.add_pic, R.mipmap.add_pic);
        if (!Tool.isEmptyStr(agentBean.getIdCard_pic2()))
            GlideUtils.loadImageViewLoding(mBaseActivity, agentBean.getIdCard_pic2(), imageb, R.mipmap.add_pic, R.mipmap.add_pic);

        UITool.setName(numberEt, mAgentBean.idCard);

        // After prefill nothing has been edited yet, so the button is forced inactive; the next
        // edit re-enables it through submitEnable.
        submitEnable();
        idCheckBtn.setBackgroundResource(R.drawable.button_wg_normal);
        idCheckBtn.setClickable(false);
        idCheckBtn.setEnabled(false);
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        getVerifyInfoOk();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both views open the community picker with request 101; onActivityResult accepts its
            // answer only with result code 1011.
            case R.id.house_idcard://去选择实名认证信息
            case R.id.house_idcomm://选择小区
                IdCardCommunityActivity.start(mBaseActivity, aData, qData, 101);
                break;
            case R.id.yourself_iv://自己的图片
                // requestCode is stored before the permission check so the retry after a grant
                // resumes the same slot.
                requestCode = REQUEST_IMG3;
                requestPermission(requestCode);
                break;
            case R.id.cust_afpke_imgzId://身份证正面
                requestCode = REQUEST_IMG1;
                requestPermission(requestCode);
                break;
            case R.id.cust_afpke_imgfId://名片
                requestCode = REQUEST_IMG2;
                requestPermission(requestCode);
                break;
            case R.id.Id_Check_btn:
                // Edits to an existing record need confirmation in a dialog; a first submission
                // goes straight through.
                if (isUpdate) {
                    UITool.showDialogTwoButton(this, "是否确认修改？", new Runnable() {
                        @Override
                        public void run() {
                            submit();
                        }
                    });
                } else {
                    submit();
                }
                break;
            case R.id.nan_tv://男
                genderValue = "1";
                selectGender();
                break;
            case R.id.nv_tv://女
                genderValue = "0";
                selectGender();
                break;
        }
    }

    /**
     * @param type 裁剪类型
     */
    private void goGallery(final int requestCode, final int type) {
        final GalleryPopFragment gallery = GalleryPopFragment.newInstance(false);
        gallery.show(mActivity.getSupportFragmentManager(), null);
        gallery.setOnDismissCallback(new Runnable() {
            public void run() {
                LArrayList mSelectList = gallery.getSelectList();
                if (!Tool.isEmptyList(mSelectList)) {
                    CutPhotoActivity.start(mActivity, mSelectList.get(0), requestCode, type);
                }
            }
        });
    }

    /**
     * 提交信息
     */
    private void submit() {

        if (genderValue.equals("-1")) {
            genderValue = "1";
        }
        Map<String, String> map = new HashMap<>();
        final String name = nameEt.getText().toString().trim();//真实姓名

        String number = numberEt.getText().toString().trim();//身份证号

        // Slots the user did not change are filled with the stored URLs, so the completeness check
        // passes and unchanged images go out as remote addresses.
        if (isUpdate) {
            imgPath1 = Tool.isEmptyStr(imgPath1) ? mAgentBean.idCard_pic1 : imgPath1;
            imgPath2 = Tool.isEmptyStr(imgPath2) ? mAgentBean.idCard_pic2 : imgPath2;
            imgPath3 = Tool.isEmptyStr(imgPath3) ? mAgentBean.photo : imgPath3;
        }
        // Keys are the labels shown in the "请填写" toast. Because HashMap order is unspecified, the
        // label named when several fields are empty is not fixed.
        map.put("姓名", name);
        map.put("身份证号", number);
        map.put("证件照", imgPath3);
        map.put("身份证正面照", imgPath1);
        map.put("名片照", imgPath2);
        //检查是否填写完成
        for (Map.Entry<String, String> ent : map.entrySet()) {
            if (Tool.isEmpty(ent.getValue())) {
                toast("请填写 " + ent.getKey());
                map.clear();
                return;
            }
        }
        // When the ID number ends in "X", every "X" in it becomes lowercase before validation,
        // e.g. "…002X" becomes "…002x".
        if (!Tool.isEmptyStr(number) && number.substring(number.length() - 1, number.length()).equals("X")) {
            number = number.replace("X", "x");
        }

        try {
            if (!CheckPath.IDCardValidate(number)) {
                toast("您输入的身份证号错误");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final RequestParam param = new RequestParam();
        if (isUpdate) {//修改
            // Same order as cheackParamSame builds the stored values (gender, name, ID, portrait,
            // front, card), so the two lists compare index by index.
            List<String> paramValues = new ArrayList<>();
            paramValues.add(genderValue);
            paramValues.add(name);
            paramValues.add(number);
            paramValues.add(imgPath3);
            paramValues.add(imgPath1);
            paramValues.add(imgPath2);
            //检查是否做过修改
            boolean changeSame = cheackParamSame(paramValues);
            // All six values match the stored record here, so only the community join and quit ids
            // go out, with the account id, through the info-only release.
            if (!changeSame) {
                boolean isChangeCommunity = isCommunityChanged && isCommunityChanged;
                if (isChangeCommunity) {
                    String joinCommIds = setIds(aData);//加入的
                    if (!TextUtils.isEmpty(joinCommIds)) {
                        param.add("joinCommunity", joinCommIds);
                    }
                    String qjoinCommunity = setIds(qData);//退出的
                    if (!TextUtils.isEmpty(qjoinCommunity)) {
                        param.add("quitCommunity", qjoinCommunity);
                    }
                }
                param.add("accId", UserInfoValue.getMyAccId());
                new CertificationReleaseUtils().releaseCertificationInfo(false, mActivity, param, upSuccessListece);
            } else {
                // Only the text fields that differ from the stored record are added, so unchanged
                // values are not resent.
                boolean trueNameChange = !TextUtils.equals(name, mAgentBean.realName);
                boolean genderChange = !TextUtils.equals(genderValue, mAgentBean.gender);
                boolean idcardChange = !TextUtils.equals(number, mAgentBean.idCard);
                if (trueNameChange) {
                    param.add("realName", name);
                }
                if (genderChange) {
                    param.add("gender", genderValue);
                }
                if (idcardChange) {
                    param.add("idCard", number);
                }
                if (isCommunityChanged) {
                    String joinCommIds = setIds(aData);//加入的
                    if (!TextUtils.isEmpty(joinCommIds)) {
                        param.add("joinCommunity", joinCommIds);
                    }
                    String qjoinCommunity = setIds(qData);//退出的
                    if (!TextUtils.isEmpty(qjoinCommunity)) {
                        param.add("quitCommunity", qjoinCommunity);
                    }
                }
                // The paths order (front, card, portrait) matches oldImgs. A path without "http"
                // is a new local file, and the stored URL it replaces is queued for deletion.
                List<String> paths = new ArrayList<>();
                paths.add(imgPath1);
                paths.add(imgPath2);
                paths.add(imgPath3);
                boolean[] isNewImgValue = {false, false, false};
                for (int i = 0; i < paths.size(); i++) {
                    if (!paths.get(i).contains("http"))
                        isNewImgValue[i] = true;
                }
                String[] oldImgs = {mAgentBean.idCard_pic1, mAgentBean.idCard_pic2, mAgentBean.photo};
                //delPics 需要删除的，需要删除的图片
                String delPics = "";
                // Example: only the portrait was replaced, so isNewImgValue is [false, false,
                // true], delPics becomes "<photo url>," and the trailing comma is trimmed before
                // it is sent as delImgUrl.
                for (int i = 0; i < isNewImgValue.length; i++) {
                    if (isNewImgValue[i]) {
                        delPics += oldImgs[i] + ",";
                    }
                }
                // With no image replaced, delPics stays empty and only text and community changes
                // are released; otherwise the image path list goes to the upload variant as well.
                if (TextUtils.isEmpty(delPics) || delPics.length() <= 1) {
                    new CertificationReleaseUtils().releaseCertificationInfo(true, mActivity, param, upSuccessListece);
                } else {
                    param.add("delImgUrl", delPics.substring(0, delPics.length() - 1));
                    new CertificationReleaseUtils().releaseCertificationImg(true, mActivity, param, paths, upSuccessListece);
                }

            }
        } else {
            // A first submission always sends name, gender, ID and city, and joinCommunity only if
            // the picker returned; all three image paths are passed to the upload release.
            param.add("realName", nameEt.getText().toString().trim());
            param.add("gender", genderValue);
            param.add("idCard", numberEt.getText().toString().trim());
            param.add("city", cityName);
            if (isCommunityChanged) {
                param.add("joinCommunity", setIds(aData));
            }
            List<String> paths = new ArrayList<>();
            paths.add(imgPath1);
            paths.add(imgPath2);
            paths.add(imgPath3);
            new CertificationReleaseUtils().releaseCertificationImg(true, mActivity, param, paths, upSuccessListece);
        }
    }

    /**
     * Returns true as soon as any of the six values differs from the stored record and false when
     * all match, e.g. a changed name differs at index 1 and gives true. Both lists hold six
     * entries, so the size check passes.
     */
    private boolean cheackParamSame(List<String> paramValues) {
        boolean changeSame = false;
        List<String> mList = new ArrayList<>();
        mList.add(mAgentBean.gender);
        mList.add(mAgentBean.realName);
        mList.add(mAgentBean.idCard);
        mList.add(mAgentBean.photo);
        mList.add(mAgentBean.idCard_pic1);
        mList.add(mAgentBean.idCard_pic2);
        boolean sizeSame = mList.size() == paramValues.size();
        if (sizeSame) {
            for (int i = 0, j = mList.size(); i < j; i++) {
                if (!TextUtils.equals(mList.get(i), paramValues.get(i))) {
                    changeSame = true;
                    break;
                }
            }
        }
        return changeSame;
    }

    private void selectGender() {
        // Only "1" highlights 男; "0" and "-1" both highlight 女. The check calls submitEnable
        // because a gender edit alone can enable an update.
        boolean isMan = TextUtils.equals(genderValue, "1");
        nanTv.setBackgroundResource(isMan ? R.drawable.bg_0097ff_10px : R.drawable.shape_gray_cr);
        nvTv.setBackgroundResource(isMan ? R.drawable.shape_gray_cr : R.drawable.bg_0097ff_10px);
        nanTv.setTextColor(ContextCompat.getColor(IdCardActivity.this, isMan ? R.color.white_ffffff : R.color.gray_8b8b8b));
        nvTv.setTextColor(ContextCompat.getColor(IdCardActivity.this, isMan ? R.color.gray_8b8b8b : R.color.white_ffffff));
        submitEnable();
    }

    /**
     * 打开相册
     */
    private void goGallery() {
        gallery = GalleryPopFragment.newInstance(true);
        gallery.setMaxCount(1);//最多选择一张
        gallery.show(getSupportFragmentManager(), null);
        gallery.setOnDismissCallback(new Runnable() {
            public void run() {
                LArrayList mSelectList = gallery.getSelectList();
                list.clear();
                list.addAll(mSelectList);
                if (requestCode == REQUEST_IMG1) {//照片1
                    if (!Tool.isEmptyList(list)) {
                        imgPath1 = list.get(0);
                        GlideUtils.glideIcon(mBaseActivity, "file://" + list.get(0), imagea);
                    }
                } else if (requestCode == REQUEST_IMG2) {//照片2
                    if (!Tool.isEmptyList(list)) {
                        imgPath2 = list.get(0);
                        GlideUtils.glideIcon(mBaseActivity, "file://" + list.get(0), imageb);
                    }
                }
                submitEnable();
            }
        });
    }

    /**
     * Result listener passed to every CertificationReleaseUtils call. When it reports position 1,
     * the current aData replaces what is saved locally under the account id plus
     * "saveLocApplayCommunity".
     */
    private AdapterListener upSuccessListece = new AdapterListener() {
        @Override
        public void onclickItem(int pos) {
            if (pos == 1) {
                LocalValue.deleteSingleString(UserInfoValue.getMyAccId() + "saveLocApplayCommunity");
                LocalValue.saveSingleObject(UserInfoValue.getMyAccId() + "saveLocApplayCommunity", aData);
            }
        }
    };

    private void submitEnable() {
        // Name and ID number must both be non-empty before any other rule applies.
        String name = nameEt.getText().toString().trim();
        String number = numberEt.getText().toString().trim();
        String[] strings = {name, number};
        boolean canSubmit = true;
        for (String s : strings) {
            if (ToastUtil.isEmpty(s)) {
                canSubmit = false;
                break;
            }
        }

        if (canSubmit) {
            // A first submission also needs all three image paths.
            if (!isUpdate) {
                String[] ss = {imgPath1, imgPath2, imgPath3};
                for (String s : ss) {
                    if (ToastUtil.isEmpty(s)) {
                        canSubmit = false;
                        break;
                    }
                }
            } else {
                // An update needs at least one real change: a text or gender difference, a
                // community edit or a newly picked image. Each image slot must also hold either a
                // new path or a stored URL; e.g. changing only gender enables the button as long
                // as all three stored images exist.
                List<Boolean> edit = new ArrayList<>();
                boolean isFieldChanged = !TextUtils.equals(mAgentBean.gender, genderValue) ||
                        !TextUtils.equals(mAgentBean.realName, name) ||
                        !TextUtils.equals(mAgentBean.idCard, number);
                edit.add(isFieldChanged);
                edit.add(isCommunityChanged);
                edit.add(!TextUtils.isEmpty(imgPath1));
                edit.add(!TextUtils.isEmpty(imgPath2));
                edit.add(!TextUtils.isEmpty(imgPath3));

                canSubmit = edit.contains(true);

                if (!(canSubmit
                        && (!TextUtils.isEmpty(imgPath1) || !TextUtils.isEmpty(mAgentBean.idCard_pic1))
                        && (!TextUtils.isEmpty(imgPath2) || !TextUtils.isEmpty(mAgentBean.idCard_pic2))
                        && (!TextUtils.isEmpty(imgPath3) || !TextUtils.isEmpty(mAgentBean.photo)))) {
                    canSubmit = false;
                }
            }
        }
        if (canSubmit) {
            idCheckBtn.setBackgroundResource(R.drawable.button_wb_select);
            idCheckBtn.setClickable(true);
            idCheckBtn.setEnabled(true);
        } else {
            idCheckBtn.setBackgroundResource(R.drawable.button_wg_normal);
            idCheckBtn.setClickable(false);
            idCheckBtn.setEnabled(false);
        }
    }

    /**
     * 处理返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMG3) {//从裁剪界面返回图片
            // A file name hashed from the account id and the current time gives each crop its own
            // file, so an old file is rarely overwritten.
            mCutFileBg = new File(getExternalFilesDir("temp"), Tool.md5(UserInfoValue.getMyAccId() + System.currentTimeMillis()) + ".jpg");
            try {
                if (mCutFileBg.exists()) {
                    //如果存在就先删除再创建
                    mCutFileBg.delete();
                    mCutFileBg.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The crop screen returns the image as a byte array under "bitmap". It is decoded,
            // previewed, written to mCutFileBg, and that path becomes imgPath3.
            if (data != null && data.hasExtra("bitmap")) {
                byte[] p = data.getByteArrayExtra("bitmap");
                mBitmap = BitmapFactory.decodeByteArray(p, 0, p.length);
                yourselfIv.setImageBitmap(mBitmap);
                Tool.bitmapToFile(mBitmap, mCutFileBg);
                imgPath3 = mCutFileBg.getAbsolutePath();
                submitEnable();
            }
        } else if (requestCode == 101 && resultCode == 1011) {
            //从选择过的小区返回小区是可变的
            String addcomms = data.getStringExtra("addcommunity");
            String ducomms = data.getStringExtra("quitcommunity");
            qData.clear();
            aData.clear();
            if (!TextUtils.isEmpty(addcomms)) {
                List<CommunityBean> communityBeans = JSON.parseArray(addcomms, CommunityBean.class);
                aData.addAll(communityBeans);
            }
            if (!TextUtils.isEmpty(ducomms)) {
                List<CommunityBean> qcommunityBeans = JSON.parseArray(ducomms, CommunityBean.class);
                qData.addAll(qcommunityBeans);
            }
            mIdCardCommunityAdapter.setDatas(aData);
            isCommunityChanged = true;
            submitEnable();
        }
    }

    /**
     * Joins the ids with commas and drops the trailing one, e.g. ids 5 and 9 give "5,9"; an empty
     * list gives "".
     */
    private String setIds(List<CommunityBean> cimList) {
        StringBuilder sb = null;
        if (!Tool.isEmptyList(cimList)) {
            sb = new StringBuilder();
            for (int i = 0; i < cimList.size(); i++) {
                sb.append(cimList.get(i).id + ",");
            }
        }
        if (sb != null) {
            String str = sb.toString();
            return str.substring(0, str.length() - 1);
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the file at imgPath3 so temp crops do not pile up, then frees the bitmap's
        // memory.
        if (!TextUtils.isEmpty(imgPath3)) {
            File file = new File(imgPath3);
            file.delete();
        }

        if (mBitmap != null) {
            mBitmap.recycle();
        }

    }


    //=======================权限授权

    /**
     * 授予权限在这个方法执行
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    private void onOpenCameraGranted() {
        requestPermission(requestCode);
    }

    /**
     * Needs only WRITE_EXTERNAL_STORAGE. The portrait goes to the cropping gallery with type 3 and
     * the other slots to the single-pick gallery; without the permission the system prompt is
     * shown with the album rationale text.
     */
    public void requestPermission(int requestCode) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            DLog.log("*****有权限啦啦啦******");
            if (requestCode == REQUEST_IMG3) {//自己的图片需要裁剪
                goGallery(requestCode, 3);
            } else {
                goGallery();
            }
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(mActivity, "需要获取您的相册使用权限", OPEN_CAMERA, perms);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; the resumed action comes from the @AfterPermissionGranted method.
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");


    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop only logs per permission; the forward to EasyPermissions below is what fires
        // the callbacks and the annotated method.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
