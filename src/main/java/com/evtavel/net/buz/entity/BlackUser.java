/*
 * A user shown in the blacklist or invite list: account id, nickname and icon, each a plain string
 * with a getter and setter.
 */
package com.evtavel.net.buz.entity;

/** 黑名单里（或被邀请）的用户 */
public class BlackUser {
    private String accId;
    private String nick;
    private String icon;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
