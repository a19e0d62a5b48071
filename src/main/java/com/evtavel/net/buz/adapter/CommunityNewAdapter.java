/*
 * Shows the newest community posts as a list of cards, with a header on the first row, and handles
 * taps and the menu for each post. The owning CommunityNewActivity creates the adapter. The
 * constructor then builds one shared bottom menu, registers a listener for changes to the user's
 * profile, and subscribes to post-deletion events. showItemData binds each card. Tapping a card's
 * dot button stores that post in circleDetailInfo, and the menu callback and deleMomment read that
 * stored post later. A post leaves mList only when an IMomentDetailDeleteEvent arrives. The owner
 * must call removemUserInfoChangedListener to undo the registration made in the constructor.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityNewActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailDeleteEvent;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list rows come from mList in BaseListViewAdapter, and each row uses the item_card_new
 * layout.
 */
public class CommunityNewAdapter extends BaseListViewAdapter<CircleDetailInfo> {
    /**
     * Checked and set by the item click handler before it starts IMomentDetailActivity, and reset
     * right after the call.
     */
    private boolean canClick = true;
    /**
     * One dialog is shared by every row. Its menu entries are replaced on each dot tap, so its
     * index 1 means delete for the user's own posts and report for other people's.
     */
    private BottomMenuDialog bottomMenuDialog;
    /**
     * The post whose menu was opened last. The menu callback and deleMomment act on it, and the
     * deletion handler sets it to null once it has been removed.
     */
    private CircleDetailInfo circleDetailInfo;
    private int circleDetailInfoPosition; //当前点击的详情条目
    private CommunityNewActivity mFragment;
    /**
     * Kept so that removemUserInfoChangedListener can unregister this exact instance from the
     * UserInfoChanged singleton.
     */
    private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;
    private BaseActivity mActivity;

    /**
     * The dialog is created here, before any row can be bound, so a dot tap always finds
     * bottomMenuDialog set.
     */
    public CommunityNewAdapter(CommunityNewActivity fragment) {
        this.mFragment = fragment;
        mActivity = fragment;
        createDialog();
        addUserChangeListence();
        subMomentDeleEvent();
    }

