/*
 * A friend request: who sent it (account id, nickname, name and icon), the message attached to it,
 * and its state.
 */
package com.evtavel.net.buz.entity;

/** 好友申请。state：20 待处理，30 已同意 */
public class FriendApply {
    /**
     * accId identifies the sender, while nick and name are both kept for display.
     */
    private String accId;
    private String nick;
    private String name;
    private String icon;
    private String inviteMsg;
    /**
     * State is text, not a number, so checks compare strings such as "20" and "30" with equals
     * rather than as ints.
     */
    private String state;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInviteMsg() {
        return inviteMsg;
    }

    public void setInviteMsg(String inviteMsg) {
        this.inviteMsg = inviteMsg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
