/*
 * Bottom picker built on BasePickerView with a single WheelFace wheel, a title and submit and
 * cancel buttons. onClick tells the buttons apart by their tags. Cancel only dismisses. Submit
 * reads the wheel's current indexes, passes the first one to the listener if one is set, and then
 * dismisses. setTime supplies the options and setSelectOptions positions the wheel by index.
 */
package com.evtavel.net.buz.ui.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.pickerview.view.BasePickerView;
import com.evtavel.net.buz.ui.widget.pickerview.view.WheelFace;

import java.util.List;

public class HouseFaceView<T> extends BasePickerView implements View.OnClickListener {


    WheelFace wheelFace;

    private OnTimeSelectListener timeSelectListener;
    private View btnSubmit, btnCancel;
    private TextView titleTv;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";


    public HouseFaceView(Context context) {
        super(context);
        // Inflated into BasePickerView's contentContainer before any of the lookups below.
        LayoutInflater.from(context).inflate(R.layout.pickerview_face, contentContainer);

        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        // onClick branches on these tags, not on view ids.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        titleTv = (TextView) findViewById(R.id.tvTitle);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        View timepickerview = findViewById(R.id.facepicker);
            wheelFace = new WheelFace<T>(timepickerview);

        setCancelable(true);

    }

    /**
     * @param title 标题文字
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * 设置选项数据
     */
    public void setTime(List<T> optionsItems) {
        wheelFace.setPicker(optionsItems);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        wheelFace.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons get this listener, and both are tagged above, so the tag is always
        // one of the two constants.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            // With no listener set, submit still dismisses the picker, but the selection is lost.
            if (timeSelectListener != null) {
                int[] time = wheelFace.getCurrentItems();
                // Only element 0 of the returned array is reported, as a plain int.
                timeSelectListener.onTimeSelect(time[0]);
            }
            dismiss();
            return;
        }
    }


    /**
     * 设置选中的item位置,不联动
     */
    public void setSelectOptions(int option1) {
        wheelFace.setCurrentItems(option1);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(int time);
    }

}
