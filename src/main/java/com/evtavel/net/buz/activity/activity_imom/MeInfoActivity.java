/*
 * Edits the signed-in user's profile. It reads the cached user stored under "userInfo", shows the
 * avatar and mobile number, and fills six text rows from a server request. Each row opens its own
 * edit screen with request code 400 plus the row index, and onActivityResult writes the returned
 * text back into that row. The avatar is picked from the gallery once storage permission is
 * granted, then uploaded. Gender is chosen in a dialog and sent at once. After every activity
 * result, changed() tells listeners and pushes the nickname and avatar from the cache to the NIM
 * user service.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.imom_add.SelectShoolActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddCustomInterestActivity;
import com.evtavel.net.buz.activity.activity_mine.EditAddrProActivity;
import com.evtavel.net.buz.activity.activity_mine.EditDescActivity;
import com.evtavel.net.buz.activity.activity_mine.EditJobActivity;
import com.evtavel.net.buz.activity.activity_mine.EditNameActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.mine.Info;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GalleryUtil;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人信息
 */
public class MeInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private RoundedImageView ivAvatar;
    private TextView tvSex;
    /**
     * Filled in tvItemIds order, so indexes 0–5 mean nickname, intro, city, interest, school and
     * job. setData and onActivityResult both rely on this order.
     */
    private List<TextView> tvItems = new ArrayList<>();
    // 用户信息
    private User user;
    private MeInfoActivity context;
    /**
     * Parallel to editPages: entry i's row opens editPages[i]. Reordering either array changes
     * which screen a row opens and which row a result lands in.
     */
    private int[] tvItemIds = {
            R.id.tv_info_name,
            R.id.tv_info_desc,
            R.id.tv_info_address,
            R.id.tv_info_function,
            R.id.tv_info_school,
            R.id.tv_info_job};
    /**
     * Index 2 is never opened through this array, because the address row starts its screen
     * through EditAddrProActivity.start.
     */
    private Class[] editPages = {EditNameActivity.class, EditDescActivity.class, EditAddrProActivity.class, AddCustomInterestActivity.class,
            SelectShoolActivity.class, EditJobActivity.class};
    // 性别选择器
    private HouseFaceView sexDialog;
    // 性别参数
    private String sexValue;
    private static final int OPEN_CAMERA = 100;
    private GalleryUtil galleryUtil = new GalleryUtil();
    /**
     * Stored by goGallery before the gallery opens, so the image result knows which picture it is
     * for. Only 1, the avatar, is acted on.
     */
    private int typeGallery = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MeInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        Um.get().eve_editInfoPage(this);
        init();
        getData();
    }

    private void init() {
        context = this;
        // May be null if nothing is cached. init checks for that, but getData, subData and changed
        // call it directly.
        user = (User) LocalValue.getSingleObject("userInfo", User.class);
        ivAvatar = findViewById(R.id.head_iv);
        ivAvatar.setOnClickListener(this);
        if (user != null && !Tool.isEmptyStr(user.getIcon())) {
            GlideUtils.glideIcon(this, user.getIcon(), ivAvatar);
        }
        if (user != null && !Tool.isEmptyStr(user.getMobile())) {
            TextView tvMobile = findViewById(R.id.tv_info_mobile);
            tvMobile.setText(user.getMobile());
        }
        tvSex = findViewById(R.id.tv_info_sex);
        tvSex.setOnClickListener(this);
        final int length = tvItemIds.length;
        for (int i = 0; i < length; i++) {
            final TextView tv = findViewById(tvItemIds[i]);
            tvItems.add(tv);
            final int index = i;
            // Row index 2 gets request code 402. The result handler recovers the index as 402 %
            // 100 = 2.
            final int requestCode = i + 400;
            ((View) tv.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address and nickname rows open only after AgentJoinUtil calls canJoin.
                    // The other rows open directly.
                    if (index == 2) { //地址值
                        AgentJoinUtil.actionInfoAgent(mBaseActivity, new AgentJoinUtil.CanJoinListener() {
                            @Override
                            public void canJoin() {
                                // Opens without the current text as an extra; the reply comes back
                                // as JSON with a "city" field.
                                EditAddrProActivity.start(MeInfoActivity.this, 1, requestCode);
                            }
                        });
                    } else if (index == 0) { //昵称
                        AgentJoinUtil.actionInfoAgent(mBaseActivity, new AgentJoinUtil.CanJoinListener() {
                            @Override
                            public void canJoin() {
                                gotoNextActivity(editPages[index], tv, requestCode);
                            }
                        });
                    } else {
                        // Passes the row's current text as the "data" extra, so the edit screen
                        // can start from it.
                        gotoNextActivity(editPages[index], tv, requestCode);
                    }

                }
            });
        }
    }

    private void gotoNextActivity(Class gotoWhere, final TextView sourceSend, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, gotoWhere);
        intent.putExtra("data", sourceSend.getText().toString());
        startActivityForResult(intent, requestCode);
    }

    private void getData() {
        // The cached account id is passed twice. Every callback closes the wait dialog.
        MineClient.getMineInfo(user.getAccId(), user.getAccId(), new Client.RequestCallback<Info>() {
            @Override
            public void onSuccess(Info res) throws JSONException {
                dismissWaitDialog();
                setData(res);
            }

            @Override
            public void onStateError(int code, String msg) {
                dismissWaitDialog();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                dismissWaitDialog();
            }
        });
    }

    private void setData(Info res) {
        // An empty server field leaves the row's existing text as it is, rather than blanking it.
        if (!Tool.isEmptyStr(res.nick)) {
            tvItems.get(0).setText(res.nick);
        }
        if (!Tool.isEmptyStr(res.intro)) {
            tvItems.get(1).setText(res.intro);
        }
        if (!Tool.isEmptyStr(res.city)) {
            tvItems.get(2).setText(res.city);
        }
        if (!Tool.isEmptyStr(res.interest)) {
            tvItems.get(3).setText(res.interest);
        }
        if (!Tool.isEmptyStr(res.school)) {
            // 去除多余的分隔符 ’|“
            if (TextUtils.equals(res.school.substring(res.school.length() - 1), "|")) {
                // Removes only one trailing separator, for example "A|B|" becomes "A|B".
                res.school = res.school.substring(0, res.school.length() - 1);
            }
            tvItems.get(4).setText(res.school);
        }
        if (!Tool.isEmptyStr(res.job)) {
            tvItems.get(5).setText(res.job);
        }
        // The raw value is kept for the dialog and for the check in subData; the row shows the
        // label from HouseReleaseTool.
        sexValue = res.gender;
        tvSex.setText(Tool.isEmpty(sexValue) ? "" : HouseReleaseTool.getSexByValue(sexValue));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv:
                AgentJoinUtil.actionInfoAgent(mBaseActivity, new AgentJoinUtil.CanJoinListener() {
                    @Override
                    public void canJoin() {
                        requestPermission(1);
                    }
                });
                break;
            case R.id.tv_info_sex:
                AgentJoinUtil.actionInfoAgent(mBaseActivity, new AgentJoinUtil.CanJoinListener() {
                    @Override
                    public void canJoin() {
                        if (sexDialog == null) {
                            // The dialog is built only once, so its starting choice comes from
                            // sexValue at the first open. An empty value starts at 0, and any
                            // other value must parse as an integer.
                            int index = Tool.isEmpty(sexValue) ? 0 : Integer.parseInt(sexValue);
                            sexDialog = HouseReleaseTool.showSexDialog(context, index, new HouseSelectItemKeyValue() {
                                @Override
                                public void callback(String key, String value) {
                                    // The row shows the picked label at once, and the value is
                                    // sent straight away through subData.
                                    tvSex.setText(key);
                                    sexValue = value;
                                    subData();
                                }
                            });
                        }
                        // 防止在点击时，动画未结束时的二次点击
                        if (!sexDialog.isShowing()) {
                            sexDialog.show();
                        }
                    }
                });
                break;
        }
    }

    private void goGallery(int type) {
        // Must be set before the gallery opens, because onActivityResult reads it when the image
        // comes back.
        typeGallery = type;
        galleryUtil.openGallery(this, type, true);
    }

    /**
     * 提交-性别
     */
    public void subData() {
        // getGender() must be non-null here. Picking the gender already stored sends nothing.
        if (user.getGender().equals(sexValue)) {
            return;
        }
        //修改信息
        MineClient.editInfo(user.getAccId(),
                UserInfoValue.getMyAccessToken(),
                "gender", sexValue,
                new Client.RequestCallback<Info>() {
                    @Override
                    public void onSuccess(Info res) throws JSONException {
                        // Updates and saves the cached user only after the server accepts the
                        // change. On a network error nothing is shown, but the row keeps the
                        // picked label.
                        user.setGender(sexValue);
                        LocalValue.saveSingleObject("userInfo", user);
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        DLog.log("code:" + code + "--msg:" + msg);
                        toast(msg == null ? "server error " : msg);
                    }

                    @Override
                    public void onNetError(int code) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results other than RESULT_OK are ignored here, but the finally block still runs
            // changed() for them.
            if (RESULT_OK == resultCode) { //处理正确的回调
                // 777 is the image result. It carries the compressed picture as a "bitmap"
                // byte-array extra, which is decoded and then encoded as a string for upload.
                if (requestCode == 777) {
                    try {
                        if (data != null) {
                            if (data.hasExtra("bitmap")) { //获取到了图片
                                byte[] bitmaByte = data.getByteArrayExtra("bitmap"); //获取到压缩比的图片流
                                Bitmap shareBitmap = BitmapFactory.decodeByteArray(bitmaByte, 0, bitmaByte.length);
                                String strBitmap = Tool.bitmaptoString(shareBitmap);//转成String 等待上传服务器
                                // With typeGallery 1, the new avatar is shown before the upload
                                // finishes, so the old one stays on screen in the cache if the
                                // upload fails.
                                if (typeGallery == 1) {
                                    ivAvatar.setImageBitmap(shareBitmap);
                                    editHeadImg(user.getAccId(), UserInfoValue.getMyAccessToken(), strBitmap, "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.log("MeInfoActivity --" + e.toString());
                    }
                } else {
                    try {
                        // Row codes 400–405 map back to indexes 0–5, and the bounds check keeps
                        // the index inside tvItems.
                        int index = requestCode % 100;
                        if (index >= 0 && index < tvItems.size()) {
                            if (data != null && data.getStringExtra("data") != null) {
                                String res = data.getStringExtra("data");
                                // The address screen returns JSON, and only its "city" value is
                                // shown. A parse error is caught and logged below.
                                if(index ==2){
                                    JSONObject oo = new JSONObject(res);
                                    res = oo.getString("city");
                                }
                                tvItems.get(index).setText(res);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.log("MeInfoActivity --" + e.toString());
                    }
                }
            }
        } finally {
            // Runs even when an exception is caught, so listeners and the NIM profile are
            // refreshed after every result.
            changed();
        }
    }

    private void changed() {
        //用户信息改变
        UserInfoChanged.get().notifyChanged();
        // Reloads the cache rather than using the field, so edits saved by other screens reach the
        // NIM update.
        user = (User) LocalValue.getSingleObject("userInfo", User.class);
        // 更新本地信息
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(2);
        fields.put(UserInfoFieldEnum.Name, user.getNick());
        fields.put(UserInfoFieldEnum.AVATAR, user.getIcon());
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }

    /**
     * 更改本人头像
     */
    private void editHeadImg(String accid, String token, String headImg, String originalImg) {
        OtherClient.editHeadImg(accid, headImg, originalImg, token, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String res) throws JSONException {
                JSONObject o = new JSONObject(res);
                // Only a JSON body whose code is 200 updates the icon. Any other code changes
                // nothing and shows no message.
                if (o.getInt("code") == 200) {
                    String s = o.getString("icon");
                    // Reads the cache again before setting the icon, so other fields saved in the
                    // meantime are not overwritten with stale values.
                    user = (User) LocalValue.getSingleObject("userInfo", User.class);
                    user.setIcon(s);
                    LocalValue.saveSingleObject("userInfo", user);
                    changed();
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                DLog.log(" 修改头像-网络故障");
            }
        });
    }

    /**
     * EasyPermissions calls this method once every permission asked for under code 100 is granted.
     * requestPermission then finds the permission and opens the gallery.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    private void onOpenCameraGranted() {
        requestPermission(1);
    }

    public void requestPermission(int type) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asks only for external storage write access. Without it, the request is made and the
        // gallery opens later through onOpenCameraGranted.
        if (EasyPermissions.hasPermissions(context, perms)) {
            DLog.log("*****有权限啦啦啦******");
            goGallery(type);
        } else {
            DLog.log("******没有权限******");
            // Ask for one permission
            EasyPermissions.requestPermissions(context,
                    "需要获取您的相册使用权限",
                    OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { //除去不再提示的
                boolean dontAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i]);
                if (dontAskAgain) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        // Passing the result to EasyPermissions is what triggers the annotated method and the
        // granted and denied callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
