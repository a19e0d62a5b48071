/*
 * Draws a segmented tab bar of two to four text tabs. The selection shows as a swapped background
 * image and one darkened label. setTitles must be called first: it inflates the layout on first
 * use, picks the background set for the tab count and selects the starting tab. Taps go through
 * onClick to setCurrent, which notifies the listener and then repaints, while setSelectIndex
 * repaints without notifying.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;

public class TabSwitchView extends LinearLayout implements View.OnClickListener{

    /**
     * Starting index from setTitles; taps do not update it.
     */
    private int            curIndex;
    private View           tabView;

    /**
     * Background images indexed by tab position; null until setTitles receives 2, 3 or 4 titles.
     */
    private int[]          tabBgs;
    private TextView       tvSwitch1;
    private TextView       tvSwitch2;
    private TextView       tvSwitch3;
    private TextView       tvSwitch4;

    private OnTabSwitchSelectListener switchSelectListener;
    private Context context;

    public void setOnTabSwitchSelectListener(
            OnTabSwitchSelectListener switchSelectListener) {
        this.switchSelectListener = switchSelectListener;
    }

    public TabSwitchView(Context context) {
        this(context,null);
    }

    public TabSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * None of the constructors inflate anything, so the views stay null until setTitles runs.
     */
    public TabSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Indices 0 and 1 are read unconditionally, so titles needs at least two entries, and a null
     * array returns before any view exists. An out-of-range index falls back to 0: setTitles(ctx,
     * {"A","B","C"}, 5) selects tab 0 with the three-tab backgrounds and calls onSwitch(0).
     */
    public void setTitles(Context context, String[] titles, int curIndex) {
        this.context = context;
        if(null == titles) {
            return;
        }
        if(curIndex >= 0 && curIndex < titles.length) {
            this.curIndex = curIndex;
        } else {
            this.curIndex = 0;
        }
        init();
        tvSwitch1.setText(titles[0]);
        tvSwitch2.setText(titles[1]);
        if(titles.length == 2) {
            tvSwitch3.setVisibility(GONE);
            tvSwitch4.setVisibility(GONE);
            tabBgs = new int[]{R.mipmap.tab_two_switch1, R.mipmap.tab_two_switch2};
        } else if (titles.length == 3) {
            tvSwitch3.setText(titles[2]);
            tvSwitch3.setVisibility(VISIBLE);
            tvSwitch4.setVisibility(GONE);
            tabBgs = new int[]{R.mipmap.tab_three_switch1, R.mipmap.tab_three_switch2, R.mipmap.tab_three_switch3};
        } else if (titles.length == 4){
            tvSwitch3.setText(titles[2]);
            tvSwitch4.setText(titles[3]);
            tvSwitch3.setVisibility(VISIBLE);
            tvSwitch4.setVisibility(VISIBLE);
            tabBgs = new int[]{R.mipmap.tab_four_switch1, R.mipmap.tab_four_switch2, R.mipmap.tab_four_switch3, R.mipmap.tab_four_switch4};
        }
        // This also notifies the listener, so it receives the starting index as well as later
        // taps.
        setCurrent(this.curIndex);
    }

    private void init() {
        // Inflates only while tabView is null, so a second setTitles reuses the layout instead of
        // adding another copy. The lookups and listeners below are simply redone.
        if(null == tabView) {
            inflate(context, R.layout.view_tab_switch, this);
        }
        tabView = findViewById(R.id.tab_ll);
        tvSwitch1 = (TextView)findViewById(R.id.tab_switch1);
        tvSwitch2 = (TextView)findViewById(R.id.tab_switch2);
        tvSwitch3 = (TextView)findViewById(R.id.tab_switch3);
        tvSwitch4 = (TextView)findViewById(R.id.tab_switch4);

        tvSwitch1.setOnClickListener(this);
        tvSwitch2.setOnClickListener(this);
        tvSwitch3.setOnClickListener(this);
        tvSwitch4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Maps each label to position 0-3. GONE tabs receive no taps, and tapping the selected tab
        // notifies again.
        switch(view.getId()){
            case R.id.tab_switch1:
                setCurrent(0);
                break;
            case R.id.tab_switch2:
                setCurrent(1);
                break;
            case R.id.tab_switch3:
                setCurrent(2);
                break;
            case R.id.tab_switch4:
                setCurrent(3);
                break;
        }
    }

    private void setCurrent(int current) {
        // The listener runs before the repaint, so during onSwitch the old tab still looks
        // selected.
        if(null != switchSelectListener) {
            switchSelectListener.onSwitch(current);
        }
        setSelectIndex(current);
    }

    /**
     * Greys all four labels, then darkens the chosen one and sets its background. curIndex must be
     * below tabBgs.length, so 2 fails on a two-tab bar. The listener is not called.
     */
    public void setSelectIndex(int curIndex){
        tvSwitch1.setTextColor(getResources().getColor(R.color.gray_8d8d8d));
        tvSwitch2.setTextColor(getResources().getColor(R.color.gray_8d8d8d));
        tvSwitch3.setTextColor(getResources().getColor(R.color.gray_8d8d8d));
        tvSwitch4.setTextColor(getResources().getColor(R.color.gray_8d8d8d));

        tabView.setBackgroundResource(tabBgs[curIndex]);
        switch (curIndex){
            case 0:
                tvSwitch1.setTextColor(getResources().getColor(R.color.color_black_333333));
                break;
            case 1:
                tvSwitch2.setTextColor(getResources().getColor(R.color.color_black_333333));
                break;
            case 2:
                tvSwitch3.setTextColor(getResources().getColor(R.color.color_black_333333));
                break;
            case 3:
                tvSwitch4.setTextColor(getResources().getColor(R.color.color_black_333333));
                break;
        }
    }

    /**
     * Colors the parent of tab_ll, not tab_ll itself, whose background holds the tab image;
     * setTitles must run first.
     */
    public void setBgColor(int color) {
        ((View)tabView.getParent()).setBackgroundColor(color);
    }

    /**
     * Receives 0-based positions from both setTitles and taps.
     */
    public interface OnTabSwitchSelectListener {
        void onSwitch(int index);
    }
}
