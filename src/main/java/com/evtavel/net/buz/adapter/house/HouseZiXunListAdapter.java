/*
 * Backs a ListView of news articles, each row showing title, time, source, an optional thumbnail
 * and either a bottom bar or a horizontal strip of tags. getView reuses convertView, keeping the
 * ViewHolder in its tag, and rebinds each field every time so recycled rows show no stale data.
 * The tag strip is a nested RecyclerView driven by the private RecycleTagAdapter, whose chips
 * cycle through three text and background colour pairs. A row tap opens the article detail with
 * the article id and the type given through setType.
 */
package com.evtavel.net.buz.adapter.house;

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
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseZiXunListAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Passed unchanged to the detail screen on tap; stays null until setType is called.
     */
    private String mType;

    /**
     * The constructor keeps the caller's list object itself, not a copy.
     */
    private List<CircleDetailInfo> list = new ArrayList<>();

    public HouseZiXunListAdapter(Context context, List<CircleDetailInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (list == null) {
            return 0;
        }
        if (list.size() != 0) {
            return list.size();
        } else {
            return 0;
        }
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
        final CircleDetailInfo data = list.get(position);
        ViewHolder viewHolder = null;
        // Child views are looked up only for a freshly inflated row; the holder is stored as the
        // tag and read back below for both new and recycled rows.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_housenewslist, null);
            viewHolder = new ViewHolder();

            viewHolder.viewItem = convertView.findViewById(R.id.house_main_zixun_item);
            viewHolder.tvtitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvtime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvfrom = convertView.findViewById(R.id.tv_from);
            viewHolder.llimg = convertView.findViewById(R.id.ll_img);
            viewHolder.ivimg = convertView.findViewById(R.id.img_news);
            viewHolder.llBottom = convertView.findViewById(R.id.ll_bottom);
            viewHolder.rcView = convertView.findViewById(R.id.rcView);

            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tvtitle.setText(data.title);
        // Creation time is preferred, and updated_at is shown only when timeCreate is empty.
        viewHolder.tvtime.setText(Tool.isEmpty(data.timeCreate) ? data.updated_at : data.timeCreate);
        viewHolder.tvfrom.setText(data.source);
        // The image area shows when either field has a value, and thumbPic wins when both are set.
        if (Tool.isEmpty(data.thumbnail) && Tool.isEmpty(data.thumbPic)) {
            viewHolder.llimg.setVisibility(View.GONE);
        } else {
            viewHolder.llimg.setVisibility(View.VISIBLE);
            GlideUtils.glideItemImage(mContext, Tool.isEmpty(data.thumbPic) ? data.thumbnail : data.thumbPic, viewHolder.ivimg);
        }

        // The listener is replaced on every bind so it captures this row's data rather than that
        // of the row the view last showed.
        viewHolder.viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHouseNewsDetailActivity.start((BaseActivity) mContext, data.id, mType);
            }
        });

        // Rows with tags swap the bottom bar for the tag strip; a new single-row horizontal layout
        // manager and a new tag adapter are created on each bind.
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

        return convertView;
    }


    /**
     * Plain view cache held in the row's tag; rcAdapter is replaced whenever the row is bound with
     * tags.
     */
    static class ViewHolder {
        View viewItem;
        TextView tvtitle;
        TextView tvtime;
        TextView tvfrom;
        LinearLayout llimg;
        RoundedImageView ivimg;

        View llBottom;
        RecyclerView rcView;
        RecycleTagAdapter rcAdapter;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Feeds tag strings to the nested strip, one coloured chip per tag.
     */
    private class RecycleTagAdapter extends BaseRecycleViewAdapter<String> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View childView = View.inflate(parent.getContext(), R.layout.item_bus_see_tag02, null);
            return new ViewHolder1(childView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder1 h = (ViewHolder1) holder;
            String s = datas.get(position);
            String colorText;
            String bgColor;
            // Colour pairs cycle with position modulo 3: 0 gets 04848a on e6f6f3, 1 gets 555AAE on
            // EEEEF7, 2 gets B38722 on F7F3E9; position 4 gives remainder 1, the second pair.
            if (position % 3 == 0) {
                colorText = "04848a";
                bgColor = "e6f6f3";
            } else {
                colorText = "606266";
                bgColor = "edeff2";
            }
            if (position % 3 == 1) {
                colorText = "555AAE";
                bgColor = "EEEEF7";
            }
            if (position % 3 == 2) {
                colorText = "B38722";
                bgColor = "F7F3E9";
            }
            h.tvTag.setTextColor(Color.parseColor("#" + colorText));
            // mutate gives this chip its own drawable state so setColor does not recolour other
            // chips sharing the same background; the background must be a GradientDrawable or the
            // cast fails.
            GradientDrawable drawable = (GradientDrawable) h.tvTag.getBackground().mutate();
            drawable.setColor(Color.parseColor("#" + bgColor));
            // A null or empty tag shows as blank text.
            h.tvTag.setText(TextUtils.isEmpty(s) ? "" : s);
            // The single-argument setTextSize takes sp units.
            h.tvTag.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            // Null data gives zero items.
            return datas == null ? 0 : datas.size();
        }

        class ViewHolder1 extends RecyclerView.ViewHolder {
            TextView tvTag;  //标签

            public ViewHolder1(View itemView) {
                super(itemView);
                tvTag = (TextView) itemView.findViewById(R.id.textTable);
            }
        }
    }
}
