/*
 * Pairs a memo with a list of mobile numbers; the full constructor stores both references as
 * given.
 */
package com.evtavel.net.buz.entity.mine;

import java.util.List;

public class Contact {
    public String memo;
    public List<String> mobile;


    public Contact(String memo, List<String> mobile) {
        this.memo = memo;
        this.mobile = mobile;
    }

    public Contact() {
        super();
    }

}
