package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.ManagerHouse;
import com.evtavel.net.buz.fragment.fragment_house.HouseFragment;
import com.evtavel.net.buz.fragment.fragment_house.InvitationFragment;
import com.evtavel.net.buz.fragment.fragment_house.ServiceFragment;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.util.Um;

/**
 * Three-page pager for houses, posts and services, kept in step with a TabSwitchView.
 */
public class MinePublishHouseActivity extends BaseActivity implements TabSwitchView.OnTabSwitchSelectListener {

	private ViewPager vPager;
	private TabSwitchView tabSwitchView;
	public ManagerHouse mData;

	public static void start(Context context) {
		start(context,new Intent(context, MinePublishHouseActivity.class));
	}

	/**
	 * The ManagerHouse travels as a JSON string extra and is parsed back in onCreate. Without the
	 * extra, mData stays null and HouseFragment.newInstance receives null.
	 */
	public static void start(Context context, ManagerHouse managerHouse) {
		Intent intent = new Intent(context, MinePublishHouseActivity.class);
		intent.putExtra("managerHouse", JSON.toJSONString(managerHouse));
		start(context, intent);
		Um.get().eve_managerHouse(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_publish_house);

		if (getIntent().hasExtra("managerHouse")) {
			mData = JSON.parseObject(getIntent().getStringExtra("managerHouse"), ManagerHouse.class);
		}

		initUI();
	}

	private Fragment[] fgs;

	private void initUI() {

		// The fragment order must match the tab titles set below.
		fgs = new Fragment[]{HouseFragment.newInstance(mData), new InvitationFragment(), new ServiceFragment()};

		vPager = (ViewPager) findViewById(R.id.h_v_houseId);
		vPager.addOnPageChangeListener(new MyViewPagerChangeListener() {
			@Override
			public void myOnPageSelected(int arrg0) {
				// Swipes update the tab, and tab taps reach the pager through onSwitch.
				tabSwitchView.setSelectIndex(arrg0);
			}
		});

		vPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fgs.length;
			}

			@Override
			public Fragment getItem(int position) {
				return fgs[position];
			}
		});
		// A limit of 3 keeps every page alive, so switching tabs never recreates a fragment.
		vPager.setOffscreenPageLimit(3);

		tabSwitchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
		tabSwitchView.setOnTabSwitchSelectListener(this);
		String[] tabNames = new String[]{"房 源", "帖 子", "服 务"};
		tabSwitchView.setTitles(this, tabNames, 0);

	}


	@Override
	public void onSwitch(int index) {
		vPager.setCurrentItem(index, true);
	}
}
