/*
 * Keeps a static registry of live BaseActivity instances, in registration order, so screens can be
 * found or finished by class from anywhere. BaseActivity adds itself in onCreate and removes
 * itself in onDestroy, so an activity asked to finish stays listed until it is destroyed. Matching
 * compares fully qualified class names, so a subclass never matches its parent class.
 */
package com.evtavel.net.buz.ui.base;

import com.evtavel.net.buz.util.DLog;

import java.util.ArrayList;
import java.util.List;

public class AppActivities {

	private static final ArrayList<BaseActivity> actList = new ArrayList<BaseActivity>();

	static void put(BaseActivity act) {
		// An activity that is already finishing is not registered, and the contains check keeps
		// one entry per instance.
		if (act ==null || act.isFinishing()) {
			return;
		}
		if (!actList.contains(act)) {
			actList.add(act);
		}
	}

	static void remove(BaseActivity act) {
		if (act == null) {
			return;
		}
		actList.remove(act);
	}

	/**
	 * Returns null rather than an empty list when no instance of the class is registered, which is
	 * why isActivityExist checks for null.
	 */
	public static List<BaseActivity> get(Class act) {
		if (act == null) {
			return null;
		}

		List<BaseActivity> listAct = null;
		for (BaseActivity ba : actList) {
			if (ba.getClass().getName().equals(act.getName())) {
				if (listAct == null) {
					listAct = new ArrayList<>();
				}
				listAct.add(ba);
			}
		}
		return listAct;
	}

	/**
	 * 关闭指定类的所有Activity界面
	 */
	public static void finishActivity(Class act) {
		if (act == null) {
			return;
		}
		for (BaseActivity ba : actList) {
			if (ba.getClass().getName().equals(act.getName())) {
				ba.finish();
			}
		}
	}

	/**
	 * Returns a copy, so callers can finish activities while looping without touching the
	 * registry; null when empty, which onDestroy uses to detect the last activity.
	 */
	public static List<BaseActivity> getAll() {
		if (actList.isEmpty())
			return null;
		ArrayList<BaseActivity> tempList = new ArrayList<BaseActivity>();
		tempList.addAll(actList);
		return tempList;
	}

	/**
	 * 关闭除指定类以外的所有界面
	 */
	public static void finishExcept(Class... act) {
		DLog.log("---------finishExcept---------");
		List<BaseActivity> listAct = getAll();
		if (null == listAct) {
			return;
		}
		// A null varargs array counts as no exceptions, so every registered activity is finished.
		if (act == null) {
			act = new Class[] {};
		}

		for (BaseActivity baseActivity : listAct) {
			boolean isContains = false;
			for (Class class1 : act) {
				if (class1.getName().equals(baseActivity.getClass().getName())) {
					isContains = true;
					break;
				}
			}
			if (!isContains) {
				baseActivity.finish();
			}
		}
	}

	/**
	 * 获取当前最上层Activity
	 */
	public static BaseActivity getTopActivity() {
		if (actList.isEmpty())
			return null;
		// isAtTop stays true from onResume until onStop, so more than one entry can qualify; the
		// earliest registered one is returned.
		for (BaseActivity ba : actList) {
			if (ba.isAtTop()) {
				return ba;
			}
		}
		return null;
	}

	public static boolean isActivityExist(Class<? extends BaseActivity> clazz) {
		List<BaseActivity> acts = get(clazz);
		return acts != null && acts.size() > 0;
	}
	
	/**
	 * Finishes every other registered instance of the same class as clazz and leaves clazz
	 * running; with instances A, B and C and clazz B, A and C are finished.
	 */
	public static void finishFront(BaseActivity clazz) {
		if (clazz == null) {
			return;
		}
		List<BaseActivity> list = get(clazz.getClass());
		if (list!=null && !list.isEmpty()) {
			for (BaseActivity fa : list) {
				if (fa == clazz) {
					continue;
				}
				fa.finish();
			}
		}
	}
}
