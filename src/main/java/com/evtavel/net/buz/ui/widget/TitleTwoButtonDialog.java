/*
 * Shows one of several modal dialogs, chosen by a numeric type that each constructor stores
 * together with texts and callbacks; nothing is inflated until onCreate, which switches on that
 * type to pick a layout and wire its buttons. Most buttons cancel the dialog first and then run
 * the confirm or cancel Runnable. Modes 10 and 11 instead collect a phone number and name and hand
 * them to signUp, which posts them with OkGo. Only an HTTP 204 reply closes the dialog and shows a
 * success message. Modes 13 and 15 turn ranges of a string resource into links that open the
 * agreement and privacy screens.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.netease.nim.uikit.evtavel.ToastUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.PrivacyActivity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

/**
 * The fields are written only by the constructors (and, for mode 11, by onCreate) and are read in
 * onCreate or signUp, so values must be in place before the dialog is first shown.
 */
public class TitleTwoButtonDialog extends Dialog {

    /**
     * Main heading text; modes 10 and 11 also use it as the prefix of the success toast in signUp.
     */
    private String title;
    /**
     * Secondary text: the bottom line in modes 2 and 5, and the body text in modes 6, 7 and 8.
     */
    private String title2;
    /**
     * Confirm button label; modes 1 and 2 keep the layout's own label when it is empty, while
     * modes 7 and 8 always overwrite the label with it.
     */
    private String sureStr;
    private String caleStr;
    /**
     * Run after the dialog is cancelled by the confirm button, and in many modes also by the close
     * icon.
     */
    private Runnable sureCallback;

    private Runnable caleCallback;
    /**
     * Selects the layout branch in onCreate; a value with no matching case leaves the dialog
     * without a content view.
     */
    private int type;

    /**
     * Applied through setCancelable in onCreate; constructors that never assign it leave it false,
     * so back-press and outside taps do not dismiss.
     */
    private boolean cancelable = false;
    private View progressView;
    private String content;
    private String detail;
    private String city;
    private List<HouseDefault.DataBean.AvdBean> advList;
    private String house;//楼盘名称
    private String houseId;//楼盘Id
    private String company;
    private String date;
    private int signUpType = 0;//报名类型
    private String discountId;//房贷优惠id
    /**
     * Assigned only by the constructors that take a plain Context; the link spans, the agreement
     * link and the success dialog in signUp read it.
     */
    private Context context;
    private NewHouseDetailEntity.DataBean.HouseDiscount discountBean;

    /**
     * The three protected constructors leave type at 0, which matches no case in onCreate.
     */
    protected TitleTwoButtonDialog(Context context) {
        super(context);
    }

    protected TitleTwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TitleTwoButtonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Mode 1 with only a confirm action, dismissable by back-press because cancelable is set to
     * true.
     */
    public TitleTwoButtonDialog(Activity context, String title, Runnable sureClickCallback) {

        super(context, R.style.comment_dialog);
        cancelable = true;
        this.type = 1;
        this.title = title;

        this.sureCallback = sureClickCallback;
    }

    public TitleTwoButtonDialog(Activity activity, String title, Runnable sureClickCallback, Runnable caleClickCallback) {

        super(activity, R.style.comment_dialog);
        cancelable = false;
        this.type = 1;
        this.title = title;

        this.sureCallback = sureClickCallback;
        this.caleCallback = caleClickCallback;
    }

    public TitleTwoButtonDialog(Activity activity, String title, Runnable sureClickCallback, Runnable caleClickCallback, String sureStr) {

        super(activity, R.style.comment_dialog);
        cancelable = false;
        this.type = 1;
        this.title = title;

        this.sureCallback = sureClickCallback;
        this.caleCallback = caleClickCallback;
        this.sureStr = sureStr;
    }

    public TitleTwoButtonDialog(Activity context, String title, Runnable sureClickCallback, Runnable caleClickCallback, String sureStr, String caleStr, boolean cancelable) {

        super(context, R.style.comment_dialog);
        this.cancelable = cancelable;
        this.type = 1;
        this.title = title;

        this.sureCallback = sureClickCallback;
        this.caleCallback = caleClickCallback;
        this.sureStr = sureStr;
        this.caleStr = caleStr;
    }

