/*
 * Shows a grid of room-count options in a drop-down filter and turns the choice into request
 * parameters. setData picks the option list and the mode from the house type. For new houses
 * several rooms may be checked at once; they are tracked in selectRoom and sent as indexed room[i]
 * keys. Other types keep one choice in house_room, sent as a single key. The grid click handler
 * keeps selectRoom and each item's isChecked flag in step, and the OK and clear buttons report a
 * caption plus getRequestParam() to the listener. setData needs the adapter and title view that
 * initView creates, and setHadSeletedParam reads the list that setData stores.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 概述：户型选择页面
 */

public class HouseRoomView extends BaseSonDownMenuView {

	/**
	 * Options on show: getRoom() in multi-select mode, getHouse_room() otherwise.
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean> mTypeData;
	/**
	 * Type code of the last checked item, and the only room value sent in single-select mode;
	 * reset to empty on uncheck, clear or clearParam.
	 */
	private String house_room;
	private TextView topShortTitle;
	private HouseHeadDataAdapter mHouseRoomAdapter;
	private String showName;
	private OnClickDropDownMenuSonViewListencer listencer;
	private String mType;
	/**
	 * Items checked right now, in click order. These are the adapter's own item objects, so
	 * flipping isChecked through this list changes what the grid draws.
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean> selectRoom = new ArrayList<>();

	public List<HouseHeaderEntity.DataBean.HouseDataBean> getSelectRoom() {
		return selectRoom;
	}

	/**
	 * Stores the given list reference as is, so later clicks add to and remove from that list.
	 */
	public void setSelectRoom(List<HouseHeaderEntity.DataBean.HouseDataBean> selectRoom) {
		this.selectRoom = selectRoom;
	}

	public HouseRoomView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		// 构造视图
		View view = LayoutInflater.from(mContext).inflate(R.layout.house_filter_grid, HouseRoomView.this, true);
		// Width fills the parent and height wraps the grid.
		android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(mParams);
		TextView mTopTitle = (TextView) view.findViewById(R.id.tv_topTitle);
		mTopTitle.setText("居室");
		topShortTitle = (TextView) view.findViewById(R.id.tv_topShortTitle);
		GridView mGridView = (GridView) view.findViewById(R.id.gridview);
		
		mHouseRoomAdapter = new HouseHeadDataAdapter();
		mGridView.setAdapter(mHouseRoomAdapter);

