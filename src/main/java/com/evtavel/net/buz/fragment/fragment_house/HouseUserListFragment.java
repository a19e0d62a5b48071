/*
 * Lists the houses tied to one user and web id for a given trade and type. It loads them page by
 * page from HouseClient.houseUserList into an XListView that supports pull-to-refresh and
 * load-more. The trade argument decides everything trade-specific: trade "1" uses
 * MainSecondHouseListAdapter and the buying wording, and any other value uses HouseListAdapter and
 * the renting wording. doMain must run first, because it reads the arguments, builds the adapter,
 * wires the list and the empty view, and then starts the first load. Loads share pg and the
 * canClick busy flag, and the first page also passes the user's phone number to the host activity.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.ChoicePropertyTypeActivity;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.HouseUserListActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.adapter.MainSecondHouseListAdapter;
import com.evtavel.net.buz.adapter.house.HouseListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HouseUserListFragment extends BaseFragment implements XListView.IXListViewListener{

    private HouseUserListActivity mActivity;
    private XListView xlv;
    private BaseHouseListViewAdapter mAdapter;
    /**
     * Holds every loaded entry across pages: page 1 replaces it, later pages append to it, and
     * item clicks index into it.
     */
    private List<HouseListEntity> mData = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It advances only after a successful load, so a
     * failed page is requested again on the next load.
     */
    private int pg = 1;
    /**
     * Busy flag, false while a request is out. initData and onRefresh do nothing until one of the
     * callbacks flips it back.
     */
    private boolean canClick = true;
    private HouseListAdapter houseListAdapter;
    /**
     * className stays null unless subLogInEvent runs for a logged-out user. It is then the simple
     * class name plus trade, e.g. trade "2" gives HouseUserListFragment2.
     */
    private String userId,webId,type,trade, className;

    /**
     * doMain reads the arguments back under the same four keys. trade must hold an integer,
     * because initData parses it.
     */
    public static HouseUserListFragment newInstance(String userId,String webId,String type,String trade){
        HouseUserListFragment mFragment = new HouseUserListFragment();
        Bundle args = new Bundle();
        args.putString("userId",userId);
        args.putString("webId",webId);
        args.putString("type",type);
        args.putString("trade",trade);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {
        // The cast ties this fragment to HouseUserListActivity, whose setFootViewPhone and
        // setIsEmpt are called from initData.
        mActivity = (HouseUserListActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("userId");
            webId = arguments.getString("webId");
            type = arguments.getString("type");
            trade = arguments.getString("trade");
        }
        // Only one of mAdapter and houseListAdapter is created, so every later branch on trade
        // must repeat this same test.
        if (TextUtils.equals(trade,"1")){
            mAdapter = new MainSecondHouseListAdapter(mActivity);
        }else {
            houseListAdapter = new HouseListAdapter(mActivity, mData, R.layout.house_main_item, false);
        }

        initView();
        initListence();
        // The loading view stays up until a callback of the first request swaps in the data, empty
        // or error view.
        getChangeHolder().showLoadingView();
        initData();

        // This is registered after the first load is sent, and it returns at once for a user who
        // is already logged in.
        subLogInEvent();
    }

    private void initView(){
        initChangeHolderHouse();

        xlv = (XListView) findView(R.id.lv);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);

        if (TextUtils.equals(trade,"1")){
            xlv.setAdapter(mAdapter);
        }else {
            xlv.setAdapter(houseListAdapter);
        }
    }

    private void initListence(){
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View parentView) {

                TextView commentTv = (TextView) parentView.findViewById(R.id.comment);
                final TextView fabuTv = (TextView) parentView.findViewById(R.id.fabu_tv);
                ImageView imageView = (ImageView) parentView.findViewById(R.id.imageView6);
                fabuTv.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.kong8);
                commentTv.setText("暂无相关内容");
                // The button wording and the ChoicePropertyTypeActivity mode below both follow
                // trade: "1" gives 去求购 and mode 4, and any other value gives 去求租 and mode 3.
                if (TextUtils.equals(trade,"1")){
                    fabuTv.setText("去求购");
                }else {
                    fabuTv.setText("去求租");
                }

                fabuTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out user is sent to login with className, and the listener from
                        // subLogInEvent finishes the action when the login event carries that
                        // name.
                        if (!UserInfoValue.isLogin()){
                            LoginPhoneActivity.start2(mActivity,className);
                            return;
                        }
                        //求购、求租
                        if (TextUtils.equals(trade,"1")){ //求购
                            ChoicePropertyTypeActivity.start(mActivity,4);
                        }else {
                            ChoicePropertyTypeActivity.start(mActivity,3);
                        }
                    }
                });

            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up at position - 1, so a tap on position 3 opens mData entry 2.
                if (Tool.isEmptyList(mData))return;
                // This local type is the entry's type code and hides the fragment's type field.
                // Codes without a case open nothing.
                String type = String.valueOf(mData.get(position - 1).type);
                switch (type) {
                    case "1001":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"1001","");
                        break;
                    case "1002":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"1002","");
                        break;
                    case "2011":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"2011","");
                        break;
                    case "2012":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"2012","");
                        break;
                    case "3012":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"3012","");
                        break;
                    case "3041":
                    // These five codes share one details screen, which is always opened with code
                    // 3001.
                    case "3001":
                    case "3042":
                    case "3051":
                    case "3052":
                        SecondHouseDetailsActivity.start(getActivity(), mData.get(position - 1).id, "3001");
                        break;

                    case "3022":
                        // Only 3022 passes the entry's parentId; every other
                        // HouseDetailNormalActivity call passes an empty string.
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"3022",mData.get(position - 1).parentId);
                        break;
                    case "4012":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"4012","");
                        break;
                    case "4022":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"4022","");
                        break;
                    case "4032":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"4032","");
                        break;
                    case "4011":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"4011","");
                        break;
                    case "4021":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"4021","");
                        break;
                    case "4031":
                        HouseDetailNormalActivity.start(getActivity(),mData.get(position - 1).id,"4031","");
                        break;
                }
            }
        });

    }

    private void initData() {
        // Drops the call while another request is out. Each of the three callbacks below flips the
        // flag back.
        if (!canClick) return;
        canClick = !canClick;
        HouseClient.houseUserList(userId,webId,trade,type, pg, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // The user record is read only with page 1, and only when map carries a user key,
                // to fill the host's footer phone.
                if (pg==1&&map.containsKey("user")){
                    User user = JSON.parseObject(map.get("user"), User.class);
                    mActivity.setFootViewPhone(user.getPhone());
                }

                List<HouseListEntity> mList = JSON.parseArray(map.get("data"), HouseListEntity.class);
                canClick = !canClick;

                // Page 1 replaces the list, which covers both the first load and a
                // pull-to-refresh.
                if (pg == 1) {
                    mData.clear();
                    getChangeHolder().showDataView(xlv);
                }

                mData.addAll(mList);
                // mAdapter is handed mData again on every load, while houseListAdapter, which was
                // built with mData, is only notified.
                if (TextUtils.equals(trade,"1")){
                    mAdapter.setData(mData);
                }else {
                    houseListAdapter.notifyDataSetChanged();
                }

                // Integer.valueOf(trade) means trade must be numeric at this point.
                mActivity.setIsEmpt(Integer.valueOf(trade),Tool.isEmptyList(mData));
                // Pages hold 20 entries. Exactly 20 means more may follow; any other count, e.g.
                // 7, marks the last page.
                xlv.setLastLoadItem(mList.size()== 20 ?false:true);

                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showEmptyView();
                }
                pg++;
            }

            @Override
            public void onStateError(int errorType, String msg) {
                canClick = !canClick;
                // Only a failed first page replaces the screen with the error view. A failed later
                // page keeps the shown rows and only sets the list's load-more error state.
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                }
                xlv.setErrorLoadMore();
            }

            @Override
            public void onNetError(int handleType) {
                canClick = !canClick;
                if (pg == 1)
                    getChangeHolder().showErrorView();
                xlv.setErrorLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        // Ignored while a request is out, so a refresh never resets pg under a running load.
        if (!canClick) return;
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // There is no guard here, because initData itself drops the call while busy.
        initData();
    }

    /**
     * 免登陆业务添加
     */
    private void subLogInEvent() {
        // Nothing is subscribed for a logged-in user, since such a user never goes through login
        // from the empty view.
        if (UserInfoValue.isLogin()) return;

        className = getClass().getSimpleName() + trade;
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Reacts only to the login event carrying this fragment's className. It then opens
                // ChoicePropertyTypeActivity in the same trade-based mode as the empty-view
                // button.
                if (TextUtils.equals(className, event.eventName)) {
                    //求购、求租
                    if (TextUtils.equals(trade,"1")){ //求购
                        ChoicePropertyTypeActivity.start(mActivity,4);
                    }else {
                        ChoicePropertyTypeActivity.start(mActivity,3);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscriptions held for this fragment when it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }

}
