package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * What the app changes in a chat screen: the background colour of the message list and the buttons
 * at the right of the title bar.
 */
public class SessionCustomization {

    /**
     * Colour behind the message list; 0 keeps the default.
     */
    public int backgroundColor;

    /**
     * Title-bar buttons, shown right to left in order.
     */
    public ArrayList<OptionsButton> buttons;

    /**
     * Results of activities the buttons started come back here.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static abstract class OptionsButton {
        public String text;

        /**
         * sessionId is the chat partner's account or the team id.
         */
        public abstract void onClick(Context context, View view, String sessionId);
    }
}
