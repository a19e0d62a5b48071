/*
 * Lists topics, each with a name, a subtitle and an icon, and keeps the icon and nick of the
 * current user's own topics in step with profile changes. The constructor registers a listener
 * with UserInfoChanged. When it fires, it reads the stored user, patches the matching topics and
 * refreshes the list. removemUserInfoChangedListener removes that listener again.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Finds.TopicList;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class FindTopicNoneAdapter extends BaseCommonAdapter<TopicList> {

    public FindTopicNoneAdapter(Context context, List lists,
            int itemLayoutResId) {
        super(context, lists, itemLayoutResId);
        addUserChangeListence();
    }

    @Override
    public void convert(ViewHolder holder, TopicList entity) {
        holder.setText(R.id.find_title_tv, entity.name);
        String lastY;
        // The intro takes priority over lastMoment. When both are empty, the subtitle view is
        // hidden instead of showing a blank line.
        if (!TextUtils.isEmpty(entity.intro)) {
            lastY = ( entity.intro );
        } else {
            lastY = (entity.lastMoment);
        }
        holder.setText(R.id.find_count_tv, lastY);
        holder.getView(R.id.find_count_tv).setVisibility(TextUtils.isEmpty(lastY) ? View.GONE : View.VISIBLE);
        // The time view is hidden on every row of this list.
        holder.getView(R.id.find_time_tv).setVisibility(View.GONE);
        ImageView head_iv = (ImageView) holder.getView(R.id.find_head_iv);
        GlideUtils.glideIcon(mContext, entity.icon, head_iv);
    }


    /**
     * Kept so that removemUserInfoChangedListener can unregister the same listener instance it
     * registered.
     */
    private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;

    public void removemUserInfoChangedListener() {
        if (mUserInfoChangedListener != null) {
            UserInfoChanged.get().removeListener(mUserInfoChangedListener);
        }
    }

    private void addUserChangeListence() {
        mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                // The profile is read from the store under "userInfo". Only topics whose accId
                // equals the current account id are changed, and nothing happens when the list is
                // empty.
                User user = (User) LocalValue.getSingleObject("userInfo", User.class);
                if (!Tool.isEmptyList(getmDatas())) {
                    for (TopicList mo : getmDatas()) {
                        if (TextUtils.equals(mo.accId, UserInfoValue.getMyAccId())) {
                            mo.icon = user.getIcon();
                            mo.nick = user.getNick();
                        }
                    }
                    FindTopicNoneAdapter.this.notifyDataSetChanged();
                }
            }
        };
        UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener);
    }

}
