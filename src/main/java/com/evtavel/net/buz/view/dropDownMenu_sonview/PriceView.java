/*
 * Builds a price filter panel for a drop-down menu: a top grid and a bottom grid of preset price
 * ranges, each paired with min/max edit boxes. setData stores the mode (priceType), house type,
 * data and listener. From these it chooses which lists fill the grids and whether the bottom half
 * shows. It must run before any click, since the handlers read what it stores. A grid pick
 * discards the other grid's picks and any typed boxes, and typing discards both grids' picks and
 * the other pair of boxes. The OK button reports a title plus getRequestParam to the listener;
 * setHadSeletedParam rebuilds the state from saved params.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house_list_head.HouseHeadDataAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.listener.OnClickDropDownMenuSonViewListencer;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the base view's hooks (initView, getRequestParam, clearParam, initParam,
 * getFisrTitle, setHadSeletedParam) for the price column.
 */
public class PriceView extends BaseSonDownMenuView {
	/**
	 * Top grid adapter, filled by setData or setPriceType from rPriceData (modes 1 and 4) or
	 * sPriceDanData (modes 2, 3, 5).
	 */
	private HouseHeadDataAdapter mPriceAdapter;
	/**
	 * Bottom grid adapter, filled from sPriceZongData in modes 2 and 5, the only modes that show
	 * the bottom section.
	 */
	private HouseHeadDataAdapter mZongPriceAdapter;
	/**
	 * Top pair of boxes for a typed range; their text is cached in priceMin/priceMax by
	 * EditTextWatcher.
	 */
	private EditText mEdtTopMinPrice;
	private EditText mEdtTopMaxPrice;
	/**
	 * Bottom pair of boxes; cached in zongMinPrice/zongMaxPrice.
	 */
	private EditText mEdtMinPrice;
	private EditText mEdtMaxPrice;
	/**
	 * Items for the top grid in mode 1 (a rent list chosen by house type) and mode 4 (community
	 * average prices).
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean> rPriceData;
	/**
	 * Top grid items in modes 2, 3 and 5; also cleared of check marks when the bottom grid or a
	 * box takes over.
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean> sPriceDanData;
	/**
	 * Bottom grid items in modes 2 and 5.
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean> sPriceZongData;
	/**
	 * Mode 5 ranges from the top grid or top boxes; getRequestParam sends each as
	 * price[i][minPrice]/[maxPrice] when the type is a new-house type.
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean.NewPrice> newPrice = new ArrayList<>();
	/**
	 * Mode 5 ranges from the bottom grid or bottom boxes, sent as totalPrice[i][...].
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean.NewPrice> newZongPrice = new ArrayList<>();
	
	/**
	 * Kept from setData so setPriceType can reload lists without new data.
	 */
	private HouseHeaderEntity.DataBean headViewData;
	/**
	 * Bottom half of the layout (second grid and boxes), hidden in modes 1, 3 and 4.
	 */
	private View mZongListViewBody;
	private TextView tvTopTitle;
	private TextView tvTopShortTitle;
	/**
	 * Single-value params for modes 1 to 4, each a grid item's type string or a typed "min,max".
	 * clearParam empties all four before the grid clicks or OK set one, so those paths leave at
	 * most one non-empty.
	 */
	private String r_price, s_price, s_price_total, avg_price_community;
	/**
	 * Trimmed text of the four boxes, refreshed on every change by EditTextWatcher and read by OK
	 * and clearEdit.
	 */
	private String priceMin;
	private String priceMax;
	private String zongMinPrice;
	private String zongMaxPrice;
	/**
	 * 1 when the last input came from the top grid or boxes, 2 for the bottom; in mode 2 OK uses
	 * it to pick s_price or s_price_total.
	 */
	private int mPriceFlag = 1;
	/**
	 * True while EditTextWatcher empties the other pair of boxes, so the watchers fired by those
	 * setText calls only refresh the cached text and return.
	 */
	private boolean mClearingEdit;
	/**
	 * Items checked in the top grid, in click order; for non-new-house types it holds at most one,
	 * since it is cleared before each add.
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean>selectPrice=new ArrayList<>();
	/**
	 * Items checked in the bottom grid, with the same single/multi rule as selectPrice.
	 */
	private List<HouseHeaderEntity.DataBean.HouseDataBean>selectZongPrice=new ArrayList<>();
	/**
	 * Mode: 1 uses r_price, 2 uses s_price and s_price_total, 3 only s_price, 4
	 * avg_price_community, 5 the price/totalPrice arrays.
	 */
	private int priceType;
	/**
	 * House type tested through HouseTypeTool; a new-house type makes the grids multi-select and
	 * getRequestParam send the array keys.
	 */
	private String type;
	/**
	 * Told by OK (first argument false) and by clean (true).
	 */
	private OnClickDropDownMenuSonViewListencer listencer;

	/**
	 * initView must have run before setData, setPriceType or setHadSeletedParam, which all touch
	 * the views and adapters it creates.
	 */
	public PriceView(Context context) {
		super(context);
	}


