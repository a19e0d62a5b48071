/*
 * Fills item_house_area rows from HouseAreaEvalue items through the BaseListViewAdapter hooks:
 * createViewHolder wraps each inflated view, showItemData binds one item, and getItemLayoutId
 * names the layout for every position. Each row shows an image, name, address, average price,
 * house count and a signed margin with an arrow. Tapping the row body opens
 * CheckHousePriceDetailsActivity for the item's id.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.CheckHousePriceDetailsActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.price_new.HouseAreaEvalue;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.UITool;

public class CheckHousePriceListAdapter extends BaseListViewAdapter<HouseAreaEvalue> {

    /**
     * Used for image loading, color lookup and starting the details screen.
     */
    private Context mContext;

    public CheckHousePriceListAdapter(Context mContext) {
        this.mContext=mContext;
    }

    @Override
    public Object createViewHolder(View converView, int position) {
        return new ViewHolder(converView);
    }

    @Override
    public void showItemData(Object holder, int position, final HouseAreaEvalue data) {
        ViewHolder vh = (ViewHolder) holder;

        GlideUtils.glideHouseItemIcon(mContext, data.img, vh.mImgHouse);

        UITool.setName(data.name, vh.mTvName);
        UITool.setName(data.address, vh.mTvAddress);
        // A null or empty avgPrice shows the placeholder "待定" (to be determined) rather than a
        // blank.
        vh.mTvPrice.setText(TextUtils.isEmpty(data.avgPrice)?"待定":data.avgPrice);
        UITool.setName(data.houseCount, vh.mTvHouseCount);

        // margin arrives as text and must parse as a number, since Double.valueOf throws on null
        // or non-numeric input.
        Double margin = Double.valueOf(data.margin);

        // The sign is dropped here and shown by color and arrow instead: "-2.5" displays "2.5%"
        // with the down arrow in green, and "3" displays "3.0%" with the up arrow in red.
        vh.mMargin.setText(Math.abs(margin)+"%");

        // Zero hides both the text and the arrow; any other value makes both visible again, which
        // a reused row needs.
        if(margin==0){
            vh.mMargin.setVisibility(View.GONE);
            vh.mImgMargin.setVisibility(View.GONE);
        } else {
            boolean up= false;
            if(margin>0){
                up=true;
            }

            vh.mMargin.setVisibility(View.VISIBLE);
            vh.mImgMargin.setVisibility(View.VISIBLE);
            vh.mMargin.setTextColor(ContextCompat.getColor(mContext, up ?R.color.red_df3031:R.color.green_8fd684));
            vh.mImgMargin.setImageResource(up?R.mipmap.shang_small:R.mipmap.xia_small);
        }

        // Set again on each bind so a recycled row opens the id of the item it now shows.
        vh.price_area_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

             CheckHousePriceDetailsActivity.start(mContext,data.id);
            }
        });

    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.item_house_area;
    }

    public class ViewHolder{
        private RoundedImageView mImgHouse;
        private TextView mTvName, mTvAddress,mTvPrice, mTvHouseCount,mMargin;
        private ImageView mImgMargin;
        private View price_area_body;

        public ViewHolder(View convertView) {
            mImgHouse= (RoundedImageView) convertView.findViewById(R.id.price_area_ivIcon);

            mTvName= (TextView) convertView.findViewById(R.id.price_area_tvName);
            mTvAddress= (TextView) convertView.findViewById(R.id.price_area_tvDress);
            mTvPrice= (TextView) convertView.findViewById(R.id.price_area_tvPrices);
            mTvHouseCount= (TextView) convertView.findViewById(R.id.price_area_tvNum);
            mMargin= (TextView) convertView.findViewById(R.id.price_area_tvScale);
            mImgMargin= (ImageView) convertView.findViewById(R.id.price_area_ivTag);

            price_area_body=convertView.findViewById(R.id.price_area_body);
        }

    }
}
