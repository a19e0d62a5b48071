/*
 * Screen for inviting people to a community, topic or circle, or to the app itself, through SMS,
 * the phone contact list, a QR code dialog, or the Umeng share SDK to SHARE_MEDIA.WEIXIN,
 * WEIXIN_CIRCLE and QQ. Launch extras are copied into fields in onCreate, and whether shareUrl is
 * empty decides each channel's path. With a shareUrl, the target's own link, name, intro and icon
 * are shared. Without one, inviteQRcode first fetches a generic invite link and text from the
 * server, then shares it, texts it or draws it as a QR code. A layout listener and a focus
 * listener keep the mobile input scrolled into view while the soft keyboard is up.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.QRCodeUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.evtavel.net.buz.util.Um;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImomentInviteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Short link returned by OtherClient.urlShort in the shareUrl SMS path; it is set just before
     * the SMS intent is built from it.
     */
    private String url;
    private String intro;
    /**
     * Tag passed to createQRImage as its type; only a matching type puts the finished bitmap into
     * qrcodeIv_ios.
     */
    private final String IOS_KEY = "ios_key";
    // 二维码的宽高
    private int QR_WIDTH = Tool.dip2px(200);
    /**
     * Sizes are in pixels after Tool.dip2px, and QR_WIDTH * QR_HEIGHT is the length of the pixel
     * buffer in createQRImage.
     */
    private int QR_HEIGHT = Tool.dip2px(200);
    private LinearLayout mMobile;
    private EditText txtMobile;

    private String shareUrl;//要分享的链接
    private String appName;
    private LinearLayout invite_url_rl;
    /**
     * Assigned only when the QR dialog is inflated in onClick, and createQRImage writes to it, so
     * the dialog must exist before the "smyq" reply arrives.
     */
    private ImageView qrcodeIv_ios;
    /**
     * True only for a fresh creation (no saved state), so onResume sends the Um invite event once
     * and not again after the activity is recreated.
     */
    private boolean isFirst = true;
    /**
     * Compared against "community", "topic" and "circle" when building the SMS intro; any other
     * value leaves the intro empty.
     */
    private String parentType;

    public static void start(Context context) {
        start(context, ImomentInviteActivity.class);
    }

    /**
     * Puts every argument into the Intent under a key of the same name, and onCreate reads them
     * back. Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
     * Android, hence the instanceof check.
     */
    public static void start(Context context, String parentName, String shareUrl, String intros, String icon, String color, String parentType) {
        Intent intent = new Intent(context, ImomentInviteActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("parentName", parentName);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("intros", intros);
        intent.putExtra("icon", icon);
        intent.putExtra("color", color);
        intent.putExtra("parentType", parentType);
        context.startActivity(intent);
    }

    private String parentName;
    private String icon;
    private String intros;
    private String color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentName = getIntent().getStringExtra("parentName");
        shareUrl = getIntent().getStringExtra("shareUrl");
        intros = getIntent().getStringExtra("intros");
        icon = getIntent().getStringExtra("icon");
        color = getIntent().getStringExtra("color");
        parentType = getIntent().getStringExtra("parentType");
        // A non-null bundle means the system is restoring the screen, so the first-visit analytics
        // event in onResume is skipped.
        isFirst = savedInstanceState == null;
        // If the common value "share_wx" is non-empty, it is deleted and finish() is requested;
        // the rest of onCreate still runs, so views and listeners are set up either way.
        if (!Tool.isEmptyStr(LocalValue.getCommonString("share_wx"))) {
            LocalValue.deleteCommonString("share_wx");
            finish();
        }

        // Layout and app name must be ready before initView looks up views and before any share
        // builds a title from appName.
        setContentView(R.layout.activity_imoment_invite);
        appName = getResources().getString(R.string.app_name);
        initView();
        subLogInEvent();
    }

    private TextView mTitle;

    private void initView() {
        AppTitleBar toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.title_tv);
        mMobile = (LinearLayout) findViewById(R.id.invite_contacts);
        txtMobile = (EditText) findViewById(R.id.invite_input_mobile);
        Button mBtnInvidve = (Button) findViewById(R.id.invite_mobile_button);
        findViewById(R.id.wxfg_rl).setOnClickListener(this);
        findViewById(R.id.wxfriend_rl).setOnClickListener(this);
        findViewById(R.id.qq_rl).setOnClickListener(this);
        invite_url_rl = (LinearLayout) findViewById(R.id.invite_url_rl);
        invite_url_rl.setOnClickListener(this);
        root_ll = (LinearLayout) findViewById(R.id.root_ll);
        sv = (ScrollView) findViewById(R.id.sv);

        mMobile.setOnClickListener(this);
        txtMobile.addTextChangedListener(new ImomentInviteActivity.TextChanged());
        mBtnInvidve.setOnClickListener(this);
        mBtnInvidve.setClickable(false);
        // The QR code row appears only when no shareUrl was passed, because the QR content always
        // comes from the generic invite link fetched by inviteQRcode.
        if (TextUtils.isEmpty(shareUrl)) {
            invite_url_rl.setVisibility(View.VISIBLE);

        } else {
            invite_url_rl.setVisibility(View.GONE);
        }

        ViewTreeObserver trees = root_ll.getViewTreeObserver();
        trees.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //比较Activity根布局与当前布局的大小
                int heightDiff = root_ll.getRootView().getHeight() - root_ll.getHeight();
                DLog.log(heightDiff + "-----------heightDiff");

                if (heightDiff > 200) {
                    //大小超过200时，一般为显示虚拟键盘事件
                    txtMobile.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.showSoftInput(txtMobile, 0);
                            txtMobile.setSelection(txtMobile.getText().toString().length());
                            if (manager.isActive()) {
                                // The scroll is posted once more so it runs after the
                                // keyboard-driven relayout; scrolling to the screen height just
                                // clamps to the bottom of the ScrollView.
                                sv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Tool.showSoftInput(txtMobile);
                                        sv.scrollTo(0, ScreenUtil.screenHeight);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    //大小不超过200时，为不显示虚拟键盘或虚拟键盘隐藏
                    if (txtMobile.hasFocus()) {
                        // Once the keyboard is hidden, focus leaves the input and the title is
                        // made focusable so it can take focus instead. Otherwise the input keeps
                        // focus and the focus listener would not fire again on the next tap.
                        txtMobile.clearFocus();
                        mTitle.setFocusable(true);
                        mTitle.setFocusableInTouchMode(true);
                    }
                }
            }
        });
        // 获得焦点后稍等片刻再弹出键盘并滚动到底部
        txtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The 200 ms wait runs on a plain background thread so the UI thread is not
                    // blocked. All view and keyboard calls are posted back to txtMobile, because
                    // views may only be touched on the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            SystemClock.sleep(200);
                            txtMobile.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    manager.showSoftInput(txtMobile, 0);
                                    txtMobile.setSelection(txtMobile.getText().toString().length());
                                    if (manager.isActive()) {
                                        sv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Tool.showSoftInput(txtMobile);
                                                sv.scrollTo(0, ScreenUtil.screenHeight);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // Sent only on the first resume of a fresh creation; isFirst is cleared here so later
            // resumes skip it.
            Um.get().eve_inviteFirend(this);
            isFirst = false;
        }
        // Re-enabled on each resume so the title can hold focus and the mobile input does not grab
        // focus and open the keyboard on return.
        mTitle.setFocusable(true);
        mTitle.setFocusableInTouchMode(true);
    }

    private LinearLayout root_ll;
    private ScrollView sv;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return the new intent; the extras copied into fields in onCreate
        // are not read again here.
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_contacts://通讯录
                // Without login, the login screen is opened with className. After login, the
                // subscription made in subLogInEvent clicks this row again so the contact picker
                // opens.
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(mBaseActivity, className);
                    return;
                }
                // Null parentType or parentName is passed as "" so the contact screen always gets
                // non-null strings.
                PhoneContactActivity.start(this, TextUtils.isEmpty(parentType) ? "" : parentType, TextUtils.isEmpty(parentName) ? "" : parentName);
                break;
            case R.id.invite_mobile_button://发送邀请
                // Without a target link, the generic invite flow builds the SMS from server text
                // instead.
                if (TextUtils.isEmpty(shareUrl)) {
                    inviteQRcode("invite");
                } else {
                    intro = "";
                    if (parentType.equals("community")) {
                        intro = "快来加入“" + parentName + "”社区，及时了解社区动态，找房源、查房价，查找周边服务，应有尽有。点击：";
                    } else if (parentType.equals("topic")) {
                        intro = "快来加入“" + parentName + "”，和小伙伴们一起讨论。点击：";
                    } else if (parentType.equals("circle")) {
                        intro = "快来加入“" + parentName + "”，谈谈你的经验。点击：";
                    }
                    // Caps the intro at 50 characters plus "... ", e.g. a 60-character intro
                    // becomes its first 50 characters followed by "... ", 54 in total.
                    if (intro.length() > 50) {
                        intro = intro.substring(0, 50) + "... ";
                    }
                    // Every '&' in the link is replaced by '!' before it is sent for shortening,
                    // e.g. "a?x=1&y=2" is sent as "a?x=1!y=2". Errors from the shortener are
                    // ignored, so no SMS screen opens.
                    OtherClient.urlShort(shareUrl.replace("&", "!"), new Client.RequestCallback<String>() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject jb = jsonObject.getJSONObject("data");
                            url = jb.getString("url");

                            // The SMS composer opens addressed to the typed number, with the
                            // intro, short link and suffix as its body; the user still sends it.
                            Uri smsToUri = Uri.parse("smsto:" + txtMobile.getText().toString());
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
                            intent.putExtra("sms_body", intro + url + " 加入【搜房网】");//  短信的内容
                            startActivity(intent);
                        }

                        @Override
                        public void onStateError(int code, String message) {

                        }

                        @Override
                        public void onNetError(int code) {

                        }
                    });
                }
                break;
            case R.id.invite_url_rl://二维码
                // The invite link request starts before the dialog is built, but its reply comes
                // back later through the callback, after qrcodeIv_ios has been assigned below. If
                // a request is already in flight, no new one starts and the dialog opens without
                // an image.
                inviteQRcode("smyq");
                final View view = View.inflate(this, R.layout.activity_qrcode, null);
                View exitView = view.findViewById(R.id.exit_view);
                qrcodeIv_ios = (ImageView) view.findViewById(R.id.qrcode_ios);
                final AlertDialog alertDialog = UITool.showDialog(this, view, 0, 0, -1, -1, true, Gravity.CENTER, 0);
                exitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                // Tapping anywhere on the dialog view, not just the exit view, closes it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                break;
            case R.id.wxfriend_rl://微信好友
                // Each share row takes the generic invite flow when shareUrl is empty, and
                // otherwise shares the target's own link, title, intro and icon.
                if (TextUtils.isEmpty(shareUrl)) {
                    inviteQRcode("wx");
                } else {
                    share(SHARE_MEDIA.WEIXIN, shareUrl, parentName, intros, icon);
                }

                break;
            case R.id.wxfg_rl://微信朋友圈
                if (TextUtils.isEmpty(shareUrl)) {
                    inviteQRcode("wxgroup");
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, parentName, intros, icon);
                }
                break;
            case R.id.qq_rl://QQ好友
                if (TextUtils.isEmpty(shareUrl)) {
                    inviteQRcode("qq");
                } else {
                    // Only the direct QQ share checks the storage write permission. If it is
                    // missing, the permission is requested and nothing is shared on this click, so
                    // the user must tap again after granting it.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Tool.requestWritePermission(this);
                    } else {
                        share(SHARE_MEDIA.QQ, shareUrl, parentName, intros, icon);
                    }
                }
                break;

            default:
                break;
        }
    }

    private boolean isLoad;

    /**
     * Fetches the generic invite JSON (keys "android" and "text") and routes on which: "qq", "wx"
     * and "wxgroup" share the link, "invite" shortens it and opens an SMS, and "smyq" draws it as
     * a QR code. Any other value does nothing after the fetch.
     */
    private void inviteQRcode(final String which) {
        // isLoad lets only one invite request run at a time; taps while one is pending are
        // dropped. Every callback path clears it, including both error callbacks.
        if (isLoad) {
            return;
        }
        isLoad = true;
        OtherClient.inviteZingUrl(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                String android = jsonObject.getString("android");
                String text = jsonObject.getString("text");
                // The server text replaces intros, so later direct shares from this screen use it
                // as their text.
                intros = text;

                isLoad = false;
                if (which.equals("qq")) {
                    share(SHARE_MEDIA.QQ, "来搜房网每天看本地热门资讯，发现身边有趣的圈子、话题和热门活动", android);
                } else if (which.equals("wx")) {
                    share(SHARE_MEDIA.WEIXIN, "来搜房网每天看本地热门资讯，发现身边有趣的圈子、话题和热门活动", android);
                } else if (which.equals("wxgroup")) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, "来搜房网每天看本地热门资讯，发现身边有趣的圈子、话题和热门活动", android);
                } else if (which.equals("invite")) {
                    // Same shortening rule as the shareUrl path ('&' becomes '!'), but the SMS
                    // body starts with the server text instead of a built intro.
                    OtherClient.urlShort(android.replace("&", "!"), new Client.RequestCallback<String>() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject jb = jsonObject.getJSONObject("data");
                            String url = jb.getString("url");

                            Uri smsToUri = Uri.parse("smsto:" + txtMobile.getText().toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                            intent.putExtra("sms_body", text + url + " 加入【搜房网】");//  短信的内容
                            startActivity(intent);
                        }

                        @Override
                        public void onStateError(int code, String message) {

                        }

                        @Override
                        public void onNetError(int code) {

                        }
                    });
                } else if (which.equals("smyq")) {
                    // The QR content is the invite link. The logo passed in is built by
                    // QRCodeUtils.modifyLogo from two bundled images, and the IOS_KEY type routes
                    // the result into the dialog's image view.
                    createQRImage(android, IOS_KEY, QRCodeUtils.modifyLogo(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_saoma_bmpbg), BitmapFactory.decodeResource(getResources(), R.mipmap.saoma_logo)));
                }
            }

            @Override
            public void onStateError(int code, String message) {
                isLoad = false;
                DLog.log("code" + code + "--" + message + "msg");
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                DLog.log("获取邀请URL-网络故障");
            }
        });
    }

    public void createQRImage(String content, String type, Bitmap logoBitmap) {
        try {
            // Null or empty content returns without drawing anything, leaving the image view
            // unchanged.
            if (content == null || "".equals(content) || content.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Error correction level H is the highest QR level, so the code stays readable with
            // part of it covered, as the logo added below does.
            hints.put(EncodeHintType.ERROR_CORRECTION, "H");
            // 图像数据转换，使用了矩阵转换
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Row-major buffer: pixel (x, y) sits at y * QR_WIDTH + x, e.g. with a width of 400,
            // pixel (3, 2) is index 803.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black; the rest become fully transparent
                        // (alpha 0), not white.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0x00ffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            // 设置logo图标
            bitmap = QRCodeUtils.addLogo(bitmap, logoBitmap);
            // Only the IOS_KEY type has a target view; any other type draws the bitmap and drops
            // it.
            if (TextUtils.equals(IOS_KEY, type)) {
                //加载
                qrcodeIv_ios.setImageBitmap(bitmap);
            }

        } catch (WriterException e) {
            // An encoding failure is only printed, so the image view keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    /**
     * Generic invite share: the caller's text and link, the bundled logo_180 image, and a fixed
     * title that embeds appName. Callback results are only logged.
     */
    private void share(SHARE_MEDIA share_media, String text, String url) {
        new UMShareUtil(this).setPlatform(share_media)
                .setText(text)
                .setImage(R.mipmap.logo_180)
                .setUrl(url)
                .setTitle("我正在和小伙伴在“" + appName + "”上吐槽，超级热闹，你还在等什么？快到碗里来！")
                .setCallBack(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        DLog.log("分享成功" + share_media.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        DLog.log("分享失败" + share_media.toString() + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                        DLog.log("分享取消" + share_media.toString());
                    }
                })
                .share();
    }

    /**
     * share_media    分享目标的名称
     * url            分享的链接
     * parentName     分享的标题
     * text           分享的内容
     * icon           分享的图标
     */
    private void share(SHARE_MEDIA share_media, String url, String parentName, String text, String icon) {
        // Direct share of a target: parentName becomes the title and text the body. Results are
        // only logged, the same as in the three-argument form.
        UMShareUtil share = new UMShareUtil(this).setPlatform(share_media)
                .setText(text)
                .setUrl(url)
                .setTitle(parentName)
                .setCallBack(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        DLog.log("分享成功" + share_media.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        DLog.log("分享失败" + share_media.toString() + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                        DLog.log("分享取消" + share_media.toString());
                    }
                });
        // An icon that is null or shorter than 15 characters falls back to the bundled logo;
        // otherwise the string is handed to setImage as given.
        if (icon == null || icon.length() < 15) {
            share.setImage(R.mipmap.logo_180);
        } else {
            share.setImage(icon);
        }
        share.share();

    }

    /**
     * Watches the mobile input and enables the send button only while it holds exactly 11
     * characters, e.g. 10 or 12 characters keep it unclickable with the normal background.
     */
    private class TextChanged implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is looked up by id on every change, since initView keeps it only as a
            // local.
            Button mBtnInvidve = (Button) findViewById(R.id.invite_mobile_button);
            if (s.length() == 11) {
                mBtnInvidve.setBackgroundResource(R.drawable.bg_0097ff_8px);
                mBtnInvidve.setClickable(true);
            } else {
                mBtnInvidve.setBackgroundResource(R.drawable.button_wg_normal);
                mBtnInvidve.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives the outcome of the share
        // screens it launched.
        UMShareAPI.get(ImomentInviteActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    private String className;

    /**
     * Subscribes to login success only when the user is not logged in at creation, so className
     * stays null if they already were.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin())
            return;

        // The simple class name is both the tag passed to LoginPhoneActivity in onClick and the
        // eventName this listener matches.
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Only a login started from this screen, whose event carries this class name,
                // replays the contacts click.
                if (TextUtils.equals(event.eventName, className))
                    mMobile.performClick();
            }
        });
    }

}
