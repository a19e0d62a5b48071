/*
 * Lets the user pick one or more intended properties. onCreate splits the incoming name string on
 * "-" and the id string on "|" into arrays matched by index, and HouseAdapter shows one checkbox
 * row per name. Each checkbox click updates that row's checked state, adds or removes its id and
 * name, rebuilds a comma-joined id string and a double-space-joined name string, and enables the
 * confirm row only while something is ticked. The confirm row's onClick returns both strings as
 * "houseName" and "houseId" and finishes.
 */
package com.evtavel.net.buz.activity.activity_house.see_house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LikeHouseActivity extends BaseActivity implements View.OnClickListener {
	private AppTitleBar liketitleBar;
	private String[] str;
	private List<String> listItem=new ArrayList<>();
	private List<String> listName=new ArrayList<>();
	private HouseAdapter adapter;
	private ListView lvlikehouse;
	private LinearLayout llok;
	/**
	 * Joined ids. It stays null until the first checkbox click, which is also what first enables
	 * the confirm row.
	 */
	private StringBuilder sb;
	private StringBuilder sb2;
	private List<String> list;
	private String[]strId;

	/**
	 * Extra keys shared by start and onCreate.
	 */
	private static final String houseName = "houseName";
	private static final String houseId= "houseId";
	private static final String likeId= "likeId";

	public static void start(BaseActivity context, String houseName, String houseId,String likeId,int requestCode){
		Intent intent = new Intent(context, LikeHouseActivity.class);
		if(!(context instanceof BaseActivity))
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(LikeHouseActivity.houseName,houseName);
		intent.putExtra(LikeHouseActivity.houseId,houseId);
		intent.putExtra(LikeHouseActivity.likeId,likeId);
		context.startActivityForResult(intent,requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_likehouse);
		Intent intent = getIntent();
		String houseName = intent.getStringExtra(LikeHouseActivity.houseName);
		String houseId = intent.getStringExtra(LikeHouseActivity.houseId);
		// Names and ids must arrive in the same order, because a row position indexes both arrays.
		str = houseName.split("-");
		strId= houseId.split("\\|");
		list= Arrays.asList(str);
		
		initialize();
	}
	/**
	 * 加载布局
	 */
	private void initialize() {
		liketitleBar =(AppTitleBar) findViewById(R.id.like_titleBar);
		lvlikehouse =(ListView) findViewById(R.id.lv_likehouse);
		llok =(LinearLayout) findViewById(R.id.ll_ok);
		adapter= new HouseAdapter(list);
		lvlikehouse.setAdapter(adapter);
		// The confirm row starts disabled, so onClick cannot run before sb and sb2 are built.
		llok.setClickable(false);
		llok.setOnClickListener(null);
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.putExtra("houseName", sb2.toString());
		intent.putExtra("houseId", sb.toString());
		// Result code 11 is sent back; the caller matches only on its request code.
		setResult(11, intent);
		finish();
	}
	private class HouseAdapter extends BaseAdapter{
		List<String> hlist =new ArrayList<>();
		HashMap<Integer, View> map= new HashMap<>();
		/**
		 * One flag per row, all false at first, so getView can restore each checkbox's state.
		 */
		List<Boolean>mChecked ;
		public HouseAdapter(List<String> list) {
			this.hlist =list;
			mChecked = new ArrayList<Boolean>(); 
			 for(int i =0; i < list.size(); i ++) {   
				 mChecked.add(false); 
			 } 
		}
		

		@Override
		public int getCount() {
			return hlist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return hlist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHoder hoder;
			// Each position's view is inflated once and kept in map instead of reusing
			// convertView, so each row keeps its own listener bound to its position.
			if(map.get(position)==null) {
				convertView=View.inflate(LikeHouseActivity.this, R.layout.like_item, null);
				hoder=new ViewHoder();
				hoder.checkBox=(CheckBox) convertView.findViewById(R.id.ckb);
				hoder.textView=(TextView) convertView.findViewById(R.id.tv_title);
				map.put(position, convertView);
				hoder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						mChecked.set(position, cb.isChecked());
						if (cb.isChecked()) {
							// listItem and listName keep the order in which rows were ticked;
							// remove deletes the first equal entry.
							listItem.add(strId[position]);
							listName.add(str[position]);
						} else if (!cb.isChecked()) {
							listItem.remove(strId[position]);
							listName.remove(str[position]);
						}
						String[] str = listItem.toArray(new String[listItem.size()]);
						String[] name = listName.toArray(new String[listName.size()]);
						// 拼写上传id
						sb = new StringBuilder();
						for (String item : str) {
							sb.append(item).append(",");
						}
						
						// Drops the trailing comma, so ids "a" and "b" give "a,b".
						if (sb.length() > 0) {
							sb.deleteCharAt(sb.length() - 1);
							llok.setClickable(true);
							llok.setOnClickListener(LikeHouseActivity.this);
							llok.setBackgroundResource(R.drawable.bg_0097ff_8px);
						}else {
							llok.setClickable(false);
							llok.setOnClickListener(null);
							llok.setBackgroundResource(R.drawable.button_rounded_grey);
						}
						// 拼写上传名字
						sb2 = new StringBuilder();
						for (String item : name) {
							sb2.append(item).append("  ");
						}
						// Drops the final two spaces; an empty name list disables the confirm row
						// again, as the id check above does.
						if (sb2.length() > 0) {
							sb2.delete(sb2.length() - 2, sb2.length());
							llok.setClickable(true);
							llok.setOnClickListener(LikeHouseActivity.this);
							llok.setBackgroundResource(R.drawable.bg_0097ff_8px);
						}else {
							llok.setClickable(false);
							llok.setOnClickListener(null);
							llok.setBackgroundResource(R.drawable.button_rounded_grey);
						}
						
					}
				});
				convertView.setTag(hoder);
				
			}else {
				convertView=map.get(position);
				hoder=(ViewHoder) convertView.getTag();
			}
			hoder.textView.setText(hlist.get(position));
			// Restores the checkbox from mChecked, since the same cached view is returned each
			// time for its position.
			hoder.checkBox.setChecked(mChecked.get(position));
			return convertView;
		}
		
	}
	static class ViewHoder{
		CheckBox checkBox;
		TextView textView;
	}
	
}
