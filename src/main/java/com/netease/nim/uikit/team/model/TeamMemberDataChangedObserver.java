/*
 * Callback contract for team member changes; each method receives the affected members as a list.
 */
package com.netease.nim.uikit.team.model;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamMemberDataChangedObserver {

    // 更新群成员，群成员属性包括群昵称，类型，禁言属性等。
    void onUpdateTeamMember(List<TeamMember> members);

    // 移除群成员。
    void onRemoveTeamMember(List<TeamMember> members);
}
