/*
 * Shows a timeline of MessageListBean.DataBean entries in a RecyclerView, with every row inflated
 * from item_trace. getItemViewType marks only position 0 as TYPE_TOP, and onBindViewHolder hides
 * the top connector line for that row. Entries of type 100 hand their body to
 * ViewHolder.bindHolder, which shows the content text, the time and an optional image, and hides
 * the reply block when there is nothing to show. Each holder records its image view's declared
 * size when it is created, so binding can either turn the image into a square or put it back to
 * that size.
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
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.MessageListBean;

import java.util.ArrayList;
import java.util.List;

public class TraceListAdaptertwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this list, so the one-slot empty list only exists until then.
     */
    private List<MessageListBean.DataBean> traceList = new ArrayList<>(1);
    Context context;
    /**
     * These view types only decide whether the top connector line shows, because both types use
     * the same item_trace layout.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private LayoutInflater inflater;

    /**
     * The adapter keeps the caller's list object itself, not a copy, so counts and binding read
     * that list's current contents.
     */
    public TraceListAdaptertwo(Context context, List<MessageListBean.DataBean> traceList) {
        this.inflater = LayoutInflater.from(context);
        this.traceList = traceList;
        this.context = context;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAcceptTime;
        private TextView tvAcceptStation;
        private TextView tvTopLine;
        private TextView tvDot;
        private RecyclerView rv_photo;

        ImageView img_itemjd;


        LinearLayout lin_hf;
        LinearLayout lin_name;

        private int width;
        private int height;
        private int layoutWidth;
        private int layoutHeight;

        public ViewHolder(View view) {
            super(view);
            tvAcceptTime = view.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = view.findViewById(R.id.tvAcceptStation);
            tvTopLine = view.findViewById(R.id.tvTopLine);
            tvDot = view.findViewById(R.id.tvDot);
            rv_photo = view.findViewById(R.id.rv);
            img_itemjd = view.findViewById(R.id.img_itemjd);
            // Records the size the layout declares for the image before any binding changes it, so
            // a recycled holder that was made square can be put back to that size.
            ViewGroup.LayoutParams layoutParams = img_itemjd.getLayoutParams();
            layoutWidth = layoutParams.width;
            layoutHeight = layoutParams.height;
            lin_hf =(LinearLayout)view.findViewById(R.id.lin_hf) ;
            lin_name = (LinearLayout)view.findViewById(R.id.lin_name) ;
        }

        public void bindHolder(MessageListBean.DataBean.BodyBean body) {

            // A null data object hides the whole reply block, and none of the fields below are
            // touched.
            if (body.getData() != null) {
                lin_hf.setVisibility(View.VISIBLE);
            Log.i("====我是跟进信息111111====",new Gson().toJson(body));
            // Content is shown only when it is non-null and non-empty, while the time below is
            // shown for any non-null value, even an empty one.
            if (body.getData().getGraphicContent() != null&&!body.getData().getGraphicContent().equals("")) {
                tvAcceptStation.setVisibility(View.VISIBLE);
                tvAcceptStation.setText(""+body.getData().getGraphicContent());
            }else {
                tvAcceptStation.setVisibility(View.GONE);
            }
            if (body.getData().getGraphicCreatTime() != null) {
                tvAcceptTime.setVisibility(View.VISIBLE);
                tvAcceptTime.setText(body.getData().getGraphicCreatTime());
            }else {
                tvAcceptTime.setVisibility(View.GONE);
            }

            if (body.getData().getGraphicImageUrl() != null&&!body.getData().getGraphicImageUrl().equals("")) {
                img_itemjd.setVisibility(View.VISIBLE);
                // The image height is used for both sides. When it is non-zero, the view is set to
                // a square of that many pixels, e.g. 120 gives 120x120. Otherwise the layout's own
                // size is restored.
                int fourthWidth = body.getData().getGraphicImageHeight();
                body.getData().getGraphicImageWidth();

                this.width =  img_itemjd.getWidth();

                this.height = img_itemjd.getHeight();
                ViewGroup.LayoutParams params = ( img_itemjd).getLayoutParams();
                if (fourthWidth != 0 && fourthWidth != 0) {
                    params.height= fourthWidth;
                    params.width=  fourthWidth;
                    ( img_itemjd).setLayoutParams(params);
                } else {
                    params.height = layoutHeight;
                    params.width = layoutWidth;
                    ( img_itemjd).setLayoutParams(params);
                }
                // Glide starts a load of the URL into the view on every bind, using the context
                // given to the adapter.
                Glide.with(context).load(body.getData().getGraphicImageUrl()).into(img_itemjd);
            }else {
                img_itemjd.setVisibility(View.GONE);
            }
            // The block is hidden only when all three fields are null; for example, content ""
            // with a null time and a null URL leaves the block visible even though its text and
            // image are both gone.
            if (body.getData().getGraphicContent()==null&&body.getData().getGraphicCreatTime() ==null&&body.getData().getGraphicImageUrl() ==null){
                lin_hf.setVisibility(View.GONE);
            }else {
                lin_hf.setVisibility(View.VISIBLE);
            }
        }else {
                lin_hf.setVisibility(View.GONE);
            }



        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_trace, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's ViewHolder.
        TraceListAdaptertwo.ViewHolder holder1 = (TraceListAdaptertwo.ViewHolder) holder;
        //第一条记录隐藏tvTopLine
        holder1.tvTopLine.setVisibility(getItemViewType(position) == TYPE_TOP ? View.INVISIBLE : View.VISIBLE);
        // Only entries of type 100 are bound. For any other type, the reply block is hidden and
        // only the top line above is set.
        if (traceList.get(position).getType() == 100) {
            // The block is made visible first because a recycled holder may have hidden it, and
            // bindHolder can hide it again when the body has nothing to show.
            holder1.lin_hf.setVisibility(View.VISIBLE);
            holder1.bindHolder(traceList.get(position).getBody());
        } else {
            holder1.lin_hf.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return traceList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first row is TYPE_TOP, so the timeline starts without a line above its first
        // dot.
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }

}
