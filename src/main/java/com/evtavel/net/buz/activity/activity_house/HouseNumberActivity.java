/*
 * Lets the user edit a building, unit and door number and hands the edited values back to the
 * caller as an activity result. The starting values arrive as intent extras. They fill the three
 * fields and are kept as the baseline that later edits are compared against. Two check boxes
 * replace the unit or door field with a fixed placeholder text and lock that field against focus.
 * Every text change re-runs the button check, which sets the confirm view's look and the canClick
 * flag that gates returning a result.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.Tool;

/**
 * 编写门牌号页面
 */

public class HouseNumberActivity extends BaseActivity {
    private TextView tvright;


    private EditText etnumber1;//栋号
    private EditText etnumber2;//单元号
    private CheckBox ivnumber2;//单元号无（按钮）
    private LinearLayout llnumber2;//单元号无（整个布局）
    private EditText etnumber3;//门牌号
    private CheckBox ivnumber3;//门牌号（按钮）
    private LinearLayout llnumber3;//门牌号无（整个布局）
    /**
     * The original values from the intent. They stay unchanged while the user edits and serve as
     * the baseline for detecting changes.
     */
    private String building;
    private String unit;
    private String houseNum;
    /**
     * The last argument is passed as the request code, so the caller's onActivityResult receives
     * it as requestCode. The result comes back under different keys (building, unit, houseNum)
     * than these input keys.
     */
    public static void start(Activity activity, String building, String unit, String houseNum, int resultCode) {
        Intent intent = new Intent(activity, HouseNumberActivity.class);
        intent.putExtra("number1", building);
        intent.putExtra("number2", unit);
        intent.putExtra("number3", houseNum);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Starts with no extras, so all three baseline values are null and the fields start empty.
     */
    public static void start(Activity activity,  int resultCode) {
        Intent intent = new Intent(activity, HouseNumberActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housenumber);
        building = getIntent().getStringExtra("number1");
        unit = getIntent().getStringExtra("number2");
        houseNum = getIntent().getStringExtra("number3");
        DLog.log(building + "--------" + unit + "--------" + houseNum);

        initialize();
    }

    private void initialize() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("门牌号");

        tvright = findViewById(R.id.tv_right);
        etnumber1 = findViewById(R.id.et_number1);
        etnumber2 = findViewById(R.id.et_number2);
        ivnumber2 = findViewById(R.id.iv_number2);
        llnumber2 = findViewById(R.id.ll_number2);
        etnumber3 = findViewById(R.id.et_number3);
        ivnumber3 = findViewById(R.id.iv_number3);
        llnumber3 = findViewById(R.id.ll_number3);

        // The texts are set before the text watchers are added below, so filling the fields here
        // does not trigger the button check. That check is run once explicitly after the check
        // boxes are set up.
        etnumber1.setText(building);
        etnumber1.setFocusable(true);
        etnumber1.setFocusableInTouchMode(true);
        etnumber1.requestFocus();
        etnumber2.setText(unit);
        etnumber3.setText(houseNum);

        // The confirm view starts disabled and yellow until changeButtonColor decides otherwise.
        tvright.setClickable(false);
        tvright.setBackgroundResource(R.drawable.shape_yellow_fce796);

        // A baseline equal to a placeholder text restores the checked box and the locked field.
        // The boxes are checked before their listener is attached, so this step does not rewrite
        // the field text.
        if (!Tool.isEmpty(unit)){
            if ("无单元号".equals(unit)) {
                ivnumber2.setChecked(true);
                etnumber2.setFocusable(false);
                etnumber2.setFocusableInTouchMode(false);
            }
            if (houseNum.equals("无门牌号")) {
                ivnumber3.setChecked(true);
                etnumber3.setFocusable(false);
                etnumber3.setFocusableInTouchMode(false);
            }
        }
        changeButtonColor();
        CheckBoxListener checkBoxListener = new CheckBoxListener();
        ivnumber2.setOnCheckedChangeListener(checkBoxListener);
        ivnumber3.setOnCheckedChangeListener(checkBoxListener);

        //添加输入监听事件
        TextChangeListener textChangeListener = new TextChangeListener();
        etnumber1.addTextChangedListener(textChangeListener);
        etnumber2.addTextChangedListener(textChangeListener);
        etnumber3.addTextChangedListener(textChangeListener);
    }

    /**
     * Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
     */
    public void toCloose(View v) {
        finish();
    }

