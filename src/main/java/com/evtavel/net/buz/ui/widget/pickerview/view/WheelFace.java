/*
 * Wraps the single wheel found under R.id.face in a given view. setPicker must run before the
 * other methods that use wv_face, because it looks up the wheel, gives it the item list through an
 * ArrayWheelAdapter, selects the first item and sets the text size to 20. After that, the other
 * methods read or move that wheel's selection. Both getTime and getCurrentItems report the
 * selected index, not the item itself.
 */
package com.evtavel.net.buz.ui.widget.pickerview.view;

import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.evtavel.net.buz.ui.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelFace<T> {
    
    private View view;
    private List<T> mFaceItems = new ArrayList<T>();
    private WheelView wv_face;

    public WheelFace(View view) {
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

    public void setPicker(List<T> faceItems) {
        this.mFaceItems  = faceItems;
        view.getContext();
        wv_face = (WheelView) view.findViewById(R.id.face);
        wv_face.setAdapter(new ArrayWheelAdapter<T>(mFaceItems, 4));
        wv_face.setCurrentItem(0);// 初始化时显示的数据
        wv_face.setTextSize(20.0F);
    }
    
    public int[] getCurrentItems() {
        int[] currentItems = new int[1];
        currentItems[0] = wv_face.getCurrentItem();
        return currentItems;
    }

    /**
     * Sets whether the wheel scrolls cyclically
     * 
     * @param cyclic
     *            true for a cyclic wheel
     */
    public void setCyclic(boolean cyclic) {
        wv_face.setCyclic(cyclic);
    }

    /**
     * Gets current value in string
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        // The index becomes decimal text, so index 3 gives "3".
        sb.append(wv_face.getCurrentItem());
        return sb.toString();
    }

    public void setCurrentItems(int face) {
        wv_face.setCurrentItem(face);
    }
}
