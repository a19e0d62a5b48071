/*
 * Keeps at most one loading dialog in a static field. getLoadingDialog builds it on the first call
 * and returns that same dialog afterwards. dissLoadingDialog, or any dismissal after the dialog
 * has been created, clears the field. An optional Runnable given at creation runs on each
 * dismissal.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;

/**
 * 加载等待框
 */
public class LoadingDialog extends AlertDialog {
    /**
     * Applied in onCreate, so it takes effect when the dialog is first shown.
     */
    private boolean cancelable;
    /**
     * One dialog shared by all callers. It keeps its Activity reachable until it is dismissed or
     * dissLoadingDialog clears it.
     */
    private static LoadingDialog mLoadingDialog;
    private Runnable mRunnable;

    protected LoadingDialog(Context context) {
        super(context);
    }


    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private LoadingDialog(Activity context, boolean cancelable) {
        super(context, R.style.comment_dialog);
        this.cancelable = cancelable;
    }

    private LoadingDialog(Activity context, Runnable run) {
        super(context, R.style.comment_dialog);
        this.cancelable = true;
        this.mRunnable = run;
    }

    /**
     * If a dialog already exists it is returned unchanged, and both arguments are ignored,
     * including a different Activity.
     */
    public static LoadingDialog getLoadingDialog(BaseActivity baseActivity, boolean cancelable) {
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(baseActivity, cancelable);
        return mLoadingDialog;
    }

    /**
     * The Runnable variant is always cancelable; like the other overload, it ignores its arguments
     * while a dialog exists.
     */
    public static LoadingDialog getLoadingDialog(BaseActivity baseActivity, Runnable runnable) {
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(baseActivity, runnable);
        return mLoadingDialog;
    }

    public static void dissLoadingDialog() {
        if (mLoadingDialog != null) {
            // cancel leads to dismissal, so once onCreate has set the listener, the Runnable runs
            // here too; the field is cleared either way.
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        View inflate = getLayoutInflater().inflate(R.layout.loading_dialog, null);
        setContentView(inflate);
        // mRunnable runs on every dismissal, including a back press. The static field is
        // cleared here, so later calls build a new instance.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mLoadingDialog == LoadingDialog.this) mLoadingDialog = null;
                cancel();
                if (mRunnable != null) {
                    mRunnable.run();
                }
            }
        });
    }


}
