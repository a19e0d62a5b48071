/*
 * Backs a RecyclerView row of member avatars. The list can be replaced wholesale or changed one
 * member at a time, and each change is paired with the matching notify call so only the affected
 * rows rebind. Members are matched by account through a linear scan, so an account appears once
 * when it is added through addMember. Taps go to whichever listener is set at click time.
 */
package com.evtavel.net.buz.live.nim.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.live.nim.widget.CircleImageView;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间在线成员头像条，成员按账号区分
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

    public interface ItemClickListener {
        void onItemClick(ChatRoomMember member);
    }

    private final Context context;
    /**
     * Owned by the adapter; updateMember copies the given list's elements in, so later changes to
     * that list don't show here.
     */
    private final List<ChatRoomMember> members = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public MemberAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Duplicates in the given list are kept as they are, unlike in addMember.
     */
    public void updateMember(List<ChatRoomMember> list) {
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 已在列表中时不再加入，返回 false
     */
    public boolean addMember(ChatRoomMember member) {
        if (indexOf(member.getAccount()) >= 0) {
            return false;
        }
        members.add(member);
        // The new row is always the last: with 3 members, the new one is inserted at position 3.
        notifyItemInserted(members.size() - 1);
        return true;
    }

    public void removeMember(ChatRoomMember member) {
        int index = indexOf(member.getAccount());
        if (index >= 0) {
            members.remove(index);
            // The index is taken before removal so the notify call names the row that was removed.
            notifyItemRemoved(index);
        }
    }

    /**
     * 用新的成员信息替换列表中同一账号的成员(如禁言状态变化)
     */
    public void updateSingleMember(ChatRoomMember member) {
        int index = indexOf(member.getAccount());
        if (index >= 0) {
            members.set(index, member);
            notifyItemChanged(index);
        }
    }

    public ChatRoomMember getMember(String account) {
        int index = indexOf(account);
        return index >= 0 ? members.get(index) : null;
    }

    /**
     * Returns the first row whose account equals the given one, or -1; the cost grows with the
     * length of the list.
     */
    private int indexOf(String account) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getAccount().equals(account)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_room_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final ChatRoomMember member = members.get(position);
        GlideUtils.glideIcon(context, member.getAvatar(), holder.headView);
        // The member is captured at bind time, while the listener is read at click time, so a
        // listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(member);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headView;

        MemberViewHolder(View itemView) {
            super(itemView);
            headView = (CircleImageView) itemView.findViewById(R.id.iv_member_head);
        }
    }
}
