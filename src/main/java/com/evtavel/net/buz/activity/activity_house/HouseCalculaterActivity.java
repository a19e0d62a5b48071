/*
 * Runs a housing loan calculator screen with three modes: housing fund only, commercial only, or
 * both combined. Rate choices come from a cached or server-fetched rate list, and the year and
 * rate pickers are bottom-sheet lists that write both a label and a numeric field. When started
 * with a commercial amount and rate, the screen opens in commercial mode with 25 years preset. A
 * calculate click, or a switch of repayment method, validates the visible inputs and hands the
 * numeric fields to the details screen.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.DialogListAdapter;
import com.evtavel.net.buz.entity.house.price_new.HousErate;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Holds the numeric inputs the details screen needs: gmoney and smoney, glvValue and slvValue,
 * year, payType and dkType. It also holds the label views that validation reads.
 */
public class HouseCalculaterActivity extends HouseCalculateByValue implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Shared by the year and rate pickers; each picker replaces it, and the cancel click closes
     * whichever sheet was opened last.
     */
    private BottomSheetDialog dialog;

    /**
     * Strips the unit suffixes before parsing, so "120万" becomes 120.0 and "4.9%" becomes 0.049.
     * An empty result after stripping leaves that extra out. onCreate uses the presence of the
     * amount extra to pick commercial mode.
     */
    public static void start(Context context, String sDaiKuan, String sLiLv) {
        Intent intent = new Intent(context, HouseCalculaterActivity.class);
        sDaiKuan = sDaiKuan.replace("万", "");
        if (!TextUtils.isEmpty(sDaiKuan)) {
            intent.putExtra("sDaiKuan", Double.valueOf(sDaiKuan).doubleValue());
        }
        sLiLv = sLiLv.replace("%", "");
        if (!TextUtils.isEmpty(sLiLv)) {
            intent.putExtra("sLiLv", Double.valueOf(sLiLv) / 100);
        }
        intent.putExtra("sYearNum", 300);
        start(context, intent);
    }

    private View nav01, nav02, nav03;
    private LinearLayout gamountl, gratel, samountl, sratel, yearl;
    private EditText gamountEt;// 公积金
    private TextView yearTv, grateTv, srateTv, showSrateTv;

    private EditText samountEt;// 商贷金额

    private RadioGroup rg;
    private List<HousErate> housErateList;
    final ArrayList<String> lvlist = new ArrayList<>();

    /**
     * Stored as fractions, for example 0.049, which setDoubleTwo turns back into "4.90" for
     * display.
     */
    private double glvValue, slvValue;// 公积金利率、商贷利率
    private double sDaiKuan;
    // 还款方式 payType 1：等额本息、2：等额本金；贷款方式 dkType 1：公积金、2：商贷、3：组合
    private int dkType = 1, payType = 1, type = -1;
    private double gmoney, smoney;
    private int year;
    private ArrayList<String> mYearList = new ArrayList<>();

    /**
     * setCal must run before the passed rate and amount are stored, because setCal zeroes slvValue
     * and year. initData comes last because dealShowView reads the values set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_calculater);
        initView();
        Intent intent = getIntent();
        if (intent.hasExtra("sDaiKuan")) {
            setCal(2);
            type = 1;
            slvValue = intent.getDoubleExtra("sLiLv", 0);
            sDaiKuan = intent.getDoubleExtra("sDaiKuan", 0);
            // Matches the "25年(300)期" label that dealShowView writes, since validation only looks
            // at the label.
            year = 25;
        } else {
            setCal(1);
        }
        initData();
    }

    /**
     * Uses the cached "house_rate" JSON when present and skips the network. If the server returns
     * an empty list or fails, the screen shows a toast and closes, because no rate can be picked.
     */
    private void initData() {
        String house_Rate = LocalValue.getSingleString("house_rate");
        if (!TextUtils.isEmpty(house_Rate)) {
            dealHouseRate(JSON.parseArray(house_Rate, HousErate.class));
        } else {
            showWaitDialog();
            SeeHouseClient.getHouseRate(new Client.RequestCallback<List<HousErate>>() {
                @Override
                public void onSuccess(List<HousErate> result) throws JSONException {
                    dismissWaitDialog();
                    if (!Tool.isEmptyList(result)) {
                        dealHouseRate(result);
                    } else {
                        toast("计算器暂不支持使用");
                        finish();
                    }
                }

                @Override
                public void onStateError(int stateCode, String msg) {
                    dismissWaitDialog();
                    toast("计算器暂不支持使用");
                    finish();
                }

                @Override
                public void onNetError(int errorType) {
                    dismissWaitDialog();
                    toast("计算器暂不支持使用");
                    finish();
                }
            });
        }
    }

    /**
     * lvlist is built in the same order as housErateList, so a picker position indexes both: the
     * label from one and the fund or bank rate from the other.
     */
    private void dealHouseRate(List<HousErate> result) {
        this.housErateList = result;
        for (HousErate one : housErateList) {
            lvlist.add(one.name);
        }
        dealShowView();
    }

    private void initView() {
        nav01 = findViewById(R.id.tab_01Id);
        nav02 = findViewById(R.id.tab_02Id);
        nav03 = findViewById(R.id.tab_03Id);

        rg = (RadioGroup) findViewById(R.id.cal_rgId);
        rg.setOnCheckedChangeListener(this);

        gamountl = (LinearLayout) findViewById(R.id.calg_money_ll);
        gratel = (LinearLayout) findViewById(R.id.calg_rate_ll);
        samountl = (LinearLayout) findViewById(R.id.cals_money_ll);
        sratel = (LinearLayout) findViewById(R.id.cals_rate_ll);

        yearl = (LinearLayout) findViewById(R.id.calg_year_ll);
        gamountEt = (EditText) findViewById(R.id.calg_amountId);
        yearTv = (TextView) findViewById(R.id.calg_yearId);
        grateTv = (TextView) findViewById(R.id.calg_rateId);

        samountEt = (EditText) findViewById(R.id.cals_amountId);
        srateTv = (TextView) findViewById(R.id.cals_rateId);

        showSrateTv = (TextView) findViewById(R.id.cal_detailsId);

        findViewById(R.id.calg_year_ll).setOnClickListener(this);
        findViewById(R.id.calg_rate_ll).setOnClickListener(this);
        findViewById(R.id.cals_rate_ll).setOnClickListener(this);
        // Both watchers move the cursor to the end after each change.
        gamountEt.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable arg0) {
                gamountEt.setSelection(arg0.length());
            }
        });
        samountEt.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable arg0) {
                samountEt.setSelection(arg0.length());
            }
        });
        cheackEditTextDotStart(R.id.calg_amountId, R.id.cals_amountId);
    }

    /**
     * Prefills only when opened with passed values (type 1). The amount is shown as a double, so
     * 120 appears as "120.0".
     */
    private void dealShowView() {
        if (type == 1) {
            if (sDaiKuan != 0) {
                samountEt.setText(sDaiKuan + "");
            }
            if (housErateList != null) {
                for (HousErate one : housErateList) {
                    // The label is found by comparing both rates at their displayed precision. It
                    // stays empty unless the passed rate matches a bank rate there.
                    if (setDoubleTwo(one.bank).equals(setDoubleTwo(slvValue))) {
                        srateTv.setText(one.name);
                        break;
                    }
                }
            }
            yearTv.setText("25年(300)期");
            // A zero rate, meaning none was passed, leaves the summary line hidden.
            if (slvValue != 0) {
                showSrateTv.setVisibility(View.VISIBLE);
                showSrateTv.setText("商业贷款利率" + setDoubleTwo(slvValue) + "%");
            }
        }
    }

    /**
     * payType is toggled inside judgeKipActivity, so each branch only calls it when the checked
     * button differs from the current method. For example, payType 1 and checking the second
     * button makes it 2. The silent validation then opens results only if every field is already
     * filled.
     */
    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        if (arg1 == R.id.cal_rb01Id) {// "等额本息"
            if (payType == 2) {
                judgeKipActivity(false);
            }
        } else if (arg1 == R.id.cal_rb02Id) {// "等额本金"
            if (payType == 1) {
                judgeKipActivity(false);
            }
        }
    }

    // 选择计算模型
    private void setCal(int fal) {
        // The three tab indicators follow the mode. Mode 1 hides the commercial rows, mode 2 hides
        // the fund rows, and mode 3 shows both.
        UITool.setViewInvisibleOrVisible(fal == 1, nav01);
        UITool.setViewInvisibleOrVisible(fal == 2, nav02);
        UITool.setViewInvisibleOrVisible(fal == 3, nav03);

        UITool.setViewGoneOrVisible(fal != 2, gamountl);
        UITool.setViewGoneOrVisible(fal != 2, gratel);
        UITool.setViewGoneOrVisible(fal != 1, samountl);
        UITool.setViewGoneOrVisible(fal != 1, sratel);

        yearl.setVisibility(View.VISIBLE);

        UITool.setViewGoneOrVisible(fal != 2, findViewById(R.id.cal_line0Id));
        UITool.setViewGoneOrVisible(fal != 1, findViewById(R.id.cal_line1Id));
        UITool.setViewGoneOrVisible(fal != 2, findViewById(R.id.cal_line2Id));
        UITool.setViewGoneOrVisible(fal != 1, findViewById(R.id.cal_line3Id));


        // Every mode switch clears all labels and numeric values, so nothing from the previous
        // mode reaches the details screen.
        grateTv.setText("");
        gamountEt.setText("");
        yearTv.setText("");

        srateTv.setText("");
        samountEt.setText("");

        yearTv.setText("");
        showSrateTv.setText("");

        gmoney = 0;
        smoney = 0;
        glvValue = 0;
        slvValue = 0;
        year = 0;

        // Any value other than 1 or 2 selects the combined mode.
        if (fal == 1) {
            dkType = 1;
        } else if (fal == 2) {
            dkType = 2;
        } else {
            dkType = 3;
        }
    }

    // 判断
    private void judgeKipActivity(boolean isClickStart) {
        // false means a radio-button switch: payType flips and missing fields are skipped without
        // a toast. true means a calculate click, which keeps payType and warns.
        if (!isClickStart) {
            payType = payType == 1 ? 2 : 1;
        }
        String gamount = gamountEt.getText().toString();// 公积金
        String grate = grateTv.getText().toString();// 公积金利率
        String shangdai_money = samountEt.getText().toString();// 商贷金额
        String srate = srateTv.getText().toString();// 商业贷款利率
        String year = yearTv.getText().toString();// 贷款时间


        // Rates are checked by their label text, not by glvValue or slvValue. The amount is
        // rejected when empty or exactly "0".
        if (dkType == 1) {
            if (Tool.isEmptyStr(gamount) || TextUtils.equals("0", gamount)) {
                warnToast(isClickStart, 1);
                return;
            }
            if (Tool.isEmptyStr(grate)) {
                warnToast(isClickStart, 2);
                return;
            }
            gmoney = Double.parseDouble(gamount);
        } else if (dkType == 2) {
            if (Tool.isEmptyStr(shangdai_money) || TextUtils.equals("0", shangdai_money)) {
                warnToast(isClickStart, 3);
                return;
            }
            if (Tool.isEmptyStr(srate)) {
                warnToast(isClickStart, 4);
                return;
            }
            smoney = Double.parseDouble(shangdai_money);
        } else if (dkType == 3) {
            if (Tool.isEmptyStr(gamount) || TextUtils.equals("0", gamount)) {
                warnToast(isClickStart, 1);
                return;
            }
            if (Tool.isEmptyStr(grate)) {
                warnToast(isClickStart, 2);
                return;
            }
            if (Tool.isEmptyStr(shangdai_money) || TextUtils.equals("0", shangdai_money)) {
                warnToast(isClickStart, 3);
                return;
            }
            if (Tool.isEmptyStr(srate)) {
                warnToast(isClickStart, 4);
                return;
            }
            gmoney = Double.parseDouble(gamount);
            smoney = Double.parseDouble(shangdai_money);
        }
        // Only the year label is checked. The numeric year passed on is whatever the year picker
        // or onCreate set.
        if (Tool.isEmptyStr(year)) {
            warnToast(isClickStart, 5);
            return;
        }
        gotoResultActivity();
    }

    /**
     * Toasts only for calculate clicks. Positions 1 to 5 map to the amount, rate and year
     * messages, and any other position toasts an empty string.
     */
    private void warnToast(boolean isClickStart, int position) {
        if (!isClickStart) {
            return;
        } else {
            String message = "";
            switch (position) {
                case 1:
                    message = "公积金贷款金额不能空";
                    break;
                case 2:
                    message = "公积金利率不能为空";
                    break;
                case 3:
                    message = "商业贷款金额不能空";
                    break;
                case 4:
                    message = "商业利率不能为空";
                    break;
                case 5:
                    message = "贷款时间不能为空";
                    break;

                default:
                    break;
            }
            toast(message);
        }
    }

    private void showYearDialog() {
        final View dialogview = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        ((TextView) dialogview.findViewById(R.id.titleId)).setText("按揭年数");
        // Builds the 30 entries once per activity. Reopening the picker reuses them.
        if (Tool.isEmptyList(mYearList)) {
            for (int i = 1; i <= 30; i++) {
                mYearList.add(i + "年(" + i * 12 + ")期");
            }
        }
        ListView listView = (ListView) dialogview.findViewById(R.id.com_listViewId);
        listView.setAdapter(new DialogListAdapter(this, mYearList, R.layout.house_acom_item01, R.id.house_acom_tvId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Positions are zero-based, so position 24 gives year 25 and the label
                // "25年(300)期".
                year = arg2 + 1;
                yearTv.setText(mYearList.get(arg2));
                dialog.dismiss();
            }
        });

        dialog = new BottomSheetDialog(this);
        dialog.setContentView(dialogview);
        dialog.show();
    }

    //利率
    private void showRateDialog(final int rateType) {
        final View dialogview = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        ((TextView) dialogview.findViewById(R.id.titleId)).setText("利率");
        ListView listView = (ListView) dialogview.findViewById(R.id.com_listViewId);
        listView.setAdapter(new DialogListAdapter(HouseCalculaterActivity.this, lvlist, R.layout.house_acom_item01, R.id.house_acom_tvId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (dkType == 1) {
                    grateTv.setText("" + lvlist.get(arg2));
                    glvValue = housErateList.get(arg2).fund;
                    showSrateTv
                            .setText("公积金贷款利率" + setDoubleTwo(glvValue) + "%");
                } else if (dkType == 2) {
                    srateTv.setText("" + lvlist.get(arg2));
                    slvValue = housErateList.get(arg2).bank;
                    showSrateTv
                            .setText("商业贷款利率" + setDoubleTwo(slvValue) + "%");
                } else if (dkType == 3) {
                    if (rateType == 0) {
                        grateTv.setText("" + lvlist.get(arg2));
                        glvValue = housErateList.get(arg2).fund;
                    } else {
                        srateTv.setText("" + lvlist.get(arg2));
                        slvValue = housErateList.get(arg2).bank;
                    }
                    // In combined mode the summary line shows whichever rates are non-zero, both
                    // when both are set, and keeps its old text when neither is.
                    if (glvValue != 0) {
                        showSrateTv.setText("公积金贷款利率"
                                + setDoubleTwo(glvValue) + "%");
                        if (slvValue != 0) {
                            showSrateTv.setText("公积金贷款利率"
                                    + setDoubleTwo(glvValue)
                                    + "% ，商业贷款利率"
                                    + setDoubleTwo(slvValue)
                                    + "%");
                        }
                    } else {
                        if (slvValue != 0) {
                            showSrateTv.setText("商业贷款利率"
                                    + setDoubleTwo(slvValue) + "%");
                        }
                    }
                }
                dialog.dismiss();
            }
        });

        dialog = new BottomSheetDialog(this);
        dialog.setContentView(dialogview);
        dialog.show();
    }

    /**
     * Passes both amounts and both rates. The ones unused by the current mode are still zero from
     * setCal.
     */
    private void gotoResultActivity() {
        HouseCalculaterDetails.start(this, gmoney, smoney, glvValue, slvValue, year, payType, dkType);

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.calculaterbutId:
                judgeKipActivity(true);
                break;
            case R.id.calg_year_ll:
                showYearDialog();
                break;
            case R.id.calg_rate_ll:
                showRateDialog(0);
                break;
            case R.id.cals_rate_ll:
                showRateDialog(1);
                break;
            // Closes the sheet stored in dialog, which is the one most recently opened.
            case R.id.house_calculater_cancelId:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.cal_01Id:
                // Switching tabs re-runs setCal only on a real mode change, since setCal clears
                // all inputs.
                if (dkType != 1) {
                    setCal(1);
                }
                break;
            case R.id.cal_02Id:
                if (dkType != 2) {
                    setCal(2);
                }
                break;
            case R.id.cal_03Id:
                if (dkType != 3) {
                    setCal(3);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 保留两位小数
     */
    private String setDoubleTwo(double moneyDouble) {
        return new DecimalFormat("#.00").format(moneyDouble * 100);
    }
}
