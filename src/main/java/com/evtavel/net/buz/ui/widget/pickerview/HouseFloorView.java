/*
 * Picker for a current floor and a total floor on two WheelFloor wheels, built on BasePickerView
 * with a title and submit and cancel buttons. The buttons and every view in viewIds send their
 * clicks to onClick. Taps on the listed views are swallowed, cancel dismisses, and submit checks
 * the wheel result before reporting it. setTime supplies both option lists, and setSelectOptions
 * positions both wheels, clamping negative indexes to 0.
 */
package com.evtavel.net.buz.ui.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.pickerview.view.BasePickerView;
import com.evtavel.net.buz.ui.widget.pickerview.view.WheelFloor;
import com.evtavel.net.buz.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class HouseFloorView<T> extends BasePickerView implements View.OnClickListener {


    WheelFloor wheelFloor;

    private OnTimeSelectListener timeSelectListener;
    private View btnSubmit, btnCancel;
    private TextView titleTv;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    // 这些区域的点击被拦截，不做处理
    private Integer[] viewIds={R.id.floorpicker,R.id.tvTitle,R.id.view01,R.id.view02,R.id.view03,R.id.view04};
    /**
     * A list view of the same array, so onClick can test membership; contains() compares the boxed
     * v.getId() with equals.
     */
    private List<Integer> viewIdList= Arrays.asList(viewIds);

    public HouseFloorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_floor, contentContainer);

        // -----确定和取消按钮
        titleTv = (TextView) findViewById(R.id.tvTitle);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Each id must exist in pickerview_floor, because findViewById returns null for a missing
        // one.
        for(int id:viewIds){
            findViewById(id).setOnClickListener(this);
        }

        View timepickerview = findViewById(R.id.floorpicker);
            wheelFloor = new WheelFloor<T>(timepickerview);

        setCancelable(true);

    }

    /**
     * @param title 标题文字
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * 设置当前楼层和总楼层的选项数据
     */
    public void setTime(List<T> optionsItems,List<T> optionsItemscur) {
        wheelFloor.setPicker(optionsItems,optionsItemscur);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        wheelFloor.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Checked before the tag lookup, because tags are set above only on the two buttons.
        if(viewIdList.contains(v.getId())){
            return;
        }else {

            String tag = (String) v.getTag();
            if (tag.equals(TAG_CANCEL)) {
                dismiss();
                return;
            } else {

                String time=wheelFloor.getTime();
                // getTime() yields two numbers joined by '&', current floor first; e.g. "5&12"
                // passes, while "15&12" shows a toast and leaves the picker open.
                String times[] = time.split("&");
                if(Integer.parseInt(times[0])>Integer.parseInt(times[1])){
                    ToastUtil.show("当前楼层不能大于总楼层");
                }else {
                    if (timeSelectListener != null) {
                        // The listener receives the raw joined string, not the split numbers.
                        timeSelectListener.onTimeSelect(time);
                    }
                    dismiss();
                }
                return;
            }

        }
    }


    /**
     * 设置选中的item位置,不联动
     */
    public void setSelectOptions(int option1,int option2) {
        // A negative index such as -1 becomes 0, which selects the first item on that wheel.
        if(option1<0){
            option1=0;
        }
        if(option2<0){
            option2=0;
        }
        wheelFloor.setCurrentItems(option1, option2);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

}
