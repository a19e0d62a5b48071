/*
 * Binds CommunityMember rows, using the item_agent_02 layout, for agents of one community. Each
 * row shows the agent's name, gender, listing count and certificate icons. Tapping a certificate
 * icon opens an image pager, the call and message buttons contact the agent, and tapping the row
 * opens the agent's home page. The constructor registers a user-info listener, which keeps the
 * current user's own row up to date, and, when no one is logged in, a login-success subscription.
 * If a logged-out user taps the message button, the row's holder is stored and the login screen
 * opens with a tag. The matching login event then clicks that holder's message button again. Call
 * removemUserInfoChangedListener to detach the listener.
 */
package com.evtavel.net.buz.adapter.see_house;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;

public class NewHouseAgentAdapter extends BaseListViewAdapter<CommunityMember> {

    private BaseActivity mContext;
    /**
     * The name reads "is city agent". It selects which name field is shown and which phone number
     * is dialed.
     */
    private boolean isCityAgent; //是否是城市经纪人
    /**
     * Passed unchanged into every chat started from this list.
     */
    private String communityId;
    /**
     * Holds the row whose message button was tapped while logged out. The login callback consumes
     * it.
     */
    private ViewHolderAgebt mViewHolderAgebt;

    /**
     * The fields are assigned before the listeners are registered, and the callbacks rely on those
     * fields.
     */
    public NewHouseAgentAdapter(BaseActivity context, boolean isCityAgent, String communityId) {
        mContext = context;
        this.isCityAgent = isCityAgent;
        this.communityId = communityId;
        addUserChangeListence();
        subLogInEvent();
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_agent_02;
    }

    @Override
    public Object createViewHolder(View view, int pos) {
        return new ViewHolderAgebt(view);
    }

