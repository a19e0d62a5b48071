/*
 * Holds one public account id field and contains no logic.
 */
package com.netease.nim.uikit.utils;

public class User {
    public String accId;
}
