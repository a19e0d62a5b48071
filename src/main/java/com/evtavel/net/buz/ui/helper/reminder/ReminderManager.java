package com.evtavel.net.buz.ui.helper.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数提醒管理：保存会话未读总数，变化时通知已注册的回调。
 * Callbacks run on the thread that reports the new count.
 */
public class ReminderManager {

    private static final ReminderManager instance = new ReminderManager();

    private final ReminderItem sessionItem = new ReminderItem();

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    private ReminderManager() {
    }

    public static ReminderManager getInstance() {
        return instance;
    }

    /**
     * Stores the sessions' unread total and tells every registered callback.
     */
    public void updateSessionUnreadNum(int unreadNum) {
        sessionItem.setUnread(unreadNum);
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(sessionItem);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
