/*
 * Shows a broker company's name and complaint phone passed in by the caller, then loads that
 * company's punishment records with HouseClient.getCompanyPunish. On success, the records are
 * copied into the activity's list and shown through PunishmentAdapter, with the record count shown
 * beside them. isLoadCheck stops a second request from starting while one is pending. Tapping the
 * phone number hands it to Tool.callPhone.
 */
package com.evtavel.net.buz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.Punish;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PunishmentActivity extends BaseActivity {

    private MyListView lv;
    private List<Punish> list=new ArrayList<>();
    private String broker_company,company_complaintPhone;
    private TextView tv_name,tv_phone,tv_num;
    /**
     * True while the punishment request is pending; each callback clears it.
     */
    private boolean isLoadCheck;

    /**
     * The company name and phone go under the extras keys read back in onCreate.
     */
    public static void start(Activity activity, String agentname, String mobile) {
        Intent intent = new Intent(activity, PunishmentActivity.class);
        intent.putExtra("broker_company", agentname);
        intent.putExtra("company_complaintPhone", mobile);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punishment);
        Intent intent=getIntent();
        broker_company=intent.getStringExtra("broker_company");
        company_complaintPhone=intent.getStringExtra("company_complaintPhone");
        initView();
        initData();
    }

    private void initView() {
        tv_name=(TextView)findViewById(R.id.tv_companyName);
        tv_phone=(TextView)findViewById(R.id.tv_companyPhone);
        tv_num=(TextView)findViewById(R.id.tv_punishmentNum);
        lv=(MyListView)findViewById(R.id.lv_punishment);
        tv_name.setText(broker_company);
        tv_phone.setText(company_complaintPhone);
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.callPhone(PunishmentActivity.this,company_complaintPhone);
            }
        });
    }

    private void initData() {
        // This returns early if a load is already in progress.
        if (isLoadCheck)
            return;
        isLoadCheck = true;
        HouseClient.getCompanyPunish(broker_company,new Client.RequestCallback<List<Punish>>() {

            @Override
            public void onSuccess(List<Punish> t) throws JSONException {
                isLoadCheck = false;
                // Clearing and then refilling replaces the old records. For example, three records
                // show "3次", and a fresh adapter is set over the same list.
                list.clear();
                list.addAll(t);
                int num=list.size();
                tv_num.setText(num+"次");
                lv.setAdapter(new PunishmentAdapter(PunishmentActivity.this,list));
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadCheck = false;
                DLog.log("code:" + code + "--msg:" + msg);
                // "server error " is used when the server gives no message.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadCheck= false;
                // A network failure is only logged, so the count and list stay as they were.
                DLog.log("获取处罚记录-网络故障");
            }
        });
    }

    /**
     * Caches the three row TextViews so that recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView time,reason,result;

    }

    /**
     * Listview的适配器
     */
    private class PunishmentAdapter extends BaseAdapter {
        Context context;
        List<Punish> mList = new ArrayList<Punish>();

        /**
         * The adapter keeps the passed list itself, not a copy, so it reads the activity's list.
         */
        public PunishmentAdapter(Context context, List<Punish> list) {
            this.context = context;
            this.mList = list;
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
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and tagged with a new holder only when no recycled view is
            // supplied. Otherwise, the existing holder is reused.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_punishment, null);
                ViewHolder holder=new ViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.reason = (TextView) convertView.findViewById(R.id.tv_reason);
                holder.result = (TextView) convertView.findViewById(R.id.tv_result);
                convertView.setTag(holder);
            }
            ViewHolder holde = (ViewHolder) convertView.getTag();
            // Fills the row with the record's date, detail and result.
            holde.time.setText(mList.get(position).date);
            holde.reason.setText(mList.get(position).detail);
            holde.result.setText(mList.get(position).result);

            return convertView;
        }
    }


}
