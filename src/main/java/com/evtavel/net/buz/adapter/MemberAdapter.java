/*
 * Draws group or circle members with optional search highlighting, an optional host label, and a
 * per-row manage button. Setters configure the adapter before binding: setStr builds the highlight
 * span, setPartentType builds the label text, setOwer and the type given at construction decide
 * button visibility. Row taps and button taps both pass the row position to the
 * CommentAdapterClickListener.
 */
package com.evtavel.net.buz.adapter;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.listener.CommentAdapterClickListener;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

/**
 * 群成员
 */
public class MemberAdapter extends BaseListViewAdapter<Member> {
    /**
     * True by default; an owner may manage every row except their own.
     */
    private boolean isOwer = true;
    /**
     * Type 1 hides the manage button on every row and attaches no button listener.
     */
    private int type;
    /**
     * Non-empty once setPartentType has run, which turns the host label on.
     */
    private String partentType;
    /**
     * Search text; empty means no highlighting.
     */
    private String str = "";

    private String name;
    private ForegroundColorSpan blueSpan;
    /**
     * Row index that shows the second divider instead of the first; -1 matches no row.
     */
    private int mumAssistantPosition = -1;
    private CommentAdapterClickListener listener;

    public void setMumAssistantPosition(int mumAssistantPosition) {
        // The given value is one-based: passing 3 marks row 2, and passing 0 stores -1, which
        // marks no row.
        this.mumAssistantPosition = mumAssistantPosition -1;
    }

    public MemberAdapter(CommentAdapterClickListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    public void setPartentType(String type){
        this.partentType=type;
        // A "circle" parent uses the circle host string, anything else the topic host string; the
        // result is wrapped in full-width brackets.
        name= TextUtils.equals("circle",type)?
                Tool.getResousString(R.string.manage_small_circle_host):
                Tool.getResousString(R.string.manage_small_topic_host);
        name="（"+name+"）";
    }

    public void setOwer(boolean isOwer) {
        this.isOwer = isOwer;
    }

    public void setStr(String str) {
        this.str = str;
        // The highlight span is made here, so it exists whenever str is non-empty; one span object
        // is reused for every row.
        blueSpan = new ForegroundColorSpan(ContextCompat.getColor(Tool.getContext(), R.color.colorBackground));
    }
    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object o, final int position, final Member data) {
        ViewHolder holder = (ViewHolder) o;
        // Divider visibility is reset on every bind because row views are recycled.
        holder.line01.setVisibility(View.VISIBLE);
        holder.line02.setVisibility(View.GONE);
        if (mumAssistantPosition == position) {
            holder.line01.setVisibility(View.GONE);
            holder.line02.setVisibility(View.VISIBLE);
        }
        UITool.setIcon(data.icon, holder.ivHead);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClickListence(position);
            }
        });
        if(!TextUtils.isEmpty(partentType)){
            UITool.setName(name,holder.tvAssistant);
            // The flag is true only for members at position 1; without a parent type, false is
            // passed.
            boolean isGone=data.position==1;//是否显示管理员
            UITool.setViewGoneOrVisible(isGone,holder.tvAssistant);
        }else {
            UITool.setViewGoneOrVisible(false,holder.tvAssistant);
        }

        // The alias is used when present, otherwise the nick, and only the first match is
        // coloured. For example, str "王" in alias "小王" colours [1,2). With no match, textName
        // shows the plain name.
        UITool.setName(holder.textName,data.alias,data.nick);
        if (!TextUtils.isEmpty(str)) {
            if(!TextUtils.isEmpty(data.alias)){
                if (data.alias.contains(str)) {
                    int start = data.alias.indexOf(str);
                    SpannableStringBuilder nameBuilder = new SpannableStringBuilder(data.alias);
                    nameBuilder.setSpan(blueSpan, start, str.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.textName.setText(nameBuilder);
                }
            }else {
                if (data.nick.contains(str)) {
                    int start = data.nick.indexOf(str);
                    SpannableStringBuilder nameBuilder = new SpannableStringBuilder(data.nick);
                    nameBuilder.setSpan(blueSpan, start, str.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.textName.setText(nameBuilder);
                }
            }
        }
        // When type is not 1, an owner sees the button on every row except their own. A non-owner
        // sees it on a position 0 row, and on a position 2 row that is their own.
        if (type == 1) {
            holder.setBody.setVisibility(View.GONE);//管理的按钮
        } else {
            if (isOwer) {
                holder.setBody.setVisibility(TextUtils.equals(data.accId, UserInfoValue.getMyAccId()) ? View.GONE : View.VISIBLE);
            } else {
                //成员
                if (data.position==2) {
                    // For a position 2 row, the button shows only on the user's own row.
                    holder.setBody.setVisibility(TextUtils.equals(data.accId, UserInfoValue.getMyAccId()) ? View.VISIBLE : View.GONE);
                } else {
                    holder.setBody.setVisibility(data.position==0 ? View.VISIBLE : View.GONE);
                }
            }
            holder.setBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.partClickListence(position);
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.cyuan_list_item;
    }

    class ViewHolder {
        LinearLayout item;
        ImageView ivHead;
        ImageView ivSet;
        TextView textName;
        LinearLayout setBody;
        TextView tvAssistant;//管理员
        View line01;
        View line02;

        public ViewHolder(View view) {
            item = (LinearLayout) view.findViewById(R.id.item);
            ivHead = (ImageView) view.findViewById(R.id.find_head_iv);
            ivSet = (ImageView) view.findViewById(R.id.iv_mem_set);
            textName = (TextView) view.findViewById(R.id.find_title_tv);
            setBody = (LinearLayout) view.findViewById(R.id.ll_you);
            line01 = view.findViewById(R.id.line01);
            line02 = view.findViewById(R.id.line02);
            tvAssistant=(TextView)view.findViewById(R.id.tvAssistant);
        }
    }
}
