/*
 * List adapter whose rows show a colored initial badge, the community name, its moment count and a
 * join/quit button. type chooses the click behavior. Type 1 toggles membership through
 * IdCardCommunityActivity. Type 2 removes the row and calls quitCommunity on that activity. Type 3
 * toggles membership through HouseCommunityIdSearch. Each constructor fills only its own activity
 * field, so types 1 and 2 need the first constructor and type 3 needs the second.
 */
package com.evtavel.net.buz.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseCommunityIdSearch;
import com.evtavel.net.buz.activity.activity_mine.IdCardCommunityActivity;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.util.ToastUtil;

public class IdCardCommunityFragmentAdapter extends BaseListViewAdapter<CommunityBean> {
    /**
     * Set only by the HouseCommunityIdSearch constructor; used by type 3.
     */
    private HouseCommunityIdSearch mCommunityIdSearchActivity;
    /**
     * Set only by the IdCardCommunityActivity constructor; used by types 1 and 2.
     */
    private IdCardCommunityActivity mActivity;//类型1 ：个人中心修改
    private int type;//类型1 ：个人中心修改


    public IdCardCommunityFragmentAdapter(IdCardCommunityActivity activity, int t) {
        this.mActivity = activity;
        this.type = t;
    }

    public IdCardCommunityFragmentAdapter(HouseCommunityIdSearch activity, int t) {
        this.mCommunityIdSearchActivity = activity;
        this.type = t;
    }


    @Override
    public Object createViewHolder(View view, int position) {
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void showItemData(Object holder, int position, final CommunityBean data) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        // mutate() gives this row its own drawable state, so setting the color does not change
        // other rows that share the background resource; the background must be a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) viewHolder.headLL.getBackground().mutate();
        if (!TextUtils.isEmpty(data.icon)) {
            // icon is a hex color without '#', with a fixed fallback when empty.
            drawable.setColor(Color.parseColor("#" + data.icon));
        } else {
            drawable.setColor(Color.parseColor("#55d9e3"));
        }
        viewHolder.headTv.setText(data.nFirst);
        viewHolder.titelTv.setText(data.name);
        viewHolder.countTv.setText(data.momentCount);
        // memState 0 means not joined and any other value means joined; joining here sets it to
        // 20.
        if (data.memState == 0) {
            viewHolder.buttonIv.setImageResource(R.mipmap.h_community_add);
        } else {
            viewHolder.buttonIv.setImageResource(R.mipmap.h_community_quit);
        }
        viewHolder.bodyll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (data.memState == 0) {//加入逻辑
                        if (mActivity == null) return;
                        // The limit of 15 joined communities comes from the host's count; at
                        // exactly 15 the join is refused with a toast.
                        if (mActivity.getHadAddCount() == 15) {
                            ToastUtil.show("超出允许加入的数量上限");
                            return;
                        }
                        // The button image and memState are updated locally before the host is
                        // told, so the row reflects the new state without a refresh.
                        viewHolder.buttonIv.setImageResource(R.mipmap.h_community_quit);
                        data.memState = 20;//加入
                        mActivity.selectCommunity(data);
                    } else {
                        viewHolder.buttonIv.setImageResource(R.mipmap.h_community_add);
                        data.memState = 0;// 退出
                        mActivity.quitCommunity(data);
                    }
                } else if (type == 2) {
                    //  我的小区 退出
                    mList.remove(data);
                    // The row was just removed from mList; the host is told about the quit and the
                    // list is redrawn without that row.
                    mActivity.quitCommunity(data);
                    notifyDataSetChanged();

                } else if (type == 3) {
                    // Same join/quit toggle and 15-item limit as type 1, applied to the search
                    // activity.
                    if (data.memState == 0) {//加入逻辑
                        if (mCommunityIdSearchActivity == null) return;
                        if (mCommunityIdSearchActivity.getHadAddCount() == 15) {
                            ToastUtil.show("超出允许加入的数量上限");
                            return;
                        }
                        viewHolder.buttonIv.setImageResource(R.mipmap.h_community_quit);
                        data.memState = 20;//加入
                        mCommunityIdSearchActivity.selectCommunity(data);
                    } else {
                        viewHolder.buttonIv.setImageResource(R.mipmap.h_community_add);
                        data.memState = 0;// 退出
                        mCommunityIdSearchActivity.quitCommunity(data);
                    }
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        // Every position uses the same row layout.
        return R.layout.house_community_item2;
    }

    class ViewHolder {

        TextView headTv;
        TextView titelTv;
        TextView countTv;
        LinearLayout headLL;
        ImageView buttonIv;
        View bodyll;

        /**
         * Looks up the row's views once, so showItemData only sets values and listeners.
         */
        public ViewHolder(View view) {
            headTv = (TextView) view.findViewById(R.id.h_community_htextId);
            titelTv = (TextView) view.findViewById(R.id.h_community_titleId);
            countTv = (TextView) view.findViewById(R.id.h_community_detailsId);
            headLL = (LinearLayout) view.findViewById(R.id.headLL);
            buttonIv = (ImageView) view.findViewById(R.id.h_community_ivId);
            bodyll = view.findViewById(R.id.bodyll);
        }
    }
}
