/*
 * Shows a user profile dialog in one of three modes chosen by `type`. Mode 1 fetches an Info for
 * frendAccId through MineClient and fills the fields in the success callback. Mode 3 fills the
 * same fields at once from the Info passed in. Mode 2 shows only the interest string as plain
 * text. Each mode ends in initView, which picks the detailed or plain-text body and, for modes 1
 * and 3, the icons chosen by the genType set while filling. Field views sit in textViews and are
 * reached by list index, so the order of textViewIds decides which view each index hits.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.mine.Info;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 个人简介
 */
public class InstorDialog extends AlertDialog {
    //0 女1 男
    private int genType = 0;
    /**
     * Read only by mode 3, and set only by the constructor that takes an Info.
     */
    private Info data;
    /**
     * Account whose profile mode 1 requests; set only by the four-argument constructor.
     */
    private String frendAccId;
    //1native 2mine 3nativeFromLable
    private int type;
    /**
     * Plain-text body for mode 2; when it is empty or null, initView shows a fixed placeholder
     * instead.
     */
    private String interest;
    private RelativeLayout bodyBg;
    private TextView tvAge;
    private ImageView ivGender;
    private ImageView ivBirthday;
    private ImageView ivQingGan;
    private TextView textView19;

    /**
     * Meant for mode 3, which reads data; frendAccId and interest stay null here.
     */
    public InstorDialog(Activity activity, int type, Info data) {
        super(activity, R.style.comment_dialog);
        this.type = type;
        this.data = data;
    }

    /**
     * Meant for modes 1 and 2, which read frendAccId and interest; data stays null, so mode 3 must
     * not be built through this constructor.
     */
    public InstorDialog(Activity activity, int type, String interest, String frendAccId) {
        super(activity, R.style.comment_dialog);
        this.type = type;
        this.interest = interest;
        this.frendAccId = frendAccId;
    }

    protected InstorDialog(Context context) {
        super(context);
    }

