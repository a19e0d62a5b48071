/*
 * RecentContactsFragment builds Row values and passes them to setRows. onBindViewHolder then fills
 * each RowHolder from its Row, taking the avatar from a fixed icon, the team cache or the account.
 * subgroupOf is a helper the fragment uses to sort conversations into groups by looking up their
 * last message.
 */
package com.netease.nim.uikit.recent;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a recent-conversation list: avatar, name, last message, time and unread count.
 */
public class RecentContactAdapter extends RecyclerView.Adapter<RecentContactAdapter.RowHolder> {

    /**
     * One row: a conversation, or a fixed row (iconResId set) summing up a group, whose contact is
     * the group's latest conversation or null. title null means the conversation's own name.
     */
    public static class Row {
        /**
         * Null only for a fixed row whose group has no conversation.
         */
        final RecentContact contact;
        final String title;
        /**
         * 0 marks an ordinary conversation row. Any other value makes a fixed row that shows this
         * drawable and ignores long presses.
         */
        final int iconResId;
        /**
         * Passed in rather than read from contact, so a fixed row can show the sum over its group.
         */
        final int unread;
        /**
         * Set on the item view at every bind; null leaves the row with no click handler.
         */
        final View.OnClickListener onClick;

        Row(RecentContact contact, String title, int iconResId, int unread, View.OnClickListener onClick) {
            this.contact = contact;
            this.title = title;
            this.iconResId = iconResId;
            this.unread = unread;
            this.onClick = onClick;
        }
    }

    public interface OnRowLongClickListener {
        void onRowLongClick(RecentContact contact);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final HeadImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        RowHolder(View view) {
            super(view);
            avatar = (HeadImageView) view.findViewById(R.id.nim_recent_avatar);
            name = (TextView) view.findViewById(R.id.nim_recent_name);
            content = (TextView) view.findViewById(R.id.nim_recent_content);
            time = (TextView) view.findViewById(R.id.nim_recent_time);
            unread = (TextView) view.findViewById(R.id.nim_recent_unread);
        }
    }

    /**
     * The adapter's own copy of the rows; setRows replaces its contents.
     */
    private final List<Row> rows = new ArrayList<>();
    private OnRowLongClickListener longClickListener;

    public void setRows(List<Row> newRows) {
        rows.clear();
        // newRows must not be null. Its rows are copied, so later edits to the caller's list do
        // not reach the screen.
        rows.addAll(newRows);
        notifyDataSetChanged();
    }

    public void setOnRowLongClickListener(OnRowLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final Row row = rows.get(position);
        RecentContact contact = row.contact;
        // The fixed-row check comes first because a fixed row's contact may be null; both later
        // branches read the contact.
        if (row.iconResId != 0) {
            holder.avatar.loadAvatar(null, row.iconResId);
        } else if (contact.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(contact.getContactId());
            // A team missing from the cache passes a null icon, with the group avatar as the
            // default.
            holder.avatar.loadAvatar(team != null ? team.getIcon() : null, R.drawable.nim_avatar_group);
        } else {
            holder.avatar.loadBuddyAvatar(contact.getContactId());
        }
        // A null title falls back to UserInfoHelper's name for the conversation's id and session
        // type.
        holder.name.setText(row.title != null ? row.title : UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
        // contact is null only in fixed rows, which then show empty content and time.
        holder.content.setText(contact != null ? contentOf(contact) : "");
        // A time of 0 or less shows nothing.
        holder.time.setText(contact != null && contact.getTime() > 0 ? timeOf(contact.getTime()) : "");
        int unread = row.unread;
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Example: 5 shows "5" and 150 shows "99+". At 0 the badge is hidden, though its text is
        // still set.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.itemView.setOnClickListener(row.onClick);
        // A new listener at each bind captures this row, because holders are reused across
        // positions.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false for fixed rows, or when no listener is set, leaves the long
                // press unconsumed.
                if (longClickListener == null || row.iconResId != 0) {
                    return false;
                }
                longClickListener.onRowLongClick(row.contact);
                return true;
            }
        });
    }

    private static String contentOf(RecentContact contact) {
        // Images show "[图片]" instead of their content, and a null content shows as empty.
        if (contact.getMsgType() == MsgTypeEnum.image) {
            return "[图片]";
        }
        return contact.getContent() == null ? "" : contact.getContent();
    }

    private static String timeOf(long time) {
        // Today's times show hour and minute, and older ones month and day, formatted with the
        // China locale.
        String pattern = DateUtils.isToday(time) ? "HH:mm" : "MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * The subgroup the conversation's last message went with (see ChatP2PTool), -1 when it has
     * none.
     */
    static int subgroupOf(RecentContact contact) {
        // Without a recent message id there is nothing to look up.
        if (TextUtils.isEmpty(contact.getRecentMessageId())) {
            return -1;
        }
        List<String> uuids = new ArrayList<>(1);
        uuids.add(contact.getRecentMessageId());
        // The lookup returns its result directly, so each call costs one query on the calling
        // thread.
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        // An unknown uuid gives an empty list and -1; otherwise ChatP2PTool decides the subgroup.
        return messages.isEmpty() ? -1 : ChatP2PTool.getIMMessageSubgroup(messages.get(0));
    }

    /** the subgroup of strangers' conversations */
    static final int SUBGROUP_STRANGER = 2;
    /** the subgroup of brokers' conversations */
    static final int SUBGROUP_BROKER = 3;
}
