/*
 * Lists every city of every province as one flat list and opens EditAddrCityActivity for the entry
 * that is picked. The type extra is passed through unchanged, so the city screen decides what a
 * selection does. The picked entry's id goes to that screen as its "data" extra, with request code
 * 4001.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 描述： 编辑地址页-所有省份
 */
public class EditAddrProActivity extends BaseEditAddrActivity {
    /**
     * Mode forwarded to the city screen; it is 0 when the "type" extra is absent.
     */
    private int type;

    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, EditAddrProActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
    }

    /**
     * 获取省份
     */
    @Override
    public void getData() {
        MineClient.getProAll(access_token, new Client.RequestCallback<List<ProCityArea>>() {
            @Override
            public void onSuccess(List<ProCityArea> data) throws JSONException {
                List<ProCityArea.City> cities = new ArrayList<ProCityArea.City>();

                // Merges each province's val list in server order. For example, two provinces with
                // 3 and 2 entries give 5 items, and an empty response gives an empty list.
                for (int i = 0; i < data.size(); i++) {
                    cities.addAll(data.get(i).val);
                }

                setData(cities);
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
        EditAddrCityActivity.start(this, selectedItem.id, type, 4001);
    }
}
