/*
 * Shows one decoration entry, fetched by the id passed to start, and wires up its actions.
 * onCreate binds the views, then initData requests the entry from the server. setData fills the
 * text fields and hides each one whose value is empty. It also stores the video, VR, panorama and
 * phone values in fields that onClick reads later. Pictures open a full-screen pager and the
 * author's avatar opens their profile. When the current user wrote the entry, a title-bar menu
 * offers delete, which asks for confirmation, calls the server and closes the screen on success.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.PicBean;
import com.evtavel.net.buz.entity.house.DecorationEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.MultiImageView;
import com.evtavel.net.buz.ui.widget.TopMenuDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDecorationDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous listeners and callbacks can use it as their Context.
     */
    private HouseDecorationDetailActivity instance;
    private String dId;
    private AppTitleBar titleBar;
    private RoundedImageView ivHead;
    private TextView tvName, tvTime, tvFunction, tvStyle, tvPart, tvContent,
            tvTitle, tvAddress, companyTv;
    private MultiImageView multiImagView;
    /**
     * These are set in setData only when the matching URL is non-empty. onClick passes them on to
     * the player or the web page.
     */
    private String videoUrl, videoImage, vrUrl, vrImage, vrTitle, panoramicUrl,
            panoramicImage, panoramicTitle;
    private RoundedImageView rivVideo, rivVR, riv360;
    private View llVideo, llVr, ll360;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, HouseDecorationDetailActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_detail);
        instance = this;
        dId = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initView() {
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        ivHead = (RoundedImageView) findViewById(R.id.head_iv);
        tvName = (TextView) findViewById(R.id.name_tv);
        tvTime = (TextView) findViewById(R.id.time_tv);
        tvAddress = (TextView) findViewById(R.id.tvAdress);
        companyTv = (TextView) findViewById(R.id.companyTv);
        tvStyle = (TextView) findViewById(R.id.tv_style);
        tvFunction = (TextView) findViewById(R.id.tv_function);
        tvPart = (TextView) findViewById(R.id.tv_part);
        tvTitle = (TextView) findViewById(R.id.titleTv);
        tvContent = (TextView) findViewById(R.id.contentTv);

        multiImagView = (MultiImageView) findViewById(R.id.multiImagView);
        viewCallPhone = findViewById(R.id.callPhone);
        viewSendMess = findViewById(R.id.sendMess);
        llPhone = findViewById(R.id.ll_phone);
        viewCallPhone.setOnClickListener(this);
        viewSendMess.setOnClickListener(this);
        //视频讲解
        llVideo = findViewById(R.id.ll_video);
        llVr = findViewById(R.id.ll_vr);
        ll360 = findViewById(R.id.ll_360);
        rivVideo = (RoundedImageView) findViewById(R.id.riv_video);
        rivVR = (RoundedImageView) findViewById(R.id.riv_vr);
        riv360 = (RoundedImageView) findViewById(R.id.riv_360);
        llVideo.setOnClickListener(this);
        llVr.setOnClickListener(this);
        ll360.setOnClickListener(this);

    }

    private void initData() {
        HouseClient.getDecorationDetail(dId, new Client.RequestCallback<DecorationEntity>() {
            @Override
            public void onNetError(int errorCode) {

            }

            @Override
            public void onStateError(int stateCode, String msg) {

            }

            @Override
            public void onSuccess(DecorationEntity data) throws JSONException {
                // A reply without an entry shows a toast and closes the screen. Network and state
                // errors are ignored, so the views stay as first laid out.
                if (data != null)
                    setData(data);
                else {
                    ToastUtil.show("内容不存在");
                    finish();
                }
            }
        });
    }

    private TopMenuDialog topMenuDialog;
    /**
     * Phone number of the entry, used by both the call and SMS buttons in onClick. It stays null
     * when the entry has no phone.
     */
    private String mMobile;

    private void setData(final DecorationEntity data) {
        GlideUtils.glideIcon(instance, data.user.icon, ivHead);
        // The labelled text is set even when the view is hidden.
        UITool.setViewGoneOrVisible(!Tool.isEmpty(data.title), tvTitle);
        tvTitle.setText("标题：" + data.title);

        UITool.setViewGoneOrVisible(!Tool.isEmpty(data.content), tvContent);
        tvContent.setText("简介：" + data.content);

        tvTime.setText(data.timeCreate);
        tvName.setText(data.user.nickname);

        UITool.setViewGoneOrVisible(!Tool.isEmpty(data.companyName), companyTv);
        companyTv.setText("公司名称：" + data.companyName);

        // style, function and part are plain tags. Each is shown with its raw value when present
        // and hidden when empty.
        if (!Tool.isEmpty(data.style)) {
            tvStyle.setVisibility(View.VISIBLE);
            tvStyle.setText(data.style);
        } else {
            tvStyle.setVisibility(View.GONE);
        }

        if (!Tool.isEmpty(data.function)) {
            tvFunction.setVisibility(View.VISIBLE);
            tvFunction.setText(data.function);
        } else {
            tvFunction.setVisibility(View.GONE);
        }

        if (!Tool.isEmpty(data.part)) {
            tvPart.setVisibility(View.VISIBLE);
            tvPart.setText(data.part);
        } else {
            tvPart.setVisibility(View.GONE);
        }

        // Each media tile is shown only when it has a URL. Its thumbnail loads into the tile, and
        // the URL, the image and, for VR and 360, the title are kept for onClick.
        if (!Tool.isEmpty(data.videoUrl)) {
            llVideo.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(instance, data.videoImage, rivVideo);
            videoUrl = data.videoUrl;
            videoImage = data.videoImage;
        } else {
            llVideo.setVisibility(View.GONE);
        }

        if (!Tool.isEmpty(data.vrUrl)) {
            llVr.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(instance, data.vrImage, rivVR);
            vrUrl = data.vrUrl;
            vrImage = data.vrImage;
            vrTitle = data.vrTitle;
        } else {
            llVr.setVisibility(View.GONE);
        }

        if (!Tool.isEmpty(data.panoramicUrl)) {
            ll360.setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(instance, data.panoramicImage, riv360);
            panoramicUrl = data.panoramicUrl;
            panoramicImage = data.panoramicImage;
            panoramicTitle = data.panoramicTitle;
        } else {
            ll360.setVisibility(View.GONE);
        }


        if (Tool.isEmptyStr(data.address)) {
            tvAddress.setVisibility(View.GONE);
        } else {
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText("来自" + data.address, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) tvAddress.getText();
            // The text is the two-character prefix plus the address, and the span from index 2 to
            // the end colors only the address. For example, a 3-character address gives a
            // 5-character text with the span covering 2 to 5.
            if (!Tool.isEmpty(data.address)) {
                //设置文字颜色
                spannable.setSpan(new
                                ForegroundColorSpan(instance.getResources().getColor(R.color.blue_304D7E)), 2,
                        tvAddress.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Opens the profile of the entry's author, looked up by account id.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeMainActivity.start(instance, data.user.accId);
            }
        });
        // Pictures are set up only when the list has items. With an empty list initPices is not
        // called, so the picture view keeps its layout visibility.
        if (!Tool.isEmptyList(data.image)) {
            initPices(data.image);
        }

        // mMobile is assigned only in this branch, and the phone row is hidden otherwise.
        if (!Tool.isEmpty(data.phone)) {
            mMobile = data.phone;
            llPhone.setVisibility(View.VISIBLE);
        } else {
            llPhone.setVisibility(View.GONE);
        }


        // Only the author sees the title-bar menu icon and gets the right-click handler. For
        // anyone else the icon is hidden and no handler is set here.
        if (TextUtils.equals(data.user.accId, UserInfoValue.getMyAccId())) {
            ImageView ivRight = (ImageView) titleBar.findViewById(R.id.right_iv);
            ivRight.setVisibility(View.VISIBLE);
            titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
                @Override
                public void setRightClick() {
                    int[] menuRes = {R.mipmap.quxiaoguanzhu};
                    String[] texts = {"删除"};
                    // topMenuDialog is read at tap time. It is created further down in this same
                    // setData call, which finishes before any tap is handled.
                    topMenuDialog.setMenus(menuRes, texts);
                    topMenuDialog.show(titleBar.findViewById(R.id.right_ll));
                }
            });
        } else {
            ImageView ivRight = (ImageView) titleBar.findViewById(R.id.right_iv);
            ivRight.setVisibility(View.GONE);
        }

        // The menu has a single entry, so index 0 is delete, which first asks for confirmation.
        topMenuDialog = new TopMenuDialog(instance, new TopMenuDialog.OnTopMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                if (index == 0) {
                    showDeleDialog(data.id);
                }
            }
        });
    }

    private void initPices(final List<PicBean> pics) {
        if (!Tool.isEmptyList(pics)) {
            multiImagView.setVisibility(View.VISIBLE);
            multiImagView.setList(pics);
            multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each tap builds the URL list from all pictures and opens the pager at the
                    // tapped position. It also passes the tapped view's size and its on-screen x
                    // and y coordinates.
                    int screenWidth = view.getWidth();
                    int screenHeight = view.getHeight();
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(screenWidth, screenHeight);

                    List<String> photoUrls = new ArrayList<>();
                    for (PicBean s : pics) {
                        photoUrls.add(s.url);
                    }
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    ImagePagerActivity.startImagePagerActivity(instance, photoUrls, position, imageSize, location);
                    // Passing 0 for both animations turns off the default activity transition for
                    // this launch.
                    overridePendingTransition(0, 0);
                }
            });
        } else {
            multiImagView.setVisibility(View.GONE);
        }
    }


    private void showDeleDialog(final String id) {
        // doDelete is handed to the dialog helper inside a Runnable, so the delete request is sent
        // only when that Runnable runs.
        UITool.showDetleDecorationDialog(instance, new Runnable() {
            @Override
            public void run() {
                doDelete(id);
            }
        });
    }

    private void doDelete(final String id) {
        // A network failure shows a fixed failure toast and a state error shows the server's
        // message. Success shows a toast and closes the screen.
        HouseClient.deleteDecoration(id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onNetError(int errorCode) {
                toast("删除失败");
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                toast(msg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                toast("已删除");
                finish();
            }
        });
    }


    // 拨打电话
    private View llPhone;
    private View viewCallPhone;
    private View viewSendMess;

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Call and SMS both use mMobile, the video tile opens the
        // player, and the VR and 360 tiles open a web page with the stored URL and title.
        switch (v.getId()) {
            case R.id.callPhone:
                Tool.callPhone(instance, mMobile);
                break;
            case R.id.sendMess:
                Tool.sendMsg(instance, mMobile);
                break;
            case R.id.ll_video:
                VideoPlayActivity.start(instance, videoUrl, videoImage, "", "", "");
                break;
            case R.id.ll_vr:
                AgreementActivity.start(instance, vrUrl, vrTitle);
                break;
            case R.id.ll_360:
                AgreementActivity.start(instance, panoramicUrl, panoramicTitle);
                break;
        }
    }
}
