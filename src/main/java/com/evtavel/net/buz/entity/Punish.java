/*
 * Holds one penalty record for a company, with every field, including amount and date, kept as a
 * string.
 */
package com.evtavel.net.buz.entity;

public class Punish {
    public String company;
    public String companyId;
    public String timeUpdate;
    public String id;
    public String number;
    public String type;
    public String date;
    public String result;
    public String amount;
    public String detail;
}
