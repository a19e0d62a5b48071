/*
 * Profile header above the recent contacts list, showing avatar, background image with weather,
 * display name, follow, fan and group counts, an intro line and the current city. Once XML
 * inflation finishes, it builds its views and click handlers, shows the city and listens for city
 * changes, then requests the header data from the server. refresh later repeats that request but
 * updates only the counts and intro. Profile edits reach it through the UserInfoChanged listener,
 * and gallery access goes through requestPermission, which asks for storage permission first and
 * resumes through the EasyPermissions callback once it is granted.
 */
package com.evtavel.net.buz.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeInfoActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.EditDescActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.mine.HeadInfo;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.receiver.CityChangedReceiver;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GalleryUtil;
import com.evtavel.net.buz.util.ImageDisplayer;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 近期联系人头部
 */
public class RecentHeaderView extends CoordinatorLayout implements EasyPermissions.PermissionCallbacks{

    /**
     * Kept from the constructor; the click handlers and gallery code cast it to BaseActivity or
     * Activity, which fails for any other context.
     */
    public Context context;

    private ImageView topIv,headIv,editIv;
    private FrameLayout topFl;
    private LinearLayout mEditLayout;
    private TextView nameTv,guanzhuTv,fensiTv,groupTv;
    /**
     * Static, so it holds the intro view of the most recently inflated header and is shared by
     * every instance.
     */
    public static TextView jianjieTv;
    private TextView tvCityName;
    private static final int OPEN_CAMERA = 100;
    /**
     * Gallery type from the last requestPermission call, replayed once the permission is granted.
     */
    private int galleryChoose;

    private WeatherView weatherView;

    public RecentHeaderView(Context context) {
        super(context);
        this.context = context;
    }

