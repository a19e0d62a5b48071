/*
 * Shows the cities of one province for the address editor and hands the chosen city back to the
 * caller. The caller passes a "data" string and an integer type, and the type decides what a
 * selection does. Types 1 and 2 first store the city on the server through MineClient.editInfoAddr
 * and run save() only after that succeeds. Types 3 and 4 run save() directly. save() builds a JSON
 * string with cityId and city and returns it through back(); for type 2 it also copies the city
 * into the cached user first.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtavel.net.buz.activity.activity_mine.base.BaseEditAddrActivity;
import com.evtavel.net.buz.entity.mine.ProCityArea;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 选择地址界面所有市
 */
public class EditAddrCityActivity extends BaseEditAddrActivity {
    /**
     * Selection mode read from the "type" extra. It stays 0 when the extra is absent, and for 0 or
     * any value above 4 onSelected does nothing.
     */
    private int type;

    public static void start(Activity activity, String data, int type, int requestCode) {
        Intent intent = new Intent(activity, EditAddrCityActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }

        // Only mode 4 changes the title; the other modes leave it as it is.
        if (type == 4) {
            setTitle("选择城市");
        }
    }

    /**
     * 获取城市列表
     */
    @Override
    public void getData() {
        // Loads the cities for withId, a value held by the base activity, and hands the list to
        // setData. Server and network failures only log and show a toast.
        MineClient.getCityWithPro(access_token, withId, new Client.RequestCallback<List<ProCityArea.City>>() {

            @Override
            public void onSuccess(List<ProCityArea.City> data) throws JSONException {
                setData(data);
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                DLog.log("code:" + errorCode + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int errorCode) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }

    @Override
    public void onSelected() {
        switch (type) {
            case 1:
                subData("cityId", "city");
                break;
            case 2:
                subData("homeId", "home");
                break;

            case 3:
                save();
                break;
            case 4:
                save();
                break;
        }
    }

    /**
     * 保存返回
     */
    private void save() {
        try {
            // Only mode 2 updates the locally cached user. In that mode save() runs after the
            // server accepted the change, so the cache follows the server. Mode 1 returns the city
            // without touching the cache.
            if (type == 2) {
                user.home = selectedItem.city;
                user.homeId = selectedItem.cityId;
                LocalValue.saveSingleObject("userInfo", user);
            }
            // The result is a two-key JSON object, {"cityId":…,"city":…}, which the caller reads
            // from the string passed to back().
            JSONObject data = new JSONObject();
            data.accumulate("cityId", selectedItem.cityId);
            data.accumulate("city", selectedItem.city);
            back(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交数据
     */
    private void subData(String key, String keyName) {
        // Sends key and keyName together with the selected id and name; for example, mode 2 sends
        // "homeId" and "home". save() runs only on success, so a failed request returns no result
        // and only shows a toast.
        MineClient.editInfoAddr(user.getAccId(), access_token, key, selectedItem.cityId, keyName, selectedItem.city, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                save();
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                DLog.log("code:" + errorCode + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int errorCode) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }
}
