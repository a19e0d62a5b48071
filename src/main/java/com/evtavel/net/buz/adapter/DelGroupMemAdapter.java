/*
 * Lists the members of a group, sorted by a display name, and lets the user remove one member
 * after a confirmation dialog. The constructor gives every User a showName and a name_pinyin value
 * and then sorts the given list in place with ZimuComparater, and notifyDataSetChanged does the
 * same again. A tap on a row's select area asks for confirmation, reads the stored login token and
 * calls outGroup, which sends the removal request through OtherClient. On success the member is
 * dropped from this list and from DelGroupMemActivity.userList, the rest are re-sorted, and
 * GroupSettingActivity is told to reload a few seconds later.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.DelGroupMemActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupSettingActivity;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.letter_index.ZimuComparater;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DelGroupMemAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> list = new ArrayList<>();
    private String owner;
    private String tid;
    /**
     * Set while a removal request is pending so a second confirmation does nothing; each of the
     * three request callbacks clears it again.
     */
    private boolean isLoadDiss;

    /**
     * The list reference is kept, not copied, and it is renamed and sorted in place, so the
     * caller's list ends up in the same order.
     */
    public DelGroupMemAdapter(Context mContext, List<User> list2, String owner, String tid) {
        this.mContext = mContext;
        this.list = list2;
        this.owner = owner;
        this.tid = tid;
        for (int i = 0; i < list2.size(); i++) {
            // The display name is the first non-empty of nickInGroup, alias and nick, and
            // otherwise the name joined to an empty string; for example, a user with no group
            // nickname and the alias "Tom" shows "Tom" even if a nick is set.
            String showName = Tool.isEmptyStr(list2.get(i).getNickInGroup()) ? (Tool.isEmptyStr(list2.get(i).getAlias()) ? (Tool.isEmptyStr(list2.get(i).getNick()) ? "" + list2.get(i).getName() : list2.get(i).getNick()) : list2.get(i).getAlias()) : list2.get(i).getNickInGroup();
            list2.get(i).setShowName(showName);
            String nameZ = toZimu(list2.get(i).getShowName());
            list2.get(i).setName_pinyin(nameZ);
        }
        // After this sort, the positions used by getView and the click handlers refer to the
        // sorted order.
        Collections.sort(list2, new ZimuComparater());
    }

    public List<User> getList() {
        return list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            String showName = Tool.isEmptyStr(list.get(i).getNickInGroup()) ? (Tool.isEmptyStr(list.get(i).getAlias()) ? (Tool.isEmptyStr(list.get(i).getNick()) ? "" + list.get(i).getName() : list.get(i).getNick()) : list.get(i).getAlias()) : list.get(i).getNickInGroup();
            list.get(i).setShowName(showName);
            String nameZ = toZimu(list.get(i).getShowName());
            list.get(i).setName_pinyin(nameZ);
        }
        Collections.sort(list, new ZimuComparater());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever a row is removed or the list is
        // sorted again.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_del_group_mem_item, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.name_tv);
            holder.selectLl = (LinearLayout) convertView.findViewById(R.id.select_ll);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.letter_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.head_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(list.get(position).getShowName());
        GlideUtils.glideIcon(mContext, list.get(position).getIcon(), holder.iv);
        holder.selectLl.setTag(position);
        // A new listener is set on every bind. It captures this call's position, which is later
        // passed to outGroup and removed from the list.
        holder.selectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UITool.showDialogTwoButton((BaseActivity) mContext, "是否确定将此人移出该群？", new Runnable() {
                    @Override
                    public void run() {
                        // The access token for the request comes from the login result stored
                        // under "loginRes".
                        Login login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
                        outGroup(owner, tid, list.get(position).getAccId(), login.access_token, position);
                    }
                });
            }
        });
        // The header is made visible first because a recycled view may have had it hidden. It
        // shows the toZimu value of the name and is hidden when that value equals the previous
        // row's, which depends on the list being sorted. For example, rows with the values "A",
        // "A", "B" show a header on the first and third rows only.
        holder.tvLetter.setVisibility(View.VISIBLE);
        holder.tvLetter.setText(toZimu(list.get(position).getShowName()));
        if (position != 0) {
            if (toZimu(list.get(position).getShowName())
                    .equals(toZimu(list.get(position - 1).getShowName()))) {
                holder.tvLetter.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Returns the first index whose upper-cased name_pinyin starts with the char code given in
     * section, or -1 if none does; for section 'L', a first match with pinyin "li" at index 4
     * gives 4.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getName_pinyin().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    static final class ViewHolder {
        LinearLayout item;
        ImageView iv;
        TextView tvLetter;
        TextView tvTitle;
        LinearLayout selectLl;
    }

    /**
     * An empty name gives the fixed value "Z", so all such users get the same value; otherwise the
     * result is whatever Tool.hanziToPinyin returns.
     */
    private String toZimu(String msg) {
        String res = "Z";
        if (!Tool.isEmptyStr(msg)) {
            res = Tool.hanziToPinyin(msg);
        }
        return res;
    }

    private void outGroup(String owner, String tid, final String member, String token, final int position) {
        // Ignores the call while an earlier removal is still pending.
        if (isLoadDiss) return;
        isLoadDiss = true;
        OtherClient.outGroup(mContext, owner, tid, member, token, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoadDiss = false;
                UITool.showTitleDialog((BaseActivity) mContext, "踢人出群成功");
                // Removes the row by the position captured at bind time. It then removes every
                // entry with the same accId from the activity's static userList so both lists
                // agree.
                list.remove(position);
                for (Iterator<User> iterator = DelGroupMemActivity.userList.iterator(); iterator.hasNext(); ) {
                    User user = iterator.next();
                    if (user.getAccId().equals(member)) {
                        iterator.remove();
                    }
                }
                // This is the overridden notifyDataSetChanged, so the remaining users are renamed
                // and sorted again.
                notifyDataSetChanged();
                // The settings screen reloads only if its static instance is set, and the reload
                // runs 3000 ms later through a new Handler.
                if (null != GroupSettingActivity.instance) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GroupSettingActivity.instance.updateData();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadDiss = false;
                DLog.log("code:" + code + "--msg:" + msg);
                // A null server message is replaced with a fixed text before it is shown.
                ToastUtil.show(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadDiss = false;
                DLog.log("出群-服务器出错");
                ToastUtil.show("网络异常" + code);
            }
        });
    }

}
