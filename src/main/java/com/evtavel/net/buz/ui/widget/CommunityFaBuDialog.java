/*
 * Shows a full-screen dialog with up to three publish entries and a close button. Each visible
 * entry calls its callback on the listener and then dismisses the dialog. The setMenus flags are
 * only read in onCreate, which runs during the first show, so they must be set before that. show
 * resizes the window to the screen size.
 */
package com.evtavel.net.buz.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.ScreenUtil;

public class CommunityFaBuDialog extends AlertDialog implements View.OnClickListener {

	private Activity mActivity;
	private CommunityFaBuDialogListence mListence;

	private boolean isService;
	private boolean isHouse;
	private boolean isMoment;
	protected CommunityFaBuDialog(Context context) {
		super(context);
	}
	protected CommunityFaBuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	protected CommunityFaBuDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	public CommunityFaBuDialog(Activity a,CommunityFaBuDialogListence listence) {
		super(a, R.style.comment_dialog_ph85);
		mActivity = a;
		mListence = listence;
		// Defaults to showing the gotoFangyuan and gotoFuwu entries and hiding gotoMoment; a later
		// setMenus call before the first show overrides this.
		setMenus(true,true,false);
	}
	
	/**
	 * Only stores the flags. Once onCreate has run, changing them does not update the entry views.
	 */
	public void setMenus(boolean service,boolean isHouse,boolean isMoment){
		this.isService = service;
		this.isHouse = isHouse;
		this.isMoment = isMoment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		View root = getLayoutInflater().inflate(
				R.layout.dialog_community_fabu, null);
		setContentView(root);
		
		View l1 = findViewById(R.id.gotoFangyuan);
		View l2 = findViewById(R.id.gotoFuwu);
		View l3 = findViewById(R.id.gotoMoment);
		
		// Hidden entries become GONE and get no click listener, so onClick only receives the ids
		// of visible entries and ivDiss.
		l1.setVisibility(isHouse ? View.VISIBLE : View.GONE);
		l2.setVisibility(isService ? View.VISIBLE : View.GONE);
		l3.setVisibility(isMoment ? View.VISIBLE : View.GONE);
		
		if(isHouse){
			l1.setOnClickListener(this);
		}
		if(isService){
			l2.setOnClickListener(this);
		}
		if(isMoment){
		    l3.setOnClickListener(this);
		}
		
		findViewById(R.id.ivDiss).setOnClickListener(this);

		// Tapping the root layout itself, rather than one of the entries, also closes the dialog.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Callbacks follow position rather than name: gotoFangyuan calls clickTop and gotoFuwu
		// calls clickBottom. Each callback runs before dismiss.
		case R.id.gotoFangyuan:
			mListence.clickTop();
			dismiss();
			break;
		case R.id.gotoFuwu:
			mListence.clickBottom();
			dismiss();
			break;
		case R.id.gotoMoment:
		    mListence.clickMoment();
		    dismiss();
		    break;
		case R.id.ivDiss:
			dismiss();
			break;
		}
	}

	/**
	 * Sets the window to the full screen width and height held in ScreenUtil.
	 */
	private void setWindowParams() {
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = ScreenUtil.screenWidth;
		lp.height = ScreenUtil.screenHeight;
		w.setAttributes(lp);
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show, so the window has already been shown when its layout params are
		// replaced.
		setWindowParams();
	}

	public interface CommunityFaBuDialogListence {
		void clickTop();

		void clickBottom();
		
		void clickMoment();
	}

}
