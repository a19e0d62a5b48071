package com.evtavel.net.buz.ui.helper;

import java.util.ArrayList;
import java.util.List;

public class SyncData {
	
	private static List<OnLocationChangeListener> llist = new ArrayList<>();
	private static String mLocationName = null;
	public static void setmLocationName(final String mLocationName) {
		for (OnLocationChangeListener l : llist) {
			// Listeners run before the field changes, so getmLocationName still returns the old
			// value inside onChange.
			l.onChange(mLocationName);
		}
		SyncData.mLocationName = mLocationName;
	}
	
	public static String getmLocationName() {
		return mLocationName;
	}
	
	/**
	 * The list keeps a listener until unregistSelf is called.
	 */
	public static void registSelf(OnLocationChangeListener l) {
		if (!llist.contains(l)) {
			llist.add(l);
		}
	}
	public static void unregistSelf(OnLocationChangeListener l) {
		llist.remove(l);
	}
	
	
	public interface OnLocationChangeListener {
		void onChange(String newLocation);
	}
}
