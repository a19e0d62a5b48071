/*
 * Shows the user's own posts of kind moment, loaded page by page from HouseClient.getMinePublish
 * into an XListView with pull-to-refresh and load-more. doMain builds the adapter and the empty
 * view with its publish button, shows the loading view, sends the first load and subscribes to
 * post-deletion events. Loads share currentPage, isRefresh, isLoading and the requests counter,
 * and only the latest request's answer touches mData. Sharing and deleting reuse helpers from
 * BaseMyPublishFragment, fed from the row's Invitation. A deletion event raised elsewhere removes
 * the matching row by mid.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.house.Invitation;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailDeleteEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationFragment extends BaseMyPublishFragment implements XListView.IXListViewListener {

    private Adapter adapter;
    private XListView xListView;
    /**
     * The page to request next, starting at 1. onRefresh resets it to 1, and onLoadMore raises it
     * before loading.
     */
    int currentPage = 1;
    private List<Invitation> mData = new ArrayList<>();
    private boolean isRefresh = false;
    /**
     * True while a request is out; loadData checks and sets it.
     */
    private boolean isLoading = false;
    // Counts the requests sent; only the answer to the latest one is applied.
    private int requests = 0;

    @Override
    public int getContentViewResId() {
        return R.layout.h_p_invitation;
    }

    @Override
    public void doMain() {
        // Built with mData, and every later change to mData is followed by notifyDataSetChanged.
        adapter = new Adapter(getContext(), mData, R.layout.h_minepublish_invitation);
        xListView = (XListView) findView(R.id.lv);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);/*xlistview下拉刷新*/
        xListView.setAdapter(adapter);


        // Uses the empty layout that carries the publish button set up in the listener below.
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View parentView) {
                super.onEmptyShow(parentView);

                TextView commentTv = (TextView) parentView.findViewById(R.id.comment);
                TextView fabuTv= (TextView) parentView.findViewById(R.id.fabu_tv);
                ImageView imageView= (ImageView) parentView.findViewById(R.id.imageView6);
                commentTv.setText("您还没有发布过帖子");
                fabuTv.setVisibility(View.VISIBLE);
                fabuTv.setText("去发布");
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.kong10);
                fabuTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMomentReleaseActivity.start(getActivity());
                    }
                });
            }
        });
        getChangeHolder().showLoadingView();
        loadData();
        subMomentDeleEvent();
    }

    @Override
    public void onErrorViewRefresh() {
        // Shows the loading view before reloading the first page, then lets the base class handle
        // the same event. The catch is needed only because onRefresh declares JSONException.
        getChangeHolder().showLoadingView();
        try {
            onRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onErrorViewRefresh();
    }

    @Override
    public void onRefresh() throws JSONException {
        // isRefresh makes the next successful load replace the list instead of appending to it. A
        // refresh is sent even while a page loads, whose answer is then ignored.
        currentPage = 1;
        isRefresh = true;
        isLoading = false;
        loadData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // The page is raised before loading, so after page 1 a load-more asks for page 2.
        currentPage++;
        loadData();
    }

    private void loadData() {
        // The isLoading guard drops overlapping requests; a refresh clears it first. All three
        // callbacks of the latest request clear it along with isRefresh.
        if (isLoading) return;
        isLoading = true;
        // Each request takes the next number, and a callback whose number no longer equals
        // requests returns at once. For example, if page 3 went out as request 3 and a refresh
        // then went out as request 4, the late page-3 answer is dropped.
        final int sent = ++requests;
        HouseClient.getMinePublish(currentPage, "moment", new Client.RequestCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (sent != requests) return;
                // The entries of the page come from the data field of the answer.
                List<Invitation> mList = JSON.parseArray(jsonObject.getString("data"), Invitation.class);

                // A refresh replaces the list, while a load-more appends to it.
                if (isRefresh){
                    mData.clear();
                }
                mData.addAll(mList);

                adapter.notifyDataSetChanged();
                if (!Tool.isEmptyList(mData)) {
                    getChangeHolder().showDataView(xListView);
                } else {
                    getChangeHolder().showEmptyView();
                }
                // Fewer than 15 entries, e.g. 9, marks the last page; 15 or more leaves load-more
                // on.
                xListView.setLastLoadItem(mList.size() < 15 ? true : false);
                isRefresh = isLoading = false;
            }

            @Override
            public void onStateError(int errorType, String msg) {
                if (sent != requests) return;
                // Any failed page, not only the first one, replaces the screen with the error
                // view.
                getChangeHolder().showErrorView();
                xListView.setErrorLoadMore();
                isRefresh = isLoading = false;
            }

            @Override
            public void onNetError(int handleType) {
                if (sent != requests) return;
                getChangeHolder().showErrorView();
                xListView.setErrorLoadMore();
                isRefresh = isLoading = false;
            }
        });
    }

    /**
     * 分享
     *
     */
    @Override
    public void share(List list, int position) {
        Invitation entity = (Invitation) list.get(position);
        // Picks the image in order: the thumbnail if set, otherwise the cover, otherwise an empty
        // string.
        String imgUrl = Tool.isEmptyStr(entity.thumbnail)?
                Tool.isEmptyStr(entity.cover)?"":entity.cover
                :entity.thumbnail;
        String shareTitle = "来" + Tool.getResousString(R.string.app_name) + "，发现更多房产头条";
        // A post without text is shared with a fixed fallback line.
        String shareContent = !TextUtils.isEmpty(entity.content) ? entity.content : "搜房网头条";
        shareDetails( shareContent,shareTitle,entity.shareUrl,imgUrl);
    }

    @Override
    public void delete(List list, int position) {
        // The post is passed on by its mid, parentId and parentType, together with the list, the
        // position and this fragment's adapter.
        Invitation invitation= (Invitation) list.get(position);
        delDetails(invitation.mid,invitation.parentId,invitation.parentType,list,position,adapter);
    }

    @Override
    public void hasDel() {
        // Switches to the empty view once the last post is gone; a list that still holds posts is
        // left as shown.
        if (mData.size()==0){
            getChangeHolder().showEmptyView();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }


    private void subMomentDeleEvent() {
        // Listens for IMomentDetailDeleteEvent and removes the post it names from this list.
        Tool.subEvent(InvitationFragment.this, 0L, new IMomentDetailDeleteEvent(), new EventListence<IMomentDetailDeleteEvent>() {
            @Override
            public void callBack(IMomentDetailDeleteEvent value) {
                final String tag = value.mid;
                // An event without a mid matches nothing and is ignored.
                if (TextUtils.isEmpty(tag))return;

                // The list and the adapter are changed on the UI thread, since Android views must
                // only be touched there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mData.size(); i++) {
                            // Only the first entry whose mid equals the event's mid is removed,
                            // and each entry needs a non-null mid for this test.
                            if (mData.get(i).mid.equals(tag)){
                                mData.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        // This is checked even when nothing was removed, so an already empty list
                        // still shows the empty view.
                        if (mData.size() == 0) {
                            getChangeHolder().showEmptyView();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds one post per row: a date label, the text, a picture grid, a source label and the
     * creation time. It also wires a share button and a row click that opens the post.
     */
    class Adapter extends BaseCommonAdapter<Invitation> {

        public Adapter(Context context, List<Invitation> list, int itemLayoutId) {
            super(context, list, itemLayoutId);

        }

        @Override
        public void convert(final ViewHolder helper, final Invitation item) {
            SpannableStringBuilder spannableStringBuilder;
            // The first two characters are drawn at 1.5 times size, and for 今天 that is the whole
            // label. Any other value is split after two characters with two spaces, e.g. 2503
            // becomes "25  03" with 25 enlarged, so dateTime needs at least two characters.
            if (item.dateTime.equals("今天")) {
                spannableStringBuilder = new SpannableStringBuilder("今天");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableStringBuilder.setSpan(sizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder = new SpannableStringBuilder( item.dateTime.substring(0, 2) + "  " + item.dateTime.substring(2, item.dateTime.length()));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableStringBuilder.setSpan(sizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ((TextView) helper.getView(R.id.inv_data_tv)).setText(spannableStringBuilder);
            ((TextView) helper.getView(R.id.inv_content_tv)).setText(item.content);
            ((NewMultiImageView) helper.getView(R.id.inv_newMultiImageView)).setList(item.picsMatrix,item.picsCount);
            // Both visibilities are set on every bind because row views are reused between posts.
            helper.getView(R.id.inv_address_ll).setVisibility(View.GONE);
            helper.getView(R.id.inv_explain_tv).setVisibility(View.VISIBLE);
            // A missing or empty parentName shows as an empty string after the label.
            String parentName = Tool.isEmptyStr(item.parentName)?"":item.parentName;
            // Known parent types get a Chinese label before the name, and any other type shows its
            // raw value, so news gives news:Name.
            switch (item.parentType) {
                case "moment":
                    //此刻
                    ((TextView) helper.getView(R.id.inv_explain_tv)).setText("此刻:" + parentName);
                    break;
                case "community":
                    //社区
                    ((TextView) helper.getView(R.id.inv_explain_tv)).setText("社区:" + parentName);
                    break;
                case "topic":
                    //话题
                    ((TextView) helper.getView(R.id.inv_explain_tv)).setText("话题:" + parentName);
                    break;
                case "circle":
                    //圈子
                    ((TextView) helper.getView(R.id.inv_explain_tv)).setText("圈子: " + parentName);
                    break;
                default:
                    ((TextView) helper.getView(R.id.inv_explain_tv)).setText(item.parentType+":" + parentName);
                    break;
            }
            ((TextView) helper.getView(R.id.inv_time_tv)).setText(item.timeCreate);
            helper.getView(R.id.inv_share_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read from the holder at click time, and the whole
                            // mData list is passed along with it.
                            showMyPublishItem(getActivity(), mData, helper.getPosition());
                        }
                    }
            );
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the post's detail screen with its mid, parent type and name, and city,
                    // plus a fixed -1.
                    IMomentDetailActivity.start(getContext(),item.mid,item.parentType,item.parentName,item.cityId,-1);
                }
            });
        }
    }

}
