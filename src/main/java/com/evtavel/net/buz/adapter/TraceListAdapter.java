/*
 * Shows follow-up records as a vertical timeline in a RecyclerView, one row per QueryAttachment.
 * The view type depends only on position: the first row hides its upper connector line so the
 * timeline starts at its dot, and later rows show it. Each ViewHolder binds the record's text,
 * time and optional image, and sizes the image to the width and height stored with the record
 * before Glide loads it.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.nim.uikit.session.extension.QueryAttachment;
import com.evtavel.net.buz.R;

import java.util.ArrayList;
import java.util.List;

public class TraceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<QueryAttachment> traceList = new ArrayList<>(1);
    private LayoutInflater inflater;

    /**
     * These are the type ids returned by getItemViewType. Both types use the same layout and
     * differ only in whether the top line is visible.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    Context context;

    public TraceListAdapter(Context context, List<QueryAttachment> traceList) {
        inflater = LayoutInflater.from(context);
        this.traceList = traceList;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(inflater.inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder holders = (ViewHolder) holder;
        // Set on every bind because holders are recycled.
        holders.lin_hf.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the line's space, so the first row's dot and text line
        // up with the rows below.
        if (getItemViewType(position) == TYPE_TOP) {
            ((ViewHolder) holder).tvTopLine.setVisibility(View.INVISIBLE);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            ((ViewHolder) holder).tvTopLine.setVisibility(View.VISIBLE);
        }

        QueryAttachment queryAttachment = traceList.get(position);
        holders.bindHolder(queryAttachment);

    }

    @Override
    public int getItemCount() {
        return traceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAcceptTime;
        private TextView tvAcceptStation;
        private RecyclerView rv_photo;
        private TextView tvTopLine;
        private TextView tvDot;
        ImageView img_itemjd;
        private int width;
        private int height;

        LinearLayout lin_hf;


        public ViewHolder(View view) {
            super(view);
            tvAcceptTime = (TextView) view.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = (TextView) view.findViewById(R.id.tvAcceptStation);
            tvTopLine = (TextView) view.findViewById(R.id.tvTopLine);
            tvDot = (TextView) view.findViewById(R.id.tvDot);
            rv_photo = (RecyclerView) view.findViewById(R.id.rv);
            img_itemjd = (ImageView) view.findViewById(R.id.img_itemjd);

            lin_hf = (LinearLayout) view.findViewById(R.id.lin_hf);


        }


        public void bindHolder(QueryAttachment traceBean) {

            // Null content hides the text row, while an empty string still shows it, blank.
            if (traceBean.getGraphicContent() != null) {
                tvAcceptStation.setVisibility(View.VISIBLE);
                tvAcceptStation.setText("" + traceBean.getGraphicContent());
            } else {
                tvAcceptStation.setVisibility(View.GONE);
            }

            // TextView shows nothing when given null, so a missing time leaves the field blank.
            tvAcceptTime.setText(traceBean.getGraphicCreatTime());


            //进度的图片
            if (traceBean.getGraphicImageUrl() != null && !traceBean.getGraphicImageUrl().equals("")) {
                img_itemjd.setVisibility(View.VISIBLE);


                int i = traceBean.getGraphicImageHeight();
                int t = traceBean.getGraphicImageWidth();


                img_itemjd.setMaxHeight(traceBean.getGraphicImageHeight());
                img_itemjd.setMaxWidth(traceBean.getGraphicImageWidth());
                ViewGroup.LayoutParams layoutParams = img_itemjd.getLayoutParams();
                layoutParams.height = i;
                layoutParams.width = t;


                img_itemjd.setLayoutParams(layoutParams);

                // Glide is bound to the adapter's context, so the load follows that context's
                // lifecycle.
                Glide.with(context).load(traceBean.getGraphicImageUrl()).into(img_itemjd);


            } else {
                img_itemjd.setVisibility(View.GONE);
            }


            // Logs the whole record as JSON on every bind.
            Log.i("====我是跟进信息====", new Gson().toJson(traceBean));

        }
    }

}
