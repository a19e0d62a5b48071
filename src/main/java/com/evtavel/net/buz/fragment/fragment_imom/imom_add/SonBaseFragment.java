/*
 * Base for paged list screens. It builds a page holder with loading, empty and error layouts
 * around an XListView, and leaves adapter setup, data loading, item clicks and the empty-view
 * action to subclasses. doMain runs initView, setAadpter, the loading view and initData in that
 * order, unless fragmentNotNull says setup already happened. Subclasses report results through
 * showData, showNoNet, daleNetError, showNoData or showNewNoData, which switch the holder's
 * visible view and keep hadShowData in step. pg is shared with subclasses, and both refresh paths
 * reset it to 1 before calling initData.
 */
package com.evtavel.net.buz.fragment.fragment_imom.imom_add;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityNearActivity;
import com.evtavel.net.buz.activity.activity_find.FindOActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncListActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicListActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.ToastUtil;

/**
 * 各种列表界面fragment
 */
public abstract class SonBaseFragment extends BaseFragment implements XListView.IXListViewListener {
    protected View mProgressbar;
    /**
     * Page number for initData. Page 1 is the one that daleNetError treats as a full-screen
     * failure.
     */
    public int pg = 1;
    /**
     * Set back to true by daleNetError, and public so subclasses can check it before starting
     * another request.
     */
    public boolean canNet = true;
    /**
     * True while the data view is shown, and false after the error or empty views are shown.
     */
    public boolean hadShowData = false;
    /**
     * Account id of the logged-in user, or an empty string when logged out. It is set in doMain.
     */
    public String accId;
    public XListView xListView;
    private View mBodyData;
    /**
     * Becomes true only once accId is non-empty, and from then on it stops doMain from building
     * the views again.
     */
    private boolean fragmentNotNull = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // accId is empty before the first doMain and whenever the user is logged out, so the flag
        // is set only after a logged-in setup has run.
        if (!TextUtils.isEmpty(accId)) {
            fragmentNotNull = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void doMain() {
        // The order matters. The holder and list must exist before the adapter is attached, and
        // the loading view is shown before initData starts.
        if (!fragmentNotNull) {
            accId = UserInfoValue.isLogin() ? UserInfoValue.getMyAccId() : "";
            initView();
            setAadpter();
            getChangeHolder().showLoadingView();
            initData();
        }
    }

    private void initView() {
        initChangeHolder(R.layout.commen_loading, initEmtyLayoutId(), R.layout.commen_error);
        mBodyData = findView(R.id.bodyData);
        mProgressbar = findView(R.id.progressbarSonFragment);
        xListView = (XListView) findView(R.id.xListView);
        xListView.setXListViewListener(this);
        // Pull-to-refresh and load-more both start switched off, and subclasses enable them as
        // needed.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the list position down by one before passing it on, so the row at
                // position 1 is reported as 0.
                listViewItemClickListener(position - 1);
            }
        });
    }

    public abstract void setAadpter();

    protected abstract void initData();

    /**
     * 显示数据
     */
    public void showData() {
        hadShowData = true;
        getChangeHolder().showDataView(mBodyData);
    }

    /**
     * 显示没有网络界面
     */
    public void showNoNet() {
        hadShowData = false;
        getChangeHolder().showErrorView();
    }

    @Override
    public void onRefresh() throws JSONException {
        // Any refresh restarts at page 1, so initData loads from the top.
        pg = 1;
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // The error view's retry switches back to the loading view first, then reloads page 1.
        getChangeHolder().showLoadingView();
        pg = 1;
        initData();
    }

    public void daleNetError(String msg) {
        // Reopens canNet for subclasses that check it before requesting. A null message skips the
        // toast.
        canNet = true;
        if (msg != null) {
            ToastUtil.show(msg);
        }
        // On page 1 there is nothing to keep, so the error view replaces the screen. On later
        // pages only the list's load-more footer marks the failure, and the loaded rows stay.
        if (pg == 1) {
            showNoNet();
        } else {
            xListView.setErrorLoadMore();
        }
    }

    public abstract void listViewItemClickListener(int position);

    /**
     * Empty layout given to the holder. Subclasses may override it, but showNoData and
     * showNewNoData look up fixed view ids inside it.
     */
    protected int initEmtyLayoutId() {
        return R.layout.commen_empty_fubu;
    }

    /**
     * @param type 所在界面
     */
    protected void showNoData(final int type) {
        hadShowData = false;
        // The listener is registered before showEmptyView, so onEmptyShow can fill in the empty
        // layout when it is shown.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View view) {
                super.onEmptyShow(view);
                TextView tvComment = (TextView) view.findViewById(R.id.comment);
                TextView tv = (TextView) view.findViewById(R.id.fabu_tv);
                ImageView ivEmpty = (ImageView) view.findViewById(R.id.imageView6);
                // Types 1 to 6 and 22 each set the text and the button's visibility. Any other
                // type leaves the layout unchanged but still wires up the button.
                if (type == 1) {
                    //社区
                    tvComment.setText("");
                    tvComment.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("创建");
                } else if (type == 2) {
                    //我的邻里 全体成员
                    tvComment.setText("没有可进行转让的成员");
                    tv.setText("去邀请");
                    tv.setVisibility(View.GONE);

                } else if (type == 3) {
                    //全部小圈
                    tvComment.setText("暂无小圈主!");
                    tv.setVisibility(View.GONE);
                } else if (type == 4) {
                    // 全部点赞
                    ivEmpty.setVisibility(View.VISIBLE);
                    ivEmpty.setImageResource(R.mipmap.kong12);
                    tvComment.setText("积极点赞，抢坐沙发");
                    tv.setText("赞一下");
                    tv.setVisibility(View.VISIBLE);
                } else if (type == 5) {
                    // 附近无社区，需要去创建第一个特色社区
                    tvComment.setText("您附近暂未开通社区，需要您去创建首个特色社区!");
                    tv.setText("去创建");
                    tv.setVisibility(View.VISIBLE);
                } else if (type == 6) {
                    // 无法获取当前位置
                    tvComment.setText("无法获取您当前的位置!");
                    tv.setText("去定位");
                    tv.setVisibility(View.VISIBLE);
                } else if (type == 22) {
                    tvComment.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("发布");
                }
                // Whatever the type, the button calls the subclass's doNoData.
                view.findViewById(R.id.fabu_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doNoData();
                    }
                });
            }
        });
        getChangeHolder().showEmptyView();
    }

    /**
     * Type codes for showNewNoData only. showNoData uses its own numbering, in which 5 means no
     * nearby community rather than NO_DZ.
     */
    public static final int NO_COMMUNITY = 1;
    public static final int NO_CIRCLE = 2;
    public static final int NO_TOPIC = 3;
    public static final int NO_ACTIVITY = 4;
    public static final int NO_DZ = 5;
    public static final int NO_GROUP = 6;

    /**
     * @param type 所在界面
     */
    protected void showNewNoData(final int type, final int who) {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View view) {
                super.onEmptyShow(view);

                ImageView ivEmpty = (ImageView) view.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) view.findViewById(R.id.tvEmptyStr);
                TextView tvEmptyButton = (TextView) view.findViewById(R.id.tvEmptyButton);

                String rs = "你";
                // A who of 1 addresses the current user as 你, and any other value uses ta. For
                // example, who 2 with NO_CIRCLE reads ta还没有加入圈子.
                if (who != 1) {
                    rs = "ta";
                }

                // -1 marks an unknown type, which keeps the layout's existing image and leaves the
                // message empty.
                int drawId = -1;
                String msg = "";
                switch (type) {
                    case NO_COMMUNITY:
                        drawId = R.mipmap.kong13;
                        msg = rs + "还没有加入社区";
                        break;
                    case NO_CIRCLE:
                        msg = rs + "还没有加入圈子";
                        drawId = R.mipmap.kong1;
                        break;
                    case NO_TOPIC:
                        msg = rs + "还没有加入话题";
                        drawId = R.mipmap.kong14;
                        break;
                    case NO_ACTIVITY:
                        drawId = R.mipmap.kong15;
                        msg = rs + "还没有创建活动";
                        break;
                    case NO_DZ:
                        drawId = R.mipmap.kong12;
                        msg = "积极点赞，抢占沙发";
                        break;
                    case NO_GROUP:
                        msg = "没有可进行转让的成员";
                        drawId = R.mipmap.kong8;
                        tvEmptyButton.setVisibility(View.GONE);
                        break;
                }

                if (drawId != -1) {
                    ivEmpty.setImageResource(drawId);
                }
                tvEmptyStr.setText(msg);

                // Only NO_DZ gets 赞一个, and NO_GROUP's button is already hidden.
                if (type == NO_DZ) {
                    tvEmptyButton.setText("赞一个");
                } else {
                    tvEmptyButton.setText("去看看");
                }

                tvEmptyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each type opens its browse screen, and NO_DZ hands off to doNoData.
                        // NO_GROUP and unknown types do nothing on click.
                        switch (type) {
                            case NO_COMMUNITY:
                                CommunityNearActivity.start(getActivity());
                                break;
                            case NO_CIRCLE:
                                FindOActivity.start(getActivity());
                                break;
                            case NO_TOPIC:
                                TopicListActivity.start(getActivity());
                                break;
                            case NO_ACTIVITY:
                                FuncListActivity.start(getActivity());
                                break;
                            case NO_DZ:
                                doNoData();
                                break;
                        }
                    }
                });
            }
        });
        getChangeHolder().showEmptyView();
    }

    /**
     * Called when the empty view's button is tapped: from showNoData for every type, and from
     * showNewNoData only for NO_DZ.
     */
    protected abstract void doNoData();

    @Override
    public int getContentViewResId() {
        return R.layout.pager_listview;
    }
}
