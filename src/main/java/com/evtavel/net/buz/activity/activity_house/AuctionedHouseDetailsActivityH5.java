/*
 * Shows an auctioned house's detail page as a web page, using the house id passed in the launching
 * Intent to fetch its details from the server. onCreate binds the views, then netVisit requests
 * the details; on success the response data is kept in mData and initData1 loads its detail URL
 * into the WebView and fills the phone label. The click handler places a hotline call, opens a
 * one-to-one chat with a consultant fetched on demand, closes the page, or opens a share sheet
 * built from mData. Because the details arrive asynchronously, the click paths that read mData
 * check it first.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.house.AuctionHouseDetailsEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

import org.json.JSONException;

public class AuctionedHouseDetailsActivityH5 extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private RelativeLayout mTelePhoneParent;
    private RelativeLayout mOnLineConsultingParent;
    private String mHouseId;
    private TextView mTvPhoneNum;
    private ImageView mImgReturn;
    private ImageView mThreeDot;
    private AuctionHouseDetailsEntity.DataBean mData;

    /**
     * Launches this screen with the house id stored under the "houseId" key, which onCreate reads
     * back.
     */
    public static void start(Context context, String houseId) {
        Intent intent = new Intent(context, AuctionedHouseDetailsActivityH5.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auctioned_house_details_h5);
        mHouseId = getIntent().getStringExtra("houseId");
        // initView must run before netVisit, because the request callback writes into mWebView and
        // mTvPhoneNum.
        initView();
        netVisit();

    }

    private void netVisit() {
        RequestParam param = new RequestParam();
        param.add("id", mHouseId);
        HouseClient.getAuctionedHouseDetails(param, new Client.RequestCallback<AuctionHouseDetailsEntity>() {
            @Override
            public void onSuccess(AuctionHouseDetailsEntity response) throws JSONException {
                // A null response or null data leaves mData null, so the page stays empty and the
                // share and call actions find no data.
                if (response != null && response.getData() != null) {
                    mData = response.getData();
                    initData1();
                }
            }

            @Override
            public void onNetError(int ret) {
                Log.e("error", "网络异常：" + ret);
                toast("网络异常：" + ret);
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code = " + code);
                // A null server message is replaced by a fixed fallback text, both in the log and
                // in the toast.
                DLog.log(msg == null ? "server error" : msg);
                toast(msg != null ? msg : "server error");
            }
        });
    }

    private void initData1() {
        // Setting a plain WebViewClient makes links open inside this WebView instead of being
        // handed to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl(mData.getDetailUrl());
        // Mixed-content mode exists only from API 21, so older devices keep the platform default.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // One number is shown as is; zero or several numbers show a generic hotline label instead;
        // a null list leaves the layout's text.
        if (mData.getMobile400() != null) {
            if (mData.getMobile400().size() == 1) {
                mTvPhoneNum.setText(mData.getMobile400().get(0));
            } else {
                mTvPhoneNum.setText("400热线咨询");
            }
        }
    }

    private void initView() {
        mOnLineConsultingParent = findViewById(R.id.onLineConsultingParent_activity_auctioned_house);
        mOnLineConsultingParent.setOnClickListener(this);
        mTelePhoneParent = findViewById(R.id.telephoneParent_activity_auctioned_house);
        mTelePhoneParent.setOnClickListener(this);
        mTvPhoneNum = findViewById(R.id.phoneNum_activity_auctioned_house);
        mWebView = findViewById(R.id.webView_activity_auctioned_house);
        mImgReturn = findViewById(R.id.imgReturn_activity_auctioned_house);
        mImgReturn.setOnClickListener(this);
        mThreeDot = findViewById(R.id.threeDot_activity_auctioned_house);
        mThreeDot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.telephoneParent_activity_auctioned_house:
                // Both lists must be non-empty and the same length, e.g. two display numbers with
                // one dial string shows the "no phone" toast.
                if (mData == null || mData.getMobile400() == null || mData.getMobile400().size() == 0
                        || mData.getMobile400Play() == null || mData.getMobile400Play().size() == 0
                        || mData.getMobile400().size() != mData.getMobile400Play().size()) {
                    ToastUtil.show("暂无咨询电话");
                } else {
                    // Dials the first Mobile400Play entry, not the displayed number; if either
                    // first entry is empty, the tap does nothing.
                    if (!mData.getMobile400Play().get(0).equals("") && !mData.getMobile400().get(0).equals(""))
                        Tool.call400Phone(this, mData.getMobile400Play().get(0));
                }

                break;
            case R.id.onLineConsultingParent_activity_auctioned_house:
                // This request does not depend on mData, so consulting works even before the house
                // details have loaded.
                HouseClient.getAuctionHouseConsulting(new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        JSONObject data = JSON.parseObject(response);
                        String code = data.getString("code");
                        Log.e("123123", "code :" + code);
                        // The code is compared as the string "200"; any other value shows the
                        // server message when there is one.
                        if (!code.equals("200")) {
                            String msg = data.getString("msg");
                            if (msg != null)
                                Toast.makeText(AuctionedHouseDetailsActivityH5.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            // accId, nick, icon and isFriend come from the response's data object
                            // and are passed straight to the chat launcher.
                            JSONObject dataObj = data.getJSONObject("data");
                            SFChatKit.startP2PChat(AuctionedHouseDetailsActivityH5.this, dataObj.getString("accId"), dataObj.getString("nick")
                                    , dataObj.getString("icon"), 0, dataObj.getString("isFriend"), null);
                        }
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        DLog.log("code = " + code + (msg == null ? "" : msg));
                        toast(msg == null ? "" : msg);
                    }

                    @Override
                    public void onNetError(int ret) {
                        toast("网络异常：" + ret);
                    }
                });
                break;
            case R.id.imgReturn_activity_auctioned_house:
                finish();
                break;
            case R.id.threeDot_activity_auctioned_house:
                //分享
                if (mData == null) {
                    break;
                }
                BottomShareDialog bottomShareDialog = new BottomShareDialog(this, false);
                // Empty parts are dropped along with their separator, e.g. area "A", empty house
                // type and bid "100" give the prefix, then "A，", then "100" and the opening-bid
                // suffix.
                String title = "【司法拍卖】" + (TextUtils.isEmpty(mData.getCityArea()) ? "" : (mData.getCityArea() + "，"))
                        + (TextUtils.isEmpty(mData.getHouseType()) ? "" : (mData.getHouseType() + "，"))
                        + (TextUtils.isEmpty(mData.getOpeningBid()) ? "" : (mData.getOpeningBid() + "起拍"));
                String content = "";
                if (!TextUtils.isEmpty(mData.getName())) {
                    content = mData.getName();
                }
                // The first share image becomes the thumbnail; with no images the bundled share
                // logo is used.
                if (!Tool.isEmptyList(mData.getSImg())) {
                    bottomShareDialog.open(title, content, mData.getShareUrl(), mData.getSImg().get(0));
                } else {
                    bottomShareDialog.open(title, content, mData.getShareUrl(), R.mipmap.share_logo);
                }
                break;
        }
    }

    /**
     * Lists every Mobile400 number in a dialog; tapping a row opens the dialer pre-filled with
     * that number through ACTION_DIAL, without placing the call.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_auction_house_activity);
        ImageView imgCancel = dialog.findViewById(R.id.shutDown_dialog_auction_house_activity);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView listView = dialog.findViewById(R.id.listView_dialog_auction_house_activity);
        // The list is final so the click listener can index it by the same position the adapter
        // shows.
        final ArrayList<String> teleNums = mData.getMobile400();
        BaseCommonAdapter<String> baseCommonAdapter = new BaseCommonAdapter<String>(this, teleNums, R.layout.item_dialog_auction_house_activity) {
            @Override
            public void convert(ViewHolder holder, String o) {
                TextView tvTele = (TextView) holder.getView(R.id.tvTele_item_dialog_auction_house_activity);
                tvTele.setText(o);
            }
        };
        listView.setAdapter(baseCommonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teleNums.get(position)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
        // The width is set on the dialog's window after show(), to the screen width minus 10
        // pixels.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtil.screenWidth - 10;
        dialog.getWindow().setAttributes(lp);
    }
}
