package com.evtavel.net.buz.ui.helper.reminder;

/**
 * How an unread count is shown on a badge.
 */
public class ReminderSettings {

    /**
     * The largest count a badge shows; anything above shows this.
     */
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    public static int unreadMessageShowRule(int unread) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
    }
}
