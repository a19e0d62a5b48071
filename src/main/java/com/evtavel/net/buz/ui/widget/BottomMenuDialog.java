/*
 * Shows a list of string menu items in a dialog pinned to the bottom of the screen at full display
 * width, with a cancel view that only dismisses. Tapping an item dismisses the dialog first and
 * then reports its index to the listener. The list and adapter are built in onCreate, which runs
 * during the first show. show() refreshes the adapter before displaying, so arrays passed to
 * setMenus between shows are picked up, and then it applies the window size and gravity.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.ScreenUtil;

public class BottomMenuDialog extends Dialog {

    private int itemHeight;

    /**
     * Defaults to an empty array; a null array would make getCount throw once the list is shown.
     */
    private String[] menus = {};

    private BaseAdapter mBaseAdapter;

    private OnBottomMenuSelectListener menuSelectListener;

    private Activity activity;

    public BottomMenuDialog(Activity activity, String[] menus, OnBottomMenuSelectListener menuSelectListener) {
        super(activity, R.style.comment_dialog);
        this.activity = activity;
        this.menus = menus;
        this.menuSelectListener = menuSelectListener;
        // Each row is 9/75 of ScreenUtil.screenWidth; for example, 750 gives 90 pixels.
        itemHeight = ScreenUtil.screenWidth * 9 / 75;
    }

    public BottomMenuDialog(Activity activity, OnBottomMenuSelectListener menuSelectListener) {
        this(activity, new String[]{}, menuSelectListener);
    }

    public void setMenus(String[] menus) {
        // The list reflects the new array on the next show(), which notifies the adapter.
        this.menus = menus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setCancelable(true);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_bottom_menu, null);
        setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_bottom_menu);
        View tvCancel = contentView.findViewById(R.id.tv_bottom_menu_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBaseAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return menus.length;
            }

            @Override
            public Object getItem(int i) {
                return menus[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @SuppressWarnings("ResourceType")
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new TextView is created for every row; the recycled view argument is ignored.
                TextView textView = new TextView(activity);
                // -1 is MATCH_PARENT, so rows fill the list width at the fixed itemHeight.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, itemHeight);
                textView.setLayoutParams(params);
                textView.setText(menus[i]);
                textView.setTextColor(ContextCompat.getColor(activity, R.color.black_303133));
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                return textView;
            }
        };
        listView.setAdapter(mBaseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog closes before the listener runs, and the listener receives the tapped
                // position.
                dismiss();
                if (menuSelectListener != null) {
                    menuSelectListener.onSelected(i);
                }
            }
        });
    }

    private void setWindowParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        // The dialog width is set to the full width of the default display.
        Display d = ((WindowManager) activity.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        window.setGravity(Gravity.BOTTOM);

        window.setAttributes(p);    //设置生效
    }

    @Override
    public void show() {
        // The adapter is null before the first show, because onCreate has not run yet.
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
        super.show();
        // Applied after super.show, once the dialog window has been created and shown.
        setWindowParams();
    }

    public interface OnBottomMenuSelectListener {
        void onSelected(int position);
    }
}
