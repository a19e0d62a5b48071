/*
 * Shows the details of one auctioned house, fetched by the id passed to start(). onCreate binds
 * every view in initView and only then calls netVisit, because the network callbacks write into
 * those view fields. A successful response is stored in mData, and initData fills the page from
 * it: the state banner, the price labels, an auto-advancing image carousel, the subscribe toggle
 * and a three-tab bottom pager. onClick handles the buttons, which read the shared mData and
 * mIsSubscribe fields. It also runs the chat, dial, share, subscribe-request and tab actions.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.adapter.house.AuctionedHouseVpAdapter;
import com.evtavel.net.buz.adapter.house.HouseDetailsViewPagerAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.house.AuctionHouseDetailsEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implements View.OnClickListener itself, so initView registers this activity as the click
 * listener for each clickable row, and onClick sorts the clicks by view id.
 */
public class AuctionedHouseDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String mHouseId;
    private RelativeLayout mOnLineConsultingParent;
    private RelativeLayout mTelePhoneParent;
    private RelativeLayout mTimeTopParent;
    private TextView mTvTimeTop;
    private TextView mTvPhoneNum;
    private ImageView mImgReturn;
    private ImageView mThreeDot;
    private ViewPager mVpPics;
    private TextView mTvImgNum;
    private TextView mTvTitle;
    private TextView mTvStrPriceTop;
    private TextView mTvPriceTop;
    private TextView mTvStrPriceBottom;
    private TextView mTvPriceBottom;
    private RelativeLayout mDingYueParent;
    private ImageView mImgDingYue;
    private TextView mTvDingYue;
    /**
     * Stays null until the detail request succeeds with non-null data. The click handlers check it
     * before they use it.
     */
    private AuctionHouseDetailsEntity.DataBean mData;
    private TextView mTvBaoZhengJin;
    private TextView mTvPingGuJia;
    private TextView mTvLieXing;
    private TextView mTvYouXianGouMai;
    private TextView mTvShiFouKeDaiKuan;
    private TextView mTvShiFouXianGou;
    private TextView mTvPaiMaiShiJian;
    private TextView mTvBaoZhengJinJieZhiShiJian;
    private TextView mTvYuZhanShiJian;
    private TextView mTvBiaoZhiWuSuoZaiDi;
    private TextView mTvZiChanChuZhiDanWei;

    /**
     * Delay in milliseconds between two automatic carousel steps, and also the pause before
     * auto-advance resumes after a touch.
     */
    private int mTime = 3000;
    private ArrayList<String> mImgBigList;
    private ArrayList<String> mImgSmallList;
    /**
     * Lets initData start the auto-advance message chain only once, so a second call to initData
     * would not post a second, parallel chain.
     */
    private boolean mIsFirst = true;
    private int mPosition;
    /**
     * The carousel index that the next handler tick moves from. onPageSelected overwrites it, so
     * auto-advance continues from wherever the user swiped to.
     */
    private int mPositionCurrent;
    /**
     * The subscription flag from the server. setSubscribe treats 1 as subscribed and any other
     * value as not subscribed.
     */
    private int mIsSubscribe;

    /**
     * A Handler built with the no-argument constructor uses the looper of the thread that creates
     * it, here the UI thread, so handleMessage may touch views. It ignores msg.what, so the
     * messages posted with what 1 and with what 0 both advance the carousel.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick moves the carousel one page forward. For example, from index 20000 the
            // next tick selects 20001, and the index keeps growing instead of wrapping.
            mPositionCurrent++;
            mVpPics.setCurrentItem(mPositionCurrent);
            // Reposts itself, so one message keeps the carousel moving until
            // removeCallbacksAndMessages clears the queue.
            mHandler.sendEmptyMessageDelayed(1, mTime);
        }
    };
    private RelativeLayout mBuyNoticeParent;
    private RelativeLayout mIntroduceParent;
    private RelativeLayout mServiceParent;
    private TextView mTvStrBuyNotice;
    private TextView mTvStrIntroduce;
    private TextView mTvStrService;
    private View mLineBuyNotice;
    private View mLineIntroduce;
    private View mLineService;
    private ViewPager mVp;

    /**
     * The extra key "houseId" has to match the key that onCreate reads back.
     */
    public static void start(Context context,String houseId){
        Intent intent = new Intent(context,AuctionedHouseDetailsActivity.class);
        intent.putExtra("houseId",houseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auctioned_house_details);
        // If the extra is missing this is null, and it is sent unchanged as the "id" request
        // parameter.
        mHouseId = getIntent().getStringExtra("houseId");
        initView();
        // Runs after initView because the response callback calls initData, which writes to the
        // view fields that initView assigns.
        netVisit();
    }

    @Override
    protected void onDestroy() {
        // Clears every pending carousel message. Without this, the self-reposting chain would keep
        // calling setCurrentItem on the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Requests the details for mHouseId. Only a success with a non-null entity and non-null data
     * changes the page; errors just show a toast or write a log.
     */
    private void netVisit() {
        RequestParam par = new RequestParam();
        par.add("id",mHouseId);

        HouseClient.getAuctionedHouseDetails(par, new Client.RequestCallback<AuctionHouseDetailsEntity>() {
            @Override
            public void onSuccess(AuctionHouseDetailsEntity entity) throws JSONException {
                // A null entity or null data is ignored. The page keeps its layout defaults and
                // the buttons that need mData skip their action.
                if(entity!=null){
                    if(entity.getData()!=null){

                        mData = entity.getData();
                        initData();

                    }
                }

            }

            @Override
            public void onStateError(int errorCode, String msg) {
                // The server message and the error code are joined with no separator, for example
                // a msg of "fail" and a code of 500 show as "fail500".
                ToastUtil.show(msg+errorCode);
            }

            @Override
            public void onNetError(int errorCode) {
                Log.e("error","法拍房详情接口错误："+errorCode);
            }
        });
    }




    /**
     * Fills every view from mData. The state banner and price labels come first, then the
     * carousel, the subscribe toggle, the detail rows, the phone label and finally the bottom
     * tabs.
     */
    private void initData() {


        //标题
        mTvTitle.setText(mData.getName());

        // Can return early when the state or the auction flag is null. In that case the banner and
        // price labels keep their layout defaults, and the rest of initData still runs.
        setStateSth();


        //房屋图片
        mImgBigList = mData.getSImg();
        ArrayList<String> imgSmallList = mData.getYImg();
        // The carousel is set up only when both image lists exist; otherwise the pager, the
        // auto-advance and the image count stay untouched.
        if(mImgBigList!=null&&imgSmallList!=null){
            mVpPics.setAdapter(new HouseDetailsViewPagerAdapter(this, mImgBigList,imgSmallList));
            mVpPics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the handler's counter in step with manual swipes, so the next
                    // automatic step goes to the page after the one the user chose.
                    mPositionCurrent = position;
                    mPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Pauses auto-advance while a finger drags the pager, and restarts it mTime after the
            // finger lifts or the gesture is cancelled.
            mVpPics.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // Clearing the queue on every move event means no automatic step can
                            // fire in the middle of a drag.
                            mHandler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Removing the queue before posting leaves exactly one pending
                            // message, so repeated touches never stack up several chains.
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, mTime);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, mTime);
                            break;

                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the ViewPager still handles
                    // the swipe itself.
                    return false;
                }
            });

            mPosition = 0;
            // Starts in the middle of a large index range: with 4 images this is 4 * 10000 / 2 =
            // 20000, and with 1 image it is 5000.
            mPositionCurrent = mImgBigList.size() * 10000 / 2;
            mVpPics.setCurrentItem(mPositionCurrent);

            // The first tick comes mTime after the data arrives; after that, handleMessage keeps
            // the chain going.
            if (mIsFirst) {
                mIsFirst = false;
                mHandler.sendEmptyMessageDelayed(1, mTime);
            }
            // Shows the total number of large images, for example a list of 6 gives "共6张".
            mTvImgNum.setText("共" + mImgBigList.size() + "张");
        }




        // Copied into its own field because the subscribe click flips this value locally after
        // each successful request, without reloading mData.
        mIsSubscribe = mData.getIsSubscribe();
        setSubscribe();


        //保证金
        mTvBaoZhengJin.setText(mData.getEnsurePrice());
        //评估价
        mTvPingGuJia.setText(mData.getEvaluatePrice());
        //房产情况
        mTvLieXing.setText(mData.getHouseType());
        //优先购买权
        mTvYouXianGouMai.setText(mData.getPriorityBuy());
        //是否可以贷款
        mTvShiFouKeDaiKuan.setText(mData.getWhetherLoan());
        //是否限购
        mTvShiFouXianGou.setText(mData.getWhetherPurchase());
        //拍卖时间
        mTvPaiMaiShiJian.setText(mData.getAuctionDate());
        //保证金截至时间
        mTvBaoZhengJinJieZhiShiJian.setText(mData.getDeadLineDate());
        //预展时间
        mTvYuZhanShiJian.setText(mData.getPreviewDate());
        //标的位置
        mTvBiaoZhiWuSuoZaiDi.setText(mData.getCity() + " " + mData.getCityArea());
        //资产处置单位
        mTvZiChanChuZhiDanWei.setText(mData.getDisposalUnit());

        //电话
        if(mData.getMobile400()!=null){
            // Exactly one hotline shows the number itself. An empty list, or one with two or more
            // numbers, falls to the generic hotline label.
            if(mData.getMobile400().size()==1){
                mTvPhoneNum.setText(mData.getMobile400().get(0));
            }else{
                mTvPhoneNum.setText("400热线咨询");
            }

        }

        //设置 公告 须知 简介
        setBottomViewPager();
    }

    /**
     * Updates both the icon and the label from mIsSubscribe. It is called after the data loads and
     * again after each successful toggle.
     */
    private void setSubscribe() {
        if (mIsSubscribe==1){
            mImgDingYue.setImageResource(R.drawable.quxiaodingyue);
            mTvDingYue.setText("取消订阅");
        }else {
            mImgDingYue.setImageResource(R.drawable.dingyue);
            mTvDingYue.setText("订阅");
        }
    }

    /**
     * An empty or missing server list leaves mVp without an adapter, so the three tabs show no
     * pages.
     */
    private void setBottomViewPager() {
        if(mData.getServer()==null||mData.getServer().size()==0){
            return;
        }
        // The adapter gets the server list, the announcement and the description. The tab order 0,
        // 1, 2 in setChoiceState and onClick matches these pages.
        AuctionedHouseVpAdapter vpAdapter = new AuctionedHouseVpAdapter(this,mData.getServer(),mData.getBiddingAnnouncement(),mData.getBiddingDescripe());
        mVp.setAdapter(vpAdapter);
        // Swipes call setChoiceState, so the tab highlight follows the pager as well as tab
        // clicks.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setChoiceState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets the top banner and the price rows from the auction state "1", "2" or "3". Both the
     * state and the auction flag have to be non-null, and the checks below rely on this.
     */
    private void setStateSth() {
        String mState = mData.getState(); //1:进行中 2：即将开始 3:已结束
        // Returning here leaves the subscribe row visible and the price labels at their layout
        // text.
        if(mState==null){
            return;
        }

        if(mData.getWhetherAuction()==null){
            return;
        }

        // The subscribe row stays only for state "2"; states "1", "3" and any other value hide it.
        if(!mState.equals("2")){
            mDingYueParent.setVisibility(View.GONE);
        }



        // A state other than "1", "2" or "3" matches no case and leaves the banner at its layout
        // default.
        switch (mState){
            case "1"://进行中
                if(mData.getAuctionDate()!=null){
                    mTimeTopParent.setBackgroundResource(R.drawable.zhengzaijinxing);
                    // Shows only the piece between the first and any second 年 in the auction date,
                    // followed by 开始.
                    mTvTimeTop.setText(mData.getAuctionDate().split("年")[1]+"开始");
                    mTvTimeTop.setTextColor(Color.parseColor("#df3031"));
                }
                break;
            case "2"://即将开始
                if(mData.getAuctionDate()!=null){
                    mTimeTopParent.setBackgroundResource(R.drawable.jijiangkaishi);
                    mTvTimeTop.setText(mData.getAuctionDate().split("年")[1]+"开始");
                    mTvTimeTop.setTextColor(Color.parseColor("#000000"));
                }
                break;
            case "3"://已结束
                // An ended auction shows the end date even when it is null, because only the
                // start-date cases check for null.
                mTimeTopParent.setBackgroundResource(R.drawable.yijieshu);
                mTvTimeTop.setText("结束时间："+mData.getAuctionEndDate());
                mTvTimeTop.setTextColor(Color.parseColor("#535353"));

                break;
        }




        //价格
        //是否成交 1：成交
        if(mState.equals("3")&&mData.getWhetherAuction().equals("1")){
            // Reached only when the state is "3" and the auction flag is "1". Then the top row
            // shows the deal price and the bottom row shows the opening bid. Any other combination
            // shows only the opening bid.
            mTvStrPriceTop.setText("成交价："); //成交价格
            mTvPriceTop.setText(mData.getTransactionPrice());
            mTvStrPriceBottom.setText("起拍价："); //起拍
            mTvPriceBottom.setText(mData.getOpeningBid());
        }else{
            mTvStrPriceTop.setText("起拍价：");
            mTvPriceTop.setText(mData.getOpeningBid());

            // Both bottom views are hidden, so an auction that is not ended, or ended without a
            // deal, shows a single price row.
            mTvStrPriceBottom.setVisibility(View.GONE);
            mTvPriceBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view and registers this activity as the click listener. It must run before
     * netVisit, because initData uses these fields.
     */
    private void initView() {
        mOnLineConsultingParent = (RelativeLayout) findViewById(R.id.onLineConsultingParent_activity_auctioned_house);
        mOnLineConsultingParent.setOnClickListener(this);

        mTelePhoneParent = (RelativeLayout) findViewById(R.id.telephoneParent_activity_auctioned_house);
        mTelePhoneParent.setOnClickListener(this);

        mTimeTopParent = (RelativeLayout) findViewById(R.id.topState_activity_auctioned_house);
        mTvTimeTop = (TextView) findViewById(R.id.tvTimeTop_activity_auctioned_house);
        mTvPhoneNum = (TextView) findViewById(R.id.phoneNum_activity_auctioned_house);
        mImgReturn = (ImageView) findViewById(R.id.imgReturn_activity_auctioned_house);
        mImgReturn.setOnClickListener(this);

        mThreeDot = (ImageView) findViewById(R.id.threeDot_activity_auctioned_house);
        mThreeDot.setOnClickListener(this);
        mVpPics = (ViewPager) findViewById(R.id.imgsViewPager_activity_auctioned_house);
        mTvImgNum = (TextView) findViewById(R.id.imgNum_activity_auctioned_house);
        mTvTitle = (TextView) findViewById(R.id.houseTitle_activity_auctioned_house);
        mTvStrPriceTop = (TextView) findViewById(R.id.tvStrHousePriceTop_activity_auctioned_house);

        mTvPriceTop = (TextView) findViewById(R.id.housePrice_activity_auctioned_house);
        mTvStrPriceBottom = (TextView) findViewById(R.id.tvStrPriceBottom_activity_auctioned_house);
        mTvPriceBottom = (TextView) findViewById(R.id.tvPriceBottom_activity_auctioned_house);

        mDingYueParent = (RelativeLayout) findViewById(R.id.attentionParent_activity_auctioned_house);
        mDingYueParent.setOnClickListener(this);

        mImgDingYue = (ImageView) findViewById(R.id.attentionImg_activity_auctioned_house);
        mTvDingYue = (TextView) findViewById(R.id.tvAttention_activity_auctioned_house);

        mTvBaoZhengJin = (TextView) findViewById(R.id.tvPromiss_price_activity_auctioned_house);
        mTvPingGuJia = (TextView) findViewById(R.id.tvPingGuPrice_activity_auctioned_house);
        mTvLieXing = (TextView) findViewById(R.id.tvHouseType_activity_auctioned_house);
        mTvYouXianGouMai = (TextView) findViewById(R.id.tvYouXianBuy_activity_auctioned_house);
        mTvShiFouKeDaiKuan = (TextView) findViewById(R.id.tvIsCanBorrow_activity_auctioned_house);
        mTvShiFouXianGou = (TextView) findViewById(R.id.tvIsLimitBuy_activity_auctioned_house);
        mTvPaiMaiShiJian = (TextView) findViewById(R.id.tv_auction_time_activity_auctioned_house);
        mTvBaoZhengJinJieZhiShiJian = (TextView) findViewById(R.id.tv_promise_money_activity_auctioned_house);
        mTvYuZhanShiJian = (TextView) findViewById(R.id.tv_show_time_activity_auctioned_house);
        mTvBiaoZhiWuSuoZaiDi = (TextView) findViewById(R.id.tv_auction_addr_activity_auctioned_house);
        mTvZiChanChuZhiDanWei = (TextView) findViewById(R.id.tv_department_activity_auctioned_house);

        mBuyNoticeParent = (RelativeLayout) findViewById(R.id.buy_notice_parent_activity_auctioned_house);
        mBuyNoticeParent.setOnClickListener(this);
        mIntroduceParent = (RelativeLayout) findViewById(R.id.introduce_parent_activity_auctioned_house);
        mIntroduceParent.setOnClickListener(this);
        mServiceParent = (RelativeLayout) findViewById(R.id.service_parent_activity_auctioned_house);
        mServiceParent.setOnClickListener(this);
        mTvStrBuyNotice = (TextView) findViewById(R.id.tv_buy_notice_parent_activity_auctioned_house);
        mTvStrIntroduce = (TextView) findViewById(R.id.tv_introduce_parent_activity_auctioned_house);
        mTvStrService = (TextView) findViewById(R.id.tv_service_parent_activity_auctioned_house);
        mLineBuyNotice = findViewById(R.id.line_buy_notice_activity_auctioned_house);
        mLineIntroduce = findViewById(R.id.line_introduce_activity_auctioned_house);
        mLineService = findViewById(R.id.line_service_activity_auctioned_house);
        mVp = (ViewPager) findViewById(R.id.viewPager_activity_auctioned_house);


    }

    /**
     * Most branches depend on mData. The share, subscribe and dial branches check it first, and
     * the dial branch also checks the hotline list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onLineConsultingParent_activity_auctioned_house: //在线咨询
                getConsultAccid();
                break;
            case R.id.telephoneParent_activity_auctioned_house: //拨打电话
                // With no data, or with no hotline numbers, the user only sees a toast and no
                // dialer or dialog opens.
                if(mData==null||mData.getMobile400()==null||mData.getMobile400().size()==0){
                    ToastUtil.show("暂无咨询电话");
                    return;
                }
                // Dials directly only when the separate playable list has exactly one non-empty
                // entry. Otherwise the dialog lists the mobile400 numbers instead.
                if (mData.getMobile400Play().size()==1&&!mData.getMobile400Play().get(0).equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + mData.getMobile400Play().get(0)));
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {

                    showDialog();
                }
                break;
            case R.id.imgReturn_activity_auctioned_house: //返回键
                finish();
                break;
            case R.id.threeDot_activity_auctioned_house: //3点
                if (mData == null) return;
                BottomShareDialog shareDialog = new BottomShareDialog(this,false);
                // Each part is added only when it is non-empty and is followed by "，", except the
                // opening bid, which ends in 起拍. With all three empty, only the 【司法拍卖】 prefix is
                // left.
                String content = "【司法拍卖】 "
                        + (TextUtils.isEmpty(mData.getCityArea())?"":(mData.getCityArea()+"，"))
                        + (TextUtils.isEmpty(mData.getAcreage())?"":(mData.getAcreage()+"，"))
                        + (TextUtils.isEmpty(mData.getOpeningBid())?"":(mData.getOpeningBid()+"起拍"));
                String title = TextUtils.isEmpty(mData.getName())?"":mData.getName();
                // Uses the first large image as the share picture when there is one, otherwise the
                // bundled share_logo resource.
                if(!Tool.isEmptyList(mData.getSImg())){
                    shareDialog.open(content,title, mData.getShareUrl(), mData.getSImg().get(0));
                }else{
                    shareDialog.open(content,title, mData.getShareUrl(), R.mipmap.share_logo);
                }
                break;
            case R.id.attentionParent_activity_auctioned_house: //订阅
                if (mData == null) return;
                // Sends "1" when the flag is 0 and "2" for any other value.
                final String enableOrYes = mIsSubscribe==0?"1":"2";
                HouseClient.auctionHouseSubscribe(mData.getId(), enableOrYes, new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) throws JSONException {
                        ToastUtil.show(JSON.parseObject(s).getString("msg"));
                        // Flips locally instead of reloading: 0 becomes 1, and any nonzero value,
                        // such as 1 or 2, becomes 0.
                        mIsSubscribe = mIsSubscribe== 0?1:0 ;
                        setSubscribe();
                    }

                    @Override
                    public void onStateError(int errorCode, String msg) {
                        ToastUtil.show("订阅或取消失败");
                    }

                    @Override
                    public void onNetError(int errorCode) {
                        Log.e("error","订阅/取消失败："+errorCode);
                    }
                });
                break;
            // Tab clicks set the highlight straight away and then move the pager. The pager
            // listener may call setChoiceState again with the same position.
            case R.id.buy_notice_parent_activity_auctioned_house:
                setChoiceState(0);
                mVp.setCurrentItem(0);
                break;
            case R.id.introduce_parent_activity_auctioned_house:
                setChoiceState(1);
                mVp.setCurrentItem(1);
                break;
            case R.id.service_parent_activity_auctioned_house:
                setChoiceState(2);
                mVp.setCurrentItem(2);
                break;
        }
    }

    /**
     * Lists every mobile400 number in a title-less dialog. Tapping a row opens the dialer with
     * that number, and the close icon dismisses the dialog.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(AuctionedHouseDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_auction_house_activity);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.shutDown_dialog_auction_house_activity);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView listView = (ListView) dialog.findViewById(R.id.listView_dialog_auction_house_activity);

        // Final so the item-click listener can index the same list that the adapter shows; row
        // position i maps to teleNums.get(i).
        final ArrayList<String> teleNums = mData.getMobile400();

        BaseCommonAdapter<String> adapter = new BaseCommonAdapter<String>(AuctionedHouseDetailsActivity.this,teleNums,R.layout.item_dialog_auction_house_activity) {
            @Override
            public void convert(ViewHolder holder, String item) {
                TextView textView = (TextView) holder.getView(R.id.tvTele_item_dialog_auction_house_activity);
                textView.setText(item);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap opens the dialer, and the dialog stays open until the close icon is
                // tapped.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teleNums.get(i)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Widens the dialog to 10 pixels less than ScreenUtil.screenWidth; the new attributes are
        // applied after show().
        layoutParams.width = ScreenUtil.screenWidth - 10;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Highlights one tab: black text and a visible underline for the chosen tab, grey text and no
     * underline for the other two. A position outside 0 to 2 changes nothing.
     */
    private void setChoiceState(int position){
        switch (position){
            case 0:
                mTvStrBuyNotice.setTextColor(Color.parseColor("#000000"));
                mTvStrIntroduce.setTextColor(Color.parseColor("#888888"));
                mTvStrService.setTextColor(Color.parseColor("#888888"));
                mLineBuyNotice.setVisibility(View.VISIBLE);
                mLineIntroduce.setVisibility(View.GONE);
                mLineService.setVisibility(View.GONE);
                break;
            case 1:
                mTvStrBuyNotice.setTextColor(Color.parseColor("#888888"));
                mTvStrIntroduce.setTextColor(Color.parseColor("#000000"));
                mTvStrService.setTextColor(Color.parseColor("#888888"));
                mLineBuyNotice.setVisibility(View.GONE);
                mLineIntroduce.setVisibility(View.VISIBLE);
                mLineService.setVisibility(View.GONE);
                break;
            case 2:
                mTvStrBuyNotice.setTextColor(Color.parseColor("#888888"));
                mTvStrIntroduce.setTextColor(Color.parseColor("#888888"));
                mTvStrService.setTextColor(Color.parseColor("#000000"));
                mLineBuyNotice.setVisibility(View.GONE);
                mLineIntroduce.setVisibility(View.GONE);
                mLineService.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取客服聊天对象accId
     */
    void getConsultAccid() {

        // Asks the server for a chat partner and opens a peer-to-peer chat with the returned
        // accId, nick, icon and isFriend values.
        HouseClient.getAuctionHouseConsulting(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) throws JSONException {
                JSONObject jsonObject = JSON.parseObject(s);
                String code = jsonObject.getString("code");
                Log.e("123123","code :"+code);
                // Any code other than "200" stops here and shows the server's msg as a toast when
                // it has one, so no chat opens.
                if (!code.equals("200")) {
                    String msg = jsonObject.getString("msg");
                    if (msg != null)
                        Toast.makeText(AuctionedHouseDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reads the chat partner's fields from the nested "data" object, which is used
                // only after the code has been checked.
                JSONObject data = jsonObject.getJSONObject("data");
                String accId = data.getString("accId");
                String nick = data.getString("nick");//用户昵称
                String icon = data.getString("icon");//用户头像URL
                String isFriend = data.getString("isFriend");
                SFChatKit.startP2PChat(AuctionedHouseDetailsActivity.this, accId, nick, icon, 0, isFriend, null);

            }

            @Override
            public void onStateError(int errorCode, String msg) {
                // A state error always shows the same toast, and the server's msg is not used.
                ToastUtil.show("无可分配的客服");
            }

            @Override
            public void onNetError(int errorCode) {
                LogUtil.e("error", "获取客服网路错误：" + errorCode);
            }

        });

    }
}
