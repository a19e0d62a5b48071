/*
 * Binds a list of CircleDetailInfo news items to ListView rows, inflating each row once and
 * reusing it through a ViewHolder kept in the view's tag. Each bind fills title, content, time and
 * source. It shows or hides the image block depending on whether the item has a thumbnail or image
 * URL, and it swaps the bottom bar for a horizontal tag strip when the item carries tags. The
 * inner RecycleTagAdapter renders that strip and colours each tag by its position. Tapping a row
 * opens the topic detail screen when the adapter type is "0" and the news detail screen otherwise,
 * so the context passed in must be an Activity.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseTopicDetailActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产头条
 */
public class HouseNewsListAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced in the constructor by the caller's list reference, so
     * later changes to that list appear after a data refresh.
     */
    private List<CircleDetailInfo> list = new ArrayList<>();
    private Context mContext;

    /**
     * Decides where a row tap goes: "0" opens the topic detail, any other value opens the news
     * detail and is forwarded to it.
     */
    private String mType;


    public HouseNewsListAdapter(Context context, List<CircleDetailInfo> data, String strType) {
        mContext = context;
        list = data;
        mType = strType;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; otherwise the result is simply the list size.
        return list == null ? 0 : list.size() == 0 ? 0 : list.size();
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

        // Rows are read straight from the list, so position must lie within its bounds.
        final CircleDetailInfo data = list.get(position);
        ViewHolder viewHolder;
        // A new row is inflated and its child views looked up once; recycled rows take the cached
        // holder from the tag instead.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.item_housenewslist, null);
            viewHolder = new ViewHolder();
            viewHolder.viewItem = convertView.findViewById(R.id.house_main_zixun_item);
            viewHolder.tvtitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvcontent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvtime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvfrom = (TextView) convertView.findViewById(R.id.tv_from);
            viewHolder.ivimg = (RoundedImageView) convertView.findViewById(R.id.img_news);
            viewHolder.llimg = (LinearLayout) convertView.findViewById(R.id.ll_img);
            viewHolder.llBottom = convertView.findViewById(R.id.ll_bottom);
            viewHolder.rcView = (RecyclerView) convertView.findViewById(R.id.rcView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvtitle.setText(data.title);
        if (!Tool.isEmpty(data.content)) {
            viewHolder.tvcontent.setText(data.content);
        } else {
            viewHolder.tvcontent.setText("");
        }
        // The creation time is preferred; when Tool.isEmpty reports it empty, updated_at is shown
        // instead.
        viewHolder.tvtime.setText(Tool.isEmpty(data.timeCreate)
                ? data.updated_at : data.timeCreate);
        viewHolder.tvfrom.setText(data.source);
        // With neither thumbPic nor image, the image block is hidden and content gets two lines;
        // otherwise thumbPic is loaded (falling back to image) and content gets three. Max lines
        // is only changed when content is non-empty, so an empty-content row keeps whatever limit
        // the recycled view had.
        if (Tool.isEmpty(data.thumbPic) && Tool.isEmpty(data.image)) {
            viewHolder.llimg.setVisibility(View.GONE);
            if (!Tool.isEmpty(data.content)) {
                viewHolder.tvcontent.setMaxLines(2);
            }
        } else {
            viewHolder.llimg.setVisibility(View.VISIBLE);
            GlideUtils
                    .glideIMomentImage(mContext, Tool.isEmpty(data.thumbPic) ? data.image : data.thumbPic,
                            viewHolder.ivimg);
            if (!Tool.isEmpty(data.content)) {
                viewHolder.tvcontent.setMaxLines(3);
            }
        }
        // When tags exist, the bottom bar is hidden, and the RecyclerView gets a one-row
        // horizontal staggered grid and a new tag adapter on every bind. A recycled row therefore
        // never shows the previous item's tags.
        if (!Tool.isEmptyList(data.tag)) {
            viewHolder.llBottom.setVisibility(View.GONE);
            viewHolder.rcView.setVisibility(View.VISIBLE);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            viewHolder.rcView.setLayoutManager(staggeredGridLayoutManager);
            viewHolder.rcAdapter = new RecycleTagAdapter();
            viewHolder.rcView.setAdapter(viewHolder.rcAdapter);
            viewHolder.rcAdapter.setDatas(data.tag);
        } else {
            viewHolder.llBottom.setVisibility(View.VISIBLE);
            viewHolder.rcView.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so it captures this position's data rather than
        // the item the recycled row last showed.
        viewHolder.viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType.equals("0")) {
                    NewHouseTopicDetailActivity.start((Activity) mContext, data.id);
                } else {
                    NewHouseNewsDetailActivity.start((Activity) mContext, data.id, mType);
                }
            }
        });

        return convertView;
    }


    /**
     * Holds the row's child views so getView avoids repeated findViewById calls. rcAdapter is
     * replaced on each bind that has tags.
     */
    static class ViewHolder {
        View viewItem;
        TextView tvtitle;
        TextView tvcontent;
        TextView tvtime;
        TextView tvfrom;
        RoundedImageView ivimg;
        LinearLayout llimg;
        View llBottom;
        RecyclerView rcView;
        RecycleTagAdapter rcAdapter;
    }

    /**
     * Renders one tag chip per string. The strings live in the inherited datas field, which
     * setDatas fills.
     */
    private class RecycleTagAdapter extends BaseRecycleViewAdapter<String> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_bus_see_tag02, null);
            RecyclerView.ViewHolder viewHolder = new ViewHolder1(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder1 holder1 = (ViewHolder1) holder;

            String content = datas.get(position);

            String fontColor = "606266";
            String bgColor = "edeff2";

            // The palette cycles every three chips: positions 0, 3, 6 get the first pair, 1 and 4
            // the second, 2 and 5 the third. Because position is never negative, p is always 0 to
            // 2 and the initial pair above is always overwritten.
            int p = position % 3;
            if (p == 0) {
                fontColor = "04848a";
                bgColor = "e6f6f3";
            }
            if (p == 1) {
                fontColor = "555AAE";
                bgColor = "EEEEF7";
            }
            if (p == 2) {
                fontColor = "B38722";
                bgColor = "F7F3E9";
            }
            holder1.tvTag.setTextColor(Color.parseColor("#" + fontColor));
            ((GradientDrawable) (holder1.tvTag.getBackground().mutate())).setColor(Color.parseColor("#" + bgColor));
            holder1.tvTag.setText(TextUtils.isEmpty(content) ? "" : content);
            // The float overload of setTextSize uses scaled pixels, so this is 12sp.
            holder1.tvTag.setTextSize(12);

        }

        @Override
        public int getItemCount() {
            // A null tag list yields no chips.
            return datas == null ? 0 : datas.size();
        }

        class ViewHolder1 extends RecyclerView.ViewHolder {
            TextView tvTag;

            public ViewHolder1(View itemView) {
                super(itemView);
                tvTag = (TextView) itemView.findViewById(R.id.textTable);

            }
        }
    }

}
