/*
 * Shows a centred popup, 65% of the screen wide, that offers copy and, for type 1, delete for one
 * piece of text. Copy puts the text on the clipboard through Tool.copyText; delete calls the
 * DeleListener, which is set either in the constructor or later through setOnDeleListener. Both
 * actions close the dialog.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.Tool;

public class CommentDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private DeleListener deleListener;
    private CharSequence mCircleContent;//动态朋友圈的内容
    //1:放置复制按钮和删除按钮 其他: 放置复制按钮
    private int type;

    public CommentDialog(Context context, CharSequence content, int type, DeleListener deleListener) {
        // Shares the comment_dialog style with BottomShareDialog.
        super(context, R.style.comment_dialog);
        mContext = context;
        mCircleContent = content;
        this.type = type;
        this.deleListener = deleListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);

        // The window is sized after setContentView; for example, a 1080 px wide display gives a
        // 702 px wide dialog.
        initWindowParams();

        initView();
    }

    private void initWindowParams() {
        Window window = getWindow();

        Display d = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.65);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
    }

    private void initView() {
        if (type == 1) {//放置复制按钮和删除按钮
            findViewById(R.id.copyTv).setOnClickListener(this);
            findViewById(R.id.deleteTv).setOnClickListener(this);
        } else {//放置复制按钮
            findViewById(R.id.copyTv).setOnClickListener(this);
            // For any type other than 1, the delete button and its divider are set to GONE, so
            // only copy can be clicked.
            findViewById(R.id.deleteTv).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copyTv) {
            // The content is cast to String, so it must be a String instance; any other
            // CharSequence would throw a ClassCastException here.
            Tool.copyText((String) mCircleContent);
            dismiss();
        } else if (v.getId() == R.id.deleteTv) {
            // With no listener the delete tap only closes the dialog.
            if (deleListener != null) {
                deleListener.deleCommentItem();
            }
            dismiss();
        }
    }

    /**
     * Replaces whatever listener was passed to the constructor.
     */
    public void setOnDeleListener(DeleListener deleListener) {
        this.deleListener = deleListener;
    }

    public interface DeleListener {
        void deleCommentItem();
    }
}
