/*
 * Binds User rows in an invite list, where each row shows a name, an avatar and a selection mark,
 * and the current search text is colored inside the name. Selection state is held by the
 * InviteNewMembersActivity, not by the adapter. When a row is bound, the adapter asks
 * isContainsItem to pick the mark image. When a row is tapped, it calls addUserToSeleList or
 * removeUserToSeleList and swaps the mark image in place. setStr stores the search text and
 * creates the span used for coloring.
 */
package com.evtavel.net.buz.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.InviteNewMembersActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class InviteNewMembersAdapter extends BaseListViewAdapter<User>{

    private InviteNewMembersActivity activity;

    public InviteNewMembersAdapter(InviteNewMembersActivity activity) {
        this.activity = activity;
    }

    /**
     * Search text to highlight. While it is empty, rows skip highlighting and the name choice is
     * left to UITool.setName.
     */
    private String str = "";

    public void setStr(String str) {
        this.str = str;
        // A new span is made on each call, and that one span object is attached to every
        // highlighted row bound until the next call.
        blueSpan = new ForegroundColorSpan(ContextCompat.getColor(Tool.getContext(),R.color.colorBackground));
    }

    private ForegroundColorSpan blueSpan;

    @Override
    public Object createViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    public void showItemData(Object holders, int position, final User data) {
        final ViewHolder viewHolder = (ViewHolder) holders;
        // With search text set, the real name is preferred and the nick is used only when the real
        // name is empty. Matching uses case-sensitive contains, and only the first occurrence is
        // colored.
        if (!TextUtils.isEmpty(str)){
            if (TextUtils.isEmpty(data.getRealName())){
                if (data.nick.contains(str)){
                    int indexOf = data.nick.indexOf(str);
                    SpannableStringBuilder builder = new SpannableStringBuilder(data.nick);
                    // Example: nick "Anna" with str "nn" gives indexOf 1, so the span covers
                    // [1,3). EXCLUSIVE_EXCLUSIVE means text inserted at either edge would not take
                    // the color.
                    builder.setSpan(blueSpan,indexOf,indexOf+str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvTitle.setText(builder);
                }
            }else {
                if (data.getRealName().contains(str)){
                    int indexOf = data.getRealName().indexOf(str);
                    SpannableStringBuilder builder = new SpannableStringBuilder(data.getRealName());
                    builder.setSpan(blueSpan,indexOf,indexOf+str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvTitle.setText(builder);
                }else {
                    // A real name that does not contain the search text is shown uncolored.
                    viewHolder.tvTitle.setText(data.getRealName());
                }
            }
        }else {
            UITool.setName(viewHolder.tvTitle,data.getRealName(),data.getNick());
        }
        UITool.setIcon(data.getIcon(),viewHolder.iv);
        // The mark is recomputed from the activity's selection on every bind, so a recycled row
        // never keeps another user's state.
        viewHolder.markIv.setImageResource(activity.isContainsItem(data.getAccId())?R.drawable.circle_blue_0097ff_40:R.mipmap.yuan_hui);
        // The mark view is stored as the row's tag so the item click listener can reach it through
        // v.getTag().
        viewHolder.item.setTag(viewHolder.markIv);
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(activity,data.getAccId());
            }
        });

        // Tapping the mark forwards to the row's own click, so both taps share the single toggle
        // below.
        viewHolder.markIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.item.performClick();
            }
        });

        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView markImageView = (ImageView) v.getTag();
                // Toggle: it checks the activity's selection, updates it, then changes the mark
                // image directly without rebinding the list.
                if (activity.isContainsItem(data.getAccId())){
                    activity.removeUserToSeleList(data.getAccId());
                    markImageView.setImageResource(R.mipmap.yuan_hui);
                }else {
                    activity.addUserToSeleList(data.getAccId());
                    markImageView.setImageResource(R.drawable.circle_blue_0097ff_40);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.activity_invite_members_item;
    }

    /**
     * Looks up the row views once per created view. The casts require R.id.item to be a
     * LinearLayout and the other ids to match their declared widget types.
     */
    class ViewHolder{
        LinearLayout item;
        TextView tvTitle;
        TextView tvLetter;
        ImageView iv;
        ImageView markIv;

        public ViewHolder(View v) {
            item = (LinearLayout) v.findViewById(R.id.item);
            tvTitle = (TextView) v.findViewById(R.id.tv_comm_item_name);
            tvLetter = (TextView) v.findViewById(R.id.tv_comm_item_counts);
            iv = (ImageView) v.findViewById(R.id.iv_comm_item_icon);
            markIv = (ImageView) v.findViewById(R.id.iv_mark);
        }
    }
}
