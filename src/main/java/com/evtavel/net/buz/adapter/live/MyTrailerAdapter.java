/*
 * Shows a list of VideoBean items as ListView rows and opens the matching screen when a row is
 * tapped. getView fills each row with the cover, name, tag, description and count, and labels it
 * by type and status. onClick records the tapped row in videoBean, closes player and live-room
 * activities flagged in LocalValue, and passes the row to setItem. setItem converts the VideoBean
 * into a NewVideoBean.DataBean and routes it to the details screen, a player or the live room. The
 * bottom-menu listener repeats the close-and-route step for videoBean and also finishes the host
 * activity.
 */
package com.evtavel.net.buz.adapter.live;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.scress.AdvanceDetailsActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class MyTrailerAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Replaced by the constructor's list, which must be non-null because getCount reads its size.
	 */
	private List<VideoBean> list = new ArrayList<>();
	private BaseActivity mContext;
    private BottomMenuDialog bottomMenuDialog;

    /**
     * Row last tapped, set in onClick and routed again by the menu listener's case 2.
     */
    private VideoBean videoBean;


	public MyTrailerAdapter(final BaseActivity context, List<VideoBean> list) {
		this.mContext = context;
		this.list = list;
        bottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                // Index 0 does nothing; 1 closes the flagged main and house-detail screens and
                // finishes the host; 2 closes flagged players and live rooms, finishes the host,
                // then routes videoBean.
                switch (index) {
                    case 0:

                        break;
                    case 1:
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.MEMAIN))) {
                            MeMainActivity.instance.finish();
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.NEWHOUSEDETAIL))) {
                            NewHouseDetailsActivity.instance.finish();
                        }
                        context.finish();
                        break;
                    case 2:
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                            if(VideoPlayerActivity.instance != null){
                                VideoPlayerActivity.instance.finish();
                            }
                            if(VideoPlayerHorizontalActivity.instance != null){
                                VideoPlayerHorizontalActivity.instance.finish();
                            }
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                            if(LiveRoomActivity.instance != null){
                                LiveRoomActivity.instance.finish();
                            }
                            if(LiveRoomHorizontalActivity.instance != null){
                                LiveRoomHorizontalActivity.instance.finish();
                            }
                        }
                        context.finish();
                        setItem(videoBean);
                        break;
                }
            }
        });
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
		// The position doubles as the id; rows have no separate stable id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled convertView reuses the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_trailer, null);
			holder.rivimage = (RoundedImageView) convertView
					.findViewById(R.id.riv_image);
			holder.tvhousename = (TextView) convertView
					.findViewById(R.id.tv_housename);
			holder.tvplaynum = (TextView) convertView
					.findViewById(R.id.tv_playnum);
			holder.tvtag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.tvdesc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);

            holder.tagView = convertView.findViewById(R.id.icon_view_tag);
            holder.ivTag = (ImageView) convertView.findViewById(R.id.icon_iv_tag);
            holder.tvTag = (TextView) convertView.findViewById(R.id.icon_tv_tag);

            // The adapter itself is the listener, so attaching it once per inflated view is
            // enough; only the position tag changes on reuse.
            holder.item.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Set on every call because a recycled row may now stand for another position; onClick
        // reads it back.
        holder.item.setTag(position);

        GlideUtils.glideHouseItemIcon(mContext, list.get(position).cover, holder.rivimage);
		holder.tvhousename.setText(list.get(position).community);
		holder.tvtag.setText(list.get(position).tag);

        // desc is shown when non-empty, otherwise description.
        holder.tvdesc.setText(Tool.isEmpty(list.get(position).desc) ? list.get(position).description : list.get(position).desc);
		holder.tvplaynum.setText(list.get(position).count + "人");

        // type must be non-null here. For "live", status 1 or 3 gets the running badge and 0 or 2
        // the playback badge; "adv" gets the preview badge; any other type or status leaves the
        // recycled row's badge unchanged.
        if(list.get(position).type.equals("live")){
            if(list.get(position).status ==1 || list.get(position).status == 3){
                holder.tvTag.setText("实播中");
                holder.ivTag.setImageResource(R.mipmap.icon_zhibo);
            }else if(list.get(position).status == 0 || list.get(position).status == 2) {
                holder.tvTag.setText("实播回放");
                holder.ivTag.setImageResource(R.mipmap.icon_huifang);
            }
        }else if(list.get(position).type.equals("adv")){
            holder.ivTag.setImageResource(R.mipmap.icon_yugao);
            holder.tvTag.setText("预告");
        }

		return convertView;
	}

	

	/**
	 * Cached views of one item_trailer row, stored as the row's tag.
	 */
	final static class ViewHolder {
		RoundedImageView rivimage;
		TextView tvhousename;
		TextView tvplaynum;
		TextView tvtag;
		TextView tvdesc;
		LinearLayout item;


        View tagView;
        ImageView ivTag;
        TextView tvTag;
	}

    private void setItem(VideoBean item){
        // Copies cover, desc, screen, title and the owner's nick and accId into the DataBean that
        // CommonClient.zhibo takes.
        NewVideoBean.DataBean dataBean = new NewVideoBean.DataBean();
        dataBean.setCover(item.cover);
        dataBean.setDesc(item.desc);
        dataBean.setScreen(item.screen);
        dataBean.setTitle(item.title);

        NewVideoBean.DataBean.UserBean userBean = new NewVideoBean.DataBean.UserBean();
        String id = item.id;
        userBean.setName(item.nick);
        userBean.setAccid(item.accId);

        dataBean.setUser(userBean);


        // TextUtils.equals tolerates a null type, which then takes the else branch.
        if(TextUtils.equals(item.type, "adv")){
            AdvanceDetailsActivity.start(mContext, item.id);
        }else{
            // Status 0 and 2 are playbacks; anything else is a running live room
            if(item.status == 0 || item.status == 2){
                // No url means there is no recording yet, so only a toast is shown and nothing
                // opens.
                if(Tool.isEmpty(item.url)){
                    ToastUtil.showLong("视频上传中，请稍后重试");
                }else{
                    // screen 1 uses the vertical player and anything else the horizontal one; both
                    // get the url, the id and a trailing 2.
                    if(item.screen == 1){
                        VideoPlayerActivity.startActivity(mContext, item.url, item.id, 2);
                    }else{
                        VideoPlayerHorizontalActivity.startActivity(mContext, item.url, item.id, 2);
                    }
                }

            }else{
                // The owner, matched by accId against the logged-in user, gets a one-button dialog
                // whose action does nothing; others, logged-out users included, join through
                // CommonClient.zhibo with mode 2.
                if (UserInfoValue.isLogin()) {
                    String accid = item.accId;
                    if (accid.equals(UserInfoValue.get().accid)) {
                        UITool.showDialogOneButtonNoCancelable(mContext, "你是主播，已经在实播间了", "", new Runnable() {
                            @Override
                            public void run() {
                                return;
                            }
                        });
                    } else {
                        CommonClient.zhibo(mContext, item.id, dataBean, 2);
                    }
                } else {
                    CommonClient.zhibo(mContext, item.id, dataBean, 2);
                }
            }

        }


    }

    @Override
    public void onClick(View v) {
        // The tag is the position set in getView; for example, tag 0 selects list.get(0).
        int tag = Integer.parseInt(v.getTag().toString());
        videoBean = list.get(tag);
        String live_url = LocalValue.getSingleString(CommenStaticData.LIVE_URL);
        String live_id = LocalValue.getSingleString(CommenStaticData.LIVE_ID);
        String playback_url = LocalValue.getSingleString(CommenStaticData.PLAYBACK_URL);
        String playback_id = LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID);


        // Closing happens only if a live or playback URL was stored; each family is closed only
        // when its flag is set and its instance is non-null.
        if (!TextUtils.isEmpty(live_url) || !TextUtils.isEmpty(playback_url)) {
            if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                if(VideoPlayerActivity.instance != null){
                    VideoPlayerActivity.instance.finish();
                }
                if(VideoPlayerHorizontalActivity.instance != null){
                    VideoPlayerHorizontalActivity.instance.finish();
                }
            }
            if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                if(LiveRoomActivity.instance != null){
                    LiveRoomActivity.instance.finish();
                }
                if(LiveRoomHorizontalActivity.instance != null){
                    LiveRoomHorizontalActivity.instance.finish();
                }

            }
        }
        setItem(videoBean);
    }
}
