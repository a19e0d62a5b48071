package com.evtavel.net.buz.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtavel.net.buz.R;

/**
 * Shows a CustomDialog-styled dialog with an optional title, one or two messages and one or two
 * buttons. Setters only store values and return the dialog for chaining; onCreate inflates
 * dialog_itemcall, finds the views, applies the stored values and wires the buttons, and show
 * applies the values again after each super.show, so values changed between shows appear on the
 * next show. Button clicks only call the listener and do not close the dialog.
 */
public class CommonDialogCall extends Dialog {
    public CommonDialogCall(Context context) {
        super(context, R.style.CustomDialog);
    }

    private int imageResId = -1;
    private String message;
    private String message2;
    private TextView messageTv;
    private TextView messageTv2;
    private String negtive;
    private Button negtiveBn;
    public OnClickBottomListener onClickBottomListener;
    private String positive;
    private Button positiveBn;
    private String title;
    private TextView titleTv;
    private View columnLineView;
    /**
     * When true, refreshView hides the negative button and its divider line, leaving only the
     * positive button.
     */
    private boolean isSingle = false;

    /**
     * initView must run before refreshView and initEvent, since both touch the views it finds.
     */
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.dialog_itemcall);
        // A tap outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        // With no listener set, clicks do nothing; a listener that wants the dialog closed has to
        // dismiss it itself.
        this.positiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (CommonDialogCall.this.onClickBottomListener != null) {
                    CommonDialogCall.this.onClickBottomListener.onPositiveClick();
                }
            }
        });
        this.negtiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (CommonDialogCall.this.onClickBottomListener != null) {
                    CommonDialogCall.this.onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView() {
        // An empty or null title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleTv.setText(this.title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // An empty message leaves this text view as the layout set it and still visible; only
        // message2 is hidden when empty.
        if (!TextUtils.isEmpty(this.message)) {
            this.messageTv.setText(this.message);
        }
        if(!TextUtils.isEmpty(this.message2)){
            this.messageTv2.setText(this.message2);
            this.messageTv2.setVisibility(View.VISIBLE);
        }else
            this.messageTv2.setVisibility(View.GONE);
        // Empty button labels fall back to 确定 and 取消.
        if (!TextUtils.isEmpty(this.positive)) {
            this.positiveBn.setText(this.positive);
        } else {
            this.positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(this.negtive)) {
            this.negtiveBn.setText(this.negtive);
        } else {
            this.negtiveBn.setText("取消");
        }
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * super.show runs onCreate on the first show, so the views exist before refreshView; later
     * shows reapply any values changed since.
     */
    public void show() {
        super.show();
        refreshView();
    }

    private void initView() {
        this.negtiveBn = findViewById(R.id.negtive);
        this.positiveBn = findViewById(R.id.positive);
        this.titleTv = findViewById(R.id.title);
        this.messageTv = findViewById(R.id.message);
        this.messageTv2 = findViewById(R.id.message2);
        columnLineView = findViewById(R.id.column_line);
    }


    /**
     * The listener can be set before or after show, because the click handlers read the field on
     * each click.
     */
    public CommonDialogCall setOnClickBottomListener(OnClickBottomListener paramOnClickBottomListener) {
        this.onClickBottomListener = paramOnClickBottomListener;
        return this;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMessage2() {
        return this.message2;
    }

    public CommonDialogCall setMessage(String paramString) {
        this.message = paramString;
        return this;
    }

    public CommonDialogCall setMessage2(String paramString) {
        this.message2 = paramString;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public CommonDialogCall setTitle(String paramString) {
        this.title = paramString;
        return this;
    }

    public String getPositive() {
        return this.positive;
    }

    public CommonDialogCall setPositive(String paramString) {
        this.positive = paramString;
        return this;
    }

    public String getNegtive() {
        return this.negtive;
    }

    public CommonDialogCall setNegtive(String paramString) {
        this.negtive = paramString;
        return this;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public CommonDialogCall setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonDialogCall setImageResId(int paramInt) {
        this.imageResId = paramInt;
        return this;
    }

    public static interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }
}
