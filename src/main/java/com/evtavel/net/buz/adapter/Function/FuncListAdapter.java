/*
 * Binds activity entries to a single row layout showing the poster's nick, gender and generation
 * badge, relation tags, category, limits, time span and first picture. Each row's more button
 * carries its position as a tag. onClick stores that entry in curData and fills the shared bottom
 * menu, and the menu callback then manages, shares or reports curData. Sharing builds a title from
 * the category, invitation type, headcount, gender limit and invite text.
 */
package com.evtavel.net.buz.adapter.Function;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.FuncManagerActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Finds.FuncList;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

//功能模块，活动列表adapter
public class FuncListAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity mContext;
    private List<FuncList> list = new ArrayList<>();
    private CircleRelationAdapter circleRelationAdapter;
    private String accId;
    private FuncList curData;
    private BottomMenuDialog bottomMenuDialog;
    private int paddingL;

    public FuncListAdapter(final Activity context, List<FuncList> list) {
        this.mContext = context;
        this.list = list;
        // With no one logged in accId is empty, so the manage menu appears only for entries whose
        // accId is also empty.
        accId = UserInfoValue.isLogin() ? UserInfoValue.getMyAccId() : "";
        // One seventy-fifth of ScreenUtil.screenWidth by integer division, fixed at construction.
        paddingL = ScreenUtil.screenWidth / 75;
        // Positions must match the menu arrays built in onClick: for the poster 0 is manage and 1
        // is share, for anyone else 0 is share and 1 is report.
        bottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                if (accId.equals(curData.accId)) {
                    switch (position) {
                        case 0:
                            FuncListAdapter.this.manage(curData);
                            break;
                        case 1:
                            share();
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            share();
                            break;
                        case 1:
                            new ReportDialog(context, curData.parentId, "4", curData.cityId, "", "", "", null).show();
                            break;
                    }
                }

            }

        });
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (list == null) {
            return 0;
        }
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView iv_gender;
        TextView tv_age;
        TextView name;
        TextView member;
        TextView tv_job;
        RoundedImageView img;
        CommuntityListView gv_biaoqian;
        TextView typename;
        TextView content;
        TextView yqnum;
        TextView time;
        TextView yqfs;
        GridView gv;
        RoundedImageView icon;
        ImageView sortIcon;
        View more;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The local named list shadows the field and holds only the entry for this position.
        FuncList list = this.list.get(position);
        // Views are inflated and looked up once per new row; all fields below are rebound on every
        // call because recycled rows keep their previous content.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.func_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_func_item_name);
            holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.gv_biaoqian = (CommuntityListView) convertView.findViewById(R.id.gv_biaoqian);
            holder.typename = (TextView) convertView.findViewById(R.id.tv_func_type_item_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_func_type_item_content);
            holder.yqnum = (TextView) convertView.findViewById(R.id.tv_func_type_item_yqnum);
            holder.time = (TextView) convertView.findViewById(R.id.tv_func_type_item_time);
            holder.yqfs = (TextView) convertView.findViewById(R.id.tv_func_type_item_yqfs);
            holder.icon = (RoundedImageView) convertView.findViewById(R.id.iv_func_item_img);
            holder.sortIcon = (ImageView) convertView.findViewById(R.id.iv_func_type_item_img);
            holder.img = (RoundedImageView) convertView.findViewById(R.id.iv_func_type_fun_img);
            holder.more = convertView.findViewById(R.id.rl_img2);
            holder.more.setOnClickListener(this);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        // Refreshed on each bind so onClick reads the position now shown by this recycled view.
        holder.more.setTag(position);
        holder.name.setText(list.nick);
        holder.iv_gender.setVisibility(View.VISIBLE);
        if (list.gender.equals("1")) {
            holder.iv_gender.setImageResource(R.mipmap.boy);
        } else if (list.gender.equals("0")) {
            holder.iv_gender.setImageResource(R.mipmap.girl);
        } else if (list.gender.equals("-1") || TextUtils.isEmpty(list.gender)) {
            holder.iv_gender.setVisibility(View.GONE);
        }
        String gen = list.generation;
        // mutate gives this row its own drawable state, so setting a color does not change other
        // views sharing the same background; the cast requires the background to be a
        // GradientDrawable.
        GradientDrawable bg = (GradientDrawable) holder.tv_age.getBackground().mutate();
        bg.clearColorFilter();
        holder.tv_age.setVisibility(View.VISIBLE);
        // Generation codes 00, 90, 80 and 70 each get their own badge color and text; any other
        // value hides the badge.
        if (gen.equals("00")) {
            bg.setColor(Color.parseColor("#ff6868"));
            holder.tv_age.setText("00");
        } else if (gen.equals("90")) {
            bg.setColor(Color.parseColor("#56d8e4"));
            holder.tv_age.setText("90");
        } else if (gen.equals("80")) {
            bg.setColor(Color.parseColor("#79d879"));
            holder.tv_age.setText("80");
        } else if (gen.equals("70")) {
            bg.setColor(Color.parseColor("#ffcc5f"));
            holder.tv_age.setText("70");
        } else {
            holder.tv_age.setVisibility(View.GONE);
        }
        // A new relation adapter is created per bind, and the field keeps only the last one.
        if (list.relation.size() > 0) {
            holder.gv_biaoqian.setVisibility(View.VISIBLE);
            circleRelationAdapter = new CircleRelationAdapter(mContext);
            holder.gv_biaoqian.setAdapter(circleRelationAdapter);
            circleRelationAdapter.setDatas(list.relation);
            circleRelationAdapter.notifyDataSetChanged();
        } else {
            holder.gv_biaoqian.setVisibility(View.GONE);
        }
        holder.typename.setText(list.sort);
        holder.content.setText(list.content);
        String genderlimit = null;//性别名称
        // Stops at the first matching genderLimit code; an unmatched code leaves genderlimit null,
        // written as the text null in the concatenation below.
        and:
        {
            String gender = list.genderLimit;
            if (gender.equals("0")) {
                genderlimit = "男女不限";
                break and;
            }
            if (gender.equals("1")) {
                genderlimit = "限男士";
                break and;
            }
            if (gender.equals("2")) {
                genderlimit = "限女士";
                break and;
            }
        }
        holder.yqnum.setText(list.person + "，" + genderlimit);
        String news = "";
        // For typeId "1" the start and end times are joined. If start's four-digit year is not
        // below end's, only the last 11 characters of endTime are kept, so a 16-character endTime
        // loses its first 5. Both times must start with four digits or parseInt throws.
        if (list.typeId.equals("1")) {
            //时间判断
            String s1 = list.startTime;
            String e1 = list.endTime;
            String temp = "";
            int sy = Integer.parseInt(s1.substring(0, 4));//年
            int ey = Integer.parseInt(e1.substring(0, 4));
            if (sy >= ey) {//同年
                temp = e1.substring(e1.length() - 11, e1.length());
            } else {
                temp = e1;
            }
            news = s1 + "至" + temp;
            //时间判断结束
            holder.time.setText(news);
        } else {
            holder.time.setText(list.startTime);
        }
        holder.yqfs.setText(list.invite);
        GlideUtils.glideIcon(mContext, list.icon, holder.icon);
        GlideUtils.glideHouseItemIcon(mContext, list.sortIcon, holder.sortIcon);
        holder.img.setVisibility(View.VISIBLE);
        // First picture when present; otherwise INVISIBLE keeps the image's space in the row.
        if (!Tool.isEmptyList(list.pics)) {
            GlideUtils.glideHouseItemIcon(mContext, list.pics.get(0), holder.img);
        } else {
            holder.img.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Parses the position stored in getView and keeps that entry in curData for the menu
        // callback.
        int position = Integer.parseInt(v.getTag().toString());
        curData = list.get(position);
        String[] menus;
        if (curData.accId.equals(accId)) menus = new String[]{"管理", "分享"};
        else menus = new String[]{"分享", "举报"};
        bottomMenuDialog.setMenus(menus);
        bottomMenuDialog.show();
    }

    private void share() {
        String typename = "";
        // Starts empty here, so an unmatched genderLimit adds nothing to the share title.
        String genderlimit = "";//性别名称
        and:
        {
            String gender = curData.genderLimit;
            if (gender.equals("0")) {
                genderlimit = "男女不限";
                break and;
            }
            if (gender.equals("1")) {
                genderlimit = "限男士";
                break and;
            }
            if (gender.equals("2")) {
                genderlimit = "限女士";
                break and;
            }
        }
        //活动状态文字
        if (curData.typeId.equals("1")) {
            typename = "团体邀约";
        } else if (curData.typeId.equals("2")) {
            typename = "私人邀约";
        }
        String temp = "#" + curData.sort + "#" + " " + typename + " " + curData.person + " " + genderlimit + " " + curData.invite;
        String msg;
        // The message is the content, or a fixed promotional line when content is null or empty.
        if (!TextUtils.isEmpty(curData.content))
            msg = curData.content;
        else msg = "来搜房网，发现更多的同城活动";
        // The logo resource is used when there are no pictures, otherwise the first picture.
        if (Tool.isEmptyList(curData.pics))
            new BottomShareDialog(mContext).open(temp, msg, curData.shareUrl, R.mipmap.share_logo);
        else
            new BottomShareDialog(mContext).open(temp, msg, curData.shareUrl, curData.pics.get(0));
    }

    private void manage(FuncList findDiscover) {
        // Opens the management screen, passing the entry's parentId under the pid key.
        Intent intent = new Intent(mContext, FuncManagerActivity.class);
        intent.putExtra("pid", findDiscover.parentId);
        mContext.startActivity(intent);
    }
}
