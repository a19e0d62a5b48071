/*
 * Builds a picker in code: a bar with cancel and confirm buttons above five equal-width wheels for
 * year, month, day, hour and minute, placed in BasePickerView's contentContainer. Wheel indexes
 * map to values by offset. The year is startYear plus the index, the month is the 0-based Calendar
 * month, the day is the index plus 1, and the hour and minute are the index itself. setTime,
 * setRange and getTime all convert through these offsets, and changing the year or month rebuilds
 * the day wheel for that month's length.
 */
package com.evtavel.net.buz.ui.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.evtavel.net.buz.ui.widget.pickerview.lib.WheelView;
import com.evtavel.net.buz.ui.widget.pickerview.listener.OnItemSelectedListener;
import com.evtavel.net.buz.ui.widget.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择器：年、月、日、时、分五个滚轮，点“确定”把所选时间（秒为 0）交给
 * OnTimeSelectListener 并关闭，点“取消”只关闭。The day wheel follows the chosen year and month.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Which wheels the picker shows.
     */
    public enum Type {
        /**
         * 年、月、日、时、分
         */
        ALL
    }

    /**
     * Default selectable years, inclusive; setRange replaces them.
     */
    private static final int DEFAULT_START_YEAR = 1990;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView wvYear, wvMonth, wvDay, wvHours, wvMinutes;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        TextView btnCancel = createButton("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView btnSubmit = createButton("确定");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    // The listener runs before dismiss, and getTime gives it a value with seconds
                    // and milliseconds at zero.
                    timeSelectListener.onTimeSelect(getTime());
                }
                dismiss();
            }
        });
        topBar.addView(btnCancel);
        View space = new View(context);
        // A zero-width view with weight 1 takes the remaining width, which pushes confirm to the
        // right edge.
        topBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        topBar.addView(btnSubmit);
        layout.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wvYear = addWheel(context, wheels);
        wvMonth = addWheel(context, wheels);
        wvDay = addWheel(context, wheels);
        wvHours = addWheel(context, wheels);
        wvMinutes = addWheel(context, wheels);
        layout.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(layout);

        // The day wheel gets no adapter here; setTime below builds it through updateDays for the
        // chosen month.
        wvYear.setAdapter(new ArrayWheelAdapter<>(labels(startYear, endYear, "年")));
        wvMonth.setAdapter(new ArrayWheelAdapter<>(labels(1, 12, "月")));
        wvHours.setAdapter(new ArrayWheelAdapter<>(labels(0, 23, "时")));
        wvMinutes.setAdapter(new ArrayWheelAdapter<>(labels(0, 59, "分")));
        OnItemSelectedListener dayFollower = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        // Only the year and month affect the number of days, so only they rebuild the day wheel.
        wvYear.setOnItemSelectedListener(dayFollower);
        wvMonth.setOnItemSelectedListener(dayFollower);
        // Starts on the current time, clamped to the year range.
        setTime(new Date());
    }

    private TextView createButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#0097ff"));
        button.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private static WheelView addWheel(Context context, LinearLayout parent) {
        WheelView wheel = new WheelView(context);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Example: labels(1, 3, "月") gives 1月, 2月, 3月; a label's index is its value minus from, which
     * is how wheel indexes map back to values.
     */
    private static List<String> labels(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    /**
     * 设置可选的年份范围（含两端）
     */
    public void setRange(int startYear, int endYear) {
        // The current choice is read before the fields change because getTime depends on
        // startYear; it is then set again under the new range.
        Date current = getTime();
        this.startYear = startYear;
        this.endYear = endYear;
        wvYear.setAdapter(new ArrayWheelAdapter<>(labels(startYear, endYear, "年")));
        setTime(current);
    }

    /**
     * 设置选中的时间（年份超出范围时取最近的一端）
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // The year is clamped into range: with 1990 to 2100, 1985 gives min(1985, 2100) - 1990 =
        // -5, raised to 0 (1990), and 2150 gives 110, the last item.
        wvYear.setCurrentItem(Math.max(0, Math.min(calendar.get(Calendar.YEAR), endYear) - startYear));
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day wheel is rebuilt for the new year and month before the day is set, so a shorter
        // month left over from before cannot cut the day down.
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMinutes.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMinutes.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Gives the day wheel the days of the chosen month, keeping the chosen day where it still
     * exists.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() removes the time fields, so getActualMaximum sees only that month; leap years
        // come out right, e.g. February 2024 gives 29.
        calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new ArrayWheelAdapter<>(labels(1, days, "日")));
        // A day past the end of the new month drops to its last day: index 30 (the 31st) moving to
        // April gives min(30, 29) = 29, the 30th.
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are 0-based like the month wheel's index, so that index is used
        // directly, while the day index needs +1.
        calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(),
                wvDay.getCurrentItem() + 1, wvHours.getCurrentItem(), wvMinutes.getCurrentItem(), 0);
        return calendar.getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
