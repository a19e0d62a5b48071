/*
 * Binds HouseListEntity sales-office entries into RecyclerView cards, and sends taps on those
 * cards to other activities using the entry's id and houseType1. Each card has a header (image,
 * name, state tags, a type/area line, price), an optional news row and consultant row, and media
 * badges. It also has a video/360/VR preview with switchable tabs, a live tile, up to four
 * thumbnails drawn by the nested PictureAdapter, and a sign-up button. Binding a live entry stores
 * its liveInfo in the adapter-wide videoBean field, and both the live tile and the bottom menu's
 * second option pass that field to setItem. setItem then either joins a live stream or plays a
 * replay, depending on the bean's state string.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseSalesOfficeActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.live.activity.LiveRoomActivity;
import com.evtavel.net.buz.live.activity.LiveRoomHorizontalActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerActivity;
import com.evtavel.net.buz.live.activity.VideoPlayerHorizontalActivity;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.SpaceItemDecoration;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over HouseListEntity items whose list, datas, comes from BaseRecycleViewAdapter; it
 * inflates one card layout for every position.
 */
public class HouseSalesOfficeAdapter extends BaseRecycleViewAdapter<HouseListEntity> {
    /**
     * Kept as an Activity so the menu can finish it; the casts to BaseActivity in the click
     * handlers require that the passed Activity really is a BaseActivity, or a ClassCastException
     * is thrown on tap.
     */
    private Activity mContext;
    private BottomMenuDialog bottomMenuDialog;
    public HouseSalesOfficeAdapter(Activity context) {
        mContext = context;
        // The listener reacts by menu position: 0 does nothing, 1 closes the profile and detail
        // screens and then this one, and 2 closes any open player or live room and this screen,
        // then opens the stored videoBean.
        bottomMenuDialog = new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {

            @Override
            public void onSelected(int pos) {
                switch (pos) {
                    case 0:
                        break;
                    case 1:
                        // A non-empty stored MEMAIN value is read as a sign that MeMainActivity is
                        // open, so its static instance is finished; NEWHOUSEDETAIL plays the same
                        // role for the detail screen below.
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.MEMAIN))) {
                            MeMainActivity.instance.finish();
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.NEWHOUSEDETAIL))) {
                            NewHouseDetailsActivity.instance.finish();
                        }
                        mContext.finish();
                        break;
                    case 2:
                        // The stored VIDEOACTIVITY and LIVEACTIVITY values gate the finishing of
                        // the player and live-room instances, and each instance is also
                        // null-checked before finish.
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                            if (VideoPlayerActivity.instance != null) {
                                VideoPlayerActivity.instance.finish();
                            }
                            if (VideoPlayerHorizontalActivity.instance != null) {
                                VideoPlayerHorizontalActivity.instance.finish();
                            }
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                            if (LiveRoomActivity.instance != null) {
                                LiveRoomActivity.instance.finish();
                            }
                            if (LiveRoomHorizontalActivity.instance != null) {
                                LiveRoomHorizontalActivity.instance.finish();
                            }
                        }
                        mContext.finish();
                        // setItem dereferences its argument, so this option needs a prior bind of
                        // an entry whose liveType is not -1 to have filled videoBean; it opens
                        // whichever live entry was bound last.
                        setItem(videoBean);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated with a null root, so the item's layout params come from the RecyclerView's
        // defaults, not from the parent.
        view = View.inflate(parent.getContext(), R.layout.item_sales_office, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listeners created below capture this position's entry, not
        // whatever the holder shows later.
        final HouseListEntity data = datas.get(position);
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        GlideUtils.glideItemImage(mContext, data.img, viewHolder.img);
        viewHolder.tvTitle.setText(data.name);
        // The top tag row gets zero to two tags: one from sellState and one from rentState, each
        // added only when its tag text is non-empty.
        List<TagBean> tagBeans = new ArrayList<TagBean>();
        TagBean tagSF = new TagBean(data.sellState);
        if (!TextUtils.isEmpty(tagSF.tagStr)) {
            tagBeans.add(tagSF);
        }
        TagBean tagCZ = new TagBean(data.rentState);
        if (!TextUtils.isEmpty(tagCZ.tagStr)) {
            tagBeans.add(tagCZ);
        }
        viewHolder.topAdapter.setDatas(tagBeans);
        viewHolder.topAdapter.notifyDataSetChanged();
        // Builds the type line: the value whose key matches houseType1 becomes the lead tag, and
        // every other value is trimmed and joined with spaces; e.g. values A, B, C with keys
        // "1","2","3" and houseType1 "2" give tag "B" and buffer "A C ".
        StringBuffer sb = new StringBuffer();
        String tag = "";
        if (!Tool.isEmptyList(data.houseType1Array)) {
            for (int i = 0; i < data.houseType1Array.size(); i++) {
                // The matching entry's value is kept untrimmed, unlike the others, which are
                // trimmed before being appended.
                if (data.houseType1Array.get(i).key.equals(data.houseType1)) {
                    tag = data.houseType1Array.get(i).value;
                } else {
                    sb.append(data.houseType1Array.get(i).value.trim() + " ");
                }
            }
        }

        String strTitle = "";
        if (sb.length() > 0) {
            // Drops the single trailing space that each append leaves, so "A C " becomes "A C".
            strTitle = sb.substring(0, sb.length() - 1);
        }

        // Puts the tag first, so the line reads "B A C"; with no other types it is just "B".
        if (!Tool.isEmpty(tag)) {
            if (strTitle.length() != 0) {
                strTitle = tag + " " + strTitle;
            } else {
                strTitle = tag;
            }
        }

        // The " | " separator is added only when some type text precedes the area; with cityArea
        // "X" and businessArea "Y" the example ends as "B A C | X-Y".
        if (!Tool.isEmpty(strTitle)) {
            strTitle += TextUtils.isEmpty(data.cityArea) ? "" : " | " + data.cityArea;
        } else {
            strTitle += TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea;
        }

        strTitle += (!TextUtils.isEmpty(data.businessArea)) ? "-" + data.businessArea : "";
        // SPANNABLE buffer type makes getText() return a Spannable, which the next line depends on
        // for its cast.
        viewHolder.tvAddress.setText(strTitle, TextView.BufferType.SPANNABLE);
        Spannable sp = (Spannable) viewHolder.tvAddress.getText();
        // The tag always sits at index 0 when present, so spanning 0 to tag.length() colours and
        // underlines only the matching type.
        if (!Tool.isEmpty(tag)) {
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UnderlineSpan(), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.tvPrice.setText(data.showPrice);

        // Middle tags are all built with type 3: first the houseType2Array entries, then the
        // labels, in list order; when both are empty the whole row is hidden instead of showing
        // stale tags from a reused holder.
        List<TagBean> tagMiddleBeans = new ArrayList<>();
        if (!Tool.isEmptyList(data.houseType2Array)) {
            for (int i = 0; i < data.houseType2Array.size(); i++) {
                TagBean tagBean = new TagBean(3, data.houseType2Array.get(i));
                tagMiddleBeans.add(tagBean);
            }
        }
        if (!Tool.isEmptyList(data.label)) {
            for (int i = 0; i < data.label.size(); i++) {
                TagBean tagBean = new TagBean(3, data.label.get(i));
                tagMiddleBeans.add(tagBean);

            }
        }
        if (!Tool.isEmptyList(tagMiddleBeans)) {
            viewHolder.middleAdapter.setDatas(tagMiddleBeans);
            viewHolder.middleAdapter.notifyDataSetChanged();
            viewHolder.communtityListView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.communtityListView.setVisibility(View.GONE);
        }

        // The news row appears only when trendList exists; tapping it opens the news detail with
        // that trend's id and the fixed source code "5".
        if (data.trendList != null) {
            viewHolder.ll_item_news.setVisibility(View.VISIBLE);
            viewHolder.tv_item_news.setText(data.trendList.title);
            viewHolder.ll_item_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHouseNewsDetailActivity.start((BaseActivity) mContext,data.trendList.id,"5");
                }
            });
        } else {
            viewHolder.ll_item_news.setVisibility(View.GONE);
        }
        // The consultant row hides only when accId, bigcode400 and userName are all empty;
        // otherwise avatar and message need accId, the phone icon needs bigcode400, and the
        // nickname line needs userName.
        if (Tool.isEmpty(data.accId) && Tool.isEmpty(data.bigcode400) && Tool.isEmpty(data.userName)) {
            //三项都为空时，整条隐藏
            viewHolder.ll_item_guwen.setVisibility(View.GONE);
        } else {
            viewHolder.ll_item_guwen.setVisibility(View.VISIBLE);
            //分别判断，accId是否，400电话是否为空
            if (!Tool.isEmpty(data.accId)) {
                GlideUtils.glideIcon(mContext, data.photo, viewHolder.ivIcon);
                viewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar opens the consultant's profile by accId.
                        MeMainActivity.start(mContext,data.accId);
                    }
                });
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
                viewHolder.ivMsg.setVisibility(View.VISIBLE);
                viewHolder.ivMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat is seeded with a list of the entry's fields plus the literal
                        // "newHouse" marker, in the order shown by the inline comments.
                        ArrayList<String> pushList = new ArrayList<String>();
                        pushList.add(data.id);//楼盘id
                        pushList.add(data.houseType1);//楼盘 房屋类型
                        pushList.add(data.img);//楼盘图片
                        pushList.add(data.name);//楼盘名称
                        pushList.add(data.address);//楼盘地址
                        pushList.add(data.showPrice);//楼盘价格
                        pushList.add("newHouse");//楼盘身份
                        pushList.add(data.accId);//楼盘置业顾问accid

                        // Opens a one-to-one chat with the consultant, passing name and photo for
                        // display, together with the list of entry fields built above.
                        SFChatKit.startP2PChat((BaseActivity) mContext,data.accId, data.userName, data.photo, 0, "", pushList);
                    }});
            } else {
                viewHolder.ivIcon.setVisibility(View.GONE);
                viewHolder.ivMsg.setVisibility(View.GONE);
            }

            if (!Tool.isEmpty(data.bigcode400)) {
                viewHolder.ivPhone.setVisibility(View.VISIBLE);
                viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tool.call400Phone((BaseActivity) mContext, data.bigcode400);
                    }
                });
            } else {
                viewHolder.ivPhone.setVisibility(View.GONE);
            }
            if (!Tool.isEmpty(data.userName)) {
                viewHolder.tv_nick.setText(data.userName + "·" + "为您提供更专业的服务");
            } else {
                // Set to empty rather than left alone, so a recycled holder does not keep another
                // entry's nickname.
                viewHolder.tv_nick.setText("");
            }

        }

        //视频标记
        if (data.hasVideo) {
            viewHolder.ivVideo.setVisibility(View.VISIBLE);
            viewHolder.tvVideo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivVideo.setVisibility(View.GONE);
            viewHolder.tvVideo.setVisibility(View.GONE);
        }
        //VR标记
        if (data.hasVR) {
            viewHolder.iv_vr.setVisibility(View.VISIBLE);
            viewHolder.tvVr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_vr.setVisibility(View.GONE);
            viewHolder.tvVr.setVisibility(View.GONE);
        }
        //360标记
        if (data.has360) {
            viewHolder.iv_360.setVisibility(View.VISIBLE);
            viewHolder.tvVideo360.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_360.setVisibility(View.GONE);
            viewHolder.tvVideo360.setVisibility(View.GONE);
        }
        //折扣标记
        if (data.hasDiscount > 0) {
            viewHolder.ivSale.setVisibility(View.VISIBLE);
            viewHolder.liveType.setVisibility(View.GONE);
        } else {
            viewHolder.ivSale.setVisibility(View.GONE);
            if (data.liveType == 1) {
                viewHolder.liveType.setVisibility(View.VISIBLE);
                viewHolder.liveType.setText("实播中");
                viewHolder.liveType.setBackgroundResource(R.drawable.bg_rede83636);
            } else if (data.liveType == 2) {
                viewHolder.liveType.setVisibility(View.VISIBLE);
                viewHolder.liveType.setText("实播回放");
                viewHolder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
            } else if (data.liveType == 0) {
                viewHolder.liveType.setVisibility(View.VISIBLE);
                viewHolder.liveType.setText("实播预告");
                viewHolder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
            } else {
                viewHolder.liveType.setVisibility(View.GONE);
            }
        }
        // The selection checkmark is never shown in this adapter.
        viewHolder.ivChoose.setVisibility(View.GONE);
        // A tap anywhere on the card body opens the house detail screen with id, houseType1 and
        // name.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseDetailsActivity.start(mContext, data.id, data.houseType1, data.name);
            }
        });


        //视频 / 360 / VR 展示区
        if (!(data.hasVR || data.has360 || data.hasVideo)) {
            viewHolder.tvTitle1.setVisibility(View.GONE);
            viewHolder.mHeadView.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitle1.setVisibility(View.VISIBLE);
            viewHolder.tvTitle1.setText(data.name);
            viewHolder.mHeadView.setVisibility(View.VISIBLE);

            if (data.hasVideo) {
                // nowType is adapter-wide, not per holder, so each bind and each tab tap
                // overwrites the value for all cards.
                nowType = 1;
                viewHolder.tvVideo.setVisibility(View.VISIBLE);
                GlideUtils.glideItemImage(mContext, data.videoList.firstImage, viewHolder.mImgFirst);
                setTvBgBlue(viewHolder.tvVideo);
                viewHolder.ivVideoOpen.setImageResource(R.mipmap.nlist_shipin_big);
                if (data.has360) {
                    viewHolder.tvVideo360.setVisibility(View.VISIBLE);
                    setTvBgWhite(viewHolder.tvVideo360);
                } else {
                    viewHolder.tvVideo360.setVisibility(View.GONE);
                }
                if (data.hasVR) {
                    viewHolder.tvVr.setVisibility(View.VISIBLE);
                    setTvBgWhite(viewHolder.tvVr);
                } else {
                    viewHolder.tvVr.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvVideo.setVisibility(View.GONE);
                if (data.has360) {
                    nowType = 2;
                    viewHolder.tvVideo360.setVisibility(View.VISIBLE);
                    GlideUtils.glideItemImage(mContext, data.video360List.firstImage, viewHolder.mImgFirst);
                    setTvBgBlue(viewHolder.tvVideo360);
                    viewHolder.ivVideoOpen.setImageResource(R.mipmap.ic_360_large);
                    if (data.hasVR) {
                        viewHolder.tvVr.setVisibility(View.VISIBLE);
                        setTvBgWhite(viewHolder.tvVr);
                    } else {
                        viewHolder.tvVr.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvVideo360.setVisibility(View.GONE);
                    if (data.hasVR) {
                        nowType = 3;
                        viewHolder.tvVr.setVisibility(View.VISIBLE);
                        GlideUtils.glideItemImage(mContext, data.vrList.firstImage, viewHolder.mImgFirst);
                        setTvBgBlue(viewHolder.tvVr);
                        viewHolder.ivVideoOpen.setImageResource(R.mipmap.ic_vr_large);
                    } else {
                        viewHolder.tvVr.setVisibility(View.GONE);
                    }
                }
            }
            // Tapping the preview area opens the sales-office screen for this entry regardless of
            // which tab is selected.
            viewHolder.mHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHouseSalesOfficeActivity.start(mContext, data.id, data.houseType1);
                }
            });
            // Every tab listener makes its own tab blue, the other two white, and swaps the first
            // image and large icon; a tab is GONE when its flag is false, so its list (vrList,
            // video360List, videoList) is only read when present.
            viewHolder.tvVr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTvBgBlue(viewHolder.tvVr);
                    nowType = 3;
                    GlideUtils.glideItemImage(mContext, data.vrList.firstImage, viewHolder.mImgFirst);
                    viewHolder.ivVideoOpen.setImageResource(R.mipmap.ic_vr_large);
                    setTvBgWhite(viewHolder.tvVideo);
                    setTvBgWhite(viewHolder.tvVideo360);
                }
            });

            viewHolder.tvVideo360.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTvBgBlue(viewHolder.tvVideo360);
                    nowType = 2;
                    GlideUtils.glideItemImage(mContext, data.video360List.firstImage, viewHolder.mImgFirst);
                    viewHolder.ivVideoOpen.setImageResource(R.mipmap.ic_360_large);
                    setTvBgWhite(viewHolder.tvVr);
                    setTvBgWhite(viewHolder.tvVideo);

                }
            });

            viewHolder.tvVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTvBgBlue(viewHolder.tvVideo);
                    nowType = 1;
                    GlideUtils.glideItemImage(mContext, data.videoList.firstImage, viewHolder.mImgFirst);
                    viewHolder.ivVideoOpen.setImageResource(R.mipmap.nlist_shipin_big);
                    setTvBgWhite(viewHolder.tvVr);
                    setTvBgWhite(viewHolder.tvVideo360);

                }
            });
        }


        //直播
        if (data.liveType != -1) {
            viewHolder.tvTitle2.setVisibility(View.VISIBLE);
            viewHolder.tvTitle2.setText(data.name + " - " + "实播");
            viewHolder.rlLive.setVisibility(View.VISIBLE);
            // Writes the shared field at bind time so the bottom menu's option 2 has a bean to
            // open; the tap handler writes it again so a tap uses this card's liveInfo even if
            // other cards were bound since.
            videoBean = data.liveInfo;
            GlideUtils.glideItemImage(mContext, data.liveInfo.cover, viewHolder.ivLive);
            viewHolder.rlLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stored playback values decide whether another player may be open: only when
                    // a live URL or playback URL is stored are the existing player and live-room
                    // instances finished before a new one starts.
                    String live_url = LocalValue.getSingleString(CommenStaticData.LIVE_URL);
                    String live_id = LocalValue.getSingleString(CommenStaticData.LIVE_ID);
                    String playback_url = LocalValue.getSingleString(CommenStaticData.PLAYBACK_URL);
                    String playback_id = LocalValue.getSingleString(CommenStaticData.PLAYBACK_ID);
                    // With neither URL stored nothing is closed, but execution still falls through
                    // to setItem below.
                    if (TextUtils.isEmpty(live_url) && TextUtils.isEmpty(playback_url)) {

                    } else {
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.VIDEOACTIVITY))) {
                            if (VideoPlayerActivity.instance != null) {
                                VideoPlayerActivity.instance.finish();
                            }
                            if (VideoPlayerHorizontalActivity.instance != null) {
                                VideoPlayerHorizontalActivity.instance.finish();
                            }
                        }
                        if (!Tool.isEmptyStr(LocalValue.getSingleString(CommenStaticData.LIVEACTIVITY))) {
                            if (LiveRoomActivity.instance != null) {
                                LiveRoomActivity.instance.finish();
                            }
                            if (LiveRoomHorizontalActivity.instance != null) {
                                LiveRoomHorizontalActivity.instance.finish();
                            }
                        }
                    }
                    videoBean = data.liveInfo;
                    // setItem chooses between live join and replay from the bean's state.
                    setItem(videoBean);
                }
            });
        } else {
            viewHolder.tvTitle2.setVisibility(View.GONE);
            viewHolder.rlLive.setVisibility(View.GONE);
        }


        //图片展示
        viewHolder.tvTitle3.setText(data.name + " - " + "图片");
        // Flattens the grouped gallery: each group in imgList.data has its own data list, and
        // their img URLs are concatenated in group order; imgList itself must be non-null here.
        List<String> mImg = new ArrayList<>();
        if (!Tool.isEmptyList(data.imgList.data)) {
            List<ImageItemInfo.ImageItemInfoXin> mImgList = new ArrayList<>();
            for (int i = 0; i < data.imgList.data.size(); i++) {
                mImgList.addAll(data.imgList.data.get(i).data);
            }

            for (int i = 0; i<mImgList.size(); i++){
                mImg.add(mImgList.get(i).img);
            }
        }

        //最多展示前四张图
        List<String> mImgShow = new ArrayList<>();
        // Shows at most the first four URLs, e.g. six images give the first four; with none, a
        // single " " entry keeps one placeholder cell so the grid is not empty.
        if (!Tool.isEmptyList(mImg)) {
            if (mImg.size() > 4) {
                mImgShow.addAll(mImg.subList(0, 4));
            } else {
                mImgShow.addAll(mImg);
            }
        } else {
            mImgShow.add(" ");
        }

        // Two columns: with two or more images each cell spans one column (up to a 2x2 grid),
        // while a single image or the placeholder spans both and fills the width.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int size = !Tool.isEmptyList(mImgShow) ? mImgShow.size() : 0;
                return size >= 2 ? 1 : 2;
            }
        });
        viewHolder.gv_house3.setLayoutManager(manager);
        // A fresh PictureAdapter is created per bind and given this entry, so thumbnail taps open
        // the right sales office.
        PictureAdapter pictureAdapter = new PictureAdapter(mContext, data);
        viewHolder.gv_house3.setAdapter(pictureAdapter);
        pictureAdapter.setDatas(mImgShow);

        //报名
        viewHolder.tvTitle5.setText(data.name + " - " + "报名");
        viewHolder.tvSign.setVisibility(View.VISIBLE);
        viewHolder.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sign-up dialog with the entry's name and id, the fixed source labels
                // and code 12.
                UITool.showDialog(mContext, data.name, data.id, "搜房售楼处", 12, "售楼处", "");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the base class's datas list, which must be non-null before the RecyclerView asks.
        return datas.size();
    }

    //视频播放
    private int nowType = 1;// 1.视频  2.360 3.vr
    /**
     * Maps the VideoBean onto a NewVideoBean.DataBean (cover, desc, screen, title, and a user with
     * nick and accId) for the live entry call; state "1" is live, "2" is replay, and any other
     * state does nothing; state must be non-null.
     */
    private void setItem(VideoBean videoBean){
        NewVideoBean.DataBean dataBean = new NewVideoBean.DataBean();
        dataBean.setCover(videoBean.cover);
        dataBean.setDesc(videoBean.desc);
        dataBean.setScreen(videoBean.screen);
        dataBean.setTitle(videoBean.title);
        NewVideoBean.DataBean.UserBean userBean = new NewVideoBean.DataBean.UserBean();

        String liveIdnext = videoBean.id;
        userBean.setName(videoBean.nick);
        userBean.setAccid(videoBean.accId);
        dataBean.setUser(userBean);
        if (videoBean.state.equals("1")) {//1：直播中 2：回放
            // A logged-in user whose accid equals the stream owner's gets a one-button,
            // non-cancelable dialog whose action is empty; everyone else, including logged-out
            // users, joins through CommonClient.zhibo.
            if (UserInfoValue.isLogin()) {
                if (videoBean.accId.equals(UserInfoValue.get().accid)) {
                    UITool.showDialogOneButtonNoCancelable(mContext, "你是主播，已经在实播间了", "", new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } else {
                    CommonClient.zhibo(mContext,videoBean.id,dataBean,1);
                }
            } else {
                CommonClient.zhibo(mContext,videoBean.id,dataBean,1);
            }
        } else if (videoBean.state.equals("2")) {
            // A replay without a URL shows a toast; with one, screen 1 picks the vertical player
            // and any other value the horizontal one.
            if (Tool.isEmpty(videoBean.url)) {
                ToastUtil.showLong("视频上传中，请稍后重试");
            } else {
                if (videoBean.screen == 1) {
                    VideoPlayerActivity.startActivity(mContext,videoBean.url,videoBean.id,1);
                } else {
                    VideoPlayerHorizontalActivity.startActivity(mContext,videoBean.url,videoBean.id,1);
                }
            }
        }
    }

    /**
     * Non-static, so the field initialiser below can use the outer mContext; all child views are
     * looked up once here and both tag adapters are attached once, so binding only swaps their
     * data.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView img;
        public TextView tvTitle,tvAddress,tvPrice;
        public View item;
        /**
         * Built at field initialisation, before the constructor body runs, and attached to
         * cListView in the constructor.
         */
        public HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
        public CommuntityListView cListView;
        public CommunityHouseTagAdapter2 middleAdapter;
        public CommuntityListView communtityListView;

        public LinearLayout ll_item_news;
        public TextView tv_item_news;

        public LinearLayout ll_item_guwen;
        public TextView tv_nick;
        public RoundedImageView ivIcon;
        public ImageView ivPhone, ivMsg, ivVideo, iv_vr, iv_360;
        private RelativeLayout mHeadView;
        private RecyclerView gv_house3;

        public TextView liveType;

        public ImageView ivChoose;
        public TextView tvTitle1,tvTitle2,tvTitle3,tvTitle5;
        public View rlLive;
        public RoundedImageView ivLive;

        public View ivSale, tvSign;


        public RoundedImageView mImgFirst;//首图
        public ImageView ivVideoOpen; //视频标识
        public TextView tvVideo, tvVideo360, tvVr;

        public ImageViewHolder(View view) {
            super(view);
            img = (RoundedImageView) view.findViewById(R.id.house_main_newHouse_ivIcon);
            tvTitle = (TextView) view.findViewById(R.id.house_main_newHouse_tvName);
            cListView = (CommuntityListView) view.findViewById(R.id.house_main_newHouse_communityListViewTop);
            cListView.setAdapter(topAdapter);
            item = view.findViewById(R.id.house_main_newHouse_body);
            tvAddress = (TextView) view.findViewById(R.id.house_main_newHouse_tvDress);
            communtityListView = (CommuntityListView) view.findViewById(R.id.house_main_newHouse_tagCommunityListView);
            middleAdapter = new CommunityHouseTagAdapter2(mContext);
            communtityListView.setAdapter(middleAdapter);
            tvPrice = (TextView) view.findViewById(R.id.house_main_newHouse_tvPrices);

            ll_item_news = (LinearLayout) view.findViewById(R.id.ll_item_news);
            tv_item_news = (TextView) view.findViewById(R.id.tv_item_news);

            ll_item_guwen = (LinearLayout) view.findViewById(R.id.ll_item_guwen);
            tv_nick = (TextView) view.findViewById(R.id.tv_nick);
            ivIcon = (RoundedImageView) view.findViewById(R.id.iv_icon);
            ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
            ivMsg = (ImageView) view.findViewById(R.id.iv_msg);
            ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            iv_vr = (ImageView) view.findViewById(R.id.iv_vr);
            iv_360 = (ImageView) view.findViewById(R.id.iv_360);

            liveType = view.findViewById(R.id.tv_vType);

            // The spacer in the shared card layout is always hidden for this list.
            view.findViewById(R.id.space).setVisibility(View.GONE);
            ivChoose = (ImageView) view.findViewById(R.id.iv_choose);
            ivSale = view.findViewById(R.id.iv_sale);

            tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
            tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
            tvTitle3 = (TextView) view.findViewById(R.id.tv_title3);
            tvTitle5 = (TextView) view.findViewById(R.id.tv_title5);
            tvSign = view.findViewById(R.id.tv_signUp);
            gv_house3 = (RecyclerView) view.findViewById(R.id.house_main_myGridView_house3);
            //只在创建时添加一次，避免复用时间距叠加
            gv_house3.addItemDecoration(new SpaceItemDecoration(30));
            rlLive = view.findViewById(R.id.rl_live);
            ivLive = (RoundedImageView) view.findViewById(R.id.iv_live);

            mHeadView = (RelativeLayout) view.findViewById(R.id.images_second_house_details_activity);
            ivVideoOpen = (ImageView) view.findViewById(R.id.iv_videoOpen);

            tvVr = (TextView) view.findViewById(R.id.tv_vr);
            tvVideo360 = (TextView) view.findViewById(R.id.tv_video360);
            tvVideo = (TextView) view.findViewById(R.id.tv_video);


            mImgFirst = (RoundedImageView) view.findViewById(R.id.img_new_house_detail_activity);

        }


    }

    /**
     * Marks a tab as selected: blue rounded background with white text.
     */
    private void setTvBgBlue(TextView v) {
        v.setBackgroundResource(R.drawable.bg_0097ff_50px);
        v.setTextColor(mContext.getResources().getColor(R.color.white_ffffff));
    }

    /**
     * Marks a tab as unselected: background cleared and dark text.
     */
    private void setTvBgWhite(TextView v) {
        v.setBackground(null);
        v.setTextColor(mContext.getResources().getColor(R.color.black_303133));
    }


    //图片适配器
    private static class PictureAdapter extends BaseRecycleViewAdapter<String> {
        private Activity context;
        private HouseListEntity entity;

        /**
         * Static nested adapter, so it holds no outer reference; the Activity and entity are
         * passed in for image loading and click navigation.
         */
        public PictureAdapter(Activity context, HouseListEntity entity) {

            this.entity = entity;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Type 1, used when there is a single item, inflates the big layout; otherwise the
            // small one.
            if (viewType == 1) {
                view = View.inflate(parent.getContext(), R.layout.itembig_salesoffice_img, null);
            } else {
                view = View.inflate(parent.getContext(), R.layout.item_salesoffice_img, null);
            }

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ViewHolder h = (ViewHolder) holder;
            // Loads each URL; the " " placeholder still goes through the loader.
            GlideUtils.glideItemImage(context, datas.get(position), h.rivPic);
            h.rivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every thumbnail leads to the same sales-office screen for the captured
                    // entity, not to a per-image view.
                    NewHouseSalesOfficeActivity.start(context, entity.id, entity.houseType1);
                }
            });


        }

        @Override
        public int getItemCount() {
            return datas.size();
        }


        @Override
        public int getItemViewType(int position) {
            // The type depends only on list size, so all items in one list share the same layout,
            // matching the span rule of the outer grid.
            if (datas.size() < 2) {
                return 1;
            } else {
                return 2;
            }
        }


        @Override
        public void setDatas(List<String> datas) {
            // Replaces the list reference rather than copying it, then refreshes the whole grid.
            this.datas = datas;
            notifyDataSetChanged();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView rivPic;

            public ViewHolder(View view) {
                super(view);
                rivPic = (RoundedImageView) view.findViewById(R.id.riv_pic);
                // Forced visible in case the layout hides it by default.
                rivPic.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Shared across all cards: holds the liveInfo of the most recently bound or tapped live entry,
     * and stays null until a bind with liveType other than -1.
     */
    private VideoBean videoBean;

}