    private void addUserChangeListence() {
        // The listener is registered with a process-wide singleton, so it stays there until
        // removemUserInfoChangedListener is called.
        UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                User big = (User) LocalValue.getSingleObject("userInfo", User.class);
                if (!Tool.isEmptyList(mList)) {
                    for (CircleDetailInfo info : mList) {
                        if (info == null) {
                            continue;
                        }
                        // Only posts written by the current account (accId equals the user's own
                        // accId) get the new profile values. All other posts keep their own data.
                        if (!TextUtils.equals(info.accId, UserInfoValue.getMyAccId())) {
                            continue;
                        }
                        info.icon = big.getIcon();
                        info.nick = big.getNick();
                        info.gender = big.getGender();
                        // The generation is built from the third character of birthday plus "0".
                        // For a birthday starting "1995", charAt(2) is '9', which gives "90".
                        // Birthdays of length 3 or less leave generation unchanged.
                        if (big.birthday.length() > 3) {
                            info.generation = big.birthday.charAt(2) + "0";
                        }
                    }
                    // Called once after the loop so that all matching rows are redrawn in one
                    // pass.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Object createViewHolder(View v, int position) {
        return new ViewHolder(v);
    }

    @Override
    public void showItemData(Object holder, final int position, final CircleDetailInfo info) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Only row 0 shows the header, so the header appears once at the top of the list. Tapping
        // it scrolls smoothly back to position 0.
        viewHolder.headBody.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.headBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListView().smoothScrollToPositionFromTop(0,0);
            }
        });
        UITool.setGender(info.gender, viewHolder.ivGender);
        UITool.setAgeColor(info.generation, viewHolder.tvAge);
        //relation是否有值，关联信息
        viewHolder.communtityListView.setVisibility(Tool.isEmptyList(info.relation) ? View.GONE : View.VISIBLE);
        UITool.setRelation(info.relation, viewHolder.circleRelationAdapter);

        //多图片
        viewHolder.newMultiImageView.setVisibility(info.picsCount == 0 ? View.GONE : View.VISIBLE);
        viewHolder.newMultiImageView.setList(info.picsMatrix, info.picsCount);

        UITool.setName(info.nick, viewHolder.nametv);
        UITool.setName(info.timeCreate, viewHolder.timetv);


        // The map icon and the address text share the same routing. For "service", it opens
        // CommunityServiceActivity when there is a nonzero lon or lat, or a sort value; with a
        // parentId it passes sort and parentId, otherwise it uses the overload that takes false.
        // For "community" with a parentId, it opens CommuntityShowActivity.
        viewHolder.ivMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(info.parentType, "service")) {
                    if (info.location.lon != 0 || info.location.lat != 0 || !TextUtils.isEmpty(info.sort)) {
                        if (!TextUtils.isEmpty(info.parentId)) {
                            CommunityServiceActivity.start(mActivity, info.location.lon, info.location.lat, info.sort, info.parentId);
                        } else {
                            CommunityServiceActivity.start(mActivity, info.location.lon, info.location.lat, false);
                        }
                    }
                } else if (TextUtils.equals(info.parentType, "community")) {
                    if (!TextUtils.isEmpty(info.parentId)) {
                        CommuntityShowActivity.start(mActivity, info.parentId);
                    }
                }
            }
        });
        // Same routing as the map icon, so tapping either the icon or the text goes to the same
        // screen.
        viewHolder.tvAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(info.parentType, "service")) {
                    if (info.location.lon != 0 || info.location.lat != 0 || !TextUtils.isEmpty(info.sort)) {
                        if (!TextUtils.isEmpty(info.parentId)) {
                            CommunityServiceActivity.start(mActivity, info.location.lon, info.location.lat, info.sort, info.parentId);
                        } else {
                            CommunityServiceActivity.start(mActivity, info.location.lon, info.location.lat, false);
                        }
                    }
                } else if (TextUtils.equals(info.parentType, "community")) {
                    if (!TextUtils.isEmpty(info.parentId)) {
                        CommuntityShowActivity.start(mActivity, info.parentId);
                    }
                }
            }
        });

        //不同类型的图于地点设置
        if (TextUtils.equals(info.parentType, "service")) {
            UITool.setName(info.address, viewHolder.tvAdress);
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.address), viewHolder.ivMap);
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.address), viewHolder.tvAdress);
            UITool.setViewGoneOrVisible(false, viewHolder.tvFrom);
        } else if (TextUtils.equals(info.parentType, "community")) {
            UITool.setName(info.parentName, viewHolder.tvAdress);
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.parentName), viewHolder.ivMap);
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(info.parentName), viewHolder.tvAdress);
            UITool.setViewGoneOrVisible(false, viewHolder.tvFrom);
        } else if (TextUtils.equals(info.parentType, "moment")) {
            UITool.setViewGoneOrVisible(false, viewHolder.ivMap);
            UITool.setViewGoneOrVisible(false, viewHolder.tvAdress);
            viewHolder.tvFrom.setVisibility(View.VISIBLE);
            UITool.setName("此刻", viewHolder.tvFrom);
        }

        if (!TextUtils.isEmpty(info.price)) {
            // A space is appended to the price before its length is taken, so the red span covers
            // the price plus its separator.
            String str = info.price + " ";
            int priceLength = str.length();
            str += info.content;
            // str.indexOf(str) is 0, so the single span starts at the beginning of the text. For
            // price "99", priceLength is 3 and the characters 0 to 2 ("99 ") turn red, while the
            // content after them keeps the default colour.
            int[] startIndexs = new int[]{str.indexOf(str)};
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            for (int m : startIndexs) {
                ssb.setSpan(new ForegroundColorSpan(Color.RED), m, m + priceLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            viewHolder.contentTv.setVisibility(ssb.length() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.contentTv.setText(ssb);
        } else {
            viewHolder.contentTv.setText(info.content);
        }

        // Runs after both branches and decides the final visibility of contentTv, overriding what
        // the price branch set.
        viewHolder.contentTv.setVisibility(TextUtils.isEmpty(info.content + info.price) ? View.GONE : View.VISIBLE);

        GlideUtils.glideIcon(mActivity, info.icon, viewHolder.headiv);
        viewHolder.headiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the profile of the post's author, using the Activity that holds
                // the avatar view.
                MeMainActivity.start((Activity) viewHolder.headiv.getContext(), info.accId);
            }
        });

        viewHolder.dotBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves this row's post and position before the shared dialog opens, because the
                // dialog callback has no reference to the row.
                circleDetailInfo = info;
                circleDetailInfoPosition = position;
                String[] menus;
                // Own posts get share and delete, other posts get share and report. onSelected
                // repeats the same accId check to decide what index 1 means.
                if (TextUtils.equals(info.accId, UserInfoValue.getMyAccId())) {
                    menus = new String[]{"分享", "删除"};
                } else {
                    menus = new String[]{"分享", Tool.getResousString(R.string.report_str)};
                }
                bottomMenuDialog.setMenus(menus);
                bottomMenuDialog.show();
            }
        });
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick) {
                    return;
                }
                canClick = false;
                // -1 is passed as the last argument for every post opened from this list.
                IMomentDetailActivity.start(mActivity, info.mid, info.parentType, info.parentName, info.city, -1);
                canClick = true;
            }
        });
    }

    /**
     * Index 0 shares the stored post as a ShareBean. For index 1, the post's owner is asked to
     * confirm before deleMomment runs, and anyone else gets a ReportDialog filled from the stored
     * post's ids and parent fields.
     */
    public void createDialog() {
        bottomMenuDialog = new BottomMenuDialog(mActivity, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                if (index == 0) {
                    UITool.doShare(mActivity, new ShareBean(circleDetailInfo));
                } else if (index == 1) {
                    if (TextUtils.equals(circleDetailInfo.accId, UserInfoValue.getMyAccId())) {
                        //删除动态
                        UITool.showDetleMomentDialog(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                deleMomment();
                            }
                        });
                    } else {
                        //举报
                        new ReportDialog(mActivity, circleDetailInfo.mid, "7", circleDetailInfo.cityId, circleDetailInfo.parentId, circleDetailInfo.parentType, circleDetailInfo.parentName, null).show();

                    }

                }
            }
        });
    }


    /**
     * Sends the delete request for the stored post while a wait dialog is shown. Every callback
     * closes the dialog. On success nothing else happens here: the row is removed in
     * subMomentDeleEvent when a matching event arrives. On an error the server message or
     * Tool.ERROR_STE is shown as a toast.
     */
    public void deleMomment() {
        // Returns without a request when no post has been chosen yet, or when the stored post has
        // already been cleared by a deletion event.
        if (circleDetailInfo == null) {
            return;
        }
        mActivity.showWaitDialog();
        FindCircleClicent.deleteCommonMoments(circleDetailInfo.mid, circleDetailInfo.parentId, circleDetailInfo.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                mActivity.dismissWaitDialog();
            }

            @Override
            public void onStateError(int code, String msg) {
                mActivity.dismissWaitDialog();
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int requestCode) {
                mActivity.dismissWaitDialog();
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    private void subMomentDeleEvent() {
        // Events with an empty mid are ignored. A matching post is removed from mList,
        // mFragment.deleteImomet is told the mid, and the list is redrawn.
        Tool.subEvent(CommunityNewAdapter.this, 0L, new IMomentDetailDeleteEvent(), new EventListence<IMomentDetailDeleteEvent>() {
            @Override
            public void callBack(IMomentDetailDeleteEvent event) {
                String mid = event.mid;
                if (TextUtils.isEmpty(mid)) {
                    return;
                }
                // Fast path: when the event matches the item whose menu was opened last and it is
                // still in the list, remove that item and clear the stored item.
                if (circleDetailInfo != null && TextUtils.equals(mid, circleDetailInfo.mid) && mList.remove(circleDetailInfo)) {
                    circleDetailInfo = null;
                    mFragment.deleteImomet(mid);
                    notifyDataSetChanged();
                    return;
                }
                // Fallback for deletions made elsewhere, such as from the detail screen. It
                // removes the first post with the same mid and returns at once, so the loop never
                // continues over the list it has just changed.
                for (CircleDetailInfo temp : mList) {
                    if (TextUtils.equals(mid, temp.mid)) {
                        //要删除的mid在列表中，直接删除
                        mList.remove(temp);
                        mFragment.deleteImomet(mid);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Must be called by the owner when the list goes away. Otherwise the singleton keeps a
     * reference to this adapter and goes on updating it.
     */
    public void removemUserInfoChangedListener() {
        if (mUserInfoChangedListener != null) {
            UserInfoChanged.get().removeListener(mUserInfoChangedListener);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        // Every row uses the same layout, whatever its position.
        return R.layout.item_card_new;
    }

    /**
     * Holds the views of one card. Its constructor also sets the fixed parts: the header label, a
     * hidden right view, line20 hidden and line10 shown.
     */
    private class ViewHolder {
        TextView nametv, contentTv;
        NewMultiImageView newMultiImageView;
        ImageView headiv;
        TextView timetv;
        View headBody;
        TextView leftTextView;
        View rightView;
        View item;
        View momentBody;
        View dotBody;
        ImageView ivGender;
        TextView tvAge;
        CommuntityListView communtityListView;
        CircleRelationAdapter circleRelationAdapter;
        View ivMap;
        TextView tvAdress;
        TextView tvFrom;

        public ViewHolder(View convertView) {
            headBody = convertView.findViewById(R.id.headBody);
            leftTextView = (TextView) convertView.findViewById(R.id.leftTextView);
            leftTextView.setText("最新");
            rightView = convertView.findViewById(R.id.rightView);
            rightView.setVisibility(View.GONE);
            item = convertView.findViewById(R.id.item);
            tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
            momentBody = convertView.findViewById(R.id.momentBody);
            headiv = (ImageView) convertView.findViewById(R.id.head_iv);
            nametv = (TextView) convertView.findViewById(R.id.name_tv);
            ivGender = (ImageView) convertView.findViewById(R.id.ivGender);
            tvAge = (TextView) convertView.findViewById(R.id.tvAge);
            dotBody = convertView.findViewById(R.id.dotBody);
            // The relation list is found under the id content_tv. It gets a new
            // CircleRelationAdapter here, and showItemData later fills it.
            communtityListView = (CommuntityListView) convertView.findViewById(R.id.content_tv);
            circleRelationAdapter = new CircleRelationAdapter(convertView.getContext());
            communtityListView.setAdapter(circleRelationAdapter);
            contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            newMultiImageView = (NewMultiImageView) convertView.findViewById(R.id.newMultiImageView);
            ivMap = convertView.findViewById(R.id.ivMap);
            tvAdress = (TextView) convertView.findViewById(R.id.tvAdress);
            timetv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.findViewById(R.id.line20).setVisibility(View.GONE);
            convertView.findViewById(R.id.line10).setVisibility(View.VISIBLE);
        }
    }

}