    //返回结果
    public void okResult(View v) {
        DLog.log("--------------------");
        // This flag, not the view's clickable state, decides whether a result is returned; taps
        // while it is false do nothing.
        if (!canClick) {
            return;
        }
        Intent intent = new Intent();
        // Placeholder texts such as the no-unit text are returned as they are, like any typed
        // value.
        intent.putExtra("building", HouseReleaseTool.getTextViewString(etnumber1));
        intent.putExtra("unit", HouseReleaseTool.getTextViewString(etnumber2));
        intent.putExtra("houseNum", HouseReleaseTool.getTextViewString(etnumber3));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Mirrors the confirm view's enabled state and is written only by changeButtonColor.
     */
    private boolean canClick = false;

    //变换按钮颜色
    private void changeButtonColor() {
        //三个输入框既不全为空也不全有内容时按钮不可点
        DLog.log("etnumber1---------" + etnumber1.getText().toString().trim() + "-----etnumber2--------" + etnumber2.getText().toString().trim() + "---etnumber3------" + etnumber3.getText().toString().trim());
        // Mixed input blocks confirming. For example, building "3", an empty unit and door "101"
        // are neither all empty nor all filled, so the button is disabled and the later steps are
        // skipped.
        if (!(Tool.isEmpty(etnumber1.getText().toString().trim()) && Tool.isEmpty(etnumber2.getText().toString().trim()) && Tool.isEmpty(etnumber3.getText().toString().trim()) ||
                !Tool.isEmpty(etnumber1.getText().toString().trim()) && !Tool.isEmpty(etnumber2.getText().toString().trim()) && !Tool.isEmpty(etnumber3.getText().toString().trim())))
        {
            DLog.log("444444444444444444");
            tvright.setClickable(false);
            tvright.setBackgroundResource(R.drawable.shape_yellow_fce796);
            canClick = false;
            return;
        }

        // Disables the button when all baseline values are empty, but the two checks below run
        // unconditionally and decide the final state.
        if (Tool.isEmpty(building) && Tool.isEmpty(unit) && Tool.isEmpty(houseNum)) {
            DLog.log("1111111111111111");
            tvright.setClickable(false);
            tvright.setBackgroundResource(R.drawable.shape_yellow_fce796);
            canClick = false;
        }

        // Any trimmed field that differs from its baseline enables the button. With baseline
        // ("3","1","101") and fields ("3","2","101") the unit differs, so confirming is allowed. A
        // null baseline never equals a field text, so such fields always count as changed.
        if (!etnumber1.getText().toString().trim().equals(building)
                || !etnumber2.getText().toString().trim().equals(unit)
                || !etnumber3.getText().toString().trim().equals(houseNum)) {
            DLog.log("2222222222222222");
            canClick = true;
            tvright.setClickable(true);
            tvright.setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
        }

        // Fields that all match the baseline again disable the button, so an unchanged address
        // cannot be returned.
        if (etnumber1.getText().toString().trim().equals(building)
                && etnumber2.getText().toString().trim().equals(unit)
                && etnumber3.getText().toString().trim().equals(houseNum)) {
            DLog.log("333333333333333");
            tvright.setClickable(false);
            tvright.setBackgroundResource(R.drawable.shape_yellow_fce796);
            canClick = false;
        }
    }


    /**
     * Checking a box writes the placeholder text and locks the field; unchecking clears the field
     * and unlocks it. Because setText notifies the text watchers added in initialize, the confirm
     * button is re-evaluated after each toggle.
     */
    private class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.iv_number2) {
                if (isChecked) {
                    etnumber2.setText("无单元号");
                    etnumber2.setFocusable(false);
                    etnumber2.setFocusableInTouchMode(false);
                } else {
                    etnumber2.setText("");
                    etnumber2.setFocusable(true);
                    etnumber2.setFocusableInTouchMode(true);
                }
            }
            if (buttonView.getId() == R.id.iv_number3) {
                if (isChecked) {
                    etnumber3.setText("无门牌号");
                    etnumber3.setFocusable(false);
                    etnumber3.setFocusableInTouchMode(false);
                } else {
                    etnumber3.setText("");
                    etnumber3.setFocusable(true);
                    etnumber3.setFocusableInTouchMode(true);
                }
            }
        }
    }

    /**
     * One instance is shared by all three fields, so any edit re-evaluates the confirm button
     * against the baseline.
     */
    private class TextChangeListener extends MyAfterTextWatcher {

        @Override
        public void myAfterTextChanged(Editable s) {
            changeButtonColor();
        }
    }

}
