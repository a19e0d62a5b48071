/*
 * Collects two document photos, an identity card and a premises certificate, and returns their
 * paths to the caller. The type extra picks the layout. Some types host two
 * ProvePremisesPermitFragment tabs for personal and institutional ownership. The others show this
 * activity's own two image slots. In the slot layout, a tap on a slot records the target in
 * isCardType, checks storage permission and opens a bottom menu offering camera or gallery. Both
 * routes fill cardPath or permitPath and refresh the preview and the next button, which returns
 * both paths with RESULT_OK only when neither is empty.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.ProvePremisesPermitFragment;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.gallery.LArrayList;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own click listener and EasyPermissions callback; the fields below carry selection
 * state between the menu, picker, camera and result steps.
 */
public class ProvePremisesPermitActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private TabSwitchView tabSwitchView;

    private ImageView ivCard, ivPermit;

    private View tvButton;

    /**
     * Folder for camera output, set by initData only in the slot layout; the camera callback
     * creates its target files inside it.
     */
    private File cameFiles;

    private String cardPath, permitPath, busnPath;

    private String isCardType = "1";// 是哪个证件 身份证：1    房屋证件：2

    /**
     * Target files handed to the camera app. Their absolute paths are saved in onSaveInstanceState
     * because the activity can be recreated while the camera is open, and onActivityResult reads
     * them afterwards.
     */
    private File cardCameFile, permitCameFile;

    public static final int PPP_REQUESTCODE = 123;

    private static final int READ_PHONE_STATE = 100;

    public static final int REQUEST_CAME_PERMISSION = 124;

    public static final int GOTO_CAME = 125;

    /**
     * Mirrors whether both paths are set; only changeButtonColor updates it.
     */
    private boolean canClick = false;

    private Fragment[] frags;

    private BottomMenuDialog mBottomMenuDialog;

    private TextView tv_tishi;

    /**
     * Null paths become empty strings so the TextUtils.isEmpty checks here treat them as absent.
     * The result reaches the caller's onActivityResult under PPP_REQUESTCODE (123).
     */
    public static void start(BaseActivity BaseActivity, String cardPath, String permitPath,
                             String busnPath, String type, String housingownership) {
        Intent intent = new Intent(BaseActivity, ProvePremisesPermitActivity.class);
        intent.putExtra("cardUrlOrUri", cardPath == null ? "" : cardPath);
        intent.putExtra("permitUrlOrUri", permitPath == null ? "" : permitPath);
        intent.putExtra("businessUrlOrUri", busnPath == null ? "" : busnPath);
        intent.putExtra("type", type);
        intent.putExtra("housingownership", housingownership);
        BaseActivity.startActivityForResult(intent, PPP_REQUESTCODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        // Restores the slot choice and the camera target files saved in onSaveInstanceState; the
        // slot defaults to the card ("1").
        if (savedInstanceState != null) {
            isCardType = savedInstanceState.getString("isCardType", "1");
            String cardFile = savedInstanceState.getString("cardCameFile");
            String permitFile = savedInstanceState.getString("permitCameFile");
            if (cardFile != null) cardCameFile = new File(cardFile);
            if (permitFile != null) permitCameFile = new File(permitFile);
        }
        setContentView(R.layout.activity_prove_premises_permit);

        //获取type
        String  type = getIntent().getStringExtra("type");
        String housingownership = getIntent().getStringExtra("housingownership");
        DLog.log("housingownership========" + housingownership);
        tv_tishi = findViewById(R.id.tv_tishi);

        // Types 3001, 3022 and 3012 get the room hint text; every other type gets the generic
        // hint.
        if (type.equals("3001") || type.equals("3022") || type.equals("3012")  ) {
            tv_tishi.setText(R.string.prove_card_hint_room);
        }else {
            tv_tishi.setText(R.string.prove_card_hint);
        }


        // These four types switch to the tabbed fragment layout; all other types use the
        // activity's own two-slot layout.
        if (type.equals("2011") || type.equals("2012") || type.equals("1001") || type.equals("1002")) {

            findViewById(R.id.ll_fragment).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_activity).setVisibility(View.GONE);

            if (frags != null) return;

            tabSwitchView = findViewById(R.id.view_tab_switch);

            // Ownership "1" opens the institutional tab; empty, null, "0" or any other value opens
            // the personal tab at index 0.
            int index=0;
            if (TextUtils.isEmpty(housingownership) || housingownership.equals("0")){
                index = 0;
            }else if (housingownership.equals("1")){
                index=1;
            }

            tabSwitchView.setTitles(this, new String[]{"个人房屋所有权", "机构房屋所有权"},index);
            // Both fragments receive the incoming card and permit paths, but only the
            // institutional one gets busnPath; the personal one gets an empty string.
            frags = new Fragment[]{ProvePremisesPermitFragment.newInstance("0", cardPath, permitPath, ""),ProvePremisesPermitFragment.newInstance("1", cardPath, permitPath, busnPath)};
            showFragment(index, R.id.container_ll, frags);

            // Switching tabs only changes which of the two fragments built above is shown, so each
            // tab keeps its own state.
            tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {

                @Override
                public void onSwitch(int position) {
                    showFragment(position, R.id.container_ll, frags);
                }
            });

        } else {

            findViewById(R.id.ll_fragment).setVisibility(View.GONE);
            findViewById(R.id.ll_activity).setVisibility(View.VISIBLE);

            // Order matters: initView binds the button that changeButtonColor paints, and initData
            // prepares the camera folder before the dialog can start the camera.
            initView();
            initData();

            creatBottomDialog();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("isCardType", isCardType);
        // Only non-null camera files are stored, which matches the null checks on restore in
        // onCreate.
        if (cardCameFile != null) outState.putString("cardCameFile", cardCameFile.getAbsolutePath());
        if (permitCameFile != null) outState.putString("permitCameFile", permitCameFile.getAbsolutePath());
    }

    private void initIntent() {
        cardPath = getIntent().getStringExtra("cardUrlOrUri");
        permitPath = getIntent().getStringExtra("permitUrlOrUri");
        busnPath = getIntent().getStringExtra("businessUrlOrUri");
    }

    private void initData() {

        // Prefers the app-specific external image_disk folder and falls back to internal file
        // storage when getExternalFilesDir returns null.
        File f = getExternalFilesDir("/image_disk");

        if (f == null) {
            f = getFilesDir();
        }

        cameFiles = f;

        // Makes sure the folder exists before the camera app is asked to write into it.
        cameFiles.mkdirs();
    }

    private void creatBottomDialog() {

        // Builds the dialog only once. Option 0 goes through the camera permission, and any other
        // index opens the gallery picker.
        if (mBottomMenuDialog == null) {
            mBottomMenuDialog = new BottomMenuDialog(mBaseActivity, new String[]{"拍照", "上传照片"}, new BottomMenuDialog.OnBottomMenuSelectListener() {
                @Override
                public void onSelected(int id) {
                    if (id == 0) {
                        requestPermission2();
                    } else {
                        // The gallery starts from an empty selection and allows one image. On
                        // dismiss, the first selected path replaces the card or permit path
                        // according to isCardType.
                        final GalleryPopFragment gallery = GalleryPopFragment.newInstance(true, false);
                        gallery.show(mBaseActivity.getSupportFragmentManager(), null);
                        gallery.setSelectList(new ArrayList<String>());
                        gallery.setMaxCount(1);
                        gallery.setOnDismissCallback(new Runnable() {
                            @Override
                            public void run() {
                                LArrayList list = gallery.getSelectList();
                                // An empty selection leaves both paths unchanged, but the preview
                                // and button are still refreshed.
                                if (!Tool.isEmptyList(list)) if (isCardType.equals("1")) {
                                    cardPath = list.get(0);
                                } else {
                                    permitPath = list.get(0);
                                }
                                showFileToIv();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shows any paths passed in by the caller, with the card or house placeholder on load failure.
     * It then sets the button state, so a caller that already has both paths can return at once.
     */
    private void initView() {
        ivCard = findViewById(R.id.ivCard);
        ivPermit = findViewById(R.id.ivPermit);
        tvButton = findViewById(R.id.nextButton);

        ivCard.setOnClickListener(this);
        ivPermit.setOnClickListener(this);
        tvButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(cardPath)) {
            GlideUtils.loadImageViewError(mBaseActivity, cardPath, ivCard, R.mipmap.ic_idcard_front);
        }

        if (!TextUtils.isEmpty(permitPath)) {
            GlideUtils.loadImageViewError(mBaseActivity, permitPath, ivPermit, R.mipmap.ic_room);
        }

        changeButtonColor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each slot sets isCardType before the permission check, because the later gallery or
            // camera callback reads it to decide which path to fill.
            case R.id.ivCard:
                isCardType = "1";

                requestPermission();

                break;
            case R.id.ivPermit:
                isCardType = "2";
                requestPermission();
                break;
            case R.id.nextButton:
                // Blocked until both paths are set; the toast asks the user to upload the
                // documents.
                if (!canClick) {
                    toast("请上传相关证件");
                    return;
                }
                Intent intent = new Intent();
                // Only the card and permit paths are returned; busnPath is not put into the
                // result.
                intent.putExtra("cardUrlOrUri", cardPath);
                intent.putExtra("permitUrlOrUri", permitPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 请求相机权限
     */
    private void requestPermission2() {
        // Asks for CAMERA under REQUEST_CAME_PERMISSION (124), the code the annotated callback
        // below listens on.
        MPermission mp = MPermission.with(mBaseActivity);
        mp.setRequestCode(REQUEST_CAME_PERMISSION);
        mp.permissions(Manifest.permission.CAMERA);
        mp.request();
    }

    /**
     * Runs once the camera permission is granted. It creates a timestamp-named .png in cameFiles
     * for the current slot and has the capture app write there through EXTRA_OUTPUT. From API 24
     * the file is exposed through the app's FileProvider authority with a read grant, and older
     * versions pass a plain file URI.
     */
    @OnMPermissionGranted(REQUEST_CAME_PERMISSION)
    private void camearPermerCallBack() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri uri;

        if (isCardType.equals("1")) {
            cardCameFile = new File(cameFiles, System.currentTimeMillis() + ".png");

            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mBaseActivity, "com.evtavel.net.buz.fileprovider", cardCameFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else uri = Uri.fromFile(cardCameFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        } else {
            permitCameFile = new File(cameFiles, System.currentTimeMillis() + ".png");

            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(mBaseActivity, "com.evtavel.net.buz.fileprovider", permitCameFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else uri = Uri.fromFile(permitCameFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        startActivityForResult(intent, GOTO_CAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled capture keeps the previous path and image.
        switch (resultCode) {
            case RESULT_OK:

                switch (requestCode) {
                    case GOTO_CAME:

                        // The path comes from the target file created before launch, not from the
                        // returned intent, which carries no data when EXTRA_OUTPUT is used.
                        if (isCardType.equals("1")) {
                            cardPath = cardCameFile.getAbsolutePath();
                        } else {
                            permitPath = permitCameFile.getAbsolutePath();
                        }

                        showFileToIv();

                        break;

                    default:
                        break;
                }
        }
    }

    /**
     * Reloads only the slot named by isCardType, then re-evaluates the button.
     */
    private void showFileToIv() {
        if (isCardType.equals("1")) {
            GlideUtils.loadImageViewError(mBaseActivity, cardPath, ivCard, R.mipmap.ic_idcard_front);
        } else {
            GlideUtils.loadImageViewError(mBaseActivity, permitPath, ivPermit, R.mipmap.ic_room);
        }
        changeButtonColor();
    }

    /**
     * The button gets the blue background and canClick becomes true only when both paths are
     * non-empty; otherwise it gets the yellow background and stays blocked.
     */
    private void changeButtonColor() {

        if (!TextUtils.isEmpty(cardPath) && !TextUtils.isEmpty(permitPath)) {
            canClick = true;
            tvButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_blue_solid_cr));
        } else {
            tvButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow_fce796));
            canClick = false;
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE. If it is missing, the method requests it under code 100
     * (READ_PHONE_STATE); the AfterPermissionGranted annotation on that code lets EasyPermissions
     * run this method again after a grant, which then opens the menu.
     */
    @AfterPermissionGranted(READ_PHONE_STATE)
    public void requestPermission() {
        String[] strs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(mBaseActivity, strs)) {
            DLog.log("******没有权限******");

            EasyPermissions.requestPermissions(this, "需要获取您的相册使用权限", READ_PHONE_STATE, strs);
        } else {
            DLog.log("*****有权限啦啦啦******");
            mBottomMenuDialog.show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        DLog.log("*****有权限啦啦啦******" + "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        DLog.log("******没有权限******" + "onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Logs each entry by index before passing the results to the superclass for further
        // handling.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mBaseActivity, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }

            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        //回调方法
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
