/*
 * Shows two kinds of rows from one list: groups the user belongs to (type 1) and group
 * invitations. Invitation rows offer ignore and accept buttons or show an accepted mark. Both
 * kinds share one item layout, and each row toggles the sections it needs. The constructor loads
 * the cached user and login, and the login's accid and access token are used to mark owned groups
 * and to answer invitations. The isLoad flag is shared by invitation answers and direct joins, so
 * only one of those requests runs at a time, while isLoadJoin guards join applications separately.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.GroupCardActivity;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.MyGroups;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.SpanUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class MyGroupsAdapter extends BaseAdapter {
    private Context context;
    private List<MyGroups> list = new ArrayList<>();
    private AlertDialog alertDialog;
    private EditText mEt;
    private boolean isLoad,isLoadJoin;
    private User user;
    private Login login;
    public MyGroupsAdapter(Context context, List<MyGroups> list) {
        this.context = context;
        this.list = list;
        // Both objects come from local storage, and getView and the click handlers read login
        // fields directly, so the adapter needs a stored login before any row is shown.
        user = (User) LocalValue.getSingleObject("userInfo",User.class);
        login = (Login) LocalValue.getSingleObject("loginRes",Login.class);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_my_groups_item, null);
            holder.groupNameTv = (TextView) view.findViewById(R.id.group_name_tv);
            holder.masterTv = (TextView)view.findViewById(R.id.master_tv);
            holder.groupIv = (ImageView)view.findViewById(R.id.grid_iv);
            holder.item = (LinearLayout)view.findViewById(R.id.item);
            holder.yanzhengLl = (LinearLayout)view.findViewById(R.id.yanzheng_ll);
            holder.nameTv = (TextView)view.findViewById(R.id.name_tv);
            holder.msgTv = (TextView) view.findViewById(R.id.msg_tv);
            holder.hulueTv =(TextView)view.findViewById(R.id.hulue_tv);
            holder.jieshouTv =(TextView)view.findViewById(R.id.jieshou_tv);
            holder.okTv =(TextView)view.findViewById(R.id.ok_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final MyGroups bean = list.get(i);
        // Type 1 marks a joined group and any other type is treated as an invitation. Both
        // sections get an explicit visibility in each branch because rows are recycled.
        if (bean.type==1){
            holder.item.setVisibility(View.VISIBLE);
            holder.yanzhengLl.setVisibility(View.GONE);
        }else {
            holder.item.setVisibility(View.GONE);
            holder.yanzhengLl.setVisibility(View.VISIBLE);
            // equals is called on isIn, so it must not be null for invitation rows. Any value
            // other than "1" shows the two answer buttons.
            if (bean.isIn.equals("1")){ //已经同意
                holder.okTv.setVisibility(View.VISIBLE);
                holder.jieshouTv.setVisibility(View.GONE);
                holder.hulueTv.setVisibility(View.GONE);
            }else{
                holder.okTv.setVisibility(View.GONE);
                holder.jieshouTv.setVisibility(View.VISIBLE);
                holder.hulueTv.setVisibility(View.VISIBLE);
            }
        }
        // When a parent type is present, the name becomes a span built from name, parentType and
        // custom; otherwise the plain tname is shown.
        if (bean.parentType != null) {
            holder.groupNameTv.setText(SpanUtils.getGroupNameSpan(bean.name, bean.parentType, bean.custom));
        } else {
            holder.groupNameTv.setText(bean.tname);
        }

        // The owner label appears only when the logged-in account id equals the group's owner.
        if (login.accid.equals(bean.owner)) {
            holder.masterTv.setVisibility(View.VISIBLE);
        }else {
            holder.masterTv.setVisibility(View.GONE);
        }
        // Members go straight to the team chat, while rows with any other isIn value open the
        // group card screen. The cast requires the adapter's context to be a BaseActivity.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isIn.equals("1")){
                    SFChatKit.startTeamChat((BaseActivity) context, bean.tid);
                }else {
                    GroupCardActivity.start(context,bean.tid);
                }
            }
        });
        holder.nameTv.setText(bean.nick);
        String truncateString = "";

        if (!Tool.isEmptyStr(bean.tname)) {
            // jie keeps about the first 16 bytes of the name, and the brackets below add "..."
            // only when the result differs from the full name. For example, a 20-letter ASCII name
            // keeps 16 letters and ends in "...]".
            truncateString = jie(bean.tname);
        }

        // The default request text and an empty message both get the group name appended in
        // brackets, while any other non-empty message is shown as it is. The conditions cover
        // every case, so each row gets a message.
        if (!Tool.isEmptyStr(bean.msg)&&bean.msg.equals("希望加入该群…")) {
            if (truncateString.equals(bean.tname)) {
                holder.msgTv.setText(bean.msg + "[" + truncateString + "]");
            }else {
                holder.msgTv.setText(bean.msg + "[" + truncateString + "...]");
            }
        } else {
            if (Tool.isEmptyStr(bean.msg)) {
                if (truncateString.equals(bean.tname)) {
                    holder.msgTv.setText("希望加入该群…" + "[" + truncateString + "]");
                } else {
                    holder.msgTv.setText("希望加入该群…" + "[" + truncateString + "...]");
                }
            }else if (!Tool.isEmptyStr(bean.msg)&&!bean.msg.equals("希望加入该群…")){
                holder.msgTv.setText(bean.msg);
            }
        }
        //忽略
        holder.hulueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any request is pending, the click does nothing, and the row is not
                // removed.
                if (isLoad) {
                    return;
                }
                // State "0" sends an ignore and "1" sends an accept, both with an empty message.
                acceptInvitation(bean.accId,bean.tid,login.accid,"","0",login.access_token);
                // The row leaves the list at once, before the server replies, and a failed request
                // does not put it back.
                list.remove(bean);
                notifyDataSetChanged();
            }
        });
        //接受
        holder.jieshouTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v.getTag();
                if (isLoad) {
                    return;
                }
                acceptInvitation(bean.accId,bean.tid,login.accid,"","1",login.access_token);
                // The accepted mark is shown and the buttons hidden, but the removal and refresh
                // that follow redraw the list without this row.
                holder.okTv.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
                holder.hulueTv.setVisibility(View.GONE);
                list.remove(bean);
                notifyDataSetChanged();
            }
        });

        // Clearing the image when there is no icon keeps a recycled row from showing the previous
        // group's icon.
        if (!Tool.isEmptyStr(bean.icons)) {
            GlideUtils.glideIcon(holder.groupIv.getContext(), bean.icons, holder.groupIv);
        } else {
            holder.groupIv.setImageDrawable(null);
        }
        return view;
    }
    /**
     * Sends a direct join request and opens the team chat on success. It shares isLoad with
     * invitation answers, so it is skipped while one is pending, and every callback clears the
     * flag again.
     */
    private void initAddGroup(final String tid, String msg) {
        if (isLoad) {
            return;
        }
        isLoad = true;
        OtherClient.normalPullGroup(tid, msg, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object userInfo) {
                isLoad = false;
                ToastUtil.show("加群成功");
                SFChatKit.startTeamChat((BaseActivity) context, tid);

            }

            @Override
            public void onStateError(int state, String err) {
                isLoad = false;
                ToastUtil.show("加群失败");
                DLog.log("code:" + state + "--msg:" + err);
            }

            @Override
            public void onNetError(int throwable) {
                isLoad = false;
                DLog.log("主动加群-网络故障");
            }

        });
    }
    /**
     * Sends a join application with a memo, guarded only by isLoadJoin, so it can overlap other
     * requests but never itself. Every callback dismisses alertDialog, so that dialog must be
     * assigned before this is called.
     */
    private void initGroup(final String gid, String memo) {
        if (isLoadJoin) {
            return;
        }
        isLoadJoin = true;
        OtherClient.applyForGroup(gid, memo, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object userInfo) {
                isLoadJoin = false;
                ToastUtil.show("请求发送成功");
                alertDialog.dismiss();
            }

            @Override
            public void onStateError(int state, String err) {
                isLoadJoin = false;
                DLog.log("code:" + state + "--msg:" + err);
                ToastUtil.show("不是同一个key，" + err);
                alertDialog.dismiss();
            }

            @Override
            public void onNetError(int throwable) {
                isLoadJoin = false;
                alertDialog.dismiss();
            }

        });
    }
    /**
     * Splits a comma-separated string into a list, so "a,b,c" gives [a, b, c]. String.split drops
     * trailing empty pieces, so "a,b," gives [a, b].
     */
    private ArrayList<String> getBmps(String arrayString) {
        ArrayList<String> templist = new ArrayList<>();
        templist.clear();
        String[] arrays = arrayString.split(",");
        for (int i = 0; i < arrays.length; i++) {
            templist.add(arrays[i]);
        }
        return templist;
    }
    /**
     * Appends characters one by one until the sum of their byte lengths reaches 16, keeping the
     * character that crosses the limit. In UTF-8, six Chinese characters count 3, 6 and so on up
     * to 18, so all six are kept; a 20-letter ASCII name stops after 16 letters.
     */
    public static String jie(String s) {
        StringBuilder sb = new StringBuilder();
        DLog.log(s+"~~~~~~~~~~~~~~~~~~~");
        DLog.log(s.toCharArray()+"@@@@@@@@@@@@@@@@@@@@@@@@@@");
        int length = 0;
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            sb.append(chars[i]);
            length += getCharLen(chars[i]);
            if (length >= 16) {
                break;
            }
        }
        return sb.toString();
    }
    /**
     * getBytes uses the platform default charset, UTF-8 on Android, so ASCII counts as 1 and most
     * CJK characters as 3.
     */
    public static int getCharLen(char c) {
        return String.valueOf(c).getBytes().length;
    }
    static final class ViewHolder{
        TextView groupNameTv;
        TextView masterTv;
        ImageView groupIv;
        LinearLayout item,yanzhengLl;
        TextView nameTv,msgTv,hulueTv,jieshouTv,okTv;

    }
    //接受邀请
    private void acceptInvitation(String toUserId, String gid, String fromUserId,String msg,String state,String token) {
        if(isLoad){
            return;
        }
        isLoad=true;
        OtherClient.acceptInvitation(context, toUserId, gid, fromUserId,msg,state,token, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object userInfo) {
                isLoad=false;
                DLog.log("接受邀请");
            }

            @Override
            public void onStateError(int state, String err) {
                isLoad=false;
                ToastUtil.show("接受邀请失败");
                DLog.log("code:"+state+"--msg:"+err);
            }

            @Override
            public void onNetError(int throwable) {
                isLoad=false;
                DLog.log("接受邀请-网络故障");
            }

        });
    }
    /**
     * Builds and shows a dialog from com_dialog with a title, two buttons and an edit field. The
     * field is prefilled with a greeting built from the cached user's nick. mEt keeps the field so
     * its text can be read after the dialog is shown, and a null cached user would throw here.
     */
    protected AlertDialog showAlertDialog(String title, String btnOkName, View.OnClickListener okOnClickListener,
                                          String btnCancelName, View.OnClickListener cancelOnClickListener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.com_dialog, null);
        Button btnOk = (Button) dialogView.findViewById(R.id.dialog_text_pbutId);
        Button btnCancel = (Button) dialogView.findViewById(R.id.dialog_text_nbutId);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_text_msgId);
        mEt = (EditText)dialogView.findViewById(R.id.dialog_edit_pwdId);
        mEt.setVisibility(View.VISIBLE);
        mEt.setText("大家好，我是"+user.getNick());
        dialogView.findViewById(R.id.ll_dialog).setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        btnOk.setText(btnOkName);
        btnCancel.setText(btnCancelName);
        btnOk.setOnClickListener(okOnClickListener);
        btnCancel.setOnClickListener(cancelOnClickListener);
        return new AlertDialog.Builder(context).setView(dialogView).show();
    }
}