    public TitleTwoButtonDialog(Activity context, String title, String title2, Runnable sureClickCallback) {

        super(context, R.style.comment_dialog);
        cancelable = true;
        this.type = 2;
        this.title2 = title2;
        this.title = title;

        this.sureCallback = sureClickCallback;
    }

    public TitleTwoButtonDialog(Activity context, String title, String title2, Runnable sureClickCallback, Runnable caleCallback) {

        super(context, R.style.comment_dialog);
        cancelable = false;
        this.type = 6;
        this.title = title;
        this.title2 = title2;
        this.sureCallback = sureClickCallback;
        this.caleCallback = caleCallback;
    }

    /**
     * Builds the same mode 6 dialog as the constructor above; the extra String is not stored.
     */
    public TitleTwoButtonDialog(Activity context, String title, String title2, Runnable sureClickCallback, Runnable caleCallback, String test) {

        super(context, R.style.comment_dialog);
        cancelable = false;
        this.type = 6;
        this.title = title;
        this.title2 = title2;
        this.sureCallback = sureClickCallback;
        this.caleCallback = caleCallback;
    }

    /**
     * Mode 2 with a custom confirm label and caller-chosen cancelability.
     */
    public TitleTwoButtonDialog(Activity context, String title, String title2, String sureStr, Runnable sureClickCallback, boolean cancelable) {

        super(context, R.style.comment_dialog);
        this.cancelable = cancelable;
        this.type = 2;
        this.sureStr = sureStr;
        this.title2 = title2;
        this.title = title;
        this.sureCallback = sureClickCallback;
    }

    public TitleTwoButtonDialog(Activity context, String title, String title2, Runnable sureClickCallback, boolean cancelable) {

        super(context, R.style.comment_dialog);
        this.cancelable = cancelable;
        this.type = 2;

        this.title2 = title2;
        this.title = title;
        this.sureCallback = sureClickCallback;
    }

    /**
     * Mode 3 has no buttons, so it can only be closed by back-press or by code calling dismiss or
     * cancel.
     */
    public TitleTwoButtonDialog(Activity context, String title) {

        super(context, R.style.comment_dialog);
        this.cancelable = true;
        this.type = 3;
        this.title = title;
    }

    /**
     * Mode 4 shows the caller's view as the whole content; it cannot be dismissed by the user.
     */
    public TitleTwoButtonDialog(Activity context, View progressView) {

        super(context, R.style.comment_dialog);
        this.cancelable = false;
        this.type = 4;
        this.progressView = progressView;
    }

    /**
     * Mode 14 city switch; cancelable is not assigned here, so it stays false.
     */
    public TitleTwoButtonDialog(Context context, String city, Runnable sureClickCallback, Runnable caleClickCallback) {

        super(context, R.style.comment_dialog);
        this.context = context;
        this.city = city;
        this.type = 14;

        this.sureCallback = sureClickCallback;
        this.caleCallback = caleClickCallback;
    }

    //房源咨询
    public TitleTwoButtonDialog(Context context, String house, String houseId, String title, int signUpType, String detail, String discountId, Runnable sureCallback, boolean changeAble) {
        // Mode 10 form; signUpType is later sent as the request type and also picks the success
        // message in signUp.
        super(context, R.style.comment_dialog);
        this.context = context;
        this.cancelable = changeAble;
        this.type = 10;
        this.title = title;
        this.house = house;
        this.houseId = houseId;
        this.signUpType = signUpType;
        this.detail = detail;
        this.discountId = discountId;
        this.sureCallback = sureCallback;
    }

    //房贷优惠
    public TitleTwoButtonDialog(Context context, NewHouseDetailEntity.DataBean.HouseDiscount discountBean, String houseId, String title, Runnable sureCallback, boolean changeAble) {
        // Mode 11 form; discountBean must be non-null because onCreate reads its fields directly.
        super(context, R.style.comment_dialog);
        this.context = context;
        this.cancelable = changeAble;
        this.type = 11;
        this.discountBean = discountBean;
        this.title = title;
        this.houseId = houseId;
        this.sureCallback = sureCallback;
    }

