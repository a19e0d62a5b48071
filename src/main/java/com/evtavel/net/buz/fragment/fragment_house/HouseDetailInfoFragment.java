/*
 * Builds a key/value property list for a listing from a JSON string passed in the arguments. The
 * type code chooses the parser and the layout. Types "6001" and "7001" parse a
 * NewHouseDetailEntity.DataBean and get one full-width row per field. Other types parse a
 * HouseDetailBean, and getInfoView packs up to two fields into each row according to type-specific
 * rules. After the rows are added, the container is measured and its height is passed to an
 * optional callback.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;

/**
 * 房源信息Fragment 公用
 */
public class HouseDetailInfoFragment extends BaseFragment {

    /**
     * Filled only for types other than "6001" and "7001"; newHouseBean is filled only for those
     * two.
     */
    private HouseDetailBean bean;
    /**
     * A negative index reads price and area from the listing itself. Any other value selects that
     * entry of bean.room.
     */
    private int index;
    private NewHouseDetailEntity.DataBean newHouseBean;
    private String type;
    private int fmHeight;
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Counts the fields placed in the current row. getInfoView resets it to zero when a row is
     * full.
     */
    private int infoNum;
    /**
     * Must be set before doMain runs for onFinish to be called.
     */
    private OnLayoutFinishedCallBack callBack;

