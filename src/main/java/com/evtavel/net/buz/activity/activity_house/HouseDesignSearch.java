/*
 * Searches circles of one type by keyword as the user types and shows the matches in a pageable
 * list with a join/quit toggle per row. Each non-empty edit stores the text in keyWords and starts
 * a page-1 refresh. onRefresh and onLoadMore also end in getData, which sends type, keyWords, the
 * stored city and currentPage to FindCircleClicent. isLoading allows one request at a time and
 * isRefresh chooses between replacing and appending. onSuccess compares the keyword it sent with
 * the latest one, so text typed during a request is searched afterwards.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.CircleBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HouseDesignSearch extends BaseActivity implements XListView.IXListViewListener {

    XListView xListView;
    EditText searchEt;
    private List<CircleBean> mData = new ArrayList<>();
    private CircleAdapter adapter;
    /**
     * Value of the "type" extra. HouseDesignList passes its circle sort here.
     */
    private String type;
    /**
     * Latest non-empty text from the search box. It starts empty and is never cleared, so emptying
     * the box keeps the last keyword and results.
     */
    private String keyWords = "";
    /**
     * Page number sent by getData. onLoadMore raises it before loading, and a refresh or keyword
     * change resets it to 1.
     */
    int currentPage = 1;
    private boolean isRefresh = false;
    private boolean isLoading = false;

    TextView cancelTv;

    /**
     * Opens the search for one type, carried under the "type" key that onCreate reads back.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, HouseDesignSearch.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_design_search);
        type = getIntent().getStringExtra("type");
        initUI();
        initChangeHolder();
    }

    private void initUI() {
        adapter = new CircleAdapter(this, mData, R.layout.house_designer_item1);
        xListView = (XListView) findViewById(R.id.house_xlvId);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        // Load-more stays off until something turns it on. A successful search does.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);
        searchEt = (EditText) findViewById(R.id.com_etId);

        final LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.edit_ll);
        // Animates the search bar's scaleX through 0, its measured width and then 1 over one
        // second. Because this runs in onCreate before any layout pass, the measured width is
        // normally still 0 here.
        ObjectAnimator scaleMoveHolder = ObjectAnimator.ofPropertyValuesHolder(mLinearLayout,
                PropertyValuesHolder.ofFloat("scaleX", 0F, mLinearLayout.getMeasuredWidth(), 1F));
        scaleMoveHolder.setDuration(1000);
        scaleMoveHolder.start();
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, such as after the cancel button clears the box, starts no request
                // and leaves keyWords and the shown results in place.
                if (!Tool.isEmptyStr(s.toString())) {
                    // A keystroke made while a request is pending is dropped by getData's guard.
                    // Its text is searched once the pending request succeeds.
                    isRefresh = true;
                    currentPage = 1;
                    keyWords = s.toString();
                    loadData();
                }
            }
        });
        cancelTv = (TextView) findViewById(R.id.com_cancelId);
        // With text in the box, a tap clears it and hides the keyboard. With an empty box, a tap
        // closes the screen, so closing takes two taps after a search.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tool.isEmptyStr(searchEt.getText().toString()))
                    HouseDesignSearch.this.finish();
                else {
                    searchEt.setText("");
                    Tool.hideSoftInput(searchEt);
                }
            }
        });

    }

    @Override
    public void onRefresh() throws JSONException {
        // A refresh is dropped while a request runs, so isRefresh cannot change under a pending
        // load-more.
        if (isLoading)
            return;
        isRefresh = true;
        currentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Example: after page 1 has loaded, currentPage becomes 2 and page 2 is requested. The
        // number is raised here, before getData's guard is checked.
        currentPage++;
        loadData();
    }

    private void loadData() {
        getData();
    }

    private void getData() {
        if (isLoading)
            return;
        isLoading = true;
        // Snapshot of the keyword this request carries. onSuccess compares it with keyWords as it
        // stands when the reply arrives.
        final String requestKeyWords = keyWords;
        // Arguments: the type, the current keyword, the stored city id and name, the constant 2
        // and currentPage.
        FindCircleClicent.getCircle(type, keyWords, LocalValue.getCityId(), LocalValue.getCityName(), 2, currentPage, new Client.RequestCallback<List<CircleBean>>() {
            @Override
            public void onSuccess(List<CircleBean> houseDesignerListBeen) throws JSONException {
                if (isRefresh) {
                    mData.clear();
                }
                mData.addAll(houseDesignerListBeen);
                adapter.notifyDataSetChanged();
                // Emptiness is judged on the whole list, not on the page just received.
                if (mData.isEmpty()) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xListView);
                }
                xListView.stop();
                isRefresh = isLoading = false;
                // This tests the total row count rather than the last page: 14 rows or fewer turn
                // load-more off, and 15 or more turn it on. Example: two pages of 10 give 20 rows,
                // so load-more stays on.
                if(mData.size() < 15)
                    xListView.setPullLoadEnable(false);
                else
                    xListView.setPullLoadEnable(true);
                // isLoading was cleared just above, so this follow-up request passes getData's
                // guard. Example: typing "a" then "b" sends "a"; the second keystroke is dropped
                // by the guard but sets keyWords to "ab", and this branch then searches "ab" from
                // page 1.
                if (!requestKeyWords.equals(keyWords)) {
                    isRefresh = true;
                    currentPage = 1;
                    loadData();
                }
            }

            @Override
            public void onStateError(int code, String message) {
                // Errors run no keyword follow-up, so text typed during the failed request is
                // searched only on the next edit or pull-to-refresh.
                isRefresh = isLoading = false;
                getChangeHolder().showErrorView();
                xListView.stop();
            }

            @Override
            public void onNetError(int error_code) {
                isRefresh = isLoading = false;
                getChangeHolder().showErrorView();
                xListView.stop();
            }
        });
    }

    /**
     * Row binding like HouseDesignList's adapter, except that the icon loader shows a group-avatar
     * placeholder and error image, and details always show intro.
     */
    class CircleAdapter extends BaseCommonAdapter<CircleBean> {
        public CircleAdapter(Context context, List<CircleBean> mData, int itemLayoutId) {
            super(context, mData, itemLayoutId);
        }

        @Override
        public void convert(final ViewHolder helper, final CircleBean item) {
            RoundedImageView iv = helper.getView(R.id.h_designer_htextId);
            TextView title = helper.getView(R.id.h_designer_titleId);
            TextView details = helper.getView(R.id.h_designer_detailsId);
            final ImageView guanzhu = helper.getView(R.id.h_designer_ivId);
            GlideUtils.loadImageViewLoding(mBaseActivity, item.circleIcon, iv, R.drawable.nim_avatar_group, R.drawable.nim_avatar_group);
            title.setText(item.name);
            details.setText(item.intro);
            if (item.memState == 0) {
                guanzhu.setImageResource(R.mipmap.h_community_add);
            } else {
                guanzhu.setImageResource(R.mipmap.h_community_quit);
            }
            guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The join/quit choice uses the memState of the bound item, while the request
                    // methods look the bean up again by row position.
                    if (item.memState == 0)
                        guanzhu(guanzhu, helper.getPosition());
                    else
                        cancleguanzhu(guanzhu, helper.getPosition());
                }
            });
        }

        /**
         * Reads mData.get(index) both for the request and again in onSuccess, so the bean marked 1
         * is whichever sits at that position when the reply arrives.
         */
        private void guanzhu(final ImageView guanzhu, final int index) {
            HouseClient.addCommunity(mData.get(index).circleId, "circle", new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String s) throws JSONException {
                    mData.get(index).memState = 1;
                    guanzhu.setImageResource(R.mipmap.h_community_nogz);
                    // Rebinding the rows runs convert again, which sets the icon from the new
                    // memState.
                    notifyDataSetChanged();
                    toast("已加入");
                }

                @Override
                public void onStateError(int code, String message) {
                    toast("关注失败" + message);
                }

                @Override
                public void onNetError(int error_code) {
                    toast("关注失败" + error_code);
                }
            });
        }

        /**
         * Quits the circle at index. Like guanzhu, it looks the bean up by position both before
         * the request and in onSuccess.
         */
        public void cancleguanzhu(final ImageView guanzhu, final int index) {
            HouseClient.quitCommunity(mData.get(index).circleId, "circle", new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String s) throws JSONException {
                    mData.get(index).memState = 0;
                    guanzhu.setImageResource(R.mipmap.h_community_guanzhu);
                    notifyDataSetChanged();
                    toast("已退出");
                }

                @Override
                public void onStateError(int code, String message) {
                    toast("取消关注失败" + message);
                }

                @Override
                public void onNetError(int error_code) {
                    toast("取消关注失败" + error_code);
                }
            });
        }

    }

}
