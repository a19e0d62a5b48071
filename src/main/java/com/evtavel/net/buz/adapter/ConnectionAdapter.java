/*
 * Shows a connections list of users, each with an avatar, nick, a count from getCc and a 好友
 * button. Tapping a row opens MeMainActivity for that account. Tapping the button opens
 * InfoEditActivity with which 13, the account as faccid and state "2", and records that row's
 * position. When a CommunityAddFriendEvent later arrives through Tool.subEvent, the recorded row
 * is marked isSend, so its button turns grey and stops responding. The button tap must therefore
 * come before the event for the right row to be marked.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityAddFriendEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.ImageTextButton;

/**
 * 人脉圈
 */
public class ConnectionAdapter extends BaseListViewAdapter<User> {

    private Context mContext;
    /**
     * Position of the last tapped add button; it starts at 0, so an event before any tap marks the
     * first row.
     */
    private int mPosition;

    public ConnectionAdapter(Context context) {
        mContext = context;
        // Subscribed once, in the constructor, with this adapter and 0 as arguments; the callback
        // reads mPosition at event time, not at subscription time.
        Tool.subEvent(this, 0, new CommunityAddFriendEvent(), new EventListence<CommunityAddFriendEvent>() {
            @Override
            public void callBack(CommunityAddFriendEvent obj) {
                getAdapterList().get(mPosition).isSend = true;
                ConnectionAdapter.this.notifyDataSetChanged();
            }
        });

    }

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object object, int position, final User data) {
        ViewHolder viewHolder = (ViewHolder) object;
        // A nick that is the literal text "null" is treated like an empty one and shows blank.
        if (!Tool.isEmptyStr(data.getNick()) && !"null".equals(data.getNick())) {
            viewHolder.mName.setText("" + data.getNick());
        } else {
            viewHolder.mName.setText("");
        }
        GlideUtils.glideIcon(mContext, data.getIcon(), viewHolder.mImgHead);
        viewHolder.mFriendNum.setText("" + data.getCc());
        viewHolder.mItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the row view's context to be an Activity.
                MeMainActivity.start((Activity) v.getContext(), data.getAccId());
            }
        });

        viewHolder.mAddFriend.setTextView("好友");
        // Once isSend is true the listener is set to null, so a recycled button cannot keep a
        // click handler from an earlier row.
        if (data.isSend) {
            viewHolder.mAddFriend.setBg(R.drawable.button_grayd1d1d1_rounded_4);
            viewHolder.mAddFriend.setOnClickListener(null);
        } else {
            viewHolder.mAddFriend.setBg(R.drawable.bg_0097ff_8px);
            viewHolder.mAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InfoEditActivity.class);
                    // which 13, faccid and state "2" are the extras InfoEditActivity receives for
                    // this request.
                    intent.putExtra("which", 13);
                    intent.putExtra("faccid", data.getAccId());
                    intent.putExtra("state", "2");
                    mContext.startActivity(intent);

                    //将position赋给Adapter成员来保存此次点击事件发生的position。
                    mPosition = position;
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.activity_connection_item;
    }

    class ViewHolder {
        private TextView mName;
        private TextView mFriendNum;
        private RoundedImageView mImgHead;
        private ImageTextButton mAddFriend;
        private LinearLayout mItemParent;

        public ViewHolder(View view) {
            mItemParent = (LinearLayout) view.findViewById(R.id.item_item_connection_activity);
            mImgHead = (RoundedImageView) view.findViewById(R.id.imgHead_item_connection_activity);
            mName = (TextView) view.findViewById(R.id.name_item_connection_activity);
            mFriendNum = (TextView) view.findViewById(R.id.friendNum_item_connection_activity);
            mAddFriend = (ImageTextButton) view.findViewById(R.id.addFriend_item_connection_activity);

        }
    }
}
