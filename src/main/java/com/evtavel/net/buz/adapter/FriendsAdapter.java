/*
 * Backs a pick-friends list in which users are sorted by display name under index headers and can
 * be ticked on and off. Display names and their converted form are rebuilt, and the list is sorted
 * in place, in the constructor and on each notifyDataSetChanged. Ticks live in two parallel lists:
 * account ids in selectedList and User objects in selectedUsers. getView reads the ids to draw
 * each tick, and a row click updates both lists together before reporting the new count to the
 * optional listener. Callers read the picks through the getters, which hand out the adapter's own
 * lists.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class FriendsAdapter extends BaseAdapter {
    private OneIntInterface listener = null;
    private Context mContext;
    private List<User> list = new ArrayList<>();
    /**
     * Account ids of ticked users; getView decides the tick state from this list alone.
     */
    private List<String> selectedList = new ArrayList<>();
    /**
     * Ticked User objects, kept in step with selectedList by the row click.
     */
    private List<User> selectedUsers = new ArrayList<>();

    public FriendsAdapter(Context context, List<User> list) {
        this.mContext = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // Group nickname comes first, then alias, nick and name; a null name becomes the text
            // "null" through the "" + concatenation.
            list.get(i).setShowName(Tool.isEmptyStr(list.get(i).getNickInGroup()) ?
                    (Tool.isEmptyStr(list.get(i).getAlias()) ?
                            (Tool.isEmptyStr(list.get(i).getNick()) ? "" + list.get(i).getName() : list.get(i).getNick())
                            : list.get(i).getAlias()) : list.get(i).getNickInGroup());
            String pinyin = toZimu(list.get(i).getShowName());
            list.get(i).setName_pinyin(pinyin);
        }

        Collections.sort(list, new ZimuComparater());
    }

    /**
     * Returns the adapter's own list, so the caller's changes show up here after
     * notifyDataSetChanged.
     */
    public List<User> getList() {
        return list;
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public List<User> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setShowName(Tool.isEmptyStr(list.get(i).getNickInGroup()) ?
                    (Tool.isEmptyStr(list.get(i).getAlias()) ?
                            (Tool.isEmptyStr(list.get(i).getNick()) ? "" + list.get(i).getName() : list.get(i).getNick())
                            : list.get(i).getAlias()) : list.get(i).getNickInGroup());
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_group_create_item, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.name_tv);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.letter_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.head_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tick state comes from the account id rather than the position, so it survives sorting
        // and row recycling.
        if (selectedList.contains(list.get(position).getAccId())) {
            holder.selectIv.setImageResource(R.mipmap.selected_selected);
        } else {
            holder.selectIv.setImageResource(R.mipmap.selected_normal);
        }
        String showName = list.get(position).getShowName();
        // Blanks the "null" text that the name fallback produces when every name field is missing.
        if (TextUtils.isEmpty(showName) || "null".equals(showName)) {
            holder.tvTitle.setText("");
        } else {
            holder.tvTitle.setText(showName);
        }
        GlideUtils.glideIcon(mContext, list.get(position).getIcon(), holder.iv);

        // The tick icon is stored as the row's tag so the click handler can update it without a
        // fresh bind.
        holder.item.setTag(holder.selectIv);
        // A new listener is set on each bind, so it captures this row's position rather than the
        // one a recycled view last showed.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView tag = (ImageView) v.getTag();
                // An id already present is removed from both lists, otherwise it is added to both;
                // List.remove(Object) drops the first entry equal to this user.
                if (selectedList.contains(list.get(position).getAccId())) {
                    selectedList.remove(list.get(position).getAccId());
                    selectedUsers.remove(list.get(position));
                    tag.setImageResource(R.mipmap.selected_normal);
                } else {
                    selectedList.add(list.get(position).getAccId());
                    selectedUsers.add(list.get(position));
                    tag.setImageResource(R.mipmap.selected_selected);
                }
                // Example: ticking three users and then unticking one reports 1, 2, 3 and then 2.
                if (listener != null)
                    listener.getCount(selectedList.size());
            }
        });

        holder.tvLetter.setVisibility(View.VISIBLE);
        holder.tvLetter.setText(toZimu(list.get(position).getShowName()));

        // The header stays visible only when this row's converted name differs from the previous
        // row's.
        if (position != 0) {
            if (toZimu(list.get(position).getShowName())
                    .equals(toZimu(list.get(position - 1).getShowName()))) {
                holder.tvLetter.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    public void setListener(OneIntInterface listener) {
        this.listener = listener;
    }

    static final class ViewHolder {
        LinearLayout item;
        TextView tvTitle;
        TextView tvLetter;
        ImageView iv;
        ImageView selectIv;
    }

    public int getPositionForSection(int section) {
        // Returns the first sorted row whose uppercased name_pinyin begins with the character code
        // section, or -1.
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
        // Empty names become "Z" without conversion.
        return Tool.isEmptyStr(str) ? "Z" : Tool.hanziToPinyin(str);
    }


}
