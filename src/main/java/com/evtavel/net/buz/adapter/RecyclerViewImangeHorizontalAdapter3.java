/*
 * Shows at most three video cards in a RecyclerView, each with a title, a community and address or
 * a description, a viewer count, a tag chosen by type and status, and a cover image.
 * onBindViewHolder fills the cached views and installs a click listener. The listener sends a user
 * who is not logged in to the login screen. Otherwise it routes by type and status to a live room
 * through CommonClient.zhibo, to a portrait or landscape player, or to an advance detail page. For
 * live items in progress the click path casts mContext to Activity, so the context must be one
 * whenever such items are shown.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class RecyclerViewImangeHorizontalAdapter3 extends BaseRecycleViewAdapter<VideoBean> {
    /**
     * Used for image loading and for starting screens; some click branches cast it to Activity.
     */
    private Context mContext;

    public RecyclerViewImangeHorizontalAdapter3(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * 获取数据的数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        // The count is capped at three. With five items 3 cards show, with two items 2 show, and a
        // null list shows none.
        return Math.min(3, datas.size());
    }

    /**
     * 创建View，被LayoutManager所调用
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_card3, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    /**
     * 数据的绑定显示
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageViewHolder imageHolder = (ImageViewHolder) holder;
        // position is below getItemCount, so it always falls among the first three items.
        final VideoBean data = datas.get(position);
        UITool.setName(imageHolder.tv_title, data.title);
        // Visibility of tv_loupan and tv_address is set in every branch because a recycled holder
        // may carry the previous item's state.
        if (!Tool.isEmpty(data.community)) {
            imageHolder.tv_loupan.setVisibility(View.VISIBLE);
            imageHolder.tv_address.setVisibility(View.VISIBLE);
            UITool.setName(imageHolder.tv_loupan, data.community);
            UITool.setName(imageHolder.tv_address, data.address);
        } else if (!Tool.isEmpty(data.desc) || !Tool.isEmpty(data.description)) {
            imageHolder.tv_loupan.setVisibility(View.VISIBLE);
            // When both desc and description are non-empty, desc is shown; description is used
            // only when desc is empty.
            UITool.setName(imageHolder.tv_loupan, Tool.isEmpty(data.desc) ? data.description : data.desc);
            imageHolder.tv_loupan.setMaxLines(2);
            imageHolder.tv_address.setVisibility(View.GONE);
        } else {
            imageHolder.tv_loupan.setVisibility(View.GONE);
            imageHolder.tv_address.setVisibility(View.GONE);
        }

        // The count is shown with a fixed suffix appended.
        UITool.setName(imageHolder.tv_num, data.count + "人");
        // data.type is compared with equals, so it must be non-null. Statuses 1 and 3 show the
        // live tag and icon, and 0 and 2 show the replay tag with the icon hidden. Any other
        // status leaves both tag views as they were.
        if (data.type.equals("live")) {
            if (data.status == 1 || data.status == 3) {//1进行中
                imageHolder.tv_tag.setText("实播中");
                imageHolder.iv_tag.setVisibility(View.VISIBLE);
                imageHolder.iv_tag.setImageResource(R.mipmap.icon_zhibo);
            } else if (data.status == 0 || data.status == 2) {//0录播 2回放
                imageHolder.tv_tag.setText("实播回放");
                imageHolder.iv_tag.setVisibility(View.GONE);
            }
        } else if (data.type.equals("adv")) {//预告
            imageHolder.tv_tag.setText("预告");
            imageHolder.iv_tag.setVisibility(View.VISIBLE);
            imageHolder.iv_tag.setImageResource(R.mipmap.icon_yugao);
        }


        GlideUtils.glideHouseItemIcon(mContext, data.cover, imageHolder.iv_cover);
        // A new listener is set on every bind so that it captures this position's final data
        // rather than an earlier item's.
        imageHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean copies cover, desc, screen and title, plus the author's nick and accId
                // as its user; it is passed on only in the CommonClient.zhibo call.
                NewVideoBean.DataBean bean = new NewVideoBean.DataBean();
                bean.setCover(data.cover);
                bean.setDesc(data.desc);
                bean.setScreen(data.screen);
                bean.setTitle(data.title);
                NewVideoBean.DataBean.UserBean user = new NewVideoBean.DataBean.UserBean();
                String id = data.id;
                user.setName(data.nick);
                user.setAccid(data.accId);
                bean.setUser(user);
                // The login check comes before any type check, so a logged-out user always lands
                // on the login screen.
                if (UserInfoValue.isLogin()) {
                    if (data.type.equals("live")) {
                        if (data.status == 1 || data.status == 3) {//1进行中
                            // If the logged-in account is the item's own accId, a one-button
                            // dialog is shown whose Runnable does nothing, and no room is joined.
                            if (data.accId.equals(UserInfoValue.get().accid)) {
                                // 是主播，已经在实播间，提醒他
                                UITool.showDialogOneButtonNoCancelable((Activity) mContext, "你是主播，已经在实播间了", "", new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            } else {
                                CommonClient.zhibo((Activity) mContext, data.id, bean, 0);
                            }

                        } else if (data.status == 0 || data.status == 2) {//0录播 2回放
                            //直接播放视频
                            if (Tool.isEmpty(data.url)) {
                                ToastUtil.showLong("视频上传中，请稍后重试");
                            } else {
                                // screen 1 opens the portrait player; any other value opens the
                                // horizontal one.
                                if (data.screen == 1) {
                                    VideoPlayerActivity.startActivity(mContext, data.url, data.id, 0);
                                } else {
                                    VideoPlayerHorizontalActivity.startActivity(mContext, data.url, data.id, 0);
                                }
                            }

                        }
                    } else if (data.type.equals("adv")) {
                        // Preview items open their detail page by id whatever their status.
                        AdvanceDetailsActivity.start(mContext, data.id);
                    }
                } else {
                    LoginPhoneActivity.start(mContext);
                }

            }
        });
    }


    /**
     * Looks up every view once when the holder is created so that binding does not repeat
     * findViewById.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout view_tag;
        ImageView iv_tag;
        TextView tv_tag;
        TextView tv_title, tv_loupan, tv_address, tv_num;
        ImageView iv_cover;
        View item;

        public ImageViewHolder(View view) {
            super(view);
            view_tag = (LinearLayout) view.findViewById(R.id.icon_view_tag);
            iv_tag = (ImageView) view.findViewById(R.id.icon_iv_tag);
            tv_tag = (TextView) view.findViewById(R.id.icon_tv_tag);

            tv_title = (TextView) view.findViewById(R.id.tv_zhibo_title);
            tv_loupan = (TextView) view.findViewById(R.id.tv_loupan);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            // This is the view that receives the click listener in onBindViewHolder.
            item = view.findViewById(R.id.item);
        }
    }


}
