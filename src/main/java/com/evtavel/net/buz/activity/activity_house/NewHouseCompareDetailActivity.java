/*
 * Loads the houses chosen for comparison from LocalValue and posts their id, houseType1 and
 * houseType2 to HouseClient.compareDetail. On success it fills two views: a two-column grid of the
 * returned houses and a vertical list of detail rows. A scroll listener keeps tvTitle showing the
 * key of the first visible row. Only after a response does the right title button open a share
 * dialog for the first two houses.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.HouseCompareDetailsAdapter;
import com.evtavel.net.buz.adapter.house.MainNewHouseGridAdapter;
import com.evtavel.net.buz.entity.house.HouseCompareBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.recycleview.MyRecycleView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 房-新房 楼盘对比界面
 *
 * */
public class NewHouseCompareDetailActivity extends BaseActivity {

	private AppTitleBar titleBar;
	private MyRecycleView mRcv;
	private RecyclerView mRcvList;
	private HouseCompareDetailsAdapter adapter;
	private TextView tvTitle;
	private MainNewHouseGridAdapter mRcvAdapter;

	/**
	 * Takes no extras. The houses to compare come from SELECTED_HOUSE_COMPARE storage, and
	 * NewHouseCompareListActivity opens this screen only once that list holds exactly two entries.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, NewHouseCompareDetailActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_compare_detail);
		initView();
		initNetData();

	}

	private void initView() {
		titleBar = findViewById(R.id.titleBar);
		mRcv = findViewById(R.id.mrcv);
		mRcvList = findViewById(R.id.mrcvList);
		tvTitle = findViewById(R.id.tv_title);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		mRcvList.setLayoutManager(manager);
		adapter = new HouseCompareDetailsAdapter(this);
		// The list adapter is created before the request, so it exists when onSuccess hands it the
		// detail rows.
		mRcvList.setAdapter(adapter);
	}

	private void initNetData() {
		JSONObject p = new JSONObject();
		JSONArray array = new JSONArray();
		// 拿出需要对比的楼盘进行对比
		List<HouseListEntity> pkList = (List<HouseListEntity>) LocalValue.getSingleObject(CommenStaticData.SELECTED_HOUSE_COMPARE, HouseListEntity.class);
		try {
			for (int i = 0; i < pkList.size(); i++) {
				JSONObject object = new JSONObject();
				object.put("id", pkList.get(i).id);
				object.put("houseType1", pkList.get(i).houseType1);
				object.put("houseType2", pkList.get(i).houseType2);
				array.put(object);
			}
			// A JSONException is only logged, and the request below is still sent with whatever p
			// holds.
			p.put("data", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// onStateError and onNetError do nothing. On failure both lists stay empty and the share
		// button is never wired.
		HouseClient.compareDetail(p, new Client.RequestCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject) throws JSONException {
				// Declared final because the share listener reads it later to get the first two
				// names and images.
				final List<HouseListEntity> dataBeans = JSON.parseArray(jsonObject.getString("data"), HouseListEntity.class);

				GridLayoutManager manager = new GridLayoutManager(mBaseActivity, 2);
				mRcv.setLayoutManager(manager);
				mRcvAdapter = new MainNewHouseGridAdapter(mBaseActivity, 0);
				mRcv.setAdapter(mRcvAdapter);
				// The same type string the list screen gives its own adapter.
				mRcvAdapter.setType("6001");
				mRcvAdapter.setDatas(dataBeans);
				// The whole response is parsed a second time. detail is a list of groups, and each
				// group is a list of rows carrying a key.
				final HouseCompareBean houseCompareBean = JSON.parseObject(jsonObject.toString(), HouseCompareBean.class);
				DLog.log((houseCompareBean.detail == null ? 0 : houseCompareBean.detail.size()) + "-------list");
				final List<String> valueList = new ArrayList<>();
				if (!Tool.isEmptyList(houseCompareBean.detail)) {
					final List<String> keyList = new ArrayList<>();
					// Only group 0 contributes keys, so keyList mirrors the first house's rows.
					// Later groups are walked but ignored.
					for (int i = 0; i < houseCompareBean.detail.size(); i++) {
						for (int j = 0; j < houseCompareBean.detail.get(i).size(); j++) {
							if (i == 0) {
								keyList.add(houseCompareBean.detail.get(i).get(j).key);
							}
						}
					}

					DLog.log("valueList========" + keyList.toString());
					// Added only when detail is non-empty, so keyList is never empty inside the
					// listener.
					mRcvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
							super.onScrollStateChanged(recyclerView, newState);
							LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
							// 获取第一个可见view的位置
							int i = manager.findFirstVisibleItemPosition();
							DLog.log(i + "-------mRcvList");
							// Adapter positions map to keys by index. If the first visible row is
							// at position 3, the title shows keyList.get(3).
							tvTitle.setText(keyList.get(i));
						}
					});
				}
				// Receives the raw detail groups, which may be null when the response has none.
				adapter.setData(houseCompareBean.detail);
				titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
					@Override
					public void setRightClick() {
						BottomShareDialog dialog = new BottomShareDialog(NewHouseCompareDetailActivity.this, false);
						//加分享图片统一处理
						if (Tool.isEmpty(dataBeans.get(0).img) && Tool.isEmpty(dataBeans.get(1).img)) {
							dialog.open("悦居汇楼盘对比", dataBeans.get(0).name + "\nvs\n" + dataBeans.get(1).name, houseCompareBean.shareUrl, R.mipmap.share_logo);
						} else {
							String logoImg = Tool.isEmpty(dataBeans.get(0).img) ? dataBeans.get(1).img : dataBeans.get(0).img;
							dialog.open("悦居汇楼盘对比", dataBeans.get(0).name + "\nvs\n" + dataBeans.get(1).name, houseCompareBean.shareUrl, logoImg);
						}
					}
				});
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
