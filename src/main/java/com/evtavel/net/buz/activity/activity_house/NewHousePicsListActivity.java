/*
 * Shows a house's media gallery by fetching its picture, video, panorama and VR lists for a house
 * id and drawing them as grouped rows in a vertical RecyclerView. A top tab row, built from the
 * response's "data" entries, picks the category whose picture groups are shown; the video lists
 * are shared by every category. For the chosen category, initData builds one list row per group,
 * and initTitle builds a horizontal sub-tab row labelled with each group's name and count. Tapping
 * a sub-tab scrolls the list to that group, and list scrolling highlights the sub-tab of the first
 * visible row. Measured tab widths arrive through posted callbacks, so selection and scrolling of
 * the tab strips depend on layout having run.
 */
package com.evtavel.net.buz.activity.activity_house;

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
import com.evtavel.net.buz.adapter.house.PicsListAdapter;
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

public class NewHousePicsListActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous callbacks can use it as the adapter's context and for
     * resource lookups.
     */
    private NewHousePicsListActivity instance;
    private String houseId;
    /**
     * Key of the selected top category: read from the intent, replaced by setClickTop, and matched
     * against each imgData key. If no key matches, no category's pictures load until a top tab is
     * tapped.
     */
    private String houseType1;
    /**
     * Static, so one reference is shared by every instance; onDestroy clears it only while it
     * still points at this activity's own view.
     */
    public static HorizontalScrollView horizontalScrollView;
    /**
     * Created once so repeated initTitle calls do not stack several listeners on the RecyclerView.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private LinearLayout linearLayout;
    private RecyclerView rcView;
    /**
     * Sub-tab views; index i matches mTag, mNum, viewWidth and row i of the adapter list.
     */
    private TextView[] serviceItemTvs;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter rows, one ImageItemInfo per group in the order VR, panorama, video, then picture
     * groups.
     */
    private ArrayList<ImageItemInfo> newList = new ArrayList<>();
    /**
     * Group labels, parallel to mNum and newList.
     */
    private ArrayList<String> mTag = new ArrayList<>();
    private ArrayList<Integer> mNum = new ArrayList<>();
    private PicsListAdapter adapter;
    /**
     * Width of each sub-tab plus 32dp, appended from posted callbacks once each tab is measured.
     */
    private List<Integer> viewWidth = new ArrayList<>();
    private LinearLayout llBottom;
    private TextView[] topItemTvs;
    private View[] topItemBottoms;
    /**
     * Top categories, each with a key, a display value and its own picture groups.
     */
    private List<NewHouseImgListEntity.DataBeanXX> imgData = new ArrayList<>();
    private ArrayList<ImageItemInfo> mImgList = new ArrayList<>();
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideoList = new ArrayList<ImageItemInfo.ImageItemInfoXin>();
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideo360List = new ArrayList<ImageItemInfo.ImageItemInfoXin>();
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mVideoVRList = new ArrayList<ImageItemInfo.ImageItemInfoXin>();
    /**
     * Every media item of all groups flattened in display order.
     */
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mList = new ArrayList<ImageItemInfo.ImageItemInfoXin>();
    private List<Integer> topViewWidth = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_pics_list);
        instance = this;
        Intent intent = getIntent();
        houseId = intent.getStringExtra("houseId");
        houseType1 = intent.getStringExtra("houseType1");

        // initView must run first because the request callback uses the adapter and the layouts it
        // finds.
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        // The comparison keeps a newer instance's scroll view from being cleared when an older
        // instance is destroyed.
        if (horizontalScrollView != null && horizontalScrollView == findViewById(R.id.sv)) {
            horizontalScrollView = null;
        }
        super.onDestroy();
    }

    private void initView() {
        llBottom = findViewById(R.id.llBottom);
        horizontalScrollView = findViewById(R.id.sv);
        linearLayout = findViewById(R.id.ll);
        rcView = findViewById(R.id.rcView);
        layoutManager = new LinearLayoutManager(this);
        rcView.setLayoutManager(layoutManager);
        adapter = new PicsListAdapter(instance);
        rcView.setAdapter(adapter);
        // Passes the starting category key to the adapter; setClickTop passes it again on every
        // change.
        adapter.getHouseType(houseType1);
    }

    private void getData() {
        // Each response key is optional, and a missing key leaves that list as it was. With no
        // categories, initData runs at once and shows only the video, panorama and VR groups.
        HouseClient.getHouseImgList(houseId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) throws JSONException {
                if (obj.has("data")) {
                    String data = obj.getString("data");
                    imgData = JSON.parseArray(data, NewHouseImgListEntity.DataBeanXX.class);
                }
                if (obj.has("video")) {
                    String video = obj.getString("video");
                    mVideoList = (ArrayList<ImageItemInfo.ImageItemInfoXin>) JSON.parseArray(video, ImageItemInfo.ImageItemInfoXin.class);
                }
                if (obj.has("video360")) {
                    String video360 = obj.getString("video360");
                    mVideo360List = (ArrayList<ImageItemInfo.ImageItemInfoXin>) JSON.parseArray(video360, ImageItemInfo.ImageItemInfoXin.class);
                }
                if (obj.has("vr")) {
                    String video_vr = obj.getString("vr");
                    mVideoVRList = (ArrayList<ImageItemInfo.ImageItemInfoXin>) JSON.parseArray(video_vr, ImageItemInfo.ImageItemInfoXin.class);
                }
                // With categories, loading waits for setTopTitle's posted callback of the tab
                // whose key matches houseType1.
                if (!Tool.isEmptyList(imgData)) {
                    setTopTitle();
                } else {
                    initData();
                }

            }

            @Override
            public void onStateError(int reqType, String errorMsg) {

            }

            @Override
            public void onNetError(int reqType) {

            }
        });
    }

    private void setTopTitle() {
        // One top tab per category; the arrays are sized to imgData so index i matches imgData
        // entry i.
        topItemTvs = new TextView[imgData.size()];
        topItemBottoms = new View[imgData.size()];
        llBottom.removeAllViews();
        //获取每个item长度
        for (int i = 0; i < imgData.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
            final TextView tv_name = inflate.findViewById(R.id.tv_name);
            final View view_bottom = inflate.findViewById(R.id.view_bottom);
            tv_name.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
            tv_name.setText(imgData.get(i).value);
            tv_name.setTag(i);
            tv_name.setTextSize(16);
            tv_name.setBackgroundResource(R.color.white_ffffff);

            // Runs after the tab is laid out, so its measured width is known; the matching tab is
            // highlighted and its data loaded here rather than synchronously.
            tv_name.post(new Runnable() {
                @Override
                public void run() {
                    topViewWidth.add(tv_name.getMeasuredWidth());
                    int position = (Integer) tv_name.getTag();
                    // If houseType1 is "2" and the keys are "1", "2" and "3", only the second tab
                    // turns blue and its picture groups become mImgList.
                    if (houseType1.equals(imgData.get(position).key)) {
                        tv_name.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                        view_bottom.setBackgroundResource(R.color.blue_0097FF);
                        view_bottom.setVisibility(View.VISIBLE);
                        mImgList = imgData.get(position).data;
                        initData();
                    } else {
                        tv_name.setTextColor(instance.getResources().getColor(R.color.black_303133));
                        view_bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });
            topItemTvs[i] = tv_name;
            topItemBottoms[i] = view_bottom;
            llBottom.addView(inflate);
        }
        // Listeners are attached in a second pass once every tab exists, and each tab's tag gives
        // setClickTop its index.
        for (int i = 0; i < topItemTvs.length; i++) {
            topItemTvs[i].setTag(i);
            topItemBottoms[i].setTag(i);
            topItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    setClickTop(position);
                }
            });
        }

    }

    /**
     * Resets every top tab to the unselected style, then styles the tapped one and reloads the
     * list with that category's picture groups; the video lists stay the same.
     */
    private void setClickTop(int position) {
        for (int i = 0; i < topItemTvs.length; i++) {
            topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
            topItemBottoms[i].setVisibility(View.INVISIBLE);
            if (position == i) {
                topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                topItemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                topItemBottoms[i].setVisibility(View.VISIBLE);
                houseType1 = imgData.get(position).key;
                adapter.getHouseType(houseType1);
                mImgList = imgData.get(position).data;
                // The sub-tab row is rebuilt from index 0, so the strip returns to its start.
                horizontalScrollView.scrollTo(0, 0);
                initData();
            }
        }
    }

    /**
     * Rebuilds all four group lists from scratch. The explicit insert indexes in mTag and mNum
     * always equal the list's current size, since groups are added in fixed order after clearing,
     * so each insert is in effect an append. For example, with VR and video present but no
     * panorama, mTag is ["VR", "视频"] and the first picture group goes at index 2.
     */
    private void initData() {
        mList.clear();
        mTag.clear();//清空之前的tag
        mNum.clear();//清空之前的num
        newList.clear();//清空之前的list

        // When all four sources are empty, the method ends with its lists cleared while the
        // adapter and sub-tab row keep their previous contents.
        if (!Tool.isEmptyList(mImgList) || !Tool.isEmptyList(mVideoList) || !Tool.isEmptyList(mVideo360List) || !Tool.isEmptyList(mVideoVRList)) {
            //VR
            if (!Tool.isEmptyList(mVideoVRList)) {
                mList.addAll(mVideoVRList);
                // Index 0 because VR is always the first group when present.
                mTag.add(0, "VR");
                mNum.add(0, mVideoVRList.size());
                ImageItemInfo imageItemInfo = new ImageItemInfo();
                imageItemInfo.tag = "VR";
                imageItemInfo.data = mVideoVRList;
                newList.add(imageItemInfo);
            }
            //全景
            if (!Tool.isEmptyList(mVideo360List)) {
                mList.addAll(mVideo360List);
                if (!Tool.isEmptyList(mVideoVRList)) {
                    mTag.add(1, "全景");
                    mNum.add(1, mVideo360List.size());
                } else {
                    mTag.add(0, "全景");
                    mNum.add(0, mVideo360List.size());
                }
                ImageItemInfo imageItemInfo = new ImageItemInfo();
                imageItemInfo.tag = "全景";
                imageItemInfo.data = mVideo360List;
                newList.add(imageItemInfo);

            }

            //视频
            if (!Tool.isEmptyList(mVideoList)) {
                mList.addAll(mVideoList);
                // Video goes after however many of VR and panorama are present: index 2, 0 or 1.
                if (!Tool.isEmptyList(mVideoVRList) && !Tool.isEmptyList(mVideo360List)) {
                    mTag.add(2, "视频");
                    mNum.add(2, mVideoList.size());
                } else {
                    if (Tool.isEmptyList(mVideoVRList) && Tool.isEmptyList(mVideo360List)) {
                        mTag.add(0, "视频");
                        mNum.add(0, mVideoList.size());
                    } else {
                        mTag.add(1, "视频");
                        mNum.add(1, mVideoList.size());
                    }
                }
                ImageItemInfo imageItemInfo = new ImageItemInfo();
                imageItemInfo.tag = "视频";
                imageItemInfo.data = mVideoList;
                newList.add(imageItemInfo);
            }

            // 图片
            if (!Tool.isEmptyList(mImgList)) {
                // Picture groups are already ImageItemInfo rows, so they are added as-is and row
                // positions stay aligned with mTag.
                newList.addAll(mImgList);
                for (int i = 0; i < mImgList.size(); i++) {
                    mList.addAll(mImgList.get(i).data);
                    // The offset is the number of non-empty video-type groups before the pictures:
                    // three, zero, two in any of three pairings, or else one.
                    if (!Tool.isEmptyList(mVideoVRList) && !Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList)) {
                        mTag.add(i + 3, mImgList.get(i).tag);
                        mNum.add(i + 3, mImgList.get(i).data.size());
                    } else {
                        if (Tool.isEmptyList(mVideoVRList) && Tool.isEmptyList(mVideo360List) && Tool.isEmptyList(mVideoList)) {
                            mTag.add(i, mImgList.get(i).tag);
                            mNum.add(i, mImgList.get(i).data.size());
                        } else {
                            if (!Tool.isEmptyList(mVideoVRList) && !Tool.isEmptyList(mVideo360List) && Tool.isEmptyList(mVideoList)) {
                                mTag.add(i + 2, mImgList.get(i).tag);
                                mNum.add(i + 2, mImgList.get(i).data.size());
                            } else {
                                if (Tool.isEmptyList(mVideoVRList) && !Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList)) {
                                    mTag.add(i + 2, mImgList.get(i).tag);
                                    mNum.add(i + 2, mImgList.get(i).data.size());
                                } else {
                                    if (!Tool.isEmptyList(mVideoVRList) && Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList)) {
                                        mTag.add(i + 2, mImgList.get(i).tag);
                                        mNum.add(i + 2, mImgList.get(i).data.size());
                                    } else {
                                        mTag.add(i + 1, mImgList.get(i).tag);
                                        mNum.add(i + 1, mImgList.get(i).data.size());
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // 处理顶部集合
            initTitle();

            // 设置数据
            adapter.setDatas(newList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one sub-tab per group labelled as tag plus count, for example "VR(3)", and wires
     * clicks and list scrolling to keep tab and list in step.
     */
    private void initTitle() {
        if (!Tool.isEmptyList(mTag)) {
            serviceItemTvs = new TextView[mTag.size()];
            // viewWidth is cleared with the views so widths belong only to the new tabs.
            linearLayout.removeAllViews();//防止重复添加
            viewWidth.clear();
            //button数量
            for (int i = 0; i < mTag.size(); i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
                final TextView tv_name =  inflate.findViewById(R.id.tv_name);
                View view_bottom =  inflate.findViewById(R.id.view_bottom);
                view_bottom.setVisibility(View.GONE);
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(mTag.get(i) + "(" + mNum.get(i) + ")");
                tv_name.setTag(i);
                tv_name.setTextSize(14);
                tv_name.setBackgroundResource(R.color.white2_ffffff);

                tv_name.post(new Runnable() {
                    @Override
                    public void run() {
                        // The 32dp added to the measured width is counted in the scroll offset
                        // that setClick computes.
                        viewWidth.add(tv_name.getMeasuredWidth() + Tool.dip2px(32));
                        int position = (Integer) tv_name.getTag();
                        // The first group starts out selected, matching a list shown from the top.
                        if (position == 0) {
                            tv_name.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                        } else {
                            tv_name.setTextColor(instance.getResources().getColor(R.color.gray_909399));

                        }
                    }
                });
                serviceItemTvs[i] = tv_name;
                linearLayout.addView(inflate);

            }
            for (int i = 0; i < serviceItemTvs.length; i++) {
                serviceItemTvs[i].setTag(i);
                serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Highlights the tab, then scrolls the list to the row with the same
                        // index, which is the group's own row.
                        int position = (Integer) view.getTag();
                        setClick(position);
                        smoothMoveToPosition(rcView, position);

                    }
                });
            }


            //rc滚动 顶部tab跟着滚动
            if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Fires on each scroll state change, including when a scroll settles, so the
                    // tab of the topmost visible row is selected after taps and manual scrolls
                    // alike.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //获取显示第一项的值
                    int anotherFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //选中对应的标签
                    setClick(anotherFirstCompletelyVisibleItemPosition);
                }
            };
            rcView.addOnScrollListener(scrollListener);
            }
        } else {
            return;
        }

    }

    // 处理标签选中及滚动
    private void setClick(int position) {
        // Only the tab at position is blue; the rest are grey.
        for (int j = 0; j < serviceItemTvs.length; j++) {
            if (position == j) {
                serviceItemTvs[j].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
            } else {
                serviceItemTvs[j].setTextColor(instance.getResources().getColor(R.color.gray_909399));
            }
        }
        //处理标签移动
        int px = 0;
        // Sums the widths of tabs 0 through position; viewWidth must already hold position + 1
        // entries, otherwise subList throws IndexOutOfBoundsException.
        List<Integer> subList = viewWidth.subList(0, position + 1);
        for (int width : subList) {
            px = px + width;
        }
        // With widths 200, 250 and 300 on a 1080px screen, position 2 gives 750 - 1080 = -330,
        // which HorizontalScrollView clamps to 0. Once the sum passes the screen width, the strip
        // scrolls so the selected tab's right edge meets the right edge of a screen-wide view.
        int scrollW = px - ScreenUtil.screenWidth;
        horizontalScrollView.scrollTo(scrollW, 0);
    }

    /**
     * Chooses how to scroll so the target row ends up in view, at the top when it is already
     * visible. The scroll it starts fires the scroll listener, which then re-selects the tab of
     * the first visible row.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // A row above the visible range is brought in by smoothScrollToPosition; one below it
        // takes the same call in the last branch.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在可见范围之内
            int movePosition = position - firstItem;
            // With rows 2 to 5 visible and target 4, movePosition is 2, and scrolling by that
            // child's top (say 600px) brings row 4 to the top.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

}