	@Override
	protected void initView() {

		// With attachToRoot true inflate returns this view, so the layout params apply to the
		// PriceView and both view.findViewById and findViewById search the same tree.
		View view = LayoutInflater.from(mContext).inflate(R.layout.house_acom_item02, this, true);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mZongListViewBody = view.findViewById(R.id.ll_bottom);
		GridView gridPrice = (GridView) view.findViewById(R.id.listView1_menu_price_house_activity);
		GridView gridZongPrice = (GridView) view.findViewById(R.id.listView2_menu_price_house_activity);
		mEdtTopMinPrice = (EditText) view.findViewById(R.id.et_topPriceMin);
		mEdtTopMaxPrice = (EditText) view.findViewById(R.id.et_topPriceMax);
		mEdtMinPrice = (EditText) view.findViewById(R.id.et_bottomPriceMin);
		mEdtMaxPrice = (EditText) view.findViewById(R.id.et_bottomPriceMax);

		Button button = (Button) view.findViewById(R.id.bt_Ok);
		Button button1 = (Button) view.findViewById(R.id.bt_clean);

		// Both adapters start empty until setData or setPriceType gives them a list.
		mPriceAdapter = new HouseHeadDataAdapter();
		gridPrice.setAdapter(mPriceAdapter);

		mZongPriceAdapter = new HouseHeadDataAdapter();
		gridZongPrice.setAdapter(mZongPriceAdapter);

		tvTopTitle = (TextView) findViewById(R.id.tv_topTitle);
		tvTopShortTitle = (TextView) findViewById(R.id.tv_topShortTitle);

		// Top grid click: claims the input for the top side, drops bottom picks and typed ranges,
		// then toggles the clicked item.
		gridPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPriceFlag = 1;
				// Only when bottom picks exist are all bottom items unchecked and newZongPrice
				// emptied, so a top pick never travels with a bottom one.
				if (!Tool.isEmptyList(selectZongPrice)) {
					for (int i = 0; i < sPriceZongData.size(); i++) {
						sPriceZongData.get(i).isChecked = false;
					}
					mZongPriceAdapter.notifyDataSetChanged();
					for (int i = 0; i < selectZongPrice.size(); i++) {
						selectZongPrice.get(i).isChecked = false;
					}
					selectZongPrice.clear();
					newZongPrice.clear();
				}

				// Empties any typed range and its mode-5 list so a grid pick replaces it.
				clearEdit();
				// The name, not the position, is what identifies the item inside selectPrice.
				String clickPrice=mPriceAdapter.getItem(position).name;
				// Second tap on a checked item: uncheck it, drop it from selectPrice, and in mode
				// 5 drop its range.
				if (mPriceAdapter.getItem(position).isChecked){
					mPriceAdapter.getItem(position).isChecked = false;
					if (!Tool.isEmptyList(selectPrice)){
						for (int i=0;i<selectPrice.size();i++){
							if (selectPrice.get(i).name.equals(clickPrice)){
								selectPrice.remove(i);
							}
						}
					}
					// In mode 5 a "不限" item drops ranges with an empty minPrice; any other drops
					// ranges whose minPrice equals the first part of its type, e.g. type "100,200"
					// removes those with minPrice "100".
					if (!Tool.isEmptyList(newPrice)){
						clearParam();
						if (priceType ==5){
							if (!Tool.isEmptyList(newPrice)){
								if (mPriceAdapter.getItem(position).name.equals("不限")){
									for (int i =0;i<newPrice.size();i++){
										if (Tool.isEmpty(newPrice.get(i).minPrice)){
											newPrice.remove(i);
										}
									}
								}else {
									String price = mPriceAdapter.getItem(position).type;
									String[] split = price.split(",");
									if (!Tool.isEmpty(split[0])){
										for (int i=0;i<newPrice.size();i++){
											if (newPrice.get(i).minPrice.equals(split[0])){
												newPrice.remove(i);
											}
										}
									}
								}
							}


						}

					}
					mPriceAdapter.notifyDataSetChanged();
				}else{
					// First tap: check the item, then apply the grid's selection rule before
					// adding it.
					mPriceAdapter.getItem(position).isChecked = true;
					// New-house types allow several picks: "不限" clears all others and their
					// ranges, while any other pick removes an earlier "不限" pick and its empty-min
					// range.
					if (HouseTypeTool.isNewHouse(type)){//新房多选
						if (mPriceAdapter.getItem(position).name.equals("不限")){
							if (!Tool.isEmptyList(selectPrice)){
								for (int i = 0; i<selectPrice.size();i++){
									selectPrice.get(i).isChecked = false;
								}
							}
							selectPrice.clear();
							newPrice.clear();
						}else if (!Tool.isEmptyList(selectPrice)){
							for (int j =0;j<selectPrice.size();j++){
								if (selectPrice.get(j).name.equals("不限")){
									selectPrice.get(j).isChecked = false;
									selectPrice.remove(j);
									if (!Tool.isEmptyList(newPrice)){
										for (int i =0;i<newPrice.size();i++){
											if (Tool.isEmpty(newPrice.get(i).minPrice)){
												newPrice.remove(i);
											}
										}
									}
								}
							}
						}
					}else {
						// Other types are single-choice: every earlier pick is unchecked and
						// forgotten.
						if (!Tool.isEmptyList(selectPrice)){
							for (int i = 0; i<selectPrice.size();i++){
								selectPrice.get(i).isChecked = false;
							}
						}
						selectPrice.clear();
					}
					selectPrice.add(mPriceAdapter.getItem(position));
					mPriceAdapter.notifyDataSetChanged();
					// This local holds the item's type string and hides the field, which is why
					// the mode is read as PriceView.this.priceType below.
					String priceType = mPriceAdapter.getItem(position).type;
					// Clearing first leaves only the field of the current mode set; mode 2 falls
					// to the final else and fills s_price.
					clearParam();
					if (PriceView.this.priceType == 1) {
						r_price = priceType;
					} else if (PriceView.this.priceType == 3) {
						s_price = priceType;
					} else if (PriceView.this.priceType == 4) {
						avg_price_community = priceType;
					} else if (PriceView.this.priceType == 5) {
						// The type "min,max" becomes a range: "100,200" gives min "100" and max
						// "200"; "300," splits to one part since split drops trailing empties, so
						// maxPrice stays unset; an empty type gives a range with neither set.
						HouseHeaderEntity.DataBean.HouseDataBean.NewPrice newPrice1 = new HouseHeaderEntity.DataBean.HouseDataBean.NewPrice();
						if (!Tool.isEmpty(priceType)){
							String[] split = priceType.split(",");
							newPrice1.minPrice = split[0];
							if (split.length == 2){
								newPrice1.maxPrice = split[1];
							}
						}

						newPrice.add(newPrice1);
					}else {
						s_price = priceType;
					}
				}
				DLog.log("selectPrice" + selectPrice.toString());
				DLog.log("newPrice----------" + newPrice.toString());
			}
		});
		// Bottom grid click mirrors the top: claims the input for the bottom side, drops top picks
		// and typed ranges, then toggles the item.
		gridZongPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPriceFlag = 2;
				if (!Tool.isEmptyList(selectPrice)) {
					for (int i = 0; i < sPriceDanData.size(); i++) {
						sPriceDanData.get(i).isChecked = false;
					}
					mPriceAdapter.notifyDataSetChanged();
					for (int i = 0; i < selectPrice.size(); i++) {
						selectPrice.get(i).isChecked = false;
					}
					selectPrice.clear();
					newPrice.clear();
				}

				clearEdit();
				String clickPrice = mZongPriceAdapter.getItem(position).name;
				if (clickPrice.equals("不限")){
					//若选择的某些类别为不限 存的类型需要是不能为“不限”
					clickPrice=getFisrTitle();
				}
				// Deselect path; for a "不限" item the lookup in selectZongPrice uses the mode title
				// from getFisrTitle, which also relabels the headings.
				if (mZongPriceAdapter.getItem(position).isChecked){
					mZongPriceAdapter.getItem(position).isChecked = false;
					if (!Tool.isEmptyList(selectZongPrice)){
						for (int i=0;i<selectZongPrice.size();i++){
							if (selectZongPrice.get(i).name.equals(clickPrice)){
								selectZongPrice.remove(i);
							}
						}
					}
					if (!Tool.isEmptyList(newZongPrice)){
						clearParam();
						if (priceType ==5){
							if (!Tool.isEmptyList(newZongPrice)){
								if (mZongPriceAdapter.getItem(position).name.equals("不限")){
									for (int i =0;i<newZongPrice.size();i++){
										if (Tool.isEmpty(newZongPrice.get(i).minPrice)){
											newZongPrice.remove(i);
										}
									}
								}else {
									String price = mZongPriceAdapter.getItem(position).type;
									String[] split = price.split(",");
									if (!Tool.isEmpty(split[0])){
										for (int i=0;i<newZongPrice.size();i++){
											if (newZongPrice.get(i).minPrice.equals(split[0])){
												newZongPrice.remove(i);
											}
										}
									}
								}
							}

						}
					}
					mZongPriceAdapter.notifyDataSetChanged();

				}else {
					mZongPriceAdapter.getItem(position).isChecked = true;
					// Same rule as the top grid: multi-select for new-house types, single
					// otherwise.
					if (HouseTypeTool.isNewHouse(type)){
						if (mZongPriceAdapter.getItem(position).name.equals("不限")){
							if (!Tool.isEmptyList(selectZongPrice)){
								for (int i =0;i<selectZongPrice.size();i++){
									selectZongPrice.get(i).isChecked = false;
								}
							}
							selectZongPrice.clear();
							newZongPrice.clear();
						}else if (!Tool.isEmptyList(selectZongPrice)){
							for (int j =0;j<selectZongPrice.size();j++){
								if (selectZongPrice.get(j).name.equals("不限")){
									selectZongPrice.get(j).isChecked = false;
									selectZongPrice.remove(j);
									if (!Tool.isEmptyList(newZongPrice)){
										for (int i =0;i<newZongPrice.size();i++){
											if (Tool.isEmpty(newZongPrice.get(i).minPrice)){
												newZongPrice.remove(i);
											}
										}
									}
								}
							}
						}
					}else {
						if (!Tool.isEmptyList(selectZongPrice)) {
							for (int i = 0; i < selectZongPrice.size(); i++) {
								selectZongPrice.get(i).isChecked = false;
							}
						}
						selectZongPrice.clear();
					}
					selectZongPrice.add(mZongPriceAdapter.getItem(position));
					// As in the top handler, this local string hides the mode field.
					String priceType = mZongPriceAdapter.getItem(position).type;
					mZongPriceAdapter.notifyDataSetChanged();
					clearParam();
					if (PriceView.this.priceType == 1) {
						r_price = priceType;
					} else if (PriceView.this.priceType == 3) {
						s_price = priceType;
					} else if (PriceView.this.priceType == 4) {
						avg_price_community = priceType;
					} else if (PriceView.this.priceType == 5) {
						HouseHeaderEntity.DataBean.HouseDataBean.NewPrice newPrice1 = new HouseHeaderEntity.DataBean.HouseDataBean.NewPrice();
						if (!Tool.isEmpty(priceType)){
							String[] split = priceType.split(",");
							newPrice1.minPrice = split[0];
							if (split.length == 2){
								newPrice1.maxPrice = split[1];
							}
						}

						newZongPrice.add(newPrice1);
					}else {
						// Mode 2 ends here, so a bottom pick fills s_price_total where a top pick
						// fills s_price.
						s_price_total = priceType;
					}

				}
				DLog.log("selectZongPrice" + selectZongPrice.toString());
				DLog.log("newZongPrice----------" + newZongPrice.toString());

			}
		});

		// Argument 1 or 2 marks a top box and 3 or 4 a bottom box; it decides which pair the
		// watcher clears.
		mEdtTopMinPrice.addTextChangedListener(new PriceView.EditTextWatcher(1));
		mEdtTopMaxPrice.addTextChangedListener(new PriceView.EditTextWatcher(2));
		mEdtMinPrice.addTextChangedListener(new PriceView.EditTextWatcher(3));
		mEdtMaxPrice.addTextChangedListener(new PriceView.EditTextWatcher(4));

		// OK: the title comes from top picks first, then bottom picks, then typed ranges; typed
		// ranges are checked and written only when neither grid has a pick.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Default title; getFisrTitle also resets the heading texts for the mode.
				String showTitle = getFisrTitle();
				if (!Tool.isEmptyList(selectPrice)){
					// Several picks show "多选"; one "不限" pick shows the mode title; one other pick
					// shows its name.
					if (selectPrice.size()>1){
						showTitle= "多选";
					}else {
						if (selectPrice.get(0).name.equals("不限")){
							showTitle = getFisrTitle();
						}else {
							showTitle = selectPrice.get(0).name;
						}
					}
				}else if (!Tool.isEmptyList(selectZongPrice)){
					if (selectZongPrice.size()>1){
						showTitle= "多选";
					}else {
						if (selectZongPrice.get(0).name.equals("不限")){
							showTitle = getFisrTitle();
						}else {
							showTitle = selectZongPrice.get(0).name;
						}
					}

				}else {
					//自定义范围未选中范围时
					if (!Tool.isEmpty(priceMax) && priceMax.length() > 9 || !Tool.isEmpty(priceMin) && priceMin.length() > 9
							|| !Tool.isEmpty(zongMinPrice) && zongMinPrice.length() > 9 || !Tool.isEmpty(zongMaxPrice) && zongMaxPrice.length() > 9) {
						// More than nine characters is refused before parsing, so any all-digit
						// value that passes fits in an int.
						ToastUtil.show("请输入正确的自定义范围");
						return;
					}
					// A range counts only when both boxes of a pair are filled: min "100", max
					// "300" gives "100,300" and title "100-300"; min "300", max "100" shows the
					// toast and returns without notifying.
					String priceStr = null;
					if (!Tool.isEmpty(priceMin) && !Tool.isEmpty(priceMax)) {//顶部自定义范围不为空做校验
						int startPrice = Integer.parseInt(priceMin.trim());
						int endPrice = Integer.parseInt(priceMax.trim());
						if (endPrice < startPrice || endPrice < 0 || startPrice < 0) {
							ToastUtil.show("请输入正确的自定义范围");
							return;
						}
						priceStr = startPrice + "," + endPrice;
						showTitle = startPrice + "-" + endPrice;
					}
					// Typing clears the other pair, so usually one pair is filled; if both are,
					// the bottom range sets the title.
					String zongPriceStr = null;
					if (!Tool.isEmpty(zongMinPrice) && !Tool.isEmpty(zongMaxPrice)) {
						int totalPerice1 = Integer.parseInt(zongMinPrice.trim());
						int totalPerice2 = Integer.parseInt(zongMaxPrice.trim());
						if (totalPerice2 < totalPerice1 || totalPerice2 < 0 || totalPerice1 < 0) {
							ToastUtil.show("请输入正确的自定义范围");
							return;
						}
						zongPriceStr = totalPerice1 + "," + totalPerice2;
						showTitle = totalPerice1 + "-" + totalPerice2;
					}

					// Params are cleared even when no range was typed, so OK with nothing chosen
					// reports empty values; mode 5 skips this block and uses its lists.
					clearParam();
					if (!Tool.isEmpty(priceStr) || !Tool.isEmpty(zongPriceStr)) {
						if (priceType == 1) {
							r_price = priceStr;
						} else if (priceType == 4) {
							avg_price_community = priceStr;
						} else if (priceType == 3) {
							s_price = priceStr;
						} else if (priceType == 2) {
							if (mPriceFlag == 1) {
								s_price = priceStr;
								DLog.log("s_price=========" + s_price);
							} else {
								s_price_total = zongPriceStr;
								DLog.log("zongPriceStr=========" + zongPriceStr);
							}
						}
					}
					// Mode 5 keeps the box text as typed (trimmed), so "0100" is stored as "0100"
					// while the title shows "100"; each typed range replaces that side's list and
					// picks.
					if (priceType == 5) {
						if (!Tool.isEmpty(priceMin) && !Tool.isEmpty(priceMax)) {
							HouseHeaderEntity.DataBean.HouseDataBean.NewPrice newPrice1 = new HouseHeaderEntity.DataBean.HouseDataBean.NewPrice();
							newPrice1.minPrice = priceMin;
							newPrice1.maxPrice = priceMax;
							newPrice.clear();
							selectPrice.clear();
							newPrice.add(newPrice1);
						}
						if (!Tool.isEmpty(zongMinPrice) && !Tool.isEmpty(zongMaxPrice)) {
							HouseHeaderEntity.DataBean.HouseDataBean.NewPrice zongPrice = new HouseHeaderEntity.DataBean.HouseDataBean.NewPrice();
							zongPrice.minPrice = zongMinPrice;
							zongPrice.maxPrice = zongMaxPrice;
							DLog.log(newZongPrice.size()+"-------------确定11111111111");
							newZongPrice.clear();
							selectZongPrice.clear();
							newZongPrice.add(zongPrice);
							DLog.log(newZongPrice.size()+"-------------确定222222222222");
						}
					}
				}
				// Passes false for OK, the title, and params built from the state just settled.
				if (listencer != null){
					listencer.clickView(false,showTitle,getRequestParam());
				}
				Log.i("====我是价格222===",new Gson().toJson(newZongPrice));
				Log.i("====我是价格333===",new Gson().toJson(selectPrice));
				Log.i("====我是价格444===",new Gson().toJson(newPrice));
			}
		});

		// Clean handler, reporting through the listener with true.
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clean resets both grids' check flags and lists, empties the custom boxes and the
				// params, and then reports the default title with the resulting request params.
				if (!Tool.isEmptyList(selectZongPrice)){
					if (!Tool.isEmptyList(sPriceZongData)){
						for (int i=0;i<sPriceZongData.size();i++){
							sPriceZongData.get(i).isChecked = false;
						}
					}
					mZongPriceAdapter.notifyDataSetChanged();
					for (int i=0;i<selectZongPrice.size();i++){
						selectZongPrice.get(i).isChecked = false;
					}
					selectZongPrice.clear();
					newZongPrice.clear();
				}
				if (!Tool.isEmptyList(selectPrice)){
					if (!Tool.isEmptyList(sPriceDanData)){
						for (int i=0;i<sPriceDanData.size();i++){
							sPriceDanData.get(i).isChecked = false;
						}
					}
					// rPriceData is unchecked as well because modes 1 and 4 fill the top grid from
					// it.
					if (!Tool.isEmptyList(rPriceData)){
						for (int i =0;i<rPriceData.size();i++){
							rPriceData.get(i).isChecked = false;
						}
					}
					mPriceAdapter.notifyDataSetChanged();
					for (int i=0;i<selectPrice.size();i++){
						selectPrice.get(i).isChecked = false;
					}
					selectPrice.clear();
					newPrice.clear();
				}

				clearEdit();
				clearParam();
				if (listencer != null){
					listencer.clickView(true,getFisrTitle(),getRequestParam());
				}

			}
		});
	}

	/**
	 * New-house types send indexed ranges: newPrice [{100,200},{300,unset}] gives
	 * price[0][minPrice]=100, price[0][maxPrice]=200, price[1][minPrice]=300 and
	 * price[1][maxPrice] with the unset value. Other types always add all four single keys, empty
	 * ones included.
	 */
	@Override
	public RequestParam getRequestParam() {
		RequestParam requestParam = new RequestParam();
		if (HouseTypeTool.isNewHouse(type)) {
			//新房 参数比较特殊
			if (!Tool.isEmptyList(newPrice)) {//详细信息的价格
				for (int i = 0; i < newPrice.size(); i++) {
					requestParam.add("price[" + i + "][minPrice]", newPrice.get(i).minPrice);
					requestParam.add("price[" + i + "][maxPrice]", newPrice.get(i).maxPrice);
				}
			}
			if (!Tool.isEmptyList(newZongPrice)) {//详细信息的价格
				DLog.log(newZongPrice.size()+"-------------getRequestParam");
				for (int i = 0; i < newZongPrice.size(); i++) {
					DLog.log(newZongPrice.get(i).minPrice +"-------------getRequestParam"+"---------"+i);
					requestParam.add("totalPrice[" + i + "][minPrice]", newZongPrice.get(i).minPrice);
					requestParam.add("totalPrice[" + i + "][maxPrice]", newZongPrice.get(i).maxPrice);
				}
			}
		} else {

			requestParam.add("r_price", r_price);
			requestParam.add("s_price", s_price);
			requestParam.add("s_price_total", s_price_total);
			requestParam.add("avg_price_community", avg_price_community);
		}
		return requestParam;
	}

	@Override
	public void clearParam() {
		r_price = "";
		s_price = "";
		s_price_total = "";
		avg_price_community = "";
	}

	/**
	 * Stores the listener, mode, type and data, then loads the grid lists for the mode. When the
	 * type matches none of the checks, the list field keeps its earlier value. Modes other than 1
	 * to 5 leave the lists and visibility untouched.
	 */
	public void setData(HouseHeaderEntity.DataBean headViewData, String type, int priceType,OnClickDropDownMenuSonViewListencer
	listencer ) {
		this.listencer = listencer;
		this.priceType = priceType;
		this.headViewData = headViewData;
		this.type = type;
		DLog.log("priceView  setData  type-----" + type + "     priceType------" + priceType);
		if (priceType == 1 || priceType == 3 || priceType == 4) {
			mZongListViewBody.setVisibility(View.GONE);
			if (priceType == 1) {

				if (HouseTypeTool.isXieZiLou(type)){
					rPriceData = headViewData.getR_price_office();
				} else if (HouseTypeTool.isShangPu(type)) {
					rPriceData = headViewData.getR_price_shop();
				} else if (HouseTypeTool.isHaoZhaiBieShu(type)) {
					rPriceData = headViewData.getR_price_villa();
				} else if (HouseTypeTool.isSecoundHouse(type) || HouseTypeTool.isZuHouse(type)) {
					rPriceData = headViewData.getR_price_house();
				}
				mPriceAdapter.setData(rPriceData);
				clearEdit();
			} else if (priceType == 3) {
				sPriceDanData = headViewData.getS_price_house();
				mPriceAdapter.setData(sPriceDanData);
			} else {
				//均价对应的只有单项没有组合项
				rPriceData = headViewData.getAvg_price_community();
				mPriceAdapter.setData(rPriceData);
			}
		} else {

			if (priceType == 2) {
				mZongListViewBody.setVisibility(View.VISIBLE);
				if (HouseTypeTool.isSecoundHouse(type)) {
					sPriceDanData = headViewData.getS_price_house();
					DLog.log("priceType == 2-----" +  sPriceDanData.size());
					mPriceAdapter.setData(sPriceDanData);
					sPriceZongData = headViewData.getS_price_total_house();
					mZongPriceAdapter.setData(sPriceZongData);
				} else if (HouseTypeTool.isXieZiLou(type)) {
					sPriceDanData = headViewData.getS_price_office();
					mPriceAdapter.setData(sPriceDanData);
					sPriceZongData = headViewData.getS_price_total_office();
					mZongPriceAdapter.setData(sPriceZongData);
				} else if (HouseTypeTool.isShangPu(type)) {
					sPriceDanData = headViewData.getS_price_shop();
					mPriceAdapter.setData(sPriceDanData);
					sPriceZongData = headViewData.getS_price_total_shop();
					mZongPriceAdapter.setData(sPriceZongData);
				}
			} else if (priceType == 5){
				mZongListViewBody.setVisibility(View.VISIBLE);
				sPriceDanData = headViewData.getPrice();
				mPriceAdapter.setData(sPriceDanData);
				sPriceZongData = headViewData.getTotalPrice();
				mZongPriceAdapter.setData(sPriceZongData);
			}


		}
	}
	@Override
	public String getFisrTitle(){
		if (priceType == 1) {
			tvTopTitle.setText("租金");
			tvTopShortTitle.setText("(单选)");
			return "租金";
		} else if (priceType == 2){
			tvTopTitle.setText("单价");
			tvTopShortTitle.setText("(单选)");
			TextView tvBottomTitle = (TextView) findViewById(R.id.tv_bottomTitle);
			tvBottomTitle.setText("总价");
			TextView tvBottomShortTitle = (TextView) findViewById(R.id.tv_bottomShortTitle);
			tvBottomShortTitle.setText("(单选)");
			return "售价";
		}else if(priceType == 3){
			return "价格";
		}else if(priceType==5){
			tvTopTitle.setText("单价");
			tvTopShortTitle.setText("(多选)");
			TextView tvBottomTitle = (TextView) findViewById(R.id.tv_bottomTitle);
			tvBottomTitle.setText("总价");
			TextView tvBottomShortTitle = (TextView) findViewById(R.id.tv_bottomShortTitle);
			tvBottomShortTitle.setText("(多选)");
			return "价格";
		} else {
			tvTopTitle.setText("均价");
			tvTopShortTitle.setText("(单选)");
			return "均价";
		}
	}

	/**
	 * Switches mode without new data, reloading lists from the headViewData stored by setData.
	 * Every mode other than 1 is loaded as the unit-and-total sale lists; the stored type is not
	 * updated.
	 */
	public void setPriceType(String type, int priceType) {
		DLog.log("setPriceType-----" + priceType);
		this.priceType = priceType;
		clearParam();
		if (priceType == 1) {
			mZongListViewBody.setVisibility(View.GONE);
			if (HouseTypeTool.isXieZiLou(type)){
				rPriceData = headViewData.getR_price_office();
			} else if (HouseTypeTool.isShangPu(type)){
				rPriceData = headViewData.getR_price_shop();
			}else if (HouseTypeTool.isHaoZhaiBieShu(type)) {
				rPriceData = headViewData.getR_price_villa();
			}else if (HouseTypeTool.isSecoundHouse(type) || HouseTypeTool.isZuHouse(type)) {
				rPriceData = headViewData.getR_price_house();
			}
			clearEdit();
			mPriceAdapter.setData(rPriceData);
		} else {

			mZongListViewBody.setVisibility(View.VISIBLE);
			if (HouseTypeTool.isSecoundHouse(type)) {
				sPriceDanData = headViewData.getS_price_house();
				mPriceAdapter.setData(sPriceDanData);
				sPriceZongData = headViewData.getS_price_total_house();
				mZongPriceAdapter.setData(sPriceZongData);
			} else if (HouseTypeTool.isXieZiLou(type)) {
				sPriceDanData = headViewData.getS_price_office();
				mPriceAdapter.setData(sPriceDanData);
				sPriceZongData = headViewData.getS_price_total_office();
				mZongPriceAdapter.setData(sPriceZongData);
				clearEdit();
			} else if (HouseTypeTool.isShangPu(type)) {
				sPriceDanData = headViewData.getS_price_shop();
				mPriceAdapter.setData(sPriceDanData);
				sPriceZongData = headViewData.getS_price_total_shop();
				mZongPriceAdapter.setData(sPriceZongData);
				clearEdit();
			}
		}
	}

	@Override
	public void initParam() {
		clearParam();
		mZongPriceAdapter.setSelectedItem(-1);
		mZongPriceAdapter.notifyDataSetChanged();
		mPriceAdapter.setSelectedItem(-1);
	}

	/**
	 * @param requestParam 检查价格是否已选，选了的话 requestParam必然会有price
	 * @return 返回第一列的标题，也即是价格存在标题
	 */
	@Override
	public String setHadSeletedParam(RequestParam requestParam) {

		initParam();

		// Default title, replaced below when a stored value matches a grid item.
		String showText = getFisrTitle();
		DLog.log("------------setHadSeletedParam-------------");
		r_price = "";
		s_price = "";
		s_price_total = "";
		avg_price_community = "";

		if (priceType == 1) {
			mZongListViewBody.setVisibility(View.GONE);
			// Mode 1: the stored r_price is kept even when no item's type matches; a match is
			// highlighted by index and its name returned at once.
			if (requestParam.hasKey("r_price")) {
				r_price = requestParam.get("r_price").get(0);
				for (int i = 0; i < rPriceData.size(); i++) {
					if (rPriceData.get(i).type.equals(r_price)) {
						showText = rPriceData.get(i).name;
						mPriceAdapter.setSelectedItem(i);
						mPriceAdapter.notifyDataSetChanged();
						return showText;
					}
				}
			}
		} else if (priceType == 3) {
			mZongListViewBody.setVisibility(View.GONE);
			// Mode 3 repeats the mode-1 lookup against sPriceDanData.
			if (requestParam.hasKey("s_price")) {
				s_price = requestParam.get("s_price").get(0);
				for (int i = 0; i < sPriceDanData.size(); i++) {
					if (sPriceDanData.get(i).type.equals(s_price)) {
						showText = sPriceDanData.get(i).name;
						mPriceAdapter.setSelectedItem(i);
						mPriceAdapter.notifyDataSetChanged();
						return showText;
					}
				}
			}
		} else if (priceType == 4) {
			mZongListViewBody.setVisibility(View.GONE);
			// Mode 4 repeats the mode-1 lookup against rPriceData.
			if (requestParam.hasKey("avg_price_community")) {
				avg_price_community = requestParam.get("avg_price_community").get(0);
				for (int i = 0; i < rPriceData.size(); i++) {
					if (rPriceData.get(i).type.equals(avg_price_community)) {
						showText = rPriceData.get(i).name;
						mPriceAdapter.setSelectedItem(i);
						mPriceAdapter.notifyDataSetChanged();
						return showText;
					}
				}
			}
		}else if (priceType == 5){
			mZongListViewBody.setVisibility(View.VISIBLE);
			// In mode 5 the stored price[i] ranges take precedence. totalPrice[i] is consulted only
			// when price[0] is absent. Either replaces both grids' picks: each range goes back into
			// newPrice (or newZongPrice), the grid item whose type is "min,max" ("min," when
			// open-ended) is checked again, and the title is the OK button's: one item its name,
			// more "多选", a range typed in the boxes "min-max". Without these keys nothing changes.
			boolean top = requestParam.hasKey("price[0][minPrice]");
			if (top || requestParam.hasKey("totalPrice[0][minPrice]")) {
				String key = top ? "price" : "totalPrice";
				List<HouseHeaderEntity.DataBean.HouseDataBean> data = top ? sPriceDanData : sPriceZongData;
				List<HouseHeaderEntity.DataBean.HouseDataBean> select = top ? selectPrice : selectZongPrice;
				for (HouseHeaderEntity.DataBean.HouseDataBean item : selectPrice) {
					item.isChecked = false;
				}
				for (HouseHeaderEntity.DataBean.HouseDataBean item : selectZongPrice) {
					item.isChecked = false;
				}
				selectPrice.clear();
				selectZongPrice.clear();
				newPrice.clear();
				newZongPrice.clear();
				HouseHeaderEntity.DataBean.HouseDataBean.NewPrice range = null;
				// Indices are read consecutively until one is missing, so a gap ends the list:
				// price[0] 100–200 and price[1] 300 with no max give ranges "100,200" and "300,",
				// checking the items with those types.
				for (int i = 0; requestParam.hasKey(key + "[" + i + "][minPrice]"); i++) {
					range = new HouseHeaderEntity.DataBean.HouseDataBean.NewPrice();
					range.minPrice = requestParam.get(key + "[" + i + "][minPrice]").get(0);
					range.maxPrice = requestParam.hasKey(key + "[" + i + "][maxPrice]") ? requestParam.get(key + "[" + i + "][maxPrice]").get(0) : null;
					(top ? newPrice : newZongPrice).add(range);
					for (HouseHeaderEntity.DataBean.HouseDataBean item : data) {
						if ((range.minPrice + "," + (range.maxPrice == null ? "" : range.maxPrice)).equals(item.type)) {
							item.isChecked = true;
							select.add(item);
						}
					}
				}
				if (select.size() > 1) {
					showText = "多选";
				} else if (!select.isEmpty()) {
					showText = select.get(0).name;
				} else if (range.maxPrice != null) {
					showText = range.minPrice + "-" + range.maxPrice;
				}
				mPriceAdapter.notifyDataSetChanged();
				mZongPriceAdapter.notifyDataSetChanged();
			}
		} else {
			mZongListViewBody.setVisibility(View.VISIBLE);
			DLog.log("---------222222222222");
			// s_price is tried before s_price_total; if no item matches, the value is still kept
			// and the default title returned.
			if (requestParam.hasKey("s_price")) {
				mPriceAdapter.setSelectedItem(mPriceAdapter.getAdapterList().indexOf("单价"));
				mPriceAdapter.setData(sPriceDanData);
				s_price = requestParam.get("s_price").get(0);
				for (int i = 0; i < sPriceDanData.size(); i++) {
					if (sPriceDanData.get(i).type.equals(s_price)) {
						showText = sPriceDanData.get(i).name;
						mPriceAdapter.setSelectedItem(i);
						mPriceAdapter.notifyDataSetChanged();
						return showText;
					}
				}
			} else if (requestParam.hasKey("s_price_total")) {
				mZongPriceAdapter.setSelectedItem(mZongPriceAdapter.getAdapterList().indexOf("总价"));
				// The stored value is kept in s_price_total before the lookup, matching the mode-2
				// bottom grid click.
				s_price_total = requestParam.get("s_price_total").get(0);
				mZongPriceAdapter.setData(sPriceZongData);
				for (int i = 0; i < sPriceZongData.size(); i++) {
					if (sPriceZongData.get(i).type.equals(s_price_total)) {
						showText = sPriceZongData.get(i).name;
						mZongPriceAdapter.setSelectedItem(i);
						mZongPriceAdapter.notifyDataSetChanged();
						return showText;
					}
				}
			}
		}
		return showText;
	}

	/**
	 * 文本改变监听
	 */
	private class EditTextWatcher extends MyAfterTextWatcher {
		private int mType;

		public EditTextWatcher(int type) {
			this.mType = type;
		}

		@Override
		public void myAfterTextChanged(Editable s) {
			DLog.log("EditTextWatcher---------------");
			// All four are refreshed before the mClearingEdit check so the cache also follows the
			// setText("") calls made by this watcher and by clearEdit.
			zongMinPrice = mEdtMinPrice.getText().toString().trim();
			zongMaxPrice = mEdtMaxPrice.getText().toString().trim();
			priceMin = mEdtTopMinPrice.getText().toString().trim();
			priceMax = mEdtTopMaxPrice.getText().toString().trim();
			if (mClearingEdit) {
				return;
			}

			DLog.log(selectZongPrice.size()+"-------------selectZongPrice");
			DLog.log(newZongPrice.size()+"-------------newZongPrice");

			if (!Tool.isEmptyList(selectZongPrice)) {
				if (!Tool.isEmptyList(sPriceZongData)) {
					for (int i = 0; i < sPriceZongData.size(); i++) {
						sPriceZongData.get(i).isChecked = false;
					}

				}
				mZongPriceAdapter.notifyDataSetChanged();
				for (int i = 0; i < selectZongPrice.size(); i++) {
					selectZongPrice.get(i).isChecked = false;
				}
				selectZongPrice.clear();
				newZongPrice.clear();
			}
			if (!Tool.isEmptyList(selectPrice)) {
				if (!Tool.isEmptyList(sPriceDanData)) {
					for (int i = 0; i < sPriceDanData.size(); i++) {
						sPriceDanData.get(i).isChecked = false;
					}

				}
				if (!Tool.isEmptyList(rPriceData)) {
					for (int i = 0; i < rPriceData.size(); i++) {
						rPriceData.get(i).isChecked = false;
					}
				}

				mPriceAdapter.notifyDataSetChanged();
				for (int i = 0; i < selectPrice.size(); i++) {
					selectPrice.get(i).isChecked = false;
				}
				selectPrice.clear();
				newPrice.clear();
			}

			// Example: typing "5" in the top min box while the bottom max holds "800" sets
			// mPriceFlag to 1 and empties the bottom max; its own watcher then refreshes
			// zongMaxPrice to "" and returns here.
			mClearingEdit = true;
			if (mType == 1 || mType == 2) {//上面的输入框，清空下面的
				mPriceFlag = 1;
				if (!Tool.isEmpty(zongMinPrice)) {

					mEdtMinPrice.setText("");
				}
				if (!Tool.isEmpty(zongMaxPrice)) {

					mEdtMaxPrice.setText("");
				}
			} else {//下面的输入框，清空上面的
				mPriceFlag = 2;
				if (!Tool.isEmpty(priceMin)) {

					mEdtTopMinPrice.setText("");
				}
				if (!Tool.isEmpty(priceMax)) {

					mEdtTopMaxPrice.setText("");
				}
			}
			mClearingEdit = false;
		}


	}

	/**
	 * Empties only boxes whose cached text is non-empty, so empty boxes get no setText call; each
	 * emptied pair also loses its mode-5 range list.
	 */
	private void clearEdit() {
		if (!Tool.isEmpty(zongMinPrice)) {

			mEdtMinPrice.setText("");
			newZongPrice.clear();
		}
		if (!Tool.isEmpty(zongMaxPrice)) {

			mEdtMaxPrice.setText("");
			newZongPrice.clear();
		}
		if (!Tool.isEmpty(priceMin)) {

			mEdtTopMinPrice.setText("");
			newPrice.clear();
		}
		if (!Tool.isEmpty(priceMax)) {

			mEdtTopMaxPrice.setText("");
			newPrice.clear();
		}
	}

}
