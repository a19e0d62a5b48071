/*
 * Lets the user pick a district for a city and house type, and returns the choice to the caller as
 * an activity result. start puts city, cityId and houseType into the intent and launches for a
 * result. onCreate reads them back, sets up the views and asks HouseClient for the district list.
 * The isLoad flag blocks a second request while one is pending, and every callback clears it.
 * Tapping a row's name puts that district's name, id, verifyType and verify into the result with
 * RESULT_OK and closes the screen.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.CityVerifyArea;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChoiceDistrictActivity extends BaseActivity{
    private AppTitleBar titleBar;
    private ListView comlv;
    private String city;
    private String cityId;
    private String houseType;
    /**
     * True while a district request is pending; initType returns at once when it is set.
     */
    private boolean isLoad;

    /**
     * requestCode goes straight to startActivityForResult so the caller can match the returned
     * district in its onActivityResult.
     */
    public static void start(BaseActivity act,String city,String cityId,String houseType,int requestCode)
    {
        Intent intent=new Intent(act,ChoiceDistrictActivity.class);
        intent.putExtra("city",city);
        intent.putExtra("cityId",cityId);
        intent.putExtra("houseType",houseType);
        if(!(act instanceof BaseActivity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_com);
        // Extras are read without defaults, so a missing one is null and goes to the request as
        // null.
        city = getIntent().getStringExtra("city");
        cityId=getIntent().getStringExtra("cityId");
        houseType=getIntent().getStringExtra("houseType");
        ininView();


    }




    private void ininView() {
        // Set up before the request so the callbacks can switch the page between the empty, data
        // and error views through getChangeHolder.
        initChangeHolder();
        comlv= (ListView) findViewById(R.id.com_lv);
        titleBar= (AppTitleBar) findViewById(R.id.titleBar);
        ((TextView)titleBar.findViewById(R.id.title_tv)).setText("选择区县");
        comlv.setVisibility(View.VISIBLE);
        initType();
    }




    private  void initType(){

        if(isLoad)
        {

            return;

        }

        isLoad=true;

        HouseClient.getVerifyArea(cityId,city,houseType,new Client.RequestCallback<List<CityVerifyArea>>() {
            @Override
            public void onSuccess(List<CityVerifyArea> lists) throws JSONException {



                isLoad=false;
                // The adapter gets its own list. When Tool.isEmptyList reports the response empty,
                // a new list takes its place so addAll always has a list to copy.
                List<CityVerifyArea> list= new ArrayList<>();
                if(Tool.isEmptyList(lists)){
                    lists=new ArrayList<>();
                }
                list.addAll(lists);
                AreaAdapter adapter=new AreaAdapter(ChoiceDistrictActivity.this,list);
                comlv.setAdapter(adapter);

                // The adapter is set even for an empty result, so any earlier rows are replaced.
                // After that the placeholder or the list is shown.
                if(Tool.isEmptyList(list))
                {
                    getChangeHolder().showEmptyView();
                }else {
                    getChangeHolder().showDataView(comlv);
                }


            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                // Status and network failures both clear the flag, show the error view and only
                // log the details.
                isLoad=false;
                getChangeHolder().showErrorView();
                DLog.log("区县数据获取失败");
                DLog.log("code:"+errorCode+"--msg:"+errorMsg);


            }

            @Override
            public void onNetError(int code) {
                isLoad=false;
                getChangeHolder().showErrorView();
                DLog.log("区县数据-网络故障");

            }
        });



    }



    private class AreaAdapter extends BaseAdapter {
        private Context mContext;
        private List<CityVerifyArea> mList = new ArrayList<CityVerifyArea>();
        public AreaAdapter(Context context, List<CityVerifyArea> list) {
            mContext = context;
            mList = list;
        }
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Rows are inflated once and then reused. The ViewHolder in the tag caches the name
            // TextView, so recycled rows skip findViewById.
            if(null == convertView) {
                convertView = View.inflate(mContext, R.layout.activity_table_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name= (TextView) convertView.findViewById(R.id.tv_com_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.name.setText(mList.get(position).name);

            // A new listener is attached on every bind and replaces the one from the row's earlier
            // position, so the captured position always matches the name shown.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();


                    intent.putExtra("areaName",mList.get(position).name);
                    intent.putExtra("areaId",mList.get(position).id);
                    intent.putExtra("areaVerifyType",mList.get(position).verifyType);
                    intent.putExtra("areaVerify",mList.get(position).verify);
                    // This is the only path that returns a district; leaving any other way yields
                    // no result data.
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            });

            return convertView;
        }
        private class ViewHolder {

            TextView name;

        }
    }



}
