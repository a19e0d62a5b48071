/* Stand-in for the NetEase IM SDK (not served): the result codes this stand-in reports. */
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** account or token rejected */
    int RES_EACCOUNT = 302;
    /** the object (team, chat room, message) does not exist */
    int RES_ENONEXIST = 404;
    /** called while not logged in */
    int RES_EUNLOGIN = 403;
    int RES_EXCEPTION = 1000;
}
