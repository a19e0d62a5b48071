/*
 * Fills rental listing rows through BaseCommonAdapter.convert with the creation time, nick, info,
 * an avatar with a placeholder, a label derived from houseType2, the price and an optional
 * description. Clicking a row opens RentListDetailActivity with the item's id, the adapter's type
 * as a string, its accId and true. type is fixed at construction and is the same for every row.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.entity.ManagerHouse;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class RentListAdapter extends BaseCommonAdapter<ManagerHouse>  {
    /**
     * Passed to the detail screen as a decimal string, so type 2 becomes "2".
     */
    private int type ;

    public RentListAdapter(Context context, List<ManagerHouse> data, int layoutId, int type) {
        super(context, data, layoutId);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, final ManagerHouse item) {
        holder.setText(R.id.time_tv,item.timeCreate);
        holder.setText(R.id.title_tv,item.nick);
        holder.setText(R.id.address_tv, item.info);
        // The same mipmap serves as both the loading placeholder and the error image.
        GlideUtils.loadImageViewLoding(mContext, item.icon, (ImageView) holder.getView(R.id.head_iv), R.mipmap.house_morentouxiang, R.mipmap.house_morentouxiang);
        // houseType2 must be non-null. "301" shows houseRoom, seven other codes map to fixed
        // labels, and any other code sets empty text so that a reused row does not keep an old
        // label.
        if (item.houseType2.equals("301")){
            holder.setText(R.id.name_tv, item.houseRoom);
        }else if (item.houseType2.equals("201")){//写字楼
            holder.setText(R.id.name_tv, "纯写字楼");
        }else if (item.houseType2.equals("203")){//商业综合体
            holder.setText(R.id.name_tv, "商业综合体楼");
        }else if (item.houseType2.equals("207")){ //创意产业园
            holder.setText(R.id.name_tv, "创意产业园");
        }else if (item.houseType2.equals("101")){ //住宅底商
            holder.setText(R.id.name_tv, "住宅底商");
        }else if (item.houseType2.equals("102")){ //商业街商铺
            holder.setText(R.id.name_tv, "商业街商铺");
        }else if (item.houseType2.equals("104")){ //写字楼底商
            holder.setText(R.id.name_tv, "写字楼底商");
        }else if (item.houseType2.equals("105")){ //购物中心商铺
            holder.setText(R.id.name_tv, "购物中心商铺");
        }else {
            holder.setText(R.id.name_tv, "");
        }

        holder.setText(R.id.much_tv, item.price);
        // An empty description hides the view. The else branch sets the view visible again because
        // a reused row may have hidden it.
        if (Tool.isEmptyStr( item.describe)){
            holder.getView(R.id.jieshao_tv).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.jieshao_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.jieshao_tv, item.describe);
        }
        holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the type before navigating.
                DLog.log(type + "");
                RentListDetailActivity.start(mContext, item.id, type + "", item.accId,true);
            }
        });
    }
}
