/*
 * Shows a horizontal strip of community member icons whose meaning depends on type: 0 for people,
 * 1 for groups, 2 for agents. A null item at position 0 is a placeholder that shows a
 * type-specific add icon. Tapping the placeholder starts group creation for type 1 or the agent
 * proof flow for type 2, and does nothing for type 0. A real item opens the member's profile, or
 * for a group opens the team chat when isIn is 1 and the group card otherwise. City values reach
 * group creation only if setCityAndCityId was called first.
 */
package com.evtavel.net.buz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.GroupCardActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupCreateActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.rx_java.CommunityAgenEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONException;

public class RecyclerViewImangeHorizontalAdapter extends BaseRecycleViewAdapter<CommunityMember> {
    private BaseActivity mContext;
    private int type;// '类型 0个人 1群 2经纪人',
    private String communityId;
    private String city;
    private String cityId;

    public RecyclerViewImangeHorizontalAdapter(BaseActivity mContext, int type, String communityId) {
        this.mContext = mContext;
        this.type = type;
        this.communityId = communityId;
    }

    /**
     * Takes cityId first and city second, the reverse of the field order; both are passed on when
     * the group placeholder is tapped.
     */
    public void setCityAndCityId(String cityId, String city) {
        this.city = city;
        this.cityId = cityId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_card, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        final CommunityMember member = datas.get(position);
        //占位
        if (position == 0 && member == null) {
            imageHolder.mImageView.setImageResource(type == 1 ? R.mipmap.qunliaojia : type == 2 ? R.mipmap.jingjirenjia : R.mipmap.default_icon);
        } else {
            // People and agents load the single icon field, and groups load the icons field.
            if (type == 0 || type == 2) {
                GlideUtils.glideIcon(mContext, member.icon, imageHolder.mImageView);
            } else {
                GlideUtils.glideIcon(mContext, member.icons, imageHolder.mImageView);
            }
        }
        // The switch covers only types 0, 1 and 2; any other type makes the tap do nothing.
        imageHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0://个人
                        //占位
                        if (position == 0 && member == null) {
                            return;
                        }
                        MeMainActivity.start(mContext, member.accId);
                        break;
                    case 1://群
                        //占位
                        if (position == 0 && member == null) {
                            GroupCreateActivity.start2(mContext, communityId, 102, cityId, city);
                            return;
                        }

                        // isIn equal to 1 opens the team chat directly; any other value shows the
                        // group card so the user can view the group first.
                        if (member.isIn == 1) {//在群里
                            SFChatKit.startTeamChat(mContext, member.tid);
                        } else {
                            GroupCardActivity.start(mContext, member.tid);
                        }
                        break;
                    case 2:
                        //占位
                        if (position == 0 && member == null) {
                            Tool.getAgentState();
                            AgentJoinUtil.actionProveAgent(mContext);
                            return;
                        }
                        MeMainActivity.start(mContext, member.accId);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 添加经纪人
     */
    private void addAgent() {
        // Posts membership for communityId and dismisses the wait dialog on every outcome. On
        // success it broadcasts CommunityAgenEvent(1) over RxBus so subscribers can react; on
        // failure it toasts the server message, or Tool.ERROR_STE for network errors.
        mContext.showWaitDialog(false);
        CommunityClient.postCommonMember(communityId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) throws JSONException {
                mContext.dismissWaitDialog();
                RxBus.getInstance().post(new CommunityAgenEvent(1));
            }

            @Override
            public void onStateError(int i, String s) {
                mContext.dismissWaitDialog();
                ToastUtil.show(s);
            }

            @Override
            public void onNetError(int i) {
                mContext.dismissWaitDialog();
                ToastUtil.show(Tool.ERROR_STE);
            }
        });

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageView);
        }
    }

}
