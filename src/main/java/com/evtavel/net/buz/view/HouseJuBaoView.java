/*
 * Shows a house's complaint counts as a set of labelled tags and forwards taps on its click area
 * to an optional listener. The tag body starts hidden. setJuBaoData rebuilds the tags from a
 * HouseJuBaoBean and hides the body again when the bean is null or every count is zero.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.HouseJuBaoBean;
import com.evtavel.net.buz.ui.widget.AutoContainerView;

import java.util.ArrayList;
import java.util.List;

public class HouseJuBaoView extends LinearLayout {
    private Context mContext;
    private View listBody;
    private AutoContainerView mJuBaoListView;
    /**
     * Optional; taps do nothing until setOnClickJuBao sets it.
     */
    private OnClickJuBao mOnClickJuBao;
    public HouseJuBaoView(Context context) {
        this(context, null);
    }

    public HouseJuBaoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseJuBaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_jubao, this, true);
        listBody = view.findViewById(R.id.jubao_listBody);
        mJuBaoListView = (AutoContainerView) view.findViewById(R.id.jubao_list);
        findViewById(R.id.jubao_clickView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickJuBao!=null){
                    mOnClickJuBao.clickJuBao();
                }
            }
        });
        // Hidden until setJuBaoData finds at least one count above zero.
        listBody.setVisibility(GONE);
    }

    public void setJuBaoData(HouseJuBaoBean mHouseJuBaoBean){
        if (mHouseJuBaoBean == null){
            listBody.setVisibility(GONE);
            return;
        }
        listBody.setVisibility(VISIBLE);
        // Old tags are removed and the container's count is reset first, so repeated calls replace
        // the tags rather than append to them.
        mJuBaoListView.removeAllViews();
        mJuBaoListView.clearCount();
        List<String> dataList = new ArrayList<>();
        // Labels are built for all seven counts, but each is added below only when its count is
        // above zero, always in this fixed order.
        String tag0 = "房子不存在 (" + mHouseJuBaoBean.hr_count +")" ;
        String tag1 = "已出租 (" + mHouseJuBaoBean.rr_count +")" ;
        String tag2 = "电话打不通 (" + mHouseJuBaoBean.pr_count +")";
        String tag3 = "态度恶劣 (" + mHouseJuBaoBean.ar_count +")";
        String tag4 = "图片虚假 (" + mHouseJuBaoBean.img_count +")";
        String tag5 = "价格虚假 (" + mHouseJuBaoBean.price_count +")";
        String tag6 = "已出售 (" + mHouseJuBaoBean.sale_count +")";
        if (mHouseJuBaoBean.hr_count>0){
            dataList.add(tag0);
        }
        if (mHouseJuBaoBean.rr_count>0){
            dataList.add(tag1);
        }
        if (mHouseJuBaoBean.pr_count>0){
            dataList.add(tag2);
        }
        if (mHouseJuBaoBean.ar_count>0){
            dataList.add(tag3);
        }
        if (mHouseJuBaoBean.img_count>0){
            dataList.add(tag4);
        }
        if (mHouseJuBaoBean.price_count>0){
            dataList.add(tag5);
        }
        if (mHouseJuBaoBean.sale_count>0){
            dataList.add(tag6);
        }
        // With every count at zero nothing is added and the body is hidden again. Example:
        // hr_count 3 and the rest 0 give a single tag, 房子不存在 (3).
        if (dataList.size()==0){
            listBody.setVisibility(GONE);
            return;
        }
        for (String s : dataList) {
            addMyView(s);
        }
    }

    private void addMyView(String tag){
        // Each tag is a fresh item_jubao view inflated without a parent and then added to the
        // container.
        View mMyView = View.inflate(mContext, R.layout.item_jubao, null);
        (((TextView)mMyView.findViewById(R.id.jubao_tv))).setText(tag);
        mJuBaoListView.addView(mMyView);
    }


    public interface OnClickJuBao{
        void clickJuBao();
    }

    public void setOnClickJuBao(OnClickJuBao mOnClickJuBao){
        this.mOnClickJuBao = mOnClickJuBao;
    }
}
