/*
 * Shows a titled list of housing listings and sends taps to detail screens or a full list screen.
 * The two-argument constructor inflates the layout and finds the list and the two text views, so
 * setData can only run on an instance built that way, as from XML. setData picks an adapter and a
 * "more" action from its t argument. It then attaches an item click handler that chooses a detail
 * screen from each entry's type code.
 */
package com.evtavel.net.buz.ui.widget.house;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.NewDistrictDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.activity.house_list.SecoundHouseListActivity;
import com.evtavel.net.buz.adapter.house.HouseListAdapter;
import com.evtavel.net.buz.adapter.house.MainNewHouseListAdapter;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.NoScrollListView;

import java.util.List;

public class HouseMainFragmentList extends RelativeLayout {

    private NoScrollListView mLv;
    private TextView mTitle;
    private TextView mRightTv;
    /**
     * Used to start activities from the click handlers; only the two-argument constructor assigns
     * it.
     */
    private Context mContext;

    public HouseMainFragmentList(Context context) {
        super(context);
    }

    public HouseMainFragmentList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        // The layout is inflated without a parent and then added with addView, so its root view
        // gets this RelativeLayout's default layout parameters.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_house_main_fragment_list, null);
        initView(inflate);
        addView(inflate);
    }

    private void initView(View v) {
        mLv = (NoScrollListView) v.findViewById(R.id.listView_house_main_framgent_list);
        // Makes the embedded list not focusable, so it does not take focus from the views around
        // it.
        mLv.setFocusable(false);
        mTitle = (TextView) v.findViewById(R.id.leftTextView);
        mRightTv = (TextView) v.findViewById(R.id.rightTextView);

    }

    public HouseMainFragmentList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * t selects the mode. A value of 3 uses the new-house adapter tagged with type 6001. A value
     * of 1 uses the generic adapter with its flag set, and any other value uses it with the flag
     * off. In each mode the right text opens the matching full list. A null or empty title falls
     * back to a fixed default. When t is 3, the context must be a BaseActivity or the cast throws.
     */
    public void setData(List<HouseListEntity> data,int t,String title) {
        mTitle.setText(Tool.isEmpty(title)?"推荐房源":title);

        if(t==3){
            mRightTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHouseListActivity.start(mContext, Tool.getCityName(), null);
                }
            });
            MainNewHouseListAdapter adapter = new MainNewHouseListAdapter((BaseActivity) mContext);
            mLv.setAdapter(adapter);
            adapter.setType("6001");
            adapter.setData(data);
        }else{
            if(t==1){
                mRightTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SecoundHouseListActivity.start(mContext, Tool.getCityName(), false,false);
                    }
                });
            }else{
                mRightTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewHouseListActivity.start(mContext, Tool.getCityName(), null);
                    }
                });
            }
            HouseListAdapter adapter = new HouseListAdapter(mContext, data, R.layout.house_main_item,t==1);
            mLv.setAdapter(adapter);

        }
        // The handler reads the list passed in, so later changes to that list are seen on tap.
        // Codes 3001, 3051 and 3041 all open the second-hand detail screen with code 3001, so an
        // entry of type 3051 opens as 3001. Any unlisted code, such as 2001, goes to the normal
        // detail screen with the code turned into the string "2001".
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (data.get(position).type) {
                    case 2012:
                        HouseDetailNormalActivity.start(mContext, data.get(position).id, "2012",data.get(position).parentId);
                        break;
                    case 3001:
                    case 3051:
                    case 3041:
                        SecondHouseDetailsActivity.start(mContext, data.get(position).id,"3001");
                        break;
                    case 7001:
                        NewDistrictDetailsActivity.start(mContext, data.get(position).id, data.get(position).houseType1,data.get(position).name);
                        break;

                    case 6001:
                        NewHouseDetailsActivity.start(mContext, data.get(position).id, data.get(position).houseType1,data.get(position).name);
                        break;

                    default:
                        HouseDetailNormalActivity.start(mContext, data.get(position).id, data.get(position).type+"", data.get(position).parentId);
                        break;
                }
            }
        });
    }
}
