/*
 * Collects photos of the documents a premises proof step needs and returns their paths to the
 * hosting ProvePremisesPermitActivity. trade decides the set: "0" needs the card and permit
 * images, "1" needs the permit and business images, and changeButtonColor enables the next button
 * only when both required paths are non-empty. Tapping an image records the active slot in
 * isCardType, checks storage permission, then shows a bottom menu whose choices either shoot a
 * camera photo into a timestamped file or pick one image from a gallery. Both routes write the
 * chosen path into the active slot and refresh its preview. The active slot and the pending camera
 * files are kept in instance state so a camera result arriving after recreation lands in the right
 * slot.
 */
package com.evtavel.net.buz.adapter.house;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.ProvePremisesPermitActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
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

public class ProvePremisesPermitFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the storage permission request; the same value tags requestPermission, so
     * EasyPermissions calls it again once the permission is granted.
     */
    private static final int READ_PHONE_STATE = 100;
    private ImageView ivCard;
    private String trade;//交易类型(0,1)
    /**
     * Current image path of each slot, seeded from the fragment arguments and replaced by a camera
     * or gallery choice; a null or empty value counts as not supplied.
     */
    private String cardPath;
    private String permitPath;
    private String busnPath;
    private ProvePremisesPermitActivity pppActivity;
    private BottomMenuDialog mBottomMenuDialog;
    private String isCardType = "1";//判断是哪个控件点击(1-ivCard,2-ivPermit,3-ivBusiness)
    private TextView tvCard;
    private FrameLayout flCard;
    private ImageView ivPermit;
    private View fl_business;
    private ImageView ivBusiness;
    private View tvButton;
    /**
     * Mirrors the button state computed in changeButtonColor; the next button refuses to proceed
     * while it is false.
     */
    private boolean canClick = false;
    /**
     * Request code of the camera intent, matched in onActivityResult.
     */
    public static final int GOTO_CAME = 125;
    /**
     * cameFiles is the directory for new photos; the other three hold the output file of the most
     * recent capture for each slot, read back when the camera returns.
     */
    private File cameFiles, cardCameFile, permitCameFile, businessCameFile;
    public static final int REQUEST_CAME_PERMISSION = 124;//拍照权限码

    /**
     * The bundle keys written here are read back in initIntent; trade is expected to be "0" or
     * "1".
     */
    public static ProvePremisesPermitFragment newInstance(String trade,
                                                          String cardPath,
                                                          String permitPath,
                                                          String busnPath) {
        ProvePremisesPermitFragment fragment = new ProvePremisesPermitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("trade", trade);
        bundle.putString("cardPath", cardPath);
        bundle.putString("permitPath", permitPath);
        bundle.putString("busnPath", busnPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the active slot and the pending camera files come back from saved state; the image
        // paths themselves are restored from the arguments in initIntent.
        if (savedInstanceState != null) {
            isCardType = savedInstanceState.getString("isCardType", "1");
            String cardFile = savedInstanceState.getString("cardCameFile");
            String permitFile = savedInstanceState.getString("permitCameFile");
            String businessFile = savedInstanceState.getString("businessCameFile");
            if (cardFile != null) cardCameFile = new File(cardFile);
            if (permitFile != null) permitCameFile = new File(permitFile);
            if (businessFile != null) businessCameFile = new File(businessFile);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("isCardType", isCardType);
        // Only non-null files are written, matching the null checks when they are read back in
        // onCreate.
        if (cardCameFile != null) outState.putString("cardCameFile", cardCameFile.getAbsolutePath());
        if (permitCameFile != null) outState.putString("permitCameFile", permitCameFile.getAbsolutePath());
        if (businessCameFile != null) outState.putString("businessCameFile", businessCameFile.getAbsolutePath());
    }

    @Override
    public void doMain() {
        // The cast requires this fragment to be hosted by ProvePremisesPermitActivity. initIntent
        // must run before initView because initView reads trade and the paths, and initData must
        // run before any camera capture because it sets cameFiles.
        pppActivity = (ProvePremisesPermitActivity) getActivity();
        initIntent();
        initView();
        initData();
        creatBottomDialog();

    }

    private void initData() {
        //找到一个目录将图片保存下来
        cameFiles = pppActivity.getExternalFilesDir("/image_disk");
        if (null == cameFiles) {
            cameFiles = pppActivity.getFilesDir();
        }
        cameFiles.mkdirs();

    }

    private void creatBottomDialog() {
        // The dialog is built once and reused for every slot; which slot it serves is decided by
        // isCardType at the time of selection.
        if (mBottomMenuDialog == null) {
            mBottomMenuDialog = new BottomMenuDialog(pppActivity, new String[]{"拍照", "上传照片"}, new BottomMenuDialog.OnBottomMenuSelectListener() {
                @Override
                public void onSelected(int po) {
                    // Index 0 is the first menu item and starts the camera permission check; any
                    // other index opens the gallery.
                    if (po == 0) {
                        //点击了照相（判断相机权限）
                        requestPermission2();
                    } else {
                        // The gallery starts with an empty preselection and is capped at one
                        // image, so list.get(0) is the only choice.
                        final GalleryPopFragment gallery = GalleryPopFragment.newInstance(true, false);
                        gallery.show(pppActivity.getSupportFragmentManager(), null);
                        gallery.setSelectList(new ArrayList<String>());
                        gallery.setMaxCount(1);
                        gallery.setOnDismissCallback(new Runnable() {
                            @Override
                            public void run() {
                                // On dismiss the first selected path goes into the active slot;
                                // showFileToIv runs even when nothing was picked, reloading the
                                // slot's current path.
                                LArrayList list = gallery.getSelectList();
                                if (!Tool.isEmptyList(list)) {
                                    if (isCardType.equals("1")) {
                                        cardPath = list.get(0);
                                    } else if (isCardType.equals("2")) {
                                        permitPath = list.get(0);
                                    } else if (isCardType.equals("3")) {
                                        busnPath = list.get(0);
                                    }
                                }
                                showFileToIv();
                            }
                        });
                    }
                }
            });
        }
    }

    private void initIntent() {
        Bundle bundle = getArguments();
        // Keys missing from the arguments leave their fields null.
        if (null != bundle) {
            trade = bundle.getString("trade");
            cardPath = bundle.getString("cardPath");
            permitPath = bundle.getString("permitPath");
            busnPath = bundle.getString("busnPath");
            DLog.log("trade====" + trade);
        }

    }

    private void initView() {
        tvCard = (TextView) findView(R.id.tvHint1);
        flCard = (FrameLayout) findView(R.id.flCard);
        ivCard = (ImageView) findView(R.id.ivCard);
        ivPermit = (ImageView) findView(R.id.ivPermit);
        ivBusiness = (ImageView) findView(R.id.ivBusiness);
        fl_business = findView(R.id.fl_business);

        // Trade "0" shows the card row and hides the business row; any other value shows the
        // business row and hides the card row.
        if (trade.equals("0")) {
            findView(R.id.tvHint4).setVisibility(View.GONE);
            fl_business.setVisibility(View.GONE);
            tvCard.setVisibility(View.VISIBLE);
            flCard.setVisibility(View.VISIBLE);
        } else {
            findView(R.id.tvHint4).setVisibility(View.VISIBLE);
            fl_business.setVisibility(View.VISIBLE);
            tvCard.setVisibility(View.GONE);
            flCard.setVisibility(View.GONE);
        }

        tvButton = findView(R.id.nextButton);
        ivCard.setOnClickListener(this);
        ivPermit.setOnClickListener(this);
        ivBusiness.setOnClickListener(this);
        tvButton.setOnClickListener(this);

        // Only non-empty paths are loaded; each slot's placeholder drawable is passed as the error
        // image.
        if (!TextUtils.isEmpty(cardPath)) {
            GlideUtils.loadImageViewError(pppActivity, cardPath, ivCard, R.mipmap.ic_idcard_front);
        }
        if (!TextUtils.isEmpty(permitPath)) {
            GlideUtils.loadImageViewError(pppActivity, permitPath, ivPermit, R.mipmap.ic_room);
        }
        if (!TextUtils.isEmpty(busnPath)) {
            GlideUtils.loadImageViewError(pppActivity, busnPath, ivBusiness, R.mipmap.ic_approve_license);
        }

        // Sets the initial button state from the paths that came in with the arguments.
        changeButtonColor();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_prove_premises_permit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextButton:
                // The result carries the card path only for trade "0" and the business path only
                // for trade "1", with an empty string otherwise; the permit path is always
                // included.
                if (!canClick) {
                    toast("请上传相关证件");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("cardUrlOrUri", trade.equals("0") ? cardPath : "");
                intent.putExtra("permitUrlOrUri", permitPath);
                intent.putExtra("businessUrlOrUri", trade.equals("1") ? busnPath : "");
                pppActivity.setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.ivCard:
                // The slot is recorded before the permission check so the dialog, camera and
                // gallery callbacks all know which image to fill.
                isCardType = "1";
                requestPermission();
                break;
            case R.id.ivPermit:
                isCardType = "2";
                requestPermission();
                break;
            case R.id.ivBusiness:
                isCardType = "3";
                requestPermission();
                break;
        }
    }

    private void requestPermission2() {
        // Camera permission goes through MPermission with REQUEST_CAME_PERMISSION; when it is
        // granted, the method annotated with that code, camearPermerCallBack, starts the capture.
        MPermission permission = MPermission.with(mBaseFragment);
        permission.setRequestCode(REQUEST_CAME_PERMISSION);
        permission.permissions(Manifest.permission.CAMERA);
        permission.request();
    }

    @AfterPermissionGranted(READ_PHONE_STATE)
    public void requestPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Storage permission gates the bottom menu; when it is missing the request is made, and
        // after a grant the @AfterPermissionGranted tag runs this method again so the menu then
        // appears.
        if (EasyPermissions.hasPermissions(pppActivity, perms)) {
            // Already have permission, do the thing
            DLog.log("*****有权限啦啦啦******");
            mBottomMenuDialog.show();
        } else {
            // Do not have permissions, request them now
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需要获取您的相册使用权限", READ_PHONE_STATE, perms);
        }
    }

    @OnMPermissionGranted(REQUEST_CAME_PERMISSION)
    private void camearPermerCallBack() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri imageUri;
        if (isCardType.equals("1")) {
            // The file name is the current time in milliseconds plus ".jpg"; from Android N on, a
            // content URI from FileProvider with a read grant is used because passing a file URI
            // to another app throws on those versions.
            cardCameFile = new File(cameFiles, System.currentTimeMillis() + ".jpg");//这里是默认起的名字
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(pppActivity, "com.evtavel.net.buz.fileprovider", cardCameFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(cardCameFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else if (isCardType.equals("2")) {
            permitCameFile = new File(cameFiles, System.currentTimeMillis() + ".jpg");//这里是默认起的名字
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(pppActivity, "com.evtavel.net.buz.fileprovider", permitCameFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(permitCameFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else if (isCardType.equals("3")) {
            businessCameFile = new File(cameFiles, System.currentTimeMillis() + ".jpg");//这里是默认起的名字
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(pppActivity, "com.evtavel.net.buz.fileprovider", businessCameFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(businessCameFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // When isCardType is none of "1", "2" or "3", the intent is started without an output
        // location.
        startActivityForResult(intent, GOTO_CAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; for the camera the returned intent is ignored and
        // the path is taken from the file that was passed as EXTRA_OUTPUT.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == GOTO_CAME) {
                if (isCardType.equals("1")) {
                    cardPath = cardCameFile.getAbsolutePath();
                } else if (isCardType.equals("2")) {
                    permitPath = permitCameFile.getAbsolutePath();
                } else if (isCardType.equals("3")) {
                    busnPath = businessCameFile.getAbsolutePath();
                }
                showFileToIv();
            }
        }

    }

    /**
     * Refreshes only the active slot's preview, then recomputes whether the next button may be
     * used.
     */
    private void showFileToIv() {
        if (isCardType.equals("1")) {
            GlideUtils.loadImageViewError(pppActivity, cardPath, ivCard, R.mipmap.ic_idcard_front);
        } else if (isCardType.equals("2")) {
            GlideUtils.loadImageViewError(pppActivity, permitPath, ivPermit, R.mipmap.ic_room);
        } else if (isCardType.equals("3")) {
            GlideUtils.loadImageViewError(pppActivity, busnPath, ivBusiness, R.mipmap.ic_approve_license);
        }
        changeButtonColor();
    }

    private void changeButtonColor() {

        // For example trade "1" with a permit path but an empty business path gives the yellow
        // background and canClick false; trade values other than "0" and "1" leave canClick and
        // the background unchanged.
        if (trade.equals("0")) {
            if (!TextUtils.isEmpty(cardPath) && !TextUtils.isEmpty(permitPath)) {
                canClick = true;
                tvButton.setBackgroundDrawable(ContextCompat.getDrawable(pppActivity, R.drawable.shape_blue_solid_cr));
            } else {
                tvButton.setBackgroundDrawable(ContextCompat.getDrawable(pppActivity, R.drawable.shape_yellow_fce796));
                canClick = false;
            }
        } else if (trade.equals("1")) {
            if (!TextUtils.isEmpty(permitPath) && !TextUtils.isEmpty(busnPath)) {
                canClick = true;
                tvButton.setBackgroundDrawable(ContextCompat.getDrawable(pppActivity, R.drawable.shape_blue_solid_cr));
            } else {
                tvButton.setBackgroundDrawable(ContextCompat.getDrawable(pppActivity, R.drawable.shape_yellow_fce796));
                canClick = false;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        DLog.log("*****有权限啦啦啦******" + "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        DLog.log("******没有权限******" + "onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Logs the outcome of each requested permission by index, then hands the results to the
        // base implementation.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(pppActivity, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }

            } else {
                //同意
                DLog.log("权限已申请---" + i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
