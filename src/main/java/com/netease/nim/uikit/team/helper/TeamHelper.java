package com.netease.nim.uikit.team.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamHelper {

    /**
     * The member's nick within the team, null when none is set or the account is not a member.
     */
    public static String getTeamNick(String teamId, String account) {
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        return member != null ? member.getTeamNick() : null;
    }
}
