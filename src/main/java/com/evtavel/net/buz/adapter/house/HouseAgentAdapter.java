/*
 * Builds a row for each CommunityMember agent with avatar, nick, service years, a gold badge, and
 * buttons for chat and phone; getView(int) inflates a new view each time, so no row is reused. The
 * hasOnLine flag, set through the overridden hasOnLine method, hides the chat button on every row;
 * when it is false, the button shows only when accId is present. Click handlers cast the context
 * to Activity and to BaseActivity, so the adapter must be built with a BaseActivity.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;

public class HouseAgentAdapter extends BaseCommuntityListViewAdapter<CommunityMember> {
    /**
     * Read when each row is built, so a change affects only rows built afterwards.
     */
    private boolean hasOnLine;
    /**
     * Passed to startP2PChat. Each chat tap appends the agent's accId, so repeated taps add
     * duplicates, and after setHouseId the appends go into the caller's list object.
     */
    private ArrayList<String> mList = new ArrayList<>();

    public HouseAgentAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position) {
        View convertView = View.inflate(mContext, R.layout.item_house_agent, null);
        ImageView head = (ImageView) convertView.findViewById(R.id.head_iv);
        TextView name = (TextView) convertView.findViewById(R.id.name_tv);
        TextView tvArea = (TextView) convertView.findViewById(R.id.tv_area);
        ImageView agentTel = (ImageView) convertView.findViewById(R.id.agent_telId);
        final ImageView agentMsg = (ImageView) convertView.findViewById(R.id.agent_msgId);
        ImageView isAgent = (ImageView) convertView.findViewById(R.id.iv_isAgent);

        final CommunityMember data = getItem(position);
        name.setText(data.nick == null ? "" : data.nick);
        UITool.setViewGoneOrVisible(!Tool.isEmpty(data.year), tvArea);
        // The text is set even when year is empty because the view is hidden in that case.
        tvArea.setText("服务年限：" + data.year);

        GlideUtils.glideIcon(mContext, data.icon, head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start((Activity) mContext, data.accId);
            }
        });
        DLog.log(hasOnLine + "------------boolean hasOnLine");
        if (hasOnLine) {
            agentMsg.setVisibility(View.GONE);
        } else {
            if (Tool.isEmpty(data.accId)) {
                agentMsg.setVisibility(View.GONE);
            } else {
                agentMsg.setVisibility(View.VISIBLE);
            }
        }

        // Only an isGold of exactly 1 shows the badge.
        if (data.isGold == 1) {
            isAgent.setVisibility(View.VISIBLE);
        } else {
            isAgent.setVisibility(View.GONE);
        }

        agentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.add(data.accId);
                // An isFriend of 1 is passed as "1", and any other value as "2".
                SFChatKit.startP2PChat((BaseActivity) mContext, data.accId,
                        data.nick, data.icon, 0, data.isFriend == 1 ? "1" : "2", mList);
            }
        });

        //拨打电话
        agentTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Prefers mobile400Play through call400Phone, then mobile through callPhone, and
                // otherwise shows "暂无电话" (no phone) as a short toast.
                if (!Tool.isEmpty(data.mobile400Play)) {
                    Tool.call400Phone((BaseActivity) mContext, data.mobile400Play);
                } else {
                    if (!Tool.isEmpty(data.mobile)) {
                        Tool.callPhone((BaseActivity) mContext, data.mobile);
                    } else {
                        Toast.makeText(mContext, "暂无电话", 0).show();
                    }
                }
            }
        });

        return convertView;
    }

    public void setHouseId(ArrayList<String> houseId) {
        this.mList = houseId;
    }

    @Override
    public void hasOnLine(boolean hasOnLine) {
        this.hasOnLine = hasOnLine;
    }
}
