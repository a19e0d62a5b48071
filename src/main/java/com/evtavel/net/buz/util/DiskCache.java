/*
 * Static holder for one DiskLruCacheHelper storing string values; init must run first, and while
 * cacheHelper is null, put and delete do nothing and get returns null.
 */
package com.evtavel.net.buz.util;

import android.content.Context;

import com.cache.disklrucachehelper.DiskLruCacheHelper;

import java.io.IOException;

public class DiskCache {

	private DiskCache() {
		
	}

	public static DiskLruCacheHelper cacheHelper;

	public static void init(Context ctx) {
		try {
			cacheHelper = new DiskLruCacheHelper(ctx);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void put(String key, String value) {
		// Null values are ignored rather than stored.
		if (cacheHelper != null && value != null)
			cacheHelper.put(key, value);
	}

	public static String get(String key) {
		String res = null;
		if (cacheHelper != null && cacheHelper.getAsString(key) != null)
			res = cacheHelper.getAsString(key);
		return res;
	}

	public static void delete() {
		if (cacheHelper != null) {
			try {
				cacheHelper.delete();
			} catch (IOException e) {
			}
		}
	}
}
