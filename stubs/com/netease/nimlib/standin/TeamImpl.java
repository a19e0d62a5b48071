/* Stand-in for the NetEase IM SDK (not served): teams, seen from the logged-in account. */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

class TeamImpl implements TeamService {

    @Override
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        ImServer.TeamRecord team = ImServer.team(teamId);
        if (team == null) {
            return ImFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        ImServer.addTeamMembers(teamId, accounts);
        return ImFuture.success((List<String>) new ArrayList<>(accounts));
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        ImServer.TeamRecord team = ImServer.team(teamId);
        return team == null ? null : new ImTeam(team);
    }

    @Override
    public List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        if (ImCore.account == null) {
            return list;
        }
        for (ImServer.TeamRecord team : ImServer.teamsOf(ImCore.account)) {
            list.add(new ImTeam(team));
        }
        return list;
    }

    @Override
    public TeamMember queryTeamMemberBlock(final String teamId, final String account) {
        if (!ImServer.isTeamMember(teamId, account)) {
            return null;
        }
        return new TeamMember() {
            @Override
            public String getAccount() {
                return account;
            }

            // Always null here, unlike NIM, where a member's team nickname is returned when one
            // has been set.
            @Override
            public String getTeamNick() {
                // team nicks are kept by the app's backend, not set through this SDK
                return null;
            }
        };
    }

    /** A team as the logged-in account sees it. */
    static class ImTeam implements Team {
        private final String id;
        private final String name;
        private final String icon;

        ImTeam(ImServer.TeamRecord team) {
            this.id = team.id;
            this.name = team.name;
            this.icon = team.icon;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getIcon() {
            return icon;
        }

        @Override
        public boolean isMyTeam() {
            return ImServer.isTeamMember(id, ImCore.account);
        }
    }
}
