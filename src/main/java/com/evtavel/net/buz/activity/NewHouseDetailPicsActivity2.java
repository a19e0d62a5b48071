/*
 * Shows a house's pictures and videos in one swipeable pager, grouped into VR, panorama, video and
 * picture categories, with a tab row of groups and an "n/total" counter. onCreate reads the lists
 * from the intent, where the pictures may also come as a JSON string of image URLs. initData
 * flattens them into mList with the parallel label and count lists mTag and mNum. toPage maps a
 * pager position to its group, and initTitle and setClick keep the tabs, counter and pager in
 * step. An optional top row built from imgData changes houseType1, and the picture-list page
 * reports a chosen position back through onActivityResult.
 */
package com.evtavel.net.buz.activity;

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

import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.zx.NewHousePicsListActivity2;
import com.evtavel.net.buz.adapter.NewHousePicturePagerAdapter2;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.entity.house.ImageItemInfo.ImageItemInfoXin;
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

//新房详情图片、视频浏览页
public class NewHouseDetailPicsActivity2 extends BaseActivity implements View.OnClickListener
{

    /**
     * Static reference to the running page, set in onCreate and cleared in onDestroy. The posted
     * runnables read resources from the activity itself.
     */
    public static NewHouseDetailPicsActivity2 instance;
    private HousePicDetailsViewPager mVp;
    private NewHousePicturePagerAdapter2 ppa;
    private TextView mTvPicNum;
    private ImageView mImgReturn;
    public static View mTitle;
    /**
     * Picture groups, each with a tag label and a data list of items; each group becomes one tab
     * after the video groups.
     */
    private ArrayList<ImageItemInfo> mImgList = new ArrayList<ImageItemInfo>();
    private ArrayList<ImageItemInfoXin> mVideoList = new ArrayList<ImageItemInfoXin>();
    private ArrayList<ImageItemInfoXin> mVideo360List = new ArrayList<ImageItemInfoXin>();
    private ArrayList<ImageItemInfoXin> mVideoVRList = new ArrayList<ImageItemInfoXin>();
    /**
     * Flat list the pager adapter shows: VR items, then panorama, then video, then each picture
     * group's items in order.
     */
    private ArrayList<ImageItemInfoXin> mList = new ArrayList<ImageItemInfoXin>();
    /**
     * Group labels, kept index-aligned with mNum, so mTag.get(i) and mNum.get(i) describe the same
     * contiguous run of mList.
     */
    private ArrayList<String> mTag = new ArrayList<String>();
    private ArrayList<Integer> mNum = new ArrayList<Integer>();
    /**
     * Pager index to open; set from an imgUrl match in initData and reset to 0 when a top tab is
     * chosen.
     */
    private int mPosition = 0;
    private TextView serviceItemTvs[];
    public static HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout, llBottom;
    /**
     * Index into mTag of the group holding the current page; initTitle's runnables colour that tab
     * blue.
     */
    private int   currentGroupIndex = 0;
    /**
     * Measured tab widths plus 32dp each, filled asynchronously by initTitle's posted runnables
     * and summed by setClick to scroll the row.
     */
    private List<Integer> viewWidth = new ArrayList<>();
    private ImageView imgToList;
    private FrameLayout mVpParent;
    boolean jiaM       = true;
    /**
     * While true, setClick only recolours and scrolls, leaving the pager item and counter
     * unchanged.
     */
    private boolean isBack = false; //从图片列表页返回时
    private String  houseId;
    private String  houseType1;
    private List<String> mImgList1;
    private ArrayList<ImageItemInfo> newList = new ArrayList<>();
    /**
     * Measured widths of the top-row tabs, collected by setTopTitle's posted runnables.
     */
    private List<Integer> topViewWidth = new ArrayList<>();
    private TextView topItemTvs[];
    private View[] topItemBottoms;
    /**
     * Top-row categories with key and value; filled by getData, and a non-empty list makes
     * setTopTitle build the top row.
     */
    private List<NewHouseImgListEntity.DataBeanXX> imgData = new ArrayList<>();
    /**
     * Image to open first; compared against each item's img and imgUrl in initData.
     */
    private String imgUrl;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newhouse_detail_pics);
        instance = this;
        Intent intent = getIntent();
        Object pictures = intent.getSerializableExtra("pictures");
        // The "pictures" extra is either a serialized group list or a JSON string; in the string
        // case the list starts empty and is filled below.
        mImgList = pictures instanceof String ? new ArrayList<ImageItemInfo>() : (ArrayList<ImageItemInfo>) pictures;
        mVideoList = (ArrayList<ImageItemInfoXin>) intent.getSerializableExtra("videos");
        mVideo360List = (ArrayList<ImageItemInfoXin>) intent.getSerializableExtra("videos360");
        mVideoVRList = (ArrayList<ImageItemInfoXin>) intent.getSerializableExtra("videosVR");
        // Non-null only when "pictures" was put as a String, so this branch and the cast above
        // never both read a group list.
        String imgListStr = intent.getStringExtra("pictures");
        if (imgListStr != null)
        {
            // Parses the string as a JSON array of image URLs; every URL becomes one item of a
            // single new group.
            mImgList1 = new Gson().fromJson(imgListStr, new TypeToken<List<String>>()
            {
            }.getType());
            ArrayList<ImageItemInfoXin> imgItemInfoXin = new ArrayList<>();
            ImageItemInfo imageItemInfo = new ImageItemInfo();
            imageItemInfo.tag = "图片";
            for (int i = 0; i < mImgList1.size(); i++)
            {
                ImageItemInfoXin itemInfoXin = new ImageItemInfoXin();
                itemInfoXin.img = mImgList1.get(i);
                itemInfoXin.desc = "我是描述描述";
                imgItemInfoXin.add(itemInfoXin);
            }
            imageItemInfo.data = imgItemInfoXin;
            mImgList.add(imageItemInfo);
        }
        houseId = intent.getStringExtra("houseId");
        houseType1 = intent.getStringExtra("houseType1");
        imgUrl = intent.getStringExtra("imgUrl");

        // Views must be bound before setTopTitle or initData, which write into llBottom, the pager
        // and the counter.
        initView();

        if (!Tool.isEmptyList(imgData))
        {
            setTopTitle();
        }
        else
        {
            initData();
        }

    }


    /**
     * Loads the category list and the three video lists for houseId and replaces the current ones;
     * network and state errors leave the page as it was.
     */
    private void getData()
    {
        HouseClient.getHouseImgList(houseId, new Client.RequestCallback<JSONObject>()
        {
            @Override public void onNetError(int msgErrorCode)
            {

            }

            @Override public void onSuccess(JSONObject jo) throws JSONException
            {
                if (jo.has("data"))
                {
                    imgData = JSON.parseArray(jo.getString("data"), NewHouseImgListEntity.DataBeanXX.class);
                    Log.i("===我是头部IMG===", new Gson().toJson(imgData));
                }
                if (jo.has("video"))
                    mVideoList = (ArrayList) JSON.parseArray(jo.getString("video"), ImageItemInfoXin.class);
                if (jo.has("video360"))
                    mVideo360List = (ArrayList) JSON.parseArray(jo.getString("video360"), ImageItemInfoXin.class);
                if (jo.has("vr"))
                    mVideoVRList = (ArrayList) JSON.parseArray(jo.getString("vr"), ImageItemInfoXin.class);

                // Same choice as in onCreate: with categories the top row is built first, and its
                // runnable for the matching key runs initData.
                if (!Tool.isEmptyList(imgData))
                {
                    setTopTitle();
                }
                else
                {
                    initData();
                }
            }

            @Override public void onStateError(int code, String errMsg)
            {

            }

        });
    }


    /*
     * 改变头部颜色
     * */
    private void setTopTitle()
    {
        // Builds one top tab per imgData entry, labelled with its value; the arrays keep the text
        // views and underline views by index for setClickTop.
        topItemTvs = new TextView[imgData.size()];
        topItemBottoms = new View[imgData.size()];
        llBottom.removeAllViews();
        for (int i = 0; i < imgData.size(); i++)
        {
            View inflate = LayoutInflater.from(NewHouseDetailPicsActivity2.this).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = inflate.findViewById(R.id.tv_name);
            final View bottom = inflate.findViewById(R.id.view_bottom);
            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameTv.setText(imgData.get(i).value);
            nameTv.setTag(i);

            nameTv.setTextSize(16);
            nameTv.setBackgroundResource(R.color.black_000000);
            // Posted so the width is read after layout; the tab whose key equals houseType1 is
            // highlighted and triggers initData, so houseType1 must be non-null whenever imgData
            // has entries.
            nameTv.post(new Runnable()
            {
                @Override public void run()
                {
                    topViewWidth.add(nameTv.getMeasuredWidth());
                    int tag = (int) nameTv.getTag();
                    if (houseType1.equals(imgData.get(tag).key))
                    {
                        nameTv.setTextColor(getResources().getColor(R.color.white_ffffff));
                        bottom.setBackgroundResource(R.color.blue_0097FF);
                        bottom.setVisibility(View.VISIBLE);
                        initData();
                    }
                    else
                    {
                        nameTv.setTextColor(getResources().getColor(R.color.gray_BFC2CC));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });
            topItemTvs[i] = nameTv;
            topItemBottoms[i] = bottom;
            llBottom.addView(inflate);
        }
        // Tags are reset to the loop index so each click listener passes its own position to
        // setClickTop.
        for (int i = 0; i < topItemTvs.length; i++)
        {
            topItemTvs[i].setTag(i);
            topItemBottoms[i].setTag(i);
            topItemTvs[i].setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    int index = (int) view.getTag();
                    setClickTop(index);
                }
            });
        }
    }

    //点击顶部改变效果
    private void setClickTop(int index)
    {
        // Greys every top tab, then highlights the chosen one, switches houseType1 to its key and
        // rebuilds the pager from the first item with the group row scrolled to its start.
        for (int i = 0; i < topItemTvs.length; i++)
        {
            topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.gray_BFC2CC));
            topItemBottoms[i].setVisibility(View.INVISIBLE);
            if (index == i)
            {
                topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.white_ffffff));
                topItemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                topItemBottoms[i].setVisibility(View.VISIBLE);
                houseType1 = imgData.get(index).key;
                mPosition = 0;
                horizontalScrollView.scrollTo(0, 0);
                initData();

            }
        }

    }

    private void initView()
    {
        mTitle = findViewById(R.id.titleParent_house_pics_activity);

        mVp = (HousePicDetailsViewPager) findViewById(R.id.viewPager_house_pics_activity);
        mTvPicNum = (TextView) findViewById(R.id.picNum_house_pic_activity);
        mImgReturn = (ImageView) findViewById(R.id.imgReturn_house_pics_activity);
        mImgReturn.setOnClickListener(this);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        imgToList = (ImageView) findViewById(R.id.imgToList);
        imgToList.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);

    }

    private void initData()
    {
        // All derived lists are cleared first, so repeated calls from tab switches rebuild from
        // scratch instead of appending.
        mList.clear();
        mTag.clear();
        mNum.clear();
        newList.clear();
        // With nothing to show, the adapter, counter and tab row are left exactly as they were.
        if (Tool.isEmptyList(mImgList) && Tool.isEmptyList(mVideoList) && Tool.isEmptyList(mVideo360List) && Tool.isEmptyList(mVideoVRList))
        {
            return;
        }

        if (!Tool.isEmptyList(mVideoVRList))
        {
            mList.addAll(mVideoVRList);
            // Each insert index equals the number of groups already added, so these inserts behave
            // as appends; e.g. VR empty, panorama 2, video 1 and one picture group of 4 give mTag
            // [panorama, video, tag] and mNum [2, 1, 4].
            mTag.add(0, "VR");
            mNum.add(0, mVideoVRList.size());

            ImageItemInfo imageItemInfo = new ImageItemInfo();
            imageItemInfo.tag = "VR";
            imageItemInfo.data = mVideoVRList;
            newList.add(imageItemInfo);
        }
        if (!Tool.isEmptyList(mVideo360List))
        {
            mList.addAll(mVideo360List);
            if (!Tool.isEmptyList(mVideoVRList))
            {
                mTag.add(1, "全景");
                mNum.add(1, mVideo360List.size());
            }
            else
            {
                mTag.add(0, "全景");
                mNum.add(0, mVideo360List.size());
            }

            ImageItemInfo imageItemInfo = new ImageItemInfo();
            imageItemInfo.tag = "全景";
            imageItemInfo.data = mVideo360List;
            newList.add(imageItemInfo);
        }
        if (!Tool.isEmptyList(mVideoList))
        {
            mList.addAll(mVideoList);

            if (!Tool.isEmptyList(mVideoVRList) && !Tool.isEmptyList(mVideo360List))
            {
                mTag.add(2, "视频");
                mNum.add(2, mVideoList.size());
            }
            else
            {
                if (Tool.isEmptyList(mVideoVRList) && Tool.isEmptyList(mVideo360List))
                {
                    mTag.add(0, "视频");
                    mNum.add(0, mVideoList.size());
                }
                else
                {
                    mTag.add(1, "视频");
                    mNum.add(1, mVideoList.size());
                }
            }

            ImageItemInfo imageItemInfo = new ImageItemInfo();
            imageItemInfo.tag = "视频";
            imageItemInfo.data = mVideoList;
            newList.add(imageItemInfo);
        }
        if (!Tool.isEmptyList(mImgList))
        {
            // Picture groups are added to newList as they are, after any VR, panorama and video
            // groups built above.
            newList.addAll(mImgList);
            for (int i = 0; i < mImgList.size(); i++)
            {
                Log.i("==我是总LIST==", new Gson().toJson(mImgList.get(i).data));
                mList.addAll(mImgList.get(i).data);
                // The base index is the count of non-empty video-type lists (0 to 3), so picture
                // group i lands right after them.
                if (!Tool.isEmptyList(mVideoVRList) && !Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList))
                {
                    mTag.add(3 + i, mImgList.get(i).tag);
                    mNum.add(3 + i, mImgList.get(i).data.size());
                }
                else if (Tool.isEmptyList(mVideoVRList) && Tool.isEmptyList(mVideo360List) && Tool.isEmptyList(mVideoList))
                {
                    mTag.add(i, mImgList.get(i).tag);
                    mNum.add(i, mImgList.get(i).data.size());
                }
                else if (!Tool.isEmptyList(mVideoVRList) && !Tool.isEmptyList(mVideo360List) && Tool.isEmptyList(mVideoList))
                {
                    mTag.add(2 + i, mImgList.get(i).tag);
                    mNum.add(2 + i, mImgList.get(i).data.size());
                }
                else if (Tool.isEmptyList(mVideoVRList) && !Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList))
                {
                    mTag.add(2 + i, mImgList.get(i).tag);
                    mNum.add(2 + i, mImgList.get(i).data.size());
                }
                else if (!Tool.isEmptyList(mVideoVRList) && Tool.isEmptyList(mVideo360List) && !Tool.isEmptyList(mVideoList))
                {
                    mTag.add(2 + i, mImgList.get(i).tag);
                    mNum.add(2 + i, mImgList.get(i).data.size());
                }
                else
                {
                    mTag.add(1 + i, mImgList.get(i).tag);
                    mNum.add(1 + i, mImgList.get(i).data.size());
                }
            }
        }

        // Finds the page showing imgUrl; the value is overwritten on a match, so later items and
        // later rebuilds do not move mPosition again.
        for (int i = 0; i < mList.size(); i++)
        {
            if (imgUrl != null)
            {
                if (imgUrl.equals(mList.get(i).img) || imgUrl.equals(mList.get(i).imgUrl))
                {
                    mPosition = i;
                    imgUrl = "...";
                }
            }


        }

        if (mNum.get(0) == 1)
        {
            currentGroupIndex = 1;
        }

        // A new adapter over the rebuilt mList each time, so the pager's page count follows the
        // current groups.
        ppa = new NewHousePicturePagerAdapter2(instance, mList);

        mVp.setAdapter(ppa);


        if (mPosition >= 0)
        {
            mVp.setCurrentItem(mPosition);
        }
        // Flag 1 makes toPage set the counter and rebuild the group tabs rather than go through
        // setClick.
        toPage(mPosition, 1);
        // Swipes go through toPage with flag 2, which moves the tab highlight and scroll to the
        // page's group.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {

                toPage(position, 2);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // The list-page button shows only with more than one picture group; onClick checks the
        // same condition.
        if (mImgList.size() > 1)
        {
            imgToList.setVisibility(View.VISIBLE);
        }
        else
        {
            imgToList.setVisibility(View.GONE);
        }


        Log.i("====我是相册图===", mImgList.size() + "");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops any video player still running before the page goes away.
        JzvdStd.releaseAllVideos();
        // Static fields are cleared only if no newer instance has already replaced them.
        if (instance == this)
        {
            instance = null;
            mTitle = null;
            horizontalScrollView = null;
        }
    }

    /**
     * Walks the running total of mNum to find the group holding position; e.g. mNum [2, 1, 4] and
     * position 4 give group 2 and "2/4". A position at or past the total changes nothing.
     */
    private void toPage(int position, int flag)
    {

        if (!Tool.isEmptyList(mNum))
        {
            int sum = 0;
            for (int i = 0; i < mNum.size(); i++)
            {
                sum = sum + mNum.get(i);
                if (position < sum)
                {
                    currentGroupIndex = i;
                    int total = mNum.get(i);
                    // Position minus the group's start index, plus one, gives the 1-based place
                    // inside the group.
                    int j = position + 1 - (sum - mNum.get(i));
                    mTvPicNum.setText(j + "/" + total);

                    if (flag == 1)
                    {
                        initTitle();
                    }
                    else
                    {
                        setClick(i, position);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgReturn_house_pics_activity:

                finish();

                break;
            case R.id.imgToList:

                // Passes the current lists and houseType1 to the list page with request code 1,
                // matched in onActivityResult.
                if (mImgList.size() > 1)
                {
                    Intent intent = new Intent(this, NewHousePicsListActivity2.class);
                    intent.putExtra("houseId", houseId);
                    intent.putExtra("houseType1", houseType1);
                    intent.putExtra("videos", mVideoList);
                    intent.putExtra("pictures", mImgList);
                    intent.putExtra("videosVR", mVideoVRList);
                    intent.putExtra("videos360", mVideo360List);
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the group tab row from mTag and mNum, one tab per group labelled "label(count)";
     * does nothing when there are no groups.
     */
    private void initTitle()
    {
        if (Tool.isEmptyList(mTag))
        {
            return;
        }
        serviceItemTvs = new TextView[mTag.size()];
        linearLayout.removeAllViews();
        viewWidth.clear();
        for (int i = 0; i < mTag.size(); i++)
        {
            View inflate = LayoutInflater.from(NewHouseDetailPicsActivity2.this).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = inflate.findViewById(R.id.tv_name);
            View bottom = inflate.findViewById(R.id.view_bottom);
            bottom.setVisibility(View.GONE);
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(mTag.get(i) + "(" + String.valueOf(mNum.get(i)) + ")");
            nameTv.setTag(i);

            nameTv.setTextSize(14);
            nameTv.setBackgroundResource(R.color.black_000000);
            // Widths are only known after layout, so each tab adds its width and initial colour
            // from a posted runnable; until they run, setClick's scroll is skipped.
            nameTv.post(new Runnable()
            {
                @Override public void run()
                {
                    viewWidth.add(nameTv.getMeasuredWidth() + Tool.dip2px(32));
                    int tag = (int) nameTv.getTag();
                    if (tag == currentGroupIndex)
                    {
                        nameTv.setTextColor(getResources().getColor(R.color.blue_0097FF));
                    }
                    else
                    {
                        nameTv.setTextColor(getResources().getColor(R.color.gray_BFC2CC));
                    }

                }
            });
            serviceItemTvs[i] = nameTv;
            linearLayout.addView(inflate);
        }
        for (int i = 0; i < serviceItemTvs.length; i++)
        {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    // Stops video playback before jumping to another group.
                    ppa.videoView.releaseAllVideos();
                    int index = (int) view.getTag();
                    currentGroupIndex = index;
                    jiaM = true;
                    int position = 0;
                    // Adds up the counts of the groups before the tapped one to get its first
                    // pager index; e.g. mNum [2, 1, 4] and tab 2 give position 3.
                    for (int i = 0; i < mNum.size(); i++)
                    {
                        if (i == index)
                        {
                            setClick(index, position);
                            return;
                        }
                        else
                        {
                            position = position + mNum.get(i);
                        }

                    }

                }
            });
        }
    }
    /*
     * 点击的时候改变效果
     * */
    private void setClick(int groupIndex, int position)
    {
        // Moves the pager to position and sets the counter from the group's start offset,
        // recolours the tabs, then scrolls the tab row to show the group.
        if (!isBack)
        {
            // 当前分组之前的条目总数
            int offset = 0;
            for (int i = 0; i < groupIndex; i++)
            {
                offset += mNum.get(i);
            }
            mVp.setCurrentItem(position);

            // e.g. mNum [2, 1, 4], group 2 and position 3: offset is 3, so the counter reads
            // "1/4".
            int current = position - offset + 1;
            mTvPicNum.setText(current + "/" + String.valueOf(mNum.get(groupIndex)));
        }

        for (int i = 0; i < serviceItemTvs.length; i++)
        {
            serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.gray_BFC2CC));

            if (groupIndex == i)
            {
                serviceItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
            }
        }
        // Sums the measured widths of tabs 0..groupIndex, so viewWidth needs at least groupIndex +
        // 1 entries. These are filled by the runnables posted in initTitle; until then the row is
        // left where it is.
        if (viewWidth.size() <= groupIndex) return;
        int length = 0;
        List<Integer> viewLength = viewWidth.subList(0, groupIndex + 1);

        for (Integer s : viewLength)
        {
            length = length + s;
        }

        // Aligns the right edge of the selected tab with the right screen edge; e.g. widths [120,
        // 100, 150] and a 1080 screen give -710, which HorizontalScrollView clamps to 0, so the
        // row stays at its start.
        int scrollTarget = length - ScreenUtil.screenWidth;

        int scrollX = horizontalScrollView.getScrollX();
        horizontalScrollView.scrollTo(scrollTarget, 0);

    }

    /**
     * Result code 9 from the list page carries the chosen house type and pager position.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 9)
        {
            isBack = true;
            // -1 when no position was sent.
            int position = data.getIntExtra("position", -1);
            houseType1 = data.getStringExtra("houseType1");
            // Selecting the matching top tab rebuilds the pager for that type and resets it to the
            // first item before the returned position is applied.
            for (int i = 0; i < imgData.size(); i++)
            {
                if (houseType1.equals(imgData.get(i).key))
                {
                    setClickTop(i);
                }
            }
            // Sets the counter and rebuilds the group tabs for the returned position; isBack stays
            // true while setCurrentItem runs, so any onPageSelected callback fired then does not
            // reposition the pager a second time.
            toPage(position, 1);
            mVp.setCurrentItem(position);
            isBack = false;
        }
    }
}
