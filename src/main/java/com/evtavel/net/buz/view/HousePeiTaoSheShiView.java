/*
 * A facilities grid. setSheShiData takes a pipe-separated string of 1-based facility codes and
 * turns each code into a label and a grey icon from arrays in the same fixed order of fourteen.
 * The section stays hidden until a string with at least one code arrives.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HousePeiTaoSheShiView extends LinearLayout {
	private Context mContext;

	private MyGridView mGvSupport;

	public HousePeiTaoSheShiView(Context context) {
		this(context, null);
	}

	public HousePeiTaoSheShiView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HousePeiTaoSheShiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.include_house_sheshi, this,true);
		mGvSupport = (MyGridView) view.findViewById(R.id.gv_house_detail_support);
		setVisibility(GONE);
	}
	
	
	/**
	 * Both icon arrays list fourteen drawables in the same order as the labels built in
	 * setSheShiData, so code n matches index n-1 in each.
	 */
	int[] surportLan = { R.drawable.imgshuilan, R.drawable.imgdianlan, R.drawable.imgranqilan,
			R.drawable.imgnuanqilan, R.drawable.imgdianshilan, R.drawable.imgkuandailan, R.drawable.imgdiantilan,
			R.drawable.imgtingcheweilan, R.drawable.imgreshuiqilan, R.drawable.imgkongtiaolan,
			R.drawable.imgxiyijilan, R.drawable.imgbingxianglan, R.drawable.imgchuanglan, R.drawable.imgyangtailan };
	int[] surportHui = { R.drawable.imgshuihui, R.drawable.imgdianhui, R.drawable.imgranqihui,
			R.drawable.imgnuanqihui, R.drawable.imgdianshihui, R.drawable.imgkuandaihui, R.drawable.imgdiantihui,
			R.drawable.imgtingcheweihui, R.drawable.imgreshuiqihui, R.drawable.imgkongtiaohui, R.drawable.imgxiyijihui,
			R.drawable.imgbingxianghui, R.drawable.imgchuanghui, R.drawable.imgyangtaihui };
	
	public void setSheShiData(String data) {
		if(Tool.isEmptyStr(data)){
			return ;
		}
		// split takes a regex, so the pipe is escaped to match it literally.
		String[] split = data.split("\\|");// 1水2电3燃气4暖气5电视6宽带7电梯8停车位9热水器10空调11洗衣机12冰箱13床14阳台
		// Trailing empty strings are dropped by split, so input such as "||" gives an empty array
		// and the section stays hidden.
		if (split.length == 0) {
			return;
		}
		setVisibility(VISIBLE);
		List<String> photos = new ArrayList<>();
		photos.add("水");
		photos.add("电");
		photos.add("燃气");
		photos.add("暖气");
		photos.add("电视");
		photos.add("宽带");
		photos.add("电梯");
		photos.add("停车位");
		photos.add("热水器");
		photos.add("空调");
		photos.add("洗衣机");
		photos.add("冰箱");
		photos.add("床");
		photos.add("阳台");
		
		List<String> photos2 = new ArrayList<>();
		List<Integer> imgs = new ArrayList<>();
		for (String string : split) {
			// Each piece must be an integer from 1 to 14, since it is turned into a 0-based index
			// for both the label list and the icon array. For example, "1|7|14" gives indices 0, 6
			// and 13, that is 水, 电梯 and 阳台, each with its grey icon.
			int parseInt = Integer.parseInt(string)-1;
			photos2.add(photos.get(parseInt));
			imgs.add(surportHui[parseInt]);
		}

		mGvSupport.setAdapter(new BaseCommonAdapter<String>(mContext, photos2, R.layout.item_house_detail_support1) {

			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.tv_item_house_detail_support1, item);
				// The icon is looked up by the row's position, which works because photos2 and
				// imgs were filled together in the same order.
				helper.setImageResource(R.id.img_item_house_detail_support1, imgs.get(helper.getPosition()));
			}
		});

	}

}
