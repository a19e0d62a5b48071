/*
 * Alphabetical contact list built on BaseAdapter. The constructor, and each notifyDataSetChanged,
 * pick a display name (alias, else nick, else name) and convert it with toZimu. They then sort the
 * list in place with ZimuComparater. getView shows a letter header only where a row's converted
 * name differs from the row above, and getPositionForSection maps an index-bar letter to its first
 * row.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.ui.widget.letter_index.ZimuComparater;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactAdapter extends BaseAdapter{

    private List<User> list=new ArrayList<>();
    private Context mContext;
    private List<String> selectedList=new ArrayList<>();

   public ContactAdapter(Context context, List<User> list) {
        this.mContext = context;
        // The caller's list is kept by reference and sorted in place, so the caller sees the new
        // order too; the empty initializer above is discarded.
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // Alias wins when non-empty, then nick, then ""+name, which yields the text "null" for
            // a null name; getView blanks that case.
            String name=Tool.isEmptyStr(list.get(i).getAlias())? Tool.isEmptyStr(list.get(i).getNick())?""+list.get(i).getName() : list.get(i).getNick() : list.get(i).getAlias();
            list.get(i).setShowName(name);
            String name_pinyin = toZimu(list.get(i).getShowName());
            list.get(i).setName_pinyin(name_pinyin);
        }
        // 通讯录按照字母进行排序
        Collections.sort(list, new ZimuComparater());
    }

    public   List< User> getList() {
       return list;
   }

    @Override
    public void notifyDataSetChanged() {
        // The base notify runs first, and the names and order are then recomputed in place for the
        // whole list.
        super.notifyDataSetChanged();

        for (int i = 0; i < list.size(); i++) {
            String name=Tool.isEmptyStr(list.get(i).getAlias())? Tool.isEmptyStr(list.get(i).getNick())?""+list.get(i).getName() : list.get(i).getNick() : list.get(i).getAlias();
            list.get(i).setShowName(name);
            String name_pinyin = toZimu(list.get(i).getShowName());
            list.get(i).setName_pinyin(name_pinyin);
        }
        // 通讯录按照字母进行排序
        Collections.sort(list, new ZimuComparater());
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_item, null);
            holder.item = (LinearLayout) view.findViewById(R.id.item);
            holder.tvTitle = (TextView) view.findViewById(R.id.name_tv);
            holder.tvLetter = (TextView) view.findViewById(R.id.letter_tv);
            holder.iv = (ImageView) view.findViewById(R.id.head_iv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        User user = list.get(position);
        String name = user.getName();
        String nickname=user.getNick();
        String alias=user.getAlias();
        String showName=user.getShowName();

        if (showName==null||"null".equals(showName)){
            showName="";
        }
        holder.tvTitle.setText(showName);

        //好友头像
        GlideUtils.glideIcon(mContext, user.getIcon(),holder.iv);


        // 显示字母
        holder.tvLetter.setVisibility(View.VISIBLE);
        holder.tvLetter.setText(user.getName_pinyin());
        // Compares the whole converted strings, so only rows whose converted names are identical
        // to the previous row's lose their header.
        if (position != 0 && toZimu(user.getShowName()).equals(toZimu(list.get(position - 1).getShowName()))) {
            holder.tvLetter.setVisibility(View.GONE);
        }

        // The row position is stored as a tag so the click handler looks up the user at click time
        // from the current list.
        holder.item.setTag(position);
        // 点击事件
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int tag= (int) arg0.getTag();
                // The cast needs the adapter's context to be an Activity.
                MeMainActivity.start((Activity) mContext,list.get(tag).getAccId());

            }
        });
        return view;
    }

    static final class ViewHolder {
        LinearLayout item;
        TextView tvTitle;
        TextView tvLetter;
        ImageView iv;
    }

    /**
     * section is a character code: 'B' returns the first row whose stored pinyin starts with B or
     * b. An empty pinyin reached during the scan returns -1 at once, and so does a letter no row
     * has.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String name = list.get(i).getName_pinyin();
            if (StringUtil.isEmpty(name)) {
                return -1;
            }
            char firstChar = name.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    //转为拼音，空名归入"Z"
    private String toZimu(String name) {
        // Empty or null names convert to "Z", so they group with the Z entries.
        if (!Tool.isEmptyStr(name)) {
            return Tool.hanziToPinyin(name);
        } else {
            return "Z";
        }
    }

    /**
     * Replaces the list, then the overridden notify fills in names and sorts the new list in
     * place.
     */
    public void refresh(List<User>list){
        this.list=list;
        notifyDataSetChanged();
    }
}
