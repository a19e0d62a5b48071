/*
 * Base fragment that inflates its layout once, keeps that root view across view recreation, and
 * calls the subclass's doMain once the host activity is created. Its host is cast to BaseActivity
 * in onCreate, and the toast helper and one initChangeHolder overload go through that host. It
 * mirrors BaseActivity's fragment switching and tag-keyed page-state holders, using the child
 * fragment manager and its own root view, and reports page start and end on resume and pause.
 */
package com.evtavel.net.buz.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.evtavel.net.buz.IMomentApplication;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.util.DLog;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
	protected BaseActivity mBaseActivity;
	protected BaseFragment mBaseFragment;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the host activity does not extend BaseActivity.
		this.mBaseActivity = (BaseActivity) getActivity();
		this.mBaseFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a fragment whose view is destroyed and recreated, as on
		// the back stack, returns the same view with its state instead of inflating again.
		if (view == null) {
			// Inflating with a null root drops the layout parameters of the layout's root element,
			// which is why onViewCreated sets match-parent sizes itself.
			view = inflater.inflate(getContentViewResId(), null);
		}
		ViewParent parent = view.getParent();
		// A reused view may still be attached to its old parent. Only this view is removed from
		// that parent.
		if (parent != null) {
			ViewGroup rootView = ((ViewGroup) parent);
			rootView.removeView(view);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getView() == null) {
			return;
		}
		
		// With no layout params, new match-parent ones are created; existing ones are kept but
		// forced to match-parent in both directions.
		ViewGroup.LayoutParams params = getView().getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		getView().setLayoutParams(params);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DLog.log("进入了Fragment："+getClass().getSimpleName());
		// doMain runs on each onActivityCreated, including after the cached view is shown again.
		doMain();
	}
	
	/**
	 * Returns null until the view exists, so the change-holder setups below must run from doMain
	 * or later to find R.id.container.
	 */
	protected <T extends View> T findView(int id) {
		if (getView() == null) {
			return null;
		}
		return getView().findViewById(id);
	}

	protected void toast(String msg) {
		FragmentActivity activity = getActivity();
		// Uses the host's shared toast when it is a BaseActivity; otherwise a short system toast,
		// with any exception, such as a null activity after detaching, logged and dropped.
		if (activity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activity;
			baseActivity.toast(msg);
		} else {
			try {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}catch (Exception e){
				e.printStackTrace();
				DLog.log("BaseFragment getActivity() 异常 ="+e.getMessage());
			}
		}
	}

	public abstract int getContentViewResId();

	public abstract void doMain();

	/**
	 * Same hide-then-add-or-show logic as BaseActivity.showFragment but on the child fragment
	 * manager, so rid must be a container inside this fragment's view.
	 */
	public boolean showFragment(int which, int rid, Fragment[] frag) {
		DLog.log("-----showFragment---------"+which);
		FragmentManager fm = getChildFragmentManager();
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
	 * One PageChangeHolder per tag, created on first request; the default tag matches the
	 * activity's.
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

	public void initChangeHolder() {
		getChangeHolder().init(getActivity(), findView(R.id.container),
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

	/**
	 * Uses the holder_loading and holder_error layouts with a caller-supplied empty layout, and
	 * the host cached in onCreate rather than getActivity.
	 */
	public void initChangeHolder(int emptyViewRes) {
		getChangeHolder().init(mBaseActivity, findView(R.id.container),
				R.layout.holder_loading, emptyViewRes, R.layout.holder_error);
		getChangeHolder().setOnErrorViewRefreshListener(
				new PageChangeHolder.OnErrorViewRefreshListener() {
					@Override
					public void onRefreshClick() {
						onErrorViewRefresh();
					}
				});
	}

	protected void initChangeHolder2() {
		initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty,
				R.layout.commen_error);
	}
	/**
	 * 初始化带加载中界面和房源空界面的页面状态切换
	 */
	public void initHouseChangeHolder() {
		getChangeHolder().init(getActivity(), findView(R.id.container),
				R.layout.commen_loading, R.layout.commen_house_empty,
				R.layout.commen_error);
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

	public void initChangeHolder(int loadingViewRes, int emptyViewRes,
			int errorViewRes) {
		getChangeHolder().init(getActivity(), findView(R.id.container),
				loadingViewRes, emptyViewRes, errorViewRes);
		getChangeHolder().setOnErrorViewRefreshListener(
				new PageChangeHolder.OnErrorViewRefreshListener() {
					@Override
					public void onRefreshClick() {
						onErrorViewRefresh();
					}
				});
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The activity is fetched after super.onDestroy, so getActivity can already be null when
		// the fragment is destroyed after detaching.
		RefWatcher refWatcher = IMomentApplication.getRefWatcher(getActivity());
		if (refWatcher != null) {
			refWatcher.watch(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
