/*
 * Builds and publishes an activity post in one of two modes, chosen by a tab: a group invitation
 * (type "1") with start and end times, a contact phone and an optional city id, or a private
 * invitation (type "2") with a single time. Pickers, chooser screens started for a result, and
 * toggle views fill the labels and the string fields type, gen, cost and gkai. The title bar's
 * right action then reads them into a request, checks that every required value is non-empty, and
 * uploads it with the selected photos. On a 200 reply that carries a share URL, the post is shared
 * to each chosen platform in turn before the screen closes.
 */
package com.evtavel.net.buz.activity.activity_find.Function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.FindComActivity;
import com.evtavel.net.buz.activity.activity_find.FindReleaseSyncActivity;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.activity.activity_mine.FunLocationActivity;
import com.evtavel.net.buz.adapter.AddImageAdapter;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.ORunnable;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.ui.widget.pickerview.TimePickerView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GetBitmapFromUri;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UMShareUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for every row and option view that initUi registers. The ll fields
 * are row containers whose visibility depends on the selected tab.
 */
public class FuncReleaseActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_content;
    private AppTitleBar titleBar;
    /**
     * Rows whose names end in s are the private-mode counterparts of ll6, ll7, ll8 and ll12. The
     * tab listener shows one set and hides the other.
     */
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll11, ll12, ll6s, ll7s, ll8s, ll12s;
    private TextView tv_gderno, tv_gderboy, tv_gdergirl, tv_num,tv_nums, tv_gkai, tv_money, tv_fabu;
    private TextView tv_starttime, tv_endtime, tv_flat, tv_ipay, tv_youpay, tv_free, tv_toll;
    private TabSwitchView tabSwitchView;
    private TimePickerView pvTime, pvTime1, pvTime2;
    /**
     * The chosen group start and end, kept so that each end picker can be checked against the
     * other. The start picker resets start to null when it rejects a choice.
     */
    private Date start, end;
    private HouseFaceView pvNum, pvNum2, pvPublic;
    /**
     * type "2" is private and "1" is group. gen is "0" for any, "1" for male and "2" for female,
     * as the click cases set it. gkai is "1" for public and "0" for not. cost holds the label text
     * that is sent as invite.
     */
    private String type = "2", gen = "0", gkai = "1", cost;
    /**
     * The parents of these icons are the tap targets for choosing share platforms. The icons only
     * show whether each platform is selected.
     */
    private ImageView ivSina, ivWxCircle, ivQQZone;

    /**
     * Opens the form with a city text that prefills both city labels. A non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started outside an
     * existing task.
     */
    public static void start(Context context, String address) {
        Intent intent = new Intent(context, FuncReleaseActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_func_release);
        // The stored user profile. It is read once here and used only for the nickname at the end
        // of the share text.
        u = (User) LocalValue.getSingleObject("userInfo", User.class);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        address = getIntent().getStringExtra("address");
        // The pickers are constructed before initUi, because initUi configures them and attaches
        // their listeners.
        pvNum = new HouseFaceView<>(this);
        pvNum2 = new HouseFaceView<>(this);
        pvPublic = new HouseFaceView<>(this);
        // type starts as "2", so cost starts as AA制, which is the same value the AA option sets.
        if (type.equals("1"))
            cost = "免费";
        else if (type.equals("2"))
            cost = "AA制";
        // Filled before initUi passes plist to pvPublic. initFbu maps these two labels back to
        // gkai.
        plist.add("公开");
        plist.add("不公开");
        initUi();
        // The publish action shows the wait dialog first. initFbu dismisses it on the paths that
        // reject the form, and the upload callbacks in initOk dismiss it otherwise.
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                showWaitDialog();
                initFbu();
            }
        });
    }

    /**
     * Binds the views, wires the listeners and configures the six pickers. It must run after
     * setContentView and after onCreate has constructed the pickers.
     */
    @SuppressLint("SimpleDateFormat")
    private void initUi() {
        ll1 = (LinearLayout) findViewById(R.id.ll_func_release1);
        ll2 = (LinearLayout) findViewById(R.id.ll_func_release2);
        ll3 = (LinearLayout) findViewById(R.id.ll_func_release3);
        ll4 = (LinearLayout) findViewById(R.id.ll_func_release4);
        ll5 = (LinearLayout) findViewById(R.id.ll_func_release5);
        ll11 = (LinearLayout) findViewById(R.id.ll_func_release11);
        ll6 = (LinearLayout) findViewById(R.id.ll_func_release6);
        ll6s = (LinearLayout) findViewById(R.id.ll_func_release6s);
        ll7 = (LinearLayout) findViewById(R.id.ll_func_release7);
        ll7s = (LinearLayout) findViewById(R.id.ll_func_release7s);
        ll8 = (LinearLayout) findViewById(R.id.ll_func_release8);
        ll8s = (LinearLayout) findViewById(R.id.ll_func_release8s);
        ll12 = (LinearLayout) findViewById(R.id.ll_func_release12);
        ll12s = (LinearLayout) findViewById(R.id.ll_func_release12s);
        pgv = (NoScrollGv) findViewById(R.id.gv_photo);
        tabSwitchView = (TabSwitchView) findViewById(R.id.view_tab_switch);
        // Tab 0 is 私人邀约 (type "2") and tab 1 is 团体邀约 (type "1"), as the switch listener below maps
        // them.
        tabSwitchView.setTitles(this, new String[]{"私人邀约", "团体邀约"}, 0);

        findViewById(R.id.ll_func_release9).setOnClickListener(this);
        findViewById(R.id.ll_func_release10).setOnClickListener(this);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll6s.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll7s.setOnClickListener(this);
        ll8.setOnClickListener(this);
        ll8s.setOnClickListener(this);
        ll11.setOnClickListener(this);
        ll12.setOnClickListener(this);
        ll12s.setOnClickListener(this);

        tv_gderno = (TextView) findViewById(R.id.tv_func_gderno);
        tv_gderboy = (TextView) findViewById(R.id.tv_func_gderboy);
        tv_gdergirl = (TextView) findViewById(R.id.tv_func_gdergirl);
        tv_fabu = (TextView) findViewById(R.id.tv_func_fabu);
        tv_gkai = (TextView) findViewById(R.id.tv_func_gkai);//是否公开
        et_content = (EditText) findViewById(R.id.et_func_content);
        tv_cityname = (TextView) findViewById(R.id.tv_func_cityname);
        tv_cityname.setText(address);
        tv_typename = (TextView) findViewById(R.id.tv_func_typename);
        tv_address = (TextView) findViewById(R.id.tv_func_address);
        tv_num = (TextView) findViewById(R.id.tv_func_num);
        tv_starttime = (TextView) findViewById(R.id.tv_func_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_func_endtime);
        et_phone = (EditText) findViewById(R.id.et_func_phone);

        tv_free = (TextView) findViewById(R.id.tv_func_free);
        tv_toll = (TextView) findViewById(R.id.tv_func_toll);
        tv_money = (TextView) findViewById(R.id.tv_func_money);

        tv_citynames = (TextView) findViewById(R.id.tv_func_citynames);
        tv_citynames.setText(address);
        tv_typenames = (TextView) findViewById(R.id.tv_func_typenames);
        tv_addresss = (TextView) findViewById(R.id.tv_func_addresss);
        tv_nums = (TextView) findViewById(R.id.tv_func_nums);
        tv_time = (TextView) findViewById(R.id.tv_func_time);

        tv_flat = (TextView) findViewById(R.id.tv_func_flat);
        tv_ipay = (TextView) findViewById(R.id.tv_func_ipay);
        tv_youpay = (TextView) findViewById(R.id.tv_func_youpay);
        ivSina = (ImageView) findViewById(R.id.iv_release_sina);
        ivWxCircle = (ImageView) findViewById(R.id.iv_release_wx_circle);
        ivQQZone = (ImageView) findViewById(R.id.iv_release_qq_zone);

        tv_gderno.setOnClickListener(this);
        tv_gderboy.setOnClickListener(this);
        tv_gdergirl.setOnClickListener(this);
        tv_free.setOnClickListener(this);
        tv_toll.setOnClickListener(this);
        tv_flat.setOnClickListener(this);
        tv_ipay.setOnClickListener(this);
        tv_youpay.setOnClickListener(this);

        adapter = new AddImageAdapter(this);
        pgv.setAdapter(adapter);

        // Captured once. Every time picker rejects dates earlier than this instant, so "past"
        // means before the screen was built, not before the pick.
        final Date now = new Date();

        // nlist is empty at this point. initNum fills it just before pvNum is shown, and the
        // listener reads the chosen label back from nlist by its index.
        pvNum.setTime(nlist);
        pvNum.setCyclic(false);
        pvNum.setCancelable(true);
        pvNum.setSelectOptions(0);
        pvNum.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int options) {
                String tx = nlist.get(options);
                tv_num.setText(tx);
            }
        });

        // Works the same way as pvNum, but for private mode. initNum fills nlist2 before pvNum2 is
        // shown.
        pvNum2.setTime(nlist2);
        pvNum2.setCyclic(false);
        pvNum2.setCancelable(true);
        pvNum2.setSelectOptions(0);
        pvNum2.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int options) {
                String tx = nlist2.get(options);
                tv_nums.setText(tx);
            }
        });

        // The single time picker for private invitations. Selectable years run from the current
        // year to 20 years ahead.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar instance = Calendar.getInstance();
        pvTime.setRange(instance.get(Calendar.YEAR), instance.get(Calendar.YEAR) + 20);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A rejected date clears the label. On submit, that empty label then fails the
                // non-empty check.
                if (date.getTime() < now.getTime()) {
                    tv_time.setText("");
                    ToastUtil.show("所选时间已过期，请重新选择");
                } else {
                    tv_time.setText(getTime(date));
                }
            }
        });

        // The start-time picker for group invitations. Its listener is checked against end, which
        // the pvTime2 listener sets.
        pvTime1 = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime1.setRange(instance.get(Calendar.YEAR), instance.get(Calendar.YEAR) + 20);
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        // Checks run in order: first a time in the past, then a start later than the chosen end. A
        // rejected choice clears the label and start. An equal
        // start and end is accepted.
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d) {
                start = d;
                if (start.getTime() < now.getTime()) {
                    start = null;
                    tv_starttime.setText("");
                    ToastUtil.show("所选时间已过期，请重新选择");
                } else {
                    if (end != null) {
                        if (start.getTime() > end.getTime()) {
                            start = null;
                            tv_starttime.setText("");
                            ToastUtil.show("开始时间不能迟于结束时间，请重新选择");
                        } else {
                            tv_starttime.setText(getTime(d));
                        }
                    } else {
                        tv_starttime.setText(getTime(d));
                    }
                }
            }
        });

        // The end-time picker for group invitations. It checks against start in the same order as
        // the start picker: first a time in the past, then a time earlier than a set start. Equal
        // times pass, because only a start strictly later than the end is refused.
        pvTime2 = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime2.setRange(instance.get(Calendar.YEAR), instance.get(Calendar.YEAR) + 20);
        pvTime2.setTime(new Date());
        pvTime2.setCyclic(false);
        pvTime2.setCancelable(true);
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d) {
                end = d;
                if (end.getTime() < now.getTime()) {
                    tv_endtime.setText("");
                    ToastUtil.show("所选时间已过期，请重新选择");
                } else {
                    if (start != null) {
                        if (start.getTime() > end.getTime()) {
                            tv_endtime.setText("");
                            ToastUtil.show("结束时间不能早于开始时间，请重新选择");
                        } else {
                            tv_endtime.setText(getTime(end));
                        }
                    } else {
                        tv_endtime.setText(getTime(end));
                    }
                }
            }
        });

        // Offers 公开 or 不公开. The chosen label is shown in tv_gkai and converted to gkai at submit.
        pvPublic.setTime(plist);
        pvPublic.setCyclic(false);
        pvPublic.setCancelable(true);
        pvPublic.setSelectOptions(0);
        pvPublic.setOnTimeSelectListener(new HouseFaceView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int options) {
                String tx = plist.get(options);
                tv_gkai.setText(tx);
            }
        });

        // Switching tabs clears cityId, because the id belongs to the city label of the other
        // mode. Values already entered in the hidden rows stay in place, and initFbu simply does
        // not read them.
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int selectedTab) {
                cityId = null;
                // Group mode shows the start and end rows (ll2, ll3), ll5, the phone row ll11, and
                // the group versions of category, location, head count and city. It hides the
                // single-time row ll1 and ll4.
                if (selectedTab == 1) {
                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    ll4.setVisibility(View.GONE);
                    ll5.setVisibility(View.VISIBLE);
                    ll11.setVisibility(View.VISIBLE);
                    ll6.setVisibility(View.VISIBLE);
                    ll7.setVisibility(View.VISIBLE);
                    ll8.setVisibility(View.VISIBLE);
                    ll6s.setVisibility(View.GONE);
                    ll7s.setVisibility(View.GONE);
                    ll8s.setVisibility(View.GONE);
                    ll12.setVisibility(View.VISIBLE);
                    ll12s.setVisibility(View.GONE);
                    type = "1";
                } else {
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    ll3.setVisibility(View.GONE);
                    ll4.setVisibility(View.VISIBLE);
                    ll5.setVisibility(View.GONE);
                    ll11.setVisibility(View.GONE);
                    ll6.setVisibility(View.GONE);
                    ll7.setVisibility(View.GONE);
                    ll8.setVisibility(View.GONE);
                    ll6s.setVisibility(View.VISIBLE);
                    ll7s.setVisibility(View.VISIBLE);
                    ll8s.setVisibility(View.VISIBLE);
                    ll12.setVisibility(View.GONE);
                    ll12s.setVisibility(View.VISIBLE);
                    type = "2";
                }
            }
        });

        // 选择要同步分享的平台
        ((View) ivSina.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the platform in syncPlatforms and swaps the icon to match. The
                // list keeps tap order, which is the order in which share visits the platforms.
                if (syncPlatforms.contains(SHARE_MEDIA.SINA)) {
                    syncPlatforms.remove(SHARE_MEDIA.SINA);
                    ivSina.setImageResource(R.mipmap.sina_default);
                } else {
                    syncPlatforms.add(SHARE_MEDIA.SINA);
                    ivSina.setImageResource(R.mipmap.icon_wbo);
                }
            }
        });
        ((View) ivWxCircle.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (syncPlatforms.contains(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    syncPlatforms.remove(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ivWxCircle.setImageResource(R.mipmap.wx_circle_default);
                } else {
                    syncPlatforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ivWxCircle.setImageResource(R.mipmap.icon_wxquan);
                }
            }
        });
        ((View) ivQQZone.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (syncPlatforms.contains(SHARE_MEDIA.QZONE)) {
                    syncPlatforms.remove(SHARE_MEDIA.QZONE);
                    ivQQZone.setImageResource(R.mipmap.qzone_default);
                } else {
                    syncPlatforms.add(SHARE_MEDIA.QZONE);
                    ivQQZone.setImageResource(R.mipmap.qzone_selected);
                }
            }
        });
    }

    /**
     * Dispatches taps by view id. Rows open pickers or chooser screens. Option views set gen or
     * cost, give the chosen view the blue stroke background and give its siblings the gray one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_func_release10://是否公开
                pvPublic.show();
                break;
            case R.id.ll_func_release1://开始时间
                pvTime.show();
                break;
            case R.id.ll_func_release2:
                pvTime1.show();
                break;
            case R.id.ll_func_release3:
                pvTime2.show();
                break;
            case R.id.ll_func_release6:
                // Request code 1 returns the category name with result 11. The current type is
                // passed along in the type extra.
                Intent intent = new Intent(this, FindComActivity.class);
                intent.putExtra("mark", "1");
                intent.putExtra("type", type);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_func_release6s:
                Intent intent1 = new Intent(this, FindComActivity.class);
                intent1.putExtra("mark", "1");
                intent1.putExtra("type", type);
                startActivityForResult(intent1, 1);
                break;
            case R.id.ll_func_release7://点击定位
                // Request code 800 has no case of its own in onActivityResult, so its result goes
                // through the default branch, which reads the picked location.
                FunLocationActivity.start1(this, tv_cityname.getText().toString(), 800);
                break;
            case R.id.ll_func_release7s:
                FunLocationActivity.start1(this, tv_citynames.getText().toString(), 800);
                break;
            case R.id.ll_func_release8://点击人数
                // The list is rebuilt before each show, so opening the picker again does not
                // append duplicate options.
                initNum();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                pvNum.show();
                break;
            case R.id.ll_func_release8s:
                initNum();
                pvNum2.show();
                break;
            case R.id.ll_func_release9://同步到社区
                // Passes the current community selection. The new selection comes back on request
                // code 3.
                FindReleaseSyncActivity.start(this, "活动", mDataCommunity, 3);
                break;
            case R.id.ll_func_release12:
                // Request code 4 fills the group city label, and request code 5 fills the private
                // one.
                ChoiceCityActivity.start2(this, 4);
                break;
            case R.id.ll_func_release12s:
                ChoiceCityActivity.start2(this, 5);
                break;
            case R.id.tv_func_gderno://不限性别
                gen = "0";
                tv_gderno.setBackgroundResource(R.drawable.func_blue_stoke_ra);
                tv_gderboy.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                tv_gdergirl.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                break;
            case R.id.tv_func_gderboy://男
                gen = "1";
                tv_gderboy.setBackgroundResource(R.drawable.func_blue_stoke_ra);
                tv_gderno.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                tv_gdergirl.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                break;
            case R.id.tv_func_gdergirl://女
                gen = "2";
                tv_gdergirl.setBackgroundResource(R.drawable.func_blue_stoke_ra);
                tv_gderboy.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                tv_gderno.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                break;
            // Free hides the amount label. Toll shows it and asks for an amount.
            case R.id.tv_func_free://免费
                tv_money.setVisibility(View.INVISIBLE);
                tv_free.setBackgroundResource(R.drawable.func_blue_stoke_ra);
                tv_toll.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                cost = "免费";
                break;
            case R.id.tv_func_toll://收费
                tv_money.setVisibility(View.VISIBLE);
                tv_toll.setBackgroundResource(R.drawable.func_blue_stoke_ra);
                tv_free.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                // ad is assigned when showAlertDialog returns, which is before any button can be
                // pressed, so both listeners can dismiss it. Confirming copies the typed text into
                // both tv_money and cost. Confirming with empty text makes cost empty, and the
                // submit check then fails.
                ad = showAlertDialog("请输入费用", "", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_money.setText(edit.getText().toString());
                        ad.dismiss();
                        cost = edit.getText().toString();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
                break;
            // Each payment option stores its label text as cost, and that text is sent unchanged
            // as invite.
            case R.id.tv_func_flat://AA
                tv_flat.setBackgroundResource(R.drawable.func_blue_stoke_ra);
                tv_ipay.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                tv_youpay.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                cost = "AA制";
                break;
            case R.id.tv_func_ipay://我买单
                tv_ipay.setBackgroundResource(R.drawable.func_blue_stoke_ra);
                tv_flat.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                tv_youpay.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                cost = "我买单";
                break;
            case R.id.tv_func_youpay://你买单
                tv_youpay.setBackgroundResource(R.drawable.func_blue_stoke_ra);
                tv_flat.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                tv_ipay.setBackgroundResource(R.drawable.func_gray_stoke_ra);
                cost = "你买单";
                break;
            default:
                break;
        }
    }

    /**
     * Reads the form for the current type into a request, then validates it and uploads it. Only
     * values from the visible mode's labels are added.
     */
    private void initFbu() {
        RequestParam ses = new RequestParam();
        // Refreshed at every submit. initOk uploads these paths, and share uses the first one as
        // the thumbnail.
        selectedPathes = adapter.getSelectedPaths();
        String tel = null;
        try {
            // The stored login supplies accId and access_token. Any exception while the request is
            // being built is logged, and the validation below still runs.
            Login login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
            ses.add("accId", login.accid);
            ses.add("access_token", login.access_token);
            ses.add("typeId", type);
            if (type.equals("1")) {
                // cityId is set only when a city came back from the city chooser (requests 4 and
                // 5). It is cleared when the tab switches or a location is picked.
                if (!TextUtils.isEmpty(cityId)) {
                    ses.add("cityId", cityId);
                }
                // 团体邀约
                ses.add("city", tv_cityname.getText().toString());// 城市
                ses.add("sort", tv_typename.getText().toString());// 类别
                ses.add("address", tv_address.getText().toString());// 地址
                ses.add("startTime", tv_starttime.getText().toString());// 开始时间
                ses.add("endTime", tv_endtime.getText().toString());// 结束时间
                ses.add("person", tv_num.getText().toString());// 活动人数
                // An invalid number clears the field and leaves tel null. The null then fails
                // cheakString below, so no upload happens.
                if (Tool.isPhone(et_phone.getText().toString()))
                    tel = et_phone.getText().toString();
                else {
                    et_phone.setText("");
                    ToastUtil.show("请输入正确的电话号码");
                    dismissWaitDialog();
                }
                ses.add("tel", tel);// 联系电话
                ses.add("gender", gen);// 性别
                ses.add("invite", cost);// 邀约费用（AA制、免费、我买单、你买单）

            } else {
                if (!TextUtils.isEmpty(cityId)) {
                    ses.add("cityId", cityId);
                }
                // 私人邀约
                ses.add("city", tv_citynames.getText().toString());// 城市
                ses.add("sort", tv_typenames.getText().toString());// 类别
                ses.add("address", tv_addresss.getText().toString());// 地址
                ses.add("startTime", tv_time.getText().toString());// 开始时间
                ses.add("person", tv_nums.getText().toString());// 活动人数
                ses.add("gender", gen);// 性别
                ses.add("invite", cost);// 邀约费用（AA制、免费、我买单、你买单）
            }
            // Maps the visibility label back to gkai. Any other text keeps the current gkai, which
            // is "1" by default.
            String gk = tv_gkai.getText().toString();
            if (gk.equals("公开")) {
                gkai = "1";
            } else if (gk.equals("不公开")) {
                gkai = "0";
            }
            ses.add("isOpen", gkai);// 是否公开

            ses.add("content", et_content.getText().toString());// 发布内容
            // The communities picked under 同步到, as comma-separated ids.
            if (!TextUtils.isEmpty(comId)) {
                ses.add("communityIds", comId);
            }
        } catch (Exception e) {
            DLog.log(e.toString());
        }
        // Validation runs after the request is built. Group mode requires city, category, address,
        // both times, head count, phone, gender, cost, visibility and content. Private mode drops
        // the end time and the phone. Photos are never required.
        if (type.equals("1")) {
            if (!cheakString(tv_cityname.getText().toString(), tv_typename.getText().toString(), tv_address.getText().toString(), tv_starttime.getText().toString(),
                    tv_endtime.getText().toString(), tv_num.getText().toString(), tel, gen, cost, gkai,
                    et_content.getText().toString())) {
                // isQuickClick refuses a repeat within 500 ms of the last accepted submit. A
                // refused invalid submit only closes the wait dialog, with no toast.
                if (isQuickClick()) {
                    dismissWaitDialog();
                    return;
                }
                ToastUtil.show("请确保除图片外的其他内容都已添加！");
                dismissWaitDialog();
            } else {
                if (isQuickClick()) {
                    return;
                }
                initOk(ses);
            }
        } else {
            if (!cheakString(tv_citynames.getText().toString(), tv_typenames.getText().toString(), tv_addresss.getText().toString(), tv_time.getText().toString(),
                    tv_nums.getText().toString(), gen, cost, gkai, et_content.getText().toString())) {
                if (isQuickClick()) {
                    dismissWaitDialog();
                    return;
                }
                ToastUtil.show("请确保除图片外的其他内容都已添加！");
                dismissWaitDialog();
            } else {
                if (isQuickClick()) {
                    return;
                }
                initOk(ses);
            }
        }
    }

    /**
     * Uploads the selected photos together with the request. The three ORunnable callbacks, in
     * order, show a compression-failure toast, handle the reply, and show a publish-failure toast.
     * Each of them dismisses the wait dialog.
     */
    private void initOk(RequestParam ses) {
        CommonClient.upload("https://app.listing.example/v10/activity", selectedPathes, ses, new ORunnable() {
            @Override
            public void run(Object obj) {
                dismissWaitDialog();
                ToastUtil.show("压缩失败，请重试");
            }
        }, new ORunnable() {
            @Override
            public void run(Object obj) {
                // The reply arrives as a String and is parsed with fastjson. locationJson, by
                // contrast, uses org.json.
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse((String) obj);
                Integer code = json.getInteger("code");
                dismissWaitDialog();
                // The body carries a numeric code, and 200 means published. Sharing starts only
                // when data.shareUrl is non-empty. Without a URL the form closes.
                if (code == 200) {
                    // data is parsed again from its string form in order to reach shareUrl.
                    com.alibaba.fastjson.JSONObject o = JSON.parseObject(json.getString("data"));
                    String url = (String) o.get("shareUrl");
                    if (!Tool.isEmptyStr(url)) {
                        sync(url);
                    } else {
                        back(true);
                    }
                } else {
                    // Any code other than 200 shows a toast and leaves the form open, so the user
                    // can submit again.
                    ToastUtil.show("缺点儿啥");
                }
            }
        }, new ORunnable() {
            @Override
            public void run(Object obj) {
                ToastUtil.show("发布失败，请重试");
                dismissWaitDialog();
            }
        });
    }

    /**
     * Starts the share chain with the first chosen platform, and share's callbacks continue it.
     * With no platform chosen, the form closes at once.
     */
    private void sync(final String url) {
        if (syncPlatforms.size() != 0) {
            share(syncPlatforms.get(0), url);
        } else
            back(true);
    }

    /**
     * 关闭当前页面
     *
     * @param success 为true时关闭
     */
    public void back(boolean success) {
        // false leaves the screen open. Every call in this class passes true.
        if (success) {
            dismissWaitDialog();
            finish();
        }
    }

    /**
     * Shares to one platform. Each callback removes that platform and calls share again on the new
     * head, until the list is empty. Example: with [SINA, QZONE], SINA succeeding and QZONE
     * failing, SINA is shared, then QZONE, then 发布成功同步失败 is shown and the form closes. The final
     * toast reflects only the last platform.
     */
    private void share(final SHARE_MEDIA platform, final String url) {
        try {
            UMShareUtil um = new UMShareUtil(this);
            um.setPlatform(platform);
            um.setUrl(url);
            // The first selected photo, loaded through a file URI, becomes the share image. With
            // no photos, the app logo is used.
            if (selectedPathes.size() > 0) {
                Bitmap b1 = GetBitmapFromUri.getBitmap(this, Uri.parse("file://" + selectedPathes.get(0)), 200);
                um.setImage(b1);
            } else {
                um.setImage(R.mipmap.logo_180);
            }
            um.setCallBack(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    DLog.log("同步成功" + share_media.toString());
                    syncPlatforms.remove(share_media);
                    if (syncPlatforms.size() == 0) {
                        toast("同步成功");
                        back(true);
                    } else
                        share(syncPlatforms.get(0), url);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    DLog.log("同步失败" + share_media.toString() + throwable.getMessage());
                    syncPlatforms.remove(share_media);
                    if (syncPlatforms.size() == 0) {
                        toast("发布成功同步失败");
                        back(true);
                    } else
                        share(syncPlatforms.get(0), url);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    DLog.log("同步取消" + share_media.toString());
                    syncPlatforms.remove(share_media);
                    if (syncPlatforms.size() == 0) {
                        toast("发布成功同步取消");
                        back(true);
                    } else
                        share(syncPlatforms.get(0), url);
                }
            });
            um.setTitle("来自" + getResources().getString(R.string.app_name) + "活动");
            um.setText(et_content.getText().toString() + "  来自" + getResources().getString(R.string.app_name) + "活动  " + u.getNick());
            um.share();
        } catch (Exception e) {
            e.printStackTrace();
            DLog.log("发布 -> 同步异常");
            ToastUtil.show("发布成功同步异常");
            back(true);
        }
    }

    /**
     * Every result is first forwarded to UMShareAPI, so the share SDK can finish platforms that
     * report back through an activity result. After that, request codes are matched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(FuncReleaseActivity.this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Result 11 is the success code from the category chooser. The name goes to the label
            // of the current mode.
            if (resultCode == 11) {
                if (type.equals("1")) {
                    tv_typename.setText(data.getStringExtra("name"));
                } else if (type.equals("2")) {
                    tv_typenames.setText(data.getStringExtra("name"));
                }
            }
        } else {
            switch (requestCode) {
                case 3:
                    if (data != null) {
                        // The returned list replaces the selection and is joined into comId.
                        // Example: ids 7 and 9 build "7,9,", and the trailing comma is cut to give
                        // "7,9". An empty list gives an empty comId, which clears tv_fabu and
                        // leaves communityIds out of the request. A null data intent changes
                        // nothing.
                        mDataCommunity.clear();
                        mDataCommunity = data.getParcelableArrayListExtra("mDataCommunity");
                        StringBuffer buffer = new StringBuffer();
                        for (CommunityBean c : mDataCommunity) {
                            buffer.append(c.id);
                            buffer.append(",");
                        }
                        if (buffer.length() > 0) {
                            buffer.delete(buffer.length() - 1, buffer.length());
                        }
                        comId = buffer.toString();
                        if (!TextUtils.isEmpty(comId)) {
                            tv_fabu.setText("活动,社区");
                        } else {
                            tv_fabu.setText("");
                        }
                    }
                    break;
                // Sets cityId, which initFbu sends together with the city name for the group mode.
                case 4:
                    if (resultCode == 11) {
                        tv_cityname.setText(data.getStringExtra("cityName"));
                        cityId = data.getStringExtra("cityId");
                    }
                    break;
                // Works like case 4, but for the private city label. Both cases share the single
                // cityId field.
                case 5:
                    if (resultCode == 11) {
                        tv_citynames.setText(data.getStringExtra("cityName"));
                        cityId = data.getStringExtra("cityId");
                    }
                    break;
                // Handles the location picker (request code 800) and any other code. The JSON
                // extra must contain name and cityName. A picked location clears cityId, because
                // the city label now comes from the location.
                default:
                    if (resultCode == RESULT_OK) {
                        if (data != null && data.hasExtra("data")) {
                            try {
                                locationJson = new JSONObject(data.getStringExtra("data"));
                                cityId = null;
                                if (type.equals("1")) {
                                    tv_address.setText(locationJson.getString("name"));
                                    tv_cityname.setText(locationJson.getString("cityName"));
                                } else if (type.equals("2")) {
                                    tv_addresss.setText(locationJson.getString("name"));
                                    tv_citynames.setText(locationJson.getString("cityName"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DLog.log("发布获取地址onActivityResult异常");
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds only the list for the current mode. Group mode gets 8 ranges. Private mode gets
     * three ranges followed by the single counts 1人 to 999人, which is 1002 entries in all.
     */
    private void initNum() {
        if (type.equals("1")) {
            nlist.clear();
            nlist.add("1-20人");
            nlist.add("20-60人");
            nlist.add("60-100人");
            nlist.add("100-200人");
            nlist.add("200-500人");
            nlist.add("500-800人");
            nlist.add("800-1000人");
            nlist.add("1000以上");
        } else if (type.equals("2")) {
            nlist2.clear();
            nlist2.add("1-3人");
            nlist2.add("3-5人");
            nlist2.add("5-8人");
            for (int i = 1; i < 1000; i++) {
                nlist2.add(String.valueOf(i) + "人");
            }
        }
    }

    /**
     * Formats a date to minute precision, in the order year-month-day then 24-hour hour:minute,
     * using the default time zone. Seconds are dropped. A new formatter is created on each call,
     * because SimpleDateFormat instances are not thread-safe.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Builds a dialog from com_dialog with a message, an edit field prefilled with pwd, and two
     * buttons. The edit field is stored in edit so that the confirm listener can read it. The
     * dialog is already shown when it is returned.
     */
    protected AlertDialog showAlertDialog(String msg, String pwd,
                                          String pbtext, View.OnClickListener pblistener, String nbtext,
                                          View.OnClickListener nblistener) {
        android.view.LayoutInflater inflater = LayoutInflater.from(FuncReleaseActivity.this);
        View v = inflater.inflate(R.layout.com_dialog, null);
        v.findViewById(R.id.ll_dialog).setVisibility(View.VISIBLE);

        Button dialog_text_pbutId = (Button) v.findViewById(R.id.dialog_text_pbutId);
        Button dialog_text_nbutId = (Button) v.findViewById(R.id.dialog_text_nbutId);
        TextView dialog_text_msgId = (TextView) v.findViewById(R.id.dialog_text_msgId);
        dialog_text_msgId.setVisibility(View.VISIBLE);
        edit = (EditText) v.findViewById(R.id.dialog_edit_pwdId);
        edit.setVisibility(View.VISIBLE);
        edit.setText(pwd);

        dialog_text_msgId.setText(msg);
        dialog_text_pbutId.setText(pbtext);
        dialog_text_nbutId.setText(nbtext);
        dialog_text_pbutId.setOnClickListener(pblistener);
        dialog_text_nbutId.setOnClickListener(nblistener);
        return new AlertDialog.Builder(FuncReleaseActivity.this).setView(v).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                nlist.clear();
                nlist2.clear();
                plist.clear();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false at the first null or empty argument, and true when there are no arguments.
     * Whitespace-only text counts as filled, because TextUtils.isEmpty checks only the length.
     */
    private boolean cheakString(String... tag) {
        for (String t : tag) {
            if (t == null) {
                return false;
            } else if (TextUtils.isEmpty(t)) {
                return false;
            }
        }
        return true;
    }

    private AlertDialog ad;
    /**
     * comId holds the comma-joined community ids from request code 3. cityId is set by the city
     * chooser and cleared on a tab switch or a location pick.
     */
    private String comId, cityId;
    private EditText edit;
    private String address;
    private TextView tv_cityname, tv_typename, tv_address, tv_citynames, tv_typenames, tv_addresss, tv_time;
    private AddImageAdapter adapter;
    private NoScrollGv pgv;
    private User u;
    private ArrayList<String> nlist = new ArrayList<>();//团体邀约人数
    private ArrayList<String> nlist2 = new ArrayList<>();//私人邀约人数
    private ArrayList<String> plist = new ArrayList<>();//公开
    private List<String> selectedPathes = new ArrayList<>();//图片地址
    /**
     * The current community selection. It is passed to the sync screen and replaced by that
     * screen's result.
     */
    private ArrayList<CommunityBean> mDataCommunity = new ArrayList<>();
    private String latitude, longitude;

    /**
     * The platforms chosen for sharing after publish, in tap order. share removes each one as its
     * callback fires.
     */
    public List<SHARE_MEDIA> syncPlatforms = new ArrayList<>();//同步平台
    private EditText et_phone;
    /**
     * The time of the last submit that isQuickClick let through. Its starting value of 0 lets the
     * first submit pass.
     */
    private long lastClickTime = 0;
    /**
     * The last location picked, parsed from the location screen's data extra.
     */
    private JSONObject locationJson;

    /**
     * Returns true when fewer than 500 ms have passed since the last accepted call, and only
     * accepted calls move lastClickTime. Example: calls at 1000, 1300 and 1600 ms return false,
     * true and false, because 1300 is 300 ms after 1000 and 1600 is 600 ms after it.
     */
    public boolean isQuickClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
