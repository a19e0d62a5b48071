package com.netease.nim.uikit.session.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open message lists of changes made outside them, such as a cleared chat history.
 */
public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        /** the history of the chat with account (an account or a team id) was cleared */
        void onClearMessages(String account);
    }

    private static final MessageListPanelHelper instance = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notifyClearMessages(String account) {
        for (LocalMessageObserver observer : new ArrayList<>(observers)) {
            observer.onClearMessages(account);
        }
    }
}
