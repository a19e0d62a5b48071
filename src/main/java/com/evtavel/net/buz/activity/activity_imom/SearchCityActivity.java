/*
 * Lets the user find a city by typing letters or Chinese characters and returns the chosen one to
 * the caller. The city groups arrive in the intent bundle, each holding a letter name and its
 * cities. The first typed character picks a group into allCitysOne, and longer input narrows it by
 * pinyin or name prefix into allCitysOther, which backs the list adapter. Tapping a row calls
 * saveNearUse, which updates the persisted recent-city list and stores the selection. It then
 * broadcasts the change, sends it to the server, sets the result, and closes both this screen and
 * ChoiceCityActivity.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.CityData;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.PinYinUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends BaseActivity {
    private EditText etSearch;
    private SearchCityActivity instance;
    private ListView lvSearch; //下方显示的结果
    /**
     * The whole input must be Latin letters only; any digit, space or other sign fails the match.
     */
    private String eng = "[A-Za-z]+";
    /**
     * The whole input must be characters from the basic CJK ideograph range.
     */
    private String chinese = "[\u4e00-\u9fa5]+";
    /**
     * Cities of the letter group picked by the first input character.
     */
    private ArrayList<CityData.CityInfo> allCitysOne = new ArrayList<>();
    /**
     * Rows shown by the adapter, narrowed from allCitysOne by the full input.
     */
    private ArrayList<CityData.CityInfo> allCitysOther = new ArrayList<>();

    private ArrayList<CityData> allCitys = new ArrayList<>();//原始数据
    /**
     * Flat list of alternating name and id, e.g. [name1, id1, name2, id2], persisted comma-joined
     * under USER_NEAR.
     */
    public List<String> nearUseCity = new ArrayList<>();

    private BaseCommonAdapter<CityData.CityInfo> searchAdapter;

    public static void start(Activity ac,ArrayList<CityData> data, int requestCode) {
        Intent intent = new Intent(ac, SearchCityActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("allCitys", data);
        intent.putExtra("bundle", bundle);
        if (!(ac instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ac.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_search_city);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle there is no city data to search, so the screen closes at once.
        if (bundle == null){
            finish();
            return;
        }
        allCitys = (ArrayList<CityData>) bundle.getSerializable("allCitys");
        instance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        etSearch = (EditText) findViewById(R.id.et_search);//获取用户输入的信息
        findViewById(R.id.tv_search_cloose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关闭
                finish();
            }
        });
        getNearUse();
        lvSearch = (ListView) findViewById(R.id.lv_choice_search); //下方显示的结果
        searchAdapter = new BaseCommonAdapter<CityData.CityInfo>(instance, allCitysOther, R.layout.textview2) {
            @Override
            public void convert(ViewHolder holder, final CityData.CityInfo item) {
                holder.setText(R.id.tv_textview2, item.cityName);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveNearUse(item.cityName, item.cityId);
                    }
                });
            }
        };
        lvSearch.setAdapter(searchAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text empties both lists and hides the results without refreshing
                // the adapter.
                if (s.length() == 0) {
                    allCitysOne.clear();
                    allCitysOther.clear();
                    lvSearch.setVisibility(View.GONE); //查询结果布局
                } else {
                    search(String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void getNearUse() {
        String userNearCity = LocalValue.getSingleString(CommenStaticData.USER_NEAR);
        if (userNearCity != null) {
            // The stored text is split back into the alternating name and id entries.
            String[] split = userNearCity.split(",");
            for (int i = 0; i < split.length; i++) {
                nearUseCity.add(split[i]);
            }
        }
    }

    public void saveNearUse(String cityName, String cityId) {
        // An existing name is taken out together with its id: the first remove drops the name, the
        // id slides into the same index, and the second remove drops it. With [A, 1, B, 2] and A
        // chosen, the list becomes [B, 2] and then [B, 2, A, 1], so the pair moves to the end.
        if (nearUseCity.contains(cityName)) {
            int i = nearUseCity.indexOf(cityName);
            nearUseCity.remove(i);
            if (nearUseCity.size() == 0) {
            } else {
                nearUseCity.remove(i);
            }
        } else {
            // Six entries are three pairs; the two front entries form the oldest pair.
            if (nearUseCity.size() == 6) {//最近使用只保留3个
                nearUseCity.remove(0);
                nearUseCity.remove(0);
            }

        }
        nearUseCity.add(cityName);
        nearUseCity.add(cityId);
        StringBuilder sb = new StringBuilder();
        for (String near : nearUseCity) {
            sb.append(near);
            sb.append(",");
        }
        // The joined text drops its trailing comma, so [B, 2, A, 1] is stored as B,2,A,1.
        if (sb.length() > 0) {
            StringBuilder sbNew = new StringBuilder(sb.toString().substring(0, sb.length() - 1));
            LocalValue.saveSingleString(CommenStaticData.USER_NEAR, sbNew.toString());

        }
        // The id -1 goes into the recent list as is, but is stored and returned as an empty
        // string.
        if (cityId.equals("-1")) {
            cityId = "";
        }
        if (!Tool.isEmptyStr(Tool.getCityName())) {//上次使用的城市不为空
            Tool.setSelectTime();
        }
        Tool.saveCityNameId(cityName, cityId);
        // Saved GPS coordinates become the city's coordinates only when both parts and the GPS
        // city name are present and the chosen city is that GPS city.
        if (!TextUtils.isEmpty((CharSequence) Tool.getGpsLanLog().get(0)) && !TextUtils.isEmpty((CharSequence) Tool.getGpsLanLog().get(1)) && !TextUtils.isEmpty(Tool.getGpsCityName())) {
            if (cityName.equals(Tool.getGpsCityName())) {//切换的是当前城市
                Tool.saveCityLanLog(Tool.getGpsLanLog().get(0), Tool.getGpsLanLog().get(1));
            }
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ChoiceCityActivity_choiced"));//通知已选择城市
        //上传服务器选择的城市
        OtherClient.submitChosedCity(cityName, cityId);
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        // Result code 11 carries the chosen name and id back to the caller, and ChoiceCityActivity
        // is closed along with this screen.
        setResult(11, intent);
        AppActivities.finishActivity(ChoiceCityActivity.class);
        finish();
    }

    private void search(String searchContent) {
        // Input passes three checks: it must be non-empty, all letters or all CJK, and have a
        // letter group for its first character; failing either of the last two hides the list.
        if (Tool.isEmpty(searchContent)) { //如果输入是空,不去进行匹配查询操作
            return;
        }
        if (!searchContent.matches(eng) && !searchContent.matches(chinese)) { // 验证是否符合条件
            lvSearch.setVisibility(View.GONE);
            return;
        }

        if (!getCityListOne(searchContent)) {
            lvSearch.setVisibility(View.GONE);
            return;
        }
        // 当输入只有一个字符时,匹配的结果加入到新的 list 中
        if (searchContent.length() == 1) {
            // One character shows the whole group; getCityListOne has already appended it to
            // allCitysOther, so that list is cleared first to avoid doubled rows.
            if (!Tool.isEmptyList(allCitysOne)) {
                allCitysOther.clear();
                allCitysOther.addAll(allCitysOne);
                searchAdapter.notifyDataSetChanged();
                lvSearch.setVisibility(View.VISIBLE);
            } else {
                lvSearch.setVisibility(View.GONE);
            }
            // 当输入大于一个字符时,按照完整输入,再次在已有的结果中匹配
        } else {
            if (!Tool.isEmptyList(allCitysOne)) {
                allCitysOther.clear();
                // Latin input is upper-cased and matched as a prefix of each city's pinyin, e.g.
                // bj keeps the cities whose pinyin starts with BJ.
                if (searchContent.matches(eng)) {
                    for (int i = 0; i < allCitysOne.size(); i++) {
                        if (allCitysOne.get(i).pinyin.length() >= searchContent.length()) {
                            if (allCitysOne.get(i).pinyin.startsWith(searchContent.toUpperCase())) {
                                allCitysOther.add(allCitysOne.get(i));
                            }
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                    lvSearch.setVisibility(View.VISIBLE);
                } else if (searchContent.matches(chinese)) {
                    for (int i = 0; i < allCitysOne.size(); i++) {
                        if (allCitysOne.get(i).cityName.length() >= searchContent.length()) {
                            if (allCitysOne.get(i).cityName.startsWith(searchContent)) {
                                allCitysOther.add(allCitysOne.get(i));
                            }
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                    lvSearch.setVisibility(View.VISIBLE);
                }
            } else {
                lvSearch.setVisibility(View.GONE);
            }
        }
    }

    // 将数据加入 第一个城市list 中
    private boolean getCityListOne(String content) {

        //输入超过1个字符时,获取首个字符
        if (content.length() != 1) {
            // Only the first character picks the group, so bei is reduced to b.
            if (content.length() > 1) {
                char[] chars = content.toCharArray();
                content = String.valueOf(chars[0]);
            } else {
                content = "";
            }
        }

        // Group names are compared with the upper-cased letter.
        if (content.matches(eng)) {
            for (int i = 0; i < allCitys.size(); i++) {
                if (allCitys.get(i).aname.equals(content.toUpperCase())) {
                    allCitysOne.clear();
                    allCitysOne.addAll(allCitys.get(i).val);
                    //输入一个字符,就是为的这个显示
                    allCitysOther.addAll(allCitysOne);
                    searchAdapter.notifyDataSetChanged();
                    lvSearch.setVisibility(View.VISIBLE);

                    return true;
                }
            }
        } else if (content.matches(chinese)) {
            String pinyin = null;
            // These three characters are mapped to a letter directly instead of through
            // PinYinUtils.
            if (content.equals("长")) {
                pinyin = "c";
            } else if (content.equals("重")) {
                pinyin = "c";
            } else if (content.equals("沈")) {
                pinyin = "s";
            } else {
                pinyin = PinYinUtils.transformPinYin(content);
            }

            // Within the group, only cities whose name begins with the typed character are kept;
            // the method still returns true when none do, and search then hides the list because
            // allCitysOne is empty.
            for (int i = 0; i < allCitys.size(); i++) {
                if (allCitys.get(i).aname.equals(String.valueOf(pinyin.charAt(0)).toUpperCase())) {
                    allCitysOne.clear();
                    for (int j = 0; j < allCitys.get(i).val.size(); j++) {
                        if (String.valueOf(allCitys.get(i).val.get(j).cityName.charAt(0)).equals(content)) {
                            allCitysOne.add(allCitys.get(i).val.get(j));
                        }
                    }
                    //输入一个字符,就是为的这个显示
                    allCitysOther.addAll(allCitysOne);
                    searchAdapter.notifyDataSetChanged();
                    lvSearch.setVisibility(View.VISIBLE);

                    return true;
                }
            }
        }
        // No group matched the first character.
        return false;
    }

}
