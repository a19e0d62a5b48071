/*
 * Collects the details of a new community and posts them to the server. Launch extras seed the
 * city, district and landmark fields. The city picker, the map picker and two text-entry screens
 * report back through onActivityResult, which overwrites those fields and clears ids that belong
 * to a previously chosen place. Text watchers on the name and city labels recompute canCreate from
 * the name, city, latitude and longitude, and the title bar's right button submits only while that
 * flag is set. createCommunity then checks coordinates, city and name again, and canClick blocks a
 * second request until a callback returns.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.entity.CommentKey;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CommunityCreateActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private EditText editText;
    private TextView textMap, textName, textDress, textNick;
    private LinearLayout root, textWords;
    private RelativeLayout goToSelectMap, goToSelectName, goToSelectDress, goToSelectNick;
    private AppTitleBar title;
    /**
     * Landmark name; a map pick replaces it and a city change clears it, and the toast shown for
     * an incomplete form depends on whether it is empty.
     */
    private String business;//地标名称
    /**
     * No method here assigns provinceId, so it stays empty when sent; the other two are replaced
     * by launch extras and pickers.
     */
    private String businessId, cityId, provinceId = "";
    private String cityAreaId;
    private String city;
    private String cityArea = "";
    /**
     * Stays empty until a map result arrives; while either coordinate is empty, canCreate is false
     * and createCommunity refuses to send.
     */
    private String lon = "";
    private String lat = "";
    private String address = "";
    /**
     * Trimmed text of editText, read only at the moment the submit button is tapped.
     */
    private String msg;
    private String nick = "";
    /**
     * Set only from the name screen's result and null before that, which fails checkString in
     * createCommunity even though it is not part of canCreate.
     */
    private String name;
    private String province = "";
    private View hint;
    private TextView textView;
    private ScrollView scrollview;
    /**
     * False while a create request is in flight; every callback branch sets it back.
     */
    private boolean canClick = true;
    private CommunityCreateActivity context;
    /**
     * Written only by the name and city text watchers; read by the title bar's right button.
     */
    private boolean canCreate = false;
    private TextView callPhone;
    /**
     * Keeps the analytics event in onResume to one call per activity instance.
     */
    private boolean hasUm = false;
    /**
     * Request code that links the CALL_PHONE permission request to the method annotated with it.
     */
    private static final int OPEN_READ_PHONE_STATE = 124;

    /**
     * Every preset location value travels as an extra; onCreate turns any missing one into an
     * empty string.
     */
    public static void start(Context activity, String city, String cityId, String businessName, String businessId, String cityArea, String cityAreaId) {
        Intent intent = new Intent(activity, CommunityCreateActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("cityId", cityId);
        intent.putExtra("business", businessName);
        intent.putExtra("businessId", businessId);
        intent.putExtra("cityArea", cityArea);
        intent.putExtra("cityAreaId", cityAreaId);
        activity.startActivity(intent);
    }

    /**
     * Only the city is set, so landmark, district and all ids start empty and must come from the
     * pickers.
     */
    public static void start3(Context activity, String city) {
        Intent intent = new Intent(activity, CommunityCreateActivity.class);
        intent.putExtra("city", city);
        start(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_create);
        Intent intent = getIntent();
        // Each extra is normalised to "" so later checks and the request body never see null for
        // these fields.
        business = intent.getStringExtra("business") == null ? "" : intent.getStringExtra("business");
        businessId = intent.getStringExtra("businessId") == null ? "" : intent.getStringExtra("businessId");
        cityAreaId = intent.getStringExtra("cityAreaId") == null ? "" : intent.getStringExtra("cityAreaId");
        cityArea = intent.getStringExtra("cityArea") == null ? "" : intent.getStringExtra("cityArea");
        cityId = intent.getStringExtra("cityId") == null ? "" : intent.getStringExtra("cityId");
        city = intent.getStringExtra("city") == null ? "" : intent.getStringExtra("city");
        if (cityId == null) {
            cityId = Tool.getCityId();
        }
        if (city == null) {
            city = Tool.getCityName();
        }
        // The activity itself, kept so inner listeners and callbacks can pass it to dialogs,
        // colors and screen launches.
        context = this;
        // initialize must run first because initListence attaches to views it looks up.
        initialize();
        initListence();
    }

    private void initListence() {
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //滑动界面时  不弹出软键盘
                root.setFocusable(true);
                root.setFocusableInTouchMode(true);
                root.requestFocus();
                Tool.hideSoftInput(editText);
                // Returning false lets the ScrollView still scroll after focus moves to root and
                // the keyboard is hidden.
                return false;
            }
        });

        editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                // Keeps the message at 150 characters. When the length goes past 150, the
                // characters from index 150 on are removed.
                if (editText.getText().toString().length() > 150) {
                    editText.getText().delete(150, editText.getText().length());
                    // Message: at most 150 characters can be entered.
                    toast("留言最多可编辑150字");
                    Tool.hideSoftInput(editText);
                }

            }
        });

        textName.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {

                // Example: after a city is picked but no map location is chosen, lat is "", so the
                // label turns grey and canCreate is false.
                if (checkString(textName.getText().toString(), textDress.getText().toString(), lat, lon)) {
                    // colorBackground marks the submit label as active; textColor61 is the
                    // inactive grey.
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                    canCreate = true;

                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
                    canCreate = false;
                }
            }
        });

        textDress.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                if (checkString(textName.getText().toString(), textDress.getText().toString(), lat, lon)) {
                    textView.setTextColor(getResources().getColor(R.color.colorBackground));
                    canCreate = true;

                } else {
                    textView.setTextColor(getResources().getColor(R.color.textColor61));
                    canCreate = false;
                }

            }
        });
    }

    private void initialize() {
        title = (AppTitleBar) findViewById(R.id.title);
        // The title bar's right text view acts as the submit control; it starts grey because
        // canCreate starts false.
        textView = (TextView) title.findViewById(R.id.right_tv);
        textView.setTextColor(getResources().getColor(R.color.textColor61));
        root = (LinearLayout) findViewById(R.id.root);

        title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                if (canCreate) {
                    // The message is captured here, right before sending, not while typing.
                    msg = editText.getText().toString().trim();
                    createCommunity();
                } else {
                    // The toast says the address is required when no landmark has been picked yet,
                    // and the name is required otherwise.
                    ToastUtil.show((TextUtils.isEmpty(business) ? "地址" : "名称") + "必填");
                }
            }
        });

        textDress = (TextView) findViewById(R.id.textDress);
        hint = findViewById(R.id.hint);
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        goToSelectDress = (RelativeLayout) findViewById(R.id.goToSelectDress);
        goToSelectDress.setOnClickListener(this);

        //地图
        textMap = (TextView) findViewById(R.id.textMap);
        goToSelectMap = (RelativeLayout) findViewById(R.id.goToSelectMap);
        goToSelectMap.setOnClickListener(this);

        //名称
        textName = (TextView) findViewById(R.id.textName);
        goToSelectName = (RelativeLayout) findViewById(R.id.goToSelectName);
        goToSelectName.setOnClickListener(this);

        //昵称
        textNick = (TextView) findViewById(R.id.textNick);
        goToSelectNick = (RelativeLayout) findViewById(R.id.goToSelectNick);
        goToSelectNick.setOnClickListener(this);

        textWords = (LinearLayout) findViewById(R.id.textWords);
        textWords.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.editText);
        // This runs before initListence adds the watchers, so the initial city text does not
        // recompute canCreate.
        textDress.setText(city);

        callPhone = (TextView) findViewById(R.id.callPhone);
        callPhone.setOnClickListener(this);

    }

    /**
     * 创建社区
     */
    private void createCommunity() {
        // The keyboard is hidden even when the tap is ignored by the guard below.
        Tool.hideSoftInput(editText);
        if (!canClick) return;
        // Checks the name field rather than the textName label, plus coordinates and city; fields
        // not yet picked are sent as empty strings.
        if (checkString(lon, lat, city, name)) {
            showWaitDialog();
            // Set after the wait dialog is shown; success, a non-200 code, a state error and a
            // network error all restore it.
            canClick = false;
            CommunityClient.postCommunityCreate(lon, lat, province, provinceId, city, cityId, cityArea, cityAreaId, business, businessId, address, name, nick, msg, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    // The body's code field decides success; any other value is handled like a
                    // failed request.
                    if (response.getInt("code") == 200) {
                        canClick = true;
                        dismissWaitDialog();
                        // The dialog cannot be cancelled, so its button is the only way to leave;
                        // it finishes CommunitySearchActivity and then this screen.
                        UITool.showDialogOneButtonNoCancelable(context, "谢谢您的参与\n我们将尽快的审核", "", new Runnable() {
                            @Override
                            public void run() {
                                AppActivities.finishActivity(CommunitySearchActivity.class);
                                finish();
                            }
                        });

                    } else {
                        dismissWaitDialog();
                        ToastUtil.show(Tool.ERROR_STE + "，请重试");
                        canClick = true;
                    }
                }

                @Override
                public void onStateError(int code, String msg) {
                    dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE + "，请重试");
                    canClick = true;
                }

                @Override
                public void onNetError(int code) {
                    dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE + "，请重试");
                    canClick = true;
                }
            });
        } else {
            // Message asks the user to complete the information.
            ToastUtil.show("请完善信息");
            canClick = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goToSelectName://名称
                String s1 = textName.getText().toString().trim();
                // The current name is passed so editing starts from it; the reply comes back under
                // INTENT_PASS_NAME_CODE.
                WrtringInActivity.start(context, s1, 5, CommentKey.INTENT_PASS_NAME_CODE);
                break;
            case R.id.goToSelectDress://城市
                ChoiceCityActivity.start2(context, CommentKey.INTENT_PASS_CREATE_2_CHOICECITY_REQUEST);
                break;
            case R.id.goToSelectMap://地图
                // The map picker gets the current city; its JSON reply is parsed under this
                // request code.
                SonLocationActivity.start(context, city, CommentKey.COMMUNITY_TO_SONLOACTION_REQUESTCODE);
                break;
            case R.id.goToSelectNick://昵称
                String s2 = textNick.getText().toString().trim();
                WrtringInActivity.start(context, s2, 3, CommentKey.INTENT_PASS_NICK_CODE);
                break;
            case R.id.textWords:
                // Tapping the message area moves focus into editText.
                editText.requestFocus();
                break;
            case R.id.callPhone:
                Tool.callPhone(this, "4000000000");
                break;
        }
        // Runs after every branch, including taps that only focus the message box.
        Tool.hideSoftInput(editText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CommentKey.INTENT_PASS_NAME_CODE:// 名称
                if (data != null) {
                    // The name and nickname screens both return their text under this same extra
                    // key.
                    name = data.getStringExtra("intent_pass_community_nick_key");
                    textName.setText(name);
                }
                break;
            case CommentKey.INTENT_PASS_NICK_CODE:// 昵称
                if (data != null) {
                    nick = data.getStringExtra("intent_pass_community_nick_key");
                    textNick.setText(nick);
                    // The hint view is shown only while no nickname is set.
                    if (!TextUtils.isEmpty(nick)) {
                        hint.setVisibility(View.GONE);
                    } else {
                        hint.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case CommentKey.COMMUNITY_TO_SONLOACTION_REQUESTCODE:// 选择地址
                // The JSON needs name, address, latitude, longitude and city; if a key is missing,
                // the exception is logged and fields assigned before it keep their new values.
                if (data != null && data.hasExtra("data")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                        business = jsonObject.getString("name");
                        address = jsonObject.getString("address");
                        lat = jsonObject.getString("latitude");
                        lon = jsonObject.getString("longitude");

                        String finalCity = jsonObject.getString("city");


                        if (!TextUtils.isEmpty(finalCity)) {
                            // Ids and district are cleared when the returned city does not contain
                            // the current one. For example, current "Wuhan" and returned "Wuhan
                            // City" keep them, while "Shanghai" clears them; an empty current city
                            // is contained in any string, so nothing is cleared.
                            if (!finalCity.contains(city)) {
                                cityId = "";
                                businessId = "";
                                cityAreaId = "";
                                cityArea = "";
                            }
                            city = finalCity;
                            textDress.setText(city);
                            textMap.setText(business);
                        } else {
                            // With no city from the map, the landmark goes into the city label,
                            // which fires its watcher, but the city field is left as it was.
                            textDress.setText(business);
                            textMap.setText(business);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DLog.log("地图获取位置异常");
                    }
                }
                break;
            case CommentKey.INTENT_PASS_CREATE_2_CHOICECITY_REQUEST:// 选择城市
                if (data != null) {
                    // A different city clears landmark, district, address and coordinates because
                    // they belonged to the old city; the same city keeps them but still takes the
                    // returned id.
                    if (!TextUtils.equals(city, data.getStringExtra("cityName"))) {
                        business = "";
                        businessId = "";
                        cityArea = "";
                        cityAreaId = "";
                        address = "";
                        lat = "";
                        lon = "";
                        textMap.setText(business);
                    }
                    city = data.getStringExtra("cityName");
                    cityId = data.getStringExtra("cityId");
                    // This setText fires the city watcher, so clearing the coordinates above makes
                    // canCreate false.
                    textDress.setText(city == null ? "" : city);
                }
                break;
        }
    }

    /**
     * 判断是否为空
     */
    private boolean checkString(String... containsStrings) {
        // Returns false at the first null or empty argument; with no arguments it returns true.
        for (String containsString : containsStrings) {
            if (containsString == null) {
                return false;
            }
            if (TextUtils.isEmpty(containsString)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics call runs on the first resume only, not on every return to this screen.
        if (!hasUm) {
            Um.get().eve_createCommunity(context);
            hasUm = true;
        }
    }

    /**
     * EasyPermissions calls this method again once the permission with this request code is
     * granted.
     */
    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public void requestReadContactsPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
            // The rationale text says calling permission is needed for the feature to work.
            EasyPermissions.requestPermissions(this, "需开启拨打电话的权限，以确保功能正常使用", OPEN_READ_PHONE_STATE, perms);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each result is only logged; grantResults and permissions are read in parallel by index.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
