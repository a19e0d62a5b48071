/*
 * Binds a mixed list of discovery entries to rows of three kinds, chosen by each entry's
 * parentType. Activity entries get rows with poster, tags, limits, time span and picture. Circle
 * and topic entries get a title, text and icon. Anything else gets an empty placeholder. Each
 * activity row's more button stores its position as a tag, and onClick reads it back, keeps that
 * entry in curData and opens the shared bottom menu. The menu callback then acts on curData, so
 * onClick must run before any selection is handled.
 */
package com.evtavel.net.buz.adapter.Function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.FuncManagerActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Finds.FindDiscover;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class FindDiscoverAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<FindDiscover> list;
    private CircleRelationAdapter circleRelationAdapter;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Entry whose menu is open: written in onClick, then read by the menu callback, share and
     * manage.
     */
    private FindDiscover curData;
    /**
     * Current account id, read once at construction and compared with each entry's accId to decide
     * which menu entries appear.
     */
    private String accId;

    public FindDiscoverAdapter(Context context, List<FindDiscover> list) {
        this.mContext = context;
        this.list = list;
        accId = UserInfoValue.getMyAccId();
        // The cast requires the context to be an Activity. The callback's positions must line up
        // with the arrays built in onClick: for the poster 0 is manage and 1 is share, for anyone
        // else 0 is share and 1 is report.
        bottomMenuDialog = new BottomMenuDialog((Activity) context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                if (accId.equals(curData.accId)) {
                    switch (position) {
                        case 0:
                            FindDiscoverAdapter.this.manage(curData);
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
                            // Reports the entry's parentId with category code "4" and its cityId;
                            // the remaining arguments are passed as empty strings or null.
                            new ReportDialog(context, curData.parentId, "4", curData.cityId, "", "", "", null).show();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing on size().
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
    public int getViewTypeCount() {
        // Three types match the values 0, 1 and 2 returned by getItemViewType, so a recycled view
        // is only handed back to a row of the same type and its holder fits that layout.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches looked-up child views per row; activity rows fill most fields, while circle and topic
     * rows fill only name, content and icon.
     */
    static class ViewHolder {
        ImageView iv_gender;
        TextView tv_age;
        TextView name;
        TextView tv_job;
        RoundedImageView img;
        RoundedImageView icon;
        CommuntityListView gv_biaoqian;
        TextView typename;
        TextView content;
        TextView yqnum;
        TextView time;
        TextView yqfs;
        ImageView sortIcon;
        View more;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        FindDiscover data = list.get(position);
        // Views are inflated and looked up only when there is no recycled view; every field is
        // rebound each call because a recycled row still shows its previous entry.
        if (getItemViewType(position) == 1) {//活动
            if (convertView == null) {
                holder = new ViewHolder();
                View view = View.inflate(mContext, R.layout.func_list_item, null);
                holder.name = (TextView) view.findViewById(R.id.tv_func_item_name);
                holder.iv_gender = (ImageView) view.findViewById(R.id.iv_gender);
                holder.tv_age = (TextView) view.findViewById(R.id.tv_age);
                holder.tv_job = (TextView) view.findViewById(R.id.tv_job);
                holder.gv_biaoqian = (CommuntityListView) view.findViewById(R.id.gv_biaoqian);
                holder.typename = (TextView) view.findViewById(R.id.tv_func_type_item_name);
                holder.content = (TextView) view.findViewById(R.id.tv_func_type_item_content);
                holder.yqnum = (TextView) view.findViewById(R.id.tv_func_type_item_yqnum);
                holder.time = (TextView) view.findViewById(R.id.tv_func_type_item_time);
                holder.yqfs = (TextView) view.findViewById(R.id.tv_func_type_item_yqfs);
                holder.icon = (RoundedImageView) view.findViewById(R.id.iv_func_item_img);
                holder.sortIcon = (ImageView) view.findViewById(R.id.iv_func_type_item_img);
                holder.img = (RoundedImageView) view.findViewById(R.id.iv_func_type_fun_img);
                holder.more = view.findViewById(R.id.rl_img2);
                holder.more.setOnClickListener(this);
                view.setTag(holder);
                convertView = view;
            }
            holder = (ViewHolder) convertView.getTag();
            // Refreshed on every bind so onClick reads the position of the entry now shown, not
            // the one the recycled view was first built for.
            holder.more.setTag(position);
            holder.name.setText(data.nick);
            holder.iv_gender.setVisibility(View.VISIBLE);
            // Gender "1" and "0" pick the two icons; any other value hides the icon.
            if (data.gender.equals("1")) {
                holder.iv_gender.setImageResource(R.mipmap.boy);
            } else if (data.gender.equals("0")) {
                holder.iv_gender.setImageResource(R.mipmap.girl);
            } else {
                holder.iv_gender.setVisibility(View.GONE);
            }
            UITool.setAgeColor(data.generation,holder.tv_age);
            // A new relation adapter is built on each bind, so the field only refers to the most
            // recently bound row's tags.
            if (data.relation.size() > 0) {
                holder.gv_biaoqian.setVisibility(View.VISIBLE);
                circleRelationAdapter = new CircleRelationAdapter(mContext);
                holder.gv_biaoqian.setAdapter(circleRelationAdapter);
                circleRelationAdapter.setDatas(data.relation);
                circleRelationAdapter.notifyDataSetChanged();
            } else {
                holder.gv_biaoqian.setVisibility(View.GONE);
            }
            holder.typename.setText(data.sort);
            holder.content.setText(data.content);
            String genderlimit = null;//性别名称
            // The labeled block stops at the first matching genderLimit code; an unmatched code
            // leaves genderlimit null, which the concatenation below writes as the text null.
            and:
            {
                String gender = data.genderLimit;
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
            holder.yqnum.setText(data.person + "，" + genderlimit);
            String news = "";
            // For typeId "1" the time shows start, the joining character, then end. When the first
            // four characters of start parse to a year not below end's, only the last 11
            // characters of endTime are kept, so a 16-character endTime loses its first 5. Both
            // times must begin with four digits or parseInt throws.
            if (data.typeId.equals("1")) {
                //时间判断
                String s1 = data.startTime;
                String e1 = data.endTime;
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
                holder.time.setText(data.startTime);
            }
            holder.yqfs.setText(data.invite);
            GlideUtils.glideHouseItemIcon(mContext, data.sortIcon, holder.sortIcon);
            holder.img.setVisibility(View.VISIBLE);
            // Shows the first picture when there is one; otherwise INVISIBLE keeps the image's
            // space in the layout.
            if (!Tool.isEmptyList(data.pics)) {
                GlideUtils.glideIcon(mContext, data.pics.get(0), holder.img);
            } else {
                holder.img.setVisibility(View.INVISIBLE);

            }
            GlideUtils.glideIcon(mContext, data.icon, holder.icon);
        } else if (getItemViewType(position) == 2) {
            // Circle and topic rows use a smaller layout, and their text prefers intro, falling
            // back to lastMoment when intro is null or empty.
            if (convertView == null) {
                holder = new ViewHolder();
                View view = View.inflate(mContext, R.layout.fragment_find_item, null);
                holder.name = (TextView) view.findViewById(R.id.find_title_tv);
                holder.content = (TextView) view.findViewById(R.id.find_count_tv);
                holder.icon = (RoundedImageView) view.findViewById(R.id.find_head_iv);
                view.setTag(holder);
                convertView = view;
            }
            holder = (ViewHolder) convertView.getTag();
            holder.name.setText(data.name);
            holder.content.setText(!TextUtils.isEmpty(data.intro) ? data.intro : data.lastMoment);
            // Topics show the entry's own icon and circles the parent icon; getItemViewType
            // returns 2 only for these two values.
            if (data.parentType.equals("topic")) {
                GlideUtils.glideIcon(mContext, data.icon, holder.icon);
            } else if (data.parentType.equals("circle")) {
                GlideUtils.glideIcon(mContext, data.parentIcon, holder.icon);
            }
        } else if (convertView == null) {
            convertView = new View(mContext);
        }
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        // Maps parentType to the row type; an empty parentType also shows a toast before falling
        // through to 0.
        String type = list.get(position).parentType;
        if (type.equals("activity")) {//活动
            return 1;
        } else if (type.equals("circle") || type.equals("topic")) {//圈子/话题
            return 2;
        }
        if (TextUtils.isEmpty(type)) {
            ToastUtil.show("parentType空的");
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the row position set in getView; the entry at that position is kept in
        // curData for the menu callback.
        int position = Integer.parseInt(v.getTag().toString());
        curData = list.get(position);
        String[] menus;
        // The poster sees manage then share, everyone else share then report, matching the order
        // of the callback's switch.
        if (curData.accId.equals(accId)) menus = new String[]{"管理", "分享"};
        else menus = new String[]{"分享", "举报"};
        bottomMenuDialog.setMenus(menus);
        bottomMenuDialog.show();
    }

    private void share() {
        // Shares content and nick with the share link, using the app logo resource when there are
        // no pictures and the first picture otherwise.
        if (Tool.isEmptyList(curData.pics)) {
            new BottomShareDialog((Activity) mContext).open(curData.content, curData.nick, curData.shareUrl, R.mipmap.share_logo);
        } else {
            new BottomShareDialog((Activity) mContext).open(curData.content, curData.nick, curData.shareUrl, curData.pics.get(0));
        }
    }

    private void manage(FindDiscover findDiscover) {
        // Opens the management screen for this entry, passing its parentId under the pid key.
        Intent intent = new Intent(mContext, FuncManagerActivity.class);
        intent.putExtra("pid", findDiscover.parentId);
        mContext.startActivity(intent);
    }
}
