/* Stand-in for the NetEase IM SDK (not served): teams (group chats) known to the IM service. */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamService {
    /** Adds the accounts to the team; the callback gets the accounts added. Unknown team: 404. */
    InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts);

    /** null when the team is unknown */
    Team queryTeamBlock(String teamId);

    /** the teams the logged-in account is a member of */
    List<Team> queryTeamListBlock();

    /** null when the account is not a member */
    TeamMember queryTeamMemberBlock(String teamId, String account);
}
