/*
 * Shows a house's media grouped into sections: VR, panorama and plain video lists from the
 * launching Intent come first, then the picture groups, and PicsListAdapter2 renders each section
 * as one RecyclerView row. initData rebuilds the flat entry list, the section labels and their
 * counts, then initTitle builds a horizontal tab strip whose tab index equals the adapter
 * position. Tapping a tab scrolls the list, and scrolling the list highlights a tab. An upper
 * strip built from imgData lets the user switch house type, which runs initData again. Tab widths
 * are collected in runnables posted after layout, and they later decide how far the tab strip
 * scrolls.
 */
package com.evtavel.net.buz.activity.zx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.entity.house.NewHouseImgListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHousePicsListActivity2 extends BaseActivity {

    private NewHousePicsListActivity2 instance;
    private String houseId,houseType1;
    private RecyclerView rcView;
    private LinearLayoutManager layoutManager;
    private PicsListAdapter2 adapter;

    /**
     * Static, so it can outlive the activity; onDestroy clears it only while it still points at
     * this screen's view.
     */
    public static HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout,llBottom;
    /**
     * Lower-strip tabs, indexed the same as mTag and as the adapter rows.
     */
    private TextView[] serviceItemTvs;
    private TextView[] topItemTvs;
    /**
     * Adapter rows: one synthetic item per non-empty video list, then every picture group from
     * mImgList, in the same order as mTag.
     */
    private ArrayList<ImageItemInfo> newList = new ArrayList<>();
    /**
     * mTag and mNum stay index-aligned; each pair is shown on a tab as label(count).
     */
    private ArrayList<String> mTag = new ArrayList<>();
    private ArrayList<Integer> mNum = new ArrayList<>();
    /**
     * Measured tab widths plus 32dp, appended as each posted runnable in initTitle runs; setClick
     * sums a prefix of them.
     */
    private List<Integer> viewWidth = new ArrayList<>();
    private List<NewHouseImgListEntity.DataBeanXX> imgData = new ArrayList<>();
    private ArrayList<ImageItemInfo> mImgList = new ArrayList<>();
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideoList = new ArrayList<>();//视频
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideo360List = new ArrayList<>();//全景视频
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideoVRList = new ArrayList<>();//VR视频
    /**
     * Filled in the same order as the adapter rows, so a row's start offset plus a cell position
     * indexes into this list.
     */
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mList = new ArrayList<>();//保存全部图片的集合
    private List<Integer> topViewWidth = new ArrayList<>();
    private View[] topItemBottoms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_pics_list);
        instance = this;
        Intent i=getIntent();
        houseId=i.getStringExtra("houseId");
        houseType1=i.getStringExtra("houseType1");
        // getSerializableExtra returns null when a key is missing, so any of these four lists may
        // be null.
        mImgList=(ArrayList<ImageItemInfo>) i.getSerializableExtra("pictures");
        mVideoList=(ArrayList<ImageItemInfo.ImageItemInfoXin>) i.getSerializableExtra("videos");
        mVideo360List=(ArrayList<ImageItemInfo.ImageItemInfoXin>) i.getSerializableExtra("videos360");
        mVideoVRList=(ArrayList<ImageItemInfo.ImageItemInfoXin>) i.getSerializableExtra("videosVR");

        initView();

    }

    @Override
    protected void onDestroy() {
        // The shared static is cleared only if it still refers to this activity's view, so a newer
        // instance that already replaced it keeps its reference.
        if (horizontalScrollView == findViewById(R.id.sv)) {
            horizontalScrollView = null;
        }
        super.onDestroy();
    }


    private void initView(){
        llBottom = findViewById(R.id.llBottom);
        horizontalScrollView = findViewById(R.id.sv);
        linearLayout = findViewById(R.id.ll);
        rcView = findViewById(R.id.rcView);
        layoutManager = new LinearLayoutManager(this);
        rcView.setLayoutManager(layoutManager);
        adapter = new PicsListAdapter2(instance);
        rcView.setAdapter(adapter);

        // The adapter keeps this value and puts it in the result Intent when a cell is tapped.
        adapter.getHouseType(houseType1);

        // When imgData holds house-type groups, the upper strip is built and initData runs from
        // the posted runnable of the tab with the matching key; otherwise the sections are built
        // at once.
        if(!Tool.isEmptyList(imgData)){
            setTopTitle();
        }else{
            initData();
        }

    }

    private void getData() {

        // Each of the keys data, video, video360 and vr that is present replaces the matching list
        // with the parsed array; a missing key leaves the old list as it was. Nothing is redrawn
        // here, so initData has to run afterwards before the new lists appear.
        HouseClient.getHouseImgList(houseId, new Client.RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if (response.has("data")){
                    imgData = JSON.parseArray(response.getString("data"), NewHouseImgListEntity.DataBeanXX.class);
                }
                if (response.has("video")){
                    mVideoList = (ArrayList<ImageItemInfo.ImageItemInfoXin>)JSON.parseArray(response.getString("video"), ImageItemInfo.ImageItemInfoXin.class);
                }
                if (response.has("video360")){
                    mVideo360List = (ArrayList<ImageItemInfo.ImageItemInfoXin>)JSON.parseArray(response.getString("video360"), ImageItemInfo.ImageItemInfoXin.class);
                }
                if (response.has("vr")){
                    mVideoVRList = (ArrayList<ImageItemInfo.ImageItemInfoXin>)JSON.parseArray(response.getString("vr"), ImageItemInfo.ImageItemInfoXin.class);
                }
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int code, String message) {

            }
        });
    }

    private void setTopTitle(){

        // Both arrays are sized to imgData so that index j pairs a label with its underline.
        topItemTvs = new TextView[imgData.size()];
        topItemBottoms = new View[imgData.size()];
        // Old tabs are removed first so a rebuild does not add a second set.
        llBottom.removeAllViews();
        for(int j=0;j<imgData.size();j++){
            View view= LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);

            final TextView nameTv =  view.findViewById(R.id.tv_name);
            final View bottom = view.findViewById(R.id.view_bottom);

            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameTv.setText(imgData.get(j).value);

            nameTv.setTag(j);
            nameTv.setTextSize(16);
            nameTv.setBackgroundResource(R.color.white_ffffff);
            // Runs after layout so that getMeasuredWidth returns the real width. The tab whose key
            // equals houseType1 is highlighted and triggers initData. houseType1 must be non-null
            // here because equals is called on it.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    //得到宽度
                    topViewWidth.add(nameTv.getMeasuredWidth());
                    int index = (int)(nameTv.getTag());
                    if(houseType1.equals(imgData.get(index).key)){
                        nameTv.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                        bottom.setBackgroundResource(R.color.blue_0097FF);
                        bottom.setVisibility(View.VISIBLE);
                        initData();
                    }else{
                        nameTv.setTextColor(instance.getResources().getColor(R.color.black_303133));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });

            topItemTvs[j] = nameTv;
            topItemBottoms[j] = bottom;
            llBottom.addView(view);
        }
        // Tags are set again to k, the same value as j, and each click passes its own index to
        // setClickTop.
        for(int k=0;k<topItemTvs.length;k++){
            topItemTvs[k].setTag(k);
            topItemBottoms[k].setTag(k);
            topItemTvs[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int)(v.getTag());
                    setClickTop(index);
                }
            });
        }
    }

    /**
     * Resets every upper tab to black with a hidden underline, then highlights only the chosen
     * one. It stores that tab's key as the new house type for both this screen and the adapter,
     * scrolls the lower strip back to the start and rebuilds the sections.
     */
    private void setClickTop(int index) {

        for(int i=0;i<topItemTvs.length;i++){
            topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
            topItemBottoms[i].setVisibility(View.INVISIBLE);
            if(index==i){
                topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                topItemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                topItemBottoms[i].setVisibility(View.VISIBLE);
                //户型图
                houseType1 = imgData.get(index).key;
                adapter.getHouseType(houseType1);

                horizontalScrollView.scrollTo(0,0);
                initData();
            }
        }
    }

    private void initData() {

        // All four derived lists are cleared first so a rebuild after a house-type switch starts
        // empty. If every source list is empty, the method returns with the lists cleared and the
        // adapter not updated.
        mList.clear();
        mTag.clear();
        mNum.clear();
        newList.clear();
        if(Tool.isEmptyList(mImgList)&&
                Tool.isEmptyList(mVideoList)&&
                Tool.isEmptyList(mVideo360List)&&
                Tool.isEmptyList(mVideoVRList)
                ){
            return;
        }
        //VR
        if(!Tool.isEmptyList(mVideoVRList)){
            mList.addAll(mVideoVRList);
            mTag.add(0,"VR");
            mNum.add(0,mVideoVRList.size());
            ImageItemInfo item = new ImageItemInfo();
            item.tag = "VR";
            item.data = mVideoVRList;
            newList.add(item);
        }
        //全景
        if(!Tool.isEmptyList(mVideo360List)){
            mList.addAll(mVideo360List);
            if(Tool.isEmptyList(mVideoVRList)){
                mTag.add(0,"全景");
                mNum.add(0,mVideo360List.size());
            }else{
                // Index 1, because VR already sits at 0.
                mTag.add(1,"全景");
                mNum.add(1,mVideo360List.size());
            }

            ImageItemInfo item = new ImageItemInfo();
            item.tag = "全景";
            item.data = mVideo360List;
            newList.add(item);
        }
        //视频
        if(!Tool.isEmptyList(mVideoList)){
            mList.addAll(mVideoList);
            // The video label's index is how many of VR and panorama are present: 2, 0 or 1.
            if(!Tool.isEmptyList(mVideoVRList)&& !Tool.isEmptyList(mVideo360List)){
                mTag.add(2,"视频");
                mNum.add(2,mVideoList.size());
            }else if(Tool.isEmptyList(mVideoVRList)&& Tool.isEmptyList(mVideo360List)){
                mTag.add(0,"视频");
                mNum.add(0,mVideoList.size());
            }else{//VR和全景只有一个
                mTag.add(1,"视频");
                mNum.add(1,mVideoList.size());
            }

            ImageItemInfo item = new ImageItemInfo();
            item.tag = "视频";
            item.data = mVideoList;
            newList.add(item);
        }
        //图片
        if(!Tool.isEmptyList(mImgList)){
            newList.addAll(mImgList);
            for(int i=0;i<mImgList.size();i++){
                //全部图片也保存进总集合
                mList.addAll(mImgList.get(i).data);
                if(! Tool.isEmptyList(mVideoVRList)&& !Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList)){
                    mTag.add(i+3,mImgList.get(i).tag);
                    mNum.add(i+3,mImgList.get(i).data.size());
                }else if(Tool.isEmptyList(mVideoVRList)&& Tool.isEmptyList(mVideo360List) && Tool.isEmptyList(mVideoList)){
                    mTag.add(i,mImgList.get(i).tag);
                    mNum.add(i,mImgList.get(i).data.size());
                }else if(! Tool.isEmptyList(mVideoVRList)&& ! Tool.isEmptyList(mVideo360List) && Tool.isEmptyList(mVideoList)){
                    mTag.add(i+2,mImgList.get(i).tag);
                    mNum.add(i+2,mImgList.get(i).data.size());
                }else if(Tool.isEmptyList(mVideoVRList)&& !Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList)){
                    mTag.add(i+2,mImgList.get(i).tag);
                    mNum.add(i+2,mImgList.get(i).data.size());
                }else if(!Tool.isEmptyList(mVideoVRList)&& Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList)){
                    mTag.add(i+2,mImgList.get(i).tag);
                    mNum.add(i+2,mImgList.get(i).data.size());
                }else{
                    mTag.add(i+1,mImgList.get(i).tag);
                    mNum.add(i+1,mImgList.get(i).data.size());
                }
            }
        }

        //生成横向导航栏
        initTitle();
        // The adapter receives newList only after the tabs are rebuilt, so tab j and row j
        // describe the same section.
        adapter.setDatas(newList);
        adapter.notifyDataSetChanged();
    }


    private void initTitle(){

        if(Tool.isEmptyList(mTag)){
            return;
        }
        serviceItemTvs = new TextView[mTag.size()];
        linearLayout.removeAllViews();
        for(int j=0;j<mTag.size();j++){
            View view= LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);

            TextView nameTv =  view.findViewById(R.id.tv_name);
            View bottom = view.findViewById(R.id.view_bottom);
            bottom.setVisibility(View.GONE);
            nameTv.setVisibility(View.VISIBLE);
            // Each tab reads label(count), for example VR(3).
            nameTv.setText(mTag.get(j)+"("+mNum.get(j)+")");

            nameTv.setTag(j);
            nameTv.setTextSize(14);
            nameTv.setBackgroundResource(R.color.white2_ffffff);
            // After layout, the measured width plus 32dp of spacing is appended; the first tab
            // starts blue and the rest start grey.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    //得到宽度
                    viewWidth.add(nameTv.getMeasuredWidth()+Tool.dip2px(32));
                    int index = (int)(nameTv.getTag());
                    if(index == 0){
                        nameTv.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                    }else{
                        nameTv.setTextColor(instance.getResources().getColor(R.color.gray_909399));
                    }
                }
            });

            serviceItemTvs[j] = nameTv;
            linearLayout.addView(view);
        }
        for(int k=0;k<serviceItemTvs.length;k++){
            serviceItemTvs[k].setTag(k);
            // Tapping a tab highlights it and scrolls the list to the row with the same index.
            serviceItemTvs[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int)(v.getTag());
                    setClick(index);
                    //滑动到指定位置
                    smoothMoveToPosition(rcView, index);
                }
            });
        }
        // On each scroll-state change, the first visible row's position selects the tab with the
        // same index, which keeps the strip in step with the list.
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int postion = layoutManager.findFirstVisibleItemPosition();
                setClick(postion);
            }
        });

    }

    /**
     * Colors the tab at index blue and the others grey, then scrolls the strip so the chosen tab's
     * right edge lines up with the screen's right edge.
     */
    private void setClick(int index) {
        for(int i=0;i<serviceItemTvs.length;i++){

            if(index==i){
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
            }else{
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.gray_909399));
            }
        }
        //滑动横向导航栏
        int totalWidth = 0;
        // viewWidth must hold at least index+1 widths, so this relies on the posted measuring
        // runnables having run; otherwise subList throws. Example: widths 200, 180 and 220, a
        // 360-pixel screen and index 2 give 600 - 360 = 240.
        List<Integer> widthsUpToIndex=viewWidth.subList(0, index+1);
        for (int i:widthsUpToIndex) {
            totalWidth += i;
        }
        int width = totalWidth-ScreenUtil.screenWidth;
        // When the tabs up to index fit on screen the value is negative, and HorizontalScrollView
        // clamps it to 0.
        horizontalScrollView.scrollTo(width,0);
    }

    /**
     * RecyclerView 移动到当前位置，
     * @param mRecyclerView 要滚动的RecyclerView
     * @param n  要跳转的位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int n) {
        // The positions of the first and last attached children bound the rows now on screen.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // When the target is above the visible range, a plain smooth scroll brings it in.
        if (n < firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // When the target is inside the visible range, the list scrolls by the child's top
            // offset so the row lands at the top. Example: with first visible row 3 and target 5,
            // child 2 is used and the list scrolls by its top.
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // When the target is below the visible range, smoothScrollToPosition brings the row
            // into view.
            mRecyclerView.smoothScrollToPosition(n);
        }
    }
}
