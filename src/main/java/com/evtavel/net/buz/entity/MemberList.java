/*
 * A Serializable member record; mute, position and state are strings here, not ints as in Member.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;

public class MemberList  implements Serializable {
    public String accId;
    public String mute;
    public String position;
    public String alias;
    public String state;
    public String nick;
    public String icon;
}
