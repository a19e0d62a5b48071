/*
 * Shows a row of visitor avatars whose data comes only from the caller through setData, since
 * getData does nothing. setData needs getAdapter to have run first, because mAdapter is only
 * assigned there. The more icon and fixEnd both open CommunityGuestActivity for the current city
 * with argument 6. Tapping an avatar opens that visitor's profile page when the visitor has a
 * non-empty accId.
 */
package com.evtavel.net.buz.view.recom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityGuestActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.house.HouseDefault;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecomOnline extends BaseRecomView {


    private LoginAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. setData replaces its contents in place.
     */
    private List<HouseDefault.DataBean.VisitorsBean> mData = new ArrayList<>();

    public RecomOnline(Context context) {
        super(context);
    }

    public RecomOnline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the list and then copies the given items. A null list makes ArrayList.addAll throw
     * after the old items have already been cleared.
     */
    public void setData(List<HouseDefault.DataBean.VisitorsBean> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getData(boolean isRestart) {

    }

    @Override
    public void getLeftText(TextView left) {
        // Hides the left title, so this strip has no text label.
        left.setVisibility(GONE);

    }

    @Override
    public void getRightMore(ImageView more) {
        more.setVisibility(VISIBLE);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityGuestActivity.start(getContext(), Tool.getCityId(), 6);// 进入在线用户的界面
            }
        });
    }

    @Override
    public void fixEnd() {
        CommunityGuestActivity.start(getContext(), Tool.getCityId(), 6);// 进入在线用户的界面
    }

    @Override
    public CommonAdapter getAdapter() {
        mAdapter = new LoginAdapter(context, R.layout.house_acom_item11, mData);
        return mAdapter;
    }

    class LoginAdapter extends CommonAdapter<HouseDefault.DataBean.VisitorsBean> {

        public LoginAdapter(Context context, int layoutId, List<HouseDefault.DataBean.VisitorsBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final HouseDefault.DataBean.VisitorsBean visitor, int position) {
            // Only the avatar is bound. No name or other field from the visitor is shown.
            RoundedImageView iv = holder.getView(R.id.icon);
            GlideUtils.glideIcon(mContext, visitor.icon, iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitors without an accId can't be opened. The context is cast to Activity,
                    // so the host must be an Activity.
                    if (!Tool.isEmptyStr(visitor.accId)) {
                        MeMainActivity.start((Activity) context, visitor.accId);
                    }
                }
            });
        }
    }

}
