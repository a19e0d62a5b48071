/*
 * One member of an event: account id, nickname and icon as public fields, with accessors only for
 * accId.
 */
package com.evtavel.net.buz.entity;

/** 关注（参加）某活动的成员 */
public class AttenMember {

    public static class DataEntity {
        public String accId;
        public String nick;
        public String icon;

        public String getAccId() {
            return accId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }
    }
}
