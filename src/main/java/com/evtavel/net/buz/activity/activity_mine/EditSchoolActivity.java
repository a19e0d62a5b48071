/*
 * Edits school details: a city, a school name and a year, each picked on its own screen or dialog.
 * The city comes back from EditAddrProActivity (request 111, mode 3) as a JSON "data" extra parsed
 * into Province. The school name comes from AddInfoActivity (request 333, result code 555). The
 * year comes from a wheel picker built once in onCreate. The picks are shown in the three labels
 * and kept in schoolName and province.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.imom_add_school.AddInfoActivity;
import com.evtavel.net.buz.activity.activity_mine.base.BaseEditInfoActivity;
import com.evtavel.net.buz.entity.add_friend.Province;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.util.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 描述： 修改学校信息
 */
public class EditSchoolActivity extends BaseEditInfoActivity implements View.OnClickListener {

    private HouseFaceView pvYear;
    /**
     * Year strings for the picker, newest first.
     */
    private ArrayList<String> yearItem = new ArrayList<>();
    private TextView textCityName, textSchoolName, yearTv;
    private String schoolName;
    //城市信息
    private Province province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_choice_school);
        initTop();
        initView();
        initYear();
    }

    private void initView() {
        yearTv = (TextView) findViewById(R.id.year_tv);
        textCityName = (TextView) findViewById(R.id.textCityName);
        textSchoolName = (TextView) findViewById(R.id.textSchoolName);

        findViewById(R.id.time_ll).setOnClickListener(this);
        findViewById(R.id.school_ll).setOnClickListener(this);
        findViewById(R.id.city_ll).setOnClickListener(this);

    }

    private void initYear() {
        // For current year Y the loop adds Y, Y-1 … Y-100, which is 101 entries. Index 0 is this
        // year, so selecting option 0 opens the wheel there.
        int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        int start = currentYear;
        for (int i = start; i >= currentYear - 100; i--) {
            yearItem.add(i + "");
        }
        pvYear = new HouseFaceView<String>(this);
        pvYear.setTime(yearItem);
        pvYear.setCyclic(false);
        pvYear.setSelectOptions(0);
        pvYear.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int index) {
                // index is a position in yearItem, so it needs no conversion.
                String item = yearItem.get(index);
                yearTv.setText(item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_ll:
                // Mode 3 makes EditAddrCityActivity return the selected city without saving it on
                // the server.
                EditAddrProActivity.start(EditSchoolActivity.this, 3, 111);
                break;
            case R.id.time_ll:
                pvYear.show();
                break;
            case R.id.school_ll:
                Intent intent = new Intent(EditSchoolActivity.this, AddInfoActivity.class);
                intent.putExtra("which", 1);
                // Passes the current name, which is null until one has been picked.
                intent.putExtra("school_name", schoolName);
                startActivityForResult(intent, 333);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            province = JSON.parseObject(data.getStringExtra("data"), Province.class);
            // An empty cityName falls back to the label 北京. The data intent is read only after
            // RESULT_OK.
            textCityName.setText(Tool.isEmptyStr(province.cityName) ? "北京" : province.cityName);
        } else if (requestCode == 333 && resultCode == 555) {
            // AddInfoActivity answers a school with 555 and the trimmed name in "data".
            schoolName = data.getStringExtra("data");
            textSchoolName.setText(schoolName);
        }
    }

    @Override
    public void submit() {

    }
}
