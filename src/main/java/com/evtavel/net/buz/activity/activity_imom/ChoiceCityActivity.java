/*
 * Lets the user pick a city and hands the choice back, either saving it app-wide or only returning
 * it to the caller. The screen has a header with the located current city, the recently used
 * cities and the hot cities, and below it a list grouped by letter that is loaded from a local
 * cache or the server; a letter sidebar jumps to a group. Location runs on create, on resume when
 * GPS is on, and from the retry text, and missing permission leads to an EasyPermissions request.
 * Every selection path, whether the located city, a chip, a list entry or a search result, ends in
 * saveNearUse, which updates the stored recent list, optionally saves and broadcasts the city,
 * returns result code 11 and finishes.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.MainActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.CityData;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AutoContainerView;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.ui.widget.listview.SouFangLetterListView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocUtil;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.PinYinUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.TopWindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ChoiceCityActivity extends BaseActivity implements
		EasyPermissions.PermissionCallbacks {
	/**
	 * Filled by setCityData with "#" at slot 0 for the header, then one label per city group.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private ListView lv;// 显示区域
	private SouFangLetterListView sflv;// 右侧自定义的a-z排序快查表
	/**
	 * Maps each section label to its slot in sections, which the letter listener uses directly as
	 * a ListView position; slot 0 lines up with the header view.
	 */
	private HashMap<String, Integer> amap = new HashMap<>();
	private ChoiceCityActivity context;
	/**
	 * Flat list of alternating name and id entries, oldest pair first, e.g. ["A","1","B","-1"];
	 * "-1" marks the located city, and saveNearUse keeps at most three pairs.
	 */
	public List<String> nearUseCity = new ArrayList<>();// 最近所用城市
	private CityListAdapter adapter;
	private AutoContainerView hotCv;// 热门城市容器
	private AutoContainerView useCv;// 最近使用城市容器
	private List<CityData.CityInfo> hotList = new ArrayList<CityData.CityInfo>();
	/**
	 * Read cursor into nearUseCity that counts down from the last entry; each addUseView call
	 * consumes two entries.
	 */
	private int useIndex;
	public TextView cityTv;
	public TextView titleTv;
	private String cityName;
	private String cityId;
	private TextView tvToGPS;
	private View inflate;
	RelativeLayout rl_fl;

	private boolean doubleClick;
	private int which;
    private int type = -1;// 为 -1 时保存所选城市并通知其他页面
	private ArrayList<CityData> allCitys = new ArrayList<CityData>();
    private WindowManager windowManager;
    private static PopupWindow popupWindow;

    /**
     * Posted 500 ms after the first launch to show a top window explaining the location
     * permission.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            TopWindowUtils.show(ChoiceCityActivity.this, "位置权限使用说明");
            Log.i("======1111====", "12222");
        }
    };

    /**
     * A which value of 10086 hides the back arrow and turns the back key into a double-press exit
     * that also closes MainActivity.
     */
    public static void start(Activity context, int which) {
		Intent intent = new Intent(context, ChoiceCityActivity.class);
		intent.putExtra("which", which);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Sets type 101, so saveNearUse skips saving and broadcasting and only returns the city to the
	 * caller under requestCode.
	 */
	public static void start2(Activity context, int requestCode) {
		Intent intent = new Intent(context, ChoiceCityActivity.class);
		intent.putExtra("type", 101);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
		setContentView(R.layout.activity_choice_city);
        Intent intent = getIntent();
        which = intent.getIntExtra("which", 0);
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", -1);
        }
        lv = (ListView) findViewById(R.id.city_lv);
        rl_fl = (RelativeLayout)findViewById(R.id.rl_fl);
        sflv = (SouFangLetterListView) findViewById(R.id.com_sflvId);
        sflv.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // The header is inflated without a parent and added to lv before setCityData sets the
        // adapter, so ListView positions are shifted by one.
        inflate = LayoutInflater.from(context).inflate(
                R.layout.activity_choice_city_header, null);
        hotCv = (AutoContainerView) inflate.findViewById(R.id.remen_acv);
        useCv = (AutoContainerView) inflate.findViewById(R.id.use_acv);
        cityTv = (TextView) inflate.findViewById(R.id.city_tv);
        titleTv = (TextView) inflate.findViewById(R.id.tv_title);
        View backIv = inflate.findViewById(R.id.left_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (which == 10086) {
            backIv.setVisibility(View.INVISIBLE);
            backIv.setClickable(false);
        } else {
            backIv.setVisibility(View.VISIBLE);
            backIv.setClickable(true);
        }
        tvToGPS = (TextView) inflate.findViewById(R.id.tv_toGPS);
        // The flag is cleared at once, so the explanation and this first permission check happen
        // only on the first launch.
        if (LocalValue.getBoolean(CommenStaticData.SP_IS_FIRST_ENTER_APP, true)) {
            mHandler.postDelayed(mRunnable, 500);
            LocalValue.putBoolean(CommenStaticData.SP_IS_FIRST_ENTER_APP, false);
            if (Tool.judgeHadGps()) {
                location();
            } else {
                requestCallPhonePermission(context);
            }
        }
        // This listener is replaced by the one set in location()'s failure callback.
        tvToGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.log(Tool.judgeHadGps() + "--------------Tool.judgeHadGps()");
                if (Tool.judgeHadGps()) {
                    location();
                } else {
                    requestCallPhonePermission(context);
                }
            }
        });

        // 启动定位用和搜索结果返回用的View
        location();
        lv.addHeaderView(inflate);
        getNearUse();
        // Adds one chip per stored pair, e.g. 6 entries give 3 chips, with the most recent first
        // because useIndex starts at the last entry.
        for (int i = 0; i < nearUseCity.size() / 2; i++) {
            addUseView();
        }
        addListener();
        // Uses the cached list under "city_list" when it is present and not empty; otherwise it
        // fetches from the server, which also refills the cache.
        List<CityData> cityDatas = (List<CityData>) LocalValue.getSingleObject("city_list",CityData.class);
        if (Tool.isEmptyList(cityDatas)) {
            getCityData();
        } else {
            setCityData(cityDatas);
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

    /**
     * Registers the channel and returns its id on Android O and later; returns null on older
     * versions.
     */
    private String createNotificationChannel(String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);
            return channelId;
        } else {
            return null;
        }
    }


    private final int OPEN_ACCESS_COARSE_LOCATION = 128;
    @AfterPermissionGranted(OPEN_ACCESS_COARSE_LOCATION)
    private void requestCallPhonePermission(BaseActivity context) {
        // 创建一个权限列表，把需要使用的权限都放在里面
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Both coarse and fine location must be granted before it locates directly.
        if (EasyPermissions.hasPermissions(context, perms)) {
            //有权限 直接执行你的操作
            DLog.log("*****有权限啦啦啦******");
            location();
        } else {
            // 没有申请过权限，现在去申请
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(context, "需开启位置信息的权限，以确保功能正常使用", OPEN_ACCESS_COARSE_LOCATION, perms);

        }
    }

    /**
     * Re-locating here refreshes the header when the user comes back, for example from system
     * settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Tool.judgeHadGps()) {
            location();
        }
    }

    /**
	 * 定位
	 */
	private void location() {
		// On success, a name containing "市" loses its last character, e.g. "深圳市" becomes "深圳". The
		// id is cleared, and an empty result leaves cityName as it was.
		cityTv.setText("定位中...");
        LocUtil.loc(context, new LocUtil.OnLocResultListener() {
            @Override
            public void onSuccess(LocUtil.LocBean bean) {
                String city = bean.city;
                if (!Tool.isEmptyStr(city)) {
                    if (city.contains("市")) {
                        cityName = city.substring(0, city.length() - 1);
                    } else {
                        cityName = city;
                    }
                    cityId = "";
                }
                cityTv.setText(cityName);
                cityTv.setVisibility(View.VISIBLE);
                tvToGPS.setVisibility(View.GONE);
                titleTv.setText("当前城市");
                cityTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "-1" marks the located city in the recent list. saveNearUse turns it
                        // into an empty id before saving or returning.
                        saveNearUse(cityName, "-1");
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                // Clearing the name lets the retry listener below start a new location attempt.
                cityName = "";
                titleTv.setText("定位失败");
                cityTv.setVisibility(View.GONE);
                tvToGPS.setVisibility(View.VISIBLE);
                tvToGPS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With GPS on and no city yet, it locates again. With GPS off, it asks for
                        // permission and opens system settings.
                        if (Tool.judgeHadGps()) {
                            if (Tool.isEmptyStr(cityName)) {
                                location();
                            }
                        } else {
                            requestCallPhonePermission(context);
                            Tool.startSystemSet();
                        }
                    }
                });
            }
        });
    }

    /**
     * 添加搜索城市的监听
     */
    private void addListener() {
        findViewById(R.id.view_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到搜索城市的界面
                SearchCityActivity.start(context, allCitys, 1572);
            }
        });
    }

	/**
	 * 点击保存最近使用的城市
	 */
	public void saveNearUse(String cityName, String cityId) {
		// A duplicate name is removed along with the entry that shifts into its slot, which is its
		// id. For example ["A","1","B","2"] choosing A becomes ["B","2"], and the append then
		// gives ["B","2","A","1"].
		if (nearUseCity.contains(cityName)) {
			int index = nearUseCity.indexOf(cityName);
			nearUseCity.remove(index);
			// 防止越界处理
			if (!(nearUseCity.size() == 0)) {
				nearUseCity.remove(index);
			}
		} else {
			// At six entries, which is three pairs, the oldest pair at the front is dropped before
			// the new pair is appended.
			if (nearUseCity.size() == 6) {// 最多保存三个
				nearUseCity.remove(0);
				nearUseCity.remove(0);
			}
		}
		nearUseCity.add(cityName);
		nearUseCity.add(cityId);
		// The list is joined with commas and the trailing comma is cut off; getNearUse splits it
		// back on commas.
		StringBuilder sb = new StringBuilder();
		for (String str : nearUseCity) {
			sb.append(str);
			sb.append(",");
		}
		if (sb.length() > 0) {
            LocalValue.saveSingleString(CommenStaticData.USER_NEAR,sb.toString().substring(0, sb.length() - 1));
        }
        // The local cityId changes here, after the recent list has already stored "-1", so the
        // saved and returned id is empty for the located city.
        cityId = cityId.equals("-1") ? "" : cityId;
        // Only the default type saves app-wide. A selection time is recorded only when a city name
        // is already stored. GPS coordinates become the city coordinates when the chosen name
        // equals the GPS city. Then the broadcast is sent and the city is submitted.
        if (type == -1) {
            if (!Tool.isEmptyStr(Tool.getCityName())) {
                Tool.setSelectTime();
            }
            Tool.saveCityNameId(cityName, cityId);
            if (!TextUtils.isEmpty(Tool.getGpsLanLog().get(0)) && !TextUtils.isEmpty(Tool.getGpsLanLog().get(1)) && !TextUtils.isEmpty(Tool.getGpsCityName())) {
                if (cityName.equals(Tool.getGpsCityName())) {
                    Tool.saveCityLanLog(Tool.getGpsLanLog().get(0), Tool.getGpsLanLog().get(1));
                }
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ChoiceCityActivity_choiced"));
            // 在这里提交用户选择的当前城市
            OtherClient.submitChosedCity(cityName, cityId);
        }
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityId", cityId);
        // Result code 11 is set for both types, not RESULT_OK.
        setResult(11, intent);
        finish();
	}

	/**
	 * 获取最近城市
	 */
	public void getNearUse() {
		// A null value means nothing has been saved yet; useIndex then stays 0 and no chips are
		// added.
		String near = LocalValue.getSingleString(CommenStaticData.USER_NEAR);

		if (near != null) {
			String[] nears = near.split(",");
			for (int i = 0; i < nears.length; i++) {
				nearUseCity.add(nears[i]);
			}
			// Points at the last entry, which is the id of the most recent pair.
			useIndex = nearUseCity.size() - 1;
		}
	}

	/**
	 * 添加热门城市
	 */
	private void addHotView(int index) {
		View view = View.inflate(context, R.layout.item_text_gridview, null);
		TextView tv = (TextView) view.findViewById(R.id.textView);
		tv.setText("" + hotList.get(index).cityName);
		// The tag holds the index into hotList, so the click reads the city from hotList at click
		// time.
		tv.setTag(index);
		tv.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
                int index = (int) v.getTag();
				saveNearUse(hotList.get(index).cityName, hotList.get(index).cityId);
			}
		});
		hotCv.addView(view);
	}

	/**
	 * 添加最近使用城市
	 */
	private void addUseView() {
		View view = View.inflate(context, R.layout.item_text_gridview, null);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        // 列表中城市名后紧跟其 id，倒序读取：先取 id，再取名称
        tv.setTag(nearUseCity.get(useIndex--));
        tv.setText(nearUseCity.get(useIndex--));
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				// The name and id are read back from the chip's text and tag.
				saveNearUse(tv.getText().toString(),(String) tv.getTag());
			}

		});
		useCv.addView(view);
	}

	/**
	 * 获取城市列表
	 */
	public void getCityData() {
        // Only a non-empty response is cached and shown. Errors are only logged, so the list stays
        // unbuilt and the cache unchanged.
        HouseClient.choiceCity(new Client.RequestCallback<List<CityData>>() {
            @Override
            public void onSuccess(List<CityData> response) {
                if (!Tool.isEmptyList(response)) {
                    LocalValue.saveSingleObject("city_list", response);
                    setCityData(response);
                }
            }

            @Override
            public void onStateError(int stateCode, String errorCode) {
                DLog.log("code:"+stateCode+"--msg:"+errorCode);
            }

            @Override
            public void onNetError(int stateCode) {
                DLog.log("获取城市-网络故障");
            }
        });

	}

    private void setCityData(List<CityData> cityDatas) {
        //显示右侧字母索引
        sflv.setVisibility(View.VISIBLE);

        // Both arrays have one slot per group plus slot 0. For groups [热门城市, A, B] the labels
        // become ["#","热","A","B"], so amap maps "A" to 2, which is list position 2, group A after
        // the header.
        sections = new String[cityDatas.size() + 1];
        String[] cutomSections = new String[cityDatas.size() + 1];
        allCitys.clear();
        allCitys.addAll(cityDatas);
        cutomSections[0] = "#";
        for (int i = 0; i < allCitys.size(); i++) {
            if (allCitys.get(i).aname.equals("热门城市")) {
                hotList.clear();
                hotList.addAll(allCitys.get(i).val);
                // 热门城市的名字
                cutomSections[1] = "热";
            } else {
                cutomSections[i + 1] = allCitys.get(i).aname;
            }
            List<CityData.CityInfo> infos = allCitys.get(i).val;
            for (int j = 0; j < infos.size(); j++) {
                CityData.CityInfo city = infos.get(j);
                // The pinyin is stored on each city object; allCitys holds the same objects and is
                // passed to the search screen.
                city.pinyin = PinYinUtils.transformPinYin(city.cityName);
            }
        }

        // Hot cities are shown as chips in the header; their own list row is hidden by the
        // adapter.
        for (int i = 0; i < hotList.size(); i++) {
            addHotView(i);
        }
        for (int i = 0; i < cutomSections.length; i++) {
            String str = cutomSections[i];
            amap.put(str, i);
            sections[i] = str;

        }
        adapter = new CityListAdapter(context, allCitys);
        lv.setAdapter(adapter);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the search screen is handled. Its "data" extra is a JSON string with
        // cityName and cityId, and a parse error is printed and ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1572:
                    if (data != null) {
                        try {
                            JSONObject object = new JSONObject(data.getStringExtra("data"));
                            saveNearUse(object.getString("cityName"), object.getString("cityId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press sets doubleClick and shows a toast. A second press within 1000 ms
        // closes this screen and MainActivity. Returning true keeps the key from closing the
        // screen on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK && which == 10086) {
            if (doubleClick) {
                finish();
                AppActivities.finishActivity(MainActivity.class);
            } else {
                doubleClick = true;
                ToastUtil.show("再次点击退出");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleClick = false;
                    }
                }, 1000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Caches a row's letter label and nested city list so recycled rows skip the lookups.
     */
    static class ViewHolder1 {
		TextView tv_alpha;
		MyListView lv_city_item;
	}

	/**
	 * One row per city group, over the same list as allCitys; each row shows the letter and a
	 * nested list of that group's cities.
	 */
	private class CityListAdapter extends BaseAdapter {
		private Context mContext;
		private List<CityData> cData = new ArrayList<>();

		private CityListAdapter(Context context, List<CityData> cityDatas) {
			mContext = context;
			cData = cityDatas;
		}

		@Override
		public int getCount() {
			return cData.size();
		}

		@Override
		public Object getItem(int position) {
			return cData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityData cd = cData.get(position);
			ViewHolder1 viewHolder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.city_list_item,
						null);
				viewHolder = new ViewHolder1();
				viewHolder.tv_alpha = (TextView) convertView
						.findViewById(R.id.tv_alpha);
				viewHolder.lv_city_item = (MyListView) convertView
						.findViewById(R.id.lv_city_item);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder1) convertView.getTag();
			}
            // The hot group's row is collapsed because its cities already appear as header chips.
            if (cd.aname.equals("热门城市")) {
                viewHolder.tv_alpha.setVisibility(View.GONE);
                viewHolder.lv_city_item.setVisibility(View.GONE);
            } else {
                viewHolder.tv_alpha.setVisibility(View.VISIBLE);
                viewHolder.lv_city_item.setVisibility(View.VISIBLE);
                viewHolder.tv_alpha.setText(cd.aname);
                // A new nested adapter is built on each getView, so a recycled row always shows
                // this group's cities, and a tap goes to saveNearUse.
                viewHolder.lv_city_item.setAdapter(new BaseCommonAdapter<CityData.CityInfo>(context, cd.val, R.layout.textview2) {
                    @Override
                    public void convert(ViewHolder holder, final CityData.CityInfo info) {
                        holder.setText(R.id.tv_textview2, info.cityName);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveNearUse(info.cityName, info.cityId);
                            }
                        });
                    }
                });
            }
			return convertView;
		}
	}

	/**
	 * 城市排序
	 */
	private class LetterListViewListener implements
			SouFangLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			DLog.log(s+ "--------"  + amap.get(s));
			// Labels not in amap, or a null label, are ignored.
			if (s != null && amap.get(s) != null) {
				int position = amap.get(s);

				// Slot 1 is the hot group, whose chips live in the header, so it scrolls to
				// position 0, the header, the same as "#".
				if (position == 1)// 热门城市
					position = 0;
				lv.setSelection(position);
			}

		}

	}

    /**
     * 阻止输入特殊字符
     */
    private String cleanString(String str) {
        // Builds a copy of str without any character code 127 (DEL), one character at a time.
        char[] chars = str.toCharArray();
        String listStr = "";
        for (char c : chars) {
            if (!Arrays.asList(new Integer[]{127}).contains(new Integer(c))) {
                listStr += String.valueOf(c);
            }
        }
        return listStr;
    }

    /**
     * Only logs; location is started from onRequestPermissionsResult instead.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");

    }

    /**
     * Only logs; the header stays in its failed state until the user retries.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // location runs once for each granted entry, so granting both location permissions starts
        // it twice.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);
                location();
            }
        }
        // The result is passed on to the base class after the loop.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
