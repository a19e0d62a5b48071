/*
 * Shows the houses saved for comparison under HOUSE_COMPARE, newest-reversed, after refreshing
 * them through HouseClient.compareIndex. Saved houses missing from the response are pruned from
 * storage. Each creation clears the SELECTED_HOUSE_COMPARE selection, and onRestart reloads when
 * the saved count has changed. The compare button opens NewHouseCompareDetailActivity only when
 * exactly two houses are selected. The right title button opens the history and collection screen,
 * or login first.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.house.HouseCompareAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 新房-对比列表界面
 *
 * */
public class NewHouseCompareListActivity extends BaseActivity {
	private AppTitleBar titleBar;
	private ListView mlv;
	private HouseCompareAdapter mAdapter;
	/**
	 * Keeps a reference to the activity itself, used as the Context for the starts inside
	 * anonymous listeners.
	 */
	private NewHouseCompareListActivity instance;
	private List<HouseListEntity> pkList;

	public static void start(Context context) {
		Intent starter = new Intent(context, NewHouseCompareListActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_compare);
		instance = this;
		// Every new list screen starts with no houses selected, so an earlier selection cannot
		// leak into the detail screen.
		LocalValue.deleteSingleObject(CommenStaticData.SELECTED_HOUSE_COMPARE, HouseListEntity.class);
		pkList = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);
		if (!Tool.isEmptyList(pkList)) {
			// 取出保存的对比数据
			Collections.reverse(pkList);
			DLog.log("pkList----------" + pkList.toString());
			// The list is reversed in place before the request, so stored [A,B,C] is sent and
			// compared as [C,B,A].
			initNetData(pkList);
		} else {
			// An empty list, not null, so onRestart's check treats this as "nothing loaded yet".
			pkList = new ArrayList<>();
			ToastUtil.show("暂无对比楼盘，请前往添加");
		}
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		List<HouseListEntity> tempList = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);
		if (!Tool.isEmptyList(tempList)) {
			// Reloads only when pkList is empty or the stored count differs from it. A changed
			// list of the same size is not reloaded, and pkList is replaced after a reload.
			if ((!Tool.isEmptyList(pkList) && tempList.size() != pkList.size()) || Tool.isEmptyList(pkList)) {
				// The same reversal as onCreate, so a reload keeps the same display order.
				Collections.reverse(tempList);
				DLog.log(tempList.toString());
				initNetData(tempList);
				pkList = tempList;
				// Jumps back to the top of the list after a reload.
				mlv.setSelection(0);
			}
		}
	}

	private void initView() {
		titleBar = findViewById(R.id.titleBar);
		mlv = findViewById(R.id.mlv);
		titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
			@Override
			public void setRightClick() {
				// Opening history and collections requires a logged-in user. Otherwise the login
				// screen opens instead.
				if (!UserInfoValue.isLogin()) {
					LoginPhoneActivity.start(mBaseActivity);
					return;
				}
				NewHouseHistoryAndCollectActivity.start(instance);
			}
		});
		findViewById(R.id.tv_cpmpare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				List<HouseListEntity> pkList = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.SELECTED_HOUSE_COMPARE, HouseListEntity.class);
				// The detail screen needs exactly two houses. Zero, one, or three or more selected
				// all show the toast and stay here.
				if (Tool.isEmptyList(pkList) || pkList.size() != 2) {
					ToastUtil.showLong("请至多至少选择两个楼盘进行对比");
					return;
				}
				NewHouseCompareDetailActivity.start(instance);
			}
		});
		mAdapter = new HouseCompareAdapter(this);
		mlv.setAdapter(mAdapter);
		mAdapter.setType("6001");
	}

	private void initNetData(final List<HouseListEntity> pkList) {
		JSONObject p = new JSONObject();
		JSONArray array = new JSONArray();
		// 拿出需要对比的楼盘进行对比
		try {
			for (int i = 0; i < pkList.size(); i++) {
				JSONObject object = new JSONObject();
				object.put("id", pkList.get(i).id);
				object.put("houseType1", pkList.get(i).houseType1);
				object.put("houseType2", pkList.get(i).houseType2);
				array.put(object);
			}
			p.put("data", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HouseClient.compareIndex(p, new Client.RequestCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject) throws JSONException {
				List<HouseListEntity> dataBeans = JSON.parseArray(jsonObject.getString("data"), HouseListEntity.class);
				DLog.log(dataBeans.size() + "-------");
				// Pruning runs only when the counts differ. Matching is by id and houseType1;
				// houseType2 is not compared.
				if (dataBeans.size() != pkList.size()) {
					List<HouseListEntity> temp = new ArrayList<>();
					for (int i = 0; i < pkList.size(); i++) {
						for (int j = 0; j < dataBeans.size(); j++) {
							if (pkList.get(i).id.equals(dataBeans.get(j).id) && pkList.get(i).houseType1.equals(dataBeans.get(j).houseType1)) {
								temp.add(pkList.get(i));
							}
						}
					}
					// 将对比中已经不存在的楼盘删除
					LocalValue.deleteSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);
					// temp follows the reversed pkList order, so reversing it restores storage
					// order. Stored [A,B,C] gives pkList [C,B,A]; if the server returns A and C,
					// temp is [C,A] and [A,C] is saved.
					Collections.reverse(temp);
					LocalValue.saveSingleObject(CommenStaticData.HOUSE_COMPARE, temp);
				}
				// The adapter shows the server's list as returned, not the locally saved entries.
				mAdapter.setData(dataBeans);
			}

			@Override
			public void onStateError(int t, String toastString) {

			}

			@Override
			public void onNetError(int error) {

			}
		});
	}
}
