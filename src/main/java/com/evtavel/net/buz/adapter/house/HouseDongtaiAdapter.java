/*
 * Builds one row per CircleDetailInfo showing the title, creation time and text, where the text is
 * intro or, when intro is empty, content. After layout the text is cut to two lines with an ending
 * ellipsis. Rows become clickable only if setCanClick enabled it before they were built; every
 * clickable row then opens the same news-and-comments screen for the stored houseId rather than
 * for its own item.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsAndCommentsActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

public class HouseDongtaiAdapter extends BaseCommuntityListViewAdapter<CircleDetailInfo> {
    public HouseDongtaiAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {
        View view = View.inflate(mContext, R.layout.item_new_house_news_comments2, null);

        TextView title = (TextView) view.findViewById(R.id.title_item_new_house_news_comments);
        TextView timeCreate = (TextView) view.findViewById(R.id.timeCreate_item_new_house_news_comments);
        final TextView tvContent = (TextView) view.findViewById(R.id.content_item_new_house_news_comments);

        CircleDetailInfo circleDetailInfo = getItem(position);
        UITool.setName(circleDetailInfo.title, title);
        UITool.setName(circleDetailInfo.timeCreate, timeCreate);
        UITool.setName(Tool.isEmpty(circleDetailInfo.intro) 
                ? circleDetailInfo.content : circleDetailInfo.intro, tvContent);

        // getLineCount returns 0 until the text has been laid out, so the check is posted to run
        // after layout; text of two lines or fewer keeps its default line limit.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvContent.getLineCount() > 2) {
                    tvContent.setMaxLines(2);
                    tvContent.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });

        // canClick is read when the row is built, so a later setCanClick call does not change rows
        // that already exist.
        if (canClick) {
            view.findViewById(R.id.dongtai_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHouseNewsAndCommentsActivity.start(mContext, "1", houseId, true);
                }
            });
        }

        return view;
    }

    /**
     * canClick starts false and houseId starts null until setCanClick sets both together.
     */
    private boolean canClick;
    private String houseId;

    public void setCanClick(boolean canClick, String houseId) {
        this.canClick = canClick;
        this.houseId = houseId;
    }
}
