/*
 * Lets the user choose one of four publishing trade types (codes 1 to 4) and forwards that choice,
 * together with any community data received, to ChoicePropertyTypeActivity. Both entry points open
 * the screen only from an AgentJoinUtil canJoin callback. onCreate shows each option whose trade
 * code appears in cached header data, reads the community extras, and asks GetHouseLabelClass to
 * fetch the header again, with the community id when there is one. Sell and rent choices are run
 * through the AgentJoinUtil check again before moving on, while the two request types move on
 * directly.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.HouseLists;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

public class ReleaseTypeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These codes are declared before ztype, so they are already set when ztype's initializer
     * runs; ztype lists them in the same order as ids, so code c maps to ids[c - 1].
     */
    private int type_sell=1;                //出售
    private int type_rent=2;                //出租
    private int type_zu=3;                  //求租
    private int type_gou=4;                 //求购

    private String cid;
    private String cname;
    private String lat;
    private String lon;
    private String communityCity;
    private String communityCityId;

    /**
     * from is cast to BaseActivity, so callers must pass one, and the activity starts only when
     * canJoin is called back.
     */
    public static void start(final Context from){
        AgentJoinUtil.actionPublishHouse2((BaseActivity) from, new AgentJoinUtil.CanJoinListener() {
            @Override
            public void canJoin() {
                BaseActivity.start(from,ReleaseTypeActivity.class);
            }
        });
    }

    /**
     * The extras are filled in now, but the intent is started only when canJoin is called back.
     */
    public static void start(final BaseActivity from, final String cid, final String cname, final String lat, final String lon,final String communityCity,final String communityCityId){
        final Intent intent=new Intent(from,ReleaseTypeActivity.class);
        intent.putExtra("cid",cid);
        intent.putExtra("cname",cname);
        intent.putExtra("communityCity",communityCity);
        intent.putExtra("communityCityId",communityCityId);
        intent.putExtra("lat",lat);
        intent.putExtra("lon",lon);
        AgentJoinUtil.actionPublishHouse(from, new AgentJoinUtil.CanJoinListener() {
            @Override
            public void canJoin() {
                from.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_type);

        for (int id: ids) {
            findViewById(id).setOnClickListener(this);
        }

        // For each cached entry whose trade matches one of the four codes, ids[trade - 1] is made
        // visible; for example, trade 2 reveals chuzu_ll. Trades outside 1 to 4 match nothing and
        // are skipped, and options absent from the cache keep the visibility set in the layout.
        HouseLists header=(HouseLists) LocalValue.getSingleObject("soufang_publishHeader_normal_data",HouseLists.class);
        if (header!=null){
            for (int i=0;i<header.getData().size();i++){
                for(int j=0;j<ztype.length;j++){
                    if (header.getData().get(i).getTrade()==ztype[j]){
                        int pd=header.getData().get(i).getTrade();
                        DLog.log(pd+"---"+ztype[j]);
                        findViewById(ids[pd-1]).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        Intent intent=getIntent();
        // The fields are filled only when all four of lat, lon, cname and cid are present, and the
        // two city extras are read only in that case; otherwise every field stays null.
        if (intent.hasExtra("lat")&&intent.hasExtra("lon")&&intent.hasExtra("cname")&&intent.hasExtra("cid")){
            lat=intent.getStringExtra("lat");
            lon=intent.getStringExtra("lon");
            cname=intent.getStringExtra("cname");
            cid=intent.getStringExtra("cid");
            communityCity=intent.getStringExtra("communityCity");
            communityCityId=intent.getStringExtra("communityCityId");
        }

        // Passes the community id when it is non-empty, and null otherwise.
        if (!Tool.isEmptyStr(cid)){
            GetHouseLabelClass.getPublishHeader(cid,null);
        }else {
            GetHouseLabelClass.getPublishHeader(null,null);
        }
    }

    private int[] ids={R.id.chushou_ll,R.id.chuzu_ll,R.id.qiuzu_ll,R.id.qiugou_ll};
    private int[] ztype={type_sell,type_rent,type_zu,type_gou};

    @Override
    public void onClick(View v) {
        // -1 marks a click on a view outside the four options, and such a click is ignored.
        int type=-1;
        switch (v.getId()){
            case R.id.chuzu_ll:
                Um.get().eve_chuzuPub(this);
                type=ztype[1];
                break;
            case R.id.chushou_ll:
                Um.get().eve_chushouPub(this);
                type=ztype[0];
                break;
            case R.id.qiuzu_ll:
                Um.get().eve_qiuzuPub(this);
                type=ztype[2];
                break;
            case R.id.qiugou_ll:
                Um.get().eve_qiugouPub(this);
                type=ztype[3];
                break;
        }

        if (type==-1)return;
        // Sell and rent pass the AgentJoinUtil check again before the next screen opens; the other
        // two trade types open it directly.
        if (type==type_rent||type==type_sell){
            final int houseType=type;
            AgentJoinUtil.actionPublishHouse(mBaseActivity, new AgentJoinUtil.CanJoinListener() {
                @Override
                public void canJoin() {
                    ChoicePropertyTypeActivity.start(mBaseActivity,houseType,cid,cname,lat,lon,communityCity,communityCityId);
                }
            });
        }else {
            ChoicePropertyTypeActivity.start(this,type,cid,cname,lat,lon,communityCity,communityCityId);
        }

    }
}
