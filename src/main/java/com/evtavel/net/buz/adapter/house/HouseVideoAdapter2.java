/*
 * Binds house video entries to RecyclerView rows, each showing a title with a highlighted price,
 * the area and address, a cover image, an agent bar and a badge chosen by video type.
 * onCreateViewHolder inflates item_house_main_video2 and ImageViewHolder caches its views, which
 * onBindViewHolder then fills from the inherited datas list. Taps open the agent profile, a
 * one-to-one chat, a phone call or the community detail screen, and these listeners cast the
 * constructor Context to Activity or BaseActivity, so the adapter must be built with such a
 * context. The hasOnLine flag is shared state read during binding to decide whether the chat icon
 * shows.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;

/**
 * Items are read from the inherited datas field, and getItemCount reads its size directly, so
 * datas must be set before the list is shown.
 */
public class HouseVideoAdapter2 extends BaseRecycleViewAdapter<HouseDefault.DataBean.HouseVideo> {
    /**
     * Used for resources, image loading and every click target; listeners cast it to Activity or
     * BaseActivity, so a plain Context fails on tap.
     */
    private Context mContext;
    /**
     * When true, the chat icon stays hidden even on rows that have an agent account; set through
     * hasOnLine(boolean).
     */
    private boolean hasOnLine;

    public HouseVideoAdapter2(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the root layout params from
        // the XML.
        View inflate = View.inflate(parent.getContext(), R.layout.item_house_main_video2, null);
        return new ImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder h = (ImageViewHolder) holder;
        HouseDefault.DataBean.HouseVideo videoTopic = datas.get(position);
        // The price is appended after a " | " separator only when present, and
        // BufferType.SPANNABLE makes getText return a Spannable so the price can be styled below;
        // title "AB" and price "9000" give "AB | 9000".
        h.title.setText(videoTopic.title + (Tool.isEmpty(videoTopic.price) ? "" : " | " + videoTopic.price), TextView.BufferType.SPANNABLE);
        Spannable spanText = (Spannable) h.title.getText();
        if (!Tool.isEmpty(videoTopic.price)) {
            // Both spans run from title.length()+2, the space right after the bar, to the end of
            // the text, so they cover that space and the price; for "AB | 9000" that is index 4 to
            // 9.
            spanText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_e83636)),
                    videoTopic.title.length() + 2, h.title.getText().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The single-argument AbsoluteSizeSpan takes pixels, so this size is not scaled by
            // screen density.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(35);
            spanText.setSpan(absoluteSizeSpan,
                    videoTopic.title.length() + 2, h.title.getText().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The city area is joined to the street address with "-" only when an address exists.
        h.address.setText(videoTopic.cityArea + (Tool.isEmpty(videoTopic.address) ? "" : "-" + videoTopic.address));
        GlideUtils.glideItemImage(mContext, videoTopic.imgUrl, h.ivHouseIcon);
        h.tvName.setText(videoTopic.userName);   // 经纪人姓名

        // The agent bar is hidden only when there is neither an account to chat with nor a number
        // to call.
        if (Tool.isEmpty(videoTopic.accId) && Tool.isEmpty(videoTopic.bigcode400)) {
            h.llTop.setVisibility(View.GONE);
        } else {
            h.llTop.setVisibility(View.VISIBLE);
        }

        if (!Tool.isEmpty(videoTopic.accId)) {
            DLog.log("data.accId---------" + videoTopic.accId);
            h.ivIcon.setVisibility(View.VISIBLE);
            // With hasOnLine set, the chat icon is hidden even though this row has an account.
            if (hasOnLine) {
                h.ivMsg.setVisibility(View.GONE);
            } else {
                h.ivMsg.setVisibility(View.VISIBLE);
            }
            GlideUtils.glideItemImage(mContext, videoTopic.photo, h.ivIcon);

            h.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeMainActivity.start((Activity) mContext, videoTopic.accId);
                }
            });
            // Chat opens with an eight-entry positional list: community id, empty string, cover
            // URL, title, empty string, price, the literal "newHouse" and the agent account.
            h.ivMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(videoTopic.communityId);
                    list.add("");
                    list.add(videoTopic.imgUrl);
                    list.add(videoTopic.title);
                    list.add("");
                    list.add(videoTopic.price);
                    list.add("newHouse");
                    list.add(videoTopic.accId);
                    SFChatKit.startP2PChat((BaseActivity) mContext,
                            videoTopic.accId, videoTopic.userName, videoTopic.photo, 0, "", list);
                }
            });
        } else {
            h.ivIcon.setVisibility(View.GONE);
            h.ivMsg.setVisibility(View.GONE);
        }
        // The phone icon and its listener are set only when a call number exists; otherwise the
        // icon is hidden, which also resets recycled rows.
        if (!Tool.isEmpty(videoTopic.bigcode400)) {
            h.ivPhone.setVisibility(View.VISIBLE);
            h.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tool.call400Phone((BaseActivity) mContext, videoTopic.bigcode400);
                }
            });
        } else {
            h.ivPhone.setVisibility(View.GONE);
        }
        // Types "1" and "2" each get their own badge and hide the bottom bar, any other value gets
        // the plain video badge and shows it; videoType must be non-null because equals is called
        // on it.
        if (videoTopic.videoType.equals("1")) {
            h.ivImg.setImageResource(R.mipmap.ic_vr_large);
            h.llBottom.setVisibility(View.GONE);
        } else if (videoTopic.videoType.equals("2")) {
            h.ivImg.setImageResource(R.mipmap.ic_360_large);
            h.llBottom.setVisibility(View.GONE);
        } else {
            h.ivImg.setImageResource(R.mipmap.nlist_shipin_big);
            h.llBottom.setVisibility(View.VISIBLE);
        }
        // Runs after the type check so a zero duration hides the bottom bar even for plain videos;
        // a non-zero duration is formatted by Tool.getTime.
        if (videoTopic.duration == 0) {
            h.tvTime.setVisibility(View.GONE);
            h.llBottom.setVisibility(View.GONE);
        } else {
            h.tvTime.setVisibility(View.VISIBLE);
            h.tvTime.setText(Tool.getTime(videoTopic.duration));
        }

        // 点击跳转
        h.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the community detail with the literal "3" as its second argument.
                NewHouseDetailsActivity.start(mContext, videoTopic.communityId, "3", videoTopic.title);
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's child views once per holder so each bind avoids repeated findViewById
     * calls.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        View item;
        TextView title;
        TextView address;
        TextView tvName;
        TextView tvTime;
        RoundedImageView ivHouseIcon;
        RoundedImageView ivIcon;
        ImageView ivPhone;
        ImageView ivMsg;
        ImageView ivImg;

        View llTop;
        View llBottom;

        int width;

        public ImageViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            ivHouseIcon = (RoundedImageView) itemView.findViewById(R.id.house_main_newHouse_ivIcon);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            ivPhone = (ImageView) itemView.findViewById(R.id.iv_phone);
            ivMsg = (ImageView) itemView.findViewById(R.id.iv_msg);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llBottom = itemView.findViewById(R.id.ll_bottom);
            llTop = itemView.findViewById(R.id.ll_top);
        }
    }

    /**
     * Only changes the flag for later binds; no refresh happens here, so rows already on screen
     * keep their chat icon state until they are bound again.
     */
    public void hasOnLine(boolean hasOnLine) {
        this.hasOnLine = hasOnLine;
    }
}
