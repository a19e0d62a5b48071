/*
 * Base screen for the app: it registers each instance with AppActivities, tracks whether it is
 * between onResume and onStop for getTopActivity, and reports page start and end plus user log
 * events around the lifecycle. It also holds shared helpers for toasts, the loading dialog,
 * fragment switching, page-state holders keyed by tag, hiding the keyboard on outside taps, and
 * runtime permission requests. When recreated from saved state, it ends the process instead of
 * restoring.
 */
package com.evtavel.net.buz.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtavel.net.buz.IMomentApplication;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.activity.WelcomeActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.userLog.UserLogUtil;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;

public abstract class BaseActivity extends AutoLayoutActivity {
	protected BaseActivity mBaseActivity;
	/**
	 * Static, so one main-looper Handler is created lazily and shared by every activity.
	 */
	private static Handler handler;
	private boolean isResumed;
	private Toast mToast;
	/**
	 * 权限申请请求码
	 */
	private final int mRequestCode = 0x400;

	/**
	 * Activities started from a non-BaseActivity context get FLAG_ACTIVITY_NEW_TASK, which Android
	 * requires when starting an activity from outside an Activity.
	 */
	public static <T extends BaseActivity> void start(Context context,
			Class stayClass) {
		Intent intent = new Intent(context, stayClass);
		if (!(context instanceof BaseActivity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void start(Context context, Intent intent) {
		// setFlags replaces any flags already set on the passed intent when the new-task flag is
		// applied.
		if (!(context instanceof BaseActivity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	protected final Handler getHandler() {
		if (handler == null) {
			handler = new Handler(getMainLooper());
		}
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseActivity = this;
		// Registering here and removing in onDestroy keeps AppActivities in step with live
		// instances.
		AppActivities.put(this);
		dealReBack(savedInstanceState != null);
		DLog.log("进入了这个类中：：" + getClass().getSimpleName());
	}

	/**
	 * Runs only when savedInstanceState is non-null, meaning the system is recreating this screen.
	 * WelcomeActivity is left alone; MainActivity first launches WelcomeActivity; every other
	 * screen just finishes, and in all these cases the process is then killed.
	 */
	private void dealReBack(boolean re) {
		if (!re) {
			return;
		}
		if (getClass().getName().equals(WelcomeActivity.class.getName())) {
			return;
		}

		if (getClass().getName().equals(MainActivity.class.getName())) {
			startActivity(new Intent(this, WelcomeActivity.class));
		}
		finish();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void showWaitDialog() {
		UITool.showLoadingDialog(this, true);
	}

	public void showWaitDialog(boolean cancelable) {
		UITool.showLoadingDialog(this, cancelable);
	}

	public void dismissWaitDialog() {
		UITool.dissLoadingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isResumed = true;
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// Rewires the header back button on every resume; layouts without R.id.header_back are
		// skipped because findViewById returns null.
		onbackClick();
	}

	public void onbackClick() {
		LinearLayout back = (LinearLayout) findViewById(R.id.header_back);
		if (back != null)
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

	@Override
	protected void onStart() {
		super.onStart();
		UserLogUtil.log(this, getClass().getSimpleName(), true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared in onStop rather than onPause, so a paused but still visible screen still counts
		// as top.
		this.isResumed = false;
		UserLogUtil.log(this, getClass().getSimpleName(), false);
	}

	@Override
	protected void onDestroy() {
		// Removed before the emptiness check, so getAll returning null means this was the last
		// registered activity and user logging is switched off.
		AppActivities.remove(this);
		if (AppActivities.getAll() == null) {
			UserLogUtil.use(this, false);
		}
		dismissWaitDialog();
		RxBus.getInstance().unSubscribe(this);
		super.onDestroy();
		RefWatcher refWatcher = IMomentApplication.getRefWatcher(this);
		if (refWatcher != null) {
			refWatcher.watch(this);
		}
	}

	/**
	 * TOAST
	 * 
	 * @param tag
	 *            TOAST时长设置，TRUE为长，FALSE为短
	 */

	public void toast(final String msg, boolean tag) {
		// A null message is ignored; tag true selects the long duration.
		if (msg == null) {
			return;
		}

		if (tag) {
			ToastUtil.showLong(msg);
		} else
			ToastUtil.show(msg);
	}

	public void toast(final String msg) {
		toast(msg, false);
	}

	/**
	 * Off the main thread the call reposts itself through runOnUiThread and returns. One Toast is
	 * created on first use with LENGTH_LONG and reused afterwards, so a new message replaces the
	 * text of the one already showing.
	 */
	public void showToast(final String msg) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast(msg);
				}
			});
			return;
		}
		if (null == mToast) {
			mToast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_LONG);
		}
		mToast.setText(msg);
		mToast.show();
	}

	public void showConfirmDialog(String title, String message,
								  DialogInterface.OnClickListener positiveListener,
								  DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, positiveListener);
		builder.setNegativeButton(R.string.cancel, negativeListener);
		builder.show();
	}

	public boolean isAtTop() {
		return this.isResumed;
	}
	
	/**
	 * Hides the first visible fragment found in the manager, adds frag[which] into container rid
	 * if not yet added, then shows it. Any exception gives false; with a two-element array, which
	 * = 2 throws an index error and nothing is committed.
	 */
	public boolean showFragment(int which, int rid, Fragment[] frag) {
		FragmentManager fm = getSupportFragmentManager();
		try {
			Fragment f = frag[which];
			FragmentTransaction ft = fm.beginTransaction();
			Fragment visibleFragment = null;
			if (fm.getFragments() != null) {
				for (Fragment fragment : fm.getFragments()) {
					if (fragment.isVisible()) {
						visibleFragment = fragment;
						break;
					}
				}
			}
			if (visibleFragment != null) {
				ft.hide(visibleFragment);
			}
			if (!f.isAdded()) {
				ft.add(rid, f);
			}
			ft.show(f);
			ft.commit();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private final HashMap<String, PageChangeHolder> pageChangeHolderCache = new HashMap<>();

	public PageChangeHolder getChangeHolder() {
		return getChangeHolder("___default___");
	}

	/**
	 * One PageChangeHolder is created lazily per tag and reused; the no-argument form uses the tag
	 * ___default___.
	 */
	public PageChangeHolder getChangeHolder(String pageTag) {
		if (pageChangeHolderCache.containsKey(pageTag)) {
			return pageChangeHolderCache.get(pageTag);
		}
		PageChangeHolder pageChangeHolder = new PageChangeHolder();
		pageChangeHolderCache.put(pageTag, pageChangeHolder);
		return pageChangeHolder;
	}

	public void onErrorViewRefresh() {
	}

	/**
	 * Needs a view with id R.id.container in the current layout, so call it after setContentView.
	 * The refresh listener forwards to onErrorViewRefresh, which subclasses override.
	 */
	public void initChangeHolder() {
		getChangeHolder().init(this, findViewById(R.id.container),
				R.layout.commen_loading, R.layout.commen_empty_fubu_tmp,
				R.layout.commen_error);
		getChangeHolder().setOnErrorViewRefreshListener(
				new PageChangeHolder.OnErrorViewRefreshListener() {
					@Override
					public void onRefreshClick() {
						onErrorViewRefresh();
					}
				});
	}

	public void initChangeHolder(int loadingViewRes, int emptyViewRes,
			int errorViewRes) {
		getChangeHolder().init(this, findViewById(R.id.container),
				loadingViewRes, emptyViewRes, errorViewRes);
		getChangeHolder().setOnErrorViewRefreshListener(
				new PageChangeHolder.OnErrorViewRefreshListener() {
					@Override
					public void onRefreshClick() {
						onErrorViewRefresh();
					}
				});
	}
	public void initChangeHolderHouse() {
		initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu,
				R.layout.commen_error);
	}
	public void initChangeHolderHouse2() {
		initChangeHolder(R.layout.commen_loading,
				R.layout.commen_empty_houselist,
				R.layout.commen_error);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			// Only ACTION_DOWN is checked, and the event is always passed on to super, so the
			// touch still reaches its target after the keyboard is hidden.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				View view = getCurrentFocus();
				if (isShouldHideInput(view, ev)) {
					hideSoftInput(view.getWindowToken());
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			DLog.log("BaseActivity中dispatchTouchEvent异常了");
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window rectangle. Bounds are strict: an EditText at (100, 200) sized 300 by 50 keeps the
	 * keyboard for 100 < x < 400 and 200 < y < 250, so a tap at (50, 220) or exactly on an edge
	 * hides it.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
             // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    protected void initChangeHolder2() {
		initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty,
				R.layout.commen_error);
	}
    
    
    
    //==================================6.0权限申请==================================//
	public interface RequestPermissionCallBack {
		/**
		 * 通过请求
		 */
		void granted();

		/**
		 * 拒绝请求
		 */
		void denied();
	}

	/**
	 * Set by requestPermissions and read in onRequestPermissionsResult, so a result with this
	 * request code arriving before any request has been made has no callback to call.
	 */
	private RequestPermissionCallBack mRequestPermissionCallBack;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		StringBuilder permissionSb = new StringBuilder();
		for (String permission : permissions) {
			permissionSb.append(permission + "\r\n");
		}

		// Only results carrying mRequestCode are handled; other request codes pass through
		// untouched.
		if (requestCode == mRequestCode) {
			// An empty result array, which Android delivers when the request is interrupted, is
			// reported as denied.
			if (grantResults.length == 0) {
				mRequestPermissionCallBack.denied();
				return;
			}
			boolean hasPermissionDismiss = false;//有权限没有通过
			String deniedPermission = null;
			// Only the first denied permission is looked at; one denial is enough to fail the
			// whole request.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					hasPermissionDismiss = true;
					deniedPermission = permissions[i];
					break;
				}
			}
			if (hasPermissionDismiss) {
				// 判断是否同意 不在询问 选框
				boolean permissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission);
				// When the rationale can still be shown, the user denied without choosing not to
				// be asked again, so denial is reported at once. Otherwise the user is offered the
				// app details settings page; choosing it reports nothing, while Cancel or
				// dismissing the dialog reports denied.
				if (permissionRationale) {
					mRequestPermissionCallBack.denied();
				} else {
					new android.app.AlertDialog.Builder(this)
							.setMessage("获取相关权限失败:" + "\r\n" + "读写手机存储，获取设备信息，定位将导致部分功能无法正常使用，需要到设置页面手动授权")
							.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									Intent intent = new
											Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
									intent.setData(uri);
									startActivity(intent);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mRequestPermissionCallBack.denied();
								}
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									mRequestPermissionCallBack.denied();
								}
							})
							.show();
				}
			} else {
				mRequestPermissionCallBack.granted();
			}

		}
	}

	/**
	 * Calls granted synchronously when every permission is already held. Otherwise the first
	 * missing permission decides whether a rationale dialog comes first, and the whole permissions
	 * array is requested under mRequestCode. context must be an Activity because it is cast for
	 * the request, and results arrive in that activity's onRequestPermissionsResult.
	 */
	public void requestPermissions(final Context context, final String[] permissions, RequestPermissionCallBack mRequestPermissionCallBack) {
		this.mRequestPermissionCallBack = mRequestPermissionCallBack;
		StringBuilder permissionSb = new StringBuilder();
		for (String permission : permissions) {
			permissionSb.append(permission + "\r\n");
		}
		boolean permissionllow = true;//是否有权限
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_DENIED) {
				continue;//有这个权限
			}
			permissionllow = false;//没这个权限
			boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
			if (shouldShowRequestPermissionRationale) {
				new android.app.AlertDialog.Builder(context)
						.setMessage("您好，需要如下权限：" + "\r\n" + "获取设备信息 请允许，否则将影响部分功能的正常使用。")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								ActivityCompat.requestPermissions((Activity) context, permissions, mRequestCode);
							}
						})
						.show();
			} else {
				ActivityCompat.requestPermissions((Activity) context, permissions, mRequestCode);
			}
			// Stops after the first missing permission so only one dialog or request is started.
			break;
		}

		if (permissionllow) {
			this.mRequestPermissionCallBack.granted();
		}
	}
}
