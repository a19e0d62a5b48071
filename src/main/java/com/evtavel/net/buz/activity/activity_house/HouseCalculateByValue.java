/*
 * Computes mortgage repayment schedules for an activity screen. dengebenxi (equal monthly payment)
 * and dengebenjin (equal principal) each take an amount in units of 10,000, a term in years and an
 * annual rate. Each writes its totals into the shared t* fields and rebuilds its own schedule
 * list. zuhejisuan runs one of them twice for the two parts of a combined loan, and dealZuHeAddup
 * folds each result into the zt* totals and the merged zhList. The getters only read those fields,
 * so they are meaningful after a calculation has run. cheackEditTextDotStart attaches
 * decimal-format checks to input fields.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evtavel.net.buz.entity.house.CalculaterEntity;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.Tool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class HouseCalculateByValue extends BaseActivity {
    protected final int DAIKUAN_GJJ = 1;
    protected final int DAIKUAN_SY = 2;
    protected final int DAIKUAN_ZUHE = 3;
    protected final int DE_BX = 1;//等额本息
    protected final int DE_BJ = 2;//等额本金

    /**
     * In each schedule every year starts with a CalculaterEntity(0, 0, 0) header row. Twelve rows
     * follow, each holding the month of the year (1..12), that month's payment and the remainder
     * after it, so a one-year loan yields 13 rows.
     */
    private List<CalculaterEntity> bjList = new ArrayList<>();
    private List<CalculaterEntity> bxList = new ArrayList<>();
    private List<CalculaterEntity> zhList = new ArrayList<>();

    /**
     * The t* fields hold the latest single calculation: principal, interest, total payable and
     * term in months. The zt* fields are added to on each dealZuHeAddup call for the combined
     * loan.
     */
    protected double tMoney, tLx, tPayMoney, ztPayMoney, ztLx, ztMoney;
    protected int tMonth;

    /**
     * 按照等額本息的方式计算贷款
     * 结果：tPayMoney = 期数*moneyY，返还总金额；tLx，所欠的总利息
     *
     * @param money 欠款总额（万元）
     * @param year  贷款年限
     * @param lv    年利率
     */
    public void dengebenxi(double money, int year, double lv) {
        bxList.clear();
        int month = year * 12;
        double sumMoney = money * 10000;
        // The monthly rate is rounded to six places before use, so every result follows the
        // rounded rate rather than exactly lv / 12.
        BigDecimal b1 = new BigDecimal(lv / 12d).setScale(6, BigDecimal.ROUND_HALF_UP);
        double mLv = b1.doubleValue();
        // Example: money 1, year 1 and lv 0.12 give sumMoney 10000, mLv 0.01 and 1.01^12 ≈
        // 1.126825, so moneyY ≈ 888.49, tPayMoney ≈ 10661.85 and tLx ≈ 661.85. A zero rate makes
        // this NaN, which new BigDecimal rejects with a NumberFormatException.
        double moneyY = sumMoney * mLv * Math.pow(1 + mLv, month) / (Math.pow(1 + mLv, month) - 1);
        BigDecimal b2 = new BigDecimal(moneyY).setScale(8, BigDecimal.ROUND_HALF_UP);

        moneyY = b2.doubleValue();
        //每月本息计算公式：[贷款本金×月利率×(1+月利率)＾还款月数]÷[(1+月利率)＾还款月数-1]

        double moneyM = moneyY * month;// 本息总计
        tMoney = sumMoney;
        tPayMoney = moneyM;
        BigDecimal b4 = new BigDecimal(tPayMoney).setScale(6, BigDecimal.ROUND_HALF_UP);
        tPayMoney = b4.doubleValue();
        tLx = tPayMoney - sumMoney;
        BigDecimal b3 = new BigDecimal(tLx).setScale(6, BigDecimal.ROUND_HALF_UP);
        tLx = b3.doubleValue();
        tMonth = month;

        for (int i = 0; i < month; i++) {
            int num = i % 12;
            if (num == 0)
                bxList.add(new CalculaterEntity(0, 0, 0));

            // The remainder here is the total still to pay, principal plus interest, not the
            // remaining principal; it falls to about zero in the last month.
            double moneyShengyu = tPayMoney - moneyY * (i + 1);
            BigDecimal b5 = new BigDecimal(moneyShengyu).setScale(5, BigDecimal.ROUND_HALF_UP);
            moneyShengyu = b5.doubleValue();
            bxList.add(new CalculaterEntity(num + 1, moneyY, moneyShengyu));
        }
    }


    /**
     * 按照等额本金的方式计算贷款
     * 结果：tPayMoney，返还总金额；tLx，所欠的总利息
     *
     * @param money 本金（万元）
     * @param year  贷款年限
     * @param lv    年利率
     */
    public void dengebenjin(double money, int year, double lv) {
        bjList.clear();
        int month = year * 12;
        double sumMoney = money * 10000;

        BigDecimal b1 = new BigDecimal(lv / 12d).setScale(6, BigDecimal.ROUND_HALF_UP);
        double mLv = b1.doubleValue();

        // Each month repays the same share of principal plus interest on the principal still owed,
        // so payments fall over time. Example: money 1, year 1 and lv 0.12 give perMoney ≈ 833.33;
        // month one pays 100 interest, 933.33 in all, and total interest is 100 × 78 / 12 = 650.
        double perMoney = sumMoney / month;
        double moneyY = sumMoney;//剩余贷款金额
        double lxCount = 0;//利息总合
        for (int i = 0; i < month; i++) {

            BigDecimal b2 = new BigDecimal(moneyY * mLv).setScale(6, BigDecimal.ROUND_HALF_UP);
            double lx = b2.doubleValue();
            BigDecimal b6 = new BigDecimal(lxCount + lx).setScale(6, BigDecimal.ROUND_HALF_UP);
            lxCount = b6.doubleValue();
            BigDecimal b5 = new BigDecimal(perMoney + lx).setScale(6, BigDecimal.ROUND_HALF_UP);
            double payMonthEachMoney = b5.doubleValue();
            // Principal is reduced only after that month's interest is taken, so each row shows
            // the principal left after its payment.
            moneyY = moneyY - perMoney;

            int num = i % 12;
            if (num == 0)
                bjList.add(new CalculaterEntity(0, 0, 0));

            bjList.add(new CalculaterEntity(num + 1, payMonthEachMoney, moneyY));
        }

        double moneyAll = sumMoney + lxCount;// 需要付款的总本息
        tMoney = sumMoney;
        tMonth = month;
        // The cast drops the fraction, so tPayMoney is a whole number here while tLx keeps six
        // places.
        tPayMoney = (int) moneyAll;
        tLx = lxCount;
    }

    /**
     * @param money1 公积金金额
     * @param money2 商业金额
     * @param type   判断计算方式
     * @param lv1    公积金年利率
     * @param lv2    商业年利率
     */
    public void zuhejisuan(double money1, double money2, int year, int type, double lv1, double lv2) {

        // The first part's result is copied into zhList before the second call overwrites the t*
        // fields and the shared schedule list; the final dealZuHeAddup then adds the second part.
        // Any other type runs neither calculation but still reaches that final call.
        if (type == DE_BX) {
            dengebenxi(money1, year, lv1);
            dealZuHeAddup(type, true);

            dengebenxi(money2, year, lv2);
        } else if (type == DE_BJ) {
            dengebenjin(money1, year, lv1);
            dealZuHeAddup(type, true);

            dengebenjin(money2, year, lv2);
        }

        dealZuHeAddup(type, false);
        // The term is set from year directly, so it holds even when type matched neither branch.
        tMonth = year * 12;
    }

    /**
     * With isMoved true, the just-built schedule is copied into zhList; with false, it is summed
     * into zhList row by row. The totals are added in both cases.
     */
    private void dealZuHeAddup(int type, boolean isMoved) {
        ztMoney += tMoney;
        ztPayMoney += tPayMoney;
        ztLx += tLx;
        if (isMoved) {
            this.zhList.clear();
            if (type == DE_BX)
                this.zhList.addAll(bxList);
            else
                this.zhList.addAll(bjList);
            return;
        }

        List<CalculaterEntity> dummyList = type == DE_BX ? bxList : bjList;
        // Rows are summed only when both lists are non-empty and the same length, which holds when
        // both parts used the same term; otherwise zhList keeps the first part alone. Header rows
        // stay (0, 0, 0), and month numbers come from dummyList.
        if (!Tool.isEmptyList(dummyList) && !Tool.isEmptyList(zhList) && zhList.size() == dummyList.size()) {
            int size = dummyList.size();
            List<CalculaterEntity> first = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CalculaterEntity entity1 = dummyList.get(i);
                CalculaterEntity entity2 = zhList.get(i);
                first.add(new CalculaterEntity(entity1.month, entity1.yuegong + entity2.yuegong, entity1.shenyu + entity2.shenyu));
            }
            zhList.clear();
            zhList.addAll(first);
        }
    }

    public List<CalculaterEntity> getList() {
        return zhList;
    }

    public List<CalculaterEntity> getbxList() {
        return bxList;
    }

    public List<CalculaterEntity> getbjList() {
        return bjList;
    }

    public int getMonth() {
        return tMonth;
    }

    public double getAllMoney() {
        return tMoney;
    }

    public double getLx() {
        // Rounded to two places for display, while the field itself keeps full precision.
        BigDecimal b = new BigDecimal(tLx).setScale(2, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public double getAllPayMoney() {
        BigDecimal b = new BigDecimal(tPayMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public double getzAllMoney() {
        return ztMoney;
    }

    public double getzAllPayMoney() {
        BigDecimal b = new BigDecimal(ztPayMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public double getzAllLx() {
        BigDecimal b = new BigDecimal(ztLx).setScale(2, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    /**
     * Ids whose view is missing or is not an EditText are skipped.
     */
    protected void cheackEditTextDotStart(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (!(view instanceof EditText)) continue;

            final EditText editText = (EditText) view;
            editText.addTextChangedListener(new MyAfterTextWatcher() {
                @Override
                public void myAfterTextChanged(Editable s) {
                    // Each check below deletes from the Editable, which calls this watcher again
                    // on the shortened text. Deletion positions are taken from the trimmed string.
                    String text = (editText.getText().toString().trim());
                    if (TextUtils.isEmpty(text)) return;

                    char item1;
                    String tishi = "输入格式不正确";

                    item1 = text.charAt(0);

                    if ('.' == item1) {
                        editText.getText().delete(0, 1);
                        toast(tishi);
                    }

                    if (text.length() > 1) {
                        char item2 = text.charAt(1);

                        // A leading 0 must be followed by a dot: in "05" the 5 is removed, leaving
                        // "0".
                        if ('0' == item1 && !('.' == item2)) {
                            editText.getText().delete(1, 2);
                            toast(tishi);
                        }
                    }

                    if (text.length() <= 2 || !text.contains(".")) return;
                    // position of the first dot, -1 until one is found
                    int count = -1;
                    char[] items = text.toCharArray();
                    for (int i = 0; i < items.length; i++) {
                        if ('.' != items[i]) continue;
                        // Only the second dot is removed before the loop stops, so "1.2.3" becomes
                        // "1.23".
                        if (count != -1) {
                            editText.getText().delete(i, i + 1);
                            toast(tishi);
                            break;
                        } else
                            count = i;
                    }
                }
            });
        }
    }
}
