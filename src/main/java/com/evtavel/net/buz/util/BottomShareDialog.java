/*
 * Shows a bottom-anchored dialog in one of two modes chosen by the constructor. One mode is a grid
 * of five share targets that reports the tapped index to an OnBottomSelectListener; the other is a
 * plain title-and-content panel. Both modes inflate the same layout in onCreate and differ only in
 * whether share_body is visible and which views get filled. show() lets the base class create and
 * display the window first, then sets its animation, width and bottom gravity. The icon and
 * iconName arrays are parallel, and the grid position passed to the listener is their shared
 * index.
 */
package com.evtavel.net.buz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomShareDialog extends Dialog {
    private String title;
    private String content;

    private Activity activity;

    private OnBottomSelectListener menuSelectListener;// 点击分享项后回调

    /**
     * 1：分享
     * 2：标题加内容
     */
    private int type;

    /**
     * 分享弹框
     *
     * @param activity
     * @param menuSelectListener
     */
    public BottomShareDialog(Activity activity, OnBottomSelectListener menuSelectListener) {
        // Share mode leaves title and content null; they are read only in mode 2.
        super(activity, R.style.comment_dialog_ph0);
        this.activity = activity;
        this.type = 1;
        this.menuSelectListener = menuSelectListener;

    }

    /**
     * 显示标题和内容的对话框
     *
     * @param activity
     * @param title
     * @param content
     */
    public BottomShareDialog(Activity activity, String title, String content) {
        // Content mode sets no listener, and the grid branch in init is skipped for it.
        super(activity, R.style.comment_dialog_ph0);
        this.activity = activity;
        this.type = 2;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        this.setCancelable(true);
        // Inflated without a parent and then set as the dialog content, so lookups through this
        // view or through the dialog reach the same views.
        View view = getLayoutInflater().inflate(R.layout.live_share_info, null);
        setContentView(view);

        // 布局
        View view_shareBody = findViewById(R.id.share_body);
        // share_body visibility is tied to whether type is 1.
        UITool.setViewGoneOrVisible(type == 1, view_shareBody);

        if (type == 1) {
            GridView menuGrid = (GridView) view.findViewById(R.id.gv_bottom_menu);
            List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
            // Each row fills the "image" and "text" keys that from and to bind to item_share02's
            // icon and name views. The loop length comes from icon, so iconName needs at least as
            // many entries.
            for (int i = 0; i < icon.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("image", icon[i]);
                map.put("text", iconName[i]);
                datas.add(map);
            }
            String[] from = {"image", "text"};
            int[] to = {R.id.iv_share_icon, R.id.tv_share_name};
            SimpleAdapter adapter = new SimpleAdapter(activity, datas, R.layout.item_share02, from, to);
            menuGrid.setAdapter(adapter);
            // 点击事件
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismisses first, then reports the position (0 to 4 with the current arrays).
                    // With a null listener, a tap only closes the dialog.
                    dismiss();
                    if (menuSelectListener != null) {
                        menuSelectListener.onSelected(position);
                    }
                }
            });
        } else {
            // Looked up through the dialog after setContentView; these views are not filled in
            // share mode.
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            TextView tv_content = (TextView) findViewById(R.id.tv_content);
            tv_title.setText(title);
            tv_content.setText(content);
        }

        // 取消
        view.findViewById(R.id.tv_bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            // The cancel button closes the dialog in both modes.
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * 设置宽度和位置
     */
    private void setWindowParams() {
        Window window = getWindow();
        // Called from show() after super.show(), which runs onCreate on first display, so the
        // window already holds the inflated content when its attributes change.
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        // Width is the display width in pixels minus 30, for example 1080 becomes 1050. Bottom
        // gravity anchors the window to the lower edge.
        windowAttributes.width = display.getWidth() - 30;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(windowAttributes);
    }

    /**
     * Instance field initializers run before either constructor body, so init can read these
     * arrays. Their order defines the positions passed to onSelected.
     */
    private int[] icon = {R.mipmap.icon_share_wx_white, R.mipmap.icon_share_wq_white,
            R.mipmap.icon_share_wb_white, R.mipmap.icon_share_qq_white, R.mipmap.icon_share_qkj_white,};
    private String[] iconName = {"微信", "朋友圈", "微博", "QQ", "空间",};

    @Override
    public void show() {
        super.show();
        setWindowParams();
    }

    /**
     * 分享项点击回调
     */
    public interface OnBottomSelectListener {
        /**
         * @param position:0-4：分别是：微信，朋友圈，微博，QQ，空间
         */
        void onSelected(int position);
    }
}
