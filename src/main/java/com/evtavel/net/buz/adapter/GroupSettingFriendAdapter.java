/*
 * Fills a group settings grid with one tile per member, then an add tile and, when isM is true, a
 * delete tile. getCount reads isM on each call, so setData has to run before the grid is drawn for
 * the delete tile to appear. Member tiles open a profile for their account id. The add tile opens
 * the add screen with memOfGroup and the delete tile opens the delete screen with lists, each
 * together with the owner and tid from setData.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.AddGroupMemActivity;
import com.evtavel.net.buz.activity.activity_mine.DelGroupMemActivity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingFriendAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<User> list = new ArrayList<>();
    private ArrayList<User> lists = new ArrayList<>();
    private List<User> memOfGroup = new ArrayList<>();
    private String owner, tid;
    private boolean isM;

    public void setData(String owner, String tid, boolean isM) {
        this.owner = owner;
        this.tid = tid;
        this.isM = isM;
    }

    public void setMems(List<User> memOfGroup) {
        this.memOfGroup = memOfGroup;
    }

    public GroupSettingFriendAdapter(Context context, ArrayList<User> list, ArrayList<User> lists) {
        this.context = context;
        this.list = list;
        this.lists = lists;
        // Runs before setData, so isM is still false at this point.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call inflates a fresh tile, so listeners set for an
        // earlier position cannot linger on it.
        View view = View.inflate(context, R.layout.activity_group_setting_item, null);
        View container = view.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Makes the tile a square a quarter of ScreenUtil.screenWidth wide, for example 270 by 270
        // when that width is 1080.
        layoutParams.width = ScreenUtil.screenWidth / 4;
        layoutParams.height = ScreenUtil.screenWidth / 4;
        container.setLayoutParams(layoutParams);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        // only member tiles open a profile; the add and delete tiles have no user behind them
        if (position < list.size()) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeMainActivity.start((Activity) context, list.get(position).getAccId());
                }
            });

        }
        // The add tile sits right after the last member; its label is made invisible but keeps its
        // space.
        if (position == list.size()) {
            image.setImageResource(R.mipmap.addimage);
            tv.setVisibility(View.INVISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddGroupMemActivity.start(context, owner, tid, "add", (ArrayList<User>) memOfGroup);
                }
            });
        }
        // Example: 3 members with isM true give a count of 5, with members at 0 to 2, add at 3 and
        // delete at 4.
        if (isM && (position == list.size() + 1)) {
            image.setImageResource(R.mipmap.icon_del_mem);
            tv.setVisibility(View.INVISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DelGroupMemActivity.start(context, owner, tid, "del", lists);
                }
            });
        }
        if (position < list.size()) {
            GlideUtils.glideIcon(context, list.get(position).getIcon(), image);
            // Group nickname first, else nick; a null nick becomes "null", which the next line
            // shows as empty.
            String text = Tool.isEmptyStr(list.get(position).getNickInGroup()) ?
                    ("" + list.get(position).getNick()) : list.get(position).getNickInGroup();
            tv.setText("null".equals(text) ? "" : text);
        }
        return view;
    }

    @Override
    public int getCount() {
        // One extra slot for the add tile, or two when the delete tile is shown.
        return isM ? list.size() + 2 : list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
