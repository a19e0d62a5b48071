/*
 * Runs the screen for publishing a service post. onCreate reads the sort, the parent place and a
 * routing flag from the launching intent, and initialize and addListener then wire up the views.
 * The title bar's right button calls upload, but only once the location text is non-empty. upload
 * sends the text, coordinates, city, price, contact flags and the adapter's selected image paths
 * in one CommonClient.upload call. On success it posts the parsed reply on RxBus, sets RESULT_OK,
 * and either finishes or passes syncPlatforms through share one platform at a time.
 * onActivityResult takes back the picked location (request 258) and the image list (request 104).
 */
package com.evtavel.net.buz.activity.activity_community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseLifeService;
import com.evtavel.net.buz.activity.activity_house.PhotoSetCover;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;
import com.evtavel.net.buz.adapter.IMomentReleaseAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.LifeService;
import com.evtavel.net.buz.entity.rx_java.IMomentFragmentFuBuEvent;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.ORunnable;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.ui.widget.RxBus;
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

public class ServiceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private AppTitleBar title;

    private LinearLayout llprice;//价格布局
    private CheckBox cbx1;
    private CheckBox cbx2;
    private CheckBox cbx3;
    private TextView tvlocation;
    private EditText etprice, etcontent;
    private NoScrollGv gv;

    private IMomentReleaseAdapter adapter;

    /**
     * Holds this same activity, so the anonymous listeners can start activities and finish the
     * screen through it.
     */
    private ServiceActivity instance;

    /**
     * Copied from the launching intent in onCreate. sort also becomes the fixed prefix of the
     * content text and decides whether the price row is shown.
     */
    private String sort, parentId, parentName, parentType;

    private User u;

    /**
     * Toggled by the three platform icons, then consumed from the front by share, so the list is
     * empty again once syncing ends.
     */
    public List<SHARE_MEDIA> syncPlatforms = new ArrayList<SHARE_MEDIA>();// 同步到哪些平台
    private ImageView ivsina, ivwxcircle, ivqqzone;

    private boolean isSign;

    /**
     * Set only by a successful location pick (request 258). While it is null, upload falls back to
     * the GPS coordinates and Tool.getCityName().
     */
    public JSONObject locationJson;
    /**
     * City of the picked location. It stays empty until a pick has read cityName.
     */
    public String locCity = "";
    /**
     * Snapshot of the adapter's paths, taken in upload. share uses its first entry as the
     * thumbnail.
     */
    private List<String> selectedPaths = new ArrayList<String>();

    /**
     * Read from the server reply in upload, then reused by every share call in the chain.
     */
    private String shareUrl;

    /**
     * position is used as the request code, so the caller's onActivityResult gets it back, along
     * with the posted data string under jsonObject after a successful upload.
     */
    public static void start(Activity activity, String sort, String parentId, String parentName, String parentType, int position, boolean isGoToHouseLifeService) {
        Intent intent = new Intent(activity, ServiceActivity.class);
        intent.putExtra("sort", sort);
        intent.putExtra("parentId", parentId);
        intent.putExtra("parentName", parentName);
        intent.putExtra("parentType", parentType);
        intent.putExtra("isGoToHouseLifeService", isGoToHouseLifeService);
        activity.startActivityForResult(intent, position);
    }

    /**
     * When true, back opens HouseLifeService for the same sort after finishing this screen.
     */
    private boolean isGoToHouseLifeService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_service_detil);
        Um.get().eve_pubService(this);
        // upload and share dereference u without a check, so a user must be stored under userInfo
        // before this screen opens.
        u = (User) LocalValue.getSingleObject("userInfo", User.class);
        instance = this;
        sort = getIntent().getStringExtra("sort");
        parentId = getIntent().getStringExtra("parentId");
        parentName = getIntent().getStringExtra("parentName");
        parentType = getIntent().getStringExtra("parentType");
        isGoToHouseLifeService = getIntent().getBooleanExtra("isGoToHouseLifeService", false);
        // initialize must run after the extras are read, because it uses sort and parentName.
        initialize();
    }

    private void initialize() {
        title = (AppTitleBar) findViewById(R.id.title);
        llprice = (LinearLayout) findViewById(R.id.ll_price);
        cbx1 = (CheckBox) findViewById(R.id.hpub_zz_cbxId01);
        cbx2 = (CheckBox) findViewById(R.id.hpub_zz_cbxId02);
        cbx3 = (CheckBox) findViewById(R.id.hpub_zz_cbxId03);
        tvlocation = (TextView) findViewById(R.id.tv_publish_location);
        etprice = (EditText) findViewById(R.id.et_price);
        etcontent = (EditText) findViewById(R.id.et);
        gv = (NoScrollGv) findViewById(R.id.gv);
        ivsina = (ImageView) findViewById(R.id.iv_release_sina);
        ivwxcircle = (ImageView) findViewById(R.id.iv_release_wx_circle);
        ivqqzone = (ImageView) findViewById(R.id.iv_release_qq_zone);
        // The location row starts out with the parent name. Its being non-empty is the only
        // condition the publish button checks.
        if (!TextUtils.isEmpty(parentName)) {
            tvlocation.setText(parentName);
        } else {
            tvlocation.setText("");
        }
        // The content always begins with the sort plus a space. For example, a 3-character sort
        // gives a 4-character prefix, and the cursor is placed after it.
        final String text = sort + " ";
        etcontent.setText(text);
        etcontent.setSelection(etcontent.getText().length());
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If an edit makes the text shorter than the prefix (say 3 characters against a
                // 4-character prefix), the prefix is restored and the cursor moved to the end. The
                // setText call re-enters this watcher, but the length then equals the prefix
                // length, so it stops. Only the length is compared.
                if (etcontent.getText().length() < text.length()) {
                    etcontent.setText(text);
                    etcontent.setSelection(etcontent.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // For these three sort values the price row is hidden, so etprice stays empty and upload
        // sends an empty price. sort must be non-null here.
        if (sort.equals("设计装修") || sort.equals("求职招聘") || sort.equals("二手车")) {
            llprice.setVisibility(View.GONE);
        }

        cbx1.setOnCheckedChangeListener(this);
        cbx2.setOnCheckedChangeListener(this);
        cbx3.setOnCheckedChangeListener(this);

        // The adapter owns the picked image paths. The grid click and upload both read them from
        // it.
        adapter = new IMomentReleaseAdapter(this, 1);
        gv.setAdapter(adapter);

        title.rightTv.setTextColor(ContextCompat.getColor(this, R.color.blue_1ea1f3));
        title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // With no location text, a toast asks for an address and nothing is sent.
                if (tvlocation.getText().length() > 0) {
                    upload();
                } else {
                    ToastUtil.show("请选择地址");
                }
            }
        });
        addListener();
    }

    /**
     * One flag per contact checkbox, in the order cbx1, cbx2, cbx3. 1 is the default and is kept
     * while a box is unchecked; checking a box sets its slot to 0.
     */
    private int[] strE = {1, 1, 1};

    /**
     * Concatenates the flags in order, for example {1,0,1} gives "101". The substring spans the
     * whole string, so the result is that concatenation, and an empty array gives "".
     */
    public String getEquip(int[] strE) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strE.length; i++) sb.append(strE[i]);
        String strE2 = sb.toString();
        if (!StringUtil.isEmpty(strE2))
            return strE2.substring(0, strE2.length());
        return "";
    }

    private void addListener() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the cover screen with request 104, and only when images exist.
                // onActivityResult accepts the list back only with result code 1041.
                List<String> selectedPaths = adapter.getSelectedPaths();
                if (!Tool.isEmptyList(selectedPaths)) {
                    Intent intent = new Intent(instance, PhotoSetCover.class);
                    intent.putExtra("index", position);
                    intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) selectedPaths);
                    instance.startActivityForResult(intent, 104);
                }
            }
        });

        ((View) tvlocation.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with request 258, seeded by comparing the two city names. When
                // they match, it passes cityName and parentName, or no seed if parentName is
                // empty. When they differ, it passes gpsCityName with parentName, or cityName
                // twice if parentName is empty.
                String cityName = Tool.getCityName();
                String gpsCityName = Tool.getGpsCityName();
                DLog.log(cityName + "============" + gpsCityName + "________________" + parentName);
                if (cityName.equals(gpsCityName)) {
                    if (TextUtils.isEmpty(parentName)) {
                        LocationActivity.start1(instance, 258);
                    } else {
                        LocationActivity.start1(instance, cityName, parentName, 258);
                    }
                } else {
                    if (TextUtils.isEmpty(parentName)) {
                        LocationActivity.start1(instance, cityName, cityName, 258);
                    } else {
                        LocationActivity.start1(instance, gpsCityName, parentName, 258);
                    }
                }
            }
        });

        ((View) ivsina.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon toggles one platform and swaps its image. The list therefore holds at
                // most one entry per platform, kept in the order the user selected them, and that
                // is the order share follows.
                if (syncPlatforms.contains(SHARE_MEDIA.SINA)) {
                    syncPlatforms.remove(SHARE_MEDIA.SINA);
                    ivsina.setImageResource(R.mipmap.sina_default);
                } else {
                    syncPlatforms.add(SHARE_MEDIA.SINA);
                    ivsina.setImageResource(R.mipmap.icon_wbo);
                }
            }
        });

        ((View) ivwxcircle.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncPlatforms.contains(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    syncPlatforms.remove(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ivwxcircle.setImageResource(R.mipmap.wx_circle_default);
                } else {
                    syncPlatforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ivwxcircle.setImageResource(R.mipmap.icon_wxquan);
                }
            }
        });

        ((View) ivqqzone.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncPlatforms.contains(SHARE_MEDIA.QZONE)) {
                    syncPlatforms.remove(SHARE_MEDIA.QZONE);
                    ivqqzone.setImageResource(R.mipmap.qzone_default);
                } else {
                    syncPlatforms.add(SHARE_MEDIA.QZONE);
                    ivqqzone.setImageResource(R.mipmap.qzone_selected);
                }
            }
        });
    }

    /**
     * 服务详细发布 -> 上传
     */
    private void upload() {
        // Paths are read at submit time and kept in the field for share's thumbnail.
        selectedPaths = adapter.getSelectedPaths();
        showWaitDialog();
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", u.getAccId());
        requestParam.add("sort", sort);
        requestParam.add("content", etcontent.getText().toString());
        // Without a picked location, the coordinates come from the GPS list, where index 0 is
        // latitude and index 1 is longitude.
        if (locationJson == null) {
            String lon = Tool.getGpsLanLog().get(1);
            String lat = Tool.getGpsLanLog().get(0);
            requestParam.add("lon", lon);
            requestParam.add("lat", lat);
        } else {
            // A missing key makes getString throw. The catch only logs it, so the request still
            // goes out with whatever fields were added before the throw.
            try {
                requestParam.add("lon", locationJson.getString("longitude"));
                requestParam.add("lat", locationJson.getString("latitude"));
                String name = locationJson.getString("name");
                requestParam.add("address", TextUtils.isEmpty(name) ? parentName : name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The visible location text is sent as address whichever branch ran above.
        requestParam.add("address", tvlocation.getText().toString());
        requestParam.add("cityId", "");
        // Sends Tool.getCityName() only when locCity is empty and no location was picked, and
        // locCity otherwise. So a pick that threw before reading cityName sends an empty locCity.
        requestParam.add("city", (Tool.isEmptyStr(locCity) && locationJson == null) ? Tool.getCityName() : locCity);
        // A non-empty price gets the currency suffix, for example 50 is sent as 50元. An empty
        // price stays empty.
        requestParam.add("price", TextUtils.isEmpty(etprice.getText().toString()) ? "" : etprice.getText().toString() + "元");
        // The three checkbox flags as one string, for example "110" when only the third box is
        // checked.
        requestParam.add("contactWay", getEquip(strE));
        requestParam.add("parentId", TextUtils.isEmpty(parentId) ? "" : parentId);
        requestParam.add("parentName", !TextUtils.isEmpty(parentName) ? parentName : "");
        requestParam.add("parentType", parentType);
        // The first and third callbacks both dismiss the dialog and show a failure toast. The
        // second handles the server reply.
        CommonClient.upload("https://app.listing.example/v10/service", selectedPaths, requestParam, new ORunnable() {
            @Override
            public void run(Object msg) {
                dismissWaitDialog();
                ToastUtil.show("发布失败，请重试");
            }
        }, new ORunnable() {
            @Override
            public void run(Object msg) {
                try {
                    // Posted before any parsing, so listeners are told even if the reply then
                    // fails to parse.
                    RxBus.getInstance().post(new IMomentFragmentFuBuEvent());
                    JSONObject jsonObject = new JSONObject(String.valueOf(msg));
                    // The data object is parsed twice: once as LifeService to get shareUrl, once
                    // as CircleDetailInfo tagged as a service. Both results are posted on RxBus.
                    LifeService circleDetailInfo = JSON.parseObject(jsonObject.getString("data"), LifeService.class);
                    shareUrl = circleDetailInfo.shareUrl;
                    Intent intent = new Intent();
                    intent.putExtra("jsonObject", jsonObject.getString("data"));
                    // The result is set before any finish, so the caller receives the raw data
                    // string.
                    setResult(RESULT_OK, intent);
                    CircleDetailInfo mCircleDetailInfo = JSON.parseObject(JSON.parseObject(jsonObject.getString("data")).toString(), CircleDetailInfo.class);
                    mCircleDetailInfo.momentType = "service";
                    RxBus.getInstance().post(mCircleDetailInfo);
                    RxBus.getInstance().post(circleDetailInfo);
                    // Sharing starts only when the server returned a shareUrl; otherwise the
                    // screen closes at once.
                    if (!Tool.isEmptyStr(shareUrl)) {
                        sync();
                    } else {
                        back(true);
                    }
                } catch (Exception e) {
                    // A parse error still closes the screen through back(false). RESULT_OK has
                    // been set only if the error came after setResult.
                    e.printStackTrace();
                    DLog.log("发布此刻数据处理异常");
                    back(false);
                }
            }
        }, new ORunnable() {
            @Override
            public void run(Object msg) {
                ToastUtil.show("发布失败，请重试");
                dismissWaitDialog();
            }
        });
    }

    /**
     * Shares the first chosen platform. share's callbacks drop each finished platform and start
     * the next, so platforms run one at a time and back runs once the list is empty. With none
     * chosen, the screen closes at once.
     */
    private void sync() {
        if (syncPlatforms.size() == 0) {
            back(true);
        } else {
            share(syncPlatforms.get(0), shareUrl);
        }
    }

    /**
     * Always dismisses the wait dialog and finishes. With isGoToHouseLifeService set, it also
     * starts HouseLifeService for the sort after the finish call.
     */
    public void back(boolean isSs) {
        dismissWaitDialog();
        if (isGoToHouseLifeService){
            instance.finish();
            HouseLifeService.start(instance, sort);
        }else {
            instance.finish();
        }
    }

    /**
     * Builds one share of url. The thumbnail is the first selected image, read from its file path
     * with size 200, or the app logo when no image was picked.
     */
    private void share(SHARE_MEDIA platform, String url) {
        try {
            UMShareUtil util = new UMShareUtil(this);
            util.setPlatform(platform);
            util.setUrl(url);
            if (selectedPaths.size() > 0) {
                Uri uri = Uri.parse("file://" + selectedPaths.get(0));
                util.setImage(GetBitmapFromUri.getBitmap(this, uri, 200));
            } else {
                util.setImage(R.mipmap.logo_180);
            }
            util.setCallBack(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    DLog.log("同步成功" + platform.toString());
                    syncPlatforms.remove(platform);
                    if (syncPlatforms.size() == 0) {
                        toast("同步成功");
                        back(true);
                    } else {
                        share(syncPlatforms.get(0), shareUrl);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    DLog.log("同步失败" + platform.toString() + t.getMessage());
                    if (platform == SHARE_MEDIA.SINA) {
                        toast("同步到新浪失败");
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        toast("同步到QQ空间失败");
                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        toast("同步到微信朋友圈失败");
                    }
                    syncPlatforms.remove(platform);
                    if (syncPlatforms.size() == 0) {
                        back(false);
                    } else {
                        share(syncPlatforms.get(0), shareUrl);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    DLog.log("同步取消" + platform.toString());
                    if (platform == SHARE_MEDIA.SINA) {
                        toast("取消同步到新浪");
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        toast("取消同步到QQ空间");
                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        toast("取消同步到微信朋友圈");
                    }
                    syncPlatforms.remove(platform);
                    if (syncPlatforms.size() == 0) {
                        back(false);
                    } else {
                        share(syncPlatforms.get(0), shareUrl);
                    }
                }
            });
            util.setTitle("来自服务");
            util.setText(etcontent.getText().toString() + "  来自服务  " + u.getNick());
            util.share();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("发布 -> 同步异常");
            syncPlatforms.remove(platform);
            if (syncPlatforms.size() == 0) {
                back(false);
            } else {
                share(syncPlatforms.get(0), shareUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI before the request codes below are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 258 == requestCode) {
            if (data != null && data.hasExtra("data")) {
                try {
                    // The picker returns a JSON string. name fills the location row and cityName
                    // becomes locCity. If cityName is missing, locationJson and the row are
                    // already updated, but locCity keeps its old value.
                    locationJson = new JSONObject(data.getStringExtra("data"));
                    tvlocation.setText(locationJson.getString("name"));
                    locCity = locationJson.getString("cityName");
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("发布获取地址onActivityResult异常");
                }
            }
        }
        // Replaces the adapter's selection with the returned list. data is not null-checked on
        // this path, so the cover screen must return an intent with 1041.
        if (requestCode == 104 && resultCode == 1041) {
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("imgUrls");
            adapter.setSelected(selectedPaths);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a box sets its flag to 0 and greys its label. Unchecking restores 1 and blue,
        // so the flag and the label colour always change together.
        switch (buttonView.getId()) {
            case R.id.hpub_zz_cbxId01:
                if (!isChecked) {
                    strE[0] = 1;
                    cbx1.setTextColor(ContextCompat.getColor(this, R.color.blue_1ea1f3));
                } else {
                    strE[0] = 0;
                    cbx1.setTextColor(ContextCompat.getColor(this, R.color.gray_888888));
                }
                break;
            case R.id.hpub_zz_cbxId02:
                if (!isChecked) {
                    strE[1] = 1;
                    cbx2.setTextColor(ContextCompat.getColor(this, R.color.blue_1ea1f3));
                } else {
                    strE[1] = 0;
                    cbx2.setTextColor(ContextCompat.getColor(this, R.color.gray_888888));
                }
                break;
            case R.id.hpub_zz_cbxId03:
                if (!isChecked) {
                    strE[2] = 1;
                    cbx3.setTextColor(ContextCompat.getColor(this, R.color.blue_1ea1f3));
                } else {
                    strE[2] = 0;
                    cbx3.setTextColor(ContextCompat.getColor(this, R.color.gray_888888));
                }
                break;
        }
    }
}
