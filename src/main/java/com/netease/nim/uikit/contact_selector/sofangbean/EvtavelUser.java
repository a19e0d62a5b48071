package com.netease.nim.uikit.contact_selector.sofangbean;

public class EvtavelUser {
    public String accId;
    public String nick;
    /**
     * No constructor sets firstLetter. EvtavelContactAdapter derives it from nick when data is set.
     * icon stays null with the two-argument constructor.
     */
    public String firstLetter;
    public String icon;

    public EvtavelUser(String accId, String nick) {
        this.accId = accId;
        this.nick = nick;
    }

    public EvtavelUser(String accId, String nick, String icon) {
        this.accId = accId;
        this.nick = nick;
        this.icon = icon;
    }

    public EvtavelUser() {
    }
}
