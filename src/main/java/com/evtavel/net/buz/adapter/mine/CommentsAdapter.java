/*
 * Renders a list of Ups entries in an Android list, each as a house-want card, an activity card or
 * a post card chosen by the entry's parentType. The type string given to the constructor fixes one
 * of two row layouts for every row: one shows the entry's own comment text above the card, the
 * other shows a nested list of comments and a "look more" row. Tapping a row's more-button or dot
 * area calls onClick, which stores the tapped entry in curData and opens a bottom menu. The menu's
 * listener then shares, opens management, deletes through the network, or opens a report dialog.
 * onClick must run before the listener, share or initDele, because all three read curData.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FuncManagerActivity;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.mine.Ups;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论的适配器
 */

public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Built once in the constructor and reused for every row. onClick replaces its labels before
     * each show, so the labels and the listener's index handling must stay in step.
     */
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Cast from the Activity passed in. It is used to start screens, load images and show or hide
     * the wait dialog.
     */
    private BaseActivity mContext;
    /**
     * Holds the same list object the caller passed in, not a copy. A successful delete removes the
     * item from that shared list.
     */
    private List<Ups> list = new ArrayList<>();
    /**
     * Compared with "11" in getItemViewType, so one value fixes the layout for all rows of this
     * adapter.
     */
    private String type;
    /**
     * Overwritten by every type-2 bind, so it only refers to the nested adapter of the row bound
     * most recently.
     */
    private CommentListAdapter adapter;
    /**
     * holder and holder1 are fields shared by all rows. getView reassigns them, so they are only
     * meaningful during a single getView call. The click listeners capture the row's final data
     * instead of these fields.
     */
    ViewHolder holder;
    ViewHolder holder1;
    /**
     * Entry whose menu was opened last. onClick sets it, and the menu listener, share and initDele
     * read it.
     */
    private Ups curData;
    /**
     * Account id of the current user, read once here. Each ownership check compares against this
     * value, so it must not be null.
     */
    private String accId;
    /**
     * Position parsed from the tag of the view tapped last.
     */
    private int tag;

    /**
     * The Activity passed in must be a BaseActivity, or the cast on the next line throws
     * ClassCastException. type picks the row layout.
     */
    public CommentsAdapter(Activity mContext, List<Ups> list, String type) {
        this.mContext = (BaseActivity) mContext;
        this.list = list;
        this.type = type;
        accId = UserInfoValue.getMyAccId();
        // position is the index of the label the user picked from the array that onClick set. The
        // ownership and parentType tests below repeat the ones in onClick so that each index maps
        // to the label that was shown.
        bottomMenuDialog = new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                // Entry owned by the current user: index 1 means manage for activities and delete
                // for everything else.
                if (accId.equals(curData.accId)) {

                    // For the owner's activity the menu was {share, manage}. Index 1 opens the
                    // management screen and passes the activity's parentId as "pid".
                    if (curData.parentType.equals("activity")) {
                        if (position == 0) {
                            share();
                        } else if (position == 1) {
                            Intent intent = new Intent(mContext, FuncManagerActivity.class);
                            intent.putExtra("pid", curData.parentId);
                            mContext.startActivity(intent);
                        }
                    } else {

                        // For the owner's non-activity entry the menu was {share, delete}. Index 1
                        // starts the network delete.
                        if (position == 0) {
                            share();
                        } else if (position == 1) {
                            initDele();

                        }
                    }

                } else {
                    // Entry owned by someone else: the menu was {share, report}. Index 1 opens a
                    // report dialog for the entry's parentId and cityId.
                    if (position == 0) {
                        share();
                    } else if (position == 1) {
                        new ReportDialog(mContext, curData.parentId, "4", curData.cityId, "", "", "", null).show();

                    }
                }
            }
        });
    }

    /**
     * Asks the server to delete curData, identified by its mid, parentId and parentType, with a
     * blocking wait dialog shown for the length of the request.
     */
    private void initDele() {
        // The wait dialog goes up before the request is sent. Every one of the three callbacks
        // below takes it down again.
        cheakNet(true);
        final Ups item = curData;

        // The callbacks run after the request finishes. By then curData may point to another
        // entry, which is why the local item is used for the removal.
        FindCircleClicent.deleteCommonMoments(curData.mid, curData.parentId, curData.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) throws JSONException {
                // The dialog is dismissed first, so the removal and the toast happen with the list
                // already usable.
                cheakNet(false);
                // Removes the entry captured when the request was sent, even if another row's menu
                // was opened since then.
                list.remove(item);
                // Makes the list rebind, so the positions stored in view tags match the shorter
                // list again.
                notifyDataSetChanged();
                ToastUtil.show("该帖子已删除！");
            }

            @Override
            public void onStateError(int statusCode, String statusInfo) {
                // A state error only dismisses the dialog. The entry stays in the list and no
                // message is shown.
                cheakNet(false);
            }

            @Override
            public void onNetError(int tag) {
                // A network failure is handled the same way: the dialog is dismissed and the list
                // is left as it was.
                cheakNet(false);
            }
        });
    }

    @Override
    public int getCount() {
        // One row per entry in the shared list, so removing an entry in initDele shrinks this
        // count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift after an entry is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 1 or 2. A count of 3 keeps both values inside the range 0
        // to count minus 1 that the list requires for recycling. Type 0 is never returned.
        return 3;
    }

    @SuppressWarnings({"ConstantConditions", "Since15"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row has the same value here, because getItemViewType depends only on the adapter's
        // type field.
        int itemViewType = getItemViewType(position);
        // Final so the click listeners created below keep this row's entry, even after the row
        // view is recycled for another position.
        final Ups data = list.get(position);
        int type2 = itemViewType;
        // Type 1 uses the me_comment_item layout, which shows the entry's commentContent above one
        // of three cards.
        if (type2 == 1) {
            // Views are looked up only when a view is first inflated. The holder is then kept as
            // the view's tag for later reuse, which is safe because the list only passes back
            // views of the same type.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.me_comment_item, null);
                holder = new ViewHolder();
                //评论
                holder.tvcomment = convertView.findViewById(R.id.tv_comment);

                //动态
                holder.contentBody = (LinearLayout) convertView.findViewById(R.id.contentBody);
                holder.rivmomenthead = (RoundedImageView) convertView.findViewById(R.id.riv_moment_head);
                holder.tvmomentname = (TextView) convertView.findViewById(R.id.tv_moment_name);
                holder.ivmomentgender = (ImageView) convertView.findViewById(R.id.iv_moment_gender);
                holder.tvmomentAge = (TextView) convertView.findViewById(R.id.tv_moment_Age);
                holder.lvmoment = (CommuntityListView) convertView.findViewById(R.id.lv_moment);
                holder.dotBody = (LinearLayout) convertView.findViewById(R.id.dotBody);
                holder.tvmomentcontent = (TextView) convertView.findViewById(R.id.tv_moment_content);
                holder.nmivmomentpics = (NewMultiImageView) convertView.findViewById(R.id.nmiv_moment_pics);
                holder.ivmomentMap = (ImageView) convertView.findViewById(R.id.iv_moment_Map);
                holder.tvmomentAdress = (TextView) convertView.findViewById(R.id.tv_moment_Adress);
                //发布来自于
                holder.tvmomentfrom = convertView.findViewById(R.id.tv_moment_from);
                holder.tvmomenttime = (TextView) convertView.findViewById(R.id.tv_moment_time);
                holder.llmomentBody = (LinearLayout) convertView.findViewById(R.id.ll_momentBody);

                //求租
                holder.rivhousehead = (RoundedImageView) convertView.findViewById(R.id.riv_house_head);
                holder.tvhousetitle = (TextView) convertView.findViewById(R.id.tv_house_title);
                holder.tvhousetime = (TextView) convertView.findViewById(R.id.tv_house_time);
                holder.tvhousename = (TextView) convertView.findViewById(R.id.tv_house_name);
                holder.tvhouseaddress = (TextView) convertView.findViewById(R.id.tv_house_address);
                holder.tvhousemuch = (TextView) convertView.findViewById(R.id.tv_house_much);
                holder.tvhousejieshao = (TextView) convertView.findViewById(R.id.tv_house_jieshao);

                holder.llhouseBody = (LinearLayout) convertView.findViewById(R.id.ll_houseBody);

                //活动
                holder.rivactivityhead = (RoundedImageView) convertView.findViewById(R.id.riv_activity_head);
                holder.tvactivityname = (TextView) convertView.findViewById(R.id.tv_activity_name);
                holder.ivactivitymore = (ImageView) convertView.findViewById(R.id.iv_activity_more);
                holder.ivactivitygender = (ImageView) convertView.findViewById(R.id.iv_activity_gender);
                holder.tvactivityage = (TextView) convertView.findViewById(R.id.tv_activity_age);
                holder.tvactivityjob = (TextView) convertView.findViewById(R.id.tv_activity_job);
                holder.lvactivitybiaoqian = (CommuntityListView) convertView.findViewById(R.id.lv_activity_biaoqian);
                holder.llactivitycity = (LinearLayout) convertView.findViewById(R.id.ll_activity_city);
                holder.ivactivitytypeimg = (ImageView) convertView.findViewById(R.id.iv_activity_type_img);
                holder.tvactivitytypename = (TextView) convertView.findViewById(R.id.tv_activity_type_name);
                holder.tvactivitytypecontent = (TextView) convertView.findViewById(R.id.tv_activity_type_content);
                holder.tvactivitytypeyqnum = (TextView) convertView.findViewById(R.id.tv_activity_type_yqnum);
                holder.tvactivitytypetime = (TextView) convertView.findViewById(R.id.tv_activity_type_time);
                holder.rivactivityimg = (RoundedImageView) convertView.findViewById(R.id.riv_activity_img);
                holder.tvactivitytypeitemyqfs = (TextView) convertView.findViewById(R.id.tv_activity_type_item_yqfs);


                holder.llactivityBody = (LinearLayout) convertView.findViewById(R.id.ll_activityBody);
                // Created once per inflated view and attached to the post card's tag list. Each
                // bind only swaps its data.
                holder.momentRelationAdapter = new CircleRelationAdapter(convertView.getContext());
                holder.lvmoment.setAdapter(holder.momentRelationAdapter);
                convertView.setTag(holder);
            }


            // Reads the holder from the tag for both new and recycled views, so the code below
            // works the same for either.
            holder = (ViewHolder) convertView.getTag();
            //评论内容
            holder.tvcomment.setText(data.commentContent);
            // A recycled view may last have shown another card, so each branch sets the visibility
            // of all three card bodies. houseWant and activity get their own cards; every other
            // parentType falls through to the post card.
            if (data.parentType.equals("houseWant")) {
                //求租
                holder.llhouseBody.setVisibility(View.VISIBLE);
                holder.llactivityBody.setVisibility(View.GONE);
                holder.llmomentBody.setVisibility(View.GONE);
                GlideUtils.glideIcon(mContext, data.icon, holder.rivhousehead);
                holder.tvhousetitle.setText(data.nick);
                holder.tvhousetime.setText(data.timeUpdate);
                holder.tvhousename.setText(data.houseRoom);
                holder.tvhouseaddress.setText(data.info);
                holder.tvhousemuch.setText(data.price);
                holder.tvhousejieshao.setText(data.describe);
                //个人主页
                holder.rivhousehead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile of the entry's account.
                        MeMainActivity.start(mContext, data.accId);
                    }
                });
                holder.llhouseBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the entry's id, parentType and accId. The
                        // final argument is passed as true.
                        RentListDetailActivity.start(mContext, data.id, data.parentType, data.accId, true);

                    }
                });
            } else if (data.parentType.equals("activity")) {
                //活动
                holder.llhouseBody.setVisibility(View.GONE);
                holder.llactivityBody.setVisibility(View.VISIBLE);
                holder.llmomentBody.setVisibility(View.GONE);
                // The position stored here is what onClick reads to find the entry for the menu.
                holder.ivactivitymore.setTag(position);
                // The adapter itself handles this click; see onClick.
                holder.ivactivitymore.setOnClickListener(this);

                holder.tvactivityname.setText(data.nick);
                // Restored to visible first, because a recycled row may have hidden it for a
                // gender of -1. Values other than 1, 0 or -1 keep it visible without setting a new
                // image.
                holder.ivactivitygender.setVisibility(View.VISIBLE);
                if (data.gender == 1) {
                    //男
                    holder.ivactivitygender.setImageResource(R.mipmap.boy);
                } else if (data.gender == 0) {
                    //女
                    holder.ivactivitygender.setImageResource(R.mipmap.girl);
                } else if (data.gender == -1) {
                    //既不是男也不是女，就不显示
                    holder.ivactivitygender.setVisibility(View.GONE);
                }
                String generation = data.generation;
                // mutate() gives this view its own copy of the background drawable. Without it,
                // setColor would change every view that shares the same drawable resource.
                GradientDrawable background = (GradientDrawable) holder.tvactivityage.getBackground().mutate();
                background.clearColorFilter();
                // Shown again before the checks, because the final else hides it for any
                // generation other than "00", "90", "80" or "70".
                holder.tvactivityage.setVisibility(View.VISIBLE);
                if (generation.equals("00")) {
                    background.setColor(Color.parseColor("#ff6868"));
                    holder.tvactivityage.setText("00");
                } else if (generation.equals("90")) {
                    background.setColor(Color.parseColor("#56d8e4"));
                    holder.tvactivityage.setText("90");
                } else if (generation.equals("80")) {
                    background.setColor(Color.parseColor("#79d879"));
                    holder.tvactivityage.setText("80");
                } else if (generation.equals("70")) {
                    background.setColor(Color.parseColor("#ffcc5f"));
                    holder.tvactivityage.setText("70");
                } else {
                    holder.tvactivityage.setVisibility(View.GONE);
                }

                // relation must not be null here. An empty list hides the tag list instead of
                // binding it.
                if (data.relation.size() > 0) {
                    holder.lvactivitybiaoqian.setVisibility(View.VISIBLE);
                    // A fresh relation adapter is created and attached on every bind of an
                    // activity card, replacing the one held by the holder.
                    holder.activityRelationAdapter = new CircleRelationAdapter(mContext);
                    holder.lvactivitybiaoqian.setAdapter(holder.activityRelationAdapter);
                    holder.activityRelationAdapter.setDatas(data.relation);
                    holder.activityRelationAdapter.notifyDataSetChanged();
                } else {
                    holder.lvactivitybiaoqian.setVisibility(View.GONE);
                }
                holder.tvactivitytypename.setText(data.sort);
                holder.tvactivitytypecontent.setText(data.content);
                String bq = null;
                String genderLimit = data.genderLimit;
                // Maps genderLimit "0", "1" and "2" to the three limit labels. Any other value
                // leaves bq as null.
                if (genderLimit.equals("0")) {
                    bq = "男女不限";
                } else if (genderLimit.equals("1")) {
                    bq = "限男士";
                } else if (genderLimit.equals("2")) {
                    bq = "限女士";
                }
                // For example, person "5" with genderLimit "2" gives "5，限女士".
                holder.tvactivitytypeyqnum.setText(data.person + "，" + bq);
                //时间
                if (data.typeId.equals("1")) {
                    String startTime = data.startTime;
                    String endTime = data.endTime;
                    String startNian = startTime.substring(0, 4);
                    String endNian = endTime.substring(0, 4);
                    int start = Integer.parseInt(startNian);
                    int end = Integer.parseInt(endNian);
                    // Compares the numbers parsed from the first four characters of each time.
                    // Both strings need at least four leading digits, or parseInt throws.
                    if (start >= end) {
                        // When the start value is not smaller, only the last 11 characters of
                        // endTime are kept. For a 16-character endTime, characters 5 to 15 remain
                        // and the first five are dropped.
                        String s2 = endTime.substring(endTime.length() - 11, endTime.length());
                        holder.tvactivitytypetime.setText(startTime + "至" + s2);
                    } else {
                        holder.tvactivitytypetime.setText(startTime + "至" + endTime);
                    }
                } else {
                    holder.tvactivitytypetime.setText(data.startTime);
                }
                holder.tvactivitytypeitemyqfs.setText(data.invite);
                GlideUtils.glideIcon(mContext, data.icon, holder.rivactivityhead);
                GlideUtils.glideHouseItemIcon(mContext, data.sortIcon, holder.ivactivitytypeimg);
                // Reset to visible because the else branch below may have hidden it on an earlier
                // bind. INVISIBLE keeps the image's space in the layout, unlike GONE.
                holder.rivactivityimg.setVisibility(View.VISIBLE);
                // Only the first picture is shown on the card.
                if (!Tool.isEmptyList(data.pics)) {
                    GlideUtils.glideHouseItemIcon(mContext, data.pics.get(0), holder.rivactivityimg);
                } else {
                    holder.rivactivityimg.setVisibility(View.INVISIBLE);
                }


                holder.llactivityBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FuncDetailActivity.start(mContext, data.parentId);
                    }
                });

            } else {
                //动态
                holder.llhouseBody.setVisibility(View.GONE);
                holder.llactivityBody.setVisibility(View.GONE);
                holder.llmomentBody.setVisibility(View.VISIBLE);
                // Same position tag as the more-button, so a tap on the dot area opens the menu
                // for this row.
                holder.dotBody.setTag(position);
                holder.tvmomentAdress.setTag(position);

                // parentType selects the origin line: service shows a tappable address, while
                // circle, community, moment and topic show a "from" label. Any other value hides
                // all three views.
                if (data.parentType.equals("service")) {
                    // The map icon and the address are each shown only when the address is
                    // non-empty.
                    UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.address), holder.ivmomentMap);
                    UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.address), holder.tvmomentAdress);
                    holder.tvmomentAdress.setText(data.address);
                    holder.tvmomentfrom.setVisibility(View.GONE);
                    holder.tvmomentAdress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            double locationLon = data.location.lon;
                            double locationLat = data.location.lat;
                            // Falls back to job when sort is empty. The entry's location is read
                            // only at tap time, so it must be non-null when the address is tapped.
                            String sort = TextUtils.isEmpty(data.sort) ? data.job : data.sort;
                            CommunityServiceActivity.start(mContext, locationLon, locationLat, sort, data.mid);
                        }
                    });
                } else if (data.parentType.equals("circle")) {
                    // Each labelled branch also hides the address and map, which a recycled
                    // service row may have shown.
                    holder.tvmomentfrom.setVisibility(View.VISIBLE);
                    holder.tvmomentfrom.setText("圈子：" + data.parentName);
                    holder.tvmomentAdress.setVisibility(View.GONE);
                    holder.ivmomentMap.setVisibility(View.GONE);
                } else if (data.parentType.equals("community")) {
                    holder.tvmomentfrom.setVisibility(View.VISIBLE);
                    holder.tvmomentfrom.setText("社区：" + data.parentName);
                    holder.tvmomentAdress.setVisibility(View.GONE);
                    holder.ivmomentMap.setVisibility(View.GONE);
                } else if (data.parentType.equals("moment")) {
                    holder.tvmomentfrom.setVisibility(View.VISIBLE);
                    holder.tvmomentfrom.setText("此刻");
                    holder.tvmomentAdress.setVisibility(View.GONE);
                    holder.ivmomentMap.setVisibility(View.GONE);
                } else if (data.parentType.equals("topic")) {
                    holder.tvmomentfrom.setVisibility(View.VISIBLE);
                    holder.tvmomentfrom.setText("话题：" + data.parentName);
                    holder.tvmomentAdress.setVisibility(View.GONE);
                    holder.ivmomentMap.setVisibility(View.GONE);
                } else {
                    holder.tvmomentfrom.setVisibility(View.GONE);
                    holder.tvmomentAdress.setVisibility(View.GONE);
                    holder.ivmomentMap.setVisibility(View.GONE);
                }

                //性别设置
                //空字符串是true
                String gender = String.valueOf(data.gender);
                if (TextUtils.isEmpty(gender) && gender == null) {
                    holder.ivmomentgender.setVisibility(View.GONE);
                } else {
                    UITool.setGender(gender, holder.ivmomentgender);
                }
                //年龄设置
                UITool.setAgeColor(data.generation, holder.tvmomentAge);

                // Shows the picture grid only for a positive count and passes the matrix together
                // with the count. A count of zero hides the grid.
                if (data.picsCount > 0) {
                    //显示九宫图
                    holder.nmivmomentpics.setVisibility(View.VISIBLE);
                    holder.nmivmomentpics.setList(data.picsMatrix, data.picsCount);
                } else {
                    holder.nmivmomentpics.setVisibility(View.GONE);
                }
                // An empty nick sets "" so a recycled row does not keep the previous name.
                holder.tvmomentname.setText(!TextUtils.isEmpty(data.nick) ? data.nick : "");

                // The adapter made at inflate time receives this row's relation list.
                holder.momentRelationAdapter.setDatas(data.relation);
                holder.momentRelationAdapter.notifyDataSetChanged();
                holder.tvmomenttime.setText(data.timeCreate);
                // With a price, the content line becomes price, space, sort, space, content, with
                // the price and its space in red. With no price, the plain content is used.
                if (!TextUtils.isEmpty(data.price)) {
                    // For price "50", ginsengS is "50 ", its length is 3, and s is "50 " followed
                    // by sort, a space and content.
                    String ginsengS = data.price + " ";
                    int ginsengSLen = ginsengS.length();
                    String s = ginsengS + data.sort + " " + data.content;
                    // s begins with ginsengS, so this index is always 0. The red span therefore
                    // covers characters 0 to ginsengSLen, which is 0 to 3 in the example.
                    int[] sChars = {s.indexOf(ginsengS)};
                    SpannableStringBuilder styledContent = new SpannableStringBuilder(s);
                    // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the span's end
                    // would also be red, while text inserted before its start would not.
                    styledContent.setSpan(new ForegroundColorSpan(Color.RED), sChars[0], ginsengSLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    //内容
                    holder.tvmomentcontent.setVisibility(styledContent.length() == 0 ? View.GONE : View.VISIBLE);
                    holder.tvmomentcontent.setText(styledContent);
                } else {
                    holder.tvmomentcontent.setText(data.content);
                }
                GlideUtils.glideIcon(mContext, data.icon, holder.rivmomenthead);

                holder.rivmomenthead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //个人主页
                        MeMainActivity.start(mContext, data.accId);
                    }
                });
                // Taps on the dot area go to the adapter's onClick, which uses the tag set above.
                holder.dotBody.setOnClickListener(this);
                holder.llmomentBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the post card body opens its detail screen with the entry's
                        // mid, parentType and cityId. An empty string and -1 are passed for the
                        // other two arguments.
                        IMomentDetailActivity.start(Tool.getContext(), data.mid, data.parentType, "", data.cityId, -1);

                    }
                });


            }

        } else if (itemViewType == 2) {
            // Type 2 uses the comment_me_item layout. It has no comment text, name, age or avatar
            // views, so those holder fields stay null for these rows.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.comment_me_item, null);
                holder1 = new ViewHolder();
                holder1.lvComment = (ListView) convertView.findViewById(R.id.lv_comment);
                holder1.ll_lookmore = (LinearLayout) convertView.findViewById(R.id.ll_lookmoreItem);


                //动态
                holder1.dotBody = (LinearLayout) convertView.findViewById(R.id.dotBody);
                holder1.tvmomentcontent = (TextView) convertView.findViewById(R.id.tv_moment_content);
                holder1.nmivmomentpics = (NewMultiImageView) convertView.findViewById(R.id.nmiv_moment_pics);
                holder1.ivmomentMap = (ImageView) convertView.findViewById(R.id.iv_moment_Map);
                holder1.tvmomentAdress = (TextView) convertView.findViewById(R.id.tv_moment_Adress);
                holder1.tvmomentfrom = convertView.findViewById(R.id.tv_moment_from);
                holder1.tvmomenttime = (TextView) convertView.findViewById(R.id.tv_moment_time);
                holder1.llmomentBody = (LinearLayout) convertView.findViewById(R.id.ll_momentItem);

                //求租
                holder1.rivhousehead = (RoundedImageView) convertView.findViewById(R.id.riv_house_head);
                holder1.tvhousetitle = (TextView) convertView.findViewById(R.id.tv_house_title);
                holder1.tvhousetime = (TextView) convertView.findViewById(R.id.tv_house_time);
                holder1.tvhousename = (TextView) convertView.findViewById(R.id.tv_house_name);
                holder1.tvhouseaddress = (TextView) convertView.findViewById(R.id.tv_house_address);
                holder1.tvhousemuch = (TextView) convertView.findViewById(R.id.tv_house_much);
                holder1.tvhousejieshao = (TextView) convertView.findViewById(R.id.tv_house_jieshao);
                holder1.llhouseBody = (LinearLayout) convertView.findViewById(R.id.ll_houseItem);

                //活动
                holder1.rivactivityhead = (RoundedImageView) convertView.findViewById(R.id.riv_activity_head);
                holder1.tvactivityname = (TextView) convertView.findViewById(R.id.tv_activity_name);
                holder1.ivactivitymore = (ImageView) convertView.findViewById(R.id.iv_activity_more);
                holder1.ivactivitygender = (ImageView) convertView.findViewById(R.id.iv_activity_gender);
                holder1.tvactivityage = (TextView) convertView.findViewById(R.id.tv_activity_age);
                holder1.tvactivityjob = (TextView) convertView.findViewById(R.id.tv_activity_job);
                holder1.lvactivitybiaoqian = (CommuntityListView) convertView.findViewById(R.id.lv_activity_biaoqian);
                holder1.llactivitycity = (LinearLayout) convertView.findViewById(R.id.ll_activity_city);
                holder1.ivactivitytypeimg = (ImageView) convertView.findViewById(R.id.iv_activity_type_img);
                holder1.tvactivitytypename = (TextView) convertView.findViewById(R.id.tv_activity_type_name);
                holder1.tvactivitytypecontent = (TextView) convertView.findViewById(R.id.tv_activity_type_content);
                holder1.tvactivitytypeyqnum = (TextView) convertView.findViewById(R.id.tv_activity_type_yqnum);
                holder1.tvactivitytypetime = (TextView) convertView.findViewById(R.id.tv_activity_type_time);
                holder1.rivactivityimg = (RoundedImageView) convertView.findViewById(R.id.riv_activity_img);
                holder1.tvactivitytypeitemyqfs = (TextView) convertView.findViewById(R.id.tv_activity_type_item_yqfs);

                holder1.llactivityBody = (LinearLayout) convertView.findViewById(R.id.ll_activityItem);
                // The holder becomes the tag so later binds of a recycled view skip the lookups
                // above.
                convertView.setTag(holder1);
            }

            // Same step as in type 1: the holder is taken from the tag whether the view is new or
            // recycled.
            holder1 = (ViewHolder) convertView.getTag();

            // Final so the look-more listener at the end can route by this row's parentType.
            final String parentType = data.parentType;
            if (parentType.equals("houseWant")) {
                //求租
                holder1.llhouseBody.setVisibility(View.VISIBLE);
                holder1.llactivityBody.setVisibility(View.GONE);
                holder1.llmomentBody.setVisibility(View.GONE);
                GlideUtils.glideIcon(mContext, data.icon, holder1.rivhousehead);
                holder1.tvhousetitle.setText(data.nick);
                holder1.tvhousetime.setText(data.timeUpdate);
                holder1.tvhousename.setText(data.houseRoom);
                holder1.tvhouseaddress.setText(data.info);
                holder1.tvhousemuch.setText(data.price);
                holder1.tvhousejieshao.setText(data.describe);
                //个人主页
                holder1.rivhousehead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MeMainActivity.start(mContext, data.accId);
                    }
                });
                holder1.llhouseBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RentListDetailActivity.start(mContext, data.id, data.parentType, data.accId, true);

                    }
                });
            } else if (parentType.equals("activity")) {
                //活动
                holder1.llhouseBody.setVisibility(View.GONE);
                holder1.llactivityBody.setVisibility(View.VISIBLE);
                holder1.llmomentBody.setVisibility(View.GONE);
                // Position tag read by onClick, exactly as in the type-1 activity card.
                holder1.ivactivitymore.setTag(position);
                holder1.ivactivitymore.setOnClickListener(this);

                holder1.tvactivityname.setText(data.nick);
                holder1.ivactivitygender.setVisibility(View.VISIBLE);
                if (data.gender == 1) {
                    //男
                    holder1.ivactivitygender.setImageResource(R.mipmap.boy);
                } else if (data.gender == 0) {
                    //女
                    holder1.ivactivitygender.setImageResource(R.mipmap.girl);
                } else if (data.gender == -1) {
                    //既不是男也不是女，就不显示
                    holder1.ivactivitygender.setVisibility(View.GONE);
                }
                String generation = data.generation;
                GradientDrawable background = (GradientDrawable) holder1.tvactivityage.getBackground().mutate();
                background.clearColorFilter();
                holder1.tvactivityage.setVisibility(View.VISIBLE);
                if (generation.equals("00")) {
                    background.setColor(Color.parseColor("#ff6868"));
                    holder1.tvactivityage.setText("00");
                } else if (generation.equals("90")) {
                    background.setColor(Color.parseColor("#56d8e4"));
                    holder1.tvactivityage.setText("90");
                } else if (generation.equals("80")) {
                    background.setColor(Color.parseColor("#79d879"));
                    holder1.tvactivityage.setText("80");
                } else if (generation.equals("70")) {
                    background.setColor(Color.parseColor("#ffcc5f"));
                    holder1.tvactivityage.setText("70");
                } else {
                    holder1.tvactivityage.setVisibility(View.GONE);
                }

                if (data.relation.size() > 0) {
                    holder1.lvactivitybiaoqian.setVisibility(View.VISIBLE);
                    holder1.activityRelationAdapter = new CircleRelationAdapter(mContext);
                    holder1.lvactivitybiaoqian.setAdapter(holder1.activityRelationAdapter);
                    holder1.activityRelationAdapter.setDatas(data.relation);
                    holder1.activityRelationAdapter.notifyDataSetChanged();
                } else {
                    holder1.lvactivitybiaoqian.setVisibility(View.GONE);
                }
                holder1.tvactivitytypename.setText(data.sort);
                holder1.tvactivitytypecontent.setText(data.content);
                String bq = null;
                String genderLimit = data.genderLimit;
                if (genderLimit.equals("0")) {
                    bq = "男女不限";
                } else if (genderLimit.equals("1")) {
                    bq = "限男士";
                } else if (genderLimit.equals("2")) {
                    bq = "限女士";
                }
                holder1.tvactivitytypeyqnum.setText(data.person + "，" + bq);
                //时间
                if (data.typeId.equals("1")) {
                    String startTime = data.startTime;
                    String endTime = data.endTime;
                    String startNian = startTime.substring(0, 4);
                    String endNian = endTime.substring(0, 4);
                    int start = Integer.parseInt(startNian);
                    int end = Integer.parseInt(endNian);
                    // Same year test and 11-character tail as the type-1 card. Both times need at
                    // least four leading digits.
                    if (start >= end) {
                        String s2 = endTime.substring(endTime.length() - 11, endTime.length());
                        holder1.tvactivitytypetime.setText(startTime + "至" + s2);
                    } else {
                        holder1.tvactivitytypetime.setText(startTime + "至" + endTime);
                    }
                } else {
                    holder1.tvactivitytypetime.setText(data.startTime);
                }
                holder1.tvactivitytypeitemyqfs.setText(data.invite);
                GlideUtils.glideIcon(mContext, data.icon, holder1.rivactivityhead);
                GlideUtils.glideHouseItemIcon(mContext, data.sortIcon, holder1.ivactivitytypeimg);
                holder1.rivactivityimg.setVisibility(View.VISIBLE);
                if (!Tool.isEmptyList(data.pics)) {
                    GlideUtils.glideHouseItemIcon(mContext, data.pics.get(0), holder1.rivactivityimg);
                } else {
                    holder1.rivactivityimg.setVisibility(View.INVISIBLE);
                }

                holder1.llactivityBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FuncDetailActivity.start(mContext, data.parentId);
                    }
                });

            } else {
                //动态
                holder1.llhouseBody.setVisibility(View.GONE);
                holder1.llactivityBody.setVisibility(View.GONE);
                holder1.llmomentBody.setVisibility(View.VISIBLE);
                // The service branch shows the address only when it is non-empty. Unlike type 1,
                // no tap handler is set on the address here.
                if (parentType.equals("service")) {
                    UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.address), holder1.ivmomentMap);
                    UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.address), holder1.tvmomentAdress);
                    holder1.tvmomentAdress.setText(data.address);
                    holder1.tvmomentfrom.setVisibility(View.GONE);
                } else if (parentType.equals("circle")) {
                    holder1.tvmomentfrom.setVisibility(View.VISIBLE);
                    holder1.tvmomentfrom.setText("圈子：" + data.parentName);
                    holder1.tvmomentAdress.setVisibility(View.GONE);
                    holder1.ivmomentMap.setVisibility(View.GONE);
                } else if (parentType.equals("community")) {
                    holder1.tvmomentfrom.setVisibility(View.VISIBLE);
                    holder1.tvmomentfrom.setText("社区：" + data.parentName);
                    holder1.tvmomentAdress.setVisibility(View.GONE);
                    holder1.ivmomentMap.setVisibility(View.GONE);
                } else if (parentType.equals("moment")) {
                    holder1.tvmomentfrom.setVisibility(View.VISIBLE);
                    // Unlike the type-1 layout, the moment label here is followed by "：" and the
                    // parentName.
                    holder1.tvmomentfrom.setText("此刻" + "：" + data.parentName);
                    holder1.tvmomentAdress.setVisibility(View.GONE);
                    holder1.ivmomentMap.setVisibility(View.GONE);
                } else if (parentType.equals("topic")) {
                    holder1.tvmomentfrom.setVisibility(View.VISIBLE);
                    holder1.tvmomentfrom.setText("话题：" + data.parentName);
                    holder1.tvmomentAdress.setVisibility(View.GONE);
                    holder1.ivmomentMap.setVisibility(View.GONE);
                } else {
                    holder1.tvmomentfrom.setVisibility(View.GONE);
                    holder1.tvmomentAdress.setVisibility(View.GONE);
                    holder1.ivmomentMap.setVisibility(View.GONE);

                }
                // Tag for the dot area, read by onClick to find this row's entry.
                holder1.dotBody.setTag(position);
                if (data.picsCount > 0) {
                    //显示九宫图
                    holder1.nmivmomentpics.setVisibility(View.VISIBLE);
                    holder1.nmivmomentpics.setList(data.picsMatrix, data.picsCount);
                } else {
                    holder1.nmivmomentpics.setVisibility(View.GONE);
                }
                holder1.tvmomenttime.setText(data.timeCreate);
                if (!TextUtils.isEmpty(data.price)) {
                    String ginsengS = data.price + " ";
                    int ginsengSLen = ginsengS.length();
                    String s = ginsengS + data.sort + " " + data.content;
                    int[] sChars = {s.indexOf(ginsengS)};
                    SpannableStringBuilder styledContent = new SpannableStringBuilder(s);
                    styledContent.setSpan(new ForegroundColorSpan(Color.RED), sChars[0], ginsengSLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    //内容
                    holder1.tvmomentcontent.setVisibility(styledContent.length() == 0 ? View.GONE : View.VISIBLE);
                    holder1.tvmomentcontent.setText(styledContent);
                } else {
                    holder1.tvmomentcontent.setText(data.content);
                }
                // The dot area opens the shared bottom menu, while taps elsewhere on the post body
                // open the detail screen below.
                holder1.dotBody.setOnClickListener(this);
                holder1.llmomentBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMomentDetailActivity.start(Tool.getContext(), data.mid, data.parentType, "", data.cityId, -1);
                    }
                });


            }

            // Each bind builds a new nested adapter from the entry's comments and the entry
            // itself, and stores it in the adapter field.
            adapter = new CommentListAdapter(mContext, data.comments, data);
            holder1.lvComment.setAdapter(adapter);
            // Runs after setAdapter, so it works with the comment rows that were just attached.
            Utility.setListViewHeightBasedOnChildren(holder1.lvComment);
            // The look-more row appears only when commentCount is above 3. For example, 4 shows it
            // and 3 hides it.
            if (data.commentCount > 3) {
                holder1.ll_lookmore.setVisibility(View.VISIBLE);
                holder1.ll_lookmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes the same way as the card taps: houseWant goes to the rent detail,
                        // activity to the activity detail, and everything else to start3, which
                        // also receives parentName.
                        if (parentType.equals("houseWant")) {
                            RentListDetailActivity.start(mContext, data.id, data.parentType, data.accId, true);
                        } else if (parentType.equals("activity")) {
                            FuncDetailActivity.start(mContext, data.parentId);
                        } else {
                            IMomentDetailActivity.start3(mContext, data.mid, data.parentType, data.parentName, data.cityId);
                        }
                    }
                });
            } else {
                holder1.ll_lookmore.setVisibility(View.GONE);
            }
        }
        // getItemViewType returns only 1 or 2, so one of the two branches above has always filled
        // convertView.
        return convertView;
    }

    /**
     * One holder class serves both layouts. Fields a layout does not contain stay null: type 1
     * never sets lvComment or ll_lookmore, and type 2 never sets the comment, name, age, avatar,
     * gender, tag-list or contentBody fields.
     */
    public static class ViewHolder {
        /**
         * Only filled and bound in type-1 rows.
         */
        TextView tvcomment;

        TextView tvmomentfrom;
        TextView tvmomentcontent;
        TextView tvmomentname;
        TextView tvmomentAge;
        TextView tvmomenttime;
        TextView tvmomentAdress;
        NewMultiImageView nmivmomentpics;
        /**
         * Created once per inflated type-1 view and reused across binds.
         */
        CircleRelationAdapter momentRelationAdapter;
        RoundedImageView rivmomenthead;
        CommuntityListView lvmoment;
        ImageView ivmomentgender;
        ImageView ivmomentMap;
        LinearLayout contentBody;
        LinearLayout llmomentBody;


        RoundedImageView rivhousehead;
        TextView tvhousetitle;
        TextView tvhousetime;
        TextView tvhouseaddress;
        TextView tvhousename;
        TextView tvhousemuch;
        TextView tvhousejieshao;
        LinearLayout llhouseBody;

        RoundedImageView rivactivityhead;
        TextView tvactivityname;
        ImageView ivactivitymore;
        ImageView ivactivitygender;
        TextView tvactivityage;
        TextView tvactivityjob;
        CommuntityListView lvactivitybiaoqian;
        LinearLayout llactivitycity;
        ImageView ivactivitytypeimg;
        TextView tvactivitytypename;
        TextView tvactivitytypecontent;
        TextView tvactivitytypeyqnum;
        TextView tvactivitytypetime;
        RoundedImageView rivactivityimg;
        TextView tvactivitytypeitemyqfs;
        LinearLayout llactivityBody;
        /**
         * Replaced with a new adapter on each bind of an activity card in either layout.
         */
        CircleRelationAdapter activityRelationAdapter;
        /**
         * Nested comment list used only by type-2 rows.
         */
        ListView lvComment;
        LinearLayout ll_lookmore;
        LinearLayout dotBody;
    }

    /**
     * 点击更多，弹出操作菜单
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The tag holds a row position set in getView on the more-button or the dot area. toString
        // followed by parseInt turns that stored value back into an int.
        tag = Integer.parseInt(view.getTag().toString());
        // Records the tapped entry so the menu listener acts on it after the user picks an option.
        curData = list.get(tag);
        String[] datas;
        // The same ownership and activity tests are used in the constructor's listener, so index 0
        // is always share and index 1 is manage, delete or report.
        if (accId.equals(curData.accId)) {

            //判断类型是不是同城活动，是就单独一个按钮管理，不是就选择删除
            if (curData.parentType.equals("activity")) {
                datas = new String[]{"分享", "管理"};
            } else {
                datas = new String[]{"分享", "删除"};
            }

        } else {
            datas = new String[]{"分享", "举报"};
        }
        // Labels are swapped on the single shared dialog before it is shown.
        bottomMenuDialog.setMenus(datas);
        bottomMenuDialog.show();
    }

    /**
     * Shares curData. Activities get a composed title and the BottomShareDialog; every other
     * parentType goes to UITool.doShare.
     */
    private void share() {
        if (curData.parentType.equals("activity")) {
            String tag = "";
            String type = "";
            String s = "";
            // typeId "1" and "2" choose the invitation label, and any other value leaves it empty.
            // genderLimit is mapped the same way as on the card.
            if (curData.typeId.equals("1")) {
                tag = "团体邀约";
            } else if (curData.typeId.equals("2")) {
                tag = "私人邀约";
            }
            if (curData.genderLimit.equals("0")) {
                type = "男女不限";
            } else if (curData.genderLimit.equals("1")) {
                type = "限男士";
            } else if (curData.genderLimit.equals("2")) {
                type = "限女士";
            }
            // For sort "Run", typeId "2", person "3", genderLimit "0" and invite "AA", the title
            // is "#Run# 私人邀约 3 男女不限 AA".
            String title = "#" + curData.sort + "# " + tag + " " + curData.person + " " + type + " " + curData.invite;
            // Empty content is replaced by a fixed fallback line, so the share text is never
            // blank.
            if (!TextUtils.isEmpty(curData.content)) {
                s = curData.content;
            } else {
                s = "来搜房网，发现更多的同城活动";
            }
            // The first picture is used as the share image when there is one; otherwise the app's
            // share_logo drawable is used.
            if (!Tool.isEmptyList(curData.pics)) {
                BottomShareDialog bottomShareDialog = new BottomShareDialog(mContext);
                bottomShareDialog.open(title, s, curData.shareUrl, curData.pics.get(0));
            } else {
                BottomShareDialog bottomShareDialog = new BottomShareDialog(mContext);
                bottomShareDialog.open(title, s, curData.shareUrl, R.mipmap.share_logo);
            }

        } else {
            // Passes the entry's type, names, price, content, nick, thumbnail, icon, share URL and
            // sort to the shared share helper.
            UITool.doShare(mContext, new ShareBean(curData.parentType, curData.parentName, curData.price, curData.content, curData.nick, curData.thumbnail, curData.icon, curData.shareUrl, curData.sort));

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type: 1 when the constructor's type is "11", otherwise 2. type
        // must not be null.
        if (type.equals("11")) {
            return 1;
        } else {
            return 2;
        }

    }

    /**
     * true shows the host activity's wait dialog and false dismisses it. initDele calls it with
     * true once and with false in each callback.
     */
    private void cheakNet(boolean time) {
        if (time) {
            mContext.showWaitDialog();
        } else {
            mContext.dismissWaitDialog();
        }
    }
}