    public static HouseDetailInfoFragment newInstance(String type, String data, int index) {
        HouseDetailInfoFragment fragment = new HouseDetailInfoFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putInt("index", index);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getContentViewResId() {
        return R.layout.fragment_house_detail_info;
    }

    @Override
    public void doMain() {
        try {
            Bundle arguments = getArguments();
            index = arguments.getInt("index");
            type = arguments.getString("type");
            // The type decides which bean is parsed. The new-house and new-district branches below
            // read newHouseBean, so they depend on their type codes falling in this first branch.
            if (TextUtils.equals(type, "6001") || TextUtils.equals(type, "7001")) {
                //新房,产业新区
                newHouseBean = JSON.parseObject(arguments.getString("data"), NewHouseDetailEntity.DataBean.class);
            } else {
                //其它
                bean = JSON.parseObject(arguments.getString("data"), HouseDetailBean.class);
            }

            inflater = LayoutInflater.from(getActivity());
            container = findView(R.id.container_house_detail_fragment);
            if (HouseTypeTool.isNewHouse(type)) {
                getNewHouseInfoView("开发商", newHouseBean.developerName);
                getNewHouseInfoView("产权年限", newHouseBean.propertyYear);
                getNewHouseInfoView("开盘时间", newHouseBean.openTime);
                getNewHouseInfoView("交房时间", newHouseBean.takeTime);
                // The new-house rows return early, so they are never measured and the callback is
                // never called for them.
                return;
            }
            if (HouseTypeTool.isChanYeXinQu(type)) {
                getNewHouseInfoView("开盘时间", newHouseBean.openTime);
                getNewHouseInfoView("交房时间", newHouseBean.takeTime);
                getNewHouseInfoView("开发商：", newHouseBean.developerName);
                getNewHouseInfoView("产权年限", newHouseBean.propertyYear);
                return;
            }
            View v = null;
            // For type "3022" a price row comes first. The last character of bean.type picks the
            // label ("1" gives the sale label, anything else the rent label), and the value's
            // TextView, child 1, is coloured red.
            if (HouseTypeTool.isZuHouse(type) && TextUtils.equals(type, "3022")) {
                String tag = bean.type.substring(bean.type.length() - 1, bean.type.length());
                String isSale = "1".equals(tag) ? "售        价" : "租        金:";
                v = getInfoView(container, null, isSale, index < 0 ? bean.price : bean.room.get(index).price, 2);
                ViewGroup viewGroup=(ViewGroup)v;
                TextView tv=(TextView) viewGroup.getChildAt(1);
                tv.setTextColor(Color.RED);
            }
            // Each later field is skipped when it is empty or excluded for this type. v carries
            // the current row forward so that the next field can fill its second half.
            if (bean.unitPrice != null && (type.equals("2011") || type.equals("1001"))) {

                v = getInfoView(container, v, "单        价", bean.unitPrice, 2);
            }
            if (!Tool.isEmptyStr(bean.roomStr) && !TextUtils.equals(type, "3012")) {
                v = getInfoView(container, v, "户        型", bean.roomStr, 2);
            }
            if (!Tool.isEmptyStr(bean.acreage) && !type.equals("3012"))
                v = getInfoView(container, v, "面        积", index < 0 ? bean.acreage : bean.room.get(index).acreage, 2);
            if (!Tool.isEmptyStr(bean.fitment)) {
                v = getInfoView(container, v, "装        修", bean.fitment, 2);
            }
            // The floor row needs both totalFloor and currentFloor, yet it displays bean.floor. It
            // is left out for "3022" and for the listed 40xx types and "1002".
            if (!Tool.isEmptyStr(bean.totalFloor) && !Tool.isEmptyStr(bean.currentFloor) && !type.equals("3022")) {
                if (!type.equals("4012")
                        && !type.equals("4022") && !type.equals("4032") && !type.equals("4031")
                        && !type.equals("4021") && !type.equals("4011") && !type.equals("1002")) {
                    v = getInfoView(container, v, "楼        层", bean.floor, 2);
                }
            }
            if (!Tool.isEmptyStr(bean.faceTo) && !type.equals("3022")) {
                v = getInfoView(container, v, "朝        向", bean.faceTo, 2);
            }
            if (!Tool.isEmptyStr(bean.propertyFee))
                v = getInfoView(container, v, "物  业  费", bean.propertyFee, 2);
            if (!Tool.isEmptyStr(bean.hasInvoice))
                v = getInfoView(container, v, "发        票", bean.hasInvoice, 2);
            if (!Tool.isEmptyStr(bean.paymentType))
                v = getInfoView(container, v, "付款方式", bean.paymentType, 2);
            // The height is measured against the screen width as an upper bound, and a height spec
            // of 0 leaves the height unconstrained, so fmHeight is the natural height of all the
            // rows added.
            container.measure(View.MeasureSpec.makeMeasureSpec(container.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST), 0);
            fmHeight = container.getMeasuredHeight();
            if (callBack != null)
                callBack.onFinish(fmHeight);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void setOnLayoutFinishedCallBack(OnLayoutFinishedCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * With total = 2, numL = 2. The first call (infoNum 0) inflates a row, fills children 0 and 1,
     * and returns the row. The second call (infoNum 1) writes into children 2 and 3 of the passed
     * row. The third call finds infoNum = 2, resets it to 0 and starts a new row. The caller must
     * pass back the View this method returned.
     */
    private View getInfoView(ViewGroup viewGroup, View view, String key, String value, int total) {
        if (infoNum >= total) {
            infoNum = 0;
        }
        int numL = total * 2 - 2;
        if (infoNum == 0) {
            view = inflater.inflate(R.layout.item_house_detail_info, viewGroup, false);
            viewGroup.addView(view);
            ViewGroup v = (ViewGroup) view;
            ((TextView) v.getChildAt(0)).setText(key);
            ((TextView) v.getChildAt(1)).setText(value);
        } else {
            ViewGroup v = (ViewGroup) view;
            ((TextView) v.getChildAt(numL)).setText(key);
            ((TextView) v.getChildAt(numL + 1)).setText(value);
        }
        infoNum++;
        return view;
    }

    /**
     * Each call adds its own row with a single key/value pair, and no counter is shared with
     * getInfoView.
     */
    private void getNewHouseInfoView(String key, String value) {
        View view = inflater.inflate(R.layout.item_house_detail_newhouse_info, container, false);
        container.addView(view);
        ViewGroup v = (ViewGroup) view;
        ((TextView) v.getChildAt(0)).setText(key);
        ((TextView) v.getChildAt(1)).setText(value);
    }


    public interface OnLayoutFinishedCallBack {
        void onFinish(int fmHeight);
    }

}
