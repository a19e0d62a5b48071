/*
 * Shows a horizontally scrolling list of recommended members, loaded page by page from
 * ImomClient.recomFriend, with actions on each item to add the member as a friend, remove the
 * recommendation or open the profile. getAdapter builds the adapter over mDatas, and getData, the
 * click handlers and the event subscription all change that list or the members' isFriend codes
 * and then refresh the adapter. The adapter field is only assigned in getAdapter, so it must have
 * run before any request callback arrives. A city change reloads from page 1, and NewFriendOKEvent
 * marks a matching member as a friend.
 */
package com.evtavel.net.buz.view.recom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.RecommendNewActivity;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityAddFriendEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.NewFriendOKEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.receiver.CityChangedReceiver;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ImageDisplayer;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 推荐好友
 */
public class RecomFriend extends BaseRecomView2 {


    /**
     * The same list instance is handed to the adapter, so changes here show up once the adapter is
     * notified.
     */
    private List<CommunityMember> mDatas = new ArrayList<>();
    private CommonAdapter<CommunityMember> adapter;
    /**
     * One-based page counter. It stays 0 until the first getData call.
     */
    private int pg;
    /**
     * Allows only one add-friend request at a time. Every addFriend callback clears it.
     */
    private boolean isLoadAdd;
    /**
     * Read once at construction; addFriend sends its accid and access_token with each request.
     */
    private Login loginRes = (Login) LocalValue.getSingleObject("loginRes", Login.class);

    public RecomFriend(Context context) {
        this(context, null);
    }

    public RecomFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
        subHadNewFriend();