    //成功
    public TitleTwoButtonDialog(Context context, String title, String content, Runnable sureCallback, boolean changeAble) {
        super(context, R.style.comment_dialog);
        this.context = context;
        this.cancelable = changeAble;
        this.type = 12;
        this.title = title;
        this.content = content;
        this.sureCallback = sureCallback;
    }

    //权限
    public TitleTwoButtonDialog(Context context, Runnable sureClickCallback, Runnable caleClickCallback, int type) {

        super(context, R.style.comment_dialog);
        this.context = context;
        this.type = type;

        this.sureCallback = sureClickCallback;
        this.caleCallback = caleClickCallback;
    }

    //广告弹框
    public TitleTwoButtonDialog(Context context, List<HouseDefault.DataBean.AvdBean> advList, Runnable sureClickCallback, boolean changeAble) {
        super(context, R.style.comment_dialog);
        this.cancelable = changeAble;
        this.type = 9;
        this.advList = advList;
        this.sureCallback = sureClickCallback;
        // advList must be non-null here, since its size is read at construction.
        DLog.log(advList.size() + "-----TitleTwoButtonDialog");
    }


    /**
     * The only constructor that stores company and date, which only mode 8 displays; type is taken
     * from the caller.
     */
    public TitleTwoButtonDialog(Context context, String title, String title2, String company, String date, String sureStr, int type, Runnable sureClickCallback, boolean cancelable) {
        super(context, R.style.comment_dialog);
        this.cancelable = cancelable;
        this.type = type;
        this.sureStr = sureStr;
        this.title2 = title2;
        this.title = title;
        this.company = company;
        this.date = date;
        this.sureCallback = sureClickCallback;
    }

