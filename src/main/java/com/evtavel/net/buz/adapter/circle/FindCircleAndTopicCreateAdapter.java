/*
 * Shows a list of circles (type 1) or topics (any other type), and puts a header row wherever a
 * new filterMode group begins. Event-bus callbacks that the constructor subscribes update matching
 * beans in mList in place. Each such callback then posts an empty message to a weakly referenced
 * handler, which calls notifyDataSetChanged. Topic mode also registers a user-info listener that
 * refreshes the icons of the current account's items, and removemUserInfoChangedListener
 * unregisters it.
 */
package com.evtavel.net.buz.adapter.circle;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.FindOShowActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.MeCreateCircleAndTopicBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicChangeEvent;
import com.evtavel.net.buz.entity.rx_java.FindCircleManageEvent;
import com.evtavel.net.buz.entity.rx_java.FindTopicManageEvent;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.lang.ref.WeakReference;

public class FindCircleAndTopicCreateAdapter extends BaseListViewAdapter<MeCreateCircleAndTopicBean> {
    /**
     * View-type values returned by getItemViewType; getViewTypeCount returns 3 to match these
     * three constants.
     */
    private final int HAD_TITLR1 = 0;
    private final int HAD_TITLR2 = 1;
    private final int NO_HAD_TITLR = 2;
    private BaseActivity mBaseActivity;
    private int type;//是圈子还是话题
    private MyHandler mMyHandler;
    /**
     * Account whose items are listed; comparing it with the current account picks the first-person
     * or nick-based header label.
     */
    private String fAccId;
    private String nick;
    //用户信息改变监听
    private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;

    /**
     * A blank nick is replaced by a fixed fallback so the header label is never just a suffix.
     */
    public FindCircleAndTopicCreateAdapter(BaseActivity baseActivity, int type, String fAccId, String nick) {
        mBaseActivity = baseActivity;
        this.type = type;
        this.fAccId = fAccId;
        this.nick = nick;
        if (TextUtils.isEmpty(nick)){
            this.nick = "ta";
        }
        // Must exist before subEvent runs, because every event callback posts to it.
        mMyHandler = new MyHandler(this);
        subEvent(type);
    }