		Button mBtOk, mBtClean;
		mBtOk = (Button) view.findViewById(R.id.bt_Ok);
		mBtClean = (Button) view.findViewById(R.id.bt_clean);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//多选
				String selectname = mHouseRoomAdapter.getItem(position).name;
				boolean ischeck = mHouseRoomAdapter.getItem(position).isChecked;
				// Clicking a checked item unchecks it, removes entries with the same name from
				// selectRoom and empties house_room.
				if (ischeck) {
					//选中
					mHouseRoomAdapter.getItem(position).isChecked = false;
					house_room = "";
					if (!Tool.isEmptyList(selectRoom)) {
						for (int i = 0; i < selectRoom.size(); i++) {
							if (selectRoom.get(i).name.equals(selectname)) {
								selectRoom.remove(i);
							}
						}
					}


					mHouseRoomAdapter.notifyDataSetChanged();
				} else {
					mHouseRoomAdapter.getItem(position).isChecked = true;
					// Single-select mode: uncheck and drop the earlier choice, so after the add
					// below the list holds only the new item.
					if (!HouseTypeTool.isNewHouse(mType)) {
						//!isNewHouse
						if (!Tool.isEmptyList(selectRoom)) {
							for (int i = 0; i < selectRoom.size(); i++) {
								selectRoom.get(i).isChecked = false;
							}
						}
						selectRoom.clear();
					} else {
						// In multi-select, "不限" excludes everything else. Picking it clears the
						// other choices, and picking any other option removes "不限". For example,
						// with two rooms checked, tapping "不限" leaves only "不限"; tapping a room
						// after that leaves only that room.
						if (mHouseRoomAdapter.getItem(position).name.equals("不限")) {
							if (!Tool.isEmptyList(selectRoom)) {
								for (int i = 0; i < selectRoom.size(); i++) {
									selectRoom.get(i).isChecked = false;
								}
							}
							selectRoom.clear();
						} else {
							if (!Tool.isEmptyList(selectRoom)) {
								for (int i = 0; i < selectRoom.size(); i++) {
									if (selectRoom.get(i).name.equals("不限")) {
										selectRoom.get(i).isChecked = false;
										selectRoom.remove(i);
									}
								}
							}

						}
					}
					// Added after the branches above, so in single-select mode it ends up as the
					// only entry.
					selectRoom.add(mHouseRoomAdapter.getItem(position));
					mHouseRoomAdapter.notifyDataSetChanged();


					mHouseRoomAdapter.notifyDataSetChanged();
					// Becomes the house_room value in single-select mode; getRequestParam ignores
					// it in multi-select mode.
					house_room = mHouseRoomAdapter.getItem(position).type;
				}
				DLog.log("selectRoom-------" + selectRoom.toString());

			}
		});

		mBtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the caption: the default title when nothing is checked, "多选" for two or
				// more items, otherwise the single item's name. A lone "不限" also falls back to the
				// default title.
				showName = getFisrTitle();
				if (!Tool.isEmptyList(selectRoom)) {
					if (selectRoom.size() > 1) {
						showName = "多选";
					} else {
						if (selectRoom.get(0).name.equals("不限")) {
							showName = getFisrTitle();
						} else {
							showName = selectRoom.get(0).name;
						}
					}


				}
				DLog.log("mBtOk---------" + selectRoom.size());
				if (listencer != null) {
					// false marks a confirm rather than a clear.
					listencer.clickView(false, showName, getRequestParam());
				}
				setSelectRoom(selectRoom);
			}
		});

		mBtClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showName = getFisrTitle();

				if (!Tool.isEmptyList(selectRoom)) {
					for (int i = 0; i < selectRoom.size(); i++) {
						selectRoom.get(i).isChecked = false;
					}
				}
				// -1 also removes the adapter's position highlight, which setHadSeletedParam may
				// have set, on top of the isChecked flags reset above.
				mHouseRoomAdapter.setSelectedItem(-1);
				mHouseRoomAdapter.notifyDataSetChanged();
				// Cleared only after the loop, because the loop needs the items to reset their
				// flags.
				selectRoom.clear();
				clearParam();
				DLog.log("HouseRoomView-----selectRoom==" + selectRoom.size());
				if (listencer != null) {
					// true tells the listener the filter was cleared; the params then carry no
					// room keys in multi-select mode, or an empty house_room otherwise.
					listencer.clickView(true, showName, getRequestParam());
				}

			}
		});
	}

	@Override
	public RequestParam getRequestParam() {
		RequestParam mParam = new RequestParam();
		// Multi-select mode adds one key per checked item; for example, two items with types a and
		// b give room[0]=a and room[1]=b, and none gives an empty param set. Single-select mode
		// always adds house_room, even when it is empty.
		if (HouseTypeTool.isNewHouse(mType)) {
			if (!Tool.isEmptyList(selectRoom)) {
				for (int i = 0; i < selectRoom.size(); i++) {
					mParam.add("room[" + i + "]", selectRoom.get(i).type);
				}

			} else {
				mParam = new RequestParam();
			}
		} else {
			mParam.add("house_room", house_room);
		}
		return mParam;
	}

	@Override
	public void clearParam() {
		// Resets only the single-select value; selectRoom and the item flags are left as they are.
		house_room = "";
	}

	public void setData(String mType, HouseHeaderEntity.DataBean mData, OnClickDropDownMenuSonViewListencer listencer) {
		this.listencer = listencer;
		this.mType = mType;
		// New houses get the multi-select caption and the room list; every other type gets
		// single-select and the house_room list.
		if (HouseTypeTool.isNewHouse(mType)) {
			topShortTitle.setText("(多选)");
			mTypeData = mData.getRoom();
		} else {
			topShortTitle.setText("(单选)");
			mTypeData = mData.getHouse_room();
		}
		mHouseRoomAdapter.setData(mTypeData);
	}

	@Override
	public String setHadSeletedParam(RequestParam mParam) {
		// Restores a saved single choice. It resets, reads the first house_room value, highlights
		// the first option whose type matches and returns that option's name, or the default title
		// when none matches. selectRoom is not touched.
		initParam();
		if (mParam.hasKey("house_room")) {
			house_room = mParam.get("house_room").get(0);
		}
		String title = getFisrTitle();
		for (int i = 0; i < mTypeData.size(); i++) {
			if (mTypeData.get(i).type.equals(house_room)) {
				title = mTypeData.get(i).name;
				mHouseRoomAdapter.setSelectedItem(i);
				mHouseRoomAdapter.notifyDataSetChanged();
				break;
			}
		}
		return title;
	}

	@Override
	public void initParam() {
		clearParam();
		mHouseRoomAdapter.setSelectedItem(-1);
		mHouseRoomAdapter.notifyDataSetChanged();
	}

	@Override
	public String getFisrTitle() {
		return "户型";
	}
}