    /**
     * Holds the current user, looked up in onCreate for modes 10 and 11 to prefill the form.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so this overwrites any setCancelable call the caller
        // made before showing.
        setCancelable(cancelable);

        View v;

        // No case exists for types outside 1 to 15, and none for 0; such a dialog gets no content
        // view.
        switch (type) {
            case 1:
                v = getLayoutInflater().inflate(R.layout.commen_dialog_two_button, null);

                setContentView(v);

                TextView tvTitle = v.findViewById(R.id.tvTitle);
                // A null title is shown as an empty string rather than passed on.
                tvTitle.setText(title == null ? "" : title);

                TextView reportTv = v.findViewById(R.id.cancel_tv);
                TextView commit = v.findViewById(R.id.sure_tv);
                // Default button texts come from the layout and are replaced only by non-empty
                // custom strings.
                if (!TextUtils.isEmpty(sureStr))
                    commit.setText(sureStr);
                if (!TextUtils.isEmpty(caleStr))
                    reportTv.setText(caleStr);

                reportTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is cancelled before the callback runs, so a callback that
                        // opens another dialog does not stack it on this one.
                        cancel();
                        if (caleCallback != null) {
                            caleCallback.run();
                        }

                    }
                });


                commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });


                break;
            case 2:
                v = getLayoutInflater().inflate(R.layout.commen_dialog_one_button, null);

                setContentView(v);

                TextView tvTopTitle = v.findViewById(R.id.tvTopTitle);
                TextView tvBottomTitle = v.findViewById(R.id.tvBottomTitle);
                tvTopTitle.setText(title == null ? "" : title);
                tvBottomTitle.setText(title2 == null ? "" : title2);
                // The bottom line is hidden when title2 is null or empty, so a single-line message
                // takes no extra space.
                UITool.setViewGoneOrVisible(!TextUtils.isEmpty(title2), tvBottomTitle);


                TextView commi = v.findViewById(R.id.sure_tv);

                if (!TextUtils.isEmpty(sureStr))
                    commi.setText(sureStr);

                commi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();

                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });

                break;
            case 3:
                v = getLayoutInflater().inflate(R.layout.commen_dialog_no_button, null);

                setContentView(v);

                TextView tTitle = v.findViewById(R.id.tvTitle);
                tTitle.setText(title == null ? "" : title);
                break;
            case 4:
                // progressView becomes the root content, so under Android's view rules it must not
                // already be attached to another parent.
                setContentView(progressView);
                break;
            case 5:
                v = getLayoutInflater().inflate(R.layout.commen_dialog_one_button_two_tiltel, null);

                setContentView(v);

                TextView top = v.findViewById(R.id.tvTopTitle);
                TextView bottom = v.findViewById(R.id.tvBottomTitle);
                top.setText(title == null ? "" : title);
                bottom.setText(title2 == null ? "" : title2);
                UITool.setViewGoneOrVisible(!TextUtils.isEmpty(title2), bottom);


                v.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();

                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });
                break;
            case 6:

                v = getLayoutInflater().inflate(R.layout.commen_dialog_two_button_update, null);

                setContentView(v);
                TextView tvTitle2 = v.findViewById(R.id.tv_title);
                TextView tvContent = v.findViewById(R.id.tv_content);
                // Mode 6 takes its texts as given, with no null-to-empty step.
                tvTitle2.setText(title);
                tvContent.setText(title2);

                View cancleTv = v.findViewById(R.id.cancel_tv);
                TextView commitTv = v.findViewById(R.id.sure_tv);

                cancleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                        if (caleCallback != null) {
                            caleCallback.run();
                        }

                    }
                });


                commitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });

                break;

            case 7:
                v = getLayoutInflater().inflate(R.layout.commen_dialog_one_button_more_content, null);

                setContentView(v);
                TextView tvTitle3 = v.findViewById(R.id.tv_title);
                TextView tvContent3 = v.findViewById(R.id.tv_content);
                tvTitle3.setText(title);
                tvContent3.setText(title2);

                TextView commitTv1 = v.findViewById(R.id.sure_tv);
                // Unlike mode 1, the label is always set from sureStr, so callers of this mode are
                // expected to supply it.
                commitTv1.setText(sureStr);
                commitTv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });

                break;

            case 8:
                v = getLayoutInflater().inflate(R.layout.commen_dialog_one_button_more_content_one_close, null);

                setContentView(v);
                TextView tvTitle4 = v.findViewById(R.id.tv_title);
                TextView tvContent4 = v.findViewById(R.id.tv_content);
                TextView tvCompany = v.findViewById(R.id.tv_company);
                TextView tvDate = v.findViewById(R.id.tv_date);

                tvTitle4.setText(title);
                tvContent4.setText(title2);

                // The company and date rows are hidden whenever Tool.isEmpty reports the value
                // empty, so the layout shrinks to what was given.
                if (Tool.isEmpty(company)) {
                    tvCompany.setVisibility(View.GONE);
                } else {
                    tvCompany.setVisibility(View.VISIBLE);
                    tvCompany.setText(company);
                }
                if (Tool.isEmpty(date)) {
                    tvDate.setVisibility(View.GONE);
                } else {
                    tvDate.setVisibility(View.VISIBLE);
                    tvDate.setText(date);
                }

                TextView commitTv2 = v.findViewById(R.id.sure_tv);
                commitTv2.setText(sureStr);
                commitTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });

                // The close icon runs the same confirm callback as the button, so both ways out
                // trigger the same follow-up.
                v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });

                break;

            case 9://广告
                v = getLayoutInflater().inflate(R.layout.commen_dialog_adv, null);
                setContentView(v);

                HouseMainFragmentBanner houseMainFragmentBanner = v.findViewById(R.id.banner_adv);
                // The advertisement list is handed straight to the banner view; its handling of
                // the list is up to that view.
                houseMainFragmentBanner.setData(advList, false, 10);

                v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });

                break;

            case 10://咨询优惠
                v = getLayoutInflater().inflate(R.layout.commen_dialog_submit, null);

                setContentView(v);

                TextView tvtype = v.findViewById(R.id.tv_title);
                View ll_house = v.findViewById(R.id.ll_house);
                TextView tv_house = v.findViewById(R.id.tv_house);
                EditText et_phone = v.findViewById(R.id.et_phone);
                EditText et_name = v.findViewById(R.id.et_name);
                TextView tv_button = v.findViewById(R.id.sure_tv);
                // The agreement link uses the context field, which this mode's constructor always
                // sets.
                v.findViewById(R.id.tv_newlogin_agreement).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AgreementActivity.start(context);
                    }
                });
                tvtype.setText(title);

                // The property row appears only when a property name was provided.
                if (Tool.isEmpty(house)) {
                    ll_house.setVisibility(View.GONE);
                } else {
                    ll_house.setVisibility(View.VISIBLE);
                    tv_house.setText(house);
                }

                // The phone and name fields are prefilled from the stored user when one exists;
                // otherwise they start empty.
                user = Tool.getUser();
                if (user != null) {
                    et_phone.setText(user.getMobile());
                    et_name.setText(user.getNick());

                }

                // The keyboard is requested for the phone field, since the phone number is the
                // required input.
                Tool.showSoftInput(et_phone);

                // This button does not close the dialog; it stays open until signUp receives a 204
                // reply.
                tv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signUp(et_phone.getText().toString(), et_name.getText().toString(), signUpType);
                    }
                });
                // Closing without submitting still runs sureCallback, the same Runnable signUp
                // runs on success.
                v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }

                    }
                });
                break;
            case 11://房贷优惠
                v = getLayoutInflater().inflate(R.layout.commen_dialog_discount, null);

                setContentView(v);

                View rl_dialog = v.findViewById(R.id.rl_dialog);
                TextView dtvtype = v.findViewById(R.id.tv_title);
                TextView tv_val = v.findViewById(R.id.tv_val);
                TextView tv_button1 = v.findViewById(R.id.tv_button);
                EditText et_phone1 = v.findViewById(R.id.et_phone);
                EditText et_name1 = v.findViewById(R.id.et_name);
                View view_back = v.findViewById(R.id.iv_close);

                // The discount value, button label and heading all come from discountBean, not
                // from the title argument.
                tv_val.setText(discountBean.discountVal);
                tv_button1.setText(discountBean.buttonVal);
                dtvtype.setText(discountBean.title);

                view_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }
                    }
                });

                user = Tool.getUser();
                if (user != null) {
                    et_phone1.setText(user.getMobile());
                    et_name1.setText(user.getNick());

                }

                Tool.showSoftInput(et_phone1);
                // These fields are overwritten from the bean so the request made by signUp carries
                // this discount's id.
                detail = discountBean.discountVal;
                discountId = discountBean.id;
                tv_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request type is always 1 here, so signUp's success branch shows the
                        // title-prefixed toast rather than the claim dialog.
                        signUp(et_phone1.getText().toString(), et_name1.getText().toString(), 1);
                    }
                });
                // The background is set from code after inflation, replacing whatever the layout
                // declared.
                rl_dialog.setBackgroundResource(R.mipmap.ykhd_bg_tc);
                break;
            case 12:
                v = getLayoutInflater().inflate(R.layout.commen_dialog_success, null);

                setContentView(v);

                TextView dtitle = v.findViewById(R.id.tv_title);
                TextView tv_content = v.findViewById(R.id.tv_content);
                View view_close = v.findViewById(R.id.iv_close);

                dtitle.setText(title);
                tv_content.setText(content);


                view_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }
                    }
                });

                v.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }
                    }
                });
                break;

            case 13://权限
                v = getLayoutInflater().inflate(R.layout.commen_dialog_permission, null);

                setContentView(v);

                TextView textView = v.findViewById(R.id.tv_content);
                // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the
                // next line relies on.
                textView.setText(R.string.permissionTitle, TextView.BufferType.SPANNABLE);
                Spannable sp = (Spannable) textView.getText();
                // The start and end values are character offsets into the permissionTitle resource
                // text; they must be kept in step with that text, and a range past its length
                // makes setSpan throw IndexOutOfBoundsException.
                sp.setSpan(new TextAgreementClick(), 20, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new TextPrivacyClick(), 30, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, taps are not routed to the ClickableSpan onClick
                // methods.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight stops the tapped link range from being tinted with a
                // selection color.
                textView.setHighlightColor(Color.TRANSPARENT);


                v.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {//关闭
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (caleCallback != null) {
                            caleCallback.run();
                        }

                    }
                });
                v.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {//同意授权
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }
                    }
                });
                break;

            case 15://重新授权提示
                v = getLayoutInflater().inflate(R.layout.commen_dialog_permission_again, null);

                setContentView(v);

                TextView textViewAgain = v.findViewById(R.id.tv_content);
                textViewAgain.setText(R.string.permissionAgain, TextView.BufferType.SPANNABLE);
                Spannable spAgain = (Spannable) textViewAgain.getText();
                // Two separate ranges of the permissionAgain text open the agreement screen and
                // two others open the privacy screen; every offset depends on that resource's
                // exact wording.
                spAgain.setSpan(new TextAgreementClick(), 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spAgain.setSpan(new TextAgreementClick(), 49, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spAgain.setSpan(new TextPrivacyClick(), 17, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spAgain.setSpan(new TextPrivacyClick(), 59, 68, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewAgain.setMovementMethod(LinkMovementMethod.getInstance());
                textViewAgain.setHighlightColor(Color.TRANSPARENT);


                v.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {//关闭
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (caleCallback != null) {
                            caleCallback.run();
                        }

                    }
                });
                v.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {//同意授权
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }
                    }
                });
                break;


            case 14://切换城市
                v = getLayoutInflater().inflate(R.layout.commen_dialog_switchcity, null);
                setContentView(v);
                TextView textCity = v.findViewById(R.id.tv_content);
                // The city is inserted into a fixed message; a null city is concatenated as the
                // literal text null.
                textCity.setText("更多优惠楼盘请前往\n" + city + "站");

                v.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (caleCallback != null) {
                            caleCallback.run();
                        }

                    }
                });
                v.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        if (sureCallback != null) {
                            sureCallback.run();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Checks the phone number, builds the form parameters from the arguments and the stored
     * fields, and posts them; it returns at once and its callbacks run later.
     */
    private void signUp(String phone, String name, int type) {
        // An input that Tool.isPhone rejects stops here with a toast, so no request is sent and
        // the dialog stays open.
        if (!Tool.isPhone(phone)) {
            ToastUtil.show("请输入正确的电话号码");
            return;
        }

        // communityId and discountId come from fields set by the constructor or by mode 11, while
        // the city id and name come from Tool at send time.
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("name", name);
        params.put("mobile", phone);
        params.put("communityId", houseId);
        params.put("cityId", Tool.getCityId());
        params.put("city", Tool.getCityName());
        params.put("discountId", discountId);

        // tag(this) lets pending requests be cancelled with OkGo.cancelTag on this dialog; with
        // CacheMode.NO_CACHE the cache key is not used for reading or writing.
        OkGo.<String>post("https://api.housing.example/api/clue")     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .cacheKey("cachekey")           // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.NO_CACHE)   // 缓存模式
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is logged as JSON-encoded text; a null body would throw here
                        // before the status check.
                        String s = response.body().toString();
                        Log.e("======", new Gson().toJson(s));
                        // Only status 204 counts as success; any other code that reaches onSuccess
                        // leaves the dialog open and shows nothing.
                        if (response.code() == 204) {
                            cancel();
                            if (sureCallback != null) {
                                sureCallback.run();
                            }
                            // Inside the callback, type means signUp's parameter, not the field.
                            // For example, mode 10 with signUpType 8 shows the appointment dialog,
                            // 10 or 11 shows the claim dialog, and mode 11 passes 1, which gives
                            // the toast of title plus the submitted message.
                            if (type != 11 && type != 10) {
                                if (type == 8) {
                                    UITool.showSuccessDialog(context
                                            , "预约成功"
                                            , "新房顾问将为您免费提供咨询服务");
                                } else
                                    ToastUtil.show(title + "提交成功");
                            } else {
                                UITool.showSuccessDialog(context
                                        , "领取成功"
                                        , "");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request only shows a retry toast; the dialog stays open so the
                        // user can submit again.
                        super.onError(response);
                        ToastUtil.show("提交失败，请稍后重试");
                    }
                });
    }

    /**
     * Link span used by modes 13 and 15; it reads the context field when drawing and on tap, so
     * the dialog must come from a constructor that sets context.
     */
    private class TextAgreementClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The blue color replaces the default link color, and the next line drops the
            // underline that ClickableSpan adds by default.
            ds.setColor(context.getResources().getColor(R.color.blue_0097FF));
            ds.setUnderlineText(false);//取消下划线
        }

        @Override
        public void onClick(View widget) {
            AgreementActivity.start(context);
        }

    }

    /**
     * Same styling as the agreement span, but a tap opens the privacy screen instead.
     */
    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.blue_0097FF));
            ds.setUnderlineText(false);//取消下划线
        }

        @Override
        public void onClick(View widget) {
            PrivacyActivity.start(context);
        }

    }
}
