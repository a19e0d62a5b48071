/*
 * Shows up to ten recent search entries as tags and opens the matching detail screen when a tag is
 * tapped. setData must run first: it picks the mode ("house", "search" or "news") and loads the
 * saved list from LocalValue, under a key made from the user's account id. It then posts a message
 * to the handler. The handler builds the tag adapter over either the community list or the news
 * list. The delete icon removes the saved list for the current mode and hides the whole block.
 */
package com.evtavel.net.buz.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewDistrictDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.house_list.RecommendHouseActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.Community;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView extends LinearLayout implements View.OnClickListener {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Type passed to setData; it is only logged.
     */
    private String mType;
    /**
     * Same type value; onClick uses it to build the storage key to delete, so it must match the
     * key used when loading.
     */
    private String houseType;
    private TagFlowLayout mFlowLayout;
    private View itemBody;
    /**
     * Mode set by setData; the tag click and delete handlers both read it, so setData has to be
     * called before either can fire.
     */
    private String mName;
    private TextView tv;
    /**
     * Entries for the "house" and "search" modes. Tag positions index straight into this list, so
     * it must match what the adapter shows.
     */
    private List<Community> data = new ArrayList<>();
    private List<CircleDetailInfo> newsList=new ArrayList<>();

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView(){
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.search_history_view, this,true);
        itemBody = view.findViewById(R.id.item_body);
        mFlowLayout = view.findViewById(R.id.id_flowlayout);
        // Only the delete icon is wired to this view's onClick.
        view.findViewById(R.id.iv_del).setOnClickListener(this);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (mName.equals("house")||mName.equals("search")){
                // Entries are routed by type: new houses, then industrial-district entries, and
                // everything else to the recommend-house list.
                if (HouseTypeTool.isNewHouse(data.get(position).type)) {
                    NewHouseDetailsActivity.start(mContext, data.get(position).id, data.get(position).houseType1, data.get(position).name);
                } else if(HouseTypeTool.isChanYeXinQu(data.get(position).type)) {
                    // An empty houseType1 is sent as "0".
                    NewDistrictDetailsActivity.start(mContext, data.get(position).getId(),
                            Tool.isEmpty(data.get(position).getHouseType1()) ? "0" : data.get(position).getHouseType1(), data.get(position).name);
                }else
                    {
                        // Copies the community's location, id and name, plus the current city name
                        // and id, into a CommunityLocal for the recommend screen.
                        Community community = data.get(position);
                        CommunityLocal communityLocal = new CommunityLocal();
                        communityLocal.commnunityLat = community.lat;
                        communityLocal.communityLon = community.lon;
                        communityLocal.communityCity = Tool.getCityName();
                        communityLocal.communityCityId = Tool.getCityId();
                        communityLocal.communityId = community.id;
                        communityLocal.communityName = community.name;

                        RecommendHouseActivity.start(mContext, data.get(position).type, communityLocal,false);
                    }

            }else if (mName.equals("news")){
                    // Casts mContext to Activity, so in news mode the view must be created with an
                    // Activity context.
                    NewHouseNewsDetailActivity.start((Activity) mContext,newsList.get(position).id,"4");
                }
                // Returns false after starting the screen.
                return false;
            }
        });

    }

    /**
     * Loads the saved history for the given mode and shows or hides the block. For example,
     * "house" with type "2" reads the key accountId + "2" + "house_choice".
     */
    public void setData(String name, String type){
        mType=type;
        mName=name;
        DLog.log(mType+"---------setData");
        if (name.equals("house")||name.equals("search")) {
            data = (List<Community>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + type + "house_choice", Community.class);
            if (!Tool.isEmptyList(data)) {
                itemBody.setVisibility(VISIBLE);
                DLog.log(mType+"---------setData----data----"+data.size());
                // Keeps at most ten tags. With 15 saved entries, only the first 10 remain, as a
                // subList view of the loaded list.
                if (data.size() > 10) {
                    data = data.subList(0, 10);
                }
            } else {
                // An empty or missing list hides the block and replaces data with an empty list,
                // so later index lookups work on a list, not null.
                itemBody.setVisibility(GONE);
                data=new ArrayList<>();
            }
            // The adapter is built in the handler, on the looper of the thread that created this
            // view.
            handler.sendEmptyMessage(1);
        }else if (name.equals("news")){
            newsList = (List<CircleDetailInfo>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + "news_choice", CircleDetailInfo.class);
            if (!Tool.isEmptyList(newsList)) {
                itemBody.setVisibility(VISIBLE);
                DLog.log(mType+"---------setData---data-----"+newsList.size());
                if (newsList.size() > 10) {
                    newsList = newsList.subList(0, 10);
                }
            } else {
                itemBody.setVisibility(GONE);
                newsList=new ArrayList<>();
            }
            handler.sendEmptyMessage(2);
        }
        // houseType is stored for onClick, which rebuilds the delete key from it.
        houseType=type;
    }


    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_del){
            if (mName.equals("house")||mName.equals("search")) {
                // Removes the stored list under the same key that setData read, then clears the
                // in-memory list.
                LocalValue.deleteSingleObject(UserInfoValue.getMyAccId() + houseType + "house_choice", Community.class);
                data = new ArrayList<>();
            }else if (mName.equals("news")){
                LocalValue.deleteSingleObject(UserInfoValue.getMyAccId()+"news_choice",CircleDetailInfo.class);
                newsList=new ArrayList<>();
            }
            handler.sendEmptyMessage(1);
            // Hides the block straight away after the saved list is deleted.
            itemBody.setVisibility(GONE);
        }
    }


    /**
     * Message 1 builds a tag adapter over data and message 2 builds one over newsList. Each call
     * installs a fresh adapter over whatever list the field holds at that moment.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
            case 1:
                mFlowLayout.setAdapter(new TagAdapter<Community>(data) {
                    @Override
                    public View getView(FlowLayout parent, int position, Community o) {
                        // Inflates a new tag view for each position; the tv field only holds the
                        // most recent one.
                        tv = (TextView) mInflater.inflate(R.layout.item_bus_see_tag03, mFlowLayout, false);
                        if (!Tool.isEmptyList(data)) {
                            tv.setText(o.name);
                        }
                        return tv;
                    }
                });
                break;
                case 2:
                    mFlowLayout.setAdapter(new TagAdapter<CircleDetailInfo>(newsList) {
                        @Override
                        public View getView(FlowLayout parent, int position, CircleDetailInfo o) {
                            tv = (TextView) mInflater.inflate(R.layout.item_bus_see_tag03, mFlowLayout, false);
                            if (!Tool.isEmptyList(newsList)) {
                                tv.setText(o.title);
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                // News titles are limited to one line of nine ems and cut at the
                                // end with an ellipsis.
                                tv.setMaxEms(9);
                                tv.setMaxLines(1);
                            }
                            return tv;
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
