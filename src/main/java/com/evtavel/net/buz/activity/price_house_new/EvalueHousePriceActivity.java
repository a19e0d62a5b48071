/*
 * Lets the user fill in a home's city, community, floor area, layout, orientation and floor, then
 * submits them for a price evaluation. Layout, orientation and floor come from picker dialogs
 * whose callbacks write both the shown text and the raw keys kept in fields. The city and
 * community come back from other screens through onActivityResult. The chosen city's coordinates
 * are held in cityLat and cityLon, and community selection stays blocked until both are filled. A
 * successful submit opens the result screen, posts an event on RxBus and closes this screen.
 */
package com.evtavel.net.buz.activity.price_house_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.ComPanelSelectAreaActivity;
import com.evtavel.net.buz.activity.activity_house.HouseTypeView;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.entity.house.HouseAreaEntity;
import com.evtavel.net.buz.entity.rx_java.HousePriceEvalueEvent;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.listener.OnGetGeoCoderListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.ui.CustomScrollView;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFloorView;
import com.evtavel.net.buz.util.BaiduMapController;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

import java.util.LinkedHashMap;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;

public class EvalueHousePriceActivity extends BaseActivity implements View.OnClickListener {

    private EvalueHousePriceActivity context;
    private EditText evalueetSize;
    private CustomScrollView evalue_scrolView;
    private TextView evaluetvCity, evaluetvArea, evaluetvHuXing,evaluetvDirection,evaluetvLouCeng;

    private String cityId, cityName;
    private String roosStr, faceTo, currentFloor = "", totalFloor = "";
    private String acreage;
    /**
     * IDs of the edit texts whose focus onClick clears before it handles any tap.
     */
    private int[] edxitTextIds = {R.id.evalue_etSize};

