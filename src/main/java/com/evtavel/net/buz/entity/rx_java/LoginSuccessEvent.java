/*
 * Event with an optional eventName string and an isOut flag. The four constructors cover each
 * combination, and whichever value is omitted stays null or false.
 */
package com.evtavel.net.buz.entity.rx_java;

public class LoginSuccessEvent {
    /**经纪人设置的时候用到*/
    public String eventName;

    /**个人中用到*/
    public boolean isOut;

    public LoginSuccessEvent() {
        super();
    }

    public LoginSuccessEvent(boolean isOut) {
        super();
        this.isOut = isOut;
    }

    public LoginSuccessEvent(String eventName) {
        super();
        this.eventName = eventName;
    }

    public LoginSuccessEvent(String eventName, boolean isOut) {
        super();
        this.eventName = eventName;
        this.isOut = isOut;
    }
}
