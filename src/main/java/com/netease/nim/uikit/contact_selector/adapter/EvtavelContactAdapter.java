/*
 * Supplies the rows of a contact ListView, sorted by the first letter of each nickname, with a
 * letter header only on the first row of each letter group. setData copies the given users, sets
 * each user's firstLetter through toZimu and sorts them with ZimuComparater before redrawing.
 * changeType switches between plain mode, where a row click reports its position to the
 * AdapterListener, and selection mode, where a click adds or removes the account id in shared
 * lists capped at nine and reports the new count. getPositionForSection maps a letter code to the
 * first row of that letter.
 */
package com.netease.nim.uikit.contact_selector.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.contact_selector.listencer.AdapterListener;
import com.netease.nim.uikit.contact_selector.sofangbean.EvtavelUser;
import com.netease.nim.uikit.contact_selector.utils.PinYinUtils;
import com.netease.nim.uikit.contact_selector.utils.ZimuComparater;
import com.netease.nim.uikit.evtavel.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EvtavelContactAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvtavelUser> mData = new ArrayList<>();
    /**
     * In mode 1 the check image is hidden and clicks report the row position; in mode 2 it is
     * shown and clicks toggle selection.
     */
    private int type = 1;// 1 普通类型2 有勾选
    /**
     * Value 1 loads avatars from the account id through the head view; any other value loads
     * data.icon with Glide.
     */
    private int activityType = 1;//1 朋友，2 讨论组， 3 群

    /**
     * Account ids of selected rows, in click order. Neither setData nor changeType clears it, so
     * selections last across reloads and mode switches.
     */
    private List<String> hadSelePersion = new ArrayList<>();
    /**
     * Filled only when activityType is 2, kept in step with hadSelePersion by the same click
     * handler; for other types it stays empty.
     */
    private List<String> hadSeleGroupIcon = new ArrayList<>();

    private AdapterListener listener;

    public EvtavelContactAdapter(Context context, AdapterListener listener, int activityType) {
        mContext = context;
        this.activityType = activityType;
        this.listener = listener;
    }

    /**
     * list must not be null, since addAll would throw. The users are copied into mData, but the
     * same objects are shared, so their firstLetter fields are overwritten.
     */
    public void setData(List<EvtavelUser> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.addAll(list);
        ordeByFirstLetel(mData);
        notifyDataSetChanged();
    }

    /**
     * Returns the live sorted list, not a copy, so changes made by callers show on the next
     * redraw.
     */
    public List<EvtavelUser> getDatas() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public EvtavelUser getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.evtavel_nim_contacts_select_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EvtavelUser data = getItem(position);
        // The check image is set again on every bind, because recycled views would otherwise keep
        // the state of an earlier row.
        if (type == 1) {
            holder.imgSelect.setVisibility(View.GONE);
        } else {
            holder.imgSelect.setVisibility(View.VISIBLE);
            if (hadSelePersion.contains(data.accId)) {
                holder.imgSelect.setImageResource(R.drawable.icon_sele_yes);
            } else {
                holder.imgSelect.setImageResource(R.drawable.icon_sele_no);
            }
        }
        if (activityType == 1) {
            holder.imghead.loadBuddyAvatar(data.accId);
        } else {
            Glide.with(mContext).load(data.icon).error(R.drawable.nim_avatar_group).into(holder.imghead);
        }
        holder.tvnickname.setText(data.nick);
        if (data.firstLetter == null || "null".equals(data.firstLetter)) {
            data.firstLetter = "";
        }
        holder.firstTitle.setText(data.firstLetter);

        holder.titleView.setVisibility(View.VISIBLE);
        // A header shows only where the letter differs from the previous row. For letters A, A, B
        // the headers appear at rows 0 and 2. toZimu maps an empty letter to "Z".
        if (position != 0 && toZimu(data.firstLetter).equals(toZimu(mData.get(position - 1).firstLetter))) {
            holder.titleView.setVisibility(View.GONE);
        }

        // The anonymous listener below needs a final reference to update this row's check image.
        final ViewHolder viewHolder = holder;
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (listener != null) {
                        listener.onclickItem(position);
                    }
                } else {
                    // The image is changed in place rather than through notifyDataSetChanged, so
                    // only the clicked row is redrawn.
                    if (hadSelePersion.contains(data.accId)) {
                        hadSelePersion.remove(data.accId);
                        if (activityType == 2) {
                            hadSeleGroupIcon.remove(data.icon);
                        }
                        viewHolder.imgSelect.setImageResource(R.drawable.icon_sele_no);
                    } else {
                        // With nine already selected, a new pick shows a toast and returns before
                        // the listener is called.
                        if (hadSelePersion.size() == 9) {
                            ToastUtil.show("最多选择9个");
                            return;
                        }
                        hadSelePersion.add(data.accId);
                        if (activityType == 2) {
                            hadSeleGroupIcon.add(data.icon);
                        }
                        viewHolder.imgSelect.setImageResource(R.drawable.icon_sele_yes);
                    }
                    if (listener != null) {
                        // In selection mode the listener gets the selection count, not the row
                        // position.
                        listener.onclickItem(hadSelePersion.size());
                    }
                }
            }
        });

        return convertView;
    }

    public void changeType() {
        // Toggles between 1 and 2 and rebinds every row so the check images appear or hide.
        type = (type == 1) ? 2 : 1;
        notifyDataSetChanged();
    }

    public List<String> getHadSelePersion() {
        return hadSelePersion;
    }

    public List<String> getHadSeleGroupIcon() {
        return hadSeleGroupIcon;
    }

    final static class ViewHolder {

        HeadImageView imghead;
        TextView tvnickname;
        ImageView imgSelect;
        View bottomLine, titleView;
        TextView firstTitle;
        View item;

        public ViewHolder(View convertView) {
            imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);
            imghead = (HeadImageView) convertView.findViewById(R.id.img_head);
            tvnickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            firstTitle = (TextView) convertView.findViewById(R.id.letter_tv);
            bottomLine = convertView.findViewById(R.id.bottomLine);
            titleView = convertView.findViewById(R.id.view_title);
            item = convertView.findViewById(R.id.view_body);
        }
    }

    /**
     * 获取对应字母在listview中的位置
     */
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is compared with a character code, for example 66 for 'B'. The scan stops
        // with -1 at the first row whose letter is empty, even if a later row would match.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).firstLetter;
            if (StringUtil.isEmpty(sortStr)) {
                return -1;
            } else if (sortStr.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 对人员bean进行排序(就是通过拼音第一个字母进行排序)
     */
    private void ordeByFirstLetel(List<EvtavelUser> evtavelUserlist) {
        // Each letter comes from nick; a null or empty nick gives "Z", so such users sort into the
        // Z group.
        for (EvtavelUser EvtavelUser : evtavelUserlist) {
            EvtavelUser.firstLetter = toZimu(EvtavelUser.nick);
        }
        // 根据拼音来进行排序
        Collections.sort(evtavelUserlist, new ZimuComparater());
    }

    /**
     * 获取首字母就是汉字拼音的首字母
     */
    private String toZimu(String string) {
        if (!TextUtils.isEmpty(string)) {
            return hanziToPinyin(string);
        }
        return "Z";
    }

    /**
     * 上述根据字符串第一位 转换成大写来获取字母 逻辑
     */
    private String hanziToPinyin(String in) {
        // A first character in the ASCII letter range is returned uppercased directly, for example
        // "bob" gives "B". Any other string goes through PinYinUtils, and a null result falls back
        // to "Z".
        Pattern pattern1 = Pattern.compile("[a-zA-Z]");
        Matcher matcher1 = pattern1.matcher(in.substring(0, 1));
        if (matcher1.matches()) {
            return in.substring(0, 1).toUpperCase();
        }

        String result = PinYinUtils.transformPinYin(in);

        if (result == null) {
            result = "Z";
        }
        result = result.substring(0, 1).toUpperCase();
        return result;
    }
}
