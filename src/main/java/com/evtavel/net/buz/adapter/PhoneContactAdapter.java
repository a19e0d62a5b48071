/*
 * Shows phone contacts as list rows, each with an invite action or an add-friend action depending
 * on whether the contact has an accId. Rows are built through BaseListViewAdapter's callbacks:
 * getItemLayoutId, createViewHolder, then showItemData per item. Invite calls
 * OtherClient.inviteUrl, builds an SMS text from parentType and parentName, and opens the SMS app
 * addressed to the contact. Add-friend opens InfoEditActivity with the contact's accId and drops
 * the row. The isLoad field keeps invite requests from overlapping.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactAdapter extends BaseListViewAdapter<User> {
    private Context context;
    private String parentType;
    private String parentName;
    /**
     * True from the start of an invite request until one of its three callbacks runs; each
     * callback resets it.
     */
    private boolean isLoad;
    private final User mU;

    public PhoneContactAdapter(Context context, String parentType, String parentName) {
        this.context = context;
        this.parentType = parentType;
        this.parentName = parentName;
        mU = (User) LocalValue.getSingleObject("userInfo", User.class);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_phone_contact;
    }

    @Override
    public Object createViewHolder(View baseView, int viewType) {
        return new ViewHolder(baseView);
    }

    @Override
    public void showItemData(Object holder, final int position,final User data) {
        ViewHolder vh = (ViewHolder) holder;
        vh.phoneTv.setText(data.getMobile() + "");
        // Visibility is reset on every bind so that, if the row was hidden for an earlier item, it
        // shows again.
        vh.phoneTv.setVisibility(View.VISIBLE);
        vh.item.setVisibility(View.VISIBLE);
        vh.view.setVisibility(View.VISIBLE);
        vh.nameTv.setText(data.getMemo() + "");
        // With no accId the row offers an invite. With an accId it offers add-friend, unless state
        // is "30", in which case the row's content and divider view are hidden.
        if (TextUtils.isEmpty(data.getAccId())) {
            vh.yaoqingTv.setVisibility(View.VISIBLE);
            vh.jiahaoyouTv.setVisibility(View.GONE);
            vh.addTv.setVisibility(View.GONE);
        } else {
            vh.yaoqingTv.setVisibility(View.GONE);
            vh.jiahaoyouTv.setVisibility(View.VISIBLE);
            vh.addTv.setVisibility(View.GONE);
            if (data.getState().equals("30")) {
                vh.item.setVisibility(View.GONE);
                vh.view.setVisibility(View.GONE);
            }
        }
        vh.yaoqingTv.setTag(vh.addTv);
        vh.yaoqingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteQRcode(position);
            }
        });

        vh.jiahaoyouTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoEditActivity.class);
                intent.putExtra("which", 13);
                intent.putExtra("faccid", data.getAccId());
                context.startActivity(intent);
                // Uses the position captured at bind time, then rebinds all rows so positions
                // match the shortened list.
                mList.remove(position);
                notifyDataSetChanged();
            }
        });


    }

    /**
     * 获取邀请URL短链
     *
     */
    private void inviteQRcode(final int position) {
        final String mobile = mList.get(position).getMobile();
        // A tap while a request is in flight is ignored, so only one invite request runs at a time
        // across the adapter.
        if (isLoad)
            return;
        isLoad = true;
        OtherClient.inviteUrl(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                String url_str = jsonObject.getString("url");
                String msg_str = jsonObject.getString("text");
                isLoad = false;
                // parentType must be non-null here. For "community", "topic" or "circle" the
                // server text is replaced with a local template naming parentName; any other value
                // keeps the server text.
                if (parentType.equals("community")) {
                    msg_str = "快来加入“" + parentName + "”社区，及时了解社区动态，找房源、查房价，查找周边服务，应有尽有。点击：";
                } else if (parentType.equals("topic")) {
                    msg_str = "快来加入“" + parentName + "”，和小伙伴们一起讨论。点击：";
                } else if (parentType.equals("circle")) {
                    msg_str = "快来加入“" + parentName + "”，谈谈你的经验。点击：";
                }

                String smsBody = msg_str;
                // Text longer than 50 characters is cut to its first 50 and "... " is appended.
                // For example, a 60-character text becomes 54 characters before the URL and suffix
                // are added.
                if (smsBody.length() > 50)
                    smsBody = smsBody.substring(0, 50) + "... ";
                // Uses the contact's mobile read when the invite was tapped.
                Uri smsToUri = Uri.parse("smsto:" + mobile);
                Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                // The sms_body extra prefills the message: the text, then the URL, then the fixed
                // suffix.
                mIntent.putExtra("sms_body", smsBody + url_str + " 加入【示例房产】");
                context.startActivity(mIntent);
                notifyDataSetChanged();
            }

            @Override
            public void onStateError(int status, String result) {
                // Clearing the flag on failure lets the user tap invite again.
                isLoad = false;
                DLog.log("code==" + status + "   msg===" + result);
                ToastUtil.show(result);
            }

            @Override
            public void onNetError(int errorCode) {
                isLoad = false;
                DLog.log("获取邀请URL-网络故障");
            }
        });
    }

    /**
     * Holds the row's views, looked up once when createViewHolder builds it.
     */
    class ViewHolder {
        TextView jiahaoyouTv;
        TextView yaoqingTv;
        TextView nameTv;
        TextView addTv;
        LinearLayout item;
        View view;
        TextView phoneTv;
        public ViewHolder(View view) {
            phoneTv = (TextView) view.findViewById(R.id.phone_tv);
            jiahaoyouTv = (TextView) view.findViewById(R.id.jiahaoyou_tv);
            yaoqingTv = (TextView) view.findViewById(R.id.yaoqing_tv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            addTv = (TextView) view.findViewById(R.id.add_tv);
            item = (LinearLayout) view.findViewById(R.id.item);
            this.view = view.findViewById(R.id.view);
        }

    }

}
