/*
 * Drives a two-step form for publishing a new house listing or editing an existing one. Subclasses
 * supply the listing-specific parts through cheackLocalSave and showUpDataView. onCreate reads the
 * intent, picks the endpoint and visible rows from the computed title, then fills the form in one
 * of three ways: loading an existing listing from the server, parsing one passed in the intent, or
 * offering to restore a draft kept in DiskCache under the account id plus localKey. Pickers and
 * child activities write back through onActivityResult request codes, while onStart reconciles
 * city, district, community and verification data that other screens leave in LocalValue. To
 * submit, subclasses build parameters with getBaseRequsetParam, then changeImageNet separates kept
 * remote image URLs from local files, compressImg compresses and attaches the files, and
 * commitData posts to baseUrl. finish saves a draft unless the publish succeeded.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.ManagerHouse;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.TagsBean;
import com.evtavel.net.buz.entity.house.UdpDataBean;
import com.evtavel.net.buz.listener.HouseSelectBuildListencer;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFloorView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.CompressImg;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the facility check boxes as their change listener, but only when dealViewShow shows
 * the facilities row.
 */
public abstract class BaseRoomReleaseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * isUdp is the edit-mode flag, read from the "udp" extra. isLoadingView becomes true only when
     * initUdpData has shown the loading view, so showDataView switches back only in that case.
     */
    protected boolean canClick = true, isUdp, isLoadingView;

    private View ivState, llprove;
    protected TextView tvProve;
    private TextView title;
    protected TextView tvfloor, tvzhuangxiu, tvfaceto,
            tvxuhao;
    protected TextView tvstate, tvhuxing, tvzhifu, tvbuildingType, tvbuildYear, tvhezufangshi;

    protected MyListView lvhezuxiangqing;
    protected ScrollView scrollViewBady;
    protected View llroom2, llroom1,
            lleditId;
    protected TextView tvtitle, tvmiaoshu, tvname, tvphone,
            tvcity, tvdistrict, tvxiaoqu, tvdizhi, tvhousetype;
    protected EditText  etshoujia, etzujin,
            etmianji;

    protected Button button;
    protected ImageView ivcity, ivXiaoqu;
    protected int trade;
    /**
     * type, houseType1 and houseType2 come from the intent and feed both the title lookup and
     * localKey. titleStr is set by dealViewShow and drives every per-listing switch below.
     */
    protected String type, houseType1, houseType2, cityId, cityName, latitude, longitude, address, titleStr;

    /**
     * Chosen by dealViewShow from titleStr; commitData posts every submission to it.
     */
    private String baseUrl;

    /**
     * Community and area fields start as "" so the emptiness checks in setCommunityRequsetParam
     * and savePublicParams work. communityIdshe and communityshe keep the raw intent values, and
     * onStart tests communityshe to tell whether the community came from the previous page.
     */
    protected String communityId = "", community = "", hezu_parentId, cityAreaId = "", cityArea = "", communityIdshe = "", communityshe = "";

    protected String businessAreaId = "", businessArea = "";

    /**
     * Hold the picker results in their stored form. roomStr is underscore-separated room counts.
     * Floors and fitment are numeric strings, parsed back when a dialog is first built.
     */
    private String tagId, roomStr, acreage, faceTo, totalFloor, currentFloor, fitment;
    private String building, unit, houseNum, housingInspectionNum;
    protected String id;
    public String idCardFront, houseProperty;

    /**
     * Remote image URLs, meaning entries starting with "http", from a loaded listing, split into
     * two photo groups. changeImageNet removes deleted URLs from these lists.
     */
    private ArrayList<String> udpImgLists = new ArrayList<>(),
            udpKFCLists = new ArrayList<>();
    /**
     * Captured when the activity object is built; its mobile number prefills the phone field and
     * serves as the phone fallback on restore.
     */
    public User houseUser = Tool.getUser();
    /**
     * noCanGoToCommunity makes gotoCommunity do nothing; it is set whenever the community is fixed
     * by the previous page or by a completed verification.
     */
    protected boolean noCanGoToState = false, noCanGoToCommunity = false;
    protected boolean isNetLoading = false;

    private HouseTypeView houseType;

    private List<TagsBean> tagData = new ArrayList<>();

    private HouseFaceView faceToDialog, zhuangxiuDialog;
    private HouseFloorView houseFloorDialog02;
    /*
     *组织好的数据
     */
    protected Map mMap = new LinkedHashMap();
    /**
     * Holds listing data from one of four sources: a server load, the intent JSON, a restored
     * draft, or the snapshot taken by savePublicParams. showPublicUpdateView reads from it, and
     * finish serializes it as the draft.
     */
    protected UdpDataBean bean;
    /**
     * Built by getLocalKey. It stays null when houseType1 or type is empty, and then draft restore
     * and the cancel-confirmation dialog are both skipped.
     */
    protected String localKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_release);
        super.onCreate(savedInstanceState);

        // Views must be bound before dealViewShow sets the title text. The intent must be read
        // before the title can be derived from trade, type and the house types.
        initBaseView();

        initBaseIntent();

        dealViewShow(null);

        // Edit mode fetches the listing from the server; all other paths fill the form locally.
        if (isUdp) {
            initUdpData();
        } else {

            // A listing passed as JSON in the intent. A string of two characters or fewer, such as
            // "{}", carries no fields and is ignored.
            boolean isMaiFang = getIntent().getBooleanExtra("isMaiFang", false);
            if (isMaiFang) {
                String udpDataBeanStr = getIntent().getStringExtra("udpDataBean");
                if (!TextUtils.isEmpty(udpDataBeanStr) && udpDataBeanStr.length() > 2) {
                    bean = JSON.parseObject(udpDataBeanStr, UdpDataBean.class);
                    title.setText(bean.community);
                    showPublicUpdateView();
                    showUpDataView();
                }
            }

            // A new listing with no community from the previous page may restore a saved draft.
            if (!isMaiFang) {
                if (TextUtils.isEmpty(community)) {
                    // Without a key there is no draft to look up. The method returns before
                    // showNoDataView, so tags and the tag click listener are not set up on this
                    // path.
                    if(TextUtils.isEmpty(localKey)){
                        return;
                    }
                    // Drafts are stored per account, keyed by account id plus localKey. Confirming
                    // restores the draft into the form; declining overwrites it with "" and shows
                    // an empty form.
                    String bakData = DiskCache.get(UserInfoValue.getMyAccId() + localKey);
                    if (!TextUtils.isEmpty(bakData)) {
                        bean = JSON.parseObject(bakData, UdpDataBean.class);

                        UITool.showDialogTwoButton2(this, "是否恢复上次填写信息？", new Runnable() {
                            @Override
                            public void run() {
                                showPublicUpdateView();
                                showUpDataView();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                DiskCache.put(UserInfoValue.getMyAccId() + localKey, "");
                                showNoDataView();
                            }
                        });
                    } else {
                        showNoDataView();
                    }

                } else {
                    // A community passed in from the previous page is locked. Hiding the arrows
                    // and setting the flag stops the user from changing city or community.
                    noCanGoToCommunity = true;

                    tvxiaoqu.setText(community);
                    ivcity.setVisibility(View.INVISIBLE);
                    ivXiaoqu.setVisibility(View.INVISIBLE);
                    showNoDataView();
                }
            }

        }
    }

    /**
     * Collects the parameters shared by every listing kind. Subclasses add their own fields and
     * images afterwards.
     */
    protected RequestParam getBaseRequsetParam() {
        RequestParam params = new RequestParam();
        params.add("houseType1", houseType1);
        params.add("houseType2", houseType2);

        //1:添加或修改有社区
        setCommunityRequsetParam(params);
        //2:租售共需要数据

        setCommonRequsetParam(params);
        return params;
    }

    // 有社区时的社区及位置数据
    private void setCommunityRequsetParam(RequestParam params) {
        // With no community, only the common block below is added.
        if (TextUtils.isEmpty(community)) return;
        params.add("communityId", communityId);
        params.add("community", community);

        // Some keys (city, cityId, cityArea, cityAreaId) are added again by setCommonRequsetParam.
        // That later copy takes city and district from the displayed text instead of the fields.
        params.add("cityId", cityId);
        params.add("city", cityName);

        params.add("cityAreaId", cityAreaId);
        params.add("cityArea", cityArea);
        params.add("longitude", longitude);
        params.add("latitude", latitude);
        params.add("businessAreaId", businessAreaId);
        params.add("businessArea", businessArea);

        params.add("address", address);

    }


    // 租售通共需要数据
    private void setCommonRequsetParam(RequestParam params) {
        // City and district names come from what the user sees, read through getTvString; the ids
        // come from the fields.
        params.add("city", getTvString(tvcity));
        params.add("cityId", cityId);
        params.add("cityArea", getTvString(tvdistrict));

        params.add("cityAreaId", cityAreaId);
        params.add("title", getTvString(tvtitle));

        params.add("describe", getTvString(tvmiaoshu));
        params.add("contacts", getTvString(tvname));
        params.add("phone", getTvString(tvphone));

        // building, unit and houseNum are set only by the house-number page (request 111) or a
        // loaded listing, so they may be null here.
        params.add("building", building);
        params.add("unit", unit);
        params.add("houseNum", houseNum);

        params.add("roomStr", roomStr);
        params.add("acreage", acreage);

        params.add("faceTo", faceTo);
        params.add("fitment", fitment);
        params.add("totalFloor", totalFloor);
        params.add("currentFloor", currentFloor);
        params.add("tagId", tagId);

        // Filled only by the type "1" verification flow or a loaded listing.
        params.add("housingInspectionNum", housingInspectionNum);
    }

    /**
     * 初始化上个页面信息
     */
    protected void initBaseIntent() {
        Intent intent = getIntent();
        isUdp = intent.getBooleanExtra("udp", false);
        // trade defaults to -1 when the extra is missing, and that value then appears in localKey.
        trade = intent.getIntExtra("trade", -1);
        type = intent.getStringExtra("type");

        houseType1 = intent.getStringExtra("houseType1");
        houseType2 = intent.getStringExtra("houseType2");
        // Must run after houseType1, houseType2 and type are read, because the key is built from
        // them.
        getLocalKey();


        // A new listing takes its community and location from the previous page's extras.
        if (!isUdp) {//非修改发布
            checkCommunityIntentLatLog(intent);
        } else {

            // Edit mode uses the stored city coordinates (index 0 latitude, index 1 longitude) and
            // falls back to a fixed pair when either is empty. showPublicUpdateView later
            // overwrites them with the listing's own values when those are present.
            id = getIntent().getStringExtra("id");

            latitude = Tool.getCityLanLog().get(0);
            longitude = Tool.getCityLanLog().get(1);
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                latitude = "39.91273268484013";
                longitude = "116.40400898082098";
            }
        }
    }

    /**
     * 根据参数显示/隐藏相应view
     *
     * @param disenableTitle 临时更改为显示的标题
     */
    protected void dealViewShow(String disenableTitle) {
        if (Tool.isEmpty(disenableTitle)) {
            this.titleStr = HousePublishStartManageUtils.getTitleStr(trade, type, houseType1, houseType2);
        } else {
            this.titleStr = disenableTitle;
        }
        title.setText(titleStr);
        int[] visibleItem = null;

        switch (titleStr) {
            case "住宅出售":// 出售
                baseUrl = "https://api.listing.example/v10/house/sale";
                visibleItem = new int[]{2, 4};
                break;
            case "住宅合租":// 合租
                // The parent id of a shared rental is needed only when loading it for editing;
                // initUdpData sends it.
                if (isUdp) {
                    hezu_parentId = getIntent().getStringExtra("parentId");
                }
                baseUrl = "https://api.listing.example/v10/house/rents";
                visibleItem = new int[]{0, 1, 3, 6, 7, 8,9};
                break;
            case "住宅整租":// 整租
                baseUrl = "https://api.listing.example/v10/house/rent";
                visibleItem = new int[]{0, 1, 3, 5};
                break;
        }
        // Any title outside the three cases leaves visibleItem null, so the page shows a parameter
        // error and closes.
        if (visibleItem != null && !TextUtils.isEmpty(titleStr)) {
            List<Integer> showList = new ArrayList<>();
            for (int i : visibleItem) {
                showList.add(i);
            }

            // findViewById may return null for a row missing from the layout; such rows are
            // skipped.
            for (int i = 0; i < itemLinearLayoutIds.length; i++) {
                View view = findViewById(itemLinearLayoutIds[i]);
                if(view!=null) {
                    UITool.setViewGoneOrVisible(showList.contains(i), view);
                }
            }
            // Index 1 is the facilities row, so check box listeners are attached only when it is
            // shown. This class's own onCheckedChanged body is empty.
            if(showList.contains(1)){
                for (int checkBoxId : checkBoxIds) {
                    ((CheckBox) findViewById(checkBoxId)).setOnCheckedChangeListener(this);
                }
            }

        } else {
            toast("参数传递错误");
            finish();
        }
    }

    /**
     * The position of each id is the index used in the visibleItem arrays of dealViewShow.
     * Reordering this array changes which rows each listing kind shows.
     */
    private int[] itemLinearLayoutIds = new int[]{
            R.id.ll_state, R.id.ll_sheshi, R.id.ll_shoujia, R.id.ll_chuzu
            , R.id.ll_chushou, R.id.ll_zujin, R.id.ll_hezufangshi
            , R.id.ll_hezuxingqing, R.id.ll_listView, R.id.ll_editId};

    protected int[] checkBoxIds = new int[]{R.id.house_release_checkBox01, R.id.house_release_checkBox02
            , R.id.house_release_checkBox03, R.id.house_release_checkBox04
            , R.id.house_release_checkBox05, R.id.house_release_checkBox06, R.id.house_release_checkBox07
            , R.id.house_release_checkBox08};

    /**
     * 显示加载视图
     */
    protected void showDataView() {
        if (isLoadingView) {
            getChangeHolder().showDataView(scrollViewBady);
        }
    }


    /**
     * 检查社区或者地址信息
     *
     * @param intent 上个页面传递过来的页面
     */
    private void checkCommunityIntentLatLog(Intent intent) {
        if (intent != null) {
            communityIdshe = intent.getStringExtra("communityId");
            communityshe = intent.getStringExtra("communityName");
            latitude = intent.getStringExtra("communityLat");
            longitude = intent.getStringExtra("communityLon");
            cityName = intent.getStringExtra("communityCity");
            cityId = intent.getStringExtra("communityCityId");

            communityId = communityIdshe == null ? "" : communityIdshe;
            community = communityshe == null ? "" : communityshe;
            latitude = latitude == null ? "" : latitude;
            longitude = longitude == null ? "" : longitude;
        }
        if (TextUtils.isEmpty(cityName)) {
            //一定要设置没有city情况下的默认值
            cityName = Tool.getCityName();
            cityId = Tool.getCityId();
        }

        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            latitude = Tool.getCityLanLog().get(0);
            longitude = Tool.getCityLanLog().get(1);
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                latitude = "39.91273268484013";
                longitude = "116.40400898082098";
            }
        }
        DLog.log("发布房源来自社区::" + "\ncommunityName==" + community + "\ncommunityId==" + communityId + "\ncommunityLat==" + latitude + "\ncommunityLon==" + longitude + "\ncityName==" + cityName + "\ncityId==" + cityId);

    }

    /**
     * Example: trade 1 with house types "a" and "b" and type "c" gives "1_a_b_c". A null
     * houseType2 is concatenated as the text "null".
     */
    private void getLocalKey() {
        if (!TextUtils.isEmpty(houseType1) && !TextUtils.isEmpty(type)) {
            localKey = trade + "_" + houseType1 + "_" + houseType2 + "_" + type;
        }
        DLog.log(localKey + "-----------localKey");
    }

    /**
     * Shows the service number in spaced form and dials its digits-only form only when the call
     * button is confirmed.
     */
    private void callErrorPhone() {
        UITool.showDialogTwoButton2(mBaseActivity, "400 123 4567", "呼叫", new Runnable() {
            @Override
            public void run() {
                Tool.callPhone(mBaseActivity, "4001234567");
            }
        }, null);

    }

    /**
     * 跳转到社区选择页面
     */
    public void gotoCommunity(View v) {
        // Blocked once the community is locked. When the city text equals the one special-cased
        // name, the district text is passed as the area name instead of the city.
        if (noCanGoToCommunity) return;
        NewChooseAreaActivity.start(mBaseActivity, houseType1, getTvString(tvxiaoqu), getTvString(getTvString(tvcity).equals("海南") ? tvdistrict : tvcity));
    }

    /**
     * 返回上一步或关闭页面
     */
    public void gotoCloose(View v) {
        // On step two, the close button returns to step one instead of closing the page.
        if (llroom2.getVisibility() == View.VISIBLE) {
            llroom1.setVisibility(View.VISIBLE);
            llroom2.setVisibility(View.GONE);
        } else {
            finish();
        }
    }


    /**
     * 选择城市
     */
    public void gotoCity(View v) {
        //选择城市
        ChoiceCityActivity.start(mBaseActivity, 2);
        // Snapshots the current inputs into bean right after starting the city chooser, replacing
        // any bean held before.
        savePublicParams();
    }


    /**
     * 选择区
     */
    public void gotoDistrict(View v) {
        // The district chooser is told "sale" or "rent" from the title. Its result comes back
        // under request code 104 and also carries the verification type.
        String tradeStr = null;
        switch (titleStr) {
            case "住宅出售":// 出售
                tradeStr = "sale";
                break;
            case "住宅整租":// 整租
            case "住宅合租":// 合租
                tradeStr = "rent";
                break;
        }
        ChoiceDistrictActivity.start(mBaseActivity, cityName, cityId, tradeStr, 104);
    }

    /**
     * 跳转到房源核验
     */
    public void gotoProve(View view) {
        // The branch follows the verification type returned with the district. Type "1" opens the
        // inspection-number page with sale or rent, type "2" does nothing, and type "3" opens the
        // permit upload page with a per-title code.
        String buildingType = null;
        DLog.log(areaVerifyType + "========areaVerifyType");
        switch (areaVerifyType) {
            case "1":
                switch (titleStr) {
                    case "住宅出售":// 出售
                        buildingType = "sale";
                        break;
                    case "住宅整租":// 整租
                    case "住宅合租":// 合租
                        buildingType = "rent";
                        break;
                }
                VerifyHouseActivity.start(mBaseActivity, cityName, cityId, buildingType, "3", housingInspectionNum);
                break;
            case "2":
                break;
            case "3":
                switch (titleStr) {
                    case "住宅出售":// 出售
                        buildingType = "3001";
                        break;
                    case "住宅整租":// 整租
                        buildingType = "3012";
                        break;
                    case "住宅合租":// 合租
                        buildingType = "3022";
                        break;
                }
                ProvePremisesPermitActivity.start(mBaseActivity, idCardFront, houseProperty, "", buildingType, "");
                break;
        }

    }

    /**
     * 选择楼栋单元门牌号
     */
    public void gotoXuhao(View v) {
        // An empty label opens the page blank. Otherwise each part prefers the value picked in
        // this session and falls back to the loaded bean's value.
        if (Tool.isEmpty(getTvString(tvxuhao))) {
            HouseNumberActivity.start(mBaseActivity, "", "", "", 111);
        } else {
            HouseNumberActivity.start(mBaseActivity, Tool.isEmpty(building) ? bean.building : building, Tool.isEmpty(unit) ? bean.unit : unit, Tool.isEmpty(houseNum) ? bean.houseNum : houseNum, 111);
        }
    }


    /**
     * 户型
     */
    public void gotoHuxing(View v) {
        // The dialog is built once and reused, so its initial selection comes from roomStr at
        // first use only. For example "3_2_1" starts at 3, 2, 1; with no roomStr it starts at 2,
        // 1, 1.
        if (houseType == null) {
            int shi = 2, ting = 1, wei = 1;
            if (!Tool.isEmpty(roomStr)) {
                String[] roomStrs = roomStr.split("_");

                shi = Integer.parseInt(roomStrs[0]);
                ting = Integer.parseInt(roomStrs[1]);
                wei = Integer.parseInt(roomStrs[2]);
            }
            // The callback stores the display text in the label and the underscore form in
            // roomStr.
            houseType = HouseReleaseTool.showRoomStrDialog(mBaseActivity, shi, ting, wei, new HouseSelectItemKeyValue() {

                @Override
                public void callback(String key, String value) {
                    tvhuxing.setText(key);
                    roomStr = value;
                    DLog.log(key + "-------" + value);
                }
            });
        }
        if (!houseType.isShowing()) {
            houseType.show();
        }
    }

    /**
     * 房子朝向
     */
    public void gotoFaceTo(View v) {
        if (faceToDialog == null) {
            // The stored orientation value is used directly as the starting index, defaulting to
            // 1; as with the other pickers, this happens only when the dialog is first built.
            int index = Tool.isEmpty(faceTo) ? 1 : Integer.parseInt(faceTo);
            faceToDialog = HouseReleaseTool.showFaceToDialog(mBaseActivity, index, new HouseSelectItemKeyValue() {

                @Override
                public void callback(String key, String value) {
                    tvfaceto.setText(key);
                    faceTo = value;
                }
            });
        }
        if (!faceToDialog.isShowing()) {
            faceToDialog.show();
        }
    }

    /**
     * 装修
     */
    public void gotoZhuangXiu(View v) {
        if (zhuangxiuDialog == null) {
            // The fitment value doubles as the starting index, defaulting to 4. The label shows
            // the text that getBuildKeyByVal maps it to.
            int index = Tool.isEmpty(fitment) ? 4 : Integer.parseInt(fitment);

            zhuangxiuDialog = HouseReleaseTool.showBuildTypeDialog(mBaseActivity, index, true, new HouseSelectBuildListencer() {

                @Override
                public void success(String key) {
                    fitment = key;
                    tvzhuangxiu.setText(HouseReleaseTool.getBuildKeyByVal(key));
                }
            });
        }
        if (!zhuangxiuDialog.isShowing()) {
            zhuangxiuDialog.show();
        }
    }

    /**
     * 楼层
     */
    public void gotoLouCeng(View v) {
        if (houseFloorDialog02 == null) {
            int selectIndex = 0;
            if (!Tool.isEmpty(currentFloor)) {
                // Converts the stored floor to a zero-based index. Floor 5 gives index 4, while 0
                // or a negative floor is passed unchanged. With totalFloor "20", totalLayer is 19.
                selectIndex = Integer.parseInt(currentFloor) > 0 ? Integer.parseInt(currentFloor) - 1 : Integer.parseInt(currentFloor);
            }

            int totalLayer = 0;
            if (!Tool.isEmpty(totalFloor)) {
                totalLayer = Integer.parseInt(totalFloor) - 1;
            }
            houseFloorDialog02 = HouseReleaseTool.showFloorDialog(mBaseActivity, selectIndex, totalLayer, new HouseSelectItemKeyValue() {

                @Override
                public void callback(String key, String value) {
                    // The key is the current floor and the value the total. For example 5 and 20
                    // produce the label 第5层 共20层.
                    currentFloor = key;
                    totalFloor = value;
                    tvfloor.setText("第" + currentFloor + "层 共" + totalFloor + "层");
                }
            });
        }
        if (!houseFloorDialog02.isShowing()) {
            houseFloorDialog02.show();
        }
    }

    /**
     * 房源标签
     */
    public void gotoTeSe(View v) {
        // Passes the community and current tagId so the label page can preselect them. The chosen
        // ids return under request code 201.
        ComPanelSelectLabelActivity.start(this, trade, type, communityId, tagId, 201);
    }

    /**
     * 标题
     */
    public void gotoTitle(View v) {

        // The title, description and name pages share one editor, told apart by mode "1", "2" or
        // "3". Results return under 801, 802 and 803.
        EditRoomTitleDescActivity.start(mBaseActivity, getTvString(tvtitle), "1", 801);
    }

    /**
     * 描述
     */
    public void gotoDesc(View v) {
        EditRoomTitleDescActivity.start(mBaseActivity, getTvString(tvmiaoshu), "2", 802);

    }

    /*
     * 称呼
     */
    public void gotoName(View v) {
        EditRoomTitleDescActivity.start(mBaseActivity, getTvString(tvname), "3", 803);

    }

    /*
     * 手机号
     */
    public void gotoPhone(View v) {
        EditRoomPhoneActivity.start(mBaseActivity, getTvString(tvphone), 901);
    }


    /**
     * 照片
     */
    public void gotoPhoto(View v) {
        // The photo page gets a per-title code and the photo lists. For each group it gets the
        // local paths when any exist, otherwise the remote URLs. Its result returns under request
        // code 105.
        String code = null;
        switch (titleStr) {
            case "住宅出售":// 出售
                code = "3001";
                break;
            case "住宅整租":// 整租
                code = "3012";
                break;
            case "住宅合租":// 合租
                code = "3022";
                break;
        }
        RoomPhotoActivity.start(mBaseActivity, Tool.isEmptyList(selectedPaths) ? udpImgLists : selectedPaths, Tool.isEmptyList(KFCselectedPaths) ? udpKFCLists : KFCselectedPaths, code, 105);
    }

    /**
     * 打电话
     */
    public void gotoCallPhone(View v) {
        callErrorPhone();
    }

    /**
     * 判断上个页面是否改变
     */
    @Override
    protected void onStart() {
        super.onStart();
        // With a community from the previous page, the passed city and community are shown as they
        // are.
        if (!Tool.isEmpty(communityshe)) {
            tvcity.setText(cityName);
            tvxiaoqu.setText(community);
        } else {

            // Otherwise the city label always follows the app's current city, which the city
            // chooser may have just changed.
            tvcity.setText(Tool.getCityName());
            cityId = Tool.getCityId();
            if (!Tool.isEmpty(cityName)) {
                DLog.log(cityName + "===========================" + Tool.getCityName());
                // A changed city invalidates community, district, address and verification data,
                // including the area, POI and verification entries kept in LocalValue.
                if (!cityName.equals(Tool.getCityName())) {
                    DLog.log(cityName + "===========================" + Tool.getCityName() + "-----------" + getTvString(tvcity) + "-------" + getTvString(tvdistrict) + "--------" + cityArea);
                    tvxiaoqu.setText("");
                    tvdistrict.setText("");
                    cityArea = "";

                    tvdizhi.setText("");

                    llprove.setVisibility(View.GONE);
                    idCardFront = "";
                    houseProperty = "";
                    checkProveState(idCardFront, houseProperty);
                    LocalValue.deleteSingleString(CommenStaticData.AREAINFO);
                    LocalValue.deleteSingleString(CommenStaticData.POIINFO);
                    LocalValue.deleteSingleString(CommenStaticData.VERIFYINFO);
                } else {
                    DLog.log(getTvString(tvdistrict) + "--------" + cityArea);
                    // The same city with a district label that no longer matches cityArea means a
                    // new district came back from request 104. The new area is shown, and the
                    // community and verification inputs are cleared.
                    if (!getTvString(tvdistrict).equals(cityArea)) {
                        DLog.log("-----------不一样");
                        UITool.setName(tvdistrict, cityArea);
                        cityName = Tool.getCityName();
                        cityId = Tool.getCityId();
                        tvxiaoqu.setText("");

                        tvProve.setText("");
                        housingInspectionNum = "";
                        idCardFront = "";
                        houseProperty = "";
                        checkProveState(idCardFront, houseProperty);
                    }
                }
            }
        }

        // The area entry is a "---"-separated name and id. The POI entry is JSON with the address,
        // city and coordinates. Both are left in LocalValue by the location-picking screens.
        String areaInfo = LocalValue.getSingleString(CommenStaticData.AREAINFO);//周边数据
        String poiInfo = LocalValue.getSingleString(CommenStaticData.POIINFO);//具体位置数据
        if (!Tool.isEmptyStr(areaInfo)) {
            DLog.log(areaInfo + "==========" + poiInfo);
            getLatLngCityName(poiInfo);
            getXiaoQuLatLonName(areaInfo, 1032, 1);
        }

        // The verification entry uses the same format plus a third part, the inspection number,
        // which fromFlag 2 reads.
        String verifyinfo = LocalValue.getSingleString(CommenStaticData.VERIFYINFO);
        if (!Tool.isEmptyStr(verifyinfo)) {
            getLatLngCityName(poiInfo);
            getXiaoQuLatLonName(verifyinfo, 1032, 2);
        }
    }

    /**
     * Loads tags without a callback. Tapping any tag reopens the label chooser under request code
     * 201.
     */
    private void showNoDataView() {
        getTagList(null);
        tagListViewbiaoqian.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, TagsBean bean) {
                ComPanelSelectLabelActivity.start(mBaseActivity, trade, type, communityId, tagId, 201);
            }
        });
    }

    private void initBaseView() {
        // The change holder must exist before showDataView, initUdpData or getTagList call
        // getChangeHolder.
        initChangeHolder();

        title = (TextView) findViewById(R.id.title_tv);
        scrollViewBady = (ScrollView) findViewById(R.id.house_release_scrollViewBady);
        OverScrollDecoratorHelper.setUpOverScroll(scrollViewBady);

        llroom1 = findViewById(R.id.ll_room1);
        llroom2 = findViewById(R.id.ll_room2);

        tvstate = (TextView) findViewById(R.id.tv_state);
        ivState = findViewById(R.id.iv_state);
        tvstate.setText("整租");
        tvcity = (TextView) findViewById(R.id.tv_city);
        ivcity = (ImageView) findViewById(R.id.iv_city);
        tvdistrict = (TextView) findViewById(R.id.tv_district);
        tvxiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
        ivXiaoqu = (ImageView) findViewById(R.id.iv_xiaoqu);

        tvdizhi = (TextView) findViewById(R.id.tv_dizhi);

        tvxuhao = (TextView) findViewById(R.id.tv_xuhao);
        tvhuxing = (TextView) findViewById(R.id.tv_huxing);
        etmianji = (EditText) findViewById(R.id.et_mianji);
        tvfaceto = (TextView) findViewById(R.id.tv_faceto);
        tvzhuangxiu = (TextView) findViewById(R.id.tv_zhuangxiu);
        tvfloor = (TextView) findViewById(R.id.tv_floor);
        etshoujia = (EditText) findViewById(R.id.et_shoujia);
        tvzhifu = (TextView) findViewById(R.id.tv_zhifu);

        etzujin = (EditText) findViewById(R.id.et_zujin);

        tvhezufangshi = (TextView) findViewById(R.id.tv_hezufangshi);

        lvhezuxiangqing = (MyListView) findViewById(R.id.lv_hezuxiangqing);

        lleditId = findViewById(R.id.ll_editId);
        tvbuildingType = (TextView) findViewById(R.id.tv_buildingType);
        tvbuildYear = (TextView) findViewById(R.id.tv_buildYear);

        tvhousetype = (TextView) findViewById(R.id.tv_housetype);

        tvbiaoqianHint = (TextView) findViewById(R.id.tv_biaoqianHint);
        tagListViewbiaoqian = (TagListView) findViewById(R.id.tagListView_biaoqian);
        tvtitle = (TextView) findViewById(R.id.tv_title);
        tvzhaopian = (TextView) findViewById(R.id.tv_zhaopian);
        tvmiaoshu = (TextView) findViewById(R.id.tv_miaoshu);

        tvProve = (TextView) findViewById(R.id.tv_prove);
        llprove = findViewById(R.id.ll_prove);
        tvname = (TextView) findViewById(R.id.tv_name);
        tvphone = (TextView) findViewById(R.id.tv_phone);

        button = (Button) findViewById(R.id.house_release_button);

        // The phone field is prefilled with the account mobile. savePublicParams stores a phone in
        // a draft only when it differs from this number.
        tvphone.setText(houseUser.getMobile());
        HouseReleaseTool.cheackEditTextDotStart(etshoujia, etzujin, etmianji);

    }

    /**
     * Declared here but bound in initBaseView, which runs before any other use.
     */
    protected TextView tvzhaopian, tvbiaoqianHint;
    protected TagListView tagListViewbiaoqian;

    /**
     * * 下一步
     */
    public void publishNext(View view) {
        // Collects step one into mMap as label to value pairs for Tool.checkMapValue. The same
        // keys are reused, so pressing again overwrites entries instead of adding them. acreage is
        // assigned from the area input as a side effect.
        mMap.put("城市", getTvString(tvcity));
        mMap.put("区县", getTvString(tvdistrict));
        mMap.put("小区名称", getTvString(tvxiaoqu));
        mMap.put("地址", address);
        mMap.put("居室", roomStr);
        mMap.put("建筑面积", acreage = getTvString(etmianji));
        mMap.put("朝向", getTvString(tvfaceto));
        mMap.put("装修", getTvString(tvzhuangxiu));
        mMap.put("楼层", getTvString(tvfloor));
        if (titleStr.equals("住宅出售")) {
            mMap.put("售价", etshoujia.getText().toString());
        }
        // Any title containing 租, meaning both rent kinds, also needs the rent mode and the
        // facilities. The facilities are read from PublishRoomZhengzuActivity's static getter.
        if (titleStr.indexOf("租") != -1) {
            mMap.put("出租方式", getTvString(tvstate));
            mMap.put("配套设施", PublishRoomZhengzuActivity.getEquipment());
        }
        if (areaVerify) {
            mMap.put("房源核验", getTvString(tvProve));
        }

        // When every entry passes, the form moves to step two at the top and proposes a title.
        // Sale uses a loaded bean's title when present. Whole rent joins community, layout text
        // and area; for example community A, layout L and area 80 give "整租 A L 80㎡".
        if( Tool.checkMapValue(mMap)){
            llroom1.setVisibility(View.GONE);
            llroom2.setVisibility(View.VISIBLE);
            scrollViewBady.scrollTo(0,0);

            String title = null;
            if (titleStr.equals("住宅出售")) {
                title = titleStr;
                if(bean!=null){
                    title= bean.title;
                }
            }
            if (titleStr.equals("住宅整租")) {
                title = "整租 " + getTvString(tvxiaoqu) + " " + getTvString(tvhuxing) + " " + getTvString(etmianji) + "㎡";
            }
            if (titleStr.equals("住宅合租")) {
                title = "合租 " + getTvString(tvxiaoqu) + " " + getTvString(tvhuxing);
            }
            tvtitle.setText(title);
        }

    }


    /**
     * Both are set by the district result (request 104) or by a loaded listing. They decide
     * whether the verification row shows, which branch gotoProve takes, and whether publishNext
     * requires the row.
     */
    private String areaVerifyType = "";
    private boolean areaVerify = false;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child page that returns no data leaves all state unchanged.
        if (data == null) return;
        String result;
        switch (requestCode) {
            case 111:
                building = data.getStringExtra("building");
                unit = data.getStringExtra("unit");
                houseNum = data.getStringExtra("houseNum");
                initXuhao(building, unit, houseNum);
                break;
            // tagStr is the chosen tag id string; setTags resolves it against tagData for display.
            case 201:// 房源特色标签
                tagId = data.getStringExtra("tagStr");
                setTags();
                break;
            case 901:// 手机

                result = data.getStringExtra("content");
                tvphone.setText(result);
                break;
            case 801:// 标题
                result = data.getStringExtra("content");
                tvtitle.setText(result);
                break;
            case 802:// 描述
                result = data.getStringExtra("content");
                tvmiaoshu.setText(result);
                break;
            case 803:// 称呼
                result = data.getStringExtra("content");
                tvname.setText(result);
                break;
            // The district result also carries the verification rules for that area. Type "1"
            // locks the community, because the verified inspection record supplies it.
            case 104:
                //选择区县
                cityArea = data.getStringExtra("areaName");
                cityAreaId = data.getStringExtra("areaId");
                areaVerifyType = data.getStringExtra("areaVerifyType");
                areaVerify = data.getBooleanExtra("areaVerify", false);
                DLog.log("回来了--------" + cityArea + "---------" + areaVerifyType);

                cityName = Tool.getCityName();
                cityId = Tool.getCityId();
                if (areaVerify) {
                    llprove.setVisibility(View.VISIBLE);
                } else {
                    llprove.setVisibility(View.GONE);
                }
                if (!Tool.isEmpty(areaVerifyType) && areaVerifyType.equals("1")) {
                    noCanGoToCommunity = true;
                    ivXiaoqu.setVisibility(View.INVISIBLE);
                } else {
                    noCanGoToCommunity = false;
                    ivXiaoqu.setVisibility(View.VISIBLE);
                }
                break;
            case ProvePremisesPermitActivity.PPP_REQUESTCODE:
                idCardFront = data.getStringExtra("cardUrlOrUri");
                houseProperty = data.getStringExtra("permitUrlOrUri");
                checkProveState(idCardFront, houseProperty);
                break;
            // A missing bundle closes the whole page. A shared rental keeps only the second photo
            // group, so the first-group lists are left as they were. The label counts both groups'
            // local paths.
            case 105:
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle == null) {
                    finish();
                    return;
                }
                if (!titleStr.equals("住宅合租")) {
                    selectedPaths = (ArrayList<String>) bundle.getSerializable("selectedPaths");
                    deleList = (ArrayList<String>) bundle.getSerializable("deleList");
                }
                KFCselectedPaths = (ArrayList<String>) bundle.getSerializable("KFCselectedPaths");
                KFCdeleList = (ArrayList<String>) bundle.getSerializable("KFCdeleList");
                int size = selectedPaths.size() + KFCselectedPaths.size();
                tvzhaopian.setText("已添加" + size + "张图片");
                break;
            default:

                break;

        }
    }


    /**
     * Builds the house-number label and leaves out the unit or house part when it holds its "none"
     * placeholder. For example building 3, unit 2 and house 501 give 3栋2单元501室, and both
     * placeholders give 3栋. An empty building clears the label and shows the hint.
     */
    private void initXuhao(String newbuilding, String newunit, String newhouseNum) {
        String xuhaoText = null;

        if (Tool.isEmpty(newbuilding)) {
            tvxuhao.setText("");
            tvxuhao.setHint("请选择");
        } else {
            if (newunit.equals("无单元号") && !newhouseNum.equals("无门牌号")) {
                xuhaoText = newbuilding + "栋" + newhouseNum + "室";
            } else if (!newunit.equals("无单元号") && newhouseNum.equals("无门牌号")) {
                xuhaoText = newbuilding + "栋" + newunit + "单元";
            } else if (!newunit.equals("无单元号") && !newhouseNum.equals("无门牌号")) {
                xuhaoText = newbuilding + "栋" + newunit + "单元" + newhouseNum + "室";
            } else if (newunit.equals("无单元号") && newhouseNum.equals("无门牌号")) {
                xuhaoText = newbuilding + "栋";
            }
            tvxuhao.setText(xuhaoText);
        }

    }


    /**
     * 解析小区名称和ID
     */
    private void getXiaoQuLatLonName(String areaInfo, int actionType, int fromFlag) {
        if (actionType == 1032) {
            String[] infoArr = areaInfo.split("---");
            DLog.log("text--------==========" + infoArr[0] + "cityName-----" + cityName + "==========get" + Tool.getCityName());
            community = infoArr[0];
            UITool.setName(tvxiaoqu, community);
            cityName = Tool.getCityName();
            cityId = Tool.getCityId();
            if (infoArr[1].equals("!")) {
                communityId = "";
            } else {
                communityId = infoArr[1];
            }
            // A verified location fixes the community, so selecting a community is locked and the
            // verification row shows as added.
            if (fromFlag == 2) {
                housingInspectionNum = infoArr[2];
                noCanGoToCommunity = true;
                ivXiaoqu.setVisibility(View.INVISIBLE);
                tvProve.setText("已添加");
            }
            DLog.log("1032----------community==" + community + "----communityId==" + communityId + "----latitude==" + latitude + "----longitude==" + longitude + "----address==" + address);
        }
    }


    /**
     * 解析地址、城市及经纬度
     */
    private void getLatLngCityName(String poiInfo) {
        try {
            if (!TextUtils.isEmpty(poiInfo)) {
                JSONObject jsonObject = new JSONObject(poiInfo);
                DLog.log(jsonObject.getString("address") + "----------" + jsonObject.getString("city"));
                tvdizhi.setText(address = jsonObject.getString("address"));
                String cityNamebackForm = jsonObject.getString("city");
                if (!TextUtils.isEmpty(cityNamebackForm)) {
                    // A city containing 市 has its last character dropped; for example 杭州市 becomes
                    // 杭州. Coordinates are updated only when the city is non-empty.
                    if (cityNamebackForm.indexOf("市") != -1) {
                        cityName = cityNamebackForm.substring(0, cityNamebackForm.length() - 1);
                    } else {
                        cityName = cityNamebackForm;
                    }
                    latitude = jsonObject.getString("latitude");
                    longitude = jsonObject.getString("longitude");
                }
            } else {
                toast("请再次选择地址");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 已选择及要删除的图片路径
     */
    private ArrayList<String> selectedPaths = new ArrayList<>(), deleList = new ArrayList<>(), KFCselectedPaths = new ArrayList<>(),
            KFCdeleList = new ArrayList<>();

    /**
     * Splits each group into remote URLs kept by the server and local files to upload. Example:
     * remote [u1, u2], deleted [u2] and selected [u1, p3] give delImg "u2", imgs "u1", and only p3
     * to compress. udpImgLists itself loses the deleted URLs, so a second call sees the shorter
     * list.
     */
    public void changeImageNet(final RequestParam params) {
        List<String> thisPath = new ArrayList<>();
        thisPath.addAll(Tool.isEmptyList(selectedPaths) ? udpImgLists : selectedPaths);
        // The cover image comes from the stored FENGMIAN value, otherwise the first path,
        // otherwise "". imgType is "1" when it is a URL and "2" when it is a local file.
        String firstImg = LocalValue.getCommonString(CommenStaticData.FENGMIAN);
        if (Tool.isEmpty(firstImg)) {
            if (thisPath.size() > 0) {
                firstImg = thisPath.get(0);
            } else {
                firstImg = "";
            }
        }
        String thisImg = "", deleteImg = "";
        if (!Tool.isEmptyList(udpImgLists)) {
            if (!Tool.isEmptyList(deleList)) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < deleList.size(); i++) {
                    stringBuffer.append(deleList.get(i) + ",");
                }
                deleteImg = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                udpImgLists.removeAll(deleList);
            }

            if (!Tool.isEmptyList(udpImgLists)) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < udpImgLists.size(); i++) {
                    stringBuffer.append(udpImgLists.get(i) + ",");
                }
                thisImg = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                // Removing the kept URLs leaves only local paths in thisPath, which are the files
                // compressImg will read.
                thisPath.removeAll(udpImgLists);
            }
        }
        String imgType = firstImg.contains("http") ? "1" : "2";
        List<String> KFCPath = new ArrayList<>();
        KFCPath.addAll(Tool.isEmptyList(KFCselectedPaths) ? udpKFCLists : KFCselectedPaths);
        String KFC = "";
        String deleteKFCImg = "";
        // The second photo group goes through the same delete, keep and upload split into kfcimgs
        // and delkfcimg.
        if (!Tool.isEmptyList(udpKFCLists)) {
            if (!Tool.isEmptyList(KFCdeleList)) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < KFCdeleList.size(); i++) {
                    stringBuffer.append(KFCdeleList.get(i) + ",");
                }
                deleteKFCImg = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                udpKFCLists.removeAll(KFCdeleList);
            }

            if (!Tool.isEmptyList(udpKFCLists)) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < udpKFCLists.size(); i++) {
                    stringBuffer.append(udpKFCLists.get(i) + ",");
                }
                KFC = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                KFCPath.removeAll(udpKFCLists);
            }
        }


        params.add("imgs", thisImg);
        params.add("delImg", deleteImg);
        params.add("imgType", imgType);
        params.add("firstImg", firstImg);
        params.add("kfcimgs", KFC);
        params.add("delkfcimg", deleteKFCImg);
        compressImg(thisPath, KFCPath, params);
    }


    /**
     * 压缩核验图片
     */
    protected void compressProveImg(String idCardFront, String houseProperty, final RequestParam requestParams, final Runnable compressOverIntent) {
        if (TextUtils.isEmpty(idCardFront) && TextUtils.isEmpty(houseProperty)) {
            compressOverIntent.run();
            return;
        }
        final int compressType;
        if (idCardFront.startsWith("http") || houseProperty.startsWith("http")) {
            if (!idCardFront.startsWith("http")) {
                compressType = 5;
            } else if (!houseProperty.startsWith("http")) {
                compressType = 6;
            } else {
                compressType = -1;
            }
        } else {
            compressType = 2;
        }
        if (compressType == -1) {
            compressOverIntent.run();
            return;
        }
        showWaitDialog();
        List<File> imgImgs = new ArrayList<>();
        if (compressType == 2) {
            imgImgs.add(new File(idCardFront));
            imgImgs.add(new File(houseProperty));
        } else if (compressType == 5) {
            imgImgs.add(new File(idCardFront));
        } else if (compressType == 6) {
            imgImgs.add(new File(houseProperty));
        }
        CompressImg.compressImages2(imgImgs, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> list) {
                // The compressed count must match the requested type. A mismatch or an error
                // clears mMap, so publishNext's collected values must be gathered again, and the
                // continuation is not run.
                if (list.size() == 2 && compressType == 2) {
                    DLog.log("===============================idCardFront");
                    requestParams.addFiles("idCardFront[]", list.subList(0, 1));
                    requestParams.addFiles("houseProperty[]", list.subList(1, 2));
                } else if (list.size() == 1 && compressType == 5) {
                    requestParams.addFiles("idCardFront", list.subList(0, 1));
                } else if (list.size() == 1 && compressType == 6) {
                    requestParams.addFiles("houseProperty", list.subList(0, 1));
                } else {
                    Tool.reportEx("房源认证图片压缩错误", "压缩完图片");
                    mMap.clear();
                    toast("图片压缩失败，请重新上传");
                    dismissWaitDialog();
                    return;
                }
                compressOverIntent.run();
            }

            @Override
            public void onError() {
                mMap.clear();
                toast("图片压缩失败，请重新上传");
                dismissWaitDialog();
            }
        });
    }

    /**
     * 压缩图片
     */
    protected void compressImg(List<String> thisWupinImglist, List<String> thisKFCImgList, final RequestParam params) {
        if (thisWupinImglist == null) {
            if (isUdp) {
                toast("网络繁忙，请重新上传");
                return;
            }
            thisWupinImglist = Tool.isEmptyList(selectedPaths) ? udpImgLists : selectedPaths;
        }
        if (thisKFCImgList == null) {
            if (isUdp) {
                toast("网络繁忙，请重新上传");
                return;
            }
            thisKFCImgList = Tool.isEmptyList(KFCselectedPaths) ? udpKFCLists : KFCselectedPaths;
        }
        showWaitDialog(false);
        final int wupinImgSize = thisWupinImglist.size();
        final int kfcImgSize = thisKFCImgList.size();
        DLog.log("thisSize==" + wupinImgSize + "-----kfcSize==" + kfcImgSize);
        List<File> imgImgs = new ArrayList<>();
        for (String wupinFile : thisWupinImglist) {
            imgImgs.add(new File(wupinFile));
        }
        for (String kfcFile : thisKFCImgList) {
            imgImgs.add(new File(kfcFile));
        }


        DLog.log(imgImgs.size() + "----------");
        // An edit with no new files skips compression and submits directly.
        if (isUdp && Tool.isEmptyList(imgImgs)) {
            commitData(params);
            return;
        }
        CompressImg.compressImages2(imgImgs, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(final List<File> list) {
                DLog.log("list.size()===" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    File file = list.get(i);
                    boolean isExist = file.exists();
                    long length = file.length();
                    // Any compressed file that is missing or zero-length stops the submission
                    // before upload and reports the failing index.
                    if (!isExist || length == 0) {
                        dismissWaitDialog();
                        Tool.reportEx((!isExist ? "压缩完找不到这个图片了" : "压缩完图片大小为0") + "  共" + list.size() + "张出错的是第" + i + "张", "压缩完图片");
                        toast("卧室图片上传失败，请重新发布");
                        return;
                    }
                }
                // For example, 3 first-group and 2 second-group files give img[] from list[0..3)
                // and kfcimg[] from list[3..5). For a shared rental, only the first kfcImgSize
                // compressed files are attached, under kfcimg[].
                switch (titleStr) {
                    case "住宅出售":
                    case "住宅整租":
                        params.addFiles("img[]", list.subList(0, wupinImgSize));
                        params.addFiles("kfcimg[]", list.subList(wupinImgSize, list.size()));
                        break;
                    case "住宅合租":
                        params.addFiles("kfcimg[]", list.subList(0, kfcImgSize));
                        break;
                }


                commitData(params);
            }

            @Override
            public void onError() {
                toast("网络繁忙，请重新上传卧室图片");
                isNetLoading = false;
                mMap.clear();
                dismissWaitDialog();
            }
        });
    }

    /**
     * Loads the listing being edited by id and type, plus parentId for a shared rental. On success
     * the rent-mode row is locked and the form is filled; on either error the error view is shown.
     */
    public void initUdpData() {
        getChangeHolder().showLoadingView();
        this.isLoadingView = true;
        RequestParam params = new RequestParam();
        params.add("id", id);
        params.add("type", type);
        if (!TextUtils.isEmpty(hezu_parentId)) {
            params.add("parentId", hezu_parentId);
        }
        HouseClient.getUdpData(params, new Client.RequestCallback<UdpDataBean>() {
            @Override
            public void onSuccess(UdpDataBean bean) throws JSONException {
                Log.e("====我是标题===", new Gson().toJson(bean));
                BaseRoomReleaseActivity.this.bean = bean;

                noCanGoToState = true;
                ivState.setVisibility(View.INVISIBLE);


                showPublicUpdateView();

                showUpDataView();

            }

            @Override
            public void onStateError(int state, String error) {
                getChangeHolder().showErrorView();
                toast(error);
            }

            @Override
            public void onNetError(int errorNo) {
                getChangeHolder().showErrorView();
            }
        });
    }


    /**
     * Waits for the tag list so initTag can resolve tag names, then copies bean into the fields
     * and views. City, city id and coordinates are overwritten only when the bean has non-empty
     * values. The bean's city is also saved as the app's current city, which onStart later
     * compares against.
     */
    private void showPublicUpdateView() {
        getTagList(new TagDataListAchieveListencer() {

            private int imgCount = 0, kfcImgCount = 0;

            @Override
            public void achieveSuccess() {
                community = bean.community;
                if (!TextUtils.isEmpty(community)) {
                    communityId = bean.communityId;
                }

                address = bean.address;

                if (!TextUtils.isEmpty(bean.cityId)) {
                    cityId = bean.cityId;
                }
                if (!TextUtils.isEmpty(bean.city)) {
                    DLog.log(bean.city + "===============bean.city");
                    cityName = bean.city;
                    tvcity.setText(bean.city);
                    Tool.saveCityNameId(bean.city, bean.cityId);

                }
                if (!TextUtils.isEmpty(bean.latitude)) {
                    latitude = bean.latitude;
                }
                if (!TextUtils.isEmpty(bean.longitude)) {
                    longitude = bean.longitude;
                }
                cityArea = bean.cityArea == null ? "" : bean.cityArea;
                cityAreaId = bean.cityAreaId == null ? "" : bean.cityAreaId;

                businessArea = bean.businessArea == null ? "" : bean.businessArea;
                businessAreaId = bean.businessAreaId == null ? "" : bean.businessAreaId;


                tvtitle.setText(bean.title);
                tvxiaoqu.setText(community);
                tvdistrict.setText(cityArea);

                areaVerify = bean.verify;
                areaVerifyType = Tool.isEmpty(bean.verifyType) ? "" : bean.verifyType;
                if (areaVerify) {
                    llprove.setVisibility(View.VISIBLE);
                } else {
                    llprove.setVisibility(View.GONE);
                }
                // Type "1" restores the inspection number and locks the community. Type "3"
                // restores the two proof images and unlocks it. Any other non-empty type unlocks
                // it.
                if (!Tool.isEmptyStr(areaVerifyType)) {
                    if (areaVerifyType.equals("1")) {
                        housingInspectionNum = bean.housingInspectionNum;

                        noCanGoToCommunity = true;
                        ivXiaoqu.setVisibility(View.INVISIBLE);
                        tvProve.setText("已添加");
                    } else if (areaVerifyType.equals("3")) {
                        idCardFront = bean.idCardFront;
                        houseProperty = bean.houseProperty;
                        checkProveState(idCardFront, houseProperty);

                        noCanGoToCommunity = false;
                        ivXiaoqu.setVisibility(View.VISIBLE);
                    } else {
                        noCanGoToCommunity = false;
                        ivXiaoqu.setVisibility(View.VISIBLE);
                    }
                }

                tvdizhi.setText(address);
                tvmiaoshu.setText(bean.describe);
                tvname.setText(bean.contacts);

                // A listing without a phone shows the account mobile, matching how
                // savePublicParams leaves out a phone equal to it.
                if (TextUtils.isEmpty(bean.phone)) {
                    bean.phone = houseUser.getMobile();
                }
                tvphone.setText(bean.phone);
                building = bean.building;
                unit = bean.unit;
                houseNum = bean.houseNum;
                initXuhao(bean.building, bean.unit, bean.houseNum);

                roomStr = bean.roomStr;
                tvhuxing.setText(bean.roomStr2);
                acreage = bean.acreage;
                etmianji.setText(acreage);
                faceTo = bean.faceTo;
                tvfaceto.setText(Tool.isEmpty(faceTo) ? "" : HouseReleaseTool.getFaceToKeyByValue(faceTo));
                fitment = bean.fitment;
                tvzhuangxiu.setText(Tool.isEmpty(fitment) ? "" : HouseReleaseTool.getBuildKeyByVal(fitment));
                totalFloor = bean.totalFloor;
                currentFloor = bean.currentFloor;
                tvfloor.setText(Tool.isEmpty(currentFloor) ? "" : "第" + currentFloor + "层 共" + totalFloor + "层");

                initTag();
                if (!Tool.isEmptyStr(bean.yImg)) {
                    udpImgLists = new ArrayList<>();
                    String[] yImgs = bean.yImg.split(",");
                    imgCount = yImgs.length;
                    for (int i = 0; i < yImgs.length; i++) {
                        if (yImgs[i].startsWith("http")) {
                            udpImgLists.add(yImgs[i]);
                        } else {
                            selectedPaths.add(yImgs[i]);
                        }
                    }
                }

                if (!Tool.isEmptyStr(bean.ykfcimg)) {
                    udpKFCLists = new ArrayList<>();
                    String[] ykfcimgs = bean.ykfcimg.split(",");
                    kfcImgCount = ykfcimgs.length;
                    for (int i = 0; i < ykfcimgs.length; i++) {
                        if (ykfcimgs[i].startsWith("http")) {
                            udpKFCLists.add(ykfcimgs[i]);
                        } else {
                            KFCselectedPaths.add(ykfcimgs[i]);
                        }
                    }
                }
                int size = imgCount + kfcImgCount;
                if (size == 0) {
                    tvzhaopian.setText("");
                    tvzhaopian.setHint("请选择");
                } else {
                    tvzhaopian.setText("已添加" + size + "张图片");
                }

            }
        });
    }

    /**
     * 是否已发布成功
     */
    private boolean isFaBuSucess;

    /**
     * A new, unpublished listing is snapshotted and passed to cheackLocalSave. A published one
     * clears its draft and drops bean so no dialog appears. The dialog shows only when the bean
     * has content and a key exists; confirming stores the bean as JSON and closes. Edit mode
     * closes directly.
     */
    @Override
    public void finish() {
        if (!isUdp) {
            if (!isFaBuSucess) {
                savePublicParams();
                cheackLocalSave();

            } else {
                DiskCache.put(UserInfoValue.getMyAccId() + localKey, "");
                bean = null;
            }
            boolean isShow = checkSave(bean) && !TextUtils.isEmpty(localKey);
            if (isShow) {
                UITool.showDialogTwoButton(this, "是否取消发布", new Runnable() {
                    @Override
                    public void run() {

                        DiskCache.put(UserInfoValue.getMyAccId() + localKey, JSON.toJSONString(bean));
                        myFinish();
                    }
                });
            } else {
                myFinish();
            }
        } else {
            myFinish();
        }
    }

    /**
     * Called after savePublicParams has snapshotted the form and before checkSave, so anything it
     * adds to bean counts toward showing the dialog and is stored in the draft.
     */
    protected abstract void cheackLocalSave();

    /**
     * 保存所有输入
     */
    private void savePublicParams() {

        bean = new UdpDataBean();

        bean.title = getTvString(tvtitle);
        Log.e("====我是标题===", bean.title);

        if (!TextUtils.isEmpty(getTvString(tvxiaoqu))) {
            bean.community = community;
            bean.communityId = communityId;
            bean.cityArea = cityArea;
            bean.cityAreaId = cityAreaId;
            bean.businessArea = businessArea;
            bean.businessAreaId = businessAreaId;
            bean.cityId = cityId;

            bean.city = cityName;

            bean.latitude = latitude;
            bean.longitude = longitude;

        }
        if (!TextUtils.isEmpty(getTvString(tvdistrict))) {
            bean.cityArea = cityArea;
            bean.cityAreaId = cityAreaId;

            bean.verify = areaVerify;
            bean.verifyType = Tool.isEmpty(areaVerifyType) ? "0" : areaVerifyType;
            if (bean.verifyType.equals("1")) {
                bean.housingInspectionNum = housingInspectionNum;
                DLog.log(bean.housingInspectionNum + "=============bean.housingInspectionNum");
            } else if (bean.verifyType.equals("3")) {
                bean.idCardFront = idCardFront;
                bean.houseProperty = houseProperty;
            }
        }
        bean.address = address;

        bean.describe = getTvString(tvmiaoshu);
        bean.contacts = getTvString(tvname);
        // A phone equal to the account mobile is not saved, so a restore shows the account mobile
        // again.
        if (houseUser != null && !Tool.isEmpty(houseUser.getMobile())) {
            if (!getTvString(tvphone).equals(houseUser.getMobile())) {
                bean.phone = getTvString(tvphone);
            }
        }

        bean.building = building;
        bean.unit = unit;
        bean.houseNum = houseNum;

        bean.roomStr = roomStr;
        bean.roomStr2 = getTvString(tvhuxing);
        bean.acreage = getTvString(etmianji);

        bean.faceTo = faceTo;
        bean.fitment = fitment;
        bean.totalFloor = totalFloor;
        bean.currentFloor = currentFloor;


        bean.tagId = tagId;
        if (selectedPaths.size() > 0) {
            List<String> thisPath = selectedPaths;
            String thisImg = "";
            for (String v :
                    thisPath) {
                thisImg += v + ",";
            }
            bean.yImg = !TextUtils.isEmpty(thisImg) ? thisImg.substring(0, thisImg.length() - 1) : thisImg;
        }

        if (KFCselectedPaths.size() > 0) {
            List<String> kfcPath = KFCselectedPaths;
            String KFC = "";
            for (String v :
                    kfcPath) {
                KFC += v + ",";
            }

            bean.ykfcimg = !TextUtils.isEmpty(KFC) ? KFC.substring(0, KFC.length() - 1) : KFC;
        }
    }

    /**
     * 退出发布页
     */
    private void myFinish() {
        LocalValue.deleteSingleString(CommenStaticData.AREAINFO);
        LocalValue.deleteSingleString(CommenStaticData.POIINFO);
        LocalValue.deleteSingleString(CommenStaticData.VERIFYINFO);
        super.finish();
    }

    /**
     * 检查哪个的属性不为空
     *
     * @param obj 要检查的model
     * @return 有不为空的属性返回true
     */
    private boolean checkSave(Object obj) {
        boolean uncheck = false;
        if (obj == null) return uncheck;
        Class<? extends Object> cl = obj.getClass();// 获得对象的类类型
        Method[] methods = cl.getDeclaredMethods();// 获得类中的方法
        Field[] fields = cl.getDeclaredFields();// 获得对象的属性字段
        for (Field field : fields) {
            try {
                String fieldSetName = parGetName(field.getName());
                if (!checkGetMet(methods, fieldSetName)) {
                    continue;
                }
                Method fieldGetMet = cl.getMethod(fieldSetName);
                Object fieldVal = fieldGetMet.invoke(obj);
                if (fieldVal != null) {
                    if (fieldVal instanceof Integer) {
                        if (((Integer) fieldVal) != 0) {
                            return true;
                        }
                    } else if (fieldVal instanceof String) {
                        if (!"".equals(fieldVal)) {
                            return true;
                        }
                    } else if (fieldVal instanceof List) {
                        if (!Tool.isEmptyList((List) fieldVal)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }
        return uncheck;
    }

    /**
     * Builds a getter name, skipping one leading underscore. For example "_title" and "title" both
     * give "getTitle", and "x" gives "getX". Null or empty input gives null.
     */
    private String parGetName(String fieldName) {
        if (null == fieldName || "".equals(fieldName)) {
            return null;
        }
        int startIndex = 0;
        if (fieldName.charAt(0) == '_')
            startIndex = 1;
        return "get" + fieldName.substring(startIndex, startIndex + 1).toUpperCase()
                + fieldName.substring(startIndex + 1);
    }

    private boolean checkGetMet(Method[] methods, String fieldGetMet) {
        for (Method met : methods) {
            if (fieldGetMet.equals(met.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as commitData, but shows the wait dialog first for callers that have not shown it.
     */
    protected void commitData2(final RequestParam params) {
        showWaitDialog();

        commitData(params);
    }

    /**
     * 发布或修改房源数据
     *
     * @param params 参数
     */

    protected void commitData(final RequestParam params) {
        // isShowPhone is always sent as "1".
        params.add("isShowPhone", "1");

        HouseClient.rentHouse(baseUrl, params, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                isNetLoading = false;
                dismissWaitDialog();
                isFaBuSucess = true;
                // The response may carry "logData", "data" or both. data is preferred, and its
                // empty address, orientation, share link, area, business area and description are
                // filled from logData. With neither present an empty ManagerHouse is used.
                JSONObject jsonObject = new JSONObject(data);

                ManagerHouse logHouse = null, houseS = null;
                if (jsonObject.has("logData")) {
                    logHouse = JSON.parseObject(jsonObject.getString("logData"), ManagerHouse.class);
                }
                if (jsonObject.has("data")) {
                    houseS = JSON.parseObject(jsonObject.getString("data"), ManagerHouse.class);
                }
                if (houseS == null) {
                    houseS = logHouse != null ? logHouse : new ManagerHouse();
                }
                if (logHouse != null) {
                    houseS.address = TextUtils.isEmpty(houseS.address) ? logHouse.address : houseS.address;
                    houseS.faceTo = TextUtils.isEmpty(houseS.faceTo) ? logHouse.faceTo : houseS.faceTo;
                    houseS.shareUrl = TextUtils.isEmpty(houseS.shareUrl) ? logHouse.shareUrl : houseS.shareUrl;
                    houseS.cityArea = TextUtils.isEmpty(houseS.cityArea) ? logHouse.cityArea : houseS.cityArea;
                    houseS.businessArea = TextUtils.isEmpty(houseS.businessArea) ? logHouse.businessArea : houseS.businessArea;
                    houseS.describe = TextUtils.isEmpty(houseS.describe) ? logHouse.describe : houseS.describe;
                }
                houseS.trade = "" + trade;
                houseS.houseType1 = houseType1;
                houseS.houseType2 = houseType2;
                // An edit closes the old my-listings page. A new listing broadcasts the logData
                // JSON locally and closes the type-selection pages. Both then open my-listings
                // with the result, clear LocalValue and finish with isFaBuSucess set.
                if (isUdp) {
                    toast("修改成功");
                    AppActivities.finishActivity(MinePublishHouseActivity.class);
                } else {
                    if (logHouse != null) {
                        Intent intent = new Intent("house_release_success_action");
                        intent.putExtra("house", JSON.toJSONString(logHouse));
                        LocalBroadcastManager.getInstance(mBaseActivity).sendBroadcast(intent);

                    }
                    toast("发布成功");
                    AppActivities.finishActivity(ReleaseTypeActivity.class);
                    AppActivities.finishActivity(ChoicePropertyTypeActivity.class);

                }
                MinePublishHouseActivity.start(mBaseActivity, houseS);

                LocalValue.deleteSingleString(CommenStaticData.AREAINFO);
                LocalValue.deleteSingleString(CommenStaticData.POIINFO);
                LocalValue.deleteSingleString(CommenStaticData.VERIFYINFO);
                finish();


            }

            // Both failures reset isNetLoading and the wait dialog so the user can submit again.
            @Override
            public void onStateError(int state, String error) {
                isNetLoading = false;
                dismissWaitDialog();
                toast(error);
            }

            @Override
            public void onNetError(int errorNo) {
                isNetLoading = false;
                dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });
    }


    /**
     * Adds the step-two fields to mMap for the same emptiness check as step one.
     */
    protected void mapAddPublicRequsetParam() {
        mMap.put("标题", getTvString(tvtitle));
        mMap.put("称呼", getTvString(tvname));
        mMap.put("联系方式", getTvString(tvphone));
        mMap.put("描述", getTvString(tvmiaoshu));
    }

    /**
     * 获取TextView的值,经过处理
     */
    protected String getTvString(TextView tv) {
        return HouseReleaseTool.getTextViewString(tv);
    }


    /**
     * Returns true, after showing a toast, when required photos are missing. For sale and whole
     * rent, both groups must be present either as local paths or as remote URLs. For example, only
     * the first group local and both groups remote passes. Shared rent needs only the second
     * group. An unknown title passes.
     */
    protected boolean cheackImageEmity() {
        boolean isemity = true;
        switch (titleStr) {
            case "住宅出售":
                if ((Tool.isEmptyList(selectedPaths) || Tool.isEmptyList(KFCselectedPaths)) && (Tool.isEmptyList(udpImgLists) || Tool.isEmptyList(udpKFCLists))) {
                    toast("客厅厨房卫生间卧室图片都必填");
                } else {
                    isemity = false;
                }
                break;
            case "住宅整租":// 整租
                if ((Tool.isEmptyList(selectedPaths) || Tool.isEmptyList(KFCselectedPaths)) && (Tool.isEmptyList(udpImgLists) || Tool.isEmptyList(udpKFCLists))) {
                    toast("客厅厨房卫生间卧室图片都必填");
                } else {
                    isemity = false;
                }
                break;
            case "住宅合租":// 合租
                if (Tool.isEmptyList(KFCselectedPaths) && Tool.isEmptyList(udpKFCLists)) {
                    toast("客厅厨房卫生间图片都必填");
                } else {
                    isemity = false;
                }
                break;
            default:
                isemity = false;
                break;
        }
        return isemity;
    }


    /**
     * For two specific city ids the verification result joins mMap. Elsewhere a non-empty
     * verification type clears the proof images instead.
     */
    protected void mapAddProveParam(String areavertyType, String result) {
        if (TextUtils.equals(cityId, "1") || TextUtils.equals(cityId, "333")) {
            mMap.put("房源核验", result);
        } else {
            if (!Tool.isEmpty(areavertyType)) {
                idCardFront = "";
                houseProperty = "";
            }
        }
    }

    /**
     * 检查是否核验完毕
     *
     * @param idCardFront   身份证
     * @param houseProperty 所有权属用证明
     */
    protected void checkProveState(String idCardFront, String houseProperty) {
        if (!TextUtils.isEmpty(idCardFront) && !TextUtils.isEmpty(houseProperty)) {
            tvProve.setText("已添加");
        } else {
            tvProve.setText("");
        }
    }

    /**
     * Called right after showPublicUpdateView. That method's filling runs in the tag callback,
     * which may finish later when tags must be fetched.
     */
    protected abstract void showUpDataView();

    /**
     * Prefers the stored tag id string. Otherwise it joins the bean's tag ids with "|"; for
     * example ids 4 and 7 give "4|7".
     */
    private void initTag() {
        if (!TextUtils.isEmpty(bean.tagId)) {
            tagId = bean.tagId;
            setTags();
        } else if (!Tool.isEmptyList(bean.tags)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bean.tags.size(); i++) {
                stringBuffer.append(bean.tags.get(i).getId() + "|");
            }
            tagId = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
            setTags();
        }
    }

    private void setTags() {
        HouseReleaseTool.setTags(tagId, tagData, tvbiaoqianHint, tagListViewbiaoqian);
    }

    interface TagDataListAchieveListencer {
        void achieveSuccess();
    }

    /**
     * Uses cached tags for this community, trade and type when available, otherwise fetches them
     * first. Either way tagData is appended to before the listener runs. On a fetch error the
     * error view is shown and the listener never runs.
     */
    private void getTagList(final TagDataListAchieveListencer tagDataListAchieveListencer) {
        List<TagsBean> tagsBeen = GetHouseLabelClass.findTags(communityId, trade, type);
        if (Tool.isEmptyList(tagsBeen)) {
            GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
                @Override
                public void onSuccess() {
                    tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
                    if (tagDataListAchieveListencer != null) {
                        tagDataListAchieveListencer.achieveSuccess();
                    }
                }

                @Override
                public void onError(String error) {
                    getChangeHolder().showErrorView();
                }
            });
        } else {
            tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
            if (tagDataListAchieveListencer != null) {
                tagDataListAchieveListencer.achieveSuccess();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on step two returns to step one instead of closing; from step one it goes
            // through finish and its draft handling.
            if (llroom2.getVisibility() == View.VISIBLE) {
                llroom1.setVisibility(View.VISIBLE);
                llroom2.setVisibility(View.GONE);
                return false;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Intentionally empty here; the facility check boxes report to this method.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
