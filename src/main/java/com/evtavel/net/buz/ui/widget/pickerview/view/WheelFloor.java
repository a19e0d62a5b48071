package com.evtavel.net.buz.ui.widget.pickerview.view;

import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.evtavel.net.buz.ui.widget.pickerview.lib.WheelView;
import com.evtavel.net.buz.ui.widget.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-wheel floor picker: alayers holds the current floor (第 n 层) and tlayers the total floors
 * (共 n 层).
 */
public class WheelFloor<T> {

    private View view;
    private List<T> malayersItems = new ArrayList<T>();
    private List<T> mtlayersItems = new ArrayList<T>();
    private WheelView wv_alayers;
    private WheelView wv_tlayers;

    public WheelFloor(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Call this before any other method, since both wheels stay null until it runs.
     */
    public void setPicker(final List<T> alayersItems, List<T> tlayersItems) {
        this.malayersItems = alayersItems;
        this.mtlayersItems = tlayersItems;
        wv_alayers = (WheelView) view.findViewById(R.id.alayers);
        wv_alayers.setAdapter(new ArrayWheelAdapter<T>(malayersItems, 4));// 设置总楼层的显示数据
        wv_alayers.setCurrentItem(0);// 初始化时显示的数据
        wv_alayers.setTextSize(20.0F);

        // 总楼层滑动监听
        OnItemSelectedListener listener_alayers = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // wv_tlayers is assigned only after this listener is attached, hence the null
                // check. A total below the chosen floor is raised to it: index 5 (floor 4) moves
                // a total below index 3 up to index 3 (4 floors).
                if (wv_tlayers != null && wv_tlayers.getCurrentItem() < index - 2) {
                    wv_tlayers.setCurrentItem(index - 2);// 当前楼层不可大于总楼层
                }
            }
        };

        wv_alayers.setOnItemSelectedListener(listener_alayers);

        // 楼层
        wv_tlayers = (WheelView) view.findViewById(R.id.tlayers);
        wv_tlayers.setAdapter(new ArrayWheelAdapter<T>(mtlayersItems));// 设置楼层的显示数据
        wv_tlayers.setCurrentItem(0);// 初始化时显示的数据
        wv_tlayers.setTextSize(20.0F);

    }

    /**
     * Sets whether the wheels scroll cyclically
     * 
     * @param cyclic
     *            true for cyclic wheels
     */
    public void setCyclic(boolean cyclic) {
        wv_alayers.setCyclic(cyclic);
        wv_tlayers.setCyclic(cyclic);
    }

    /**
     * Gets current value in string
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        int a = wv_alayers.getCurrentItem();
        // Indices 0 and 1 give -2 and -1. From index 2 upward the result is index - 1, so 2 gives
        // 1 and 5 gives 4.
        a = a < 2 ? wv_alayers.getCurrentItem() - 2
                : wv_alayers.getCurrentItem() - 1;
        int t = wv_tlayers.getCurrentItem();
        // The format is "total&current" with a one-based current floor, so indices 5 and 2 give
        // "4&3".
        sb.append(a + "&" + (t + 1));
        return sb.toString();
    }

    /**
     * Both arguments are raw wheel indices, not floor numbers.
     */
    public void setCurrentItems(int alayer, int tlayer) {
        wv_alayers.setCurrentItem(alayer);
        wv_tlayers.setCurrentItem(tlayer);
    }
}
