/*
 * Shows a publisher's profile card together with that publisher's listings, split into a rent tab
 * and a sale tab. The profile arrives as a serialized entity in the intent; when it is absent, the
 * avatar and contact buttons are greyed out and their click listeners removed. For brokers the
 * card also shows a company name and, when tapped, opens the certificate and license images. Both
 * tabs hold a HouseUserListFragment with the same account id, web id and type, differing only in
 * the "2" rent or "1" sale code. setIsEmpt switches to the sale tab when the rent side reports
 * true and the sale side reports false.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.house.HouseFooterEntity;
import com.evtavel.net.buz.fragment.fragment_house.HouseUserListFragment;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转-查看用户房源列表
 */
public class HouseUserListActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private List<Fragment> mViewList = new ArrayList<>();//页卡视图集合


    private TextView mTvStrYiFaBu;//已发布 占位符
    private TextView mTvStrTaoFangYuan;//套房源 占位符
    private TextView mTvNick;//昵称
    private RoundedImageView mImgHead;//头像
    public HouseFooterEntity mHouseFooterEntity;
    private ImageView mChartParent;
    private ImageView mCallParent;
    private ImageView mMsgParent;
    private String type;

    private TextView tvCompantyName;

    /**
     * A Context that is not an Activity has no task of its own, so the new-task flag is required
     * to start an activity from it.
     */
    public static void start(Context context, HouseFooterEntity houseFooterEntity, String type) {
        Intent intent = new Intent(context, HouseUserListActivity.class);
        intent.putExtra("houseFooterEntity", houseFooterEntity);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Without an entity the screen shows the greyed-out card and passes null ids to both
     * fragments.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, HouseUserListActivity.class);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        type = getIntent().getStringExtra("type");
        mHouseFooterEntity = (HouseFooterEntity) getIntent().getSerializableExtra("houseFooterEntity");
        // initView runs after the entity is read because it checks the entity's accId. initData
        // then overrides listeners that initView set, so the two must run in this order.
        initView();
        initData();
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        findViewById(R.id.jianTou_footer_house_detail).setVisibility(View.GONE);
        // Null ids are passed on when no entity was supplied.
        String accId = mHouseFooterEntity == null ? null : mHouseFooterEntity.accId;
        String webId = mHouseFooterEntity == null ? null : mHouseFooterEntity.webId;
        HouseUserListFragment rentFragment = HouseUserListFragment.newInstance(accId, webId, type, "2");
        HouseUserListFragment saleFragment = HouseUserListFragment.newInstance(accId, webId, type, "1");


        // The fragment order must match the title order below: index 0 is rent and index 1 is
        // sale, which setIsEmpt relies on.
        mViewList.add(rentFragment);
        mViewList.add(saleFragment);

        mTitleList.add("出租");
        mTitleList.add("出售");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(supportFragmentManager) {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mViewList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitleList.get(position);
            }
        };
        // A limit above the page count keeps both fragments alive while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the tab texts come from
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(fragmentPagerAdapter);
    }

    /**
     * Each flag defaults to true until its tab reports; zu tracks the rent tab and shou tracks the
     * sale tab.
     */
    boolean zu = true;
    boolean shou = true;
    /**
     * Counts setIsEmpt calls so the tab switch waits until both sides have reported.
     */
    int num;

    public void setIsEmpt(int type, boolean isHideTab) {
        //2为租，1为售
        if (type == 2) {
            // Type 2 updates the rent flag and type 1 the sale flag; any other value is only
            // counted.
            zu = isHideTab;
        } else if (type == 1) {
            shou = isHideTab;
        }
        num++;
        // Example: rent reports (2, true), then sale reports (1, false). num reaches 2 with zu
        // true and shou false, so the pager moves to the sale tab. Only the second call can switch
        // tabs, because num passes 2 afterwards.
        if (num == 2 && zu && !shou) {
            mViewPager.setCurrentItem(1);
        }
    }

    private void initData() {
        // With no entity, every click listener that reads the entity is removed here, so those
        // onClick cases run only when an entity exists.
        if (mHouseFooterEntity == null) {
            mImgHead.setOnClickListener(null);
            mChartParent.setOnClickListener(null);
            mCallParent.setOnClickListener(null);
            mMsgParent.setOnClickListener(null);

            mImgHead.setBackgroundColor(Color.parseColor("#cccccc"));
            mChartParent.setBackgroundColor(Color.parseColor("#cccccc"));
            mCallParent.setBackgroundColor(Color.parseColor("#cccccc"));
            mMsgParent.setBackgroundColor(Color.parseColor("#cccccc"));
            return;
        }
        mTvNick.setText(mHouseFooterEntity.nick);
        GlideUtils.glideIcon(mBaseActivity, mHouseFooterEntity.icon, mImgHead);

        if (mHouseFooterEntity.isChartNull) {
            mChartParent.setVisibility(View.GONE);
        } else {
            mChartParent.setVisibility(View.VISIBLE);
            mChartParent.setOnClickListener(this);

        }

        // Hidden call and message buttons also lose their listeners, so no call or message starts
        // when showing the phone is off.
        if (mHouseFooterEntity.isShowPhone) {
            mCallParent.setOnClickListener(this);
            mMsgParent.setOnClickListener(this);
        } else {
            mCallParent.setVisibility(View.GONE);
            mMsgParent.setVisibility(View.GONE);
            mCallParent.setOnClickListener(null);
            mMsgParent.setOnClickListener(null);
        }
        initProveView();
    }

    private void initProveView() {
        View ivRenZheng = findViewById(R.id.ivRenZheng);
        View ivZhiZhao = findViewById(R.id.ivZhiZhao);
        // user_type 1 hides both proof icons, and every other value is treated as a broker.
        // ll_fabu is hidden in both branches.
        if (mHouseFooterEntity.user_type == 1) {
            //业主
            ivRenZheng.setVisibility(View.GONE);
            ivZhiZhao.setVisibility(View.GONE);
            findViewById(R.id.ll_fabu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_fabu).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mHouseFooterEntity.broker_company)) {
                tvCompantyName.setVisibility(View.VISIBLE);
                tvCompantyName.setText(mHouseFooterEntity.broker_company);
            } else {
                tvCompantyName.setVisibility(View.GONE);
            }
            //中介
            boolean renZheng = !TextUtils.isEmpty(mHouseFooterEntity.broker_card_info);
            // Both icons stay visible for brokers even when their URL is empty. Only the URLs that
            // are present enter the list, certificate first and then license.
            ivRenZheng.setVisibility(View.VISIBLE);
            if (renZheng) {
                renzhengUrlList.add(mHouseFooterEntity.broker_card_info);
            }

            //营业执照
            boolean hasCompanyUrl = !TextUtils.isEmpty(mHouseFooterEntity.company_url);
            ivZhiZhao.setVisibility(View.VISIBLE);
            if (hasCompanyUrl) {
                renzhengUrlList.add(mHouseFooterEntity.company_url);
            }

            // The card becomes tappable only when the list holds at least one image, so the pager
            // never opens empty.
            if (renZheng || hasCompanyUrl) {
                findViewById(R.id.middleBody).setOnClickListener(this);
            }


        }
    }

    /**
     * Initialised at construction, before onCreate, so the list exists when initProveView adds to
     * it.
     */
    List<String> renzhengUrlList = new ArrayList<>();

    private void initView() {
        mTvStrYiFaBu = (TextView) findViewById(R.id.strYiFaBu_footer_house_detail);
        mTvStrTaoFangYuan = (TextView) findViewById(R.id.strTaoFangYuan_footer_house_detail);
        mTvStrTaoFangYuan.setVisibility(View.GONE);
        mTvStrYiFaBu.setVisibility(View.GONE);

        mTvNick = (TextView) findViewById(R.id.tv_footer_house_detail_nick);
        mImgHead = (RoundedImageView) findViewById(R.id.iv_footer_house_detail_avatar);

        mChartParent = (ImageView) findViewById(R.id.view_footer_house_detail_chat);
        mCallParent = (ImageView) findViewById(R.id.view_footer_house_detail_call);
        mMsgParent = (ImageView) findViewById(R.id.view_footer_house_detail_msg);

        tvCompantyName = (TextView) findViewById(R.id.tvCompantyName);
        findViewById(R.id.left_ll).setOnClickListener(this);
        // The avatar opens the profile page only for a non-empty account id.
        if (mHouseFooterEntity == null || mHouseFooterEntity.accId.equals("")) {
            mImgHead.setOnClickListener(null);
        } else {
            mImgHead.setOnClickListener(this);
        }
        mChartParent.setOnClickListener(this);
        mCallParent.setOnClickListener(this);
        mMsgParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_footer_house_detail_avatar://点击头像-跳转个人信息页面
                MeMainActivity.start(this, mHouseFooterEntity.accId);
                break;
            case R.id.view_footer_house_detail_chat://点击聊天
                // The friend flag is passed as "1" for friends and "2" otherwise.
                SFChatKit.startP2PChat(this, mHouseFooterEntity.accId, mHouseFooterEntity.nick, mHouseFooterEntity.icon, 0, mHouseFooterEntity.isFriend ? "1" : "2", null);
                break;
            case R.id.view_footer_house_detail_call://点击电话
                // Uses the entity's phone number, which setFootViewPhone may have replaced.
                Tool.callPhone(mBaseActivity, mHouseFooterEntity.phone);
                break;
            case R.id.view_footer_house_detail_msg://点击短信
                Tool.sendMsg(mBaseActivity, mHouseFooterEntity.phone);
                break;
            case R.id.left_ll:
                finish();
                break;
            case R.id.middleBody:
                // Opens the proof images at index 0, which is the certificate when one is present.
                ImagePagerActivity.startImagePagerActivity(this.mBaseActivity, renzhengUrlList, 0, null, null);
                break;
        }
    }

    /**
     * Empty numbers are ignored so that an existing number is not blanked. A new number is written
     * into the entity and used by later call and message taps.
     */
    public void setFootViewPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return;
        mHouseFooterEntity.phone = phone;
    }
}
