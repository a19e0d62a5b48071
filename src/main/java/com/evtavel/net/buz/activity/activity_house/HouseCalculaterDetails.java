/*
 * Shows loan results. The inputs arrive as intent extras, a repayment schedule is computed with
 * the calculation methods for the chosen method and loan type, and the schedule list and summary
 * fields are filled from the computed figures. onCreate reads the extras first, then binds views,
 * then runs the calculation, and only then reads the figures back.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.CalculaterAdapter;
import com.evtavel.net.buz.entity.house.CalculaterEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HouseCalculaterDetails extends HouseCalculateByValue {

    /**
     * Contexts that are not a BaseActivity get FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from outside an Activity.
     */
    public static void start(Context context, double gmoney, double smoney, double glv, double slv, int year, int payType, int dkType) {
        Intent intent = new Intent(context, HouseCalculaterDetails.class);
        intent.putExtra("gmoney", gmoney);
        intent.putExtra("smoney", smoney);
        intent.putExtra("glv", glv);
        intent.putExtra("slv", slv);
        intent.putExtra("year", year);
        intent.putExtra("paytype", payType);
        intent.putExtra("dktype", dkType);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private double gmoney, smoney, glvValue, slvValue;
    private int year, dkType, payType;
    private List<CalculaterEntity> list = new ArrayList<CalculaterEntity>();//listView的数据
    private TextView tLoan, tLixi, tYuejun, tMonth;
    private ListView lv;
    private CalculaterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_calculater_details);
        initAdv();
        initUI();
        setDefData();
        initData();
    }

    /**
     * Keys match those written by start. A missing extra reads as 0, and a dkType of 0 makes
     * setDefData compute nothing.
     */
    private void initAdv() {
        gmoney = getIntent().getDoubleExtra("gmoney", 0);
        smoney = getIntent().getDoubleExtra("smoney", 0);
        glvValue = getIntent().getDoubleExtra("glv", 0);
        slvValue = getIntent().getDoubleExtra("slv", 0);
        year = getIntent().getIntExtra("year", 0);
        dkType = getIntent().getIntExtra("dktype", 0);
        payType = getIntent().getIntExtra("paytype", 0);
    }

    // 初始化控件
    private void initUI() {
        tLoan = (TextView) findViewById(R.id.cald_tv1Id);
        tLixi = (TextView) findViewById(R.id.cald_tv2Id);
        tYuejun = (TextView) findViewById(R.id.cald_tv3Id);
        tMonth = (TextView) findViewById(R.id.cald_tv4Id);
        lv = (ListView) findViewById(R.id.cald_lvId);
        adapter = new CalculaterAdapter(this, list);
        lv.setAdapter(adapter);
    }

    /**
     * Types 1 and 2 use the fund or the commercial amount and rate alone, with payType 1 choosing
     * one method and any other value the second. Type 3 passes both amounts and rates along with
     * payType.
     */
    private void setDefData() {
        if (dkType == 1) {
            if (payType == 1) {
                dengebenxi(gmoney, year, glvValue);
            } else {
                dengebenjin(gmoney, year, glvValue);
            }
        } else if (dkType == 2) {
            if (payType == 1) {
                dengebenxi(smoney, year, slvValue);
            } else {
                dengebenjin(smoney, year, slvValue);
            }
        } else if (dkType == 3) {
            zuhejisuan(gmoney, smoney, year, payType, glvValue, slvValue);
        }
    }

    /**
     * Clears the list first so that a repeated call does not append a second schedule.
     */
    private void initData() {
        list.clear();
        tMonth.setText(getMonth() + "月");
        if (dkType == 2 || dkType == 1) {
            list.addAll(payType == 1 ? getbxList() : getbjList());
            // Results are divided by 10000.0, so 1,200,000 shows as "120.0" here and as "120.000"
            // in the three-decimal fields.
            tLoan.setText(getAllMoney() / 10000.0 + "");
            tYuejun.setText(String.format("%.3f", getLx() / 10000.0));
            tLixi.setText(String.format("%.3f", getAllPayMoney() / 10000.0));
        } else if (dkType == 3) {
            list.addAll(getList()); //组合贷款数据
            tLoan.setText(getzAllMoney() / 10000.0 + "");
            tYuejun.setText(String.format("%.3f", getzAllLx() / 10000.0));
            tLixi.setText(String.format("%.3f", getzAllPayMoney() / 10000.0));
        }
        // Notifies the adapter, which was created over this list in initUI, after the list is
        // refilled.
        adapter.notifyDataSetChanged();
    }
}
