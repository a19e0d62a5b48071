/*
 * Builds the bottom contact bar of a house detail screen from a HouseDetailBean: it inflates
 * footer_house_detail, shows the poster's avatar, nick and credentials, and wires the avatar,
 * chat, call and SMS buttons to their screens or actions. The constructors derive three flags
 * (empty accId, isShowPhone equal to "1", isFriend equal to 1) and copy poster fields into a
 * HouseFooterEntity, then call init, which in turn calls initProveView. initProveView splits on
 * user_type: 1 gets the personal layout with a publish-count link, and any other value gets the
 * broker layout with certificate icons. Certificate image URLs are collected into renzhengListUrl
 * in a fixed order, and onClick relies on that order to pick the pager's starting page. The
 * permission methods request CALL_PHONE through EasyPermissions and only log the outcomes.
 */
package com.evtavel.net.buz.ui.widget;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseUserListActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.entity.house.HouseFooterEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HouseDetailFooter extends LinearLayout implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private BaseActivity context;
    private RoundedImageView mHead;
    private boolean isShowPhone;
    /**
     * True when accId is empty; it hides the chat button and removes the avatar's click listener.
     */
    private boolean isChartNull;
    private boolean isFriend;
    private HouseDetailBean dataBean;
    /**
     * Source tag passed on to HouseUserListActivity; the two-argument constructor sets it to an
     * empty string.
     */
    private String type;
    private TextView mYiFaBu;
    private TextView mTaoFangYuan;
    private ImageView mImgJianTou;
    private TextView mCount;
    private View ivRenZheng;
    private View ivZhiZhao;
    /**
     * Snapshot of the poster handed to HouseUserListActivity; its phone is the number the call
     * button dials, and setPhone can replace it.
     */
    private HouseFooterEntity mHouseFooterEntity;
    private String houseFrom;//房源来源，为 kongfou 时不显示发布信息和跳转

    /**
     * Certificate image URLs in the order initProveView adds them: broker card, company licence,
     * then business licence. onClick maps each icon to its index in this list.
     */
    private List<String> renzhengListUrl = new ArrayList<>();

    public HouseDetailFooter(BaseActivity context, HouseDetailBean dataBean, String source) {
        super(context);
        this.context = context;
        this.dataBean = dataBean;
        // accId, isShowPhone and houseFrom are read before init so the layout can branch on them;
        // accId and isShowPhone must be non-null because equals is called on them.
        isChartNull = dataBean.accId.equals("");
        isShowPhone = dataBean.isShowPhone.equals("1");
        isFriend = dataBean.isFriend == 1;
        type = source;
        houseFrom = dataBean.houseFrom;
        mHouseFooterEntity = new HouseFooterEntity(this.dataBean.nick, this.dataBean.icon, this.dataBean.phone, dataBean.accId, dataBean.webId, isChartNull, isFriend, isShowPhone,
                dataBean.broker_company, dataBean.broker_card_info, dataBean.company_url,dataBean.user_type);
        init();
    }

    /**
     * Changes only the number dialled by the call button, since the SMS button reads
     * dataBean.phone. A null or empty phone is ignored.
     */
    public void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && mHouseFooterEntity != null) mHouseFooterEntity.phone = phone;
    }

    /**
     * Works like the three-argument constructor, except that type becomes empty and houseFrom
     * stays null, so the kongfou branch in initProveView is never taken.
     */
    public HouseDetailFooter(BaseActivity context, HouseDetailBean dataBean) {
        super(context);
        this.context = context;
        this.dataBean = dataBean;
        isChartNull = dataBean.accId.equals("");
        isShowPhone = dataBean.getIsShowPhone().equals("1");
        isFriend = dataBean.isFriend == 1;
        mHouseFooterEntity = new HouseFooterEntity(dataBean.nick, dataBean.icon, dataBean.phone, dataBean.getAccId(), dataBean.getWebId(), isChartNull, isFriend, isShowPhone,
                dataBean.broker_company, dataBean.broker_card_info, dataBean.company_url,dataBean.user_type);
        this.type = "";
        init();

    }

    private void init() {
        // Attaches footer_house_detail directly to this layout, so every findViewById below
        // searches the inflated children.
        inflate(context, R.layout.footer_house_detail,this);

        mHead = findViewById(R.id.iv_footer_house_detail_avatar);
        GlideUtils.glideIcon(context, dataBean.icon, mHead);
        ((TextView) findViewById(R.id.tv_footer_house_detail_nick)).setText(dataBean.nick);
        mCount = findViewById(R.id.tv_footer_house_detail_num);
        View viewChat = findViewById(R.id.view_footer_house_detail_chat);
        View viewCall = findViewById(R.id.view_footer_house_detail_call);
        View viewMsg = findViewById(R.id.view_footer_house_detail_msg);

        findViewById(R.id.strTaoFangYuan_footer_house_detail).setVisibility(View.VISIBLE);
        findViewById(R.id.strYiFaBu_footer_house_detail).setVisibility(View.VISIBLE);

        mYiFaBu = findViewById(R.id.strTaoFangYuan_footer_house_detail);
        mTaoFangYuan = findViewById(R.id.strYiFaBu_footer_house_detail);
        mImgJianTou = findViewById(R.id.jianTou_footer_house_detail);

        // Must run after mYiFaBu, mTaoFangYuan and mCount are looked up, because the personal
        // branch sets their visibility and text.
        initProveView();

        // Without a chat account the avatar has nothing to open, so its listener is removed;
        // onClick also returns early on an empty accId.
        if (isChartNull) mHead.setOnClickListener(null);
        else mHead.setOnClickListener(this);

        if (isShowPhone) {//如果可以显示电话和短信
            viewCall.setVisibility(VISIBLE);
            viewCall.setOnClickListener(this);
            viewMsg.setVisibility(VISIBLE);
            viewMsg.setOnClickListener(this);
        } else {
            viewCall.setOnClickListener(null);
            viewCall.setVisibility(GONE);
            viewMsg.setOnClickListener(null);
            viewMsg.setVisibility(GONE);
        }

        if (isChartNull) {//无聊天
            viewChat.setVisibility(GONE);
        } else {
            viewChat.setVisibility(VISIBLE);
            viewChat.setOnClickListener(this);
        }
    }

    private void initProveView() {
        TextView tvCompanyName = (TextView) findViewById(R.id.tvCompantyName);
        ImageView ivUserType = (ImageView) findViewById(R.id.ivUserType);
        View viewFabu = findViewById(R.id.ll_fabu);

        // user_type 1 is handled as a personal poster; every other value falls into the broker
        // branch.
        if (dataBean.user_type == 1) {
            //个人
            tvCompanyName.setVisibility(View.GONE);
            // housingownership must be non-null here. When it is "1", the business licence becomes
            // the only entry in renzhengListUrl, so ivJiGouZhao opens it at index 0.
            if(dataBean.housingownership.equals("1")){
                ivUserType.setImageResource(R.mipmap.ic_jigou);
                findViewById(R.id.ivJiGouZhao).setVisibility(VISIBLE);
                renzhengListUrl.add(dataBean.businessLicense);
                findViewById(R.id.ivJiGouZhao).setOnClickListener(this);
            }else{
                ivUserType.setImageResource(R.mipmap.ic_geren);
            }
            findViewById(R.id.ivRenZheng).setVisibility(GONE);
            findViewById(R.id.ivZhiZhao).setVisibility(GONE);

            viewFabu.setVisibility(View.VISIBLE);

            boolean showfabu = true;
            //如果来自空否，不显示发布量、数量和跳转
            if(houseFrom != null && houseFrom.equals("kongfou")){
                viewFabu.setVisibility(View.GONE);
                // Also clears any click listener set on the footer view itself.
                setOnClickListener(null);
                showfabu = false;
            }else{
                mYiFaBu.setVisibility(View.VISIBLE);
                mTaoFangYuan.setVisibility(View.VISIBLE);
                mCount.setVisibility(View.VISIBLE);
                mCount.setText(dataBean.count);
            }

            // The publish area opens the poster's listing list, passing the entity and the source
            // type.
            if(showfabu) {
                viewFabu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HouseUserListActivity.start(context, mHouseFooterEntity, type);
                    }
                });
            }
        } else {
            //经纪人
            ivUserType.setImageResource(R.mipmap.ic_jingjiren);
            ivRenZheng = findViewById(R.id.ivRenZheng);
            ivZhiZhao = findViewById(R.id.ivZhiZhao);
            // The credential flags are written back onto dataBean, so the bean the caller passed
            // in carries them after construction.
            dataBean.hadRenZhneg = !TextUtils.isEmpty(dataBean.broker_card_info);
            dataBean.hadZhiZhao = !TextUtils.isEmpty(dataBean.company_url);

            ivRenZheng.setVisibility(dataBean.hadRenZhneg ? View.VISIBLE : View.GONE);
            // The order of these adds fixes the indices: with both card and company present the
            // list is [card, company], so ivRenZheng opens index 0 and ivZhiZhao opens index 1.
            if (dataBean.hadRenZhneg) {
                renzhengListUrl.add(dataBean.broker_card_info);
                ivRenZheng.setOnClickListener(this);
            }
            ivZhiZhao.setVisibility(dataBean.hadZhiZhao ? View.VISIBLE : View.GONE);
            if (dataBean.hadZhiZhao) {
                renzhengListUrl.add(dataBean.company_url);
                ivZhiZhao.setOnClickListener(this);
            }

            if(dataBean.housingownership.equals("1")){
                findViewById(R.id.ivJiGouZhao).setVisibility(VISIBLE);
                renzhengListUrl.add(dataBean.businessLicense);
                findViewById(R.id.ivJiGouZhao).setOnClickListener(this);
            }

            if (dataBean.hadRenZhneg || dataBean.hadZhiZhao) {
                findViewById(R.id.tv_footer_house_detail_nick).setOnClickListener(this);
            }

            // Brokers never show the publish area; only the company name toggles, depending on
            // whether broker_company is empty.
            if (!TextUtils.isEmpty(dataBean.broker_company)) {
                tvCompanyName.setVisibility(View.VISIBLE);
                tvCompanyName.setText(dataBean.broker_company);
                viewFabu.setVisibility(GONE);
            } else {
                tvCompanyName.setVisibility(View.GONE);
                viewFabu.setVisibility(GONE);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_footer_house_detail_avatar:
                if (Tool.isEmptyStr(dataBean.accId)) return;
                MeMainActivity.start(context, dataBean.accId);
                break;
            case R.id.view_footer_house_detail_chat:
                if (Tool.isEmptyStr(dataBean.accId)) return;
                // Opens a one-to-one chat with the poster, passing "1" as the friend flag for
                // friends and "2" otherwise.
                SFChatKit.startP2PChat(context, dataBean.accId, dataBean.nick, dataBean.icon, 0, isFriend ? "1" : "2",null);
                break;
            case R.id.view_footer_house_detail_call:
                Tool.callPhone(context, mHouseFooterEntity.phone);
                break;
            case R.id.view_footer_house_detail_msg:
                Tool.sendMsg(context, dataBean.phone);
                break;
            case R.id.ivRenZheng:
                ImagePagerActivity.startImagePagerActivity(context, renzhengListUrl, 0, null, null);
                break;
            case R.id.ivZhiZhao:
                // Example: the list [card, company] has size 2, so the pager starts at 1; a list
                // holding only the company URL has size 1 and starts at 0.
                ImagePagerActivity.startImagePagerActivity(context, renzhengListUrl, renzhengListUrl.size() == 2 ? 1 : 0, null, null);
                break;
            case R.id.ivJiGouZhao:
                // Example: a broker with card, company and business licence gives size 3, so the
                // pager starts at 2; a personal poster's list holds only the licence and starts at
                // 0.
                ImagePagerActivity.startImagePagerActivity(context, renzhengListUrl, renzhengListUrl.size() == 3 ? 2 : 0, null, null);
                break;
            default:
                break;
        }
    }

    private static final int OPEN_READ_PHONE_STATE = 124;//权限申请自定义码

    /**
     * 申请拨打电话权限
     */
    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public void requestReadContactsPermission() {
        // Only CALL_PHONE is checked and requested.
        String[] params = {Manifest.permission.CALL_PHONE};
        //判断是否已经赋予权限
        if (EasyPermissions.hasPermissions(context, params)) {
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
            // Shows the rationale text and asks for CALL_PHONE under request code 124; the result
            // comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "需开启拨打电话的权限，以确保功能正常使用", OPEN_READ_PHONE_STATE, params);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Logs each permission's outcome by index before handing the arrays to EasyPermissions.
        for (int i = 0; i < grantResults.length; i++) {
            //用户同意打开权限
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DLog.log("权限已申请---" + i);

                //用户拒绝打开权限
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            }
        }
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls, and reruns the annotated method when all requested permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