    @Override
    public void showItemData(Object holdObj, int pos, final CommunityMember data) {
        final ViewHolderAgebt viewHolder = (ViewHolderAgebt) holdObj;
        GlideUtils.glideIcon(mContext, data.icon, viewHolder.headiv);
        String name = "";
        // 城市经纪人获取真实名字
        if (isCityAgent) {
            if (TextUtils.isEmpty(data.realName)) {
                if (data.nick != null) {
                    name = data.nick;
                }
            } else {
                name = data.realName;
            }
        } else {  //新房经纪人获取昵称
            if (data.nick != null) {
                name = data.nick;
            }
        }

        viewHolder.nametv.setText(name);
        //设置性别
        UITool.setGender(data.gender, viewHolder.ivGender);

        viewHolder.countTv.setText("已发布" + data.count + "套房源");
        // count is a String. Only the exact value "0" hides the label.
        if (TextUtils.equals(data.count, "0")) {
            viewHolder.countTv.setVisibility(View.GONE);
        } else {
            viewHolder.countTv.setVisibility(View.VISIBLE);
        }

        // Both flags are worked out again from the URL strings on every bind. Each flag is true
        // when its URL string is non-empty.
        data.hadRenZhneg = !TextUtils.isEmpty(data.broker_card_info);
        data.hadZhiZhao = !TextUtils.isEmpty(data.houseProperty);
        viewHolder.ivRenZheng.setVisibility(data.hadRenZhneg ? View.VISIBLE : View.GONE);
        viewHolder.ivZhiZhao.setVisibility(data.hadZhiZhao ? View.VISIBLE : View.GONE);
        data.hadRenZhneg = !TextUtils.isEmpty(data.broker_card_info);
        data.hadZhiZhao = !TextUtils.isEmpty(data.houseProperty);
        // The list is rebuilt on every bind, so rebinding a row never adds the same URLs twice.
        // The broker card is always added before the house property.
        data.renzhengListUrl = new ArrayList<>();
        if (data.hadRenZhneg) {
            data.renzhengListUrl.add(data.broker_card_info);

            viewHolder.ivRenZheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon's position on screen and its measured size are passed to the pager
                    // along with the URL list.
                    int[] location = new int[2];
                    viewHolder.ivRenZheng.getLocationOnScreen(location);
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(viewHolder.ivRenZheng.getMeasuredWidth(), viewHolder.ivRenZheng.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(mContext, data.renzhengListUrl, 0, imageSize, location);
                }
            });
        }
        if (data.hadZhiZhao) {
            data.renzhengListUrl.add(data.houseProperty);

            viewHolder.ivZhiZhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int[] location = new int[2];
                    viewHolder.ivZhiZhao.getLocationOnScreen(location);
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(viewHolder.ivZhiZhao.getMeasuredWidth(), viewHolder.ivZhiZhao.getMeasuredHeight());
                    //如果经济人是认证和和营业执照都有 默认点击营业执照
                    int whichNavPos = data.renzhengListUrl.size() == 2 ? 1 : 0;
                    ImagePagerActivity.startImagePagerActivity(mContext, data.renzhengListUrl, whichNavPos, imageSize, location);
                }
            });
        }
        viewHolder.tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // City agents are reached through Tool.call400Phone with mobile400Play. Other
                // agents get ACTION_DIAL, which opens the dialer with data.mobile filled in.
                // Either way, an empty number shows a "wrong reserved number" toast.
                if (isCityAgent) {
                    if (!Tool.isEmptyStr(data.mobile400Play)) {
                        Tool.call400Phone(mContext, data.mobile400Play);
                    } else {
                        ToastUtil.show("预留电话有误");
                    }
                } else {
                    if (!Tool.isEmptyStr(data.mobile)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + data.mobile));
                        // Adds FLAG_ACTIVITY_NEW_TASK to the dial intent before mContext starts
                        // it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.show("预留电话有误");
                    }
                }
            }
        });
        //发送信息
        viewHolder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When logged out, this row's holder is remembered and login starts tagged with
                // className. The login-success callback clicks this button again.
                if (!UserInfoValue.isLogin()) {
                    mViewHolderAgebt = viewHolder;
                    LoginPhoneActivity.start2(mContext, className);
                } else {
                    // An isFriend value of 1 is passed as "1"; any other value is passed as "2".
                    SFChatKit.startP2PChat(mContext, data.accId, data.nick, data.isFriend == 1 ? "1" : "2", communityId);
                }
            }
        });
        //跳转个人首页
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(mContext, data.accId);
            }
        });
    }

    class ViewHolderAgebt {
        ImageView headiv;
        TextView nametv;
        ImageView ivGender;
        TextView countTv;
        LinearLayout item;
        ImageView tel;// 电话
        View ivRenZheng; // 经纪人认证资格
        View ivZhiZhao; // 营业证照
        ImageView msg;

        public ViewHolderAgebt(View view) {
            headiv = (ImageView) view.findViewById(R.id.head_iv);
            nametv = (TextView) view.findViewById(R.id.name_tv);
            ivGender = (ImageView) view.findViewById(R.id.ivGender);


            tel = (ImageView) view.findViewById(R.id.agent_telId);
            msg = (ImageView) view.findViewById(R.id.agent_msgId);

            countTv = (TextView) view.findViewById(R.id.anget_house_countId);
            item = (LinearLayout) view.findViewById(R.id.item);
            ivRenZheng = view.findViewById(R.id.ivRenZheng);
            ivZhiZhao = view.findViewById(R.id.ivZhiZhao);
        }
    }

    /**
     * Kept as a field so the same instance can later be passed to removeListener.
     */
    private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;

    private void addUserChangeListence() {
        mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                // Re-reads the stored user, updates icon and nick on every row whose accId equals
                // the current user's, and then redraws the list. An empty list returns before the
                // loop.
                User more = (User) LocalValue.getSingleObject("userInfo", User.class);
                if (Tool.isEmptyList(getAdapterList())) {
                    return;
                }
                for (CommunityMember broker : getAdapterList()) {
                    if (TextUtils.equals(broker.accId, UserInfoValue.getMyAccId())) {
                        broker.icon = more.getIcon();
                        broker.nick = more.getNick();
                    }
                }
                notifyDataSetChanged();
            }
        };
        UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener);
    }

    /**
     * Nulling the field makes a second call do nothing.
     */
    public void removemUserInfoChangedListener() {
        if (mUserInfoChangedListener != null) {
            UserInfoChanged.get().removeListener(mUserInfoChangedListener);
            mUserInfoChangedListener = null;
        }
    }

    /**
     * Set only when the adapter is built while logged out. It tags both the login request and the
     * event this adapter waits for.
     */
    private String className;

    private void subLogInEvent() {
        // When already logged in, no subscription is made and className stays null.
        if (UserInfoValue.isLogin()) {
            return;
        }
        className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Acts only when the event carries this adapter's simple class name and a message
                // tap is pending. The stored holder is cleared afterwards, so one login replays
                // the tap only once.
                if (TextUtils.equals(event.eventName, className) && mViewHolderAgebt != null) {
                    mViewHolderAgebt.msg.performClick();
                    mViewHolderAgebt = null;
                }
            }
        });
    }


}
