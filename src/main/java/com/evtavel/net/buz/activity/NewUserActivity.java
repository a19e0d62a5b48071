/*
 * Lets a newly signed-in user confirm or change the nickname and avatar passed in by the caller
 * before moving on. onCreate saves a "NewUserActivity" marker and the incoming icon and nick
 * through LocalValue; toMain later removes or overwrites those entries, updates the cached
 * "userInfo" user, deletes the marker, sets up OAuth info from the saved login and finishes.
 * Choosing an avatar runs through requestPermission, the gallery and onActivityResult, which turns
 * the bitmap into iconStr. If the nick or the avatar differs, onSubmit sends them with
 * MineClient.iconick, and a code 200 reply leads to toMain. The back key offers logout instead of
 * a plain exit.
 */
package com.evtavel.net.buz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GalleryUtil;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新用户信息设置页面
 * 修改本地保存的基本信息
 */
public class NewUserActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Same object as this, set in onCreate; the dialog and permission calls use it.
     */
    private NewUserActivity context;
    /**
     * Values from the launching intent; nick is later compared with the edit text to tell whether
     * the name was changed.
     */
    private String icon, nick;
    private ImageView ivaddicon;
    private EditText etnick;
    /**
     * Picked avatar image; it is recycled once the screen finishes, on both the toMain and the
     * logout paths.
     */
    private Bitmap mBitmap;
    private GalleryUtil galleryUtil = new GalleryUtil();
    /**
     * False while an iconick request is pending; every callback sets it back to true.
     */
    private boolean canClick = true;
    /**
     * Encoded form of the picked bitmap; null or empty means no new avatar was chosen on this
     * screen.
     */
    private String iconStr;
    private TextView tvuserok;
    /**
     * Icon value from a successful submit reply; toMain stores an icon only when this is
     * non-empty.
     */
    private String iconChanged;
    private static final int OPEN_CAMERA = 100;//权限
    private User user;

    /**
     * The user is read from LocalValue when the activity object is built, so it holds what was
     * saved before this screen opened; toMain changes it and saves it back.
     */
    public NewUserActivity() {
        this.user =(User) LocalValue.getSingleObject("userInfo",User.class);

    }

    /**
     * The "icon" and "nick" extras are read in onCreate; with CLEAR_TOP and SINGLE_TOP, an
     * instance already in the task is brought forward and anything above it is cleared.
     */
    public static void start(Context context, String icon, String nick) {
        Intent intent = new Intent(context, NewUserActivity.class);
        intent.putExtra("icon", icon);
        intent.putExtra("nick", nick);
        // From a non-Activity context FLAG_ACTIVITY_NEW_TASK is added as well, which starting an
        // activity from there requires.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuser);
        context = this;
        icon = getIntent().getStringExtra("icon");
        nick = getIntent().getStringExtra("nick");
        // The marker stays until toMain deletes it. The original icon and nick are saved so that
        // toMain can keep, replace or remove them.
        LocalValue.saveCommonString("NewUserActivity", "new");
        LocalValue.saveCommonString("newUserIcon", icon);
        LocalValue.saveCommonString("newUserNick", nick);
        initView();
        initListence();
    }

    private void initView() {
        ivaddicon = (ImageView) findViewById(R.id.iv_addicon);
        etnick = (EditText) findViewById(R.id.et_nick);
        etnick.setText(nick);
        // Puts the cursor after the prefilled nickname.
        etnick.setSelection(etnick.getText().toString().length());
        GlideUtils.glideIcon(mBaseActivity,icon,ivaddicon);
        tvuserok = (TextView) findViewById(R.id.tv_userok);

    }

    private void initListence() {
        findViewById(R.id.tv_head_ti).setOnClickListener(this);
        findViewById(R.id.tv_name_ti).setOnClickListener(this);
        tvuserok.setOnClickListener(this);
        ivaddicon.setOnClickListener(this);
        // This must run after setOnClickListener, because setting a click listener makes a view
        // clickable again.
        if (etnick.getText().toString().length() == 0) {
            tvuserok.setClickable(false);
        }

        etnick.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                // Past the 15-character limit, the characters from index 15 on are dropped.
                // Deleting them fires this watcher again, but at length 15 nothing more is
                // removed.
                if (etnick.getText().toString().length() > 15) {
                    etnick.getText().delete(15, etnick.getText().length());
                    toast("昵称最多15字");
                    Tool.hideSoftInput(etnick);
                }
                // The button is enabled only while the text is non-empty, and the toast appears
                // each time the field is cleared.
                if(!Tool.isEmpty(editable.toString())){
                    tvuserok.setClickable(true);
                }else{
                    tvuserok.setClickable(false);
                    ToastUtil.show("头像和昵称不能为空");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addicon://头像
                requestPermission();
                break;
            case R.id.tv_head_ti://提示：
                requestPermission();
                break;
            case R.id.tv_name_ti:
                etnick.setSelection(etnick.getText().toString().length());
                Tool.showSoftInput(etnick);
                break;
            case R.id.tv_userok:
                // If the nickname is unchanged and no picture was picked, no request is sent. For
                // example, nick "Tom" left as "Tom" with iconStr null goes straight to toMain.
                if (TextUtils.equals(nick, etnick.getText().toString()) && Tool.isEmptyStr(iconStr)) {
                    toMain();
                } else {
                    onSubmit();
                }
                break;
        }
    }

    private void toMain() {
        // The first branch covers the unchanged case. The else branch is reached after a
        // successful submit, where each of nick and icon is handled on its own.
        if (nick.equals(etnick.getText().toString()) && Tool.isEmptyStr(iconStr)) {
            LocalValue.deleteCommonString("newUserIcon");
            LocalValue.deleteCommonString("newUserNick");
        } else {
            if (nick.equals(etnick.getText().toString())) {
                LocalValue.deleteCommonString("newUserNick");
            } else {
                LocalValue.saveCommonString("newUserNick", etnick.getText().toString());
                user.setNick(etnick.getText().toString());
                LocalValue.saveSingleObject("userInfo",user);
            }
            // An empty iconChanged means the reply had no "icon" field, so the temporary icon
            // entry is dropped.
            if (Tool.isEmptyStr(iconChanged)) {
                LocalValue.deleteCommonString("newUserIcon");
            } else {
                LocalValue.saveCommonString("newUserIcon", iconChanged);
                user.setIcon(iconChanged);
                LocalValue.saveSingleObject("userInfo",user);
            }
        }
        LocalValue.deleteCommonString("NewUserActivity");
        // OAuth setup runs only if a saved login with a non-empty accid exists.
        Login login = (Login) LocalValue.getSingleObject("loginRes",Login.class);
        if (login != null && !Tool.isEmptyStr(login.accid))
            OtherClient.initUserOauthInfo(login.accid, login.access_token);
        finish();
        if(null!=mBitmap){mBitmap.recycle();}

    }

    ///////////////////////////////////////////////////////////////////////////
    // 网络请求
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置用户信息
     */
    private void onSubmit() {
        // The empty check comes before canClick, so the toast still shows while a request is
        // pending.
        if (Tool.isEmptyStr(etnick.getText().toString())) {
            toast("昵称不能为空");
            return;
        }
        if (!canClick)
            return;
        canClick = false;
        // When no picture was picked, an empty string is sent, so only the nickname changes on the
        // server.
        MineClient.iconick(etnick.getText().toString(), Tool.isEmptyStr(iconStr) ? "" : iconStr
                , new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        // canClick is reset before parsing, so a malformed reply that throws
                        // JSONException does not leave the button blocked.
                        canClick = true;
                        JSONObject object = new JSONObject(response);
                        // Any code other than 200 only re-enables submitting, with no message and
                        // no navigation.
                        if (object.getInt("code") == 200) {
                            if (object.has("icon")) {
                                iconChanged = object.getString("icon");
                            }
                            toMain();
                        }
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        canClick = true;
                        toast(msg == null ? Tool.ERROR_STE : msg);
                    }

                    @Override
                    public void onNetError(int code) {
                        canClick = true;
                        toast(Tool.ERROR_STE);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 选择图片
            if (requestCode == 777 && data != null) {
                try {
                    if (data.hasExtra("bitmap")) {
                        byte[] bytes = data.getByteArrayExtra("bitmap");
                        // The bitmap is decoded from the byte array extra. The preview is replaced
                        // only when encoding gives a non-empty string. Any exception, such as a
                        // missing array, is logged, and the earlier state is kept.
                        mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);//图片
                        iconStr = Tool.bitmaptoString(mBitmap);
                        if (!StringUtil.isEmpty(iconStr)) {
                            ivaddicon.setImageBitmap(mBitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("NewUserActivity --" + e.toString());
                }
            }
        }
    }

    //onkeyDown事件，控制返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. Confirming logs out and finishes, while the empty
        // second runnable leaves the user on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UITool.showDialogTwoButton3(context, "确认退出登录吗？"
                    , "如果继续，你将使用默认的头像和昵称", new Runnable() {
                        @Override
                        public void run() {
                            Tool.loginOut();
                            finish();
                            if (null != mBitmap) {
                                mBitmap.recycle();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The avatar image and the head hint both route here. The annotation makes EasyPermissions
     * call this method again once request code 100 is fully granted.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without both camera and storage permission, they are asked for first; once granted,
        // this method runs again and opens the gallery.
        if (EasyPermissions.hasPermissions(context, perms)) {
            DLog.log("*****有权限啦啦啦******");
            galleryUtil.openGallery(context,1,true);
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(context, "需要获取您的相机和相册使用权限", OPEN_CAMERA, perms);
        }
    }

    /**
     * Both callbacks only log; opening the gallery after a grant comes from the annotated
     * requestPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This loop only logs each permission's result and changes no state.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                //判断是否勾选禁止后不再询问
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i]);
                if (showRequestPermission) {
                    DLog.log("选了不再询问---"+i);
                }
            }else{
                DLog.log("权限已申请---"+i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the results to EasyPermissions is what triggers the callbacks and the
        // annotated rerun of requestPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