        // Reloads from page 1, so the first non-empty page that comes back replaces the current
        // list.
        CityChangedReceiver.get(context).setCityChangedListener(new CityChangedReceiver.OnCityChangedListener() {
            @Override
            public void onChanged() {
                getData(true);
            }
        });
    }

    @Override
    public void getData(boolean isRestart) {
        // A restart sets pg to 1; otherwise pg goes, for example, from 1 to 2. The counter
        // advances even if that page later fails or comes back empty.
        if (isRestart) {
            pg = 1;
        } else {
            pg++;
        }
        ImomClient.recomFriend(pg + "", 0, new Client.RequestCallback<List<CommunityMember>>() {
            @Override
            public void onSuccess(List<CommunityMember> communityMembers) throws JSONException {
                // An empty page leaves mDatas untouched, even after a restart, so the old items
                // stay on screen.
                if (Tool.isEmptyList(communityMembers)) {
                    return;
                }
                if (pg == 1) {
                    mDatas.clear();
                }
                mDatas.addAll(communityMembers);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("登录-网络故障");
            }
        });
    }

    @Override
    public void getLeftText(TextView left) {
        // Besides the label, this turns on the base view's line and scroll-to-load behaviour.
        left.setVisibility(VISIBLE);
        left.setText("认识一下本地人");
        lineShow(true);
        setScrollLoad(true);
    }

    @Override
    public void getRightText(TextView right, LinearLayout view_right_bak) {
        right.setVisibility(VISIBLE);
        right.setText("更多");
        view_right_bak.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen, with argument 1, that fixEnd opens.
                RecommendNewActivity.start(context,1);
            }
        });
    }

    @Override
    public void fixEnd() {
        RecommendNewActivity.start(context,1);
    }

    @Override
    public CommonAdapter getAdapter() {
        adapter = new CommonAdapter<CommunityMember>(context, R.layout.item_recom_friend, mDatas) {
            @Override
            protected void convert(final ViewHolder holder, final CommunityMember bean, final int position) {
                holder.setText(R.id.tv_item_recom_nick, bean.nick);
                ImageDisplayer.displayImage(bean.icon, (ImageView) holder.getView(R.id.iv_item_recom_avatar), R.mipmap.default_icon);
                /*** * *
                 *
                 *删除
                 * **/
                holder.getView(R.id.iv_item_recom_delete).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The server call passes no callback, so the item is removed locally
                        // whatever the server does.
                        del(bean.accId);//通知服务端删除该推荐
                        mDatas.remove(holder.getAdapterPosition()); //刷新当前视图
                        adapter.notifyItemRemoved(holder.getAdapterPosition());

                        // Keeps the strip filled: with 11 items, one delete leaves 10, which
                        // fetches the next page.
                        if (mDatas.size() <= 10) {
                            getData(false);
                        }
                    }
                });

                /*** *
                 *
                 *  跳转个人中心
                 * * **/
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts context to Activity, so this view must be inflated with an
                        // Activity context.
                        MeMainActivity.start((Activity) context, bean.accId);
                    }
                });

                /* * *
                 *
                 * view_item_recom_add
                 * */
                final LinearLayout layout = holder.getView(R.id.view_item_recom_add);
                final ImageView iv = holder.getView(R.id.add_iconId);
                final TextView tv = holder.getView(R.id.add_textId);
                // Re-enabled on every bind because sending() disables the layout and the holder
                // may be reused.
                layout.setEnabled(true);

                // isFriend codes: 0 means not added, 1 means friend, 2 means request sent, and 3,
                // in the click handler only, means sending.
                if (bean.isFriend == 0) {
                    //未添加
                    notFirent(layout, tv, iv);

                } else if (bean.isFriend == 1) {
                    //已添加
                    hadFriend(layout, tv, iv);

                } else if (bean.isFriend == 2) {
                    //已发送
                    hadSend(layout, tv, iv);

                }

                // Set on every bind, so this replaces the null listener that hadFriend installs,
                // and tapping a friend still shows the toast.
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isFriend == 0) {
                            // The item's width is passed along so that after the request the list
                            // scrolls by one item.
                            int width = holder.getConvertView().getWidth();
                            //未添加
                            addFriend(bean.accId, position, layout, iv, tv, width);

                        } else if (bean.isFriend == 1) {
                            ToastUtil.show("已是好友");

                        } else if (bean.isFriend == 2) {
                            ToastUtil.show("已发送");

                        } else if (bean.isFriend == 3) {
                            ToastUtil.show("发送中");

                        }

                    }
                });
            }
        };
        return adapter;
    }

    /**
     * Grey "sent" look, with the icon shown.
     */
    private void hadSend(LinearLayout layout, TextView tv, ImageView iv) {
        tv.setText("已发送");
        iv.setVisibility(VISIBLE);
        tv.setTextColor(Color.parseColor("#888888"));
        iv.setImageResource(R.mipmap.followed);
        layout.setBackgroundResource(R.drawable.bg_recom_added);

    }

    private void sending(LinearLayout layout, TextView tv, ImageView iv) {
        // Disabling the layout blocks further taps until the next bind re-enables it.
        layout.setClickable(false);
        layout.setEnabled(false);
        tv.setText("发送中");
        tv.setTextColor(Color.parseColor("#1ea1f3"));
        layout.setBackgroundResource(R.drawable.bg_recom_add);
        iv.setImageResource(R.mipmap.icon_sending);
    }

    /**
     * Blue "add friend" look, which is also the state a failed request falls back to after a
     * rebind.
     */
    private void notFirent(LinearLayout layout, TextView tv, ImageView iv) {
        layout.setBackgroundResource(R.drawable.bg_recom_add);
        tv.setText("加好友");
        iv.setVisibility(VISIBLE);
        tv.setTextColor(Color.parseColor("#1ea1f3"));
        iv.setImageResource(R.mipmap.attention);
    }

    /**
     * Grey "added" look with the icon hidden. The null listener is replaced again at the end of
     * convert.
     */
    private void hadFriend(LinearLayout layout, TextView tv, ImageView iv) {
        layout.setOnClickListener(null);
        tv.setText("已添加");
        iv.setVisibility(GONE);
        tv.setTextColor(Color.parseColor("#888888"));
        layout.setBackgroundResource(R.drawable.bg_recom_added);
    }


    /**
     * index is the position at bind time; the reply updates the member in mDatas matching fuid.
     */
    private void addFriend(String fuid, final int index, final LinearLayout layout, final ImageView iv, final TextView tv, final int width) {
        // While a request is pending, a tap on any other item is silently ignored.
        if (isLoadAdd) return;
        isLoadAdd = true;
        sending(layout, tv, iv);
        OtherClient.addUser(context, loginRes.accid, fuid, "希望加您为好友", loginRes.access_token, new Client.RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // On success, contacts are refreshed, other listeners are told through RxBus, and
                // the member is marked as sent before the list rebinds.
                CommonClient.contact();
                RxBus.getInstance().post(new CommunityAddFriendEvent(fuid));
                markSent(fuid);
                adapter.notifyDataSetChanged();
                smoothScrollBy(width);
                ToastUtil.show("已发送验证信息，等待好友验证");
                isLoadAdd = false;
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadAdd = false;
                markSent(fuid);
                smoothScrollBy(width);
                adapter.notifyDataSetChanged();
                ToastUtil.show(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadAdd = false;
                smoothScrollBy(width);
                adapter.notifyDataSetChanged();
                ToastUtil.show("网络异常");
            }
        });
    }


    /**
     * Updates only the first member whose accId matches. If none matches, nothing changes.
     */
    private void markSent(String fuid) {
        for (CommunityMember member : mDatas) {
            if (TextUtils.equals(member.accId, fuid)) {
                member.isFriend = 2;
                break;
            }
        }
    }

    /****
     *
     * 删除推荐
     ***/
    private void del(String accId) {
        // No callback is given, so the result of the delete is never checked.
        ImomClient.recomFriend_del(accId, null);
    }

    /**
     * 订阅加人操作的事件
     */
    private void subHadNewFriend() {
        // Sets the first matching member to 1 (friend) and refreshes the list. If no member
        // matches, nothing changes.
        Tool.subEvent(this, 0, new NewFriendOKEvent(), new EventListence<NewFriendOKEvent>() {
            @Override
            public void callBack(NewFriendOKEvent data) {
                for (CommunityMember member : mDatas) {
                    if (TextUtils.equals(member.accId, data.faccId)) {
                        member.isFriend = 1;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

}
