/*
 * Runs a house-listing form that serves both new listings and edits. onCreate reads the intent
 * extras and calls dealViewShow, which uses the computed title to choose which form rows are
 * visible. It then picks the endpoint from trade and fills the form from one of three sources:
 * server data in edit mode (isUdp), a draft cached in DiskCache under the account id plus
 * localKey, or community extras. Subclasses implement showNoDataView, showUpDataView and
 * cheackLocalSave, and they build requests with getBaseRequsetParam, the mMap helpers,
 * compressProveImg and changeImageNet or compressImg, which end in commitData posting to baseUrl.
 * Location fields are shared between intents, activity results, bean, request building and draft
 * saving; finish either clears the draft after a successful post or snapshots the form and offers
 * to store it.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.adapter.house.UpdateImageAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.ManagerHouse;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.HouseAreaEntity;
import com.evtavel.net.buz.entity.house.UdpDataBean;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.util.CompressImg;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the publish screens. It receives image-grid item clicks, clicks on the visible
 * form rows and checkbox changes; onCheckedChanged is empty here, so subclasses that care must
 * override it.
 */
public abstract class BaseHouseReleaseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Current user from Tool.getUser(). Its mobile prefills the phone field and is compared with
     * the typed number to decide whether the verification-code row appears. getMobile is called on
     * it without a null check in several places, so it must be set before initBaseView runs.
     */
    public User houseUser;
    protected String titleStr;

    protected AppTitleBar appTitleBar;
    private View bottomCallView;
    protected NoScrollGv imageGridView;
    protected EditText ettitle;
    protected TextView tvxiaoquTag;
    protected TextView tvxiaoqu;
    protected ImageView ivXiaoqu;
    protected TextView tvhuxing;
    protected EditText etshoujia2;
    private TextView mTvJiageUnit;
    protected EditText etjiage;
    protected EditText etmianji;
    protected EditText etzujin;
    protected TextView tvzhuangxiu;
    protected TextView tvzhuangxiu2;
    protected TextView tvzhifu;
    protected TextView tvfangxingqing2;
    protected TextView tvchushouxiangqingTag;
    protected TextView tvchushouxiangqing;
    protected TextView tvdizhi;
    protected EditText etshoujia;
    protected EditText etchuzujiage;
    protected EditText etphone;
    protected Button button;
    protected TextView tvfangxingqing;
    protected TextView tvhezuxingqing;
    protected View tvbiaoqianHint;
    protected TagListView tagListViewbiaoqian;
    protected EditText etmiaoshu;
    protected EditText etname;
    protected Spinner spinnershoujia2;
    private EditText customercode;
    private TextView tvgetvcode;
    private LinearLayout llvcode;
    protected ImageView ivDiduan;
    protected TextView tvDiduanTag;
    protected TextView tvDidua;
    protected TextView tvJushi;
    protected TextView tvLeixing;
    protected EditText etMainji2;
    protected EditText etYusuan01;
    protected Spinner spinnerYusuan01;
    protected EditText etYusuan02;
    protected TextView tvYusaun02Unit;
    protected TextView tvProve;
    /**
     * Listing id read only in edit mode and sent by initUdpData to fetch the existing data.
     */
    protected String id;
    /**
     * Read from the "trade" extra with default -1; the switch in onCreate maps 1, 2 and 3/4 to
     * endpoints, and any other value leaves baseUrl null.
     */
    protected int trade;
    protected String type;
    protected String houseType1;
    protected String houseType2;
    protected boolean canClick = true;
    protected ScrollView scrollViewBady;



    /**
     * Label-to-value map filled by mapAddPublicRequsetParam and mapAddProveParam. LinkedHashMap
     * keeps insertion order, so entries come back in the order they were put; every compression
     * failure path clears it.
     */
    protected Map mMap = new LinkedHashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_house_release);
        super.onCreate(savedInstanceState);
        // Must be read before initBaseView, which writes houseUser's mobile into etphone and
        // installs the watcher that compares against it.
        houseUser = Tool.getUser();
        // The order matters: views are bound first, initBaseIntent fills trade, type, house types
        // and localKey, and only then can dealViewShow compute the title and set isQiuZuQiuGou,
        // which the next line reads.
        initBaseView();
        initBaseIntent();
        dealViewShow();
        // Code type sent with verification-code requests: "8" for the want-ad titles that set
        // isQiuZuQiuGou, "7" otherwise. It is assigned here so it is set even when onCreate
        // returns early below.
        vctype = isQiuZuQiuGou ? "8" : "7";
        // Endpoint by trade. For trade 2, the shared-rent key built by getLocalKey (trade 2,
        // houseType1 3, houseType2 301, type 3022) selects a separate endpoint, so this branch
        // relies on localKey having been built, which needs non-empty houseType1 and type.
        switch (trade) {
            case 1://出售
                baseUrl = "https://app.listing.example/v10/house/sale";
                break;
            case 2://出租
                if (localKey.equals("2_3_301_3022")) {//合租
                    if (isUdp) {
                        // In edit mode the shared-rent listing also carries its parent id, which
                        // initUdpData adds to the fetch request.
                        hezu_parentId = getIntent().getStringExtra("parentId");
                    }
                    baseUrl = "https://app.listing.example/v10/house/rents";
                } else {
                    baseUrl = "https://app.listing.example/v10/house/rent";
                }
                break;
            case 3://求租求购
            case 4:
                baseUrl = "https://app.listing.example/v10/house/want";
                break;
        }
        // Edit mode loads the record from the server; everything in the else branch applies to a
        // new listing only.
        if (isUdp) {
            initUdpData();
        } else {
            // With the isMaiFang extra, the form is prefilled from JSON passed in the
            // "udpDataBean" extra instead of from the draft cache; a string of two characters or
            // fewer, such as "{}", is ignored.
            boolean isMaifang = getIntent().getBooleanExtra("isMaiFang", false);
            if (isMaifang) {
                String udpDataBeanStr = getIntent().getStringExtra("udpDataBean");
                if (!TextUtils.isEmpty(udpDataBeanStr) && udpDataBeanStr.length() > 2) {
                    bean = JSON.parseObject(udpDataBeanStr, UdpDataBean.class);
                    // The title bar shows the community name in place of the listing-type title
                    // computed by dealViewShow.
                    appTitleBar.setTitle(bean.community);
                    showPublicUpdateView();
                    showUpDataView();
                }
            }
            // When no community came through the intent, the form may be restored from a draft;
            // otherwise it is a listing started from a community page.
            if (!isMaifang) {
                if (TextUtils.isEmpty(community)) {
                    // Without a cache key there is no draft to look up; this return also skips
                    // showNoDataView, and vctype was already set above.
                    if (TextUtils.isEmpty(localKey)) return;
                    // Same key that finish writes the draft under, so a draft is tied to both the
                    // account and the listing category.
                    String bean_Json = DiskCache.get(UserInfoValue.getMyAccId() + localKey);
                    if (!TextUtils.isEmpty(bean_Json)) {
                        // 有上一次缓存的数据
                        bean = JSON.parseObject(bean_Json, UdpDataBean.class);
                        // Confirming restores the draft into the shared and subclass fields;
                        // declining overwrites the stored draft with an empty string, so it is not
                        // offered again, and shows a blank form.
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
                    // 从社区进来的流程
                    noCanGoToCommunity = true;
                    tvxiaoqu.setText(community);
                    ivXiaoqu.setVisibility(View.GONE);
                    if (isQiuZuQiuGou) {
                        tvDidua.setText(community);
                        ivDiduan.setVisibility(View.GONE);
                    }
                    showNoDataView();
                }
            }
        }
        if (isQiuZuQiuGou) {
            vctype = "8";
        } else {
            vctype = "7";
        }
    }

    /**
     * Base parameters every submission shares: both house types, location fields and contact
     * fields. Subclasses add their category-specific fields to the returned object.
     */
    protected RequestParam getBaseRequsetParam() {
        RequestParam mRequestParam = new RequestParam();
        mRequestParam.add("houseType1", houseType1);
        mRequestParam.add("houseType2", houseType2);
        setCommunityRequsetParam(mRequestParam);
        setCommonRequsetParam(mRequestParam);
        return mRequestParam;
    }

    /**
     * For a want ad with no community, none of the eleven location fields are sent; otherwise all
     * of them are sent, even when they are empty.
     */
    private void setCommunityRequsetParam(RequestParam mRequestParam) {
        if (isQiuZuQiuGou && TextUtils.isEmpty(community)) {
            return;
        }
        mRequestParam.add("communityId", communityId);
        mRequestParam.add("community", community);
        mRequestParam.add("cityId", cityId);
        mRequestParam.add("city", cityName);
        mRequestParam.add("longitude", longitude);
        mRequestParam.add("latitude", latitude);
        mRequestParam.add("cityAreaId", cityAreaId);
        mRequestParam.add("cityArea", cityArea);
        mRequestParam.add("businessAreaId", businessAreaId);
        mRequestParam.add("businessArea", businessArea);
        mRequestParam.add("address", address);
    }

    /**
     * The title goes only with non-want listings, because dealViewShow hides the title row for
     * want ads. verifyCode is sent only while the code row is visible, which happens when
     * checkMobileNumber gets flag "true".
     */
    private void setCommonRequsetParam(RequestParam mRequestParam) {
        if (!isQiuZuQiuGou) {
            mRequestParam.add("title", ettitle.getText().toString());
        }
        mRequestParam.add("describe", etmiaoshu.getText().toString());
        mRequestParam.add("contacts", etname.getText().toString());
        mRequestParam.add("phone", etphone.getText().toString());
        if (llvcode.getVisibility() == View.VISIBLE) {
            mRequestParam.add("verifyCode", customercode.getText().toString());
        }
    }

    /**
     * "7" or "8", chosen from isQiuZuQiuGou in onCreate and passed to both the mobile check and
     * the send-code request.
     */
    private String vctype;
    /**
     * Edit mode, from the "udp" extra. It makes finish skip draft handling, makes changeImageNet
     * diff against the server images and changes the messages and screens shown after a successful
     * commit.
     */
    protected boolean isUdp;
    /**
     * Parent id for editing a shared-rent listing; it is set only on that path in onCreate.
     */
    protected String hezu_parentId;
    /**
     * 求租、求购
     */
    private boolean isQiuZuQiuGou = false;

    /**
     * Copies the routing extras into fields and builds localKey. Edit mode uses the current city's
     * coordinates from Tool.getCityLanLog (index 0 latitude, index 1 longitude) with a fixed
     * fallback pair, while a new listing takes coordinates from the community extras.
     */
    protected void initBaseIntent() {
        Intent intent = getIntent();
        isUdp = intent.getBooleanExtra("udp", false);
        trade = intent.getIntExtra("trade", -1);
        type = intent.getStringExtra("type");
        houseType1 = intent.getStringExtra("houseType1");
        houseType2 = intent.getStringExtra("houseType2");
        // Has to follow the reads above, because the key is built from trade, houseType1,
        // houseType2 and type.
        getLocalKey();
        if (isUdp) {
            id = getIntent().getStringExtra("id");
            latitude = Tool.getCityLanLog().get(0);
            longitude = Tool.getCityLanLog().get(1);
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                latitude = "39.91273268484013";
                longitude = "116.40400898082098";
            }
        } else {
            checkCommunityIntentLatLog(intent);
        }
    }

    /**
     * Maps the computed title to a set of indices into itemLinearLayoutIds; each row is shown and
     * made clickable only if its index is listed. For the shared-rent title the list is {1, 6, 7,
     * 14, 15, 16, 23}, so the photo row (0) stays hidden, imgAdapter stays null and the amenity
     * checkboxes (15) get listeners.
     */
    private void dealViewShow() {
        titleStr = HousePublishStartManageUtils.getTitleStr(trade, type, houseType1, houseType2);
        if (appTitleBar != null) {
            initAppBarRightCallPhone(appTitleBar);
            appTitleBar.setTitle(titleStr);
        }
        // Stays null for any title not matched below, which ends the activity at the check after
        // the switch.
        int[] showItemShow = null;
        switch (titleStr) {

            case "豪宅出售":
            case "别墅出售":
                showItemShow = new int[]{
                        0, 1, 4,
                        10, 12, 13,
                        23
                };
                break;
            case "住宅出售":
                showItemShow = new int[]{
                        0, 1, 4,
                        10, 12, 13,
                        23
                };
                break;
            case "纯写字楼出售":
            case "创意产业园出售":
            case "商业综合体楼出售":
                // Clearing this flag relabels the community row as a project-name row after the
                // switch; the same is done for every commercial and land title.
                isXiaoNoXiangMuName = false;
                showItemShow = new int[]{
                        0, 2, 4,
                        8,
                        23
                };
                break;

            case "写字楼商铺出售":
            case "住宅底商出售":
            case "购物中心商铺出售":
            case "商业街商铺出售":
                isXiaoNoXiangMuName = false;
                showItemShow = new int[]{
                        0, 9,
                        23
                };
                break;
            case "厂房出售":
            case "仓库出售":
            case "土地出售":
                isXiaoNoXiangMuName = false;
                // Factory, warehouse and land sales change the price row's unit label.
                mTvJiageUnit.setText("万元");
                showItemShow = new int[]{
                        0, 3,
                        4
                };
                break;

            case "豪宅出租":
            case "别墅出租":
                showItemShow = new int[]{
                        0, 1, 4,
                        11, 12, 13,
                        23
                };
                break;
            case "住宅整租":
                showItemShow = new int[]{
                        0, 1, 4,
                        5, 6, 13,
                        15,
                        16, 23
                };
                break;
            case "住宅合租":
                showItemShow = new int[]{
                        1, 6, 7,
                        14,
                        15, 16, 23
                };
                break;
            case "纯写字楼出租":
            case "商业综合楼出租":
            case "创意产业园出租":
                isXiaoNoXiangMuName = false;
                // Rental titles for commercial property reuse the sale-detail row and relabel it
                // for rental details.
                tvchushouxiangqingTag.setText("出租详情");
                tvchushouxiangqing.setHint("请填写出租详情");
                showItemShow = new int[]{
                        0, 8, 9, 23
                };
                break;
            case "写字楼商铺出租":
            case "住宅底商出租":
            case "购物中心商铺出租":
            case "商业街商铺出租":
                isXiaoNoXiangMuName = false;
                tvchushouxiangqingTag.setText("出租详情");
                tvchushouxiangqing.setHint("请填写出租详情");
                showItemShow = new int[]{
                        0, 9, 23
                };
                break;

            case "仓库出租":
            case "厂房出租":
            case "土地出租":
                isXiaoNoXiangMuName = false;
                tvchushouxiangqingTag.setText("出租详情");
                tvchushouxiangqing.setHint("请填写出租详情");
                showItemShow = new int[]{
                        0, 9
                };
                break;

            case "住宅求租":
            case "住宅求购":
                // Marks a want ad. This hides the title, community and address rows below and
                // changes request building, vctype and which location fields are sent.
                isQiuZuQiuGou = true;
                showItemShow = new int[]{
                        17,
                        18, 22
                };
                break;
            case "写字楼求租":
            case "商铺求租":
                isQiuZuQiuGou = true;
                showItemShow = new int[]{
                        17,
                        19, 20, 21
                };
                break;
            case "写字楼求购":
            case "商铺求购":
                isQiuZuQiuGou = true;
                showItemShow = new int[]{
                        17,
                        19, 20,
                        22
                };
                break;
        }
        if (isQiuZuQiuGou) {
            etmiaoshu.setHint("介绍下自己(工作、生活、经历),以及对房源的要求");
            findViewById(R.id.house_release_biaoti).setVisibility(View.GONE);
            findViewById(R.id.house_release_xiaoqu).setVisibility(View.GONE);
            findViewById(R.id.house_release_dizhi).setVisibility(View.GONE);
            // The location label takes its prefix from whether the title contains the rent or the
            // buy wording.
            tvDiduanTag.setText((titleStr.contains("求租") ? "求租" : "求购") + "地段");

            if (TextUtils.equals("住宅求租", titleStr)) {
                tvYusaun02Unit.setText("元/月");
            }
        }

        if (!isXiaoNoXiangMuName) {
            tvxiaoquTag.setText("项目名称");
            tvxiaoqu.setHint("请选择项目名称");
        }
        // An unmatched or empty title means the caller passed a bad combination of trade and house
        // types, so the user is told and the screen closes.
        if (showItemShow == null || TextUtils.isEmpty(titleStr)) {
            toast("参数传递错误");
            finish();
            return;
        }
        // The int array is boxed into a list so that contains(i) can test each row index in the
        // loop below.
        List<Integer> showItem = new ArrayList<>();
        for (int item : showItemShow) {
            showItem.add(item);
        }
        // Index i is the position in itemLinearLayoutIds, matching the numbers in the showItemShow
        // arrays. Hidden rows get a null listener, so they can no longer trigger onClick, and
        // missing views are skipped.
        for (int i = 0; i < itemLinearLayoutIds.length; i++) {
            View view = findViewById(itemLinearLayoutIds[i]);
            if (view != null) {
                boolean isShow = showItem.contains(i);
                UITool.setViewGoneOrVisible(isShow, view);
                view.setOnClickListener(isShow ? this : null);
            }
        }
        // 设置图片点击监听
        if (showItem.contains(0)) {
            // Created only when the photo row (index 0) is visible; otherwise imgAdapter stays
            // null, which changeImageNet, compressImg and savePublicParams check for before using
            // it.
            imgAdapter = new UpdateImageAdapter(this, 9);
            imageGridView.setAdapter(imgAdapter);
            imageGridView.setOnItemClickListener(this);
        }

        // 设置配套多选监听
        if (showItem.contains(15)) {
            // Each amenity checkbox reports to this activity's onCheckedChanged, which subclasses
            // override to record the choices.
            for (int id : checkBoxIds) {
                ((CheckBox) findViewById(id)).setOnCheckedChangeListener(this);
            }
        }

        // 设置写字楼出售价格单位选择
        if (showItem.contains(2)) {
            // Office-sale price unit spinner. The selected position is turned into a value by
            // HouseReleaseTool.getOfficeSaleValueByIndex and handed to the clickOfficeSaleSpinner
            // hook.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mBaseActivity, R.layout.house_spinner_item, Arrays.asList(HouseReleaseTool.getOfficeSalePriceUnit()));
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnershoujia2.setAdapter(spinnerAdapter);
            spinnershoujia2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    clickOfficeSaleSpinner(HouseReleaseTool.getOfficeSaleValueByIndex(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // 设置预算单位选择
        if (showItem.contains(21)) {
            // Budget unit spinner. The position indexes getUnitValue(), so that array must line up
            // with getUnitKey() shown in the list. It reports through the same hook as the
            // office-sale spinner.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mBaseActivity, R.layout.house_spinner_item, Arrays.asList(HouseReleaseTool.getUnitKey()));
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerYusuan01.setAdapter(spinnerAdapter);
            spinnerYusuan01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    clickOfficeSaleSpinner(HouseReleaseTool.getUnitValue()[position] + "");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    // 是否显示了加载视图
    protected boolean isLoadingView;
    /**
     * 缓存的key
     */
    protected String localKey;
    /**
     * The position in this array is the row index used in the showItemShow arrays of dealViewShow,
     * so reordering or inserting entries changes which rows every title shows.
     */
    private int[] itemLinearLayoutIds = {
            R.id.house_release_zhaopian,//0
            R.id.house_release_huxing,//1
            R.id.house_release_shoujia2,//2
            R.id.house_release_jiage,//3
            R.id.house_release_mianji,//4
            R.id.house_release_zujin,//5
            R.id.house_release_zhuangxiu,//6
            R.id.house_release_zhifu,//7
            R.id.house_release_fangxingqing2,//8
            R.id.house_release_chuzuxingqing,//9
            R.id.house_release_shoujia,//10
            R.id.house_release_chuzujiage,//11
            R.id.house_release_zhuangxiu2,//12
            R.id.house_release_fangxingqing,//13
            R.id.house_release_hezuxingqing,//14
            R.id.house_release_peitao,//15
            R.id.house_release_biaoqian,//16
            R.id.house_release_diduan,//17
            R.id.house_release_jushi,//18
            R.id.house_release_leixing,//19
            R.id.house_release_mianji2,//20
            R.id.house_release_yusuan01,//21
            R.id.house_release_yusuan02,//22
            R.id.house_release_prove,//23
    };
    /**
     * Amenity checkboxes; listeners are attached only when row 15 is visible.
     */
    protected int[] checkBoxIds = {
            R.id.house_release_checkBox01,
            R.id.house_release_checkBox02,
            R.id.house_release_checkBox03,
            R.id.house_release_checkBox04,
            R.id.house_release_checkBox05,
            R.id.house_release_checkBox06,
            R.id.house_release_checkBox07,
            R.id.house_release_checkBox08,
            R.id.house_release_checkBox09,
            R.id.house_release_checkBox10,
            R.id.house_release_checkBox11,
            R.id.house_release_checkBox12,
            R.id.house_release_checkBox13,
            R.id.house_release_checkBox14
    };
    protected UpdateImageAdapter imgAdapter;

    /**
     * Subclasses call this after filling the form; on new listings the loading view was never
     * shown, so the call does nothing.
     */
    protected void showDataView() {
        if (isLoadingView) {
            getChangeHolder().showDataView(scrollViewBady);
        }
    }

    /**
     * Shows the loading state and fetches the existing record by id and type, plus parentId for
     * shared rent. On success it stores bean, locks the community and location pickers and fills
     * the shared fields before the subclass fields. Both error callbacks show the error view, and
     * only the state error also shows the server message.
     */
    public void initUdpData() {
        getChangeHolder().showLoadingView();
        isLoadingView = true;
        RequestParam params = new RequestParam();
        params.add("id", id);
        params.add("type", type);
        if (!TextUtils.isEmpty(hezu_parentId)) {
            params.add("parentId", hezu_parentId);
        }
        HouseClient.getUdpData(params, new Client.RequestCallback<UdpDataBean>() {
            @Override
            public void onSuccess(UdpDataBean responseData) throws JSONException {
                bean = responseData;
                noCanGoToCommunity = true;
                ivXiaoqu.setVisibility(View.GONE);
                ivDiduan.setVisibility(View.GONE);
                showPublicUpdateView();
                // showPublicUpdateView has just copied bean.community into community, so this
                // relabels the title and location only when the record has a community.
                if (!TextUtils.isEmpty(community)) {
                    appTitleBar.setTitle(community);
                    tvDidua.setText(community);
                }
                showUpDataView();
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                getChangeHolder().showErrorView();
                toast(strMsg);
            }

            @Override
            public void onNetError(int errorNo) {
                getChangeHolder().showErrorView();
            }
        });
    }

    /**
     * Turns null community extras into "" for id, name and coordinates. The city falls back to
     * Tool's current city when the intent gave none. Coordinates fall back to the city's
     * coordinates and then to a fixed pair.
     */
    private void checkCommunityIntentLatLog(Intent intent) {
        if (intent != null) {
            communityId = intent.getStringExtra("communityId");
            community = intent.getStringExtra("communityName");
            latitude = intent.getStringExtra("communityLat");
            longitude = intent.getStringExtra("communityLon");
            cityName = intent.getStringExtra("communityCity");
            cityId = intent.getStringExtra("communityCityId");
            communityId = communityId == null ? "" : communityId;
            community = community == null ? "" : community;
            latitude = latitude == null ? "" : latitude;
            longitude = longitude == null ? "" : longitude;

        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = Tool.getCityName();
            cityId = Tool.getCityId();
        }

        // If either coordinate is empty, both are replaced, so latitude and longitude always come
        // from the same source.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            latitude = Tool.getCityLanLog().get(0);
            longitude = Tool.getCityLanLog().get(1);
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                latitude = "39.91273268484013";
                longitude = "116.40400898082098";
            }
        }
        DLog.log("发布房源来自社区::" +
                "\ncommunityName==" + community +
                "\ncommunityId==" + communityId +
                "\ncommunityLat==" + latitude +
                "\ncommunityLon==" + longitude +
                "\ncityName==" + cityName +
                "\ncityId==" + cityId
        );
    }

    protected UdpDataBean bean;

    /**
     * Builds the draft cache key only when houseType1 and type are present. For example, trade 2,
     * houseType1 "3", houseType2 "301" and type "3022" give "2_3_301_3022"; houseType2 is not
     * checked, so a null one appears as "null" in the key.
     */
    private void getLocalKey() {
        if (!TextUtils.isEmpty(houseType1) && !TextUtils.isEmpty(type)) {
            localKey = trade + "_" + houseType1 + "_" + houseType2 + "_" + type;
        }
    }

    protected String cityName, cityId;
    protected String latitude, longitude;
    /**
     * Default to "" so TextUtils and equality checks work before any community is chosen.
     */
    protected String community = "", communityId = "";
    protected String address;

    /**
     * Wires both the title bar's right button and the bottom call view, when the layout has one,
     * to the same call dialog. bottomCallView is bound in initBaseView, which runs before
     * dealViewShow calls this.
     */
    protected void initAppBarRightCallPhone(AppTitleBar appTitleBar) {
        appTitleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                callErrorPhone();
            }
        });
        if (bottomCallView != null) {
            bottomCallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callErrorPhone();
                }
            });
        }
    }

    /**
     * Asks for confirmation in a two-button dialog and only then dials through Tool.callPhone; the
     * second button has no action.
     */
    private void callErrorPhone() {
        UITool.showDialogTwoButton2(mBaseActivity, "400 000 0000", "呼叫", new Runnable() {
            @Override
            public void run() {
                Tool.callPhone(mBaseActivity, "4000000000");
            }
        }, null);
    }

    /**
     * Called from finish right after savePublicParams, so the subclass can add its own fields to
     * the fresh bean before checkSave decides whether anything was entered.
     */
    protected abstract void cheackLocalSave();

    /**
     * Edit mode closes without touching drafts. A new listing either clears its draft after a
     * successful post or snapshots the form into bean. If checkSave finds any entered value and a
     * key exists, a dialog asks first, and only its confirm action writes the JSON draft and
     * closes the screen.
     */
    @Override
    public void finish() {
        if (isUdp) {
            myFinish();
        } else {
            if (isFaBuSucess) {
                // Empties the stored draft and nulls bean, so checkSave returns false below and
                // the screen closes without a prompt.
                DiskCache.put(UserInfoValue.getMyAccId() + localKey, "");
                // 发布成功清理掉保存的缓存
                bean = null;
            } else {
                savePublicParams();
                cheackLocalSave();
            }
            boolean isNeedSave = checkSave(bean) && !TextUtils.isEmpty(localKey);
            if (isNeedSave) {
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
        }
    }

    private void savePublicParams() {
        bean = new UdpDataBean();
        bean.title = getTvString(ettitle);
        if (!TextUtils.isEmpty(getTvString(tvxiaoqu))) {
            bean.community = community;
            bean.communityId = communityId;
            bean.cityId = cityId;
            bean.city = cityName;
            bean.latitude = latitude;
            bean.longitude = longitude;
            bean.cityArea = cityArea;
            bean.cityAreaId = cityAreaId;
            bean.businessArea = businessArea;
            bean.businessAreaId = businessAreaId;
        }
        bean.address = address;
        bean.describe = getTvString(etmiaoshu);
        bean.contacts = getTvString(etname);
        if (!getTvString(etphone).equals(houseUser.getMobile())) {
            bean.phone = getTvString(etphone);
        }

        if (imgAdapter != null) {
            String img = "";
            for (Object str : imgAdapter.getSelectedPaths()) {
                img = img + str + ",";
            }
            if (!TextUtils.isEmpty(img)) {
                img = img.substring(0, img.length() - 1);
            }
            bean.yImg = img;
        }
    }

    /**
     * Calls the framework finish directly, bypassing the override above that would otherwise
     * prompt again.
     */
    private void myFinish() {
        super.finish();
    }


    /**
     * 当前房源是否需要进行保存
     */
    private <T> boolean checkSave(T t) {
        if (t == null)
            return false;
        Class<?> clazz = t.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                String fieldSetName = parGetName(field.getName());
                if (!checkGetMet(methods, fieldSetName)) {
                    continue;
                }
                // getMethod finds public methods only, so a getter that is declared but not public
                // throws here and the catch below skips that field.
                Method fieldGetMet = clazz.getMethod(fieldSetName);
                Object fieldVal = fieldGetMet.invoke(t);
                if (fieldVal != null) {
                    if (fieldVal instanceof Integer && ((Integer) fieldVal) != 0) {
                        return true;
                    } else if (fieldVal instanceof String && !"".equals(fieldVal)) {
                        return true;
                    } else if (fieldVal instanceof List<?> && !Tool.isEmptyList((List<?>) fieldVal)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }
        return false;
    }

    /**
     * 拼接某属性的 get方法
     */
    private String parGetName(String fieldName) {
        if (null == fieldName || "".equals(fieldName)) {
            return null;
        }
        int startIndex = 0;
        if (fieldName.charAt(0) == '_')
            startIndex = 1;
        return "get" + fieldName.substring(startIndex, startIndex + 1).toUpperCase() + fieldName.substring(startIndex + 1);
    }

    /**
     * 判断是否存在某属性的 get方法
     */
    private boolean checkGetMet(Method[] methods, String fieldGetMet) {
        for (Method met : methods) {
            if (fieldGetMet.equals(met.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set once in onCreate from trade and used by every commitData call.
     */
    private String baseUrl;

    /**
     * Shows the wait dialog and then posts; commitData itself never shows it, so callers that go
     * through compression show it before compressing.
     */
    protected void commitData2(RequestParam requestParam) {
        showWaitDialog();
        commitData(requestParam);
    }

    /**
     * Becomes true only in commitData's success callback and tells finish to clear the draft
     * instead of saving it.
     */
    private boolean isFaBuSucess;

    /**
     * Always sends isShowPhone "1" and posts to baseUrl. On success it parses "data" and "logData"
     * into ManagerHouse objects, fills gaps in the first from the second and stamps the trade and
     * house types. It then reports the result and opens MinePublishHouseActivity with the merged
     * record. Both failure callbacks only reset the loading flag and dialog and show a message,
     * leaving the form intact for a retry.
     */
    protected void commitData(RequestParam requestParam) {
        requestParam.add("isShowPhone", "1");
        HouseClient.rentHouse(baseUrl, requestParam, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String responseData) throws JSONException {
                isNetLoading = false;
                dismissWaitDialog();
                isFaBuSucess = true;
                JSONObject result = new JSONObject(responseData);
                ManagerHouse updateMH = null;
                ManagerHouse logMh = null;
                if (result.has("logData")) {
                    logMh = JSON.parseObject(result.getString("logData"), ManagerHouse.class);
                }
                if (result.has("data")) {
                    updateMH = JSON.parseObject(result.getString("data"), ManagerHouse.class);
                }
                if (updateMH == null) {
                    // With no "data", the record becomes a JSON round-trip copy of logMh, or an
                    // empty object when neither key is present. The copy keeps later edits to
                    // updateMH from changing logMh, which is serialized into the broadcast below.
                    updateMH = JSON.parseObject(logMh != null ? JSON.toJSONString(logMh) : "{}", ManagerHouse.class);
                }
                if (logMh != null) {
                    // Each of these six fields keeps the server's "data" value unless it is empty,
                    // in which case the "logData" value is used.
                    updateMH.address = TextUtils.isEmpty(updateMH.address) ? logMh.address : updateMH.address;
                    updateMH.faceTo = TextUtils.isEmpty(updateMH.faceTo) ? logMh.faceTo : updateMH.faceTo;
                    updateMH.shareUrl = TextUtils.isEmpty(updateMH.shareUrl) ? logMh.shareUrl : updateMH.shareUrl;
                    updateMH.cityArea = TextUtils.isEmpty(updateMH.cityArea) ? logMh.cityArea : updateMH.cityArea;
                    updateMH.businessArea = TextUtils.isEmpty(updateMH.businessArea) ? logMh.businessArea : updateMH.businessArea;
                    updateMH.describe = TextUtils.isEmpty(updateMH.describe) ? logMh.describe : updateMH.describe;
                }
                // Stamped from this screen's own state so the opened detail screen knows the
                // listing category even if the response omitted it.
                updateMH.trade = trade + "";
                updateMH.houseType1 = houseType1;
                updateMH.houseType2 = houseType2;
                if (isUdp) {
                    toast("修改成功");
                    // Any open list screen is closed here, and a new one is started at the end of
                    // this callback with the updated record.
                    AppActivities.finishActivity(MinePublishHouseActivity.class);
                } else {
                    if (logMh != null) {
                        // 发送广播
                        Intent intent1 = new Intent("house_release_success_action");
                        intent1.putExtra("house", JSON.toJSONString(logMh));
                        LocalBroadcastManager.getInstance(mBaseActivity).sendBroadcast(intent1);
                    }
                    toast("发布成功");
                    // Closes the earlier type-selection screens of the publish flow so Back does
                    // not return into it.
                    AppActivities.finishActivity(ReleaseTypeActivity.class);
                    AppActivities.finishActivity(ChoicePropertyTypeActivity.class);
                }
                MinePublishHouseActivity.start(mBaseActivity, updateMH);
                // isFaBuSucess is already true, so the overridden finish clears the draft and
                // closes without a prompt.
                finish();
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                isNetLoading = false;
                dismissWaitDialog();
                toast(strMsg);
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
     * Opens PhotoSetCover with the tapped position and all selected paths under request 104; the
     * reordered list comes back through onActivityResult with result code 1041. Nothing happens
     * when no image is selected. This assumes imgAdapter exists, which holds because the listener
     * is set only together with it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> list = imgAdapter.getSelectedPaths();
        if (Tool.isEmptyList(list)) {
            return;
        }
        Intent intent = new Intent(this, PhotoSetCover.class);
        intent.putExtra("index", position);
        intent.putStringArrayListExtra("imgUrls", list);
        startActivityForResult(intent, 104);
    }

    /**
     * The GPS position is used only when both coordinates are empty, with index 1 as longitude and
     * index 0 as latitude. The picked place returns under request 102 and is handled by
     * getLatLngCityName.
     */
    public void gotoBaiduMap(View view) {
        if (Tool.isEmpty(longitude) && Tool.isEmpty(latitude)) {
            longitude = Tool.getGpsLanLog().get(1);
            latitude = Tool.getGpsLanLog().get(0);
        }
        LatLngLocationActivity.start(this, longitude, latitude, getTvString(tvxiaoqu), 102);
    }

    /**
     * Does nothing after the community was fixed by an intent or loaded in edit mode.
     */
    public void gotoCommunity(View view) {
        if (noCanGoToCommunity) return;
        ComPanelSelectAreaActivity.start(mBaseActivity, houseType1, getTvString(tvxiaoqu));
    }

    /**
     * Binds every view and installs the input rules. The phone field is prefilled before its
     * watcher is added, so the prefill does not trigger a mobile check.
     */
    private void initBaseView() {
        initChangeHolder();
        scrollViewBady = (ScrollView) findViewById(R.id.house_release_scrollViewBady);
        OverScrollDecoratorHelper.setUpOverScroll(scrollViewBady);
        bottomCallView = findViewById(R.id.view_call_phone);
        appTitleBar = (AppTitleBar) findViewById(R.id.house_release_appTitleBar);
        imageGridView = (NoScrollGv) findViewById(R.id.house_release_noGridView);
        ettitle = (EditText) findViewById(R.id.house_release_et_title);
        tvxiaoquTag = (TextView) findViewById(R.id.house_release_tv_xiaoquTag);
        tvxiaoqu = (TextView) findViewById(R.id.house_release_tv_xiaoqu);
        ivXiaoqu = (ImageView) findViewById(R.id.house_release_iv_xiaoqu);
        tvhuxing = (TextView) findViewById(R.id.house_release_tv_huxing);
        etshoujia2 = (EditText) findViewById(R.id.house_release_et_shoujia2);
        spinnershoujia2 = (Spinner) findViewById(R.id.house_release_spinner_shoujia2);
        etjiage = (EditText) findViewById(R.id.house_release_et_jiage);
        mTvJiageUnit = (TextView) findViewById(R.id.house_release_tv_jiage_unit);
        etmianji = (EditText) findViewById(R.id.house_release_et_mianji);
        etzujin = (EditText) findViewById(R.id.house_release_et_zujin);
        tvzhuangxiu = (TextView) findViewById(R.id.house_release_tv_zhuangxiu);
        tvzhuangxiu2 = (TextView) findViewById(R.id.house_release_tv_zhuangxiu2);
        tvzhifu = (TextView) findViewById(R.id.house_release_tv_zhifu);
        tvfangxingqing2 = (TextView) findViewById(R.id.house_release_tv_fangxingqing2);
        tvchushouxiangqingTag = (TextView) findViewById(R.id.house_release_tv_chushouxiangqingTag);
        tvchushouxiangqing = (TextView) findViewById(R.id.house_release_tv_chushouxiangqing);
        tvdizhi = (TextView) findViewById(R.id.house_release_tv_dizhi);
        etshoujia = (EditText) findViewById(R.id.house_release_et_shoujia);
        etchuzujiage = (EditText) findViewById(R.id.house_release_et_chuzujiage);
        tvzhuangxiu2 = (TextView) findViewById(R.id.house_release_tv_zhuangxiu2);
        tvfangxingqing2 = (TextView) findViewById(R.id.house_release_tv_fangxingqing2);
        tvfangxingqing = (TextView) findViewById(R.id.house_release_tv_fangxingqing);
        tvhezuxingqing = (TextView) findViewById(R.id.house_release_tv_hezuxingqing);
        tvbiaoqianHint = findViewById(R.id.house_release_tv_biaoqianHint);
        tagListViewbiaoqian = (TagListView) findViewById(R.id.house_release_tagListView_biaoqian);
        etmiaoshu = (EditText) findViewById(R.id.house_release_et_miaoshu);
        etname = (EditText) findViewById(R.id.house_release_et_name);
        etphone = (EditText) findViewById(R.id.house_release_et_phone);
        button = (Button) findViewById(R.id.house_release_button);
        customercode = (EditText) findViewById(R.id.customer_code);
        tvgetvcode = (TextView) findViewById(R.id.tv_getvcode);
        llvcode = (LinearLayout) this.findViewById(R.id.ll_vcode);
        // The verification-code row starts hidden and is shown only when checkMobileNumber reports
        // that the typed number needs a code.
        llvcode.setVisibility(View.GONE);
        tvDiduanTag = (TextView) findViewById(R.id.house_release_tv_diduan_tag);
        tvDidua = (TextView) findViewById(R.id.house_release_tv_diduan);
        ivDiduan = (ImageView) findViewById(R.id.house_release_ivDiDuan);
        tvJushi = (TextView) findViewById(R.id.house_release_tv_jushi);
        tvLeixing = (TextView) findViewById(R.id.house_release_tv_leixing);
        etMainji2 = (EditText) findViewById(R.id.house_release_et_mianji2);
        etYusuan01 = (EditText) findViewById(R.id.house_release_et_yusuan01);
        spinnerYusuan01 = (Spinner) findViewById(R.id.house_release_spinner_yusuan01);
        etYusuan02 = (EditText) findViewById(R.id.house_release_et_yusuan02);
        tvYusaun02Unit = (TextView) findViewById(R.id.house_release_tv_yusuanUnit02);
        tvProve = (TextView) findViewById(R.id.house_release_tv_prove);

        // Applies HouseReleaseTool's input checks to the numeric fields and its text checks to the
        // title and description.
        HouseReleaseTool.cheackEditTextDotStart(etjiage, etshoujia2, etshoujia, etzujin, etmianji, etchuzujiage, etYusuan01, etYusuan02);
        HouseReleaseTool.cheackText30(ettitle);
        HouseReleaseTool.cheackText800(etmiaoshu);
        etphone.setText(houseUser.getMobile());
        etphone.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                // Going back to the account's own mobile hides the code row. A different number is
                // checked on the server once it reaches 11 characters; for example, typing a new
                // 11-digit number calls checkMobileNumber with vctype, the account mobile and the
                // new number, while shorter input leaves the row as it is.
                if (houseUser.getMobile().equals(editable.toString())) {
                    llvcode.setVisibility(View.GONE);
                } else {
                    if (editable.toString().length() == 11) {
                        checkMobileNumber(vctype, houseUser.getMobile(), editable.toString());
                    }
                }
            }
        });
        // Starts the resend countdown on this view and requests a code for the typed number with
        // vctype; input that is not exactly 11 characters only shows a toast.
        tvgetvcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etphone.getText().length() == 11) {
                    Tool.doCountDown(BaseHouseReleaseActivity.this, tvgetvcode, "重新获取");
                    OtherClient.sendCodeNumber(etphone.getText().toString(), vctype);
                } else {
                    ToastUtil.show("请输入正确的电话号码");
                }

            }
        });
    }

    /**
     * Asks the server whether the typed number needs verification. With code 200, flag "true"
     * shows the code row, re-enables the send button, cancels any running countdown and resets its
     * label, while flag "false" hides the row. Any other code or flag leaves the UI unchanged. A
     * missing "data" or "flag" key makes the JSON getters throw, which onSuccess passes on through
     * its throws clause.
     */
    private void checkMobileNumber(String vcType, String user_mobile, String etp) {

        OtherClient.userMobileCheck(Tool.getUser().getAccId(), vcType, user_mobile, etp, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                DLog.log(response + "-----------");
                JSONObject json = new JSONObject(response.toString());
                if (json.getInt("code") == 200) {
                    String mflag = json.getJSONObject("data").getString("flag");
                    if (mflag.equals("true")) {
                        llvcode.setVisibility(View.VISIBLE);
                        // 改变ui
                        tvgetvcode.setEnabled(true);
                        if (Tool.countDown != null) {
                            Tool.countDown.cancel(false);
                        }
                        tvgetvcode.setText("获取验证码");
                    } else if (mflag.equals("false")) {
                        llvcode.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                ToastUtil.show(strMsg);
            }

            @Override
            public void onNetError(int errorNo) {
                ToastUtil.show("网络故障" + errorNo);
            }
        });
    }

    /**
     * A null result intent is ignored for every request. Request 102 counts only on RESULT_OK,
     * request 103 passes its own result code on, and request 104 counts only with result code
     * 1041.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
            getLatLngCityName(data);
        } else if (requestCode == 103) {
            getXiaoQuLatLonName(data, resultCode);
        }
        if (requestCode == 104 && resultCode == 1041) {
            setImageFengMian(data);
        }
    }

    /**
     * Any path selected before but absent from the returned order is recorded as deleted, and the
     * adapter takes the returned order. For example, [a, b, c] with returned [c, a] gives deleted
     * [b] and order [c, a], so c becomes the first image that changeImageNet sends.
     */
    private void setImageFengMian(Intent data) {
        List<String> imgList = imgAdapter.getSelectedPaths();
        List<String> deleImg = new ArrayList<>();
        ArrayList<String> sortList = data.getStringArrayListExtra("imgUrls");
        for (String img : imgList) {
            if (!sortList.contains(img)) {
                deleImg.add(img);
            }
        }
        imgAdapter.setDeleList(deleImg);
        imgAdapter.setImgLists(sortList);
        imgAdapter.notifyDataSetChanged();
    }

    private void getXiaoQuLatLonName(Intent data, int resultCode) {
        // The name shown before this result is read first so it can be compared with the new one
        // and decide whether the address still applies.
        String xiaoQuPrName = tvxiaoqu.getText().toString().trim();
        // 社区获取到的小区名字
        if (resultCode == 1031) {
            if (!data.hasExtra("HouseAreaEntity")) {
                return;
            }
            HouseAreaEntity entiy = JSON.parseObject(data.getStringExtra("HouseAreaEntity"), HouseAreaEntity.class);
            community = entiy.community;
            communityId = entiy.communityId;
            cityName = entiy.city;
            cityId = entiy.cityId;
            String cLog = entiy.longitude;
            String cLan = entiy.latitude;
            if (!TextUtils.isEmpty(cLog) && !TextUtils.isEmpty(cLan)) {
                latitude = cLan;
                longitude = cLog;
            }
            String businessArea = entiy.businessArea;
            String businessAreaId = entiy.businessAreaId;
            String cityArea = entiy.cityArea;
            String cityAreaId = entiy.cityAreaId;

            this.cityArea = Tool.isEmptyStr(cityArea) ? "" : cityArea;
            this.cityAreaId = Tool.isEmptyStr(cityAreaId) ? "" : cityAreaId;
            this.businessArea = Tool.isEmptyStr(businessArea) ? "" : businessArea;
            this.businessAreaId = Tool.isEmptyStr(businessAreaId) ? "" : businessAreaId;
            // A different community makes the previously picked address stale, so it is cleared
            // from both the field and the view.
            if (!TextUtils.equals(xiaoQuPrName, community)) {
                tvdizhi.setText("");
                address = "";
            }
            UITool.setName(tvxiaoqu, community);
        }
        // 自定义小区名字
        else if (resultCode == 1032) {
            community = data.getStringExtra("area");
            UITool.setName(tvxiaoqu, community);
            communityId = "";
            cityAreaId = "";
            cityArea = "";
            businessAreaId = "";
            businessArea = "";
            if (!TextUtils.equals(xiaoQuPrName, community)) {
                tvdizhi.setText("");
                address = "";
            }
        }
    }

    protected String cityArea = "", cityAreaId = "";
    protected String businessArea = "", businessAreaId = "";
    /**
     * Cleared by dealViewShow for commercial and land titles so that the community row is labelled
     * as a project name.
     */
    private boolean isXiaoNoXiangMuName = true;

    /**
     * Reads the place chosen on the map, passed as JSON in the "data" extra. The address is always
     * taken, while the city and coordinates change only when the city is non-empty. A missing key
     * throws JSONException, which is caught and printed, and any fields set before it keep their
     * new values.
     */
    private void getLatLngCityName(Intent data) {
        try {
            if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                JSONObject location = new JSONObject(data.getStringExtra("data"));
                address = location.getString("address");
                tvdizhi.setText(address);
                String cName = location.getString("city");
                if (!TextUtils.isEmpty(cName)) {
                    cityName = cName;
                    latitude = location.getString("latitude");
                    longitude = location.getString("longitude");
                }
            } else {
                toast("请再次选择地址");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that both spinners call with the selected unit value; subclasses override it to
     * react to the choice.
     */
    protected void clickOfficeSaleSpinner(String salePrice) {

    }

    /**
     * Puts only the zhengfang value into mMap, and only when cityId is "1" or "333"; for any other
     * city nothing is added.
     */
    protected void mapAddProveParam(String zhengjian, String zhengfang, String yingye) {
        DLog.log("--------" + cityId + "====");
        if (TextUtils.equals(cityId, "1") || TextUtils.equals(cityId, "333")) {
            mMap.put("真房源认证", zhengfang);
        }
    }

    /**
     * Returns false for null, empty or "0" and true otherwise. For example, "0" gives false and
     * "2" gives true.
     */
    protected boolean cheackHDetailParamShow(String str) {
        boolean isShow = true;
        if (!Tool.isEmptyStr(str) && !"0".equals(str)) {
            isShow = true;
        } else {
            isShow = false;
        }
        return isShow;
    }

    /**
     * Compresses only the proof images that are local paths, treating a value that starts with
     * "http" as already uploaded, and runs runnable when nothing needs uploading. With yingye
     * present, both local gives type 3, local yingye with remote zf gives 7, remote yingye with
     * local zf gives 6 and both remote gives -1. Without yingye the same pattern over sfz and zf
     * gives 2, 5, 6 or -1. For example, a remote sfz with a local zf gives 6.
     */
    protected void compressProveImg(String sfz, String zf, String yingye, RequestParam mRequestParam, Runnable runnable) {
        if (TextUtils.isEmpty(sfz) && TextUtils.isEmpty(zf) && TextUtils.isEmpty(yingye)) {
            runnable.run();
            return;
        }
        int compressType = 0;
        if (!TextUtils.isEmpty(yingye)) {
            if (zf.startsWith("http") || yingye.startsWith("http")) {
                if (!yingye.startsWith("http")) {
                    compressType = 7;
                } else if (zf.startsWith("http")) {
                    compressType = -1;
                } else {
                    compressType = 6;
                }
            } else {
                compressType = 3;
            }
        } else {
            if (sfz.startsWith("http") || zf.startsWith("http")) {
                if (!sfz.startsWith("http")) {
                    compressType = 5;
                } else if (zf.startsWith("http")) {
                    compressType = -1;
                } else {
                    compressType = 6;
                }
            } else {
                compressType = 2;
            }
        }
        // Every needed image is already on the server, so submission continues without compressing
        // anything.
        if (compressType == -1) {
            runnable.run();
            return;
        }
        DLog.log(compressType + "=========proveImgType");
        showWaitDialog();
        List<File> imageList = new ArrayList<>();
        if (compressType == 2) {
            imageList.add(new File(sfz));
            imageList.add(new File(zf));
        } else if (compressType == 3) {
            imageList.add(new File(zf));
            imageList.add(new File(yingye));
        } else if (compressType == 4) {
            imageList.add(new File(sfz));
            imageList.add(new File(yingye));
        } else if (compressType == 5) {
            imageList.add(new File(sfz));
        } else if (compressType == 6) {
            imageList.add(new File(zf));
        } else if (compressType == 7) {
            imageList.add(new File(yingye));
        }
        DLog.log(imageList.size() + "===========imageList");
        int finalCompressType = compressType;
        // Adds the compressed files under names chosen by type and count: pairs use the "[]"
        // names, and single files use the plain names. Any other count or type is reported, clears
        // mMap and stops without calling runnable. runnable runs only after the files were added,
        // so the step that submits sees them.
        CompressImg.compressImages2(imageList, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> images) {
                if (images.size() == 2 && finalCompressType == 2) {
                    // 身份证 房产证
                    mRequestParam.addFiles("idCardFront[]", images.subList(0, 1));
                    mRequestParam.addFiles("houseProperty[]", images.subList(1, 2));
                } else if (images.size() == 2 && finalCompressType == 3) {
                    // 房照 营业执照
                    mRequestParam.addFiles("houseProperty[]", images.subList(0, 1));
                    mRequestParam.addFiles("businessLicense[]", images.subList(1, 2));
                } else if (images.size() == 1 && finalCompressType == 5) {
                    mRequestParam.addFiles("idCardFront", images.subList(0, 1));
                } else if (images.size() == 1 && finalCompressType == 6) {
                    mRequestParam.addFiles("houseProperty", images.subList(0, 1));
                } else if (images.size() == 1 && finalCompressType == 7) {
                    mRequestParam.addFiles("businessLicense", images.subList(0, 1));
                } else {
                    Tool.reportEx("房源认证图片压缩错误", "压缩完图片");
                    mMap.clear();
                    toast("图片压缩失败，请重新上传");
                    dismissWaitDialog();
                    return;
                }
                runnable.run();
            }

            @Override
            public void onError() {
                // On failure the wait dialog is closed and mMap is cleared, so the next attempt
                // rebuilds its labels from scratch.
                mMap.clear();
                toast("图片压缩失败，请重新上传");
                dismissWaitDialog();
            }
        });
    }

    /**
     * The proof row shows as added only when both ID and property images are present, or both
     * property and license images; any single image leaves it blank.
     */
    protected void checkProveState(String sfz, String zf, String yingye) {
        DLog.log(sfz + "----------checkProveState");
        if ((!TextUtils.isEmpty(sfz) && !TextUtils.isEmpty(zf)) || (!TextUtils.isEmpty(zf) && !TextUtils.isEmpty(yingye))) {
            tvProve.setText("已添加");
        } else {
            tvProve.setText("");
        }
    }

    /**
     * Images the record already had, split from bean.yImg in showPublicUpdateView; changeImageNet
     * diffs the adapter's current list against it.
     */
    private List<String> udpImgLists = new ArrayList<>();

    /**
     * Splits the adapter's images into kept server images, deleted ones and new local files. For
     * example, udpImgLists [u1, u2], selected [u2, p1] and deleted [u1] give delImg "u1" and imgs
     * "u2", leaving [p1] to compress. firstImg is the first selected entry.
     */
    public void changeImageNet(RequestParam mRequestParam) {
        if (imgAdapter == null) return;
        List<String> imageList = new ArrayList<>();
        imageList.addAll(imgAdapter.getSelectedPaths());
        String imgs = "";
        String delImg = "";
        String imgType = "";
        String firstImg = imageList.size() > 0 ? imageList.get(0) : "";
        if (!Tool.isEmptyList(udpImgLists)) {
            // 有图片数据
            if (!Tool.isEmptyList(imgAdapter.getDeleList())) {
                // 删除图片不为空
                StringBuffer delimgb = new StringBuffer();
                for (int i = 0; i < imgAdapter.getDeleList().size(); i++) {
                    delimgb.append(imgAdapter.getDeleList().get(i) + ",");
                }
                // The trailing comma from the loop is cut off, so "u1,u3," becomes "u1,u3"; the
                // same is done for imgs below.
                delImg = delimgb.toString().substring(0, delimgb.toString().length() - 1);
                udpImgLists.removeAll(imgAdapter.getDeleList());
            }
            if (!Tool.isEmptyList(udpImgLists)) {
                // 保留图片不空
                StringBuffer yImgB = new StringBuffer();
                for (int i = 0; i < udpImgLists.size(); i++) {
                    yImgB.append(udpImgLists.get(i) + ",");
                }
                imgs = yImgB.toString().substring(0, yImgB.toString().length() - 1);
                imageList.removeAll(udpImgLists);
            }
        }
        // imgType is "1" when the first (cover) image contains "http" and "2" for a local file,
        // which is uploaded with the others.
        imgType = !firstImg.contains("http") ? "2" : "1";
        mRequestParam.add("imgs", imgs);
        mRequestParam.add("delImg", delImg);
        mRequestParam.add("imgType", imgType);
        mRequestParam.add("firstImg", firstImg);
        compressImg(imageList, mRequestParam);
    }

    /**
     * Compresses the given local images and posts them as "img[]". A null list aborts in edit mode
     * and falls back to all selected paths for a new listing. In edit mode with no new files, the
     * request is posted straight away.
     */
    protected void compressImg(List<String> imageList, RequestParam mRequestParam) {
        if (imgAdapter == null) return;
        if (imageList == null) {
            if (isUdp) {
                toast("网络繁忙，请重新上传");
                return;
            } else {
                imageList = imgAdapter.getSelectedPaths();
            }
        }
        showWaitDialog(false);
        List<File> files = new ArrayList<>();
        for (String url : imageList) {
            files.add(new File(url));
        }
        if (isUdp && Tool.isEmptyList(files)) {
            commitData(mRequestParam);
            return;
        }
        CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> images) {
                // Every compressed file must exist and be non-empty. The first bad one is reported
                // with its index and the total count, and submission stops with a message.
                for (int i = 0; i < images.size(); i++) {
                    File file = images.get(i);
                    boolean isExists = file.exists();
                    long fil = file.length();
                    if (!isExists || fil == 0) {
                        dismissWaitDialog();
                        Tool.reportEx((!isExists ? "压缩完找不到这个图片了" : "压缩完图片大小为0") + "  共" + images.size() + "张出错的是第" + i + "张", "压缩完图片");
                        toast("图片上传失败，请重新发布");
                        return;
                    }
                }

                mRequestParam.addFiles("img[]", images);
                commitData(mRequestParam);
            }

            @Override
            public void onError() {
                // A compression failure resets the loading flag, clears mMap and closes the dialog
                // so the user can submit again.
                toast("网络繁忙，请重新上传");
                isNetLoading = false;
                mMap.clear();
                dismissWaitDialog();
            }
        });
    }

    /**
     * When true, gotoCommunity does nothing; it is set when the community was fixed by an intent
     * or by edit-mode data.
     */
    protected boolean noCanGoToCommunity = false;

    protected String getTvString(TextView mTextView) {
        return HouseReleaseTool.getTextViewString(mTextView);
    }

    /**
     * Cleared in every commitData callback and on image compression failure so a new submission
     * can start.
     */
    protected boolean isNetLoading = false;

    /**
     * Adds the shared contact entries to mMap, following the same rules as setCommonRequsetParam:
     * the title and address only for non-want listings, and the code only while its row is
     * visible.
     */
    protected void mapAddPublicRequsetParam() {
        if (!isQiuZuQiuGou) {
            mMap.put("标题", getTvString(ettitle));
            mMap.put("地址", address);
        }
        mMap.put("姓名", getTvString(etname));
        mMap.put("手机号", getTvString(etphone));
        if (llvcode.getVisibility() == View.VISIBLE) {
            mMap.put("验证码", getTvString(customercode));
        }
    }

    /**
     * Returns true, after a toast, when no image is selected, so true means "missing". It uses
     * imgAdapter without a null check, so callers must only use it for titles that show the photo
     * row.
     */
    protected boolean cheackImageEmity() {
        if (Tool.isEmptyList(imgAdapter.getSelectedPaths())) {
            toast("选择图片");
            return true;
        }
        return false;
    }

    /**
     * Left empty; subclasses that show the amenity checkboxes override it to track the choices.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    protected abstract void showNoDataView();

    protected abstract void showUpDataView();

    /**
     * Copies bean into the shared location fields and the common views. The communityId is taken
     * only with a community name, and the city and coordinates only when non-empty, so intent or
     * city defaults survive. Null area values become "", an empty phone falls back to the account
     * mobile (savePublicParams leaves it out when unchanged), and yImg is split on commas into
     * udpImgLists for the adapter. bean must be non-null here.
     */
    private void showPublicUpdateView() {
        community = bean.community;
        if (!TextUtils.isEmpty(community)) {
            communityId = bean.communityId;
        }
        address = bean.address;
        if (!TextUtils.isEmpty(bean.cityId)) {
            cityId = bean.cityId;
        }
        if (!TextUtils.isEmpty(bean.city)) {
            cityName = bean.city;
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
        ettitle.setText(bean.title);
        tvxiaoqu.setText(community);
        tvdizhi.setText(address);
        etmiaoshu.setText(bean.describe);
        etname.setText(bean.contacts);
        if (TextUtils.isEmpty(bean.phone)) {
            bean.phone = houseUser.getMobile();
        }
        etphone.setText(bean.phone);
        if (!Tool.isEmptyStr(bean.yImg) && imgAdapter != null) {
            udpImgLists = new ArrayList<>();
            String[] imgs = bean.yImg.split(",");
            for (String img : imgs) {
                udpImgLists.add(img);
            }
            imgAdapter.setImgLists(udpImgLists);
        }
    }

    /**
     * Single-method callback with no arguments for reporting that an operation succeeded.
     */
    interface TagDataListAchieveListencer {
        void achieveSuccess();
    }
}
