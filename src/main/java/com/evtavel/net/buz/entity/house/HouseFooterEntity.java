/*
 * Bundles contact and company fields for one account, filled through a constructor that sets every
 * field. The fields stay public, so they can still be changed after construction.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;

public class HouseFooterEntity implements Serializable {
    public String nick;
    public String icon;
    public String phone;
    public String accId;
    public String webId;
    public boolean isChartNull;
    public boolean isFriend;
    public boolean isShowPhone;
    public String broker_card_info;

    public String company_url;
    public int user_type;
    public String broker_company;

    /**
     * Parameter order differs from field order: broker_company comes before broker_card_info and
     * company_url, and user_type is last; since most parameters are Strings, swapping two of them
     * still compiles.
     */
    public HouseFooterEntity(String nick, String icon, String phone, String accId, String webId
            , boolean isChartNull, boolean isFriend, boolean isShowPhone, String broker_company,
                             String broker_card_info, String company_url, int user_type) {
        this.user_type = user_type;
        this.broker_card_info = broker_card_info;
        this.company_url = company_url;
        this.nick = nick;
        this.icon = icon;
        this.phone = phone;
        this.accId = accId;
        this.webId = webId;
        this.isChartNull = isChartNull;
        this.isFriend = isFriend;
        this.isShowPhone = isShowPhone;
        this.broker_company = broker_company;
    }
}
