/*
 * Base row for chat messages, built once per holder and rebound for each message shown.
 * onCreateView inflates the shared row layout, puts the subclass's content layout into the bubble
 * container, and lets the subclass find its views. onBind stores the message, then sets the time
 * line, avatar, sender name, send state and alignment before the subclass fills the content. Taps
 * and long presses on the content go to onItemClick and onItemLongClick; resend and long-press
 * events reach the list through MsgAdapter when the adapter is one. Subclasses change the layout
 * through isMiddleItem, isShowBubble and isShowHeadImage.
 */
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nim.uikit.team.helper.TeamHelper;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message row of a chat: time line, avatars, sender name, send state and a bubble holding the
 * content, which each subclass inflates (getContentResId, inflateContentView) and fills
 * (bindContentView). Received messages sit on the left, sent ones on the right.
 */
public abstract class MsgViewHolderBase implements BaseMultiItemFetchLoadAdapter.ItemHolder<IMMessage> {

    /** a time line shows when five minutes passed since the message above */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * Typed as the base adapter, so the MsgAdapter-only events are sent only after an instanceof
     * check.
     */
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /**
     * The message bound last. Listeners read this field when they fire, so they act on the current
     * message of a reused row.
     */
    protected IMMessage message;
    protected View view;
    protected TextView nameTextView;
    protected ImageView nameIconView;
    protected FrameLayout contentContainer;

    private TextView timeTextView;
    private LinearLayout bodyLayout;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private View progressBar;
    private View alertButton;

    /** the content's long press opens the message menu */
    protected final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return onItemLongClick();
        }
    };

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** a tap on the content */
    protected void onItemClick() {
    }

    /** a long press on the content; true when handled */
    protected boolean onItemLongClick() {
        // With any other adapter the long press is not consumed, so the view's default handling
        // continues.
        if (adapter instanceof MsgAdapter) {
            ((MsgAdapter) adapter).onMessageLongClick(view, message);
            return true;
        }
        return false;
    }

    /** a centred row without avatars and name (tips) */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isReceivedMessage() {
        // Any message not marked as incoming counts as sent, which puts it on the right.
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        timeTextView = (TextView) view.findViewById(R.id.message_item_time);
        bodyLayout = (LinearLayout) view.findViewById(R.id.message_item_body);
        avatarLeft = (HeadImageView) view.findViewById(R.id.message_item_portrait_left);
        avatarRight = (HeadImageView) view.findViewById(R.id.message_item_portrait_right);
        nameTextView = (TextView) view.findViewById(R.id.message_item_nickname);
        nameIconView = (ImageView) view.findViewById(R.id.message_item_name_icon);
        progressBar = view.findViewById(R.id.message_item_progress);
        alertButton = view.findViewById(R.id.message_item_alert);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        // The content layout is attached to the container before inflateContentView runs, so the
        // subclass can find its views from view.
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return view;
    }

    @Override
    public void onBind(IMMessage item, int position) {
        // Set first because every bind step below reads it. bindContentView runs last, so
        // subclasses see a row that is already laid out.
        message = item;
        bindTime(position);
        bindHead();
        setNameTextView();
        bindStatus();
        bindBody();
        bindContentView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Gives the views the width and height (pixels or a LayoutParams constant).
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            // Each view must already have LayoutParams, which views from an inflated layout do.
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    private void bindTime(int position) {
        // The first row always shows the time; other rows show it only when more than five minutes
        // passed since the row above. A message at 10:05:01 after one at 10:00:00 shows it (301000
        // > 300000 ms), while a message exactly five minutes later does not.
        boolean show = position == 0
                || message.getTime() - ((IMMessage) adapter.getItem(position - 1)).getTime() > SHOW_TIME_INTERVAL;
        timeTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Today's messages show only the hour and minute; older ones also show the month and
            // day.
            String pattern = DateUtils.isToday(message.getTime()) ? "HH:mm" : "MM-dd HH:mm";
            timeTextView.setText(new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(message.getTime())));
        }
    }

    private void bindHead() {
        // Both avatars are hidden first because the row may be reused from a message on the other
        // side.
        avatarLeft.setVisibility(View.GONE);
        avatarRight.setVisibility(View.GONE);
        if (isMiddleItem() || !isShowHeadImage()) {
            return;
        }
        HeadImageView avatar = isReceivedMessage() ? avatarLeft : avatarRight;
        avatar.setVisibility(View.VISIBLE);
        avatar.loadBuddyAvatar(message.getFromAccount());
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session listener is optional; without one a tap does nothing and a long
                // press is not consumed.
                if (NimUIKitImpl.getSessionListener() != null) {
                    NimUIKitImpl.getSessionListener().onAvatarClicked(context, message);
                }
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (NimUIKitImpl.getSessionListener() != null) {
                    NimUIKitImpl.getSessionListener().onAvatarLongClicked(context, message);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * In a team the sender's name shows above received messages: team nick, else display name.
     */
    public void setNameTextView() {
        nameIconView.setVisibility(View.GONE);
        // Tip rows, non-team chats and the user's own messages show no name.
        if (isMiddleItem() || message.getSessionType() != SessionTypeEnum.Team || !isReceivedMessage()) {
            nameTextView.setVisibility(View.GONE);
            return;
        }
        String nick = TeamHelper.getTeamNick(message.getSessionId(), message.getFromAccount());
        // The team nick is used when there is one; otherwise the sender's display name is used.
        nameTextView.setText(nick != null ? nick : UserInfoHelper.getUserDisplayName(message.getFromAccount()));
        nameTextView.setVisibility(View.VISIBLE);
    }

    private void bindStatus() {
        // Only rows of sent messages can show the progress or the alert; tip rows never do.
        boolean out = !isMiddleItem() && !isReceivedMessage();
        MsgStatusEnum status = message.getStatus();
        // sending shows the progress and fail shows the resend mark; success and other states show
        // neither.
        progressBar.setVisibility(out && status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(out && status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter instanceof MsgAdapter) {
                    ((MsgAdapter) adapter).onResendClick(message);
                }
            }
        });
    }

    private void bindBody() {
        int gravity;
        if (isMiddleItem()) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            // Incoming rows align to the start and sent ones to the end; the name line follows the
            // same side.
            gravity = isReceivedMessage() ? Gravity.START : Gravity.END;
        }
        bodyLayout.setGravity(gravity);
        View nameLayout = view.findViewById(R.id.message_item_name_layout);
        ((LinearLayout) nameLayout).setGravity(gravity);
        if (isShowBubble() && !isMiddleItem()) {
            contentContainer.setBackgroundResource(isReceivedMessage()
                    ? R.drawable.nim_message_bubble_left : R.drawable.nim_message_bubble_right);
        } else {
            // Resource 0 removes any bubble left over from an earlier message bound to this reused
            // row.
            contentContainer.setBackgroundResource(0);
        }
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(longClickListener);
    }
}
