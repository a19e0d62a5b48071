/*
 * Renders system messages from the IM SDK, each with a title, a body, an optional "view" row and a
 * timestamp, and turns taps into navigation. The body text picks the title first. When a remote
 * extension map is present, it then overrides the title and body and may attach a tap handler
 * chosen by its type: house details by house type, or a live-stream lookup through getHome.
 * getHome fetches the stream record and opens the preview page, a replay player or the live room,
 * or shows a notice. A long press deletes the message from the SDK history and from the backing
 * list after confirmation.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.ZBDetailBean;
import com.evtavel.net.buz.live.activity.LiveOverActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SysInfoAdapter extends TBazAdapter {
    public SysInfoAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_sys_info_item, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.tv_messTitle = (TextView) convertView.findViewById(R.id.tv_messTitle);
            holder.ll_chakan = (LinearLayout) convertView.findViewById(R.id.ll_chakan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every list element is cast to IMMessage, so the inherited list must hold only messages.
        final Map remoteExtension = ((IMMessage) list.get(position)).getRemoteExtension();
        DLog.log((((IMMessage) list.get(position)).getContent()) + "---------(getContent) ");
        final String content = ((IMMessage) list.get(position)).getContent();
        // Clears any tap handler left on a recycled row. The branches below set a new one only for
        // rejection messages or for extensions that carry a type.
        holder.item.setOnClickListener(null);

        if (!Tool.isEmpty(content)) {
            // Content of the form "prefix,detail,..." shows only the segment after the first
            // comma, e.g. "prefix,blurry photos" shows "blurry photos". The row then opens the
            // user's published listings.
            if(content.startsWith("房源审核不通过")){
                holder.tv_messTitle.setText("房源审核不通过");
                String[] str = content.split(",");


                holder.contentTv.setText(""+str[1]);
                holder.ll_chakan.setVisibility(View.VISIBLE);

                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MinePublishHouseActivity.start(context);
                    }
                });
            }else {
                DLog.log("111111111111111111111111111111111");
                holder.tv_messTitle.setText("消息提醒");
                holder.contentTv.setText("" + ((IMMessage) list.get(position)).getContent());
                holder.ll_chakan.setVisibility(View.GONE);
            }


            // This runs after the content branch, so for any message with an extension the title
            // falls back to the generic one and the body becomes the full content again, even for
            // rejection messages. The "view" row and handler set above stay unless replaced below.
            if (remoteExtension != null) {
                if (remoteExtension.get("title") != null) {
                    DLog.log("2222222222222222222222222222");
                   holder.tv_messTitle.setText(String.valueOf(remoteExtension.get("title")));
                } else {
                    holder.tv_messTitle.setText("消息提醒");
                }

                holder.contentTv.setText("" + ((IMMessage) list.get(position)).getContent());


                // A missing type leaves the tap handler as set earlier. A type other than house,
                // article or live shows the "view" row, but a tap does nothing.
                if (remoteExtension.get("type") != null) {

                    holder.ll_chakan.setVisibility(View.VISIBLE);

                    holder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (remoteExtension.get("type").equals("house")) {
                                if (remoteExtension.get("id") != null) {

                                    // String.valueOf of a missing houseType yields "null", which
                                    // matches no case and falls through to the general detail
                                    // page.
                                    String houseType = "" + String.valueOf(remoteExtension.get("houseType"));
                                    switch (houseType) {
                                        // These five codes open the second-hand detail page and
                                        // pass the code along. The code 6001 opens the new-house
                                        // page with the fixed argument "3".
                                        case "3001":
                                        case "3041":
                                        case "3042":
                                        case "3051":
                                        case "3052":
                                            SecondHouseDetailsActivity.start(context, "" + String.valueOf(remoteExtension.get("id")), houseType);
                                            break;
                                        case "6001":
                                            NewHouseDetailsActivity.start(context, "" + String.valueOf(remoteExtension.get("id")), "3", "");

                                            break;
                                        default:
                                            HouseDetailNormalActivity.start(context, "" + String.valueOf(remoteExtension.get("id")), houseType, "");
                                            break;
                                    }


                                }
                            } else if (remoteExtension.get("type").equals("article")) {
                                // articles have no detail page here
                            } else if (remoteExtension.get("type").equals("live")) {
                                // A missing id becomes the text "null" and is still sent to
                                // getHome.
                                String  id ="" + String.valueOf(remoteExtension.get("id"));
                                getHome(id);
                            }


                        }
                    });


                }
            }
        }


        // The pattern keeps only month, day, hour and minute, so no year is shown.
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = new Date(((IMMessage) list.get(position)).getTime());

        // The timestamp is hidden when this message's time equals the previous one to the
        // millisecond. The first row always shows it.
        if (position != 0) {
            long lastMessageTimeSecond = ((IMMessage) list.get(position)).getTime();
            long lastMessageTimeFirst = ((IMMessage) list.get(position - 1)).getTime();
            if (lastMessageTimeSecond == lastMessageTimeFirst) {
                holder.timeTv.setVisibility(View.GONE);
            } else {
                holder.timeTv.setVisibility(View.VISIBLE);
                holder.timeTv.setText("" + df.format(date));
            }

        } else {
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.timeTv.setText("" + df.format(date));
        }

        // The handler captures position at bind time. After a removal, notifyDataSetChanged
        // rebinds the rows, so new handlers get the shifted positions.
        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The cast requires the adapter's context to be a BaseActivity. The message is
                // deleted from the SDK history before it leaves the local list.
                UITool.showDialogTwoButton((BaseActivity) context, "确认删除系统消息？", new Runnable() {
                    @Override
                    public void run() {
                        //在数据库删除这条系统消息
                        NIMClient.getService(MsgService.class).deleteChattingHistory((IMMessage) list.get(position));
                        //Gone掉UI
                        list.remove(position);
                        notifyDataSetChanged();//刷新

                    }
                });


                // Returning true consumes the long press.
                return true;
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView tv_messTitle;
        public TextView contentTv;
        public TextView timeTv;
        public LinearLayout item;
        LinearLayout ll_chakan;

    }

    /**
     * 详情数据
     *
     * @param id
     */
    public void getHome(String id) {

        // Requests the stream record by id with caching off. The tag ties the request to this
        // adapter instance, so OkGo can cancel it by that tag.
        OkGo.<String>get("https://api.house-app.example/api/live/" + id)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only onSuccess is handled. The body is parsed with Gson, and its data is
                        // copied into a NewVideoBean.DataBean that the stream-over screen and the
                        // live room receive.
                        String s = response.body().toString();

                        ZBDetailBean zbDetailBean = new Gson().fromJson(s, ZBDetailBean.class);

                        int b = zbDetailBean.getData().getScreen();

                        final NewVideoBean.DataBean bean = new NewVideoBean.DataBean();
                        bean.setCover(zbDetailBean.getData().getCover());
                        bean.setDesc(zbDetailBean.getData().getDesc());
                        bean.setScreen(zbDetailBean.getData().getScreen());
                        bean.setTitle(zbDetailBean.getData().getTitle());
                        NewVideoBean.DataBean.UserBean user = new NewVideoBean.DataBean.UserBean();
                        user.setAccid(zbDetailBean.getData().getUser().getAccid());
                        user.setName(zbDetailBean.getData().getUser().getName());
                        user.setPhoto(zbDetailBean.getData().getUser().getPhoto());
                        bean.setUser(user);
                        // The id is turned into a string and parsed back to an int, so it must be
                        // numeric.
                        bean.setId(Integer.parseInt("" + zbDetailBean.getData().getId()));
                        bean.setShareUrl(zbDetailBean.getData().getShareUrl());

                        bean.setCount(zbDetailBean.getData().getCount());


                        // Type 0 is handled as a scheduled stream, 2 as a recording and 1 as live.
                        // Any other type does nothing.
                        if (zbDetailBean.getData().getType() == 0) {
                            String startedAt = zbDetailBean.getData().getStartedAt();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(startedAt);


                                String format = simpleDateFormat.format(new Date());
                                Date parse = simpleDateFormat.parse(format);

                                Calendar day = Calendar.getInstance();
                                Calendar day1 = Calendar.getInstance();

                                day.setTime(new Date());
                                day1.setTime(date);

                                // This gives the minutes elapsed since the scheduled start,
                                // truncated toward zero. A start in the future gives a negative
                                // value, which passes the check below. Example: a start 10 minutes
                                // ago gives 10 and opens the preview page, while 45 minutes ago
                                // gives 45 and shows the cancelled notice.
                                long s1 = day.getTimeInMillis() - day1.getTimeInMillis();
                                long i = s1 / 1000 / 60;

                                if (i < 30) {
                                    AdvanceDetailsActivity.start(context, zbDetailBean.getData().getId() + "");
                                } else {

                                    ToastUtil.showLong("您预约的内容未能按时进行实播或该实播预告已取消");

                                }


                            } catch (ParseException e) {
                                // An unparseable start time is only printed; nothing opens and no
                                // notice is shown.
                                e.printStackTrace();
                            }


                        } else if (zbDetailBean.getData().getType() == 2) {
                            // An empty cover means the recording is not ready. The user gets a
                            // wait notice and is sent to the stream-over screen with the viewer
                            // count.
                            if (Tool.isEmpty(zbDetailBean.getData().getCover())) {
                                ToastUtil.showLong("视频上传中，请稍后重试");
                                LiveOverActivity.starts(context, bean, zbDetailBean.getData().getCount());
                            } else {

                                // A screen value of 1 uses the vertical player; any other value
                                // uses the horizontal one. Both get the cover and the id.
                                if (zbDetailBean.getData().getScreen() == 1) {

                                    VideoPlayerActivity.startActivity(context, zbDetailBean.getData().getCover(), zbDetailBean.getData().getId() + "", 0);

                                } else {
                                    VideoPlayerHorizontalActivity.startActivity(context, zbDetailBean.getData().getCover(), zbDetailBean.getData().getId() + "", 0);

                                }

                            }
                        } else if (zbDetailBean.getData().getType()==1) {
                            // When the current user's account id equals the streamer's, only a
                            // dialog with an empty action is shown instead of entering the room.
                            if (zbDetailBean.getData().getUser().getAccid().equals(UserInfoValue.get().accid)) {

                                UITool.showDialogOneButtonNoCancelable((Activity) context, "你是主播，已经在实播间了", "", new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });


                            } else {

                                // Other viewers enter through CommonClient.zhibo with the prepared
                                // bean.
                                CommonClient.zhibo((Activity) context, zbDetailBean.getData().getId() + "", bean, 1);
                            }

                        }
                    }
                });
    }
}
