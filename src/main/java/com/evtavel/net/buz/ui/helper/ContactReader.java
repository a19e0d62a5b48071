package com.evtavel.net.buz.ui.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONObject;
import com.lzh.easythread.AsyncCallback;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.ThreadPoolManager;
import com.evtavel.net.buz.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads phone contacts off the UI thread. On failure it falls back to the last cached server copy,
 * so the listener always gets a non-null list.
 */
public class ContactReader implements Serializable{
	
	public static void startRead(final OnContactReadCompleteListener listener) {
		ThreadPoolManager.getFile().setName("获取通讯录").async(new ContractTask(), new AsyncCallback<ArrayList<Contact>>() {

			@Override
			public void onSuccess(ArrayList<Contact> result) {
				listener.onComplete(result);
			}

			@Override
			public void onFailed(Throwable e) {
				// The cache key is the device id (empty when none) followed by the contact URL.
				// Without a cached entry the listener gets an empty list.
				String json = DiskCache.get((Tool.isEmptyStr(OKClient.getDeviceId())?"":OKClient.getDeviceId())+ "https://app.evtavel.com/v10/user/contact");
				ArrayList<Contact> localResult =  new ArrayList<>();
				if (json != null) {
					localResult.addAll(JSONObject.parseArray(json, Contact.class));
				}
				listener.onComplete(localResult);
				
			}
		});
		
	}
	
	
	
	public static interface OnContactReadCompleteListener{
		public void onComplete(List<Contact> result);
	}
	
	/** 获取库中所有联系人的 姓名 手机号 */
    private static class ContractTask implements Callable<ArrayList<Contact>>{
    	ArrayList<Contact> result = new ArrayList<>();
    	Context context = Tool.getContext();
    	
		@Override
		public ArrayList<Contact> call() throws Exception {
		      // 得到ContentResolver对象
	        ContentResolver cr = context.getContentResolver();
	        // 取得电话本中开始一项的光标
	        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
	                new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null,
	                null, null);
	        if (cursor != null) {

	            if (cursor.getCount() > 0) {
	                while (cursor.moveToNext()) {
	                	long contractID = cursor.getLong(0);
						List<String> mobile = readMobileNumberById(contractID, context);
	        
						String name = cursor.getString(1);
						// Contacts without a name or without any number are left out.
						if (mobile != null && name != null) {
							result.add(new Contact(name, mobile));
						}

	                }
	            }
	            cursor.close();
	        }
			return result;
		}
    	
    	
    }
    
   	/**
   	 * Returns null, never an empty list, when the query fails or finds no numbers. The caller
   	 * skips that contact.
   	 */
   	private static List<String> readMobileNumberById(long contactId,Context context) {
		Cursor cphone = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
						+ contactId, null, null);
		 List<String> mobiles = null;
		//获取此联系人的手机号码
		if(cphone!=null){
			mobiles = new ArrayList<>(0);
			if(cphone.getCount()>0){
				while(cphone.moveToNext()){
					String str_mobile = cphone.getString(0);
					str_mobile = correctMobile(str_mobile);
					if (str_mobile != null) {
						mobiles.add(str_mobile);
					}
					
				}
			}
			cphone.close();

			if (mobiles.isEmpty()) {
				mobiles = null;
			}
		}

		return mobiles;
	}
   	
   	/**
   	 * Drops a "+86" prefix and every non-digit, then keeps the result only if it is 11 digits
   	 * starting with 1. For example, "+86 138-0013-8000" becomes "13800138000". Otherwise the input
   	 * comes back unchanged, so only a null input yields null.
   	 */
   	public static String correctMobile(String mobile) {
   		if (mobile == null) {
   			return null;
   		}
   		String desValue;
   		if (mobile.contains("+86")) {
   			desValue = mobile.substring(3, mobile.length());
   		}else {
   			desValue = mobile;
   		}
   		desValue = desValue.replaceAll("[^0-9]", "");
   		return desValue.matches("1[0-9]{10}")?desValue:mobile;
   	}
   	
   	
   	public static class Contact implements Serializable{

   		/**
   		 * The no-argument constructor lets fastjson build instances when parsing the cached JSON.
   		 */
   		public Contact() {	}
   		
   		public Contact(String memo, List<String> mobile) {
			this.memo = memo;
			this.mobile = mobile;
		}
   		
   		public String memo;
   		public List<String> mobile;
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || obj.getClass() != this.getClass()) {
				return false;
			}
			Contact con = (Contact)obj;
			// The mobile lists are compared ignoring order. Equal sizes plus containsAll are
			// required.
			return mobile.size() == con.mobile.size() &&  mobile.containsAll(con.mobile) && (memo == con.memo || (memo != null && memo.equals(con.memo)));
		}
   		
   	}

}
