/*
 * A picker dialog built on BasePickerView that shows three wheels and reports the chosen value as
 * a single string. The caller fills the wheels with setTime, may preselect indexes with
 * setSelectOptions, and registers a listener. The confirm button passes the wheel's combined text
 * to that listener, and both buttons dismiss the dialog.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFloorView;
import com.evtavel.net.buz.ui.widget.pickerview.view.BasePickerView;

import java.util.List;

public class HouseTypeView<T> extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private HouseFloorView.OnTimeSelectListener timeSelectListener;
    private View btnSubmit, btnCancel;
    private TextView titleTv;
    private HouseWheelView houseWheelView;


    public HouseTypeView(Context context) {
        super(context);
        // Inflates into the container that BasePickerView provides, so the views found below come
        // from this layout.
        LayoutInflater.from(context).inflate(R.layout.house_type_picker_view, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        // The tags identify the button in onClick. Both registered views carry a String tag, which
        // the cast there relies on.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //顶部标题
        titleTv = (TextView) findViewById(R.id.tvTitle);
        //init wheel control
        View floorpickerview = findViewById(R.id.floorpicker);
        houseWheelView = new HouseWheelView(floorpickerview);

        setCancelable(true);
    }

    public void setTitle(String text) {
        titleTv.setText(text);
    }

    public void setTime(List<T> options1, List<T> options2, List<T> options3) {
        houseWheelView.setPicker(options1, options2, options3);
    }

    public void setCyclic(boolean cyclic) {
        houseWheelView.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            if (timeSelectListener != null) {
                // Without a listener the selection is dropped, but the dialog still closes.
                String text = houseWheelView.getTime();
                timeSelectListener.onTimeSelect(text);
            }
            dismiss();
            return;
        }

    }

    /**
     * 设置选中时间
     * @param option1 默认选中时间
     * @param option2 默认选中时间
     * @param option3 默认选中时间
     */
    public void setSelectOptions(int option1, int option2, int  option3) {
        // The indexes are positions in the three lists passed to setTime.
        houseWheelView.setCurrentItems(option1, option2,option3);
    }

    public void setOnTimeSelectListener(HouseFloorView.OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }
}
