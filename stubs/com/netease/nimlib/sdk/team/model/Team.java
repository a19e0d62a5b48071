/* Stand-in for the NetEase IM SDK (not served): a team (group chat), seen from the logged-in account. */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    /** true while the logged-in account is a member */
    boolean isMyTeam();
}
