/*
 * Public-field record for a brand: an int id, a logo, a short name, a company name and a url, with
 * no methods.
 */
package com.evtavel.net.buz.entity.house;

public class BrandEntity {

    public int id;
    public String logo;
    public String nameshort;
    public String companyname;
    public String url;

}
