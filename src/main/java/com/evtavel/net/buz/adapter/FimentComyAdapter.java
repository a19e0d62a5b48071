/*
 * Binds company entries to rows that show a name, a thumbnail, a horizontal strip of labels and an
 * info line with the area and the consult count. A tap opens ZxGsDetailaActivity with the entry's
 * id as the "id" extra. Each bind builds its own label list and adapter and marks the holder as
 * not recyclable, so rows never share a label list.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.zx.ZxGsDetailaActivity;
import com.evtavel.net.buz.entity.ZxGsBean;
import com.evtavel.net.buz.ui.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FimentComyAdapter extends BaseQuickAdapter<ZxGsBean.DataBean, BaseViewHolder> {

    /**
     * These hold the views of the most recently bound row; each convert call overwrites them.
     */
    private TextView tv_comy_item1;
    private LablesAdApter adApter;
    private TextView tv_comy_item2;

    public FimentComyAdapter(List<ZxGsBean.DataBean> data) {
        super(R.layout.fimentcp_item, data);
    }



    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZxGsBean.DataBean item) {
        LinearLayout lin=(LinearLayout)helper.getView(R.id.lin_zxgsitem);
        RecyclerView rv_bqitem=(RecyclerView)helper.getView(R.id.rv_bqitem);
        // A fresh list and LablesAdApter are made for each bind. The list is filled further down,
        // and then the nested adapter is told to refresh.
        List<String> listlabs=new ArrayList<>();
        adApter=new LablesAdApter(listlabs);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_bqitem.setLayoutManager(linearLayoutManager);
        rv_bqitem.setAdapter(adApter);
        // Turns off recycling for this holder, so its views and nested adapter are not reused for
        // another entry.
        helper.setIsRecyclable(false);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, ZxGsDetailaActivity.class);
                intent.putExtra("id",item.getId());
                mContext.startActivity(intent);
            }
        });
        if (item.getLabels()!=null){
            List<String> labels = item.getLabels();
            listlabs.addAll(labels);
            adApter.notifyDataSetChanged();

        }

        helper.setText(R.id.tv_comy,item.getName());
        RoundImageView img_comy=(RoundImageView)helper.getView(R.id.img_comy);
        Glide.with(mContext).load(item.getThumb()).into(img_comy);

        tv_comy_item1=(TextView)helper.getView(R.id.tv_comy_item1);
        tv_comy_item2=(TextView)helper.getView(R.id.tv_comy_item2);
        View item_view=helper.getView(R.id.item_view);
        if (item.getCityArea()!=null){
            tv_comy_item1.setText(item.getCityArea());
        }
        // The count text is set only for a positive count; for example, 12 gives "近期12人咨询".
        if (item.getConsultCount()!=null&&item.getConsultCount()>0){
            tv_comy_item2.setText("近期"+item.getConsultCount()+"人咨询");
        }
        // The info line is hidden only when there is no area and the count is null or zero;
        // otherwise it is shown.
        if(item.getCityArea()==null&&(item.getConsultCount()==null||item.getConsultCount()==0)){
            item_view.setVisibility(View.GONE);
        }else{
            item_view.setVisibility(View.VISIBLE);
        }

    }
}
