/*
 * Binds MeMainLog entries whose logType is "activity" into the func_list_item_log layout, as one
 * item delegate of a multi-type RecyclerView list. It reads its host screen and list data from the
 * static MeMainActivity.instance, so that instance must be set before the delegate is built.
 * convert first draws the shared bar through MeLogUtils, then fills in the poster, invitation
 * details, time range and pictures, and wires taps on the more icon, the row and the avatar. The
 * more icon stores its row in curData, which the bottom menu listener, share and manage all read
 * afterwards.
 */
package com.evtavel.net.buz.adapter.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FuncManagerActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.MeLogUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TypeActivityLog implements ItemViewDelegate<MeMainLog> {

    /**
     * Captured once at construction. Every later call uses this instance's mDatas, curNick, accId
     * and targetAccId.
     */
    private MeMainActivity mContext = MeMainActivity.instance;
    /**
     * The signed-in account id, read once. Comparing a log's accId with it decides between the
     * owner menu and the visitor menu.
     */
    private String accId = UserInfoValue.getMyAccId();
    private MeLogUtils meLogUtils = new MeLogUtils(mContext);

    private CircleRelationAdapter circleRelationAdapter;

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "activity".equals(item.logType);
    }

    @Override
    public void convert(ViewHolder helper, MeMainLog data, final int position) {
        meLogUtils.setBar(helper, mContext.mDatas, position, mContext.curNick);
        // With originalExist 0 only the bar is bound. Clearing the delete and row listeners keeps
        // ones left over from a recycled view from acting on this row.
        if (data.originalExist == 0) {
            helper.getView(R.id.delete).setOnClickListener(null);
            helper.getConvertView().setOnClickListener(null);
            return;
        }
        helper.setText(R.id.tv_func_item_name, data.nick);
        UITool.setGender(data.gender, (ImageView) helper.getView(R.id.iv_gender));
        UITool.setAgeColor(data.generation, (TextView) helper.getView(R.id.tv_age));
        TextView tvJob = helper.getView(R.id.tv_job);

        CommuntityListView communtityListView = helper.getView(R.id.gv_biaoqian);
        // With no relations the tag list is hidden. Otherwise a fresh adapter is built for this
        // bind and stored in the field, which holds only the last one built.
        if (data.relation.size() > 0) {
            communtityListView.setVisibility(View.VISIBLE);
            circleRelationAdapter = new CircleRelationAdapter(mContext);
            communtityListView.setAdapter(circleRelationAdapter);
            circleRelationAdapter.setDatas(data.relation);
            circleRelationAdapter.notifyDataSetChanged();
        } else {
            communtityListView.setVisibility(View.GONE);
        }


        helper.setText(R.id.tv_func_type_item_name, data.sort);
        helper.setText(R.id.tv_func_type_item_content, data.content);
        String yewstr = null;
        String str = data.genderLimit;
        // genderLimit codes map to display text: "0" means no limit, "1" men only and "2" women
        // only.
        if (str.equals("0")) {
            yewstr = "男女不限";
        } else if (str.equals("1")) {
            yewstr = "限男士";
        } else if (str.equals("2")) {
            yewstr = "限女士";
        }
        helper.setText(R.id.tv_func_type_item_yqnum, data.person + "，" + yewstr);
        // typeId "1" shows a start-to-end range, while any other type shows only startTime. Both
        // times need at least four characters, because the year is parsed from the first four.
        if (data.typeId.equals("1")) {
            String start = data.startTime;
            String end = data.endTime;
            int startYear = Integer.parseInt(start.substring(0, 4));
            int endtYear = Integer.parseInt(end.substring(0, 4));
            // same year: show only the tail of the end time
            if (startYear >= endtYear) {
                // Keeps only the last 11 characters of end. For example, a 16-character end string
                // loses its first 5 characters.
                end = end.substring(end.length() - 11, end.length());
            }

            helper.setText(R.id.tv_func_type_item_time, start + "至" + end);
        } else {
            helper.setText(R.id.tv_func_type_item_time, data.startTime);
        }
        helper.setText(R.id.tv_func_type_item_yqfs, data.invite);

        ImageView imageView = helper.getView(R.id.iv_func_item_img);
        GlideUtils.glideIcon(mContext, data.icon, imageView);
        GlideUtils.glideHouseItemIcon(mContext, data.sortIcon, (ImageView) helper.getView(R.id.iv_func_type_item_img));
        final RoundedImageView roundedImageView = helper.getView(R.id.iv_func_type_fun_img);
        roundedImageView.setVisibility(View.VISIBLE);
        if (!Tool.isEmptyList(data.pics))
            GlideUtils.glideHouseItemIcon(mContext, data.pics.get(0), roundedImageView);
        else roundedImageView.setVisibility(View.INVISIBLE);

        // Records this row in curData before opening the shared menu, because the dialog listener
        // has no position of its own. The owner sees Manage then Share, and anyone else sees Share
        // then Report.
        helper.getView(R.id.rl_img2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curData = data;
                String[] strs = null;
                if (curData.accId.equals(accId))
                    strs = new String[]{"管理", "分享"};
                else
                    strs = new String[]{"分享", "举报",};
                bottomMenuDialog.setMenus(strs);
                bottomMenuDialog.show();
            }
        });
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FuncDetailActivity.start(mContext, data.logId);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the poster's page unless the host screen's accId
                // already equals the poster's.
                if (!mContext.accId.equals(data.accId))
                    MeMainActivity.start(mContext, data.accId, 207);
            }
        });

        // The more link is hidden for activity rows. Its listener passes 4, along with the target
        // account and nick, to MeCreateFindActivity.
        helper.getView(R.id.ll_com_more).setVisibility(View.GONE);
        helper.getView(R.id.ll_com_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeCreateFindActivity.start(mContext, mContext.targetAccId, 4, mContext.curNick);
            }
        });
    }

    /**
     * Holds the row last chosen from the more icon, and is null until the first such tap.
     */
    private MeMainLog curData;
    /**
     * Built once per delegate with mContext, so it relies on mContext being declared and set above
     * it. The selected position follows the menu set in the click: for the owner 0 means manage
     * and 1 share, and for others 0 means share and 1 opens a report dialog with type "4".
     */
    private BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {

        @Override
        public void onSelected(int position) {
            if (accId.equals(curData.accId))
                switch (position) {
                    case 0:
                        manage(curData);
                        break;
                    case 1:
                        share();
                        break;
                }
            else
                switch (position) {
                    case 0:
                        share();
                        break;
                    case 1:
                        new ReportDialog(mContext, curData.logId, "4", curData.cityId, "", "", "", null).show();
                        break;
                }
        }
    });

    private void share() {
        String title = "";
        String typeName = "";
        // typeId "1" names a group invitation and "2" a private one. Any other value leaves the
        // type name empty.
        boolean istz = curData.typeId.equals("1");
        if (istz) {
            typeName = "团体邀约";
        } else if (curData.typeId.equals("2")) {
            typeName = "私人邀约";
        }

        String yewstr = "";
        String str = curData.genderLimit;
        if (str.equals("0")) {
            yewstr = "男女不限";
        } else if (str.equals("1")) {
            yewstr = "限男士";
        } else if (str.equals("2")) {
            yewstr = "限女士";
        }

        // The title is the sort wrapped in # marks, then the type name, person count, gender text
        // and invite method, separated by spaces.
        title = "#" + curData.sort + "# " + typeName + " " + curData.person + " " + yewstr + " " + curData.invite;

        // This default body text is used unless the activity has non-empty content.
        String text = "来搜房网，发现更多的同城活动";
        if (!TextUtils.isEmpty(curData.content)) {
            text = curData.content;
        }
        // The first picture serves as the share image. With no pictures, the app's share_logo
        // resource is used instead.
        if (!Tool.isEmptyList(curData.pics))
            new BottomShareDialog(mContext).open(title, text, curData.shareUrl, curData.pics.get(0));
        else
            new BottomShareDialog(mContext).open(title, text, curData.shareUrl, R.mipmap.share_logo);
    }

    /**
     * Opens the management screen with the log id under the extra key "pid".
     */
    private void manage(MeMainLog data) {
        Intent it = new Intent(mContext, FuncManagerActivity.class);
        it.putExtra("pid", data.logId);
        mContext.startActivity(it);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.func_list_item_log;
    }
}
