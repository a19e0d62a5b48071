/*
 * Pairs a subscription id with a data type as two int fields, both 0 until set.
 */
package com.evtavel.net.buz.entity.house;

public class UserSubscription {

    public int subscription_id;
    public int data_type;

    @Override
    public String toString() {
        return "UserSubscription{" +
                "subscription_id=" + subscription_id +
                ", data_type=" + data_type +
                '}';
    }
}
