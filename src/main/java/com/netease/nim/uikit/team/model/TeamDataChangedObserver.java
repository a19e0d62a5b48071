package com.netease.nim.uikit.team.model;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * Callback for team profile changes: updates arrive as a list of teams, and removal as a single
 * team.
 */
public interface TeamDataChangedObserver {

    /**
     * 群资料更新通知。包括群名，群账号，群头像设置/修改，群禁言设置等 只对同一打开群的资料变更进行通知。
     *
     * @param teams 更新的群
     */
    void onUpdateTeams(List<Team> teams);

    /**
     * 移除群资料。群解散时触发
     *
     * @param team 被移除的群
     */
    void onRemoveTeam(Team team);
}