    protected InstorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InstorDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * textView19 is left out because it is held separately as the plain-text body. Below index 18,
     * index i reaches textView(i+1); index 18 reaches textView20 and index 19 reaches textView21.
     */
    private int textViewIds[] = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
            R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9,
            R.id.textView10, R.id.textView11, R.id.textView12,
            R.id.textView13, R.id.textView14, R.id.textView15, R.id.textView16, R.id.textView17, R.id.textView18,
            R.id.textView20, R.id.textView21};


    private List<TextView> textViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        View inflate = getLayoutInflater().inflate(R.layout.com_dialog_instor, null);
        setContentView(inflate);
        bodyBg = (RelativeLayout) inflate.findViewById(R.id.bodyBg);
        tvAge = (TextView) inflate.findViewById(R.id.tvAge);
        textView19 = (TextView) inflate.findViewById(R.id.textView19);
        ivGender = (ImageView) inflate.findViewById(R.id.ivGender);
        ivBirthday = (ImageView) inflate.findViewById(R.id.ivBirthday);
        ivQingGan = (ImageView) inflate.findViewById(R.id.ivQingGan);
        for (int i : textViewIds) {
            textViews.add((TextView) inflate.findViewById(i));
        }
        // The close icon ends the dialog; setCancelable(true) above also lets the back key close
        // it.
        inflate.findViewById(R.id.cloceIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstorDialog.this.dismiss();
                InstorDialog.this.cancel();
            }
        });
        if (type == 1) {
            //native
            MineClient.getMineInfo(UserInfoValue.getMyAccId(), frendAccId, new Client.RequestCallback<Info>() {

                @Override
                public void onSuccess(Info data) throws JSONException {
                    //初始化信息
                    if (!TextUtils.isEmpty(data.gender)) {
                        // Only the exact string "0" counts as female (genType 0); any other
                        // non-empty value, such as "2", is male and shows 男.
                        genType = TextUtils.equals("0", data.gender) ? 0 : 1;
                        ivGender.setVisibility(View.VISIBLE);
                        textViews.get(3).setVisibility(View.VISIBLE);
                        textViews.get(3).setText(genType == 1 ? "男" : "女");
                    } else {
                        ivGender.setVisibility(View.GONE);
                        textViews.get(3).setVisibility(View.GONE);
                    }
                    textViews.get(1).setText(data.nick);
                    String birthday = data.birthday;
                    if (!TextUtils.isEmpty(birthday)) {
                        if (birthday.length() >= 5) {
                            // Drops the first five characters, so a birthday of "1995-06-12" shows
                            // "06-12"; a birthday of exactly five characters gives an empty
                            // string.
                            textViews.get(4).setText(birthday.substring(5, birthday.length()));
                        }
                        if (birthday.length() > 3) {
                            // Builds a decade label from the third character: "1995-06-12" gives
                            // "90".
                            tvAge.setText(birthday.charAt(2) + "0");
                        }
                        // Unlike mode 3, the icon and both views become visible for any non-empty
                        // birthday, even one too short for the texts set above.
                        ivBirthday.setVisibility(View.VISIBLE);
                        tvAge.setVisibility(View.VISIBLE);
                        textViews.get(4).setVisibility(View.VISIBLE);
                        textViews.get(5).setVisibility(View.VISIBLE);
                    } else {
                        ivBirthday.setVisibility(View.GONE);
                        textViews.get(4).setVisibility(View.GONE);
                        textViews.get(5).setVisibility(View.GONE);
                    }
                    textViews.get(7).setText(data.city);
                    textViews.get(9).setText(data.home);
                    if (!TextUtils.isEmpty(data.emotion)) {
                        textViews.get(11).setText(data.emotion);
                        ivQingGan.setVisibility(View.VISIBLE);
                    } else {
                        ivQingGan.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.interest)) {
                        // Each '|' becomes two backspace characters. If the result ends in one,
                        // the last two are cut, so "a|b|" becomes a, two backspaces, b.
                        String s = data.interest.replaceAll("\\|", "\b\b");
                        String s1 = s.substring(s.length() - 1, s.length());
                        if (TextUtils.equals(s1, "\b")) {
                            s = s.substring(0, s.length() - 2);
                        }
                        // Index 18 is textView20 (see textViewIds); an empty interest leaves the
                        // layout's own text.
                        textViews.get(18).setText(s);
                    }
                    textViews.get(15).setText(data.job);
                    textViews.get(17).setText(data.intro);
                    // Runs after filling so that initView sees the genType set above.
                    initView();
                }

                // On either failure nothing is filled and initView is not called, so the dialog
                // keeps the inflated layout's defaults.
                @Override
                public void onStateError(int code, String message) {

                }

                @Override
                public void onNetError(int errorCode) {

                }
            });
        } else if (type == 2) {
            //me
            initView();
        } else if (type == 3) {
            //nativeFromLable
            //初始化信息
            if (!TextUtils.isEmpty(data.gender)) {
                // Same gender rule as mode 1, but fed from the Info given to the constructor, with
                // no network call.
                genType = TextUtils.equals("0", data.gender) ? 0 : 1;
                ivGender.setVisibility(View.VISIBLE);
                textViews.get(3).setVisibility(View.VISIBLE);
                textViews.get(3).setText(genType == 1 ? "男" : "女");
            } else {
                ivGender.setVisibility(View.GONE);
                textViews.get(3).setVisibility(View.GONE);
            }
            textViews.get(1).setText(data.nick);
            String birthday = data.birthday;
            if (!TextUtils.isEmpty(birthday)) {
                // Stricter than mode 1: the day text and birthday icon need at least 8 characters,
                // and the age label needs at least 4. A shorter non-empty birthday leaves those
                // views as the layout set them.
                if (birthday.length() >= 8) {
                    textViews.get(4).setText(birthday.substring(5, birthday.length()));
                    ivBirthday.setVisibility(View.VISIBLE);
                    textViews.get(4).setVisibility(View.VISIBLE);
                }
                if (birthday.length() >= 4) {
                    tvAge.setText(birthday.charAt(2) + "0");
                    tvAge.setVisibility(View.VISIBLE);
                    textViews.get(5).setVisibility(View.VISIBLE);
                }
            } else {
                ivBirthday.setVisibility(View.GONE);
                textViews.get(4).setVisibility(View.GONE);
                textViews.get(5).setVisibility(View.GONE);
            }
            textViews.get(7).setText(data.city);
            textViews.get(9).setText(data.home);
            if (!TextUtils.isEmpty(data.emotion)) {
                textViews.get(11).setText(data.emotion);
                ivQingGan.setVisibility(View.VISIBLE);
            } else {
                ivQingGan.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.interest)) {
                String s = data.interest.replaceAll("\\|", "\b\b");
                String s1 = s.substring(s.length() - 1, s.length());
                if (TextUtils.equals(s1, "\b")) {
                    s = s.substring(0, s.length() - 2);
                }
                textViews.get(18).setText(s);
            }
            textViews.get(15).setText(data.job);
            textViews.get(17).setText(data.intro);
            initView();
        }
    }

    /**
     * 初始化显示界面
     */
    private void initView() {
        // Modes 1 and 3 show llBody with orange field text and icons picked by genType. genType
        // starts at 0, so a missing gender gets the genType 0 icons.
        if (type == 1 || type == 3) {
            if (genType == 0) {
                //女
                ivBirthday.setImageResource(R.mipmap.shengri_boy);
                ivGender.setImageResource(R.mipmap.girl);
                for (TextView textView : textViews) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_f58500));
                }
                findViewById(R.id.llBody).setVisibility(View.VISIBLE);
                findViewById(R.id.textBody).setVisibility(View.GONE);
            } else if (genType == 1) {
                //男
                ivGender.setImageResource(R.mipmap.boy);
                ivBirthday.setImageResource(R.mipmap.shengri_gril);
                for (TextView textView : textViews) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_f58500));
                }
                findViewById(R.id.llBody).setVisibility(View.VISIBLE);
                findViewById(R.id.textBody).setVisibility(View.GONE);
            }
        } else {
            // Mode 2 lands here, as would any type other than 1 or 3; onCreate calls initView only
            // for modes 1 to 3.
            bodyBg.setBackgroundResource(R.mipmap.dialog_instor_bg_blue);
            findViewById(R.id.llBody).setVisibility(View.GONE);
            findViewById(R.id.textBody).setVisibility(View.VISIBLE);
            textView19.setText(TextUtils.isEmpty(interest) ? "主人很懒，没有留下任何简介~~~" : interest);
        }
    }

}
