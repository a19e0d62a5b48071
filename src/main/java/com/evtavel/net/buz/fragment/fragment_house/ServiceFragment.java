/*
 * Shows the signed-in user's own published service posts in a paged pull-to-refresh list, with
 * share, delete and detail-opening actions per row. doMain builds the adapter over mData, sets up
 * the loading, empty and error states, starts the first load and subscribes to delete events.
 * loadData is the only path that fills mData. onRefresh and onLoadMore only change currentPage and
 * isRefresh before calling it, and isLoading keeps just one request in flight at a time. Delete
 * events coming from the detail screen remove the matching row on the UI thread, and onDestroy
 * drops that subscription.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.ReleaseServiceActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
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

public class ServiceFragment extends BaseMyPublishFragment implements XListView.IXListViewListener {
    private XListView xListView;
    private Adapter adapter;
    /**
     * One-based page number sent to the server; reset to 1 on refresh and incremented by one on
     * each load-more.
     */
    int currentPage = 1;
    /**
     * The same list object is given to the adapter, so every change here only appears after
     * notifyDataSetChanged.
     */
    private List<Invitation> mData = new ArrayList<>();
    /**
     * Set only by onRefresh, so the next successful response replaces mData instead of appending
     * to it.
     */
    private boolean isRefresh = false;
    /**
     * True while a request is outstanding; all three loading entry points return early while it is
     * set, and every callback clears it.
     */
    private boolean isLoading = false;
    @Override
    public int getContentViewResId() {
        return R.layout.h_p_invitation;
    }

    @Override
    public void doMain() {
        // The adapter and the list are created before initChangeHolder and loadData, because the
        // success callback uses both xListView and adapter.
        adapter = new Adapter(getContext(), mData, R.layout.h_minepublish_invitation);
        xListView = (XListView) findView(R.id.lv);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setAdapter(adapter);

        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        // Customises the empty state each time it is shown: sets the prompt text and shows a
        // button and an image; the button opens the release-service screen for the service type.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View contentView) {
                super.onEmptyShow(contentView);
                TextView comment = (TextView) contentView.findViewById(R.id.comment);
                TextView fabu = (TextView) contentView.findViewById(R.id.fabu_tv);
                ImageView fabu_iv = (ImageView) contentView.findViewById(R.id.imageView6);
                comment.setText("您还没有发布过服务");
                fabu.setVisibility(View.VISIBLE);
                fabu.setText("去发布");
                fabu_iv.setVisibility(View.VISIBLE);
                fabu_iv.setImageResource(R.mipmap.kong2);
                fabu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ReleaseServiceActivity.start(getActivity(), "","","service", 0, true);
                    }
                });
            }
        });
        // The loading view is shown before the first request; the callbacks later replace it with
        // the data, empty or error view.
        getChangeHolder().showLoadingView();
        loadData();
        subMomentDeleEvent();
    }

    @Override
    public void onErrorViewRefresh() {
        // Retrying from the error view restarts from page 1 through onRefresh, which also sets
        // isRefresh so the next response replaces the list.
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
        if (isLoading) {
            return;
        }
        currentPage = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        if (isLoading) {
            return;
        }
        currentPage++;
        loadData();
    }

    /**
     * Requests currentPage of the "service" posts. On success, a refresh clears mData before the
     * new items are appended, and the list, empty or error view is chosen from the merged result.
     * On either failure the error view is shown and both flags are cleared, so the user can retry.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        HouseClient.getMinePublish(currentPage, "service", new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject entity) throws JSONException {
                // The response's "data" field is parsed as a JSON array of Invitation objects.
                List<Invitation> list = JSON.parseArray(entity.getString("data"), Invitation.class);

                if (isRefresh) {
                    mData.clear();
                }
                mData.addAll(list);
                if (!Tool.isEmptyList(mData)) {
                    getChangeHolder().showDataView(xListView);
                } else {
                    getChangeHolder().showEmptyView();
                }

                // A page with fewer than 15 items is taken as the last one. For example, 15 items
                // keep load-more on, while 9 items turn it off until a refresh returns a full
                // page.
                if (list.size() < 15) {
                    xListView.setPullLoadEnable(false);

                } else {
                    xListView.setPullLoadEnable(true);

                }
                adapter.notifyDataSetChanged();
                // Ends the pull-to-refresh or load-more animation that XListView started.
                xListView.stop();

                isLoading = isRefresh = false;
            }

            @Override
            public void onStateError(int code, String msg) {
                getChangeHolder().showErrorView();
                xListView.stop();
                isLoading = isRefresh = false;
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView();
                xListView.stop();
                isLoading = isRefresh = false;
            }

        });

    }

    @Override
    public void share(List list, int position) {
        // Uses the thumbnail as the share image, then the cover, and otherwise an empty URL.
        Invitation one = (Invitation) list.get(position);
        String url = "";
        if (!Tool.isEmptyStr(one.thumbnail))
            url = one.thumbnail;
        else if (!Tool.isEmptyStr(one.cover))
            url = one.cover;
        String title;
        // The title is the content with every occurrence of sort removed, followed by the price
        // when there is one. For example, sort "A", content "A lamp" and price "80" give "
        // lamp80".
        if (TextUtils.isEmpty(one.price)) {
            title = one.content.replace(one.sort, "");
        } else {
            title = one.content.replace(one.sort, "") + (one.price);
        }
        // The shared title is "#sort# " followed by the title, or a fixed fallback label when the
        // title is empty.
        shareDetails("#" + one.sort + "# " + (TextUtils.isEmpty(title) ? "周边服务" : title), "来" + Tool.getResousString(R.string.app_name) + "，发现更多周边服务", one.shareUrl, url);
    }

    @Override
    public void delete(List list, int position) {
        Invitation one = (Invitation) list.get(position);
        // Passes the post's mid, parentId and parentType, together with the list, position and
        // adapter, to the base class's delDetails.
        delDetails(one.mid, one.parentId, one.parentType, list, position, adapter);
    }

    @Override
    public void hasDel() {
        // Switches to the empty view once mData has no rows left.
        if (mData.size() == 0) {
            getChangeHolder().showEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, unsubscribes this fragment from RxBus; subMomentDeleEvent
        // passes this same fragment to Tool.subEvent.
        RxBus.getInstance().unSubscribe(this);
    }

    private void subMomentDeleEvent() {
        // When a delete event carrying a non-empty mid arrives, the row removal is posted to the
        // UI thread because it changes mData and the adapter. Only the first row whose mid matches
        // is removed, and the empty view appears if that was the last row.
        Tool.subEvent(this, 0, new IMomentDetailDeleteEvent(), new EventListence<IMomentDetailDeleteEvent>() {
            @Override
            public void callBack(IMomentDetailDeleteEvent t) {
                final String mid = t.mid;
                if (TextUtils.isEmpty(mid)) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).mid.equals(mid)) {
                                mData.remove(i);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        if (mData.size() == 0) {
                            getChangeHolder().showEmptyView();
                        }

                    }
                });

            }
        });

    }

    /**
     * Binds one Invitation to a row of h_minepublish_invitation; it reads the fragment's mData,
     * which is the same list it was built with.
     */
    class Adapter extends BaseCommonAdapter<Invitation> {
        public Adapter(Context context, List<Invitation> mData, int layoutId) {
            super(context, mData, layoutId);
        }

        @Override
        public void convert(final ViewHolder helper, final Invitation item) {


            String timedata = item.dateTime;

            SpannableStringBuilder spannableStringBuilder = null;
            // If the label equals "今天", its first two characters are drawn at 1.5 times the size.
            // Any other label gets two spaces inserted after its first two characters, which are
            // then enlarged, so "ABCD" becomes "AB  CD". dateTime must be non-null and at least
            // two characters long, or substring throws.
            if (timedata.equals("今天")) {

                spannableStringBuilder = new SpannableStringBuilder(timedata);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableStringBuilder.setSpan(sizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder = new SpannableStringBuilder(item.dateTime.substring(0, 2) + "  " + item.dateTime.substring(2, (item.dateTime.length())));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableStringBuilder.setSpan(sizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            }

            TextView tv_time = helper.getView(R.id.inv_data_tv);
            tv_time.setText(spannableStringBuilder);

            // With a price, the text becomes price, two spaces, then content, and only the price
            // range is red. For example, price "80" colours characters 0 to 2 of "80  text".
            if (!Tool.isEmptyStr(item.price)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(item.price).append("  ").append(item.content);
                SpannableStringBuilder spannableStringBuilderPrice = new SpannableStringBuilder(stringBuilder.toString());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                spannableStringBuilderPrice.setSpan(foregroundColorSpan, 0, item.price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                TextView tv_content = helper.getView(R.id.inv_content_tv);
                tv_content.setText(spannableStringBuilderPrice);
            } else {
                TextView tv_content = helper.getView(R.id.inv_content_tv);
                tv_content.setText(item.content);
            }

            NewMultiImageView multiImageView = helper.getView(R.id.inv_newMultiImageView);
            multiImageView.setList(item.picsMatrix, item.picsCount);

            TextView tv_timeupdata = helper.getView(R.id.inv_time_tv);
            tv_timeupdata.setText(item.timeUpdate);
            LinearLayout inv_address_ll = helper.getView(R.id.inv_address_ll);
            // Visibility is set on every bind because rows are reused; the address row is always
            // shown and the explanation text is always hidden here.
            inv_address_ll.setVisibility(View.VISIBLE);
            TextView inv_explain_tv = helper.getView(R.id.inv_explain_tv);
            inv_explain_tv.setVisibility(View.GONE);

            TextView address_tv = helper.getView(R.id.inv_address_tv);
            address_tv.setText(item.address);


            ImageView shareiv = helper.getView(R.id.inv_share_iv);
            shareiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder when the click happens, not captured at
                    // bind time.
                    showMyPublishItem(getActivity(), mData, helper.getPosition());
                }
            });

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the post's detail screen using its mid and parentType.
                    IMomentDetailActivity.start(mContext, item.mid, item.parentType, "服务", "", -1);
                }
            });


        }
    }
}
