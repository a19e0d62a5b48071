/* Stand-in for the NetEase IM SDK (not served): one member of a team. */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface TeamMember extends Serializable {
    String getAccount();

    /** the member's nick within this team; null when none was set */
    String getTeamNick();
}
