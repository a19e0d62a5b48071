/*
 * Binds top-level house comments into list rows, each with a nested HouseSonCommentListAdapter
 * filled from the answer entry whose id equals the comment's id. A row offers three actions.
 * Liking goes through favoriteComment, and the shared canClick flag blocks overlapping like
 * requests. Replying opens ReviewHouseActivity, or opens login first and keeps fatherId so the
 * login-success event can open the reply afterwards. A long press on the user's own comment shows
 * a bottom menu whose first entry deletes selectItem. setAnswerData only swaps the list, so rows
 * pick up new answers when they are next bound.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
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
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseCommentListAdapter extends BaseListViewAdapter<HouseCommentDetailEntity.CommentListBean> {
    private Context mContext;
    private String houseId;
    private String fatherId;//评论他人的内容 字段
    private BottomMenuDialog bottomMenuDialog;
    private HouseCommentDetailEntity.CommentListBean selectItem;
    private boolean canClick = true;
    private List<HouseCommentDetailEntity.AnswerListBean> mAnswerList = new ArrayList<HouseCommentDetailEntity.AnswerListBean>();

    public HouseCommentListAdapter(Context mContext , String houseId){
        this.mContext = mContext;
        this.houseId =houseId;
        // The login event subscription is registered only when the user is logged out at
        // construction time, and it exists to resume a pending reply.
        if(!UserInfoValue.isLogin()){
            subLogInEvent();
        }
        bottomMenuDialog = new BottomMenuDialog((Activity)mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int selectIndex) {
                // Only menu index 0, the delete entry, is handled. selectItem has already been set
                // by the long press that opened the menu.
                switch (selectIndex){
                    case 0:
                        delComment(selectItem.id);
                        break;
                }
            }
        });
    }
    @Override
    public Object createViewHolder(View view, int i) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object object, final int position, final HouseCommentDetailEntity.CommentListBean data) {
        final ViewHolder viewHolder = (ViewHolder) object;
        GlideUtils.glideIcon(mContext , data.photo , viewHolder.ivIcon);
        UITool.setName(data.nick , viewHolder.tvNick);
        UITool.setName(data.timeCreate , viewHolder.tvTime);
        viewHolder.tvContent.setText(data.comment);
        UITool.setName(data.likeCount , viewHolder.tvZanNum);
        zanChangeColor(data.like,viewHolder.ivZan);
        // A fresh child adapter is created on every bind, so a row with no matching answer entry
        // never gets setData called.
        HouseSonCommentListAdapter adapter = new HouseSonCommentListAdapter(mContext ,houseId);
        viewHolder.mLvSonComment.setAdapter(adapter);
        if (!Tool.isEmptyList(mAnswerList)) {
            for (int i = 0;i<mAnswerList.size();i++){
                // Every matching entry calls setData, so if several entries share the id, the last
                // one wins.
                if (TextUtils.equals(data.id,mAnswerList.get(i).id)) {
                    adapter.setData(mAnswerList.get(i).items);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        viewHolder.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoValue.isLogin()) {
                    // This tag differs from the one handled in subLogInEvent, so no like is sent
                    // automatically after logging in.
                    LoginPhoneActivity.start2(mContext, "HouseCommentListAdapterZan");
                    return;
                }
                 // canClick is adapter-wide, so one pending like request blocks likes on every
                 // row. Every callback path in favoriteComment sets it back to true.
                 if (!canClick) {
                    return;
                }
                canClick = false;
                // The comment's id is passed into favoriteComment's parameter named houseId, which
                // is what the like endpoints receive.
                favoriteComment(data.like, position, data.id, new AdapterListener() {
                    @Override
                    public void onclickItem(int position) {
                        // data.like still holds the state from before the toggle. It is flipped
                        // only after the count and icon are updated.
                        if (data.like) {
                            //取消点赞
                            data.likeCount = String.valueOf(Integer.parseInt(data.likeCount) - 1 > 0 ? Integer.parseInt(data.likeCount) - 1 : 0);
                            viewHolder.tvZanNum.setText(data.likeCount);
                            zanChangeColor(false, viewHolder.ivZan);
                        } else {
                            // A null count is treated as "0", so the first like yields "1". For
                            // example, "5" becomes "6".
                            if (data.likeCount == null) {
                                data.likeCount = "0";
                            }
                            data.likeCount = (Integer.parseInt(data.likeCount) + 1) + "";
                            viewHolder.tvZanNum.setText(data.likeCount);
                            zanChangeColor(true, viewHolder.ivZan);
                        }
                        data.like = !data.like;
                    }
                });
            }
        });
        viewHolder.mAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fatherId is stored before the login check so the login-success callback can
                // reopen the reply for this comment.
                fatherId = data.id;
                if (UserInfoValue.isLogin()) {
                    sendComment(data.id);
                } else {
                    LoginPhoneActivity.start2(mContext,"HouseCommentListAdapter");
                }

            }
        });
        viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The menu appears only when the comment's accid equals the current user's.
                // Returning false leaves the long press unconsumed in either case.
                if (TextUtils.equals(data.accid, UserInfoValue.getMyAccId())) {
                    selectItem = data;
                    String[] menus = new String[]{
                            "删除",
                    };
                    bottomMenuDialog.setMenus(menus);
                    bottomMenuDialog.show();
                }
                return false;
            }
        });

    }
    /**
     * Only the reference is replaced. Rows already on screen keep their old child data until they
     * are rebound.
     */
    public void setAnswerData(List<HouseCommentDetailEntity.AnswerListBean> answerList) {
        this.mAnswerList = answerList;

    }

    /**
     * On success the row removed is selectItem, not one looked up by id. State and network errors
     * show a toast.
     */
    private void delComment(String id){
        HouseClient.delComment(id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                ToastUtil.show("已删除");
                mList.remove(selectItem);
                notifyDataSetChanged();
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onNetError(int exception) {
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_comment_son;
    }
    class ViewHolder{
        RoundedImageView ivIcon;
        TextView tvNick;
        TextView tvTime;
        TextView tvContent;
        View llZan;
        TextView tvZanNum;
        ImageView ivZan;
        MyListView mLvSonComment;
        View mAnswer;
        View item;
        public ViewHolder(View view){
            ivIcon =view.findViewById(R.id.iv_icon);
            tvNick = view.findViewById(R.id.tv_nick);
            tvTime = view.findViewById(R.id.tv_time);
            tvContent = view.findViewById(R.id.tv_content);
            llZan = view.findViewById(R.id.ll_zan);
            tvZanNum = view.findViewById(R.id.tv_zanNum);
            ivZan = view.findViewById(R.id.iv_zan);
            mAnswer = view.findViewById(R.id.tv_answer);
            mLvSonComment = view.findViewById(R.id.mlv_sonComment);
            item = view.findViewById(R.id.ll_item);

        }
    }
    /**
     * 评论点赞
     * @param favorite
     * @param position
     * @param listener
     */
    private void favoriteComment(boolean favorite,final int position ,String houseId,final AdapterListener listener){
        // favorite is the current like state: true removes the like through deleteCommomUp, and
        // false adds one through postCommonUp. In both branches the listener runs only when the
        // body's "code" is 200. Any other code shows the body's "msg".
        if(favorite){
            HouseClient.deleteCommomUp(houseId, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    int code = response.getInt("code");
                    if(code == 200){
                        listener.onclickItem(position);
                        canClick = true;

                    }else{
                        ToastUtil.show(response.getString("msg"));
                        canClick = true;
                    }
                }

                @Override
                public void onStateError(int errorCode, String errorMsg) {
                    ToastUtil.show(errorMsg);
                    canClick = true;

                }

                @Override
                public void onNetError(int exception) {
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;

                }
            });
        }else{
            HouseClient.postCommonUp(houseId, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    int code = response.getInt("code");
                    if(code == 200){
                        listener.onclickItem(position);
                        canClick = true;

                    }else{
                        ToastUtil.show(response.getString("msg"));
                        canClick = true;
                    }
                }

                @Override
                public void onStateError(int errorCode, String errorMsg) {
                    ToastUtil.show(errorMsg);
                    canClick = true;

                }

                @Override
                public void onNetError(int exception) {
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;

                }
            });
        }
    }
    /**
     * 根据点赞状态切换图标
     * @param like
     * @param ivZan
     */
    private void zanChangeColor(boolean like , ImageView ivZan){
        ivZan.setImageResource(like ? R.mipmap.dianping_zan_selected:R.mipmap.dianping_zan_normal);

    }

    /**
     * 登陆事件，主要是回复消息用
     */
    private void subLogInEvent(){
        Tool.subLogInEvent(mContext, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent data) {
                // Only the "HouseCommentListAdapter" event is acted on. It reopens the reply for
                // the comment whose reply button was last tapped.
                switch (data.eventName){
                    case "HouseCommentListAdapter":
                        sendComment(fatherId);
                        break;
                }
            }
        });
    }

    /**
     * 跳转到评论页面
     * @param commentId
     */
    private void sendComment(String commentId) {
        // Opens the review screen for this adapter's house with commentId passed through as the
        // comment being answered.
        ReviewHouseActivity.start(mContext, houseId, true, commentId);
    }
}
