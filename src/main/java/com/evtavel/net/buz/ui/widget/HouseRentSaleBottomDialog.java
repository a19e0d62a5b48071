/*
 * Shows a bottom-sheet dialog with three linked lists for picking locations: a mode column (area,
 * plus subway when the bean has subway lines), a middle column of areas or subway lines, and a
 * right column of their business areas or stations. Each column's clicks go through an
 * AdapterListener callback built in the constructor. These callbacks swap adapters and data into
 * the middle and right ListViews and keep two pairs of sets in step: the picked leaf items and the
 * middle-column positions that own them. The clear button empties those sets and the bean's
 * selected flags, and the confirm button turns the sets into a label string and JSON for the
 * HouseSureCaleListencer. The callbacks touch the ListViews, so they rely on initView having run
 * in onCreate before any click.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.CityAdapter;
import com.evtavel.net.buz.adapter.house.QiuZuQiuGouDiDuanSecoundAdapter;
import com.evtavel.net.buz.adapter.house.QiuZuQiuGouDiDuanSecoundSubWayAdapter;
import com.evtavel.net.buz.adapter.house.QiuZuQiuGouDiDuanThreeAdapter;
import com.evtavel.net.buz.adapter.house.QiuZuQiuGouDiDuanThreeSubWayAdapter;
import com.evtavel.net.buz.entity.QiuZuQiuGouDiDuanBean;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.HouseSureCaleListencer;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HouseRentSaleBottomDialog extends Dialog {
    /**
     * Holds the area and subway trees shown in the lists; clearSeleData and the middle-column
     * callback change it in place, so the caller's object sees those changes.
     */
    private QiuZuQiuGouDiDuanBean bean;
    private ListView firstListView, secoundListView,
            threeListView;
    private CityAdapter firstAdapter;
    private QiuZuQiuGouDiDuanSecoundAdapter secoundAdapter;
    private QiuZuQiuGouDiDuanSecoundSubWayAdapter secoundSubWayAdapter;
    private QiuZuQiuGouDiDuanThreeAdapter threeAdapter;
    private QiuZuQiuGouDiDuanThreeSubWayAdapter threeSubWayAdapter;


    /**
     * Clear button; its text colour also shows whether anything is picked, see
     * cheangClearButtonColor.
     */
    private TextView mDialogCacle;

    private HouseSureCaleListencer listencer;


    /**
     * Middle-column positions that own at least one picked business area or station, one set per
     * mode. They are passed to the middle adapters through setHadSeleItem and used to reopen the
     * lowest picked position when the mode changes.
     */
    private Set<Integer> secoundBusinessSeleIndex = new HashSet<>();
    private Set<Integer> secoundSubwaySeleIndex = new HashSet<>();
    /**
     * The picked leaf items themselves, read on confirm. Removal goes by matching id in a loop
     * rather than by the set's own lookup.
     */
    private Set<HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean> selseSubwayList = new HashSet<>();
    private Set<HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean> selseBusinessList = new HashSet<>();

    /**
     * All five adapters and their click callbacks are built here, before any view exists; each
     * callback reads the ListView fields, which stay null until initView runs.
     */
    public HouseRentSaleBottomDialog(Context context, QiuZuQiuGouDiDuanBean dataBean, HouseSureCaleListencer listener) {
        super(context, R.style.comment_dialog);
        bean = dataBean;
        listencer = listener;
        firstAdapter = new CityAdapter(new AdapterListener() {
            @Override
            public void onclickItem(int postion) {
                // Position 0 is the area mode and any other position is the subway mode, matching
                // the order in which initView adds the mode labels.
                if (postion == 0) {
                    secoundListView.setAdapter(secoundAdapter);
                    secoundAdapter.setHadSeleItem(secoundBusinessSeleIndex);
                    secoundAdapter.setData(bean.area);

                    threeListView.setAdapter(threeAdapter);
                    int index = -1;
                    if (!secoundBusinessSeleIndex.isEmpty()) {
                        // Reopens at the lowest middle position that has picks, e.g. picks under
                        // positions 4 and 2 give index 2, then scrolls the right column to that
                        // position's first selected child; with no picks both columns go back to
                        // position 0.
                        index = Collections.min(secoundBusinessSeleIndex);
                    }
                    if (index != -1) {
                        secoundListView.setSelection(index);
                        threeAdapter.setData(bean.area.get(index).getBusinessArea());
                        int threeSelIndex = -1;
                        for (int i = 0; i < bean.area.get(index).getBusinessArea().size(); i++) {
                            if (bean.area.get(index).getBusinessArea().get(i).isSelected()) {
                                threeSelIndex = i;
                                break;
                            }
                        }
                        if (threeSelIndex != -1) {
                            threeListView.setSelection(threeSelIndex);
                        } else {
                            threeListView.setSelection(0);
                        }
                    } else {
                        secoundListView.setSelection(0);
                        threeAdapter.setData(bean.area.get(0).getBusinessArea());
                        threeListView.setSelection(0);
                    }

                } else {
                    // Subway mode mirrors the area branch, using the subway adapters, the subway
                    // index set and the station lists.
                    secoundListView.setAdapter(secoundSubWayAdapter);
                    secoundSubWayAdapter.setHadSeleItem(secoundSubwaySeleIndex);
                    secoundSubWayAdapter.setData(bean.subway);

                    threeListView.setAdapter(threeSubWayAdapter);
                    int index = -1;
                    if (!secoundSubwaySeleIndex.isEmpty()) {
                        index = Collections.min(secoundSubwaySeleIndex);
                    }
                    if (index != -1) {
                        secoundListView.setSelection(index);
                        threeSubWayAdapter.setData(bean.subway.get(index).getSubwayStation());
                        int threeSelIndex = -1;
                        for (int i = 0; i < bean.subway.get(index).getSubwayStation().size(); i++) {
                            if (bean.subway.get(index).getSubwayStation().get(i).isSelected()) {
                                threeSelIndex = i;
                                break;
                            }
                        }
                        if (threeSelIndex != -1) {
                            threeListView.setSelection(threeSelIndex);
                        } else {
                            threeListView.setSelection(0);
                        }
                    } else {
                        secoundListView.setSelection(0);
                        threeSubWayAdapter.setData(bean.subway.get(0).getSubwayStation());
                        threeListView.setSelection(0);
                    }
                }
            }
        });


        secoundAdapter = new QiuZuQiuGouDiDuanSecoundAdapter(new AdapterListener() {
            @Override
            public void onclickItem(int postion) {
                // Passes the picked-position set again so the middle adapter can mark the rows
                // that own picks.
                secoundAdapter.setHadSeleItem(secoundBusinessSeleIndex);
                secoundListView.setSelection(postion);
                // An area with no business areas gets one synthetic entry copied from the area
                // itself (name, id and coordinates as strings), so the area can still be picked as
                // a whole. The entry is added to the bean's own list, so later clicks find the
                // list non-empty and do not add a second one.
                if (Tool.isEmptyList(bean.area.get(postion).getBusinessArea())) {
                    HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean b = new HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean();
                    b.businessArea = bean.area.get(postion).cityArea;
                    b.businessAreaId = bean.area.get(postion).cityAreaId;
                    b.latitude = String.valueOf(bean.area.get(postion).latitude);
                    b.longitude = String.valueOf(bean.area.get(postion).longitude);
                    bean.area.get(postion).getBusinessArea().add(b);
                }
                threeAdapter.setData(bean.area.get(postion).getBusinessArea());
            }
        });


        secoundSubWayAdapter = new QiuZuQiuGouDiDuanSecoundSubWayAdapter(new AdapterListener() {
            @Override
            public void onclickItem(int postion) {
                secoundSubWayAdapter.setHadSeleItem(secoundSubwaySeleIndex);
                secoundListView.setSelection(postion);
                threeSubWayAdapter.setData(bean.subway.get(postion).getSubwayStation());
            }
        });

        threeAdapter = new QiuZuQiuGouDiDuanThreeAdapter(new AdapterListener() {
            @Override
            public void onclickItem(int postion) {
                // A cleared selected flag is handled as an unpick and a set one as a pick; the
                // flag itself is not changed here.
                HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean businessAreaBean = threeAdapter.getItem(postion);
                if (!businessAreaBean.isSelected()) {
                    for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean area : selseBusinessList) {
                        if (businessAreaBean.businessAreaId == area.businessAreaId) {
                            // Breaking right after the remove is required: continuing to iterate a
                            // HashSet after removing from it throws
                            // ConcurrentModificationException.
                            selseBusinessList.remove(area);
                            break;
                        }
                    }
                    // The middle position stays marked while any other picked item shares its
                    // secoundIndex; e.g. unpicking one of two business areas under the same area
                    // keeps that area marked, and unpicking the last one clears it.
                    boolean stillPicked = false;
                    for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean left : selseBusinessList) {
                        if (left.secoundIndex == businessAreaBean.secoundIndex) {
                            stillPicked = true;
                            break;
                        }
                    }
                    if (!stillPicked) {
                        secoundBusinessSeleIndex.remove(businessAreaBean.secoundIndex);
                    }
                } else {
                    // Adding the index is harmless when it is already present, since several
                    // picked items may share one middle position.
                    selseBusinessList.add(businessAreaBean);
                    secoundBusinessSeleIndex.add(businessAreaBean.secoundIndex);
                }
                cheangClearButtonColor();
            }
        });

        threeSubWayAdapter = new QiuZuQiuGouDiDuanThreeSubWayAdapter(new AdapterListener() {
            @Override
            public void onclickItem(int postion) {
                // Same pick and unpick bookkeeping as the business-area callback, keyed by
                // subwayStationId and using the subway index set.
                HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean businessAreaBean = threeSubWayAdapter.getItem(postion);
                if (!businessAreaBean.isSelected()) {
                    for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean station : selseSubwayList) {
                        if (businessAreaBean.subwayStationId == station.subwayStationId) {
                            selseSubwayList.remove(station);
                            break;
                        }
                    }
                    boolean stillPicked = false;
                    for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean left : selseSubwayList) {
                        if (left.secoundIndex == businessAreaBean.secoundIndex) {
                            stillPicked = true;
                            break;
                        }
                    }
                    if (!stillPicked) {
                        secoundSubwaySeleIndex.remove(businessAreaBean.secoundIndex);
                    }
                } else {
                    selseSubwayList.add(businessAreaBean);
                    secoundSubwaySeleIndex.add(businessAreaBean.secoundIndex);
                }
                cheangClearButtonColor();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog triggers onCreate on the first show, so the views exist only from then on.
        initView();
    }

    private void initView() {
        setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_house_rent_sale_area, null);
        setContentView(view);

        firstListView = (ListView) view.findViewById(R.id.dialog_listview_type);
        firstListView.setAdapter(firstAdapter);
        List<String> list = new ArrayList<>();
        // The mode list always has the area entry at position 0. The subway entry is added only
        // when the bean has subway lines, so the mode callback's subway branch can run only then.
        list.add("区域");
        if (!Tool.isEmptyList(bean.subway)) {
            list.add("地铁");
        }
        firstAdapter.setData(list);


        secoundListView = (ListView) view.findViewById(R.id.dialog_listview_area);
        secoundListView.setAdapter(secoundAdapter);
        secoundAdapter.setData(bean.area);


        threeListView = (ListView) view.findViewById(R.id.dialog_listview_business);
        threeListView.setAdapter(threeAdapter);
        // Starts the right column on the first area's children; with no areas it gets no data.
        if (!Tool.isEmptyList(bean.area)) {
            threeAdapter.setData(bean.area.get(0).getBusinessArea());
        }

        mDialogCacle = (TextView) view.findViewById(R.id.dialog_cacle);
        mDialogCacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the pick sets, returns the mode column to position 0, reloads the middle
                // column in area mode, clears the bean's selected flags and then reloads the right
                // column with the first area's children.
                secoundBusinessSeleIndex.clear();
                secoundSubwaySeleIndex.clear();
                selseSubwayList.clear();
                selseBusinessList.clear();

                firstAdapter.setSelectItem(0);
                secoundListView.setAdapter(secoundAdapter);
                secoundAdapter.setData(bean.area);

                clearSeleData();

                threeListView.setAdapter(threeAdapter);
                if (!Tool.isEmptyList(bean.area)) {
                    threeAdapter.setData(bean.area.get(0).getBusinessArea());
                }
                cheangClearButtonColor();
            }
        });
        view.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not touch the sets, so they can still be read below.
                dismiss();

                // Each set of picks is sent as a JSON array, or as an empty string when nothing of
                // that kind is picked.
                String myPoint = selseBusinessList.isEmpty() ? "" : JSON.toJSONString(selseBusinessList);
                String myMetroPoint = selseSubwayList.isEmpty() ? "" : JSON.toJSONString(selseSubwayList);

                // Builds the label from business-area names followed by station names. Each group
                // is comma-joined, its trailing comma dropped and a semicolon added; e.g. areas A
                // and B with station S give "A,B;S;", and no picks give an empty string. Order
                // within a group follows HashSet iteration, not click order.
                StringBuffer area = new StringBuffer();
                if (!selseBusinessList.isEmpty()) {
                    for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean b : selseBusinessList) {
                        area.append(b.businessArea + ",");
                    }
                    area.delete(area.length() - 1, area.length());
                    area.append(";");
                }

                if (!selseSubwayList.isEmpty()) {
                    for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean business :
                            selseSubwayList) {
                        area.append(business.subwayStation + ",");
                    }
                    area.delete(area.length() - 1, area.length());
                    area.append(";");
                }
                // Without a listener the picks are not delivered anywhere.
                if (listencer != null) {
                    listencer.sureClick(area.toString(), myPoint, myMetroPoint);
                }
            }
        });
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show, once onCreate has set the content view.
        super.show();
        setWindowParams();
    }

    /**
     * 设置窗体显示的参数
     */
    private void setWindowParams() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the window to the full screen width and half the screen height from ScreenUtil,
        // anchored to the bottom edge.
        lp.width = ScreenUtil.screenWidth;
        lp.height = ScreenUtil.screenHeight / 2;
        dialogWindow.setGravity(Gravity.BOTTOM);
        this.getWindow().setAttributes(lp);
    }

    /**
     * Resets the selected flag on every area, subway line and their children in the bean, so the
     * reloaded lists show no picks; empty or missing top-level lists are skipped.
     */
    private void clearSeleData() {
        //区域
        if (!Tool.isEmptyList(bean.area)) {
            for (HouseHeaderEntity.DataBean.AreaBean area : bean.area) {
                area.setSelected(false);
                for (HouseHeaderEntity.DataBean.AreaBean.BusinessAreaBean area1 : area.getBusinessArea()) {
                    area1.setSelected(false);
                }
            }
        }
        //地铁
        if (!Tool.isEmptyList(bean.subway)) {
            for (HouseHeaderEntity.DataBean.SubwayBean subw : bean.subway) {
                subw.setSelected(false);
                for (HouseHeaderEntity.DataBean.SubwayBean.SubwayStationBean subwayStationBean : subw.getSubwayStation()) {
                    subwayStationBean.setSelected(false);
                }
            }
        }
    }


    /**
     * Gray when neither set has picks, otherwise the colorBackground colour, so the clear button
     * looks active only when there is something to clear.
     */
    private void cheangClearButtonColor() {
        if (selseSubwayList.isEmpty() && selseBusinessList.isEmpty()) {
            mDialogCacle.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
        } else {
            mDialogCacle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBackground));
        }
    }
}
