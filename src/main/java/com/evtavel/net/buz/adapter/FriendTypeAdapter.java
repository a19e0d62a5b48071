/*
 * Feeds a contact list with users sorted by a chosen display name and grouped under index headers.
 * The constructor and each notifyDataSetChanged call pick every user's show name, store its
 * converted form as name_pinyin and sort the list in place with ZimuComparater. getView binds the
 * name, icon and header for each row, and hides the header when a row converts to the same text as
 * the row above. getPositionForSection lets an index bar find the first row for a character.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.ui.widget.letter_index.ZimuComparater;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> list = new ArrayList<>();

    public FriendTypeAdapter(Context context, List<User> list) {
        this.mContext = context;
        // Keeps the caller's list itself, not a copy, so the sort below reorders the caller's list
        // too.
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // Alias wins when Tool.isEmptyStr says it is not empty, then nick, then name; the "" +
            // turns a null name into the text "null", which becomes the show name.
            list.get(i).setShowName(Tool.isEmptyStr(list.get(i).getAlias()) ?
                    (Tool.isEmptyStr(list.get(i).getNick()) ? "" + list.get(i).getName() : list.get(i).getNick()) : list.get(i).getAlias());
            // Cached on the user so getPositionForSection can match rows without converting names
            // again.
            String pinyin = toZimu(list.get(i).getShowName());
            list.get(i).setName_pinyin(pinyin);
        }

        Collections.sort(list, new ZimuComparater());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Recomputes names and resorts the shared list, so users with changed aliases or nicks,
        // and newly added users, move to their sorted place.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setShowName(Tool.isEmptyStr(list.get(i).getAlias()) ?
                    (Tool.isEmptyStr(list.get(i).getNick()) ? "" + list.get(i).getName() : list.get(i).getNick()) : list.get(i).getAlias());
            String pinyin = toZimu(list.get(i).getShowName());
            list.get(i).setName_pinyin(pinyin);
        }
        Collections.sort(list, new ZimuComparater());
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_item, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.letter_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.head_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(list.get(position).getShowName());
        GlideUtils.glideIcon(mContext, list.get(position).getIcon(), holder.iv);

        // Reset first because a recycled row may still carry GONE from the row it showed before.
        holder.tvLetter.setVisibility(View.VISIBLE);
        holder.tvLetter.setText(toZimu(list.get(position).getShowName()));

        if (position != 0) {
            // Example: two adjacent rows whose show names convert to the same text; the second
            // row's header is hidden, so one header covers the run.
            if (toZimu(list.get(position).getShowName())
                    .equals(toZimu(list.get(position - 1).getShowName()))) {
                holder.tvLetter.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    static final class ViewHolder {
        LinearLayout item;
        TextView tvTitle;
        TextView tvLetter;
        ImageView iv;
    }

    public int getPositionForSection(int section) {
        // Scans in sorted order and returns the first row whose uppercased name_pinyin starts with
        // the character whose code equals section, or -1 if no row does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getName_pinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String toZimu(String str) {
        // Empty show names map to "Z" without conversion, so they get a "Z" header.
        return Tool.isEmptyStr(str) ? "Z" : Tool.hanziToPinyin(str);
    }
}
