/*
 * Shows a paged list of communities on two tabs, nearby (or recommended) ones and the ones the
 * user serves, and lets each row join or quit. Tab switches, pull-to-refresh and the error view's
 * retry all restart at page 1 through onRefresh, while load-more increments currentPage. Both
 * paths go through getData, which picks the endpoint by isNear and numbers each request so that
 * only the latest answer reaches OnSuccess or onError. Those two replace or append rows in mData,
 * the list the adapter shares, and clear the loading flags. A row tap calls the join or quit
 * endpoint, guarded by isExeute so only one such call runs at a time, then patches that row in
 * place.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.rx_java.CommunityAgenEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HouseCommunityList extends BaseActivity implements XListView.IXListViewListener, TabSwitchView.OnTabSwitchSelectListener {
    XListView xListView;
    TabSwitchView switchView;
    private Adapter madapter;
    List<CommunityBean> mData = new ArrayList<>();
    int currentPage = 1;
    String lat = "", lon = "";
    private boolean isSameCity = false;
    LinearLayout tishiLL;
    LinearLayout house_topll;
    private float oldY;
    boolean isNear = true;
    boolean isRefresh = false;
    private boolean isLoading = false;
    // Counts the list requests sent; only the answer to the latest one is applied.
    private int requests = 0;
    private boolean isExeute = false;

    /**
     * This overload sends no lat or lon extras, so setData reads null for both, and the near
     * request goes out without coordinates.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HouseCommunityList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Prefixing with "" turns a null argument into the string "null" rather than leaving the extra
     * absent.
     */
    public static void start(Context context, String lat, String lon) {
        Intent intent = new Intent(context, HouseCommunityList.class);
        intent.putExtra("lat", "" + lat);
        intent.putExtra("lon", "" + lon);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_community_list);
        // isSameCity is read once here and only decides the first tab's title.
        isSameCity = Tool.isSameCity();
        // With null, setData falls back to the launch intent.
        setData(null);
        initUI();
        initChangeHolder();
        //首次展示加载页
        getChangeHolder().showLoadingView();
        loadData();
    }

    /**
     * The new intent's coordinates are stored but nothing is reloaded here; the next refresh or
     * page request uses them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        setData(intent);
    }

    private void setData(Intent intent) {
        if (intent == null) intent = getIntent();
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");
    }

    private void initUI() {
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        madapter = new Adapter(this, mData, R.layout.house_community_item1);
        tishiLL = (LinearLayout) findViewById(R.id.house_tishiId);
        house_topll = (LinearLayout) findViewById(R.id.house_topll);
        xListView = (XListView) findViewById(R.id.house_xlvId);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setAdapter(madapter);
        //当listview滑动时头部隐藏，滑到顶时显示
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A downward finger move slides the header back to its resting place. An upward
                // move hides it by the tab bar's height, but only while the first visible row's
                // top is above that height; with a 48 px tab bar, translationY becomes -48.
                // Returning false leaves the touch to the list so it still scrolls.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float newY = event.getY();
                        if (newY > oldY) {
                            //显示
                            ObjectAnimator.ofFloat(house_topll, "translationY", 0).start();
                        } else if (newY < oldY) {
                            //隐藏
                            View child = xListView.getChildAt(0);
                            if (child.getTop() < switchView.getHeight()) {
                                float transY = switchView.getHeight();
                                ObjectAnimator.ofFloat(house_topll, "translationY", -transY).start();
                            }
                        }
                        oldY = newY;
                        break;
                }
                return false;
            }
        });
        switchView = (TabSwitchView) findViewById(R.id.tabSwitchView);
        // Tab 0 is selected at start, which matches isNear's initial value of true.
        switchView.setTitles(this, new String[]{isSameCity ? "附近社区" : "推荐社区", "我服务的"}, 0);
        switchView.setOnTabSwitchSelectListener(this);
        //搜索
        findViewById(R.id.house_community_searchId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseCommunitySearch.start(HouseCommunityList.this, lat, lon);
            }
        });
    }

    @Override
    public void onSwitch(int i) {
        // Any index other than 0 selects the served tab; either way the list restarts at page 1.
        if (i == 0) {
            isNear = true;
        } else {
            isNear = false;
        }
        try {
            onRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        // Resetting to page 1 and setting isRefresh makes OnSuccess clear the old rows before
        // adding new ones. A refresh is sent even while another request runs, whose answer is then
        // ignored.
        currentPage = 1;
        isRefresh = true;
        isLoading = false;
        loadData();
    }

    @Override
    public void onErrorViewRefresh() {
        try {
            onRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() throws JSONException {
        currentPage++;
        loadData();
    }

    private void loadData() {
        getData();
    }

    private void getData() {
        // Only one request runs at a time, except that a refresh clears the flag first. The flag
        // is cleared in both OnSuccess and onError, so every callback path must reach one of them.
        if (isLoading) return;
        isLoading = true;
        // For example, a load-more sends request 3 and a tab switch then sends request 4. When 3
        // answers, sent is 3 and requests is 4, so the answer is dropped and isLoading stays set
        // until 4 completes.
        final int sent = ++requests;
        if (isNear) {
            // The near endpoint takes lon before lat; both may be null when the screen was started
            // without coordinates.
            CommunityClient.getCommunityNear("", 1, currentPage, lon, lat, new Client.RequestCallback<List<CommunityBean>>() {
                @Override
                public void onSuccess(List<CommunityBean> result) throws JSONException {
                    if (sent == requests) OnSuccess(result);
                }

                @Override
                public void onStateError(int i, String error) {
                    if (sent == requests) onError();
                }

                @Override
                public void onNetError(int i) {
                    if (sent == requests) onError();
                }
            });
        } else {
            CommunityClient.getHouseCommunityCollect(currentPage, new Client.RequestCallback<List<CommunityBean>>() {
                @Override
                public void onSuccess(List<CommunityBean> result) throws JSONException {
                    if (sent == requests) OnSuccess(result);
                }

                @Override
                public void onStateError(int i, String error) {
                    if (sent == requests) onError();
                }

                @Override
                public void onNetError(int i) {
                    if (sent == requests) onError();
                }
            });
        }
    }

    private void OnSuccess(List<CommunityBean> result) {
        // isRefresh alone decides between replacing the rows and appending to them.
        if (isRefresh) {
            mData.clear();
        }
        mData.addAll(result);
        if (!Tool.isEmptyList(mData)) {
            getChangeHolder().showDataView(xListView);// 显示内容页
        } else {
            getChangeHolder().showEmptyView();
        }
        // A page shorter than 15 rows is taken as the last one, so load-more is switched off: 15
        // rows keep it on and 14 turn it off. A full final page leaves it on, and the next, empty
        // page then turns it off.
        if (result.size() < 15)
            xListView.setPullLoadEnable(false);
        else
            xListView.setPullLoadEnable(true);
        isRefresh = false;
        isLoading = false;
        xListView.stop();
        madapter.notifyDataSetChanged();
    }

    private void onError() {
        // The error view replaces the list even when earlier pages are loaded; onErrorViewRefresh
        // then starts over from page 1.
        getChangeHolder().showErrorView();//显示出错页
        isRefresh = false;
        isLoading = false;
        xListView.stop();
    }

    /**
     * Binds rows of mData; the adapter holds the same list object, so changes made to mData here
     * appear after notifyDataSetChanged.
     */
    class Adapter extends BaseCommonAdapter<CommunityBean> {
        public Adapter(Context context, List<CommunityBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final ViewHolder helper, final CommunityBean item) {
            TextView htext = helper.getView(R.id.h_community_htextId);
            TextView title = helper.getView(R.id.h_community_titleId);
            TextView details = helper.getView(R.id.h_community_detailsId);
            // mutate() gives this row's background its own drawable state, so setting its colour
            // does not recolour other rows sharing the drawable. item.icon is taken as hex digits
            // without "#", which Color.parseColor accepts in RRGGBB or AARRGGBB form.
            GradientDrawable mgd = (GradientDrawable) helper.getView(R.id.headLL).getBackground().mutate();
            if (!TextUtils.isEmpty(item.icon)) {
                mgd.setColor(Color.parseColor("#" + item.icon));
            } else {
                mgd.setColor(Color.parseColor("#55d9e3"));
            }

            final ImageView iv = helper.getView(R.id.h_community_ivId);

            htext.setText(item.nFirst + "");
            title.setText(item.name);
            details.setText(item.momentCount);
            // On the near tab, memState 0 means not joined and shows the join icon; on the served
            // tab every row shows the quit icon.
            if (isNear) {
                if (item.memState == 0) {
                    iv.setImageResource(R.mipmap.h_community_add);
                } else {
                    iv.setImageResource(R.mipmap.h_community_quit);
                }
            } else {
                iv.setImageResource(R.mipmap.h_community_quit);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isExeute blocks taps on every row until the running call's callback clears
                    // it; each of the three callbacks of both calls clears it.
                    if (!isExeute) {

                        isExeute = true;
                        if (isNear) {
                            if (item.memState == 0) {
                                joinCommunity(iv, helper.getPosition(), item.id, item.name, item.nFirst, item.lastMoment, item.icon);
                            } else {
                                quitCommunity(iv, helper.getPosition(), item.id);
                            }
                        } else {
                            quitCommunity(null, helper.getPosition(), item.id);
                        }
                        // This runs right after the request is sent, before any answer; the row
                        // changes themselves happen later in the callbacks.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        private void joinCommunity(final ImageView iv, final int position, String communityId, String content, String nFirst, String lastMonent, String icon) {
            HouseClient.addCommunity(communityId, "comagent", new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    // Any non-zero memState makes convert() draw the quit icon when the row is
                    // rebound. After a switch to the other tab its list is loaded anew instead.
                    if (isNear) {
                        iv.setImageResource(R.mipmap.h_community_quit);
                        mData.get(position).memState = 10;
                    }
                    ToastUtil.show("已加入");
                    isExeute = false;
                }

                @Override
                public void onStateError(int i, String error) {
                    toast(error);
                    isExeute = false;
                }

                @Override
                public void onNetError(int i) {
                    isExeute = false;
                }
            });
        }

        private void quitCommunity(final ImageView iv, final int position, String communityId) {
            HouseClient.quitCommunity(communityId, "comagent", new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    // The near tab keeps the row and sets it back to the join state. The collected
                    // tab drops the row at the position captured at click time. Each applies only
                    // while the tab tapped on (iv is null on the collected tab) is still shown; after
                    // a switch the list is loaded anew.
                    if (iv != null && isNear) {
                        iv.setImageResource(R.mipmap.h_community_add);
                        mData.get(position).memState = 0;
                    } else if (iv == null && !isNear) {
                        mData.remove(position);
                        madapter.notifyDataSetChanged();
                    }
                    // The CommunityAgenEvent with -1 is posted after every successful quit, on
                    // either tab, for screens that subscribe through RxBus.
                    RxBus.getInstance().post(new CommunityAgenEvent(-1));
                    ToastUtil.show("已退出");
                    isExeute = false;
                }

                @Override
                public void onStateError(int i, String error) {
                    toast(error);
                    isExeute = false;
                }

                @Override
                public void onNetError(int i) {
                    isExeute = false;
                }
            });
        }
    }
}
