/*
 * Lets a logged-in user compose a post from picked images, text and an optional chosen place,
 * upload it in one multipart request, and then share it to each platform the user toggled before
 * the screen closes. upload() builds the request from the adapter's selected paths and from either
 * the place returned by LocationActivity or the device GPS fallback, and it passes
 * CommonClient.upload a success callback between two failure callbacks. On success the returned
 * moment is parsed and broadcast locally when its city matches the device city. If the server sent
 * a share link, sync() starts a chain over syncPlatforms. Each share outcome removes its platform
 * and starts the next one, and back() closes the screen once the list is empty. The canClick flag
 * blocks a second submit while a request is running.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.PhotoSetCover;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;
import com.evtavel.net.buz.adapter.IMomentReleaseAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.ORunnable;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GetBitmapFromUri;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.evtavel.net.buz.util.Um;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMomentReleaseActivity extends BaseActivity{
    public EditText et;
    private NoScrollGv gv;
    public AppTitleBar title;
    public TextView tvLocation;

    public ImageView ivSina;
    public ImageView ivWxCircle;
    public ImageView ivQQZone;

    public IMomentReleaseAdapter adapter;
    /**
     * Stays null until a place is picked, and upload() then falls back to GPS coordinates. Once
     * set, it must carry longitude, latitude, name and cityName, which upload() and
     * onActivityResult read.
     */
    public JSONObject locationJson;//定位成功之后,用来表示选择了某一个地址
    /**
     * Defaults to empty so that upload() sends the device's city name when no place has been
     * picked.
     */
    public String locCity= "";
    private User u;
    /**
     * Replaced by upload() before sending. share() uses its first entry as the preview image,
     * which works because upload() refuses an empty selection.
     */
    private List<String>selectedPaths=new ArrayList<>();
    /**
     * Set to false when upload() starts and set back to true by both failure callbacks and by a
     * parse error.
     */
    private boolean canClick=true;//发送imoment是否可点击

    //需要同步的平台
    public List<SHARE_MEDIA>syncPlatforms=new ArrayList<>();
    private Imoment imoment;
    /**
     * Read again by every share callback, so each following platform gets the same link.
     */
    private String shareUrl;//分享须要的Url

    /**
     * A user who is not logged in is sent to the phone login screen instead, with this class name
     * passed along. Android requires NEW_TASK when starting an activity from a Context that is not
     * an Activity.
     */
    public static void start(Context context){
        if (!UserInfoValue.isLogin()){
            LoginPhoneActivity.start2(context,"IMomentReleaseActivity");
    }else{
        Intent intent = new Intent(context,IMomentReleaseActivity.class);
        if (!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imom_release);
        // upload() and share() both call methods on this stored user, so it has to exist. start()
        // only opens this screen for a logged-in user.
        u = (User) LocalValue.getSingleObject("userInfo", User.class);
        gv = (NoScrollGv) findViewById(R.id.gv);
        et = (EditText) findViewById(R.id.et);
        title = (AppTitleBar) findViewById(R.id.title);
        tvLocation = (TextView) findViewById(R.id.tv_publish_location);
        ivSina = (ImageView) findViewById(R.id.iv_release_sina);
        ivWxCircle = (ImageView) findViewById(R.id.iv_release_wx_circle);
        ivQQZone = (ImageView) findViewById(R.id.iv_release_qq_zone);

        adapter=new IMomentReleaseAdapter(this,1);
        gv.setAdapter(adapter);

        /******************* 初始化TitleBar *****************/
        title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // The title bar's right action is the submit button.
                upload();
            }
        });
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Um.get().eve_imomPublish(this);
    }

    /*****
     * 上传imoment
     */
    private void upload() {
        // Drops repeated taps while a request is running. The flag is cleared first, so a second
        // tap returns at once.
        if (!canClick) return;
        canClick=false;
        selectedPaths = adapter.getSelectedPaths();
        // With no image selected, no request is made and the button is enabled again.
        if (selectedPaths.size()==0){
            toast("请选择至少一张图片");
            canClick=true;
            return;
        }
        // Dismissed by the failure callbacks, or by back() after success.
        showWaitDialog();

        RequestParam param = new RequestParam();
        //基本数据
        param.add("accId", u.getAccId());
        param.add("content", et.getText().toString());
        param.add("tags", "");
        //处理经纬度
        if (locationJson==null){
            String lon = Tool.getGpsLanLog().get(1);
            String lat = Tool.getGpsLanLog().get(0);
            param.add("lon",lon);
            param.add("lat",lat);
        }else{
            // If a key is missing, the keys read before it stay in the request and the upload
            // still goes ahead. For example, with no "name", lon and lat are sent without an
            // address.
            try {
                param.add("lon",locationJson.getString("longitude"));
                param.add("lat",locationJson.getString("latitude"));
                param.add("address",locationJson.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        param.add("cityId", "");
        // Device city only when no place was picked and locCity is empty. A picked place with
        // cityName "A" sends "A". A picked place whose cityName is empty sends an empty string.
        param.add("city",  Tool.isEmptyStr(locCity)&&locationJson==null?Tool.getCityName():locCity);
        param.add("replyAccId", "");
        param.add("parentId", "");
        param.add("sort", "");
        param.add("parentType","moment");
        // The callbacks are passed in this order: failure, success, failure.
        CommonClient.upload("https://app.example/v10/common/moments", selectedPaths, param, new ORunnable() {
            @Override
            public void run(Object obj) {
                dismissWaitDialog();
                // Flips the flag that upload() set to false, so the button works again.
                canClick=!canClick;
                ToastUtil.show("发布失败，请重试");
            }
        }, new ORunnable() {
            @Override
            public void run(Object obj) {
                // The callback hands over the response body as a String. Here it is parsed with
                // fastjson, and the moment sits under data.moment.
                final com.alibaba.fastjson.JSONObject jsonData = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse((String) obj);
                try {
                    //如果服务器返回一个分享连接,就执行同步
                    imoment = JSON.parseObject(jsonData.getJSONObject("data")
                            .getString("moment"), Imoment.class);
                    shareUrl = imoment.shareUrl;
                    // Only moments in the device's current city are announced. Receivers
                    // registered with LocalBroadcastManager get the raw moment JSON under
                    // "moment".
                    if (TextUtils.equals(Tool.getCityName(),imoment.city))
                    {
                        Intent intent = new Intent("cike_release_success_action");
                        intent.putExtra("moment",jsonData.getJSONObject("data").getString("moment"));
                        LocalBroadcastManager.getInstance(IMomentReleaseActivity.this).sendBroadcast(intent);
                    }
                    // Sharing runs only when the server returned a share link; otherwise the
                    // screen closes at once. sync() also closes the screen.
                    if (!Tool.isEmptyStr(shareUrl)) {
                        sync();
                    } else {
                        back();
                    }
                } catch (Exception e) {
                    canClick=!canClick;
                    e.printStackTrace();
                    DLog.log("发布此刻数据处理异常");
                    back();
                }
            }
        }, new ORunnable() {
            @Override
            public void run(Object obj) {
                // Second failure path: shows the same toast as the first, closes the dialog and
                // enables submit again.
                ToastUtil.show("发布失败，请重试");
                dismissWaitDialog();
                canClick=true;
            }
        });
    }

    private void addListener() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // putStringArrayListExtra needs an ArrayList, hence the cast. The preview screen
                // opens only when images exist, and its result comes back as request 104 with
                // result 1041.
                ArrayList<String> listImages = (ArrayList<String>) adapter.getSelectedPaths();
                if (!Tool.isEmptyList(listImages)){
                    Intent intent=new Intent(IMomentReleaseActivity.this,PhotoSetCover.class);
                    intent.putExtra("index",position);
                    intent.putStringArrayListExtra("imgUrls",listImages);
                    startActivityForResult(intent,104);
                }
            }
        });

        //Location
        ((View)tvLocation.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked place comes back through onActivityResult in the "data" extra.
                LocationActivity.start1(IMomentReleaseActivity.this,800);
            }
        });

        //sina
        ((View)ivSina.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the platform and its icon. The list keeps tap order, and sync()
                // shares in that order: tapping QZone then Sina shares to QZone first.
                if (syncPlatforms.contains(SHARE_MEDIA.SINA)){
                   syncPlatforms.remove(SHARE_MEDIA.SINA);
                    ivSina.setImageResource(R.mipmap.sina_default);
                }else{
                    syncPlatforms.add(SHARE_MEDIA.SINA);
                    ivSina.setImageResource(R.mipmap.icon_wbo);
                }
            }
        });

        //WeixinCircle
        ((View)ivWxCircle.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncPlatforms.contains(SHARE_MEDIA.WEIXIN_CIRCLE)){
                    syncPlatforms.remove(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ivWxCircle.setImageResource(R.mipmap.wx_circle_default);
                }else{
                    syncPlatforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ivWxCircle.setImageResource(R.mipmap.icon_wxquan);
                }
            }
        });

        //QZONE
        ((View)ivQQZone.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncPlatforms.contains(SHARE_MEDIA.QZONE)){
                    syncPlatforms.remove(SHARE_MEDIA.QZONE);
                    ivQQZone.setImageResource(R.mipmap.qzone_default);
                }else{
                    syncPlatforms.add(SHARE_MEDIA.QZONE);
                    ivQQZone.setImageResource(R.mipmap.qzone_selected);
                }
            }
        });

        findViewById(R.id.et_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the area below the text box is forwarded to the text box.
                et.performClick();
            }
        });
    }

    /*****
     * 如果分享的平台没有,就直接返回
     *  如果不为空,执行第一个
     */
    private void sync() {
        // With no platform toggled, the screen closes right after the upload. Otherwise only the
        // first platform is started here, and the callbacks in share() chain the rest.
        if(syncPlatforms.size()==0){
            back();
        }else{
            share(syncPlatforms.get(0),shareUrl);
        }

    }

    public void back(){
        dismissWaitDialog();
        finish();
    }

    private void share(SHARE_MEDIA platform, String url) {
        try {
            UMShareUtil umShareUtil=new UMShareUtil(this)
                    .setPlatform(platform)
                    .setUrl(url)
                    .setImage(GetBitmapFromUri.getBitmap(this,
                            Uri.parse("file://"+selectedPaths.get(0)),200))
                    .setCallBack(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA shareMedia) {
                            DLog.log("同步成功"+shareMedia.toString());
                            // Removes the platform the SDK reports, so the next call sees only the
                            // ones not yet shared.
                            syncPlatforms.remove(shareMedia);
                            //后续的平台同步
                            if (syncPlatforms.size()==0){//所有同步完成
                                toast("同步成功");
                                back();
                            }else {
                                share(syncPlatforms.get(0), shareUrl);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            DLog.log("同步失败"+share_media.toString()+throwable.getMessage());
                            if (share_media== SHARE_MEDIA.SINA)
                                toast("同步到新浪失败");
                            else if (share_media == SHARE_MEDIA.QZONE)
                                toast("同步到QQ空间失败");
                            else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                                toast("同步到微信朋友圈失败");
                            syncPlatforms.remove(share_media);
                            if (syncPlatforms.size()==0)
                                back();
                            else
                                share(syncPlatforms.get(0), shareUrl);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            DLog.log("同步取消"+share_media.toString());
                            if (share_media== SHARE_MEDIA.SINA)
                                toast("取消同步到新浪");
                            else if (share_media == SHARE_MEDIA.QZONE)
                                toast("取消同步到QQ空间");
                            else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                                toast("取消同步到微信朋友圈");
                            syncPlatforms.remove(share_media);
                            if (syncPlatforms.size()==0)
                                back();
                            else
                                share(syncPlatforms.get(0), shareUrl);
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }
                    })
                    .setTitle("来自此刻");
            // Shared text is the post body, then the tag, then the user's nickname.
            String strContent= et.getText().toString()+"  来自此刻  "+u.getNick();
            umShareUtil.setText(strContent)
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("发布 -> 同步异常");
            // A failure while building the request is handled like a share error, so the other
            // platforms are still tried.
            syncPlatforms.remove(platform);
            if (syncPlatforms.size()==0)
                back();
            else
                share(syncPlatforms.get(0), shareUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK, which needs it to finish its platform login and
        // share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //定位
        if (resultCode==RESULT_OK){
            if (data!=null&&data.hasExtra("data")){
                try {
                    locationJson=new JSONObject(data.getStringExtra("data"));
                    tvLocation.setText(locationJson.getString("name"));
                    locCity = locationJson.getString("cityName");
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("发布获取地址onActivityResult异常");
                }
            }
        }

        //预览图
        if (requestCode==104&&resultCode==1041){
            ArrayList<String> listUrls = data.getStringArrayListExtra("imgUrls");
            adapter.setSelected(listUrls);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also closes the wait dialog if the screen is destroyed while an upload or share is still
        // pending.
        dismissWaitDialog();
    }
}
