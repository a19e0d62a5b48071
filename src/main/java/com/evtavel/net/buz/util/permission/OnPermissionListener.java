/*
 * Callback reporting whether requested runtime permissions were granted.
 */
package com.evtavel.net.buz.util.permission;

public interface OnPermissionListener {
    //权限通过后的回调方法
    void onPermissionSucceed();
    //权限不通过后的回调方法
    void onPermissionFailed();
}
