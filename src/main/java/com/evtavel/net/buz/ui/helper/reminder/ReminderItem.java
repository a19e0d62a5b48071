package com.evtavel.net.buz.ui.helper.reminder;

/**
 * One unread counter kept by ReminderManager (the sessions' total).
 */
public class ReminderItem {

    private int unread;

    public int unread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
