/*
 * Renders reply rows under a house comment and handles liking, replying and deleting one's own
 * reply. canClick lets only one like or unlike request run at a time, and each callback path of
 * favoriteComment sets it back to true. selectItem is set when the user long-presses their own
 * reply, and it is read both when the dialog's delete entry is chosen and again when the delete
 * succeeds. If the user is logged out when the adapter is built, it subscribes to login events.
 * After the user logs in from the reply button, that subscription opens the reply screen with the
 * stored fatherId.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.ReviewHouseActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseCommentDetailEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseSonCommentListAdapter extends BaseListViewAdapter<HouseCommentDetailEntity.AnswerListBean.ItemsBean> {

    /**
     * False while a like/unlike request is pending; a second tap in that window is ignored.
     */
    private boolean canClick = true;
    private Context mContext;

    private String houseId;
    /**
     * Set on each reply tap before the login check, so the post-login callback can resume the
     * reply with the right parent.
     */
    private String fatherId;

    public HouseSonCommentListAdapter(Context context, String houseId) {
        super();
        mContext = context;
        this.houseId = houseId;
        // The subscription is made only when logged out at construction; the event name it reacts
        // to matches the tag passed by the reply button.
        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }


        // The context is cast to Activity, so the adapter must be built with an Activity context
        // or construction throws ClassCastException.
        bottomMenuDialog = new BottomMenuDialog((Activity) mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int itemIndex) {
                // Index 0 is the only entry, the delete item set on long-press.
                if (itemIndex == 0) {
                    delComment(selectItem.id);
                }

            }
        });

    }

    private BottomMenuDialog bottomMenuDialog;

    /**
     * On success, the row removed is whatever selectItem holds when the response arrives. State
     * and network errors leave the list unchanged and show a toast.
     */
    private void delComment(String id) {
        HouseClient.delComment(id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                ToastUtil.show("已删除");
                mList.remove(selectItem);
                notifyDataSetChanged();
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onNetError(int ret) {
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Holds the reply the delete menu acts on; it is overwritten by each long-press on one of the
     * user's own replies.
     */
    private HouseCommentDetailEntity.AnswerListBean.ItemsBean selectItem;

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_comment_groudson;
    }

    private void zanChangeColor(boolean isSelected, ImageView iv_zan) {
        iv_zan.setImageResource(isSelected ? R.mipmap.dianping_zan_selected : R.mipmap.dianping_zan_normal);
    }


    @Override
    public Object createViewHolder(View view, int itemType) {
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void showItemData(Object obder, final int position, final HouseCommentDetailEntity.AnswerListBean.ItemsBean data) {
        final ViewHolder h = (ViewHolder) obder;
        UITool.setName(data.timeCreate, h.tvTime);
        // Concatenation prints "null" for any missing nick, fatherNick or comment.
        h.tvContent.setText(data.nick + "回复" + data.fatherNick + "：" + data.comment);
        UITool.setName(data.likeCount, h.tvZanNum);

        // The like state comes from data.like and is flipped locally only after the server
        // confirms.
        zanChangeColor(data.like, h.ivZan);

        h.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInfoValue.isLogin()) {
                    // Login is tagged with this class's simple name, while subLogInEvent's switch
                    // reacts only to "HouseCommentListAdapter", so a like tap is not resumed after
                    // login.
                    LoginPhoneActivity.start2(mContext, HouseSonCommentListAdapter.this.getClass().getSimpleName());
                } else {
                    if (!canClick) {
                        return;
                    }
                    canClick = false;
                    favoriteComment(data.like, position, data.id, new AdapterListener() {
                        @Override
                        public void onclickItem(int position) {
                            if (data.like) {
                                // The decrement is clamped at zero: "3" becomes "2", and "0" stays
                                // "0".
                                int ret = Integer.parseInt(data.likeCount) - 1 <= 0 ? 0 : Integer.parseInt(data.likeCount) - 1;
                                data.likeCount = String.valueOf(ret);
                                h.tvZanNum.setText(data.likeCount);
                                zanChangeColor(false, h.ivZan);

                            } else {
                                // Only the increment branch treats a null count as "0" before
                                // parsing.
                                if (data.likeCount == null) {
                                    data.likeCount = "0";
                                }
                                int ret = Integer.parseInt(data.likeCount) + 1;
                                data.likeCount = ret + "";
                                h.tvZanNum.setText(data.likeCount);
                                zanChangeColor(true, h.ivZan);
                            }
                            // The flag is toggled last because both branches above read the old
                            // value to pick the direction.
                            data.like = !data.like;
                        }
                    });
                }
            }
        });


        h.mAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fatherId = data.fatherId;
                if (UserInfoValue.isLogin()) {
                    // The reply targets this row's fatherId, not its own id, so it lands under the
                    // same parent comment.
                    sendComment(data.fatherId);
                } else {
                    LoginPhoneActivity.start2(mContext, "HouseCommentListAdapter");
                }
            }
        });

        h.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The delete menu appears only when the reply's accid matches the current user's.
                if (TextUtils.equals(data.accid, UserInfoValue.getMyAccId())) {
                    selectItem = data;
                    String[] menu = {"删除"};
                    bottomMenuDialog.setMenus(menu);
                    bottomMenuDialog.show();
                }
                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });
    }

    /**
     * isFavorite true sends the unlike request and false sends the like request; the listener runs
     * only when the response code is 200, and every other outcome shows a toast.
     */
    private void favoriteComment(boolean isFavorite, final int position, String id, final AdapterListener listener) {
        if (!isFavorite) {
            HouseClient.postCommonUp(id, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (jsonObject.getInt("code") == 200) {
                        listener.onclickItem(position);
                        canClick = true;
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                        canClick = true;
                    }
                }

                @Override
                public void onStateError(int errorCode, String errorMsg) {
                    ToastUtil.show(errorMsg);
                    canClick = true;
                }

                @Override
                public void onNetError(int ret) {
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;
                }
            });
        } else {
            HouseClient.deleteCommomUp(id, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) throws JSONException {
                    if (jsonObject.getInt("code") == 200) {
                        listener.onclickItem(position);
                        canClick = true;
                    } else {
                        ToastUtil.show(jsonObject.getString("msg"));
                        canClick = true;
                    }
                }

                @Override
                public void onStateError(int errorCode, String errorMsg) {
                    ToastUtil.show(errorMsg);
                    canClick = true;
                }

                @Override
                public void onNetError(int ret) {
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;
                }
            });
        }
    }

    private void subLogInEvent() {
        Tool.subLogInEvent(mContext, new EventListence<LoginSuccessEvent>(){
            @Override
            public void callBack(LoginSuccessEvent event) {
                switch (event.eventName) {
                    case "HouseCommentListAdapter":
                        sendComment(fatherId);
                        break;
                }
            }
        });
    }

    /**
     * The true flag and parent id are passed on to the review screen along with houseId.
     */
    private void sendComment(String id) {
        ReviewHouseActivity.start(mContext, houseId, true, id);
    }

    /**
     * Caches the row's child views once per inflated layout, so showItemData avoids repeated
     * lookups.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvContent;
        View llZan;
        TextView tvZanNum;
        ImageView ivZan;
        View mAnswer;
        View item;

        public ViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            llZan = view.findViewById(R.id.ll_zan);
            tvZanNum = (TextView) view.findViewById(R.id.tv_zanNum);
            ivZan = (ImageView) view.findViewById(R.id.iv_zan);
            mAnswer = view.findViewById(R.id.tv_answer);
            item = view.findViewById(R.id.ll_item);
        }
    }

}
