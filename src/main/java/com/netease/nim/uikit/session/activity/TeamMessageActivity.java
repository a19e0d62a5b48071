/*
 * Group chat screen: start opens it for a team id, onCreate applies the common team customization
 * before the base setup, and the title comes from the helper's name for the team. Only the picture
 * action is offered in the "+" area.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Group chat, with the common team customization.
 */
public class TeamMessageActivity extends BaseMessageActivity {

    /** the open group chat, null when none is open */
    public static TeamMessageActivity instance;

    /**
     * The team id travels under the base class's account key, which becomes sessionId.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, teamId);
        // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, which reads it to add buttons and set the background.
        customization = NimUIKitImpl.getCommonTeamSessionCustomization();
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if still this screen, so a newer group chat's reference survives an older
        // one's destruction.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.Team;
    }

    @Override
    protected String getTitleText() {
        return UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.Team);
    }

    @Override
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        return actions;
    }
}
