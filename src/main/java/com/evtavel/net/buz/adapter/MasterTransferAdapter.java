/*
 * Lists group members, and what a row tap does depends on the host screen name given at
 * construction. From "AllMemsActivity" a tap opens the member's profile. From
 * "MasterTransferActivity" a tap asks for confirmation, then sends an ownership transfer request
 * built from the login saved in LocalValue. isLoad keeps a second request from starting while one
 * is pending, and each of the three callbacks clears it. On success the group settings screen is
 * refreshed if open, a local broadcast announces the new owner, and the host activity is finished.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupSettingActivity;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MasterTransferAdapter extends BaseAdapter {
    private Context context;
    private List<User> list = new ArrayList<>();
    /**
     * Group id sent with the transfer request.
     */
    private String tid;
    /**
     * True while a transfer request is in flight; later taps return at once until a callback
     * clears it.
     */
    private boolean isLoad;
    /**
     * Host screen name that picks the row tap action.
     */
    private String which;

    public MasterTransferAdapter(Context context, List<User> list, String tid, String which) {
        this.context = context;
        this.list = list;
        this.tid = tid;
        this.which = which;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder reuse: a new row is inflated and its views found once, and recycled rows read the
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_friend_new_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.accessTv = (TextView) convertView.findViewById(R.id.access_tv);
            holder.addTv = (TextView) convertView.findViewById(R.id.add_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both buttons of the shared row layout are hidden on every bind.
        holder.addTv.setVisibility(View.GONE);
        holder.accessTv.setVisibility(View.GONE);

        String name;
        // The group nickname wins. Otherwise the nick is concatenated with "", so a null nick
        // becomes "null", which the next check shows as an empty name.
        if (Tool.isEmptyStr(list.get(position).getNickInGroup())) {
            name = "" + list.get(position).getNick();
        } else {
            name = list.get(position).getNickInGroup();
        }
        if ("null".equals(name)) {
            holder.nameTv.setText("");
        } else {
            holder.nameTv.setText(name);
        }
        GlideUtils.glideIcon(context, list.get(position).getIcon(), holder.iv);
        // Only these two screen names attach a row listener.
        if (which.equals("AllMemsActivity")) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeMainActivity.start((Activity) context, list.get(position).getAccId());
                }
            });
        } else if (which.equals("MasterTransferActivity")) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UITool.showDialogTwoButton((BaseActivity) context, "确定转让？", new Runnable() {
                        @Override
                        public void run() {
                            // The current owner's account id and token come from the login saved
                            // under "loginRes"; the tapped row's account id is the new owner and
                            // "2" is the update type.
                            Login access = (Login) LocalValue.getSingleObject("loginRes", Login.class);
                            transferGroup(tid, access.accid, list.get(position).getAccId(), "2", access.access_token);
                        }
                    });
                }
            });
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView nameTv;
        TextView accessTv;
        TextView addTv;
        ImageView iv;
        LinearLayout item;
    }

    /**
     * @param tid :群id
     * @param from : 群主id
     * @param member :被转让的人id
     * @param updateType :操作类型
     */
    public void transferGroup(final String tid, String from, final String member, String updateType, String accessToken) {
        // Returns without a request while one is pending.
        if (isLoad) {
            return;
        }
        isLoad = true;
        OtherClient.transferGroup(context, tid, from, member, updateType, accessToken, new Client.RequestCallback<Objects>() {
            @Override
            public void onSuccess(Objects value) {
                isLoad = false;
                // The broadcast carries the group id as "tid" and the new owner as "id". The
                // finish call casts context, so this path needs a BaseActivity host.
                if (GroupSettingActivity.instance != null) {
                    GroupSettingActivity.instance.updateData();
                }

                //发个广播
                Intent intent = new Intent("GROUP_MASTER_TRANS_ACTION");
                intent.putExtra("tid", tid);
                intent.putExtra("id", member);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                AppActivities.finishActivity(((BaseActivity) context).getClass());//关闭界面
            }

            @Override
            public void onStateError(int status, String message) {
                // Each failure clears isLoad so the user can try again; a state error shows the
                // server message, or "server error " when it is null.
                isLoad = false;
                ToastUtil.show(message == null ? "server error " : message);
                DLog.log("code:" + status + "--msg:" + message);
            }

            @Override
            public void onNetError(int status) {
                isLoad = false;
                DLog.log("移交群主-网络故障");
            }
        });
    }

}
