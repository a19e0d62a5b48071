/*
 * Pages through saved house evaluations in a ViewPager, one inflated page per HouseEvalue, showing
 * layout, area, total and unit price and the price change. A page tap opens the evaluation result;
 * the delete area asks for confirmation and then sends a delete request, guarded so only one runs
 * at a time. setDatas replaces the data, and notifyDataSetChanged records the page count, which
 * getItemPosition spends to force the existing pages to be rebuilt.
 */
package com.evtavel.net.buz.adapter.house.price_new;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.price_house_new.SeeHouseEvalueResultActivity;
import com.evtavel.net.buz.entity.house.price_new.HouseEvalue;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.SeeHouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PriceHouseAssessAdapter extends PagerAdapter {

    private BaseActivity mContext;
    private List<HouseEvalue> mData = new ArrayList<>();
    /**
     * Number of getItemPosition calls still due to answer POSITION_NONE after the last data
     * change.
     */
    private int mChildCount = 0;


    /**
     * False while a delete request is in flight; each of its three callbacks sets it back.
     */
    private boolean canClick = true;

    public PriceHouseAssessAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
        // The key object is the page view added in instantiateItem, so it can be removed directly.
        container.removeView((View) o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.item_my_house_evalue, null);

        final HouseEvalue data = mData.get(position);

        View mBody = view.findViewById(R.id.price_body);
        View mViewDele = view.findViewById(R.id.price_viewDele);
        TextView mTvTips01 = (TextView) view.findViewById(R.id.price_tvUnit01);
        TextView mTvTips02 = (TextView) view.findViewById(R.id.price_tvUnit02);

        TextView mHouseName = (TextView) view.findViewById(R.id.price_tvName);
        TextView mHouseStyle = (TextView) view.findViewById(R.id.price_tvStyle);
        TextView mHouseTotalPrice = (TextView) view.findViewById(R.id.price_tvAllPrice);
        TextView mHousePrice = (TextView) view.findViewById(R.id.price_tvUnitPrice);

        ImageView mIvTag = (ImageView) view.findViewById(R.id.price_ivTag);
        TextView mRiseOrFall = (TextView) view.findViewById(R.id.price_tvTagPrice);
        TextView mPriceTips = (TextView) view.findViewById(R.id.price_tvTagSlogan);

        mHouseName.setText(data.name);
        mHouseStyle.setText(data.roomStr + " " + data.acreage + "㎡ " + data.faceTo);
        mHouseTotalPrice.setText(data.price);
        mTvTips01.setText(data.unit);
        mHousePrice.setText(data.avgPrice);

        // The sign of marginPrice picks the colour and arrow while the text shows its magnitude,
        // e.g. -12.0 shows 12.0 in green with the down arrow.
        double margin = Math.abs(data.marginPrice);
        if (data.marginPrice == 0) {// 持平
            mRiseOrFall.setTextColor(ContextCompat.getColor(mContext, R.color.orange_f58500));
            mIvTag.setVisibility(View.GONE);
            mTvTips02.setVisibility(View.GONE);
            mRiseOrFall.setText("持平");
        } else {
            boolean isRising = data.marginPrice > 0;

            mIvTag.setVisibility(View.VISIBLE);
            mTvTips02.setVisibility(View.VISIBLE);

            if (isRising) {// 升
                mRiseOrFall.setTextColor(ContextCompat.getColor(mContext, R.color.red_df3031));
                mIvTag.setImageResource(R.mipmap.shang_big);
            } else {
                mRiseOrFall.setTextColor(ContextCompat.getColor(mContext, R.color.green_8fd684));
                mIvTag.setImageResource(R.mipmap.xia_big);
            }
            mRiseOrFall.setText(margin + "");
        }

        // The unit label is set in every case, though it stays hidden when the price is flat.
        mTvTips02.setText(data.unit);
        mPriceTips.setText(data.marginMsg);

        mBody.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SeeHouseEvalueResultActivity.start(mContext, data.id, data.communityId);//去查看评估结果
            }
        });
        mViewDele.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UITool.showDialogTwoButton(mContext, "确定删除此条评估？", new Runnable() {

                    @Override
                    public void run() {
                        deleEvalue(data.id);
                    }
                });

            }
        });

        // The page is attached to the container before it is returned as its own key.
        container.addView(view);

        return view;
    }

    private void deleEvalue(String id) {
        // A second confirmation while a request is pending is ignored.
        if (!canClick) return;
        canClick = !canClick;

        mContext.showWaitDialog();

        SeeHouseClient.deleHouseEvaluation(id, new Client.RequestCallback() {

            @Override
            public void onSuccess(Object object) throws JSONException {
                // Each outcome re-enables deletion and closes the wait dialog, so the flag does
                // not stay stuck after a failure.
                canClick = !canClick;
                mContext.dismissWaitDialog();

            }

            @Override
            public void onNetError(int which) {
                canClick = !canClick;
                mContext.dismissWaitDialog();
            }

            @Override
            public void onStateError(int state, String msg) {
                canClick = !canClick;
                mContext.dismissWaitDialog();
            }
        });
    }

    public void setDatas(List<HouseEvalue> list) {
        // list must be non-null; addAll throws otherwise.
        if (mData != null) mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The default getItemPosition reports pages as unchanged, so the pager would keep old
        // pages; recording the count lets that many following calls return POSITION_NONE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            // E.g. after setDatas with 3 items, the next 3 calls return POSITION_NONE, which makes
            // the pager destroy and reinstantiate those pages; later calls fall back to the
            // default.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
