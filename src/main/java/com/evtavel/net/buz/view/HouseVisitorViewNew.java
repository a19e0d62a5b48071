/*
 * A horizontal strip of visitor avatars for one community, hidden until setVisitorData supplies a
 * non-empty list. The header tap and the FixScrollLayout end callback both open the guest list for
 * the community id stored by the most recent setVisitorData call. Tapping an avatar opens that
 * visitor's profile by its accId. The inner adapter holds the caller's list directly.
 */
package com.evtavel.net.buz.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityGuestActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.house.HouseDefault.DataBean.VisitorsBean;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房类 看了又 的控件
 */

public class HouseVisitorViewNew extends LinearLayout
{
    private RecyclerView mRecyclerView;
    private Context mContext;
    private List<VisitorsBean> mData = new ArrayList<VisitorsBean>();
    private TextView mTvTitle;

    public HouseVisitorViewNew(Context context)
    {
        this(context, null);
    }

    public HouseVisitorViewNew(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public HouseVisitorViewNew(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.include_house_huxing, this, true);

        // communityId is read when the tap happens, not when this listener is set, so taps before
        // setVisitorData pass null.
        findViewById(R.id.onSaleHouseType_new_house_details_activity).setOnClickListener(
                new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 跳转 到 所有访客页面
                        CommunityGuestActivity.start(mContext, communityId, 1);
                    }
                });
        mTvTitle = (TextView) view.findViewById(R.id.newHouseDetails_tvHuxingTitle);

        FixScrollLayout fixScrollLayout = (FixScrollLayout) view.findViewById(R.id.huxing_fix);

        // onEnd fires when the horizontal strip is scrolled to its end, and it leads to the same
        // guest page as the header tap.
        fixScrollLayout.setOnFixEndListener(new FixScrollLayout.OnFixEndListener()
        {
            @Override
            public void onEnd()
            {
                // 跳转 访客页面
                CommunityGuestActivity.start(mContext, communityId, 1);
            }
        });
        // 布局方向
        // 访客
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_new_house_details_activity);

        // The horizontal layout manager is set once here, so setVisitorData only needs to swap
        // adapters.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        setVisibility(GONE);
    }

    public void setTvTitle(String str)
    {
        if (mTvTitle != null)
        {
            mTvTitle.setText(str);
        }
    }

    private String communityId;

    /**
     * communityId is stored before the empty check, so the visitor links use it even when the list
     * is empty. An empty list hides the view and returns without clearing an earlier adapter.
     */
    public void setVisitorData(BaseActivity activity, String communityId,
            List<VisitorsBean> visitors)
    {
        this.communityId = communityId;
        if (Tool.isEmptyList(visitors))
        {
            setVisibility(GONE);
            return;
        }

        // 填充
        setVisibility(View.VISIBLE);
        if (mRecyclerView != null)
        {
            // The caller's list is kept as it is, without a copy, and the new adapter reads the
            // same instance.
            mData = visitors;
            mRecyclerView.setAdapter(new NewVisitorAdatper(mContext, mData));
        }
    }

    private class NewVisitorAdatper extends RecyclerView.Adapter<MyViewHolder>
    {
        private List<VisitorsBean> mList = new ArrayList<VisitorsBean>();
        private Context context;

        public NewVisitorAdatper(Context context, List<VisitorsBean> mList)
        {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_visitor_view, viewGroup, false);

            MyViewHolder mViewHolder = new MyViewHolder(view);
            return mViewHolder;
        }

        @Override
        public int getItemCount()
        {
            // The item count follows the shared list, so a change the caller makes to that list is
            // seen by the next bind.
            return mList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position)
        {
            // Each cell loads the visitor's icon through GlideUtils. A recycled holder gets its
            // click listener replaced on every bind.
            GlideUtils.glideHouseItemIcon(context, mList.get(position).icon, myViewHolder.mImgv);

            myViewHolder.mImgv.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 跳转下一个个人中心
                    MeMainActivity.start((Activity) context, mList.get(position).accId);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        RoundedImageView mImgv;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            mImgv = itemView.findViewById(R.id.iv_icon);
        }
    }
}
