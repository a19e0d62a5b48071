/*
 * Shows a paged list of comment (type 1) or like (type 2) notifications for the current account,
 * with a reply bar for answering an item. doMain reads the type from the arguments, loads the
 * cached time keys, builds views and listeners, then initData requests the first page; refresh
 * resets the time cursor and load-more reuses it. Tapping an item opens the reply bar with that
 * item's saved draft, the text watcher keeps the draft and send-button state current, and
 * sendComment posts the reply. The measure methods cache window bounds of the reply views in the
 * public fields.
 */
package com.evtavel.net.buz.fragment.fragment_msg;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.NewCommentFavourActivity;
import com.evtavel.net.buz.adapter.CommentFavourAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommentFavourBean;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CommentFavourFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView xListView;
    /**
     * Stays -1 until initBundle reads the arguments; 1 selects the comment keys and empty text,
     * any other value the favour keys.
     */
    private int type = -1;
    private List<CommentFavourBean> mData = new ArrayList<>();
    private CommentFavourAdapter mAdapter;
    /**
     * Newest item time saved by an earlier first-page load, read from local storage in doMain and
     * sent with every list request.
     */
    private String firstTime = "";
    /**
     * Paging cursor: empty means the next request is a first page; after each success it holds the
     * timeCreate of the last item in mData.
     */
    private String lastTime = "";
    private boolean canLoad = true;
    private String localValue_str;//获取本地缓存时间key
    private String otherFirstTime;//添加参数时所带的头评论时间
    private NewCommentFavourActivity mActivity;
    private View editTextTure;
    private View sendButton;
    /**
     * Cleared while a list request or a reply is in flight; sendComment does nothing while it is
     * false.
     */
    private boolean canClick = true;
    /**
     * Index into mData of the item being replied to; the text watcher stores the draft under this
     * index.
     */
    private int replyIndex;
    /**
     * Window bounds of the reply bar (no suffix), send button (2) and input field (3); all zero
     * until first measured.
     */
    public int left = 0;
    public int left2 = 0;
    public int left3 = 0;
    public int top = 0;
    public int top2 = 0;
    public int top3 = 0;
    public int bottom = 0;
    public int bottom2 = 0;
    public int bottom3 = 0;
    public int right = 0;
    public int right2 = 0;
    public int right3 = 0;
    private CommentFavourBean replayBean;
    private View body;
    private EditText commentEditText;
    /**
     * Whether the trimmed input is non-empty, kept by the text watcher; sendComment returns early
     * when false.
     */
    private boolean canSendComment = true;
    private LinearLayout sendByttonLL;
    private TextView sendText;

    public static CommentFavourFragment newInstance(final int type) {
        CommentFavourFragment fragment = new CommentFavourFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void doMain() {
        mActivity = (NewCommentFavourActivity) getActivity();
        // Must run before the firstTime lookup, whose storage key is the account id plus the
        // localValue_str set here.
        initBundle();

        //获取上一次刷新的时间
        firstTime = LocalValue.getSingleString(UserInfoValue.getMyAccId() + localValue_str);

        initView();
        initListence();
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        xListView = (XListView) findView(R.id.xListView);
        body = findView(R.id.body);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

        mAdapter = new CommentFavourAdapter(mActivity, type, new AdapterListener() {
            @Override
            public void onclickItem(int index) {
                // Remembers the tapped item so the draft watcher and sendComment work on that
                // bean.
                replyIndex = index;
                replayBean = mData.get(index);
                skipComment();
            }
        });
        xListView.setAdapter(mAdapter);

        editTextTure = findView(R.id.editTextTure);
        sendButton = findView(R.id.sendButton);
        commentEditText = (EditText) findView(R.id.commentEditText);
        sendByttonLL = (LinearLayout) findView(R.id.sendByttonLL);
        sendText = (TextView) findView(R.id.sendText);
    }

    private void initListence() {
        // Touching the list closes an open reply bar and its keyboard; returning false lets the
        // list still handle the touch for scrolling and clicks.
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editTextTure.getVisibility() == View.VISIBLE) {
                    editTextTure.setVisibility(View.GONE);
                    Tool.hideSoftInput(commentEditText);
                }
                return false;
            }
        });
        commentEditText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // The send button takes its active colours only when the trimmed text is
                // non-empty.
                if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                    canSendComment = true;
                    sendText.setTextColor(ContextCompat.getColor(mActivity,R.color.white_ffffff));
                    ((GradientDrawable)sendByttonLL.getBackground()).setColor(ContextCompat.getColor(mActivity,R.color.colorBackground));
                } else {
                    canSendComment = false;
                    sendText.setTextColor(ContextCompat.getColor(mActivity,R.color.textColor97));
                    ((GradientDrawable)sendByttonLL.getBackground()).setColor(ContextCompat.getColor(mActivity, R.color.edit_bg));
                }
                // The draft is kept on the tapped item so reopening the reply bar on it restores
                // the text.
                mData.get(replyIndex).tempComment = commentEditText.getText().toString().trim();
            }
        });
    }

    private void skipComment() {
        editTextTure.setVisibility(View.VISIBLE);
        commentEditText.requestFocus();
        // Restores the item's unsent draft; setText also fires the watcher, which updates the send
        // state.
        commentEditText.setText(replayBean.tempComment);
        commentEditText.setHint("回复" + replayBean.nick + ":");
        Tool.showSoftInput(commentEditText);
    }

    private void initData() {
        if (!canLoad) return;

        canClick = false;
        // Sends the list type, the other type's cached first time, this type's cached first time
        // and the paging cursor; an empty lastTime requests the first page.
        FindCircleClicent.getMineCommentTipOrMineUpTip(type, otherFirstTime, firstTime, lastTime, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) throws JSONException {
                canClick = true;
                String numUp = data.get("numUp");
                String dataList = data.get("dataList");

                //第一次刷新,清空原数据
                if (TextUtils.isEmpty(lastTime)) {
                    // A first page replaces the old items and switches to the body view before the
                    // new items are merged.
                    mData.clear();
                    getChangeHolder().showDataView(body);
                }

                //设置未读数
                mActivity.setCommentUnreadCount(type, Integer.parseInt(numUp));

                // newData holds only this page so its size decides load-more below, while mData
                // accumulates all pages.
                List<CommentFavourBean> newData = new ArrayList<>();

                //有数据时
                if (!TextUtils.isEmpty(dataList)) {
                    newData.addAll(JSON.parseArray(dataList, CommentFavourBean.class));
                    mData.addAll(newData);
                }

                if (Tool.isEmptyList(mData)) {
                    showEmity();
                } else {
                    //首次刷新设置第一个评论时间
                    if (TextUtils.isEmpty(lastTime)) {
                        // Only a first-page load stores its first item's time under this type's
                        // key, which a fragment of the other type reads as otherFirstTime.
                        LocalValue.saveSingleString(UserInfoValue.getMyAccId() + localValue_str, mData.get(0).timeCreate);
                    }
                    // Moves the cursor to the last item, e.g. after a first page of 20 items the
                    // 20th item's timeCreate is sent on the next load-more.
                    lastTime = mData.get(mData.size() - 1).timeCreate;
                    mAdapter.setData(mData);
                }
                // Load-more stays enabled only when this page had exactly 20 items; the list's
                // refresh state is then stopped.
                xListView.setPullLoadEnable(newData.size() == 20);
                xListView.stop();
            }

            @Override
            public void onStateError(int code, String error) {
                canClick = true;
                // The error view replaces the screen only when nothing is shown; with items loaded
                // only a toast appears.
                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showErrorView();
                }
                toast(error);
                xListView.stop();
            }

            @Override
            public void onNetError(int code) {
                canClick = true;
                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showErrorView();
                }
                toast(Tool.ERROR_STE);
                xListView.stop();
            }
        });
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        if (type == 1) {
            localValue_str = "comment_firstTime";
            otherFirstTime = LocalValue.getSingleString(UserInfoValue.getMyAccId() + "favour_firstTime");
        } else {
            localValue_str = "favour_firstTime";
            otherFirstTime = LocalValue.getSingleString(UserInfoValue.getMyAccId() + "comment_firstTime");
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_comment_favour;
    }

    @Override
    public void onRefresh() throws JSONException {
        // Clearing the cursor makes initData treat the response as a first page, replacing the old
        // items.
        lastTime = "";
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * 显示空白页面
     */
    private void showEmity() {
        // The listener is set before showEmptyView so the empty layout is customized as it
        // appears; types other than 1 and 2 keep its default text.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                TextView text2 = (TextView) emptyView.findViewById(R.id.comment);
                TextView go_release = (TextView) emptyView.findViewById(R.id.fabu_tv);
                ImageView img = (ImageView) emptyView.findViewById(R.id.imageView6);
                go_release.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.kong8);
                if (type == 1) {
                    text2.setText("暂无相关评论");
                } else if (type == 2) {
                    text2.setText("暂无相关点赞");
                }
            }
        });
        getChangeHolder().showEmptyView();
    }

    public void sendComment() {
        // Blocked while the input is empty or another request, list load or reply, is pending.
        if (!canSendComment) return;
        if (!canClick) return;
        canClick = false;
        mActivity.showWaitDialog();
        String content = commentEditText.getText().toString().trim();
        // On trimmed-empty text this releases the lock and dialog it just took before returning.
        if (TextUtils.isEmpty(content)) {
            canClick = true;
            mActivity.dismissWaitDialog();
            toast("评论不能为空");
            return;
        }
        mActivity.showWaitDialog();

        String authorAccId = null;
        String commentType = null;
        String mid = null;
        String commentId = replayBean.cid;//他人回复该功能下的评论
        String actId = replayBean.accId;  //'操作人accId'
        String replyAccId = null;

        // The replied-to accId is sent only when the item is itself a comment, and the reply type
        // only for house parents.
        if (TextUtils.equals(replayBean.commentType, "comment")) {
            replyAccId = replayBean.accId;
        }

        if (TextUtils.equals(replayBean.parentType, "house")) {
            commentType = replayBean.type;
        }
        // houseArticle and activity items use parentId as mid; every other parent type uses the
        // item's own mid.
        if (TextUtils.equals(replayBean.parentType, "houseArticle")) {
            mid = replayBean.parentId;
        } else if (TextUtils.equals(replayBean.parentType, "activity")) {
            mid = replayBean.parentId;
        } else {
            mid = replayBean.mid;
        }
        authorAccId = replayBean.authorAccId;

        CommunityClient.postCommonComment(commentType, mid, commentId, content, replyAccId, authorAccId, replayBean.parentId, replayBean.parentType, actId,
                new Client.RequestCallback<MyComment>() {
                    @Override
                    public void onSuccess(MyComment myComment) throws JSONException {
                        canClick = true;
                        mActivity.dismissWaitDialog();
                        commentEditText.setText("");
                        // Clears the draft on both the list entry and the saved bean, then closes
                        // the reply bar and keyboard.
                        mData.get(replyIndex).tempComment = "";
                        replayBean.tempComment = "";
                        editTextTure.setVisibility(View.GONE);
                        Tool.hideSoftInput(commentEditText);
                        toast("已回复");
                    }

                    @Override
                    public void onStateError(int code, String error) {
                        // On failure the reply bar stays open with its text; only the keyboard,
                        // dialog and lock are released.
                        Tool.hideSoftInput(commentEditText);
                        mActivity.dismissWaitDialog();
                        canClick = true;
                        DLog.log("code=" + code + "  msg" + error);
                        toast(error);

                    }

                    @Override
                    public void onNetError(int code) {
                        Tool.hideSoftInput(commentEditText);
                        mActivity.dismissWaitDialog();
                        canClick = true;
                        toast(Tool.ERROR_STE);
                    }
                });
    }

    /**
     * 输入框区域在窗口中的位置
     */
    public void messureEditTrueLocation() {
        // Bounds are measured again only while the rectangle is still zero-sized, as at start, or
        // its bottom equals ScreenUtil.screenHeight; otherwise the cached values are kept.
        if ((top == bottom && left == right) || bottom == ScreenUtil.screenHeight) {
            int[] location = new int[]{0, 0};
            // getLocationInWindow fills x then y, so index 0 is left and index 1 is top; right and
            // bottom add the current width and height.
            editTextTure.getLocationInWindow(location);
            top = location[1];
            bottom = top + editTextTure.getHeight();
            left = location[0];
            right = left + editTextTure.getWidth();
        }
    }

    /**
     * 发送按钮在窗口中的位置
     */
    public void messureSendTrueLocation() {
        if ((top2 == bottom2 && left2 == right2) || bottom2 == ScreenUtil.screenHeight) {
            int[] location = new int[]{0, 0};
            sendButton.getLocationInWindow(location);
            top2 = location[1];
            bottom2 = top2 + sendButton.getHeight();
            left2 = location[0];
            right2 = left2 + sendButton.getWidth();
        }
    }

    /**
     * 输入框在窗口中的位置
     */
    public void messureeEditTextLocation() {
        // Unlike the two methods above, the input field is measured again only while its rectangle
        // is still zero-sized.
        if ((top3 == bottom3 && left3 == right3)) {
            int[] location = new int[]{0, 0};
            commentEditText.getLocationInWindow(location);
            top3 = location[1];
            bottom3 = top3 + commentEditText.getHeight();
            left3 = location[0];
            right3 = left3 + commentEditText.getWidth();
        }
    }

    public boolean getViewIsShow() {
        return editTextTure.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the reply bar without touching the keyboard or the saved draft.
     */
    public void setViewIsShow() {
        editTextTure.setVisibility(View.GONE);
    }

    public String getMyText() {
        return commentEditText.getText().toString().trim();
    }
}
