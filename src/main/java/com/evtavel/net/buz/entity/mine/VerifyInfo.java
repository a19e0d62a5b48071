/*
 * Three image strings used for account verification: a photo and the two identity-card pictures.
 */
package com.evtavel.net.buz.entity.mine;

/**
 * 账号信息，用于认证
 */
public class VerifyInfo {

    public String photo;
    public String idCard_pic1;
    public String idCard_pic2;
}