    public RecentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RecentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // init must run before the other two, since both write into views it looks up.
        init();
        getCityData();
        getHeadData();
    }

    private void init(){
        View view = inflate(context, R.layout.recent_header_view, this);
        topFl = (FrameLayout) view.findViewById(R.id.top_fl);
        topIv = (ImageView) view.findViewById(R.id.top_iv);
        headIv = (ImageView) view.findViewById(R.id.head_iv);
        nameTv = (TextView) view.findViewById(R.id.tv_me_name);
        guanzhuTv = (TextView) view.findViewById(R.id.tv_me_focus_num);
        fensiTv = (TextView) view.findViewById(R.id.tv_me_fans_num);
        groupTv = (TextView) view.findViewById(R.id.tv_me_group_num);
        jianjieTv = (TextView) view.findViewById(R.id.tv_me_intro);
        editIv = (ImageView) view.findViewById(R.id.iv_intro_edit);
        tvCityName = view.findViewById(R.id.tv_me_toolbar_edit);
        mEditLayout = view.findViewById(R.id.me_editId);
        mEditLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MeInfoActivity.start(context);
            }
        });

        weatherView = view.findViewById(R.id.weatherView);
        // The weather view is given the background image view, and the same call is repeated
        // whenever the city changes.
        weatherView.updateWeather(topIv);

        topFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner or the avatar opens the current user's own main page.
                MeMainActivity.start((BaseActivity) context, UserInfoValue.get().accid);
            }
        });
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start((BaseActivity) context, UserInfoValue.get().accid);
            }
        });
        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDescActivity.start((Activity)context,206,"");
            }
        });

        // Rebuilds the header from the locally stored user when the profile changes. Only icon,
        // background, alias, nick and intro are copied; the counts shown already are kept.
        UserInfoChanged.get().setUserChangedListener(new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                User user = (User) LocalValue.getSingleObject("userInfo", User.class);
                HeadInfo head = new HeadInfo();
                head.icon =user.getIcon();
                head.bg=user.getBackground();
                head.alias=user.getAlias();
                head.nick=user.getNick();
                head.intro=user.getIntro();
                // setHeaderData writes all three counts from head, which never sets them here, so
                // the shown counts are captured first and written back afterwards.
                CharSequence collect = guanzhuTv.getText(), fans = fensiTv.getText(), groups = groupTv.getText();
                setHeaderData(head);
                guanzhuTv.setText(collect);
                fensiTv.setText(fans);
                groupTv.setText(groups);
            }
        });

        if (tvCityName != null) {
            // getCityData writes this label again right after init, adding a fallback to the GPS
            // city.
            tvCityName.setText(Tool.getCityName());
        }
    }

    private void goGallery(int type){
        BaseActivity activity = (BaseActivity)context;
        // type is passed straight through to GalleryUtil; requestPermission calls this only once
        // storage permission is held.
        new GalleryUtil().openGallery(activity, type, true);
    }

    private void setHeaderData(HeadInfo data){

        // An empty icon leaves the current avatar in place instead of showing the default.
        if (!Tool.isEmptyStr(data.icon)) {
            ImageDisplayer.displayImage(data.icon,headIv,R.mipmap.default_icon);
        }

        // With no personal background, the image URL stored under cityImgUrl is shown instead.
        String bg = !Tool.isEmptyStr(data.bg)? data.bg : LocalValue.getCommonString("cityImgUrl");
        ImageDisplayer.displayImage(bg,topIv,R.mipmap.tuceng_2,R.mipmap.tuceng_2);

        // Alias wins over nick: an empty alias with nick "Amy" shows "Amy", and both empty shows
        // nothing.
        String name = !Tool.isEmptyStr(data.alias) ? data.alias : !Tool.isEmptyStr(data.nick) ? data.nick : "";
        nameTv.setText(name);
        guanzhuTv.setText("" + data.collect);
        fensiTv.setText("" + data.fans);
        groupTv.setText(""+data.groupCount);
        // An empty intro shows the fixed prompt text instead.
        jianjieTv.setText(Tool.isEmptyStr(data.intro) ? "一句话介绍自己" : data.intro);
    }

    /**
     * 更新城市信息
     */
    private void getCityData() {
        // The chosen city is preferred, with the GPS city as the fallback; the listener below
        // repeats this choice and also refreshes the weather.
        String cityName = !TextUtils.isEmpty(Tool.getCityName()) ? Tool.getCityName() : Tool.getGpsCityName();
        tvCityName.setText(cityName);

        // Registered through CityChangedReceiver.get(context), so city changes reported there
        // update the label and the weather.
        CityChangedReceiver.get(context).setCityChangedListener(new CityChangedReceiver.OnCityChangedListener() {
            @Override
            public void onChanged() {
                String cityName = !ToastUtil.isEmpty(Tool.getCityName()) ? Tool.getCityName() : Tool.getGpsCityName();
                tvCityName.setText(cityName);
                weatherView.updateWeather(topIv);
            }
        });
    }

    public void getHeadData(){
        // Both arguments are the current account id. On success the whole header is filled; on a
        // server error, the server's message is shown as a toast, or a generic text when that
        // message is null.
        MineClient.getMeHead(UserInfoValue.getMyAccId(), UserInfoValue.getMyAccId(), new Client.RequestCallback<HeadInfo>() {
            @Override
            public void onSuccess(HeadInfo data) throws JSONException {
                // A null result leaves the header as it was.
                if(data != null){
                    setHeaderData(data);
                }
            }

            @Override
            public void onStateError(int state, String resultMsg) {
                DLog.log("code:" + state + "--msg:" + resultMsg);
                ToastUtil.show(resultMsg == null ? "server error " : resultMsg);
            }

            @Override
            public void onNetError(int netCode) {
                DLog.log("头部信息网络故障");
                ToastUtil.show("网络故障");
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refresh(){
        // Same request as getHeadData, but only the counts and intro are updated, so avatar,
        // background and name keep their current values.
        MineClient.getMeHead(UserInfoValue.getMyAccId(), UserInfoValue.getMyAccId(), new Client.RequestCallback<HeadInfo>() {
            @Override
            public void onSuccess(HeadInfo data) throws JSONException {
                if(data != null){
                    guanzhuTv.setText("" + data.collect);
                    fensiTv.setText("" + data.fans);
                    groupTv.setText(""+data.groupCount);
                    jianjieTv.setText(Tool.isEmptyStr(data.intro) ? "一句话介绍自己" : data.intro);
                }
            }

            @Override
            public void onStateError(int state, String resultMsg) {
                DLog.log("code:" + state + "--msg:" + resultMsg);
                ToastUtil.show(resultMsg == null ? "server error " : resultMsg);
            }

            @Override
            public void onNetError(int netCode) {
                DLog.log("头部信息网络故障");
                ToastUtil.show("网络故障");
            }
        });
    }


    //******************权限********************
    @AfterPermissionGranted(OPEN_CAMERA)
    private void onGalleryPermissionGranted() {
        // Runs when EasyPermissions reports code OPEN_CAMERA granted; calling requestPermission
        // again with the saved choice now finds the permission held and opens the gallery.
        requestPermission(galleryChoose);
    }

    public void requestPermission(int choose) {
        // Saved first so the choice survives the round trip through the permission dialog.
        galleryChoose = choose;
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            DLog.log("*****有权限啦啦啦******");
            goGallery(choose);
        } else {
            DLog.log("******没有权限******");
            // OPEN_CAMERA is the request code that ties the answer back to
            // onGalleryPermissionGranted.
            EasyPermissions.requestPermissions(context, "需要获取您的相册使用权限", OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both callbacks only log; opening the gallery after a grant is done by
        // onGalleryPermissionGranted.
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop only logs each result; the decision is left to EasyPermissions below.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);

                }
            } else {
                DLog.log("权限已申请---" + i);

            }
        }
        // Hands the results to EasyPermissions, which calls the grant or deny callbacks and, on a
        // full grant, the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }
}
