/*
 * Shows a list of people, each row with avatar, nick, home and an add-friend button, and remembers
 * one pending add request. A tap on a row's button or on the row itself stores that row's holder
 * and index and then opens another screen. When a CommunityAddFriendEvent arrives later, the
 * stored row is switched to friend state 2 in both its data item and its button. The holder and
 * index are shared fields, so only the most recent tap is remembered, and one event clears it.
 */
package com.evtavel.net.buz.adapter.add_friend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.add_friend.Guy;
import com.evtavel.net.buz.entity.rx_java.CommunityAddFriendEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.ImageTextButton;

public class AddSchoolAdapter extends BaseListViewAdapter<Guy> {

    /**
     * Holder of the row last tapped, read and cleared by the event callback; null when nothing is
     * pending.
     */
    private ViewHolder mViewHolder;
    /**
     * Index into mList of the row last tapped, or -1 when nothing is pending; always set and
     * cleared together with mViewHolder.
     */
    private int posotionNew = -1;

    private BaseActivity mContext;

    public AddSchoolAdapter(BaseActivity context) {
        this.mContext = context;
        // Subscribed once per adapter instance, in the constructor, so every later add-friend
        // event reaches this adapter.
        subscribeCommunityAddFriendEvent();
    }

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object holder, final int position, final Guy data) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        UITool.setIcon(data.icon, viewHolder.imageViewHead);

        UITool.setName(data.nick, viewHolder.textViewName);

        UITool.setName(data.home, viewHolder.textHomeName);

        // The tag view is shown only when the person has a non-empty city; its text is left as the
        // layout sets it.
        UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.city), viewHolder.textViewTag);

        // The button is hidden on the row whose account id matches the signed-in user, and shown
        // with its state look on every other row.
        if (!TextUtils.equals(data.accId, UserInfoValue.getMyAccId())) {
            UITool.setViewGoneOrVisible(true, viewHolder.imageTextButton);
            setButtonColor(data.isFriend, viewHolder.imageTextButton);
        } else {
            UITool.setViewGoneOrVisible(false, viewHolder.imageTextButton);
        }

        viewHolder.imageTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder = viewHolder;
                posotionNew = position;
                // Only friend state 0 opens the add screen, but the row is recorded as pending
                // whatever its state.
                if (data.isFriend == 0) {
                    addFriend(data.accId);
                }
            }
        });

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder = viewHolder;
                posotionNew = position;
                MeMainActivity.start(mContext, data.accId);
            }
        });

    }

    /**
     * The parameter is a friend state, not a row position. 1 gives the grey background, the added
     * label and no icon. 0 gives the blue background with icon and friend label, and clickable set
     * true. 2 gives the grey background with icon and friend label. Any other value leaves the
     * button unchanged, so a reused row keeps the previous row's look.
     */
    private void setButtonColor(int position, ImageTextButton button) {
        if (position == 1) {
            button.setBg(R.drawable.button_grayd1d1d1_rounded_4);
            button.setTextView("已添加");
            button.setImageViewVisibility(false);
            button.setClickable(false);
        } else if (position == 0) {
            button.setBg(R.drawable.bg_0097ff_8px);
            button.setTextView("好友");
            button.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
            button.setImageViewVisibility(true);
            button.setClickable(true);
        } else if (position == 2) {
            button.setBg(R.drawable.button_grayd1d1d1_rounded_4);
            button.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
            button.setImageViewVisibility(true);
            button.setTextView("好友");
            button.setClickable(false);
        }
    }

    /**
     * Opens InfoEditActivity with which 13, the target account id and state "2". The friend state
     * changes only when the event comes back, not here.
     */
    private void addFriend(String friendAccid) {
        Intent intent = new Intent(mContext, InfoEditActivity.class);
        intent.putExtra("which", 13);
        intent.putExtra("faccid", friendAccid);
        intent.putExtra("state", "2");//标志跳到该页面的状态
        mContext.startActivity(intent);
    }

    class ViewHolder {
        LinearLayout item;
        ImageView imageViewHead;
        TextView textViewName;
        TextView textHomeName;
        TextView textCityName;
        TextView textViewTag;

        ImageTextButton imageTextButton;

        public ViewHolder(View view) {
            item = (LinearLayout) view.findViewById(R.id.item);
            imageViewHead = (ImageView) view.findViewById(R.id.imageViewHead);
            textViewName = (TextView) view.findViewById(R.id.textViewName);
            textHomeName = (TextView) view.findViewById(R.id.textHomeName);
            textCityName = (TextView) view.findViewById(R.id.textCityName);
            textViewTag = (TextView) view.findViewById(R.id.textViewTag);
            imageTextButton = (ImageTextButton) view.findViewById(R.id.add_friend);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.activity_add_school_item;
    }

    private void subscribeCommunityAddFriendEvent() {
        Tool.subEvent(this, 0, new CommunityAddFriendEvent(), new EventListence<CommunityAddFriendEvent>() {
            @Override
            public void callBack(CommunityAddFriendEvent communityAddFriendEvent) {
                // The update is posted with runOnUiThread so the list data and views are changed
                // on the main thread whatever thread delivers the event.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewHolder == null || posotionNew == -1)
                            return;
                        // Writing 2 into the data item keeps the new look if the row is rebound
                        // later, because showItemData reads isFriend. Clearing both fields
                        // afterwards makes a second event do nothing until another tap.
                        mList.get(posotionNew).isFriend = 2;
                        setButtonColor(2, mViewHolder.imageTextButton);
                        mViewHolder = null;
                        posotionNew = -1;
                    }
                });

            }
        });
    }

}
