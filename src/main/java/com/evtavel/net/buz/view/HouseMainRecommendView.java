/*
 * Shows a horizontal strip of tab labels, one per recommended group, above a two-column grid of
 * community cards. setData builds the labels and wires their clicks. Choosing a label turns it
 * blue and larger, turns the others black and smaller, loads that group's communities into the
 * grid, and scrolls the strip so the label can be seen. The scroll uses label widths that are
 * measured after layout and stored in viewWidth1. The inner adapter binds each community to a card
 * that opens the detail screen when tapped.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.ui.widget.recycleview.MyRecycleView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseMainRecommendView extends LinearLayout {

    private final Context mContext;
    private HorizontalScrollView svInquiry;
    //存储标签textview的宽度
    private List<Integer> viewWidth1 = new ArrayList<>();
    private LinearLayout llTag;
    /**
     * Label views indexed by their group's position in the list passed to setData; the click
     * handler walks all of them to apply the selected and unselected styles.
     */
    private TextView[] serviceItemTvs1;
    private MyRecycleView gvItem;
    private RecommendViewAdapter adapter;

    public HouseMainRecommendView(Context context) {
        this(context, null);
    }

    public HouseMainRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated once whichever constructor
     * is used.
     */
    public HouseMainRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, inflate returns this view, so the lookups below search
        // the children just added to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_house_recommend, this, true);
        svInquiry = (HorizontalScrollView) view.findViewById(R.id.sv_inquiry);
        llTag = (LinearLayout) view.findViewById(R.id.ll_tag);
        gvItem = (MyRecycleView) view.findViewById(R.id.gv_item);

        // Two columns, so cards fill the grid row by row in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gvItem.setLayoutManager(gridLayoutManager);
        adapter = new RecommendViewAdapter();
        gvItem.setAdapter(adapter);
    }

    /**
     * An empty list leaves the previous labels and grid contents as they were. A non-empty list
     * replaces all labels and widths, and the grid starts on the first group's communities.
     */
    public void setData(List<HouseDefault.DataBean.TuiHouse> list) {
        DLog.log(list.size() + "---------list");
        if (!Tool.isEmptyList(list)) {
            serviceItemTvs1 = new TextView[list.size()];
            llTag.removeAllViews();
            viewWidth1.clear();
            for (int i = 0; i < list.size(); i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_all_house_type_item, null);
                final TextView nameTv = (TextView) itemView.findViewById(R.id.tv_tag);
                View vBottom = itemView.findViewById(R.id.view_bottom);
                vBottom.setVisibility(GONE);
                nameTv.setVisibility(VISIBLE);
                nameTv.setText(list.get(i).name);
                // The tag holds the group index, so the posted runnable and the click handler can
                // find the matching group in list.
                nameTv.setTag(i);
                nameTv.getPaint().setFakeBoldText(true);
                nameTv.setBackgroundResource(R.color.white2_ffffff);
                // Posting defers this until after layout, so getMeasuredWidth returns the label's
                // real width. The same runnable gives index 0 the selected style and fills the
                // grid with its communities.
                nameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        viewWidth1.add(nameTv.getMeasuredWidth());
                        //初始化第一个标签为选中状态
                        int tag = (int) nameTv.getTag();
                        if (tag == 0) {
                            nameTv.setTextColor(mContext.getResources().getColor(R.color.blue_0097FF));
                            nameTv.setTextSize(18);
                            adapter.setDatas(list.get(tag).data);
                        } else {
                            nameTv.setTextColor(mContext.getResources().getColor(R.color.black_303133));
                            nameTv.setTextSize(16);
                        }

                    }
                });

                serviceItemTvs1[i] = nameTv;

                llTag.addView(itemView);
            }

            // Attaches the click handlers; each handler keeps a reference to the list it was built
            // from.
            for (int i = 0; i < serviceItemTvs1.length; i++) {
                serviceItemTvs1[i].setTag(i);
                serviceItemTvs1[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selectTag = (int) v.getTag();
                        for (int j = 0; j < serviceItemTvs1.length; j++) {
                            if (selectTag == j) {
                                serviceItemTvs1[j].setTextColor(mContext.getResources().getColor(R.color.blue_0097FF));
                                serviceItemTvs1[j].setTextSize(18);
                                //其它内容的切换
                                adapter.setDatas(list.get(j).data);

                            } else {
                                serviceItemTvs1[j].setTextColor(mContext.getResources().getColor(R.color.black_303133));
                                serviceItemTvs1[j].setTextSize(16);
                            }
                        }
                        // Adds up the widths of labels 0 through selectTag, giving the right edge
                        // of the chosen label in strip coordinates. Example: widths 200, 250 and
                        // 300 with selectTag 2 give 750; with a screen width of 720, i1 is 30.
                        int widthSum = 0;
                        for (Integer width : viewWidth1.subList(0, selectTag + 1)) {
                            widthSum += width;
                        }
                        int i1 = widthSum - ScreenUtil.screenWidth;

                        // Scrolls only when the label's right edge is past the visible area,
                        // adding 15dp so there is some room after it. A label that already fits
                        // gives a negative i1, which a scroll position of 0 or more never falls
                        // below, so no scroll happens. The strip is never scrolled back to the
                        // left here.
                        if (svInquiry.getScrollX() < i1) {
                            svInquiry.scrollTo(i1 + Tool.dip2px(15), 0);
                        }

                    }
                });
            }
        }
    }

    /**
     * The grid's items are the selected group's communities, held in the base class's datas and
     * replaced through setDatas each time the selection changes.
     */
    private class RecommendViewAdapter extends BaseRecycleViewAdapter<HouseDefault.DataBean.TuiHouse.Community> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_recommend_grid, null);
            ImageViewHolder viewHolder = new ImageViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ImageViewHolder viewHolder = (ImageViewHolder) holder;

            // The second line joins area, "-businessArea" and " address", leaving out any part
            // that is empty. For example, area "A", an empty businessArea and address "B" give "A
            // B".
            HouseDefault.DataBean.TuiHouse.Community data = datas.get(position);
            //设置图片
            GlideUtils.glideItemImage(mContext, data.titleImage, viewHolder.ivIcon);
            //sTitle
            viewHolder.tvTitle.setText(data.name);
            //description
            //区域+商圈+地址
            viewHolder.tvName.setText((Tool.isEmpty(data.area) ? "" : data.area)
                    + (Tool.isEmpty(data.businessArea) ? "" : ("-" + data.businessArea))
                    + (Tool.isEmpty(data.address) ? "" : (" " + data.address)));
            // A nonzero flag shows the badge and zero hides it. Both branches are set because
            // recycled holders keep the visibility from their last bind.
            if (data.hasVideo != 0) {
                viewHolder.ivVideo.setVisibility(VISIBLE);
            } else {
                viewHolder.ivVideo.setVisibility(GONE);
            }
            if (data.hasVR != 0) {
                viewHolder.ivVr.setVisibility(VISIBLE);
            } else {
                viewHolder.ivVr.setVisibility(GONE);
            }
            if (data.has360 != 0) {
                viewHolder.iv360.setVisibility(VISIBLE);
            } else {
                viewHolder.iv360.setVisibility(GONE);
            }
            //点击事件
            viewHolder.item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with this community's id, type1 and name.
                    NewHouseDetailsActivity.start(mContext, data.id, data.type1, data.name);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView ivIcon;
            private View ivVideo;
            private View ivVr;
            private View iv360;
            private TextView tvTitle;
            private TextView tvName;
            private View item;

            public ImageViewHolder(View itemView) {
                super(itemView);

                ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
                ivVideo = itemView.findViewById(R.id.iv_video);
                ivVr = itemView.findViewById(R.id.iv_vr);
                iv360 = itemView.findViewById(R.id.iv_360);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                item = itemView.findViewById(R.id.item);
            }
        }
    }
}
