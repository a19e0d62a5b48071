/*
 * A drop-down for picking the auction state filter, with four fixed options of which the first
 * starts selected. The constructor configures the window, fills the options and builds the list
 * content once. popShow then anchors the window under a view and dims the host window, and any
 * dismissal restores full brightness. Tapping a row reports its index as a string to the listener,
 * marks that row alone as checked and closes the window.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ForecPopupWindow extends PopupWindow {

    private Context mContext;
    private OnPopupWindowClickListener listener;


    public ForecPopupWindow(Context ctx,OnPopupWindowClickListener listener) {
        this.mContext = ctx;
        this.listener = listener;

        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the window on platform
        // versions that need one for this.
        setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        plist = new ArrayList<>();
        plist.add(new Item("不限",true));
        plist.add(new Item("正在进行",false));
        plist.add(new Item("即将开始",false));
        plist.add(new Item("已结束",false));

        // Only builds and attaches the content view; nothing appears until popShow.
        showPopupWindow();

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                popDismiss();
            }
        });
    }

    private List<Item> plist;
    /**
     * One option row: its label and whether it is the current selection, which decides its
     * colours.
     */
    class Item {
        public String type;
        public boolean checked;
        public Item(String type, boolean checked) {
            this.type = type;
            this.checked = checked;
        }
    }

    public void showPopupWindow() {
        final View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.forec_select, null);
        ListView listView = (ListView) contentView.findViewById(R.id.forec_pop_lvId);

        BaseCommonAdapter< Item> adapter = new BaseCommonAdapter<Item>(mContext,
                plist,R.layout.forec_select_item) {
            @Override
            public void convert(final ViewHolder helper, Item item) {
                LinearLayout layout = (LinearLayout) helper.getView(R.id.force_item_bg);
                TextView textView = (TextView) helper.getView(R.id.forec_item_nameId);
                textView.setText(item.type);
                if(item.checked){
                    textView.setTextColor(ContextCompat
                            .getColor(mContext,R.color.black_000000));
                    layout.setBackgroundColor(ContextCompat
                            .getColor(mContext,R.color.gray_efefef));
                }else{
                    textView.setTextColor(ContextCompat
                            .getColor(mContext,R.color.gray_535353));
                    layout.setBackgroundColor(ContextCompat
                            .getColor(mContext,R.color.white_ffffff));
                }
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            // The listener receives the row position, 0 to 3, as text, before the
                            // checked flags are updated.
                            listener.onClick(helper.getPosition()+"");
                        }
                        // Checks the tapped row and clears all others, so exactly one is
                        // highlighted the next time the window opens.
                        for(int i=0;i<plist.size();i++){
                            plist.get(i).checked = i==helper.getPosition();
                        }

                        notifyDataSetChanged();
                        dismiss();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        setContentView(contentView);

    }

    /**
     * Casts the context to BaseActivity, so the popup must be created with an activity of that
     * type; alpha 1.0 is full brightness, and smaller values dim the whole window behind the
     * popup.
     */
    private void setBackground(float a){
        WindowManager.LayoutParams lp = ((BaseActivity) mContext).getWindow()
                .getAttributes();
        lp.alpha = a;
        ((BaseActivity) mContext).getWindow().setAttributes(lp);
    }


    public void popShow(View v) {
        showAsDropDown(v, 0, 0);
        // Dims to 0.6 after showing; the dismiss listener set in the constructor restores 1.0
        // however the window closes, by a row tap or an outside touch.
        setBackground(0.6f);
    }

    public void popDismiss() {
        setBackground(1.0f);
    }

    interface OnPopupWindowClickListener {
        public void onClick(String houseState);
    }

}
