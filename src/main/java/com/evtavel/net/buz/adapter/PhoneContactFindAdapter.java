/*
 * Shows a contact list split into headed groups, where each user's group key is the pinyin of
 * their memo, or "Z" when the memo is empty. The keys are computed and the list is sorted with
 * ZimuComparater once in the constructor and again on every notifyDataSetChanged call. Tapping a
 * row opens a bottom dialog with buttons to invite or add a friend, send an SMS, dial, or cancel.
 * The dialog is kept in a field so each button handler can dismiss it. An invite fetches text and
 * a URL from the server, texts them to the contact, and then removes that contact from the list.
 */
package com.evtavel.net.buz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.widget.letter_index.ZimuComparater;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactFindAdapter extends BaseAdapter {

    private List<User> list = new ArrayList<>();
    private Context context;
    private AlertDialog alertDialog;

    /**
     * Keeps the caller's list reference, so the sort below reorders the caller's own list in
     * place.
     */
    public PhoneContactFindAdapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {

            String s = toZimu(list.get(i).getMemo());

            list.get(i).setName_pinyin(s);
        }

        Collections.sort(list, new ZimuComparater());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Keys are recomputed and the list re-sorted after every change, so rows added or edited
        // later are grouped by the same rule.
        for (int i = 0; i < list.size(); i++) {

            String s = toZimu(list.get(i).getMemo());

            list.get(i).setName_pinyin(s);
        }

        Collections.sort(list, new ZimuComparater());

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_phone_contact_find_item, null);

            holder.nameTv = view.findViewById(R.id.name_tv);
            holder.letterTv = view.findViewById(R.id.letter_tv);
            holder.item = view.findViewById(R.id.item);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The header is reset to visible on every bind, because a recycled view may have hidden it
        // for an earlier row.
        holder.letterTv.setVisibility(View.VISIBLE);

        DLog.log(list.get(position).getName_pinyin());

        holder.letterTv.setText(list.get(position).getName_pinyin());
        // The header is hidden when the converted memo equals the one on the row above. Since
        // whole strings are compared, a header shows at position 0 and wherever the key changes.
        if (position != 0) {// letterNumber为自己的分组编号

            String letterNumber = toZimu(list.get(position).getMemo());

            String beforLetterNumber = toZimu(list.get(position - 1).getMemo());

            if (letterNumber.equals(beforLetterNumber))// 上一个分组的编号与自己分组编号相同隐藏
            {
                holder.letterTv.setVisibility(View.GONE);
            }
        }
        holder.nameTv.setText(list.get(position).getMemo() + "");

        // The listener is reattached on each bind, so it captures this row's current position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_phone, null);


                TextView addTv = view1.findViewById(R.id.add_tv);

                // An empty accId means the contact has no account, so the button offers an invite;
                // otherwise it offers add-friend. Either way, state "30" hides the button.
                if (list.get(position).getAccId().equals("")) {
                    addTv.setText("邀请");
                } else {
                    addTv.setText("加好友");
                    if (list.get(position).getState().equals("30")) {
                        addTv.setVisibility(View.GONE);
                    }
                }

                if (list.get(position).getState().equals("30")) {
                    addTv.setVisibility(View.GONE);
                }

                view1.findViewById(R.id.add_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (list.get(position).getAccId().equals("")) {
                            // Reads the login result cached in LocalValue under "loginRes" to pass
                            // its accid and token on.
                            Login login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
                            inviteQRcode(login.accid, login.access_token, position);
                            alertDialog.dismiss();
                        } else {
                            Intent intent = new Intent(context, InfoEditActivity.class);
                            intent.putExtra("which", 13);
                            intent.putExtra("faccid", list.get(position).getAccId());
                            context.startActivity(intent);
                            alertDialog.dismiss();

                            // Marks the row locally with state "30", so the next dialog opened for
                            // it hides the add button.
                            list.get(position).setState("30");
                        }


                    }
                });

                view1.findViewById(R.id.msg_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the SMS app for the contact's number with an empty prefilled body.
                        Uri uri = Uri.parse("smsto:" + list.get(position).getMobile());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra("sms_body", "");
                        context.startActivity(intent);
                        alertDialog.dismiss();
                    }
                });


                view1.findViewById(R.id.phone_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; no call is
                        // placed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(position).getMobile()));
                        context.startActivity(intent);
                        alertDialog.dismiss();
                    }
                });

                view1.findViewById(R.id.quxiao_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // Full screen width and two fifths of the height, with division first: a 1920 px
                // screen gives 1920/5*2 = 384*2 = 768 px, anchored at the bottom.
                alertDialog = UITool.showDialog(context, view1, 0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight / 5 * 2, true, Gravity.BOTTOM, R.style.dialogWindowAnim);
            }
        });

        return view;
    }

    /**
     * Set while an invite request is in flight so repeated taps are ignored; every callback clears
     * it.
     */
    private boolean isLoad;

    private void inviteQRcode(String accid, String access_token, final int position) {
        if (isLoad)
            return;

        isLoad = true;

        OtherClient.inviteUrl(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) throws JSONException {
                JSONObject jsonObject = new JSONObject(s);
                // Both "url" and "text" are required; a missing key throws JSONException before
                // isLoad is cleared.
                String url = jsonObject.getString("url");
                String text = jsonObject.getString("text");
                isLoad = false;
                User myUserInfo = (User) LocalValue.getSingleObject("userInfo", User.class);

                DLog.log(list.get(position).getMobile());

                // The SMS is the user's cached nick, then the server text, then the URL, joined
                // with no separators.
                String msg = myUserInfo.getNick() + text + url;


                Tool.sendMobileMsg(list.get(position).getMobile(), msg, null, null);

                ToastUtil.show("邀请短信发送成功");

                // Removes the invited contact by the index captured when its row was tapped, then
                // re-sorts and refreshes.
                list.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onStateError(int i, String msg) {
                isLoad = false;
                DLog.log("code" + i + "--" + msg + "msg");
            }

            @Override
            public void onNetError(int i) {
                isLoad = false;
                DLog.log("获取邀请URL-网络故障");
            }
        });
    }

    class ViewHolder {
        TextView nameTv, letterTv;
        LinearLayout item;
    }

    /**
     * Returns "Z" for an empty memo so such contacts get a fixed key; otherwise returns
     * Tool.hanziToPinyin's conversion.
     */
    private String toZimu(String html) {
        String s = "Z";
        if (!Tool.isEmptyStr(html)) {

            s = Tool.hanziToPinyin(html);
        }


        return s;

    }

    /**
     * Compares the upper-cased first char of each key with sectionIndex as a char code, so 65
     * matches the first key starting with 'A'. Returns -1 when nothing matches or when an empty
     * key is reached first.
     */
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {

            String sortStr = list.get(i).getName_pinyin();
            if (StringUtil.isEmpty(sortStr))
                return -1;

            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }
}
