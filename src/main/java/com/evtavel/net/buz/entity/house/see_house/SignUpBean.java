/*
 * Collects one sign-up's team, contact, time window, head count and chosen route.
 */
package com.evtavel.net.buz.entity.house.see_house;

public class SignUpBean {
    public int type;
    public String signUpId;
    public String teamName;
    public String nick;
    public String phone;
    public String timeStart;
    public String timeEnd;
    public String peopleCount;
    public String path;
    public String pathId;
    public String area;
    public String communityId;
    public String houseName;

    public SignUpBean() {
    }

    /**
     * Sets only signUpId; every other reference field stays null and type stays 0.
     */
    public SignUpBean(String signUpId) {
        this.signUpId = signUpId;
    }
}
