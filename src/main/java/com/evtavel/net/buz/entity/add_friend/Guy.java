/*
 * Public-field record for one person in the add-friend flow, with an empty constructor and a
 * six-argument one for building entries in code.
 */
package com.evtavel.net.buz.entity.add_friend;

public class Guy {

    public String isCollect;
    public int isFriend;
    public String nick;
    public String accId;
    public String icon;
    public String city;
    public String home; //家乡
    public String school;
    public String verify;
    public String interest;
    public String company;
    public int isboker;


    public int gender;
    public int type;
    public int cc;
    /**
     * mobile is held as a long and reads 0 when unset.
     */
    public long mobile;

    public Guy() {
    }

    /**
     * Sets only these six fields; the int and long fields stay 0 and the other Strings stay null.
     * The parameter order puts nick after home, unlike the field order, so positional calls must
     * follow this list.
     */
    public Guy(String accId, String icon, String city,  String home, String nick, String school) {
        this.accId = accId;
        this.icon = icon;
        this.city = city;
        this.home = home;
        this.nick = nick;
        this.school = school;

    }

}
