/*
 * Renders the reply preview beneath a comment: up to two reply rows with clickable names, then a
 * "共N条回复>>" summary row. setDatas trims the list to two replies and appends null as the summary
 * marker. getView treats every position from 2 onwards as that summary row.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.listener.spannable.CircleMovementMethod;
import com.evtavel.net.buz.listener.spannable.SpannableClickable;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc评论回复列表适配器
 */
public class ReplyCommuntityListviewAdapter extends BaseCommuntityListViewAdapter<MyComment>{

    /**
     * Inserted into the summary text exactly as given, with no parsing.
     */
    private String commentCount;
    /**
     * Used to open profiles from name spans and to resolve the summary text colour.
     */
    private BaseActivity activity;
    /**
     * Account of the parent comment's author. Replies aimed at this account omit the "回复 target"
     * part.
     */
    private String firstCommentAccid;

    public ReplyCommuntityListviewAdapter(Context context, String commentCount, String firstCommentAccid, BaseActivity activity){
        super(context);
        this.commentCount = commentCount;
        this.firstCommentAccid = firstCommentAccid;
        this.activity = activity;
    }


    @Override
    public View getView(final int position) {
        View view = View.inflate(mContext, R.layout.item_reply_comment, null);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvMaohao = view.findViewById(R.id.tvMaohao);
        TextView tvContent = view.findViewById(R.id.tvContent);

        // Positions 0 and 1 are reply rows. A null item there returns the inflated layout
        // unchanged.
        if(position < 2 ) {
            final MyComment myComment = getItem(position);
            if(myComment == null){
                return view;
            }

            tvName.setMovementMethod(new CircleMovementMethod(R.color.textColor97, R.color.gray_cccccc));
            SpannableStringBuilder contentSpannableString = new SpannableStringBuilder();
            contentSpannableString.append(setClickableSpan(myComment.nick, myComment.accId));

            // The target is appended only when the reply is aimed at someone other than the parent
            // author. For example, B answering the parent author shows "B", and B answering C
            // shows B, 回复, then C, each name clickable.
            if (!Tool.isEmptyList(myComment.replyAccId) && !TextUtils.equals(firstCommentAccid, myComment.replyAccId.get(0).accId)) {
                contentSpannableString.append("\b回复\b");
                contentSpannableString.append(setClickableSpan(myComment.replyAccId.get(0).nick, myComment.replyAccId.get(0).accId));
            }
            tvName.setText(contentSpannableString);
            tvContent.setText(myComment.content);
        }else {
            // The summary row hides the colon and content views and shows only the count text.
            tvName.setTextColor(ContextCompat.getColor(activity, R.color.blue_1ea1f3));
            tvMaohao.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            tvName.setText("共"+commentCount+"条回复>>");
        }


        return view;
    }


    @Override
    public void setDatas(List<MyComment> datas) {
        // A null list is treated as empty. Two or more replies become the first two plus a null,
        // so [a,b,c] gives [a,b,null], and zero or one reply is copied as is. mDatas is rebuilt,
        // not swapped for the caller's list, and no notify happens here, so the caller must
        // refresh.
        if(datas == null){
            datas = new ArrayList<>();
        }

        mDatas.clear();
        if(datas.size() >= 2){

            mDatas.add(datas.get(0));
            mDatas.add(datas.get(1));
            mDatas.add(null);

        }else {
            mDatas.addAll(datas);
        }
    }

    /**
     * 构造span
     */
    private SpannableString setClickableSpan(String nick, final String accId) {
        // Same span construction as the comment adapter, but the profile is opened through the
        // activity given to the constructor.
        SpannableString spString = new SpannableString(nick);
        SpannableClickable span = new SpannableClickable() {
            @Override
            public void onClick( View widget) {
                if(accId != null) {
                    MeMainActivity.start(activity, accId);
                }
            }
        };
        spString.setSpan(span, 0, spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spString;
    }


}
