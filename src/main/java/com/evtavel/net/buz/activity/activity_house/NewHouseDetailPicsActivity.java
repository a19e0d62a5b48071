/*
 * Shows a new house's media in a full-screen pager with a group counter and a scrolling category
 * strip, and, when the server supplies house types, a top row for switching between them. Lists
 * from the intent are the starting content; getData may replace them from the server and adds
 * house-type picture groups. initData flattens everything into mList in the fixed order VR, 全景,
 * 视频, then picture groups, with mTag and mNum kept parallel so that the counts in mNum add up to
 * mList's size. toPage maps a pager index back to its group, and initTitle and setClick keep the
 * strip in step with it. The list screen reports its choice back through onActivityResult.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.NewHousePicturePagerAdapter;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.entity.house.NewHouseImgListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.HousePicDetailsViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新房 ，户型列表，及获取户型图信息列表
 */
public class NewHouseDetailPicsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgReturn;
    private TextView mTvPicNum;
    private HousePicDetailsViewPager mVp;
    private NewHousePicturePagerAdapter pagerAdapter;
    private FrameLayout mVpParent;
    /**
     * Held in static fields along with horizontalScrollView and instance; onDestroy clears all
     * three only while this activity is still the registered instance.
     */
    public static View mTitle;

    private ArrayList<ImageItemInfo> mImgList = new ArrayList<>();// 图片imgList
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideoList = new ArrayList<>();//视频
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideo360List = new ArrayList<>();//360
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideoVRList = new ArrayList<>();//vr


    /**
     * Flat list that backs the pager: VR items first, then 全景, then 视频, then every item of each
     * picture group in order.
     */
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mList = new ArrayList<>();
    /**
     * Group labels, index-aligned with mNum. mNum[i] counts the items of group i in mList, so
     * cumulative sums of mNum give each group's first pager index.
     */
    private ArrayList<String> mTag = new ArrayList<>();
    private ArrayList<Integer> mNum = new ArrayList<>();
    /**
     * Pager index to open at. initData sets it from the imgUrl match, and setClickTop resets it to
     * 0 when the house type changes.
     */
    private int mPosition = 0;

    public static HorizontalScrollView horizontalScrollView;

    private TextView[] serviceItemTvs;
    private LinearLayout linearLayout;

    public static NewHouseDetailPicsActivity instance;//定义一个静态变量
    /**
     * Index into mTag of the highlighted category. toPage overwrites it with the group of the page
     * being shown.
     */
    private int selectedTab = 0;//默认选择第一个

    /**
     * Measured width plus 32dp for each category tab, in tab order. It is filled only after
     * layout, from initTitle's posted runnables, and setClick reads it to scroll the strip.
     */
    private List<Integer> viewWidth = new ArrayList<>();

    boolean jiaM = true;

    /**
     * True only for the duration of onActivityResult's handling, so that setClick leaves the pager
     * position alone while the result is being applied.
     */
    private boolean isBack = false;
    private String houseId;
    private String houseType1;
    private String imgUrl;
    private LinearLayout llBottom;

    private View[] topItemBottoms;

    private TextView[] topItemTvs;
    private ArrayList<ImageItemInfo> newList=new ArrayList<>();

    private List<Integer> topViewWidth = new ArrayList<>();

    /**
     * House-type groups from the server. Each entry's key is compared with houseType1, its value
     * is the tab label, and its data becomes mImgList when that type is chosen.
     */
    private List<NewHouseImgListEntity.DataBeanXX> imgData=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_detail_pics);
        instance = this;
        Intent intent = getIntent();
        // These lists are only the fallback content; getData replaces each one whose key appears
        // in the server response.
        mImgList = (ArrayList<ImageItemInfo>) intent.getSerializableExtra("pictures");
        mVideoList = (ArrayList<ImageItemInfo.ImageItemInfoXin>) intent.getSerializableExtra("videos");
        mVideo360List= (ArrayList<ImageItemInfo.ImageItemInfoXin>) intent.getSerializableExtra("videos360");
        mVideoVRList= (ArrayList<ImageItemInfo.ImageItemInfoXin>) intent.getSerializableExtra("videosVR");
        houseId = intent.getStringExtra("houseId");
        houseType1 = intent.getStringExtra("houseType1");
        imgUrl = intent.getStringExtra("imgUrl");
        // imgUrl names the item to open first; initData matches it against each item's img or
        // imgUrl.
        Log.i("====imgUrl==", imgUrl);
        initView();
        // initView has to run first, because the request callbacks fill views that it looks up.
        getData();
    }

    /**
     * Requests media for houseId. Each of the keys data, video, video360 and vr that is present
     * replaces its list, and absent keys keep the intent's values. With house types present,
     * setTopTitle chooses the content; otherwise, and on a state or network error, initData builds
     * from the current lists.
     */
    private void getData() {
        HouseClient.getHouseImgList(houseId, new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jobject) throws JSONException {
                        if (jobject.has("data")) {
                            imgData = JSON.parseArray(jobject.getString("data"), NewHouseImgListEntity.DataBeanXX.class);
                            if (!Tool.isEmptyList(imgData)){
                                Log.i("===我是头部IMG===",new Gson().toJson(imgData.get(0).data));
                            }
                        }

                        if (jobject.has("video")){
                            mVideoList = (ArrayList<ImageItemInfo.ImageItemInfoXin>) JSON.parseArray(jobject.getString("video"), ImageItemInfo.ImageItemInfoXin.class);
                            Log.i("===我是IMG===",new Gson().toJson(mVideoList));
                        }

                        if (jobject.has("video360")){
                            mVideo360List = (ArrayList<ImageItemInfo.ImageItemInfoXin>) JSON.parseArray(jobject.getString("video360"), ImageItemInfo.ImageItemInfoXin.class);
                            Log.i("===我是IMG===",new Gson().toJson(mVideo360List));

                        }

                        if (jobject.has("vr")){
                            mVideoVRList = (ArrayList<ImageItemInfo.ImageItemInfoXin>) JSON.parseArray(jobject.getString("vr"), ImageItemInfo.ImageItemInfoXin.class);
                            Log.i("===我是IMG===",new Gson().toJson(mVideoVRList));
                        }

                        // House types present: the pager is filled only once setTopTitle's
                        // matching tab selects its picture groups.
                        if (!Tool.isEmptyList(imgData)){
                            setTopTitle();
                        }else{
                            initData();
                        }

                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        initData();

                    }

                    @Override
                    public void onNetError(int code) {
                        initData();

                    }
                }
        );
    }

    /**
     * Builds one top tab per house type in llBottom. The selection runs in a posted runnable after
     * each tab is laid out. The tab whose key equals houseType1 is highlighted and its data
     * becomes mImgList before initData. If no key matches, nothing calls initData from here.
     */
    private void setTopTitle() {
        topItemTvs=new TextView[imgData.size()];
        topItemBottoms=new View[imgData.size()];
        llBottom.removeAllViews();
        for (int i = 0; i < imgData.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
            final View bottom = view.findViewById(R.id.view_bottom);

            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);

            nameTv.setText(imgData.get(i).value);
            nameTv.setTag(i);
            nameTv.setTextSize(16);
            nameTv.setBackgroundResource(R.color.black_000000);

            // Runs after layout, so getMeasuredWidth returns the real width, and the tag gives
            // this tab's index into imgData.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    topViewWidth.add(nameTv.getMeasuredWidth());
                    int pos = (Integer) nameTv.getTag();
                    if (houseType1.equals(imgData.get(pos).key)){
                        nameTv.setTextColor(instance.getResources().getColor(R.color.white_ffffff));
                        bottom.setBackgroundResource(R.color.blue_0097FF);
                        bottom.setVisibility(View.VISIBLE);
                        mImgList=imgData.get(pos).data;
                        initData();
                    }else{
                        nameTv.setTextColor(instance.getResources().getColor(R.color.gray_BFC2CC));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });

            topItemTvs[i] = nameTv;
            topItemBottoms[i]=bottom;
            llBottom.addView(view);
        }
        // Clicking a top tab switches the house type through setClickTop, using the index stored
        // in the tag.
        for (int i = 0; i < topItemTvs.length; i++) {
            topItemTvs[i].setTag(i);
            topItemBottoms[i].setTag(i);
            topItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    setClickTop(pos);
                }
            });
        }
    }

    /**
     * Greys out every top tab, then highlights the one at index and adopts its key and picture
     * groups. mPosition is reset to 0 and the category strip is scrolled to its start before
     * initData rebuilds, so the new list opens at its first item. index must be a valid position
     * in imgData.
     */
    private void setClickTop(int index) {
        for (int j = 0; j < topItemTvs.length; j++) {
            topItemTvs[j].setTextColor(instance.getResources().getColor(R.color.gray_BFC2CC));
            topItemBottoms[j].setVisibility(View.INVISIBLE);
            if (index==j){
                topItemTvs[j].setTextColor(instance.getResources().getColor(R.color.white_ffffff));
                topItemBottoms[j].setBackgroundResource(R.color.blue_0097FF);
                topItemBottoms[j].setVisibility(View.VISIBLE);
                houseType1=imgData.get(index).key;
                mImgList=imgData.get(index).data;
                mPosition=0;
                horizontalScrollView.scrollTo(0, 0);
                initData();
            }
        }

    }

    /**
     * Looks up the views and wires the return and list buttons to onClick. It also publishes
     * mTitle and horizontalScrollView through the static fields.
     */
    private void initView() {
        mTitle = findViewById(R.id.titleParent_house_pics_activity);
        mVp = (HousePicDetailsViewPager) findViewById(R.id.viewPager_house_pics_activity);
        mTvPicNum = (TextView) findViewById(R.id.picNum_house_pic_activity);
        mImgReturn = (ImageView) findViewById(R.id.imgReturn_house_pics_activity);
        mImgReturn.setOnClickListener(this);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        findViewById(R.id.imgToList).setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
    }

    /**
     * The lists are cleared because this runs again on every house-type switch. When all four
     * sources are empty it returns before any adapter is created or replaced.
     */
    private void initData() {
        mList.clear();
        mTag.clear();
        mNum.clear();
        newList.clear();
        if (Tool.isEmptyList(mImgList)&&Tool.isEmptyList(mVideoList)&&Tool.isEmptyList(mVideo360List)&&Tool.isEmptyList(mVideoVRList)){
            return;
        }


        // Each non-empty group adds its items to mList, one label and count to mTag and mNum, and
        // one entry to newList, in the order VR, 全景, 视频, pictures.
        if (!Tool.isEmptyList(mVideoVRList)){
            Log.i("====我是vr===",new Gson().toJson(mVideoVRList));
            mList.addAll(mVideoVRList);
            mTag.add(0,"VR");
            mNum.add(0,mVideoVRList.size());
            ImageItemInfo ii = new ImageItemInfo();
            ii.tag="VR";
            ii.data=mVideoVRList;
            newList.add(ii);
        }


        if (!Tool.isEmptyList(mVideo360List)){
            mList.addAll(mVideo360List);
            // The insert index equals the number of non-empty groups already added, which is
            // mTag's current size, so every add appends. For example, with VR empty and 全景
            // present, 全景 goes to index 0.
            if (!Tool.isEmptyList(mVideoVRList)){
                mTag.add(1,"全景");
                mNum.add(1,mVideo360List.size());
            }else{
                mTag.add(0,"全景");
                mNum.add(0,mVideo360List.size());
            }
            ImageItemInfo ii = new ImageItemInfo();
            ii.tag="全景";
            ii.data=mVideo360List;
            newList.add(ii);
        }


        if (!Tool.isEmptyList(mVideoList)){
            mList.addAll(mVideoList);
            // Same rule as for 全景: 2 when VR and 全景 are both present, 0 when neither is, 1 when
            // only one is.
            if (!Tool.isEmptyList(mVideoVRList)&&!Tool.isEmptyList(mVideo360List)){
                mTag.add(2,"视频");
                mNum.add(2,mVideoList.size());
            }else if(Tool.isEmptyList(mVideoVRList)&&Tool.isEmptyList(mVideo360List)){
                mTag.add(0,"视频");
                mNum.add(0,mVideoList.size());
            }else{
                mTag.add(1,"视频");
                mNum.add(1,mVideoList.size());
            }
            ImageItemInfo ii = new ImageItemInfo();
            ii.tag="视频";
            ii.data=mVideoList;
            newList.add(ii);
        }


        if (!Tool.isEmptyList(mImgList)){
            // Picture groups are added to newList as they are, after the wrappers built for the
            // video groups.
            newList.addAll(mImgList);
            for (int j = 0; j < mImgList.size(); j++) {
                mList.addAll(mImgList.get(j).data);
                // The offset is the count of non-empty video lists: 3 when all are present, 0 when
                // none are, 2 when exactly two are, and 1 otherwise. For example, with only 视频
                // present, picture groups j=0 and j=1 land at 1 and 2.
                if (!Tool.isEmptyList(mVideoVRList)&&!Tool.isEmptyList(mVideo360List)&&!Tool.isEmptyList(mVideoList)) {
                    mTag.add(3 + j, mImgList.get(j).tag);
                    mNum.add(3 + j, mImgList.get(j).data.size());
                }else if (Tool.isEmptyList(mVideoVRList)&&Tool.isEmptyList(mVideo360List)&&Tool.isEmptyList(mVideoList)) {
                    mTag.add( j, mImgList.get(j).tag);
                    mNum.add( j, mImgList.get(j).data.size());
                }else if (!Tool.isEmptyList(mVideoVRList)&&!Tool.isEmptyList(mVideo360List)&&Tool.isEmptyList(mVideoList)){
                    mTag.add(2 + j, mImgList.get(j).tag);
                    mNum.add(2 + j, mImgList.get(j).data.size());
                }else if (Tool.isEmptyList(mVideoVRList)&&!Tool.isEmptyList(mVideo360List)&&!Tool.isEmptyList(mVideoList)) {
                    mTag.add(2 + j, mImgList.get(j).tag);
                    mNum.add(2 + j, mImgList.get(j).data.size());
                }else if (!Tool.isEmptyList(mVideoVRList)&&Tool.isEmptyList(mVideo360List)&&!Tool.isEmptyList(mVideoList)) {
                    mTag.add(2 + j, mImgList.get(j).tag);
                    mNum.add(2 + j, mImgList.get(j).data.size());
                } else {
                    mTag.add(1 + j, mImgList.get(j).tag);
                    mNum.add(1 + j, mImgList.get(j).data.size());
                }
            }
        }


        // Without a break, the last matching index wins. After a match imgUrl is overwritten, so
        // later rebuilds after a house-type switch keep mPosition instead of jumping back to the
        // original item.
        for (int i = 0; i < mList.size(); i++) {
            if (imgUrl.equals(mList.get(i).img) || imgUrl.equals(mList.get(i).imgUrl)) {
                mPosition = i;
                imgUrl = "...";
            }
        }

        if (mNum.get(0)==1){
            selectedTab=1;
        }
        // A new adapter is made on every call, over the freshly rebuilt mList.
        pagerAdapter = new NewHousePicturePagerAdapter(this, mList);
        mVp.setAdapter(pagerAdapter);

        if (mPosition >=0) {
            mVp.setCurrentItem(mPosition);
        }
        // who 1 rebuilds the category strip and sets the counter for the starting page.
        toPage(mPosition,1);

        // Every swipe maps the new page to its group through toPage with who 2, which moves the
        // strip highlight.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                toPage(position, 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 根据页码找到所属分组并更新页码显示
    private void toPage(int position, int who) {
        // Walks the cumulative counts until position falls inside a group. For example, with mNum
        // [2,5,3] and position 4: temp reaches 2 (no match), then 7 (match at i=1). The counter
        // shows 4+1-(7-5) = 3 out of 5, i.e. "3/5". A position at or past the total matches no
        // group, and nothing changes.
        if (Tool.isEmptyList(mNum)){
            return;
        }
        int temp = 0;
        for (int i = 0; i < mNum.size(); i++) {
            temp += mNum.get(i);
            if (position < temp) {
                selectedTab = i;
                int allNum = mNum.get(i);
                // temp - mNum[i] is the group's first pager index, so subtracting it and adding
                // one gives a 1-based index within the group.
                int currentPosition = position + 1 - (temp - mNum.get(i));
                mTvPicNum.setText(currentPosition + "/" + allNum);
                // who 1 rebuilds the strip, and initTitle colours it from the selectedTab just
                // set. Otherwise setClick moves the existing highlight.
                if (who==1){
                    initTitle();
                }else{
                    setClick( i, position);
                }

                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReturn_house_pics_activity://返回
                finish();
                break;
            case R.id.imgToList:
                Intent intent = new Intent(this, NewHousePicsListActivity.class);
                intent.putExtra("houseId", houseId);
                intent.putExtra("houseType1", houseType1);
                // Request code 1 is matched in onActivityResult together with result code 9.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Rebuilds the category strip as one "label(count)" tab per group in linearLayout. viewWidth
     * is cleared so it can be refilled in tab order by the posted runnables. Until they run,
     * setClick returns before scrolling.
     */
    private void initTitle() {
        if (Tool.isEmptyList(mTag)) {
            return;
        }
        serviceItemTvs = new TextView[mTag.size()];
        linearLayout.removeAllViews();
        viewWidth.clear();
        for (int i = 0; i < mTag.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
            final View bottom = view.findViewById(R.id.view_bottom);

            bottom.setVisibility(View.GONE);
            nameTv.setVisibility(View.VISIBLE);

            nameTv.setText(mTag.get(i) + "(" + String.valueOf(mNum.get(i)) + ")");
            nameTv.setTag(i);
            nameTv.setTextSize(14);
            nameTv.setBackgroundResource(R.color.black_000000);

            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    // Measured text width plus 32dp is what each tab is assumed to occupy in the
                    // strip's scroll maths.
                    viewWidth.add(nameTv.getMeasuredWidth()+Tool.dip2px(32));

                    int pos = (Integer) nameTv.getTag();
                    if (pos == selectedTab) {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                    } else {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.gray_BFC2CC));
                    }
                }
            });
            serviceItemTvs[i] = nameTv;
            linearLayout.addView(view);
        }
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sums the counts of the groups before index to find the group's first page.
                    // For example, with mNum [2,5,3] and index 2, currentPic is 7, and setClick
                    // opens page 7.
                    final int index = (int) view.getTag();
                    selectedTab = index;
                    jiaM = true;
                    int currentPic = 0;
                    for (int i = 0; i < mNum.size(); i++) {
                        if (i == index) {
                            setClick( index, currentPic);
                            return;
                        } else {
                            currentPic += mNum.get(i);
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from toPage on a swipe, where currentPage is already the current page, and from a tab
     * click, where it is the group's first page. For example, with mNum [2,5,3], index 1 and
     * currentPage 3: groupStart is 2, so the counter shows "2/5".
     */
    private void setClick(int index, int currentPage) {
        // Set while onActivityResult, back from the list screen, moves the pager itself; meanwhile
        // this method only recolours and scrolls the tab row.
        if (!isBack){
            // groupStart is the first pager position of group index, used to turn currentPage into
            // a 1-based index within that group.
            int groupStart = 0;
            for (int i = 0; i < index; i++) {
                groupStart = groupStart + mNum.get(i);
            }
            mVp.setCurrentItem(currentPage);
            mTvPicNum.setText((currentPage - groupStart+1) + "/" + String.valueOf(mNum.get(index)));
        }

            for (int i = 0; i < serviceItemTvs.length; i++) {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.gray_BFC2CC));
                if (index == i) {
                    serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                }
            }
            // Sums the widths of tabs 0..index so that the selected tab's right edge lines up with
            // the screen's right edge. A negative start is clamped by HorizontalScrollView to the
            // left end. subList needs viewWidth to hold at least index + 1 entries. Those entries
            // are only added in the posted runnables of initTitle, after each tab has been
            // measured; until then the row is left where it is.
            if (viewWidth.size() <= index) return;
            int totalWidth = 0;
            List<Integer> integers = viewWidth.subList(0, index + 1);
            for (Integer aInt : integers) {
                totalWidth = totalWidth + aInt;
            }
            // For example, with tab widths [100,150,120], index 2 and a 360px screen, the total is
            // 370, so start is 10 and the strip shifts 10px so that the third tab's right edge
            // meets the screen edge.
            int start = totalWidth - ScreenUtil.screenWidth;
            int scrollX = horizontalScrollView.getScrollX();
            horizontalScrollView.scrollTo(start, 0);

    }

    /**
     * Applies the list screen's choice (result code 9). The house type is switched first, which
     * rebuilds mList, and then the returned position is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 9) {
            isBack = true;
            // position indexes mList, and is -1 when the extra is absent. houseType1 is read from
            // the result before being compared below.
            int position = data.getIntExtra("position", -1);
            houseType1=data.getStringExtra("houseType1");

            // setClickTop rebuilds the pager for the returned house type, starting at position 0.
            // With isBack set, setClick calls made meanwhile do not move the pager.
            for (int i = 0; i < imgData.size(); i++) {
                if (houseType1.equals(imgData.get(i).key)){
                    setClickTop(i);
                }
            }
            // toPage with who 1 sets the counter and rebuilds the strip for the returned position.
            // setCurrentItem can then fire onPageSelected, whose setClick only recolours and
            // scrolls while isBack is still true, before it is reset.
            toPage(position,1);
            mVp.setCurrentItem(position);
            isBack = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            mTitle = null;
            horizontalScrollView = null;
        }
    }
}
