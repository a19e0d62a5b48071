/*
 * Binds each comment to a row: avatar, clickable nickname, like count and icon, an optional
 * "回复xxx:" prefix before the content, and a nested preview of its replies. The constructor sorts
 * the host activity into activity1 or activity2, and those fields are used for the wait dialog,
 * for opening profile pages and for opening the comment detail screen. A like tap goes through
 * favoriteComment, which shows the wait dialog and then posts or deletes the like. On a 200 reply
 * it runs a callback that updates the comment model and the row views in place, and canClick
 * blocks further taps until an error callback or a 200 reply arrives. If a user who is not logged
 * in taps like, the comment is remembered, and the like is replayed when that comment's row is
 * next bound.
 */
package com.evtavel.net.buz.adapter.circle;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_find.IMomentDetailCommentActivity;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_house.housenews.HouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.MyCommentUpBean;
import com.evtavel.net.buz.entity.ReplyBean;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.CommentAdapterClickListener2;
import com.evtavel.net.buz.listener.spannable.CircleMovementMethod;
import com.evtavel.net.buz.listener.spannable.SpannableClickable;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.SpanUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecycleCommentAdapter extends CommonAdapter<MyComment> {
    //点赞请求未返回前禁止再次点击
    private boolean canClick = true;
    private CommentAdapterClickListener2 listener2;
    /**
     * Holds the host when it is IMomentDetailActivity, FuncDetailActivity, HouseNewsDetailActivity
     * or RentListDetailActivity. Dialog and navigation code checks this field before activity2.
     */
    private BaseActivity activity1;
    /**
     * Set only when the host is IMomentDetailCommentActivity, so at most one of the two activity
     * fields is non-null. Both stay null for any other host, and then no wait dialog is shown.
     */
    private IMomentDetailCommentActivity activity2;
    /**
     * Set through setCommentParentType. The value "house" hides the like area, and the value is
     * also sent with like requests and passed to the comment detail screen.
     */
    private String parentType;
    private String mid;
    private String parentId;
    /**
     * Comment whose like tap was interrupted by the login screen. convert clears it and replays
     * the tap when a row with the same cid is bound.
     */
    private MyComment loginZanMyComment;
    /**
     * Only forwarded to IMomentDetailCommentActivity.start when the reply list is tapped.
     */
    private boolean isManage;

    public RecycleCommentAdapter(BaseActivity context, List<MyComment> datas, int layoutId, CommentAdapterClickListener2 listener2) {
        super(context, layoutId, datas);
        this.listener2 = listener2;
        // mContext is the BaseActivity handed to super. The instanceof chain picks which field
        // holds it.
        if (mContext instanceof IMomentDetailActivity) {
            activity1 = (IMomentDetailActivity) mContext;
        } else if (mContext instanceof IMomentDetailCommentActivity) {
            activity2 = (IMomentDetailCommentActivity) mContext;
        } else if (mContext instanceof FuncDetailActivity) {
            activity1 = (FuncDetailActivity) mContext;
        } else if (mContext instanceof HouseNewsDetailActivity) {
            activity1 = (HouseNewsDetailActivity) mContext;
        } else if (mContext instanceof RentListDetailActivity) {
            activity1 = (RentListDetailActivity) mContext;
        }
    }

    /**
     * Should be called before rows are bound, because convert and the like requests read these
     * three values.
     */
    public void setCommentParentType(String parentType, String mid, String parentId) {
        this.parentType = parentType;
        this.mid = mid;
        this.parentId = parentId;
    }

    public void setIsManage(boolean isManage) {
        this.isManage = isManage;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    @Override
    protected void convert(final ViewHolder holder, final MyComment data, final int position) {
        final ImageView ivIcon = holder.getView(R.id.iv);
        final TextView tvName = holder.getView(R.id.name_tv);
        final TextView tvTime = holder.getView(R.id.time_tv);
        final ImageView ivZan = holder.getView(R.id.zan_tv);
        final TextView tvZanCount = holder.getView(R.id.zanCount);
        final LinearLayout zanBody = holder.getView(R.id.zanBody);
        final LinearLayout itemLayout = holder.getView(R.id.item);
        final CommuntityListView replyListView = holder.getView(R.id.replyCommuntityListview);  //回复列表
        final TextView tvCommentTime = holder.getView(R.id.tvCommentTime);

        // Hides the whole like area, including the icon, the count and the click target, for house
        // comments.
        if (!Tool.isEmpty(parentType) && parentType.equals("house")) {
            zanBody.setVisibility(View.GONE);
        }

        if (data.comments != null && !Tool.isEmptyList(data.comments)) {
            replyListView.setVisibility(View.VISIBLE);

            ReplyCommuntityListviewAdapter adapter = new ReplyCommuntityListviewAdapter(replyListView.getContext(), data.commentCount,
                    data.accId, activity1 == null ? activity2 : activity1);
            replyListView.setAdapter(adapter);

            // A list holding only null, so removeAll strips every null from data.comments. Earlier
            // binds may have appended a null as the summary-row placeholder, and without this step
            // each rebind would add another one.
            List<MyComment> tempReplys = new ArrayList<>();
            tempReplys.add(null);
            data.comments.removeAll(tempReplys);            //去掉之前为显示(共N条回复>>)而塞进去的null
            // With exactly two replies, a null is appended so the summary row appears.
            // ReplyCommuntityListviewAdapter.setDatas keeps two items and appends null whenever
            // there are two or more. For example, [a,b] becomes [a,b,null] here and stays
            // [a,b,null], while [a,b,c] becomes [a,b,null] there.
            if (data.comments.size() == 2) {
                data.comments.add(null);
            }

            adapter.setDatas(data.comments);
            adapter.notifyDataSetChanged();

            replyListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the comment detail needs activity1. When the host is the comment
                    // detail screen itself, activity1 is null and tapping the replies does
                    // nothing.
                    if (activity1 == null) return;
                    DLog.log(parentType + "---------------");
                    IMomentDetailCommentActivity.start(activity1, data.cid, parentType, mid, parentId, data, position, isManage);
                }
            });
        } else {
            replyListView.setVisibility(View.GONE);
        }

        tvCommentTime.setText(data.timeUpdate);
        UITool.setIcon(data.icon, ivIcon);
        tvName.setMovementMethod(new CircleMovementMethod(R.color.gray_cccccc, R.color.white_ffffff));

        SpannableStringBuilder nameSpannableString = new SpannableStringBuilder();
        nameSpannableString.append(setClickableSpan(data.nick, data.accId));
        tvName.setText(nameSpannableString);
        //如果数据库存储没有点赞字段，那么tv——zanCount会默认显示为空字符串
        if (TextUtils.isEmpty(data.upCount)) {
            data.upCount = "0";
        }
        tvZanCount.setText(data.upCount);
        //第二个控制响应的图标 当前登录者是否已经点赞
        zanChangeColor(Tool.isEmptyList(data.ups) ? false : data.isUped == 1, tvZanCount, ivZan);

        //点赞
        zanBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, this opens login, tagged with this adapter's simple class
                // name, and remembers the comment. No request is sent now, and the tap is replayed
                // by the block after this listener.
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(mContext, RecycleCommentAdapter.this.getClass().getSimpleName());
                    loginZanMyComment = data;
                    return;
                }
                // Drops taps while a like request is pending. canClick is reset by either error
                // callback or by a 200 reply.
                if (!canClick) return;
                canClick = false;
                // data.isUped==1代表已点赞
                favoriteComment(data.isUped == 1, position, new AdapterListener() {
                    @Override
                    public void onclickItem(int position) {
                        //当前登录者是否已经点赞
                        if (data.isUped == 1) {
                            // Decrements the count with a floor of 0. For example, "3" becomes
                            // "2", and "0" stays "0" because -1 <= 0.
                            data.upCount = String.valueOf(Integer.parseInt(data.upCount) - 1 <= 0 ? 0 : Integer.parseInt(data.upCount) - 1);
                            tvZanCount.setText(data.upCount);
                            zanChangeColor(false, tvZanCount, ivZan);
                            //当前用户AccId在能找到就是点赞了 删除AccId点赞记录
                            for (MyCommentUpBean upBean : data.ups) {
                                if (TextUtils.equals(upBean.accId, UserInfoValue.getMyAccId())) {
                                    data.ups.remove(upBean);
                                    break;
                                }
                            }
                        } else {
                            // A null count is treated as "0", so the first like gives "1".
                            if (data.upCount == null) {
                                data.upCount = "0";
                            }
                            data.upCount = (Integer.parseInt(data.upCount) + 1) + "";
                            tvZanCount.setText(data.upCount);
                            zanChangeColor(true, tvZanCount, ivZan);
                            MyCommentUpBean upBean = new MyCommentUpBean(UserInfoValue.getMyAccId(), Tool.getUser().getNick(), Tool.getUser().getIcon());
                            // Also replaces an empty list, not only a null one, before the new
                            // like record is added.
                            if (Tool.isEmptyList(data.ups)) {
                                data.ups = new ArrayList<>();
                            }
                            //当前能找到就是点赞了
                            data.ups.add(upBean);
                        }

                        // Flipped last, after the views and the ups list are updated, so the next
                        // tap takes the opposite branch.
                        data.isUped = data.isUped == 1 ? 0 : 1;
                    }
                });

            }
        });

        // Must stay after zanBody's click listener is set, because performClick runs that
        // listener. The remembered comment is cleared first, so the replay happens once. If the
        // user is already liked after logging in, a toast is shown instead.
        if (loginZanMyComment != null && TextUtils.equals(loginZanMyComment.cid, data.cid)) {
            loginZanMyComment = null;
            if (data.isUped != 1) {
                zanBody.performClick();
            } else {
                ToastUtil.show("您已点赞过此评论");
            }

        }
        // Only forwards the adapter position. What a tap does is decided by listener2.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener2 != null) {
                    listener2.itemClickListence(position);
                }
            }
        });

        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true after calling the listener, so the long press is consumed.
                if (listener2 == null) return false;
                listener2.itemLongClickListence(position);
                return true;
            }
        });

        // Opens the comment author's profile. activity1 is preferred over activity2, the same
        // order used by the name spans.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(activity1 == null ? activity2 : activity1, data.accId);
            }
        });


        //显示评论内容，有回复对象时前面加上"回复xxx:"
        if (Tool.isEmptyList(data.replyAccId)) {
            // Without a reply target, only the content is shown, passed through
            // SpanUtils.getPhoneSpan, and an empty content becomes "".
            tvTime.setMovementMethod(new CircleMovementMethod(R.color.background, R.color.gray_cccccc));
            tvTime.setText(TextUtils.isEmpty(data.content) ? "" : SpanUtils.getPhoneSpan(data.content));
        } else {
            // Only the first entry of replyAccId is used. The text is built as 回复 + clickable nick
            // + ":" + content.
            ReplyBean replyBean = data.replyAccId.get(0);
            tvTime.setMovementMethod(new CircleMovementMethod(R.color.textColor97, R.color.gray_cccccc));
            SpannableStringBuilder contentSpannableString = new SpannableStringBuilder();
            contentSpannableString.append("回复");
            contentSpannableString.append(setClickableSpan(replyBean.nick, data.replyAccId.get(0).accId));
            contentSpannableString.append(":");
            contentSpannableString.append(TextUtils.isEmpty(data.content) ? "" : SpanUtils.getPhoneSpan(data.content));
            tvTime.setText(contentSpannableString);
        }
    }

    /**
     * 对接口，点赞 / 取消点赞
     * isUped    是否已点赞
     */
    private void favoriteComment(boolean isUped, int position, AdapterListener listener) {
        // Reads cid and accId from mDatas at position, so position must still point at the same
        // comment when this is called. A comment that is not liked is posted, and a liked one is
        // deleted.
        showDialog();
        if (!isUped) {
            CommunityClient.postCommonUp(
                    null
                    , mDatas.get(position).cid
                    , null
                    , mDatas.get(position).accId
                    , parentType
                    , mDatas.get(position).accId
                    , new Client.RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) throws JSONException {
                            // Only a 200 code applies the change through the listener, then closes
                            // the dialog and enables the like button again.
                            if (response.getInt("code") == 200) {
                                listener.onclickItem(position);
                                dismissDialog();
                                canClick = true;

                            }
                        }

                        @Override
                        public void onStateError(int eCode, String errMsg) {
                            // On a state error, the dialog is closed, the server message is shown
                            // and taps are allowed again. The listener is not run, so the model
                            // and views keep their old like state.
                            dismissDialog();
                            ToastUtil.show(errMsg);
                            canClick = true;

                        }

                        @Override
                        public void onNetError(int eCode) {
                            dismissDialog();
                            ToastUtil.show(Tool.ERROR_STE);
                            canClick = true;

                        }
                    });
        } else {
            // The unlike branch follows the same callback handling as the like branch, using only
            // the comment id and parentType.
            CommunityClient.deleteCommomUp(
                    null
                    , mDatas.get(position).cid
                    , null, parentType
                    , new Client.RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) throws JSONException {
                            if (response.getInt("code") == 200) {
                                listener.onclickItem(position);
                                dismissDialog();
                                canClick = true;

                            }
                        }

                        @Override
                        public void onStateError(int eCode, String errMsg) {
                            dismissDialog();
                            ToastUtil.show(errMsg);
                            canClick = true;

                        }

                        @Override
                        public void onNetError(int eCode) {
                            dismissDialog();
                            ToastUtil.show(Tool.ERROR_STE);
                            canClick = true;

                        }
                    });
        }

    }

    /**
     * 构造span
     */
    private SpannableString setClickableSpan(String nick, final String accId) {
        // The span covers the whole nickname. convert sets a CircleMovementMethod on each TextView
        // that shows these spans, so taps reach onClick.
        SpannableString spString = new SpannableString(nick);
        SpannableClickable span = new SpannableClickable() {
            @Override
            public void onClick(View widget) {
                if (accId != null) {
                    // Opens the profile of the given account id. A null id makes the span do
                    // nothing when tapped.
                    MeMainActivity.start(activity1 == null ? activity2 : activity1, accId);
                }
            }
        };
        spString.setSpan(span, 0, spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spString;
    }

    /**
     * 点赞改变颜色
     */
    private void zanChangeColor(boolean isChange, TextView textView, ImageView imageView) {
        // true selects the liked icon and colorBackground text color, and false selects the grey
        // icon and textColor61.
        imageView.setImageResource(isChange ? R.mipmap.dazan_lan : R.mipmap.dianzan_hui);
        textView.setTextColor(ContextCompat.getColor(mContext, isChange ? R.color.colorBackground : R.color.textColor61));
    }

    private void dismissDialog() {
        // activity1 is checked first. If neither activity field is set, nothing is dismissed,
        // which matches showDialog doing nothing in that case.
        if (activity1 != null) {
            activity1.dismissWaitDialog();
        } else if (activity2 != null) {
            activity2.dismissWaitDialog();
        }
    }

    private void showDialog() {
        if (activity1 != null) {
            activity1.showWaitDialog();
        } else if (activity2 != null) {
            activity2.showWaitDialog();
        }
    }
}
