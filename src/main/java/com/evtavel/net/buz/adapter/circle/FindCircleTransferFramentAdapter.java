/*
 * Shows member rows with an avatar and a name, and highlights the search string str inside the
 * alias or, when there is no alias, the nick. Tapping the button hands the row position to the
 * AdapterListener, and tapping the row opens the member's MeMainActivity page by accId.
 */
package com.evtavel.net.buz.adapter.circle;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class FindCircleTransferFramentAdapter extends BaseListViewAdapter<Member> {

    /**
     * Starts empty, so no highlighting happens until setStr sets a non-empty value.
     */
    private String str = "";
    private ForegroundColorSpan blueSpan;
    private AdapterListener listener;

    public FindCircleTransferFramentAdapter(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Also builds the highlight span, so blueSpan exists whenever str has been set through here.
     */
    public void setStr(String string) {
        str = string;
        blueSpan = new ForegroundColorSpan(Tool.getContext().getResources().getColor(R.color.colorBackground));
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_transfer;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, final int position, final Member data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        UITool.setIcon(data.icon, viewHolder.ivHead);
        // The alias takes priority over the nick; the nick branch assumes data.nick is not null.
        if (!TextUtils.isEmpty(str)){
            if (!TextUtils.isEmpty(data.alias)) {
                //如果有别名
                if (data.alias.contains(str)) {
                    // Only the first occurrence is colored: alias "abcab" with str "ab" gives
                    // indexOf 0 and a span over 0..2.
                    int indexOf = data.alias.indexOf(str);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data.alias);
                    spannableStringBuilder.setSpan(blueSpan, indexOf ,indexOf+ str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.textName.setText(spannableStringBuilder);
                } else {
                    viewHolder.textName.setText(data.alias);
                }
            }else{
                //显示昵称
                if (data.nick.contains(str)) {
                    int indexOf = data.nick.indexOf(str);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data.nick);
                    spannableStringBuilder.setSpan(blueSpan, indexOf ,indexOf+ str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.textName.setText(spannableStringBuilder);
                } else {
                    viewHolder.textName.setText(data.nick);
                }
            }
        }else{
            // With no search string, UITool.setName chooses between alias and nick.
            UITool.setName(viewHolder.textName, data.alias, data.nick);
        }
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; the listener must look up the member in the list
                // itself.
                listener.onclickItem(position);
            }
        });
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the row's context to Activity, so the list must be hosted by an Activity
                // context.
                MeMainActivity.start((Activity) viewHolder.ivHead.getContext(), data.accId);
            }
        });
    }

    class ViewHolder {
        TextView button;
        TextView textName;
        ImageView ivHead;
        RelativeLayout item;
        public ViewHolder(View itemView) {
            button = itemView.findViewById(R.id.button);
            textName = itemView.findViewById(R.id.textName);
            ivHead = itemView.findViewById(R.id.ivHead);
            item = itemView.findViewById(R.id.item);
        }
    }

}
