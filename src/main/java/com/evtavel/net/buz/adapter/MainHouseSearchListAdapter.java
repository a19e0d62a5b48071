/*
 * Shows community search results, colouring each character of the name and alias that also appears
 * in the search keyword, and lists sale and rent state tags under each row. setType stores the
 * board and keyword and fills the character list that showItemData reads when it highlights.
 * Tapping a row opens the community detail screen. It also stores the community at the front of a
 * per-user, per-board list of at most ten recent picks in LocalValue.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Community;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 二级搜索列表
 */
public class MainHouseSearchListAdapter extends BaseListViewAdapter<Community> {

    /**
     * Board key that becomes part of the LocalValue key for the recent-picks list, so each board
     * keeps its own history.
     */
    private String houseType;//选择搜索的版块

    private Context context;
    /**
     * One-character strings of the current keyword; when empty, nothing is highlighted, and that
     * is also the case when the keyword contains a Latin letter.
     */
    private List<String> list = new ArrayList<>();
    private String keyWord;

    public MainHouseSearchListAdapter(Context context) {
        this.context = context;
    }
    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object o, final int position, final Community data) {
        ViewHolder viewHolder = (ViewHolder) o;
        //各种显示
        if (Tool.isEmptyList(list)) {
            viewHolder.tvName.setText(data.name);
        } else {
            List<Integer> integers = new ArrayList<>();
            if (!TextUtils.isEmpty(data.name)) {
                for (int i = 0; i < data.name.length(); i++) {
                    for (String str : list) {
                        if (TextUtils.equals(str, data.name.substring(i, i + 1))) {
                            integers.add(i);
                        }
                    }
                }
                //改变搜索字体
                SpannableStringBuilder builderName = new SpannableStringBuilder(data.name);
                int size = integers.size();
                for (int i = 0; i < size; i++) {
                    builderName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_0097FF)), integers.get(i)
                            , integers.get(i) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.tvName.setText(builderName);
            }
        }
        // The alias is coloured the same way before the brackets are added, so the collected
        // indices match the bare alias; inserting "(" at 0 moves the spans one place right along
        // with the text. An empty alias leaves the view blank instead of showing brackets.
        if (Tool.isEmptyList(list)) {
            viewHolder.tvAlias.setText("(" + data.aliasName + ")");
        } else {
            List<Integer> integers = new ArrayList<>();
            if (!TextUtils.isEmpty(data.aliasName)) {
                for (int i = 0; i < data.aliasName.length(); i++) {
                    for (String str : list) {
                        if (TextUtils.equals(str, data.aliasName.substring(i, i + 1))) {
                            integers.add(i);
                        }
                    }
                }
                //改变搜索字体
                SpannableStringBuilder builderName = new SpannableStringBuilder(data.aliasName);
                int size = integers.size();
                for (int i = 0; i < size; i++) {
                    builderName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_0097FF)), integers.get(i)
                            , integers.get(i) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builderName.insert(0, "(").append(")");
                viewHolder.tvAlias.setText(builderName);
            } else {
                viewHolder.tvAlias.setText("");
            }
        }
        UITool.setName(data.price, viewHolder.tvPrice);

        /**
         * 地址
         */
        if (!Tool.isEmptyStr(data.cityArea) || !Tool.isEmptyStr(data.businessArea)) {
            UITool.setName(data.cityArea + (Tool.isEmptyStr(data.businessArea) ? "" : "-" + data.businessArea),
                    viewHolder.tvAddress);
        }
        /**
         * 底部标签
         */
        List<TagBean> tagBeanList = new ArrayList<>();
        TagBean tag1 = new TagBean(data.sellState);
        if (!TextUtils.isEmpty(tag1.tagStr)) {
            tagBeanList.add(tag1);
        }
        TagBean tag2 = new TagBean(data.rentState);
        if (!TextUtils.isEmpty(tag2.tagStr)) {
            tagBeanList.add(tag2);
        }
        viewHolder.topAdapter.setDatas(tagBeanList);
        viewHolder.topAdapter.notifyDataSetChanged();
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.log("-----------------");
                NewHouseDetailsActivity.start(context, data.id, data.houseType1, data.name);

                //存用户点击过的楼盘
                List<Community> cList = (List<Community>) LocalValue.getSingleObject(UserInfoValue.getMyAccId() + houseType + "house_choice", Community.class);
                boolean ishas = true;
                if (Tool.isEmptyList(cList)) {//等于空
                    cList = new ArrayList<>();
                } else {
                    for (Community mData : cList) {
                        if (TextUtils.equals(data.id, mData.id)) {
                            ishas = false;
                        }
                    }
                }
                //保存近十次的搜索记录
                if (ishas) {
                    cList.add(0, data);
                    if (cList.size() > 10) {//只存近10次的
                        cList = cList.subList(0, 10);
                    }
                    LocalValue.saveSingleObject(UserInfoValue.getMyAccId() + houseType + "house_choice", cList);
                }
            }

        });

    }

    /**
     * Stores the board and keyword and rebuilds the character list. A keyword with a Latin letter
     * returns with the list empty and without notifying, so rows drawn after that show plain text.
     */
    public void setType(String houseType, String keyword) {
        this.houseType = houseType;
        this.keyWord = keyword;
        list.clear();
        if (judgeContainsStr(keyword)) {
            return;
        }
        int length = keyword.length();
        // The list was cleared above, so it holds only this keyword's characters.
        for (int i = 0; i < length; i++) {
            list.add(keyword.substring(i, i + 1));
        }
        notifyDataSetChanged();
        DLog.log(list.toString());
    }

    /**
     * @Title: judgeContainsStr
     * @Description: 是否含有英文
     */
    private boolean judgeContainsStr(String str) {
        Pattern pattern = null;
        Matcher matcher = null;
        // The pattern must match the whole string, so the result is true when any character is an
        // ASCII letter: "abc" and "花园A" give true, "花园" and "" give false.
        pattern = Pattern.compile(".*[a-zA-Z]+.*");
        matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;//返回true调跳出代码
        }
        return false;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.activity_house_choice_item;
    }

    /**
     * Each holder makes its own tag adapter and binds it to the row's tag list view once, so
     * showItemData only swaps the tag data.
     */
    class ViewHolder {
        private LinearLayout item;
        private TextView tvName;
        private TextView tvAlias;
        private TextView tvPrice;
        private TextView tvAddress;
        //滑动状态布局
        private HouseMainNewHouseTopTagAdapter topAdapter;
        private CommuntityListView cListView;
        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.name_tv);
            tvAlias = (TextView) view.findViewById(R.id.alias_tv);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            item = (LinearLayout) view.findViewById(R.id.item);
            topAdapter = new HouseMainNewHouseTopTagAdapter(context);
            cListView = (CommuntityListView) view.findViewById(R.id.house_main_newHouse_communityListViewTop);
            cListView.setAdapter(topAdapter);
        }
    }


}
