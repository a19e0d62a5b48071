/*
 * Holds login result tokens, ids, nick and userInfo; Java-serializing it requires the User object
 * to be serializable too.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;

public class Login implements Serializable {

    public String token;
    public String accid;
    public String nick;
    public User userInfo;
    public String access_token;
    public String dev_guid;
    public String refresh_token;
    public String uId;
    public String isNewUser;  // 0没有,1有
}