    /**
     * Starts the screen with only a mode; callers pass 2 when coming from an earlier result
     * screen, which a successful submit then closes.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, EvalueHousePriceActivity.class);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * Starts in mode 3 with a community already chosen; an empty city name is replaced by both the
     * current city name and id from Tool, dropping any id passed in.
     */
    public static void start(Context context, String cityName, String cityId, String communityName, String communityId) {
        Intent intent = new Intent(context, EvalueHousePriceActivity.class);
        intent.putExtra("type", 3);
        if (cityId == null) {
            cityId = "";
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = Tool.getCityName();
            cityId = Tool.getCityId();
        }
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("communityName", communityName);
        intent.putExtra("communityId", communityId);

        // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an activity, so the flag
        // is set for every context that is not a BaseActivity.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String communityName, communityId, communityCityName, communityCityId;
    private String cityLat, cityLon;
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalue_house_price);
        context = this;
        Intent intent = getIntent();
        // Mode defaults to 1 when no extra was given.
        type = intent.getIntExtra("type", 1);
        // initCity must run before initView, which writes cityName into the city view; mode 3
        // below then overwrites these defaults with the intent's values.
        initCity();
        initView();
        initListence();
        if (type == 3) {
            communityName = intent.getStringExtra("communityName");
            communityId = intent.getStringExtra("communityId");

            cityName = intent.getStringExtra("cityName");
            communityCityName = cityName;
            cityId = intent.getStringExtra("cityId");
            communityCityId = cityId;
            // Coordinates from initCity belong to the current city; the intent's city may be
            // another one.
            setCityLatLon(cityName);
            // The city and community texts are filled only when both a community id and a city
            // name arrived.
            if (!TextUtils.isEmpty(communityId) && !TextUtils.isEmpty(cityName)) {
                evaluetvCity.setText(cityName);
                evaluetvArea.setText(communityName);
            }
        }
    }

    private BaiduMapController mBaiduMapController;


    /**
     * Seeds the city from Tool's current city; getCityLanLog is read as a list with the latitude
     * at index 0 and the longitude at index 1.
     */
    private void initCity() {
        mBaiduMapController = new BaiduMapController(context);
        cityId = Tool.getCityId();
        cityName = Tool.getCityName();
        cityLat = Tool.getCityLanLog().get(0);
        cityLon = Tool.getCityLanLog().get(1);
    }

    private void initView() {
        initChangeHolder();
        evalue_scrolView = (CustomScrollView) findViewById(R.id.evalue_scrolView);
        evaluetvCity = (TextView) findViewById(R.id.evalue_tvCity);
        evaluetvCity.setText(cityName);
        evaluetvArea = (TextView) findViewById(R.id.evalue_tvArea);
        evalueetSize = (EditText) findViewById(R.id.evalue_etSize);
        evaluetvHuXing = (TextView) findViewById(R.id.evalue_tvHuXing);
        evaluetvDirection = (TextView) findViewById(R.id.evalue_tvDirection);
        evaluetvLouCeng = (TextView) findViewById(R.id.evalue_tvLouCeng);

        HouseReleaseTool.cheackEditTextDotStart(evalueetSize);
        OverScrollDecoratorHelper.setUpOverScroll(evalue_scrolView);

    }

    private void initListence() {
        evaluetvCity.setOnClickListener(this);
        evaluetvArea.setOnClickListener(this);
        evaluetvHuXing.setOnClickListener(this);
        evaluetvDirection.setOnClickListener(this);
        evaluetvLouCeng.setOnClickListener(this);
        findViewById(R.id.goto_button).setOnClickListener(this);

        // Strips a leading '.' as soon as it is typed, so the area cannot start with a dot, and
        // tells the user the format is wrong.
        evalueetSize.addTextChangedListener(new MyAfterTextWatcher() {

            @Override
            public void myAfterTextChanged(Editable editable) {
                String money = evalueetSize.getText().toString().trim();
                if (!TextUtils.isEmpty(money) && '.' == money.charAt(0)) {
                    evalueetSize.getText().delete(0, 1);
                    toast("输入格式不正确");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        HouseReleaseTool.clearEdittextFocus(mBaseActivity, id, edxitTextIds);
        switch (id) {
            case R.id.evalue_tvCity:
                ChoiceCityActivity.start2(context, 108);
                break;
            case R.id.evalue_tvArea:
                // Community selection needs coordinates; after switching to a third city they stay
                // empty until geocoding returns, and the tap is refused until then.
                if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityLon) || TextUtils.isEmpty(cityLat)) {
                    toast("请先选择城市");
                    return;
                }
                ComPanelSelectAreaActivity.start(context, "3", cityName, cityId, cityLon, cityLat);
                break;
            case R.id.evalue_tvDirection:
                Tool.hideSoftInput(evalueetSize);
                // Each picker dialog is built on first use and reused afterwards, so its starting
                // values are read only once and later opens keep the dialog's own selection.
                if (faceToDialog == null) {
                    int defualt = 1;
                    if (!Tool.isEmpty(faceTo)) {
                        defualt = Integer.parseInt(faceTo);
                    }
                    faceToDialog = HouseReleaseTool.showFaceToDialog(mBaseActivity, defualt, new HouseSelectItemKeyValue() {
                        @Override
                        public void callback(String value, String key) {
                            faceTo = key;
                            evaluetvDirection.setText(value);
                        }
                    });
                }
                if (!faceToDialog.isShowing()) {
                    faceToDialog.show();
                }
                break;
            case R.id.evalue_tvHuXing:
                if (houseType == null) {
                    int jing = 1, ting = 1, wei = 1;
                    // The layout key is three numbers joined by "_": "3_2_1" gives jing 3, ting 2,
                    // wei 1; with no key, each starts at 1.
                    if (!Tool.isEmpty(roosStr)) {
                        String strs[] = roosStr.split("_");
                        jing = Integer.parseInt(strs[0]);
                        ting = Integer.parseInt(strs[1]);
                        wei = Integer.parseInt(strs[2]);
                    }
                    houseType = HouseReleaseTool.showRoomStrDialog(mBaseActivity, jing, ting, wei, new HouseSelectItemKeyValue() {
                        @Override
                        public void callback(String value, String key) {
                            evaluetvHuXing.setText(value);
                            roosStr = key;
                        }
                    });
                }
                if (!houseType.isShowing()) {
                    houseType.show();
                }
                break;
            case R.id.evalue_tvLouCeng:
                Tool.hideSoftInput(evalueetSize);
                if (houseFloorDialog == null) {
                    int ji = -2, zong = 0;
                    // A positive current floor is shifted down by one before it reaches the
                    // picker, while zero or a negative floor passes unchanged: "5" gives 4, "-1"
                    // gives -1, and no floor gives -2; a total of "30" gives 29, and no total
                    // gives 0.
                    ji = Tool.isEmpty(currentFloor) ? ji : Integer.parseInt(currentFloor) > 0 ? Integer.parseInt(currentFloor) - 1 : Integer.parseInt(currentFloor);
                    zong = Tool.isEmpty(totalFloor) ? zong : Integer.parseInt(totalFloor) - 1;

                    houseFloorDialog = HouseReleaseTool.showFloorDialog(mBaseActivity, ji, zong, new HouseSelectItemKeyValue() {
                        @Override
                        public void callback(String value, String key) {
                            // The picker's value is kept as the current floor and its key as the
                            // total floor; both are sent raw with the request.
                            currentFloor = value;
                            totalFloor = key;
                            evaluetvLouCeng.setText("第" + currentFloor + "层 共" + totalFloor + "层");
                        }
                    });
                }
                if (!houseFloorDialog.isShowing()) {
                    houseFloorDialog.show();
                }
                break;
            case R.id.goto_button:
                upNet();
                break;

        }
    }

    private HouseFaceView faceToDialog;
    private HouseFloorView houseFloorDialog;
    private HouseTypeView houseType;

    /**
     * Cleared while a request is running so repeated taps cannot send a second one; each of the
     * three callbacks sets it back.
     */
    private boolean canClick = true;

    private void upNet() {
        // A LinkedHashMap keeps the fields in insertion order; the request goes out only when
        // HouseReleaseTool.checkMapValue accepts the map.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("城市", cityName);
        map.put("小区", communityName);
        map.put("小区Id", communityId);
        // The area is stored in acreage here, as part of the put, so the request below sends the
        // same text that was checked.
        map.put("面积", acreage = evalueetSize.getText().toString());
        map.put("户型", evaluetvHuXing.getText().toString());
        map.put("朝向", evaluetvDirection.getText().toString());
        map.put("楼层", evaluetvLouCeng.getText().toString());

        if (HouseReleaseTool.checkMapValue(map)) {
            if (!canClick) return;
            canClick = !canClick;
            showWaitDialog();
            // The request sends the raw keys (faceTo, currentFloor, totalFloor, roosStr), not the
            // display texts that were checked above.
            SeeHouseClient.postHouseEvaluation(
                    cityId, cityName, communityName, communityId, acreage,
                    faceTo, currentFloor, totalFloor, roosStr,
                    new Client.RequestCallback<String>() {

                        @Override
                        public void onStateError(int code, String errorMessage) {
                            dismissWaitDialog();
                            canClick = !canClick;
                            toast(errorMessage);
                        }

                        @Override
                        public void onSuccess(String evalue) throws JSONException {
                            dismissWaitDialog();
                            canClick = !canClick;
                            // Opens the result page, then notifies RxBus subscribers with the new
                            // evaluation.
                            SeeHouseEvalueResultActivity.start(context, evalue, communityId);
                            RxBus.getInstance().post(new HousePriceEvalueEvent(1, evalue));
                            // In mode 2 the result screen that led here is closed, so only the new
                            // result page remains.
                            if (type == 2) {
                                // 关闭上一个结果界面
                                AppActivities.finishActivity(SeeHouseEvalueResultActivity.class);
                            }
                            finish();


                        }

                        @Override
                        public void onNetError(int status) {
                            dismissWaitDialog();
                            canClick = !canClick;
                            toast(Tool.ERROR_STE);
                        }

                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Request 103 with result 1031 carries the chosen community as a HouseAreaEntity in
            // the "bundle" extra.
            if (requestCode == 103 &&
                    resultCode == 1031) {
                Bundle bundle = data.getBundleExtra("bundle");
                HouseAreaEntity area = (HouseAreaEntity) bundle.getSerializable("area");
                communityCityId = area.getCityId();
                communityCityName = area.getCity();
                communityName = area.getCommunity();
                communityId = area.getCommunityId();
                evaluetvArea.setText(communityName);
                // When the community lies in a city other than the selected one, the city switches
                // to the community's city.
                if (!TextUtils.equals(communityCityId, cityId)) {
                    cityId = communityCityId;
                    cityName = communityCityName;
                    evaluetvCity.setText(cityName != null ? cityName : "");
                }
            } else if (requestCode == 108) {
                // Request 108 is the city picker started by the city view.
                cityName = data.getStringExtra("cityName");
                cityId = data.getStringExtra("cityId");
                // The new name is compared with the text still on screen, so this must run before
                // the setText below; a different city clears the community, because it belongs to
                // the old city.
                if (!TextUtils.equals(cityName, evaluetvCity.getText().toString().trim())) {
                    communityCityId = "";
                    communityCityName = "";
                    communityName = "";
                    communityId = "";
                    evaluetvArea.setText(communityName);
                }
                evaluetvCity.setText(cityName != null ? cityName : "");

                setCityLatLon(cityName);
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fills cityLat and cityLon for the given city: stored GPS or current-city coordinates when
     * the name matches one of them, otherwise an asynchronous geocode.
     */
    private void setCityLatLon(String cityName) {
        int type = cheackCity(cityName);
        switch (type) {
            case 1:
                //  当前定位城市
                cityLat = Tool.getGpsLanLog().get(0);
                cityLon = Tool.getGpsLanLog().get(1);
                break;
            case 2:
                //  当前选择城市
                cityLat = Tool.getCityLanLog().get(0);
                cityLon = Tool.getCityLanLog().get(1);
                break;
            case 3:
                //  其他城市，通过地理编码获取经纬度
                cityLat = "";
                cityLon = "";
                mBaiduMapController.addr2code(cityName, cityName, new OnGetGeoCoderListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {
                        if (result != null) {
                            LatLng latlng = result.getLocation();
                            if (latlng != null) {
                                cityLat = "" + latlng.latitude;
                                cityLon = "" + latlng.longitude;
                            }
                        }
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 1.当前定位城市，2.当前选择城市，3.其他城市
     */
    private int cheackCity(String cityName) {

        // The GPS city is checked first, so a name equal to both the GPS city and the current city
        // returns 1; any other name, null included unless it matches, returns 3.
        int type = 3;
        if (TextUtils.equals(cityName, Tool.getGpsCityName())) {
            type = 1;
        } else if (TextUtils.equals(cityName, Tool.getCityName())) {
            type = 2;
        }

        return type;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map controller, which may still have a geocode lookup pending.
        if (mBaiduMapController != null) {
            mBaiduMapController.destroey();
        }
    }
}
