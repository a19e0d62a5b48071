/*
 * Wraps an SDK Team as an IContact of type Team, using the team id as the contact id.
 */
package com.netease.nim.uikit.contact.core.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * A team in a contact list.
 */
public class TeamContact implements IContact {

    private final Team team;

    public TeamContact(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    @Override
    public String getContactId() {
        return team.getId();
    }

    @Override
    public int getContactType() {
        return Type.Team;
    }

    @Override
    public String getDisplayName() {
        // A team with a null or empty name shows its id instead.
        return TextUtils.isEmpty(team.getName()) ? team.getId() : team.getName();
    }
}
