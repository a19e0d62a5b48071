/*
 * Holds one user's accId, nick and icon plus upId and selfType.
 */
package com.evtavel.net.buz.entity;

public class Favoirte {

    public String accId;
    public String nick;
    public String icon;
    public String upId;
    public int selfType;

    public Favoirte() {
    }

    /**
     * Copies three fields only; upId stays null, selfType 0, and a null member throws.
     */
    public Favoirte(Member member) {
        this.accId = member.accId;
        this.nick = member.nick;
        this.icon = member.icon;
    }

    public Favoirte(int selfType) {
        this.selfType = selfType;
    }
}
