/*
 * Loads a paged list of members for the parent given by the "parentId" and "parentType" arguments,
 * and picks one of three FindCircleClicent requests from the "type" argument. setAadpter reads the
 * arguments and creates the adapter. initData and onLoadMore both call upNetFromGetData, and each
 * success goes through dealData, which merges the page into mData, picks the empty or data view
 * and advances the inherited pg. For types 3 and 5, the empty-state action needs a login first; a
 * later login-success event tagged with this class name re-runs that action.
 */
package com.evtavel.net.buz.fragment.fragment_find.find_circle;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.FindDetailActivity;
import com.evtavel.net.buz.activity.activity_find.MemberShowActivity;
import com.evtavel.net.buz.adapter.circle.FindMemberShowAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Favoirte;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.fragment.fragment_imom.imom_add.SonBaseFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 查看成员的列表
 */
public class FindMemberFragment extends SonBaseFragment {

    /**
     * The adapter is created in setAadpter, so getAdapterData works only after that.
     */
    private FindMemberShowAdapter adapter;
    /**
     * Holds every page loaded so far; the whole list is handed to the adapter after each page.
     */
    private List<Member> mData = new ArrayList<>();

    /**
     * Sent to getCommonMember; setAadpter sets it to 1 for type 1 and to -1 for every other type.
     */
    private int positionType;
    private String parentId;
    private String parentType;
    private int type;

    private MemberShowActivity activity;
    /**
     * Stays null when the user was already logged in at setup, because subLogInEvent returns
     * before setting it.
     */
    private String className;

    public static FindMemberFragment newInstance(int type, String parentId, String parentType) {
        FindMemberFragment fragment = new FindMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("parentId", parentId);
        bundle.putString("parentType", parentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initEmtyLayoutId() {
        // Types 3 and 5 get their own empty layout; they are also the types whose doNoData adds
        // the current user.
        int type = getArguments().getInt("type");
        if (type == 3 || type == 5) {
            return R.layout.friend_add_empty;
        }
        return R.layout.commen_empty_fubu;
    }

    @Override
    public void setAadpter() {
        // This runs before the arguments are read, and it subscribes only while the user is logged
        // out.
        subLogInEvent();
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentId = bundle.getString("parentId");
            parentType = bundle.getString("parentType");
            type = bundle.getInt("type");
        }
        // The host must be a MemberShowActivity; doNoData uses it for the wait dialog and the
        // login screen.
        activity = (MemberShowActivity) getActivity();
        if (type == 1) {
            positionType = 1;
        } else {
            positionType = -1;
        }
        adapter = new FindMemberShowAdapter(getActivity());
        xListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        upNetFromGetData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        upNetFromGetData();
    }

    /**
     * 获取网络数据
     */
    private void upNetFromGetData() {
        // Member-list results reach dealData with action 3, and the other two requests with action
        // 4, which picks the empty view. A type other than 1 to 5 sends no request.
        switch (type) {
            case 1:
            case 2:
            case 4:
                FindCircleClicent.getCommonMember(parentId, -1, positionType, pg, -1, parentType, new Client.RequestCallback<List<Member>>() {
                    @Override
                    public void onSuccess(List<Member> members) throws JSONException {
                        dealData(3, members, false);
                    }

                    @Override
                    public void onStateError(int i, String s) {
                        daleNetError(s);
                    }

                    @Override
                    public void onNetError(int i) {
                        daleNetError(null);
                    }
                });
                break;
            case 3:
                FindCircleClicent.getCommonUp(accId, parentId, pg, parentType, new Client.RequestCallback<List<Member>>() {
                    @Override
                    public void onSuccess(List<Member> members) throws JSONException {
                        dealData(4, members, false);
                    }

                    @Override
                    public void onStateError(int i, String s) {
                        daleNetError(s);
                    }

                    @Override
                    public void onNetError(int i) {
                        daleNetError(null);
                    }
                });
                break;
            case 5:
                FindCircleClicent.getCommonUp3(parentId, pg, parentType, new Client.RequestCallback<List<Member>>() {
                    @Override
                    public void onSuccess(List<Member> members) throws JSONException {
                        dealData(4, members, false);
                    }

                    @Override
                    public void onStateError(int i, String s) {
                        daleNetError(s);
                    }

                    @Override
                    public void onNetError(int i) {
                        daleNetError(null);
                    }
                });
                break;
        }
    }

    @Override
    public void listViewItemClickListener(int position) {

    }

    @Override
    protected void doNoData() {
        if (type == 3 || type == 5) {
            if (!UserInfoValue.isLogin()) {
                LoginPhoneActivity.start2(activity, className);
                return;
            }
            activity.showWaitDialog();
            List<Member> data = new ArrayList<>();
            User user = (User) LocalValue.getSingleObject("userInfo", User.class);
            Member myMember = new Member();
            myMember.accId = accId;
            myMember.nick = user.getNick();
            myMember.icon = user.getIcon();
            data.add(myMember);
            // Setting pg to 1 makes dealData clear mData, so the list holds only the current user;
            // true closes the wait dialog opened above.
            pg = 1;
            dealData(type, data, true);
            // Posts 1 for type 3 and 2 for type 5.
            RxBus.getInstance().post(new Favoirte(type != 3 ? 2 : 1));
        } else if (type == 1) {
            AppActivities.finishActivity(FindDetailActivity.class);
            AppActivities.finishActivity(MemberShowActivity.class);
        }
    }

    public List<Member> getAdapterData() {
        return adapter.getAdapterList();
    }


    /**
     * 刷新布局
     */
    private void dealData(int action, List<Member> members, boolean isFirstJoin) {
        if (isFirstJoin) {
            activity.dismissWaitDialog();
        }
        // Page 1 replaces the rows and later pages append. Example: 20 rows on page 1 give mData
        // 20, pull-load on and pg 2; 7 rows next give mData 27, pull-load off and pg 3.
        if (pg == 1) {
            mData.clear();
        }
        mData.addAll(members);
        adapter.setData(mData);

        if (Tool.isEmptyList(mData)) {
            if (action == 4) {
                showNewNoData(NO_DZ, -1);
            } else {
                showNoData(action);
            }
        } else {
            // The data view is switched in only on page 1, because later pages can only add rows
            // to a list that is already shown.
            if (pg == 1) {
                showData();
            }
        }
        xListView.setPullLoadEnable(members.size() == 20);
        xListView.stop();
        // pg advances after every success, even an empty one.
        pg++;
    }

    private void subLogInEvent() {
        if (UserInfoValue.isLogin()) {
            return;
        }
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Only login events named after this class re-run doNoData, which then takes the
                // logged-in branch.
                if (TextUtils.equals(event.eventName, className)) {
                    doNoData();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bus subscriptions keyed on this fragment, so a later login event cannot reach
        // a destroyed fragment.
        RxBus.getInstance().unSubscribe(this);
    }
}
