/*
 * Shows a full-screen pager of house pictures from a list of URLs, starting at the picture that
 * was tapped. The list and the start index come from intent extras. initView sets the counter to
 * page one before initData attaches the adapter, the counter listener and the start page. Tapping
 * the return image closes the screen.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.PicturePagerAdapter;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.view.HousePicDetailsViewPager;

import java.util.ArrayList;

/**
 * 房源图片大图查看
 */
public class HousePicsActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<String> mImgList;//图片URL列表
    private int mPosition;//点击进入时的图片位置
    private HousePicDetailsViewPager mVp;
    private FrameLayout mVpParent;
    private TextView mTvPicNum;
    private ImageView mImgReturn;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_pics);
        Intent intent = getIntent();
        mImgList = intent.getStringArrayListExtra("pictures");
        // Defaults to -1 when the extra is absent, which leaves the pager on its first page.
        mPosition = intent.getIntExtra("position", -1);
        initView();
        initData();
    }

    private void initData() {
        if (mImgList == null) {
            return;
        }
        PicturePagerAdapter picturePagerAdapter = new PicturePagerAdapter(this, mImgList);

        mVp.setAdapter(picturePagerAdapter);
        // Registered before setCurrentItem below so that the jump to the start page also updates
        // the counter. For example, position 2 of 5 pictures shows "3/5".
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTvPicNum.setText((position + 1) + "/" + mImgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A start index of 0 causes no page change, so the "1/N" text set in initView stays
        // correct.
        if (mPosition >= 0) {
            mVp.setCurrentItem(mPosition);
        }

    }

    private void initView() {
        mVp = findViewById(R.id.viewPager_house_pics_activity);
        mTvPicNum = findViewById(R.id.picNum_house_pic_activity);
        // With no list the counter keeps the layout's text, and initData leaves the pager without
        // an adapter.
        if (mImgList != null) {
            mTvPicNum.setText("1/" + mImgList.size());
        }
        mImgReturn = findViewById(R.id.imgReturn_house_pics_activity);
        mImgReturn.setOnClickListener(this);

        horizontalScrollView =  findViewById(R.id.sv);
        linearLayout =  findViewById(R.id.ll);
        findViewById(R.id.imgToList);
    }

    @Override
    public void onClick(View v) {
        // Only the return image registers this listener, so any click here closes the screen.
        finish();
    }
}
