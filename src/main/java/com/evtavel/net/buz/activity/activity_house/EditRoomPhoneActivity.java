/*
 * Edits a phone number passed in as "content" and returns the new value under the same key with
 * RESULT_OK. Typing a different 11-character number sends a mobile check with the logged-in user's
 * current mobile. A "true" flag from the server reveals the verification-code row and resets the
 * send button. The visibility of that row is the shared state okResult reads. When the row is
 * hidden, the number is returned directly or the screen just closes if unchanged; when it is
 * visible, checkPhoneCode must succeed before the number is returned.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRoomPhoneActivity extends BaseActivity {

    private TextView tvRight;
    private EditText etphone;
    private EditText customercode;
    private TextView tvgetvcode;
    private String phone;
    /**
     * Row holding the code field and send button. Its visibility decides whether okResult requires
     * a verification code.
     */
    private LinearLayout llvcode;



    public static void start(Activity context,String content, int reCode) {
        Intent intent = new Intent(context, EditRoomPhoneActivity.class);
        intent.putExtra("content",content);
        context.startActivityForResult(intent, reCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_room_phone);
        phone =  getIntent().getStringExtra("content");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("手机号码");

        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
        etphone = (EditText) findViewById(R.id.et_phone);
        customercode = (EditText) findViewById(R.id.customer_code);
        tvgetvcode = (TextView) findViewById(R.id.tv_getvcode);
        llvcode = (LinearLayout) findViewById(R.id.ll_vcode);
        // Hidden at start, so keeping the original number needs no code.
        llvcode.setVisibility(View.GONE);



        etphone.setText(phone);
        // Places the cursor after the prefilled number. This relies on content being non-null.
        etphone.setSelection(phone.length());
        Tool.showSoftInput(etphone);

        etphone.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                // Typing the original number back hides the code row again. A changed number whose
                // length is not 11 leaves the row as it was.
                if (!phone.equals(editable.toString())){
                    if (editable.toString().length() == 11){
                        // Runs each time the text reaches exactly 11 characters, for example on
                        // typing the eleventh digit.
                        checkMobileNumber("7", Tool.getUser().getMobile(), editable.toString());
                    }
                }else{
                    llvcode.setVisibility(View.GONE);
                }
            }
        });
        tvgetvcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A code is only sent for an 11-character entry. The countdown starts on the
                // button label before the send request goes out.
                if (etphone.getText().length()==11){
                    Tool.doCountDown(EditRoomPhoneActivity.this,tvgetvcode,"重新获取");
                    OtherClient.sendCodeNumber(etphone.getText().toString(),"7");
                }else{
                    ToastUtil.show("请输入正确的电话号码");
                }
            }
        });
    }


    //检查旧手机号码是否正确
    private void checkMobileNumber(String codeType, String user_mobile, String new_mobile) {
        OtherClient.userMobileCheck(Tool.getUser().getAccId(), codeType,user_mobile, new_mobile, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object s) throws JSONException {
                // The reply is parsed as JSON and only code 200 is acted on; any other code is
                // ignored without a message.
                JSONObject result = new JSONObject(s.toString());
                if (result.getInt("code") == 200) {
                    JSONObject code =result.getJSONObject("data");
                    String flag = code.getString("flag");
                    // "true" shows the code row, re-enables the button, cancels any running
                    // countdown and restores its label. "false" hides the row. Any other flag
                    // leaves the row unchanged.
                    if (flag.equals("true")){
                        llvcode.setVisibility(View.VISIBLE);
                        tvgetvcode.setEnabled(true);
                        if (Tool.countDown != null) {
                            Tool.countDown.cancel(false);
                        }
                        tvgetvcode.setText("获取验证码");
                    }else if(flag.equals("false")){
                        llvcode.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int code) {
                ToastUtil.show("网络故障" + code);
            }
        });
    }


    public void okResult(View view) {
        // Hidden row: an unchanged number closes the screen without a result, and a changed number
        // is returned at once.
        if (llvcode.getVisibility() == View.GONE){
            if (etphone.getText().toString().equals(phone)) {
                finish();
            } else {
                getIntentFor();
            }
        }else if (llvcode.getVisibility() == View.VISIBLE){
            // Visible row: an empty code only shows a prompt. Otherwise the number is returned
            // only after the server answers code 200.
            if(Tool.isEmpty(customercode.getText().toString())){
                ToastUtil.show("请输入验证码");
            }else {
                checkPhoneCode(etphone.getText().toString(),customercode.getText().toString());
            }
        }


    }

    private void checkPhoneCode(String phoneNum,String code) {
        OtherClient.checkPhoneCode(Tool.getUser().getAccId(),phoneNum, code, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object s) throws JSONException {
                JSONObject result = new JSONObject(s.toString());
                if (result.getInt("code") == 200) {
                    getIntentFor();
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
                String error;
                // A null message is replaced with fixed text so the toast always shows something.
                if (msg == null) {
                    error = "server error ";
                } else {
                    error = msg;
                }
                EditRoomPhoneActivity.this.toast(error);
            }

            @Override
            public void onNetError(int code) {
                ToastUtil.show("网络故障" + code);
            }
        });
    }

    private void getIntentFor() {
        // Reuses the launching intent, so its other extras travel back with the updated content.
        Intent intent = getIntent();
        intent.putExtra("content", etphone.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void toCloose(View view) {
        finish();
    }
    //清除编辑框
    public void gotoIvCloose(View view) {
        // Clearing the field fires the watcher. The empty text has length 0, not 11, so the code
        // row keeps its current state.
        etphone.setText("");
    }
}
