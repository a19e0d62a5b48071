/*
 * A dialog that lets the user mark any of four report reasons, shows each mark as a "+1" on that
 * reason's count, and sends all marked reasons in one HouseClient.houseJuBao request. Each reason
 * has a flag (true means not marked), a count label and a "+1" label, and juBaoStyle toggles all
 * three together. The OK handler turns the flags into a type string, raises the count fields only
 * when the server answers code "200", and then hands the totals to OnJuBaoSuccessListener.
 * isLoading blocks a second submit until one of the three callbacks returns. Counts must be set
 * before initView, because initView writes them into the labels.
 */
package com.evtavel.net.buz.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;

import java.util.List;

import org.json.JSONException;

public class JuBaoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The four row containers are the tap targets; onClick matches them by view id.
     */
    private RelativeLayout mJiaParent, mYiChuZuParent, mPhoneParent, mELieParent;
    private TextView mJiaNum, mYiShouChuNum, mPhoneNum, mELieNum;
    /**
     * Its text colour shows whether any reason is marked: juBaoStyle sets it when a reason is
     * marked and resets it once isAllUnclicked is true again.
     */
    public Button mOkBtJuBao;
    private Button mCancelBtJuBao;

    /**
     * Each reason gets its own Animation object, all loaded from the same resource, so each "+1"
     * label runs its own instance.
     */
    private Animation mAnimationSet1, mAnimationSet2,
            mAnimationSet3, mAnimationSet4;

    /**
     * True means the reason is not marked, so the next tap adds one. False means it is marked and
     * will be sent on OK. isAllUnclicked is true only when all four are true.
     */
    private boolean isJiaAddNum = true, isYiShouChuAddNum = true,
            isPhoneAddNum = true, isElieAddNum = true;

    /**
     * Counts before this report. They are raised only when the report succeeds, so onSuccess
     * receives totals that include it.
     */
    private int jiaCount, yiChuZuCount, phoneCount, eLieCount;

    /**
     * These are sent as request parameters. The constructor that takes numList sets only mHouseId
     * and leaves the rest null.
     */
    private String mHouseId, mCityId, mCityAreaId, mTrade, mWebId;

    private TextView mAddOne1, mAddOne2, mAddOne3, mAddOne4;

    private TextView mStrJia, mStrYiShou, mStrPhone, mStreLie;

    /**
     * Can be null; each call to it is guarded.
     */
    private OnJuBaoSuccessListener juBaoSuccessListener;
    /**
     * Set just before the request and cleared in every callback, so repeated OK taps during a
     * request send nothing.
     */
    private boolean isLoading;

    /**
     * This constructor does not call initView, so no layout is inflated and no fields are set.
     */
    public JuBaoDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Replaces the window's default dialog background with an empty drawable, so only the
        // inflated layout is visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Counts keep their default of 0 here, so each label starts as "（0）", and no listener is set.
     */
    public JuBaoDialog(Context context, String houseId, List<Integer> numList, int backgroundColor1) {
        super(context);

        getWindow().setBackgroundDrawable(new BitmapDrawable());

        this.mContext = context;
        this.mHouseId = houseId;

        mLayoutInflater = LayoutInflater.from(context);

        mAnimationSet1 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_second_house_detail);
        mAnimationSet2 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_second_house_detail);
        mAnimationSet3 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_second_house_detail);
        mAnimationSet4 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_second_house_detail);

        initView();
    }

    /**
     * The counts are assigned before initView runs, because initView writes them into the four
     * labels.
     */
    public JuBaoDialog(Context context, String houseId, String cityId, String cityAreaId, String trade, String webId,
                       int jiaCount, int yiChuZuCount, int phoneCount, int eleLieCount, OnJuBaoSuccessListener juBaoSuccessListener) {
        super(context);
        getWindow().setBackgroundDrawable(new BitmapDrawable());

        this.jiaCount = jiaCount;
        this.yiChuZuCount = yiChuZuCount;
        this.phoneCount = phoneCount;
        this.eLieCount = eleLieCount;

        this.mHouseId = houseId;
        this.mContext = context;
        this.mCityId = cityId;
        this.mCityAreaId = cityAreaId;
        this.mTrade = trade;
        this.mWebId = webId;
        this.juBaoSuccessListener = juBaoSuccessListener;

        mLayoutInflater = LayoutInflater.from(context);

        mAnimationSet1 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_second_house_detail);
        mAnimationSet2 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_second_house_detail);
        mAnimationSet3 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_second_house_detail);
        mAnimationSet4 = AnimationUtils.loadAnimation(context, R.anim.animation_dialog_second_house_detail);

        initView();
    }

    /**
     * requestWindowFeature has to come before setContentView; Android refuses window features once
     * content has been added.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = mLayoutInflater.inflate(R.layout.dialog_second_house_detail, null, false);
        setContentView(rootView);
        // A tap outside the dialog does not close it, so the cancel button is the only path
        // through onClick that reports onCancel.
        setCanceledOnTouchOutside(false);

        mJiaParent = (RelativeLayout) rootView.findViewById(R.id.juBaoJiaParent_dialog_second_house_detail);
        mYiChuZuParent = (RelativeLayout) rootView.findViewById(R.id.juBaoYiChuZuParent_dialog_second_house_detail);
        mPhoneParent = (RelativeLayout) rootView.findViewById(R.id.phoneParent_dialog_second_house_detail);
        mELieParent = (RelativeLayout) rootView.findViewById(R.id.juBaoELie_dialog_second_house_detail);

        mJiaParent.setOnClickListener(this);
        mYiChuZuParent.setOnClickListener(this);
        mPhoneParent.setOnClickListener(this);
        mELieParent.setOnClickListener(this);

        mJiaNum = (TextView) rootView.findViewById(R.id.xuJiaNum_dialog_second_house_detail);
        mYiShouChuNum = (TextView) rootView.findViewById(R.id.yiChuZuNum_dialog_second_house_detail);
        mPhoneNum = (TextView) rootView.findViewById(R.id.phoneNum_dialog_second_house_detail);
        mELieNum = (TextView) rootView.findViewById(R.id.eLieNum_dialog_second_house_detail);

        // Each count is wrapped in full-width parentheses. juBaoStyle strips one character from
        // each end to read the number back, so this format has to stay the same.
        mJiaNum.setText("（" + jiaCount + "）");
        mYiShouChuNum.setText("（" + yiChuZuCount + "）");
        mPhoneNum.setText("（" + phoneCount + "）");
        mELieNum.setText("（" + eLieCount + "）");

        mCancelBtJuBao = (Button) rootView.findViewById(R.id.cancel_dialog_second_house_detail);
        mOkBtJuBao = (Button) rootView.findViewById(R.id.ok_dialog_second_house_detail);

        mCancelBtJuBao.setOnClickListener(this);
        mOkBtJuBao.setOnClickListener(this);

        mAddOne1 = (TextView) rootView.findViewById(R.id.addOne1_dialog_second_house_detail);
        mAddOne2 = (TextView) rootView.findViewById(R.id.addOne2_dialog_second_house_detail);
        mAddOne3 = (TextView) rootView.findViewById(R.id.addOne3_dialog_second_house_detail);
        mAddOne4 = (TextView) rootView.findViewById(R.id.addOne4_dialog_second_house_detail);

        mStrJia = (TextView) rootView.findViewById(R.id.strXuJia_dialog_second_house_detail);
        mStrYiShou = (TextView) rootView.findViewById(R.id.strYiChuZu_dialog_second_house_detail);
        mStrPhone = (TextView) rootView.findViewById(R.id.strPhone_dialog_second_house_detail);
        mStreLie = (TextView) rootView.findViewById(R.id.strElie_dialog_second_house_detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_dialog_second_house_detail:
                // The dialog is cancelled first and the listener told afterwards. The listener is
                // not told on a successful dismiss.
                cancel();
                if (juBaoSuccessListener != null)
                    juBaoSuccessListener.onCancel();
                break;
            // Each row passes its style type (1 to 4), which picks the flag and animation to use
            // and is also the type code sent to the server.
            case R.id.juBaoJiaParent_dialog_second_house_detail:
                juBaoStyle(mJiaNum, mAddOne1, mStrJia, 1);
                break;
            case R.id.juBaoYiChuZuParent_dialog_second_house_detail:
                juBaoStyle(mYiShouChuNum, mAddOne2, mStrYiShou, 2);
                break;
            case R.id.phoneParent_dialog_second_house_detail:
                juBaoStyle(mPhoneNum, mAddOne3, mStrPhone, 3);
                break;
            case R.id.juBaoELie_dialog_second_house_detail:
                juBaoStyle(mELieNum, mAddOne4, mStreLie, 4);
                break;
            case R.id.ok_dialog_second_house_detail:
                // Returns before the selection check, so a tap during a request shows nothing.
                if (isLoading)
                    return;
                if (isAllUnclicked()) {
                    Toast.makeText(mContext, "请选择......", Toast.LENGTH_SHORT).show();
                } else {
                    isLoading = true;
                    StringBuilder typeSB = new StringBuilder();
                    // Selected reasons add their type code (1 to 4, the same styleType as
                    // juBaoStyle); their local counts are bumped once the report succeeds.
                    if (!isJiaAddNum) {
                        typeSB.append("1").append("|");
                    }
                    if (!isYiShouChuAddNum) {
                        typeSB.append("2").append("|");
                    }
                    if (!isPhoneAddNum) {
                        typeSB.append("3").append("|");
                    }
                    if (!isElieAddNum) {
                        typeSB.append("4").append("|");
                    }

                    if (typeSB.length() <= 0)
                        return;
                    // Drops the trailing "|". For example, with reasons 1 and 3 marked the builder
                    // holds "1|3|" and storeType becomes "1|3".
                    String storeType = typeSB.toString().substring(0, typeSB.length() - 1);

                    RequestParam param = new RequestParam();
                    param.add("accId", UserInfoValue.getMyAccId());
                    param.add("id", mHouseId);
                    param.add("type", storeType);
                    param.add("cityId", mCityId);
                    param.add("cityAreaId", mCityAreaId);
                    param.add("trade", mTrade);
                    param.add("webId", mWebId);
                    // All callbacks reset isLoading, so the user can submit again after any
                    // outcome.
                    HouseClient.houseJuBao(param, new Client.RequestCallback<JSONObject>() {

                        @Override
                        public void onSuccess(JSONObject object) throws JSONException {
                            isLoading = false;
                            // Only the code "200" counts as success. Any other code shows a
                            // failure toast, keeps the dialog open and leaves the count fields
                            // unchanged.
                            if (object.getString("code").equals("200")) {
                                ToastUtil.show("举报成功");
                                // A plain contains check works because each type code is a single
                                // digit from 1 to 4.
                                if (storeType.contains("1"))
                                    jiaCount++;
                                if (storeType.contains("2"))
                                    yiChuZuCount++;
                                if (storeType.contains("3"))
                                    phoneCount++;
                                if (storeType.contains("4"))
                                    eLieCount++;
                                if (null != juBaoSuccessListener) {
                                    juBaoSuccessListener.onSuccess(jiaCount, yiChuZuCount, phoneCount, eLieCount);
                                }
                                // The dialog closes only after a successful report and only after
                                // the listener has the new totals.
                                dismiss();
                            } else {
                                ToastUtil.show("举报失败");
                            }
                        }

                        @Override
                        public void onStateError(int code, String msg) {
                            // On a state error the server message is logged, shown, and forwarded
                            // with its code. The dialog stays open.
                            isLoading = false;
                            DLog.log(msg);
                            ToastUtil.show(msg);
                            if (null != juBaoSuccessListener)
                                juBaoSuccessListener.onStateError(code, msg);
                        }

                        @Override
                        public void onNetError(int code) {
                            // A network error keeps the dialog open, and the marks remain so the
                            // user can retry.
                            isLoading = false;
                            ToastUtil.show("举报失败");
                            if (null != juBaoSuccessListener)
                                juBaoSuccessListener.onNetError(code);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param styleType 举报类型（1~4）
     */
    private void juBaoStyle(TextView numTV, TextView clickAddOne, TextView strTV, int styleType) {
        // The current number is read back from the label text, not from the count fields, so the
        // toggles always work from what is displayed. For example, "（5）" parses to 5.
        String numText = numTV.getText().toString();
        // 去掉两端的括号取出数字
        int num = Integer.parseInt(numText.substring(1, numText.length() - 1));
        switch (styleType) {
            case 1:
                // First tap: the label goes up by one, the flag marks the reason, and "+1" is
                // shown and animated. After 600 ms a Handler on the calling (UI) thread's looper
                // hides it again. The row is greyed out and the OK button takes its active colour.
                if (isJiaAddNum) {
                    numTV.setText("（" + (num + 1) + "）");
                    isJiaAddNum = false;
                    clickAddOne.setVisibility(View.VISIBLE);
                    clickAddOne.startAnimation(mAnimationSet1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickAddOne.setVisibility(View.GONE);
                        }
                    }, 600);
                    numTV.setTextColor(Color.parseColor("#adadad"));
                    strTV.setTextColor(Color.parseColor("#adadad"));
                    mOkBtJuBao.setTextColor(Color.parseColor("#0099ff"));
                } else {
                    // Second tap: the label goes back by one and the flag is reset. For example, 5
                    // becomes 6 on the first tap and 5 again on the second. Because of the num !=
                    // 0 check, a label showing 0 is never made negative.
                    if (num != 0) {
                        numTV.setText("（" + (num - 1) + "）");
                        isJiaAddNum = true;
                        numTV.setTextColor(Color.parseColor("#ff552e"));
                        strTV.setTextColor(Color.parseColor("#ff552e"));
                    }
                    // The OK button goes back to grey only when no reason at all is still marked.
                    if (isAllUnclicked())
                        mOkBtJuBao.setTextColor(Color.parseColor("#adadad"));
                }
                break;
            // Cases 2, 3 and 4 repeat case 1 with their own flag and animation object.
            case 2:
                if (isYiShouChuAddNum) {
                    numTV.setText("（" + (num + 1) + "）");
                    isYiShouChuAddNum = false;
                    clickAddOne.setVisibility(View.VISIBLE);
                    clickAddOne.startAnimation(mAnimationSet2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickAddOne.setVisibility(View.GONE);
                        }
                    }, 600);
                    numTV.setTextColor(Color.parseColor("#adadad"));
                    strTV.setTextColor(Color.parseColor("#adadad"));
                    mOkBtJuBao.setTextColor(Color.parseColor("#0099ff"));
                } else {
                    if (num != 0) {
                        numTV.setText("（" + (num - 1) + "）");
                        isYiShouChuAddNum = true;
                        numTV.setTextColor(Color.parseColor("#ff552e"));
                        strTV.setTextColor(Color.parseColor("#ff552e"));
                    }
                    if (isAllUnclicked())
                        mOkBtJuBao.setTextColor(Color.parseColor("#adadad"));
                }
                break;
            case 3:
                if (isPhoneAddNum) {
                    numTV.setText("（" + (num + 1) + "）");
                    isPhoneAddNum = false;
                    clickAddOne.setVisibility(View.VISIBLE);
                    clickAddOne.startAnimation(mAnimationSet3);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickAddOne.setVisibility(View.GONE);
                        }
                    }, 600);
                    numTV.setTextColor(Color.parseColor("#adadad"));
                    strTV.setTextColor(Color.parseColor("#adadad"));
                    mOkBtJuBao.setTextColor(Color.parseColor("#0099ff"));
                } else {
                    if (num != 0) {
                        numTV.setText("（" + (num - 1) + "）");
                        isPhoneAddNum = true;
                        numTV.setTextColor(Color.parseColor("#ff552e"));
                        strTV.setTextColor(Color.parseColor("#ff552e"));
                    }
                    if (isAllUnclicked())
                        mOkBtJuBao.setTextColor(Color.parseColor("#adadad"));
                }
                break;
            case 4:
                if (isElieAddNum) {
                    numTV.setText("（" + (num + 1) + "）");
                    isElieAddNum = false;
                    clickAddOne.setVisibility(View.VISIBLE);
                    clickAddOne.startAnimation(mAnimationSet4);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickAddOne.setVisibility(View.GONE);
                        }
                    }, 600);
                    numTV.setTextColor(Color.parseColor("#adadad"));
                    strTV.setTextColor(Color.parseColor("#adadad"));
                    mOkBtJuBao.setTextColor(Color.parseColor("#0099ff"));
                } else {
                    if (num != 0) {
                        numTV.setText("（" + (num - 1) + "）");
                        isElieAddNum = true;
                        numTV.setTextColor(Color.parseColor("#ff552e"));
                        strTV.setTextColor(Color.parseColor("#ff552e"));
                    }
                    if (isAllUnclicked())
                        mOkBtJuBao.setTextColor(Color.parseColor("#adadad"));
                }
                break;
        }
    }

    /**
     * Also used by onClick to refuse an empty submit and by juBaoStyle to decide the OK button
     * colour.
     */
    public boolean isAllUnclicked() {
        return isJiaAddNum && isYiShouChuAddNum &&
                isPhoneAddNum && isElieAddNum;
    }

    /**
     * onSuccess receives the four totals after the report. onCancel comes only from the cancel
     * button. The two error methods forward the request callback's code and message.
     */
    public interface OnJuBaoSuccessListener {

        void onSuccess(int jiaCount, int yiChuZuCount, int phoneCount, int eLieCount);

        void onCancel();

        void onStateError(int code, String msg);

        void onNetError(int code);
    }
}