    @Override
    public int getItemLayoutId(int position) {
        // All three view types share one layout; showItemData shows or hides its header parts per
        // row.
        return R.layout.item_circlr_topic;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // First row: filterMode 1 gets the first header style, and any other value gets the
        // second; with filterModes [1,1,2] the rows are HAD_TITLR1, NO_HAD_TITLR, HAD_TITLR2.
        if (position == 0){
            if (mList.get(position).filterMode == 1){
                return HAD_TITLR1;
            }
            return HAD_TITLR2;
        }else {
            MeCreateCircleAndTopicBean lastBean = mList.get(position-1);
            MeCreateCircleAndTopicBean meCreateCircleAndTopicBean = mList.get(position);
            // Any change from the previous row's filterMode yields the second header style,
            // including a change back to an earlier mode; reading position-1 needs position to be
            // at least 1.
            if (lastBean.filterMode != meCreateCircleAndTopicBean.filterMode){
                return HAD_TITLR2;//我加入的title
            }else {
                return NO_HAD_TITLR;
            }
        }
    }

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object holder, final int position, final MeCreateCircleAndTopicBean data) {
        ViewHolder viewHolder;
        // Every branch sets flHead and line visibility explicitly, so a reused row view never
        // keeps a header from an earlier binding.
        if (getItemViewType(position) == HAD_TITLR1){
            viewHolder = (ViewHolder) holder;
            viewHolder.flHead.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.ivTag.setImageResource(R.mipmap.wochuangjiandechuang);
            viewHolder.tvTag.setVisibility(View.VISIBLE);
            viewHolder.tvTag2.setVisibility(View.GONE);
            // The label reads first-person when the listed account is the logged-in one, otherwise
            // the nick plus a suffix.
            if (TextUtils.equals(UserInfoValue.getMyAccId(),fAccId)){
                viewHolder.tvTag.setText("我创建的");
            }else{
                viewHolder.tvTag.setText(nick+"创建的");
            }
        }else if(getItemViewType(position) == HAD_TITLR2){
            viewHolder = (ViewHolder) holder;
            viewHolder.flHead.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(position==0? View.GONE: View.VISIBLE);//如果内容只有我加入的title,=0,而且界面上title显示着,就要求不显示分割线(因为这line与title共用)
            viewHolder.ivTag.setImageResource(R.mipmap.wojiarudejiaru);
            viewHolder.tvTag.setVisibility(View.GONE);
            viewHolder.tvTag2.setVisibility(View.VISIBLE);
            if (TextUtils.equals(UserInfoValue.getMyAccId(),fAccId)){
                viewHolder.tvTag2.setText("我加入的");
            }else{
                viewHolder.tvTag2.setText(nick+"加入的");
            }
        }else{
            viewHolder = (ViewHolder) holder;
            viewHolder.flHead.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        }
        // Circles show parentIcon and topics show icon, the same fields the manage event and
        // user-info listener overwrite.
        GlideUtils.glideIcon(mBaseActivity, type== 1?data.parentIcon:data.icon, viewHolder.headiv);
        // An empty name falls back to the default_name string resource.
        viewHolder.textViewName.setText(TextUtils.isEmpty(data.name)? Tool.getResousString(R.string.default_name):data.name);//圈子名字
        if (type == 1){
            viewHolder.llCircleBody.setVisibility(View.VISIBLE);
            viewHolder.textViewCount.setVisibility(View.GONE);
            viewHolder.text1.setText(data.momentCount+"");//朋友圈数量
            viewHolder.text2.setText(data.memCount+"");//人员数量
            viewHolder.text3.setText(data.viewCount+"");//浏览数量
        }else{
            viewHolder.llCircleBody.setVisibility(View.GONE);
            viewHolder.textViewCount.setVisibility(View.VISIBLE);
            // The change event updates lastMoment, so that update is only visible while intro is
            // empty. The line is hidden when both are empty.
            String intro = TextUtils.isEmpty(data.intro) ? data.lastMoment: data.intro;//最新话题
            viewHolder.textViewCount.setText(intro);
            UITool.setViewGoneOrVisible(!Tool.isEmpty(intro), viewHolder.textViewCount);
        }
        // Opens the circle or topic page by parentId, the same id every event callback matches on.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    FindOShowActivity.start(mBaseActivity, data.parentId);
                }else{//话题
                    TopicDetailActivity.start(mBaseActivity, data.parentId);
                }
            }
        });
    }

    class ViewHolder {
        ImageView ivTag;
        TextView tvTag;
        TextView tvTag2;
        ImageView headiv;
        TextView textViewName;
        TextView text1;
        TextView text2;
        TextView text3;
        LinearLayout llCircleBody;
        TextView textViewCount;
        LinearLayout item;
        View line;
        View flHead;
        public ViewHolder(View itemView) {
            headiv = (ImageView) itemView.findViewById(R.id.head_iv);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            llCircleBody = (LinearLayout) itemView.findViewById(R.id.llCircleBody);
            textViewCount = (TextView) itemView.findViewById(R.id.textViewCount);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            ivTag = itemView.findViewById(R.id.ivTag);
            tvTag = itemView.findViewById(R.id.tvTag);
            tvTag2 = itemView.findViewById(R.id.tvTag2);
            flHead = itemView.findViewById(R.id.flHead);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * The change event is always subscribed; the manage event matches the type; only topic mode
     * registers the user-info listener.
     */
    private void subEvent(int type){
        //圈子和话题变化 订阅更新界面
        subscribeCircleAndTopicChangeEvent();
        if (type ==1){
            Tool.subEvent(this, 1000, new FindCircleManageEvent(), new EventListence<FindCircleManageEvent>() {
                @Override
                public void callBack(FindCircleManageEvent o) {
                    String circleName =o.circleName;
                    String circleIcon =o.circleIcon;
                    String circleMid =o.circleMid;
                    // Only the first bean whose parentId equals circleMid is updated; the refresh
                    // is posted even when nothing matched.
                    for (MeCreateCircleAndTopicBean bean: mList) {
                        if (TextUtils.equals(circleMid,bean.parentId)){
                            bean.name = circleName;
                            bean.parentIcon = circleIcon;
                            bean.name = circleName;
                            break;
                        }
                    }
                    // Refresh goes through mMyHandler, which is bound to the looper of the thread
                    // that built the adapter, so notifyDataSetChanged runs on that thread whatever
                    // thread delivers the event.
                    mMyHandler.sendEmptyMessage(-1);
                }
            });
        }else{
            Tool.subEvent(this, 1000, new FindTopicManageEvent(), new EventListence<FindTopicManageEvent>() {
                @Override
                public void callBack(FindTopicManageEvent o) {
                    String topicName =o.topicName;
                    String topicIntroduce =o.topicIntroduce;
                    String topicMid =o.topicMid;
                    for (MeCreateCircleAndTopicBean bean: mList) {
                        if (TextUtils.equals(topicMid,bean.parentId)){
                            bean.name = topicName;
                            // The topic's name and intro are replaced; because intro outranks
                            // lastMoment in showItemData, a non-empty intro here hides the
                            // latest-moment text.
                            bean.intro = topicIntroduce;
                            break;
                        }
                    }
                    mMyHandler.sendEmptyMessage(-1);
                }
            });
            // Kept in a field so removemUserInfoChangedListener can unregister it; in circle mode
            // the field stays null.
            UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
                @Override
                public void onChanged() {
                    // Reads the cached user object; only beans whose accId equals the current
                    // account get the new icon, and refresh happens directly and only for a
                    // non-empty list.
                    User userInfo = (User) LocalValue.getSingleObject("userInfo", User.class);
                    if (!Tool.isEmptyList(getAdapterList())) {
                        for (MeCreateCircleAndTopicBean bean :getAdapterList()) {
                            if (TextUtils.equals(bean.accId, UserInfoValue.getMyAccId())) {
                                bean.icon = userInfo.getIcon();
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void subscribeCircleAndTopicChangeEvent() {
        Tool.subEvent(this, 0L, new FindCircleAndTopicChangeEvent(), new EventListence<FindCircleAndTopicChangeEvent>() {
            @Override
            public void callBack(FindCircleAndTopicChangeEvent o) {
                String id =o.id;
                // Circle counts are replaced as a group; for example an event with memCount 5,
                // momentCount 2, viewCount 40 overwrites all three on the matching bean.
                if(type==1){
                    int memCount = o.memCount;//群成员更新
                    int momentCount = o.momentCount;
                    int viewCount = o.viewCount;
                    for (MeCreateCircleAndTopicBean bean: mList) {
                        if (TextUtils.equals(bean.parentId,id)){
                            bean.memCount = memCount;
                            bean.momentCount = momentCount;
                            bean.viewCount = viewCount;
                            break;
                        }
                    }
                }else{//话题
                    String lastMomentContent =o.lastMomentContent;
                    // A null content aborts the whole callback with no refresh, while an empty
                    // string is still stored.
                    if (lastMomentContent == null){
                        return;
                    }
                    for (MeCreateCircleAndTopicBean bean: mList) {
                        if (TextUtils.equals(bean.parentId,id)){
                            bean.lastMoment = lastMomentContent;
                            break;
                        }
                    }
                }
                mMyHandler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Safe to call in either mode; in circle mode no listener was registered, so it does nothing.
     */
    public void removemUserInfoChangedListener() {
        if (mUserInfoChangedListener != null) {
            //移除监听
            UserInfoChanged.get().removeListener(mUserInfoChangedListener);
        }
    }

    /**
     * Holds the adapter weakly so a pending message does not keep it alive; once the adapter is
     * collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FindCircleAndTopicCreateAdapter> mAdapter;

        public MyHandler(FindCircleAndTopicCreateAdapter Adapter) {
            mAdapter = new WeakReference<FindCircleAndTopicCreateAdapter>(Adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message's what value is ignored; every message simply triggers a full refresh.
            FindCircleAndTopicCreateAdapter Adapter = mAdapter.get();
            if (Adapter != null) {
                Adapter.notifyDataSetChanged();
            }
        }

    }
}
