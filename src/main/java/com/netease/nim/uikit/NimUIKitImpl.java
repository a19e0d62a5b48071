/*
 * Static holder of the chat kit's shared state: package-private fields that NimUIKit writes
 * through its setters, plus listeners and filters set here directly, read by other kit code
 * through the public getters or, inside this package, directly. Only the image cache, the view
 * holder map and the alias provider start with a value, so every other field stays null until its
 * setter runs, and context stays null until NimUIKit.init. Calling a setter again replaces the
 * earlier value.
 */
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.common.ui.imageview.ImageLoaderKit;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * The kit's settings, as NimUIKit and the app set them.
 */
public class NimUIKitImpl {

    /**
     * NimUIKit.init stores the application context here, not an activity, so holding it statically
     * keeps no screen alive.
     */
    static Context context;
    static String account;
    static LocationProvider locationProvider;
    static SessionCustomization commonP2PSessionCustomization;
    static SessionCustomization commonTeamSessionCustomization;
    static final ImageLoaderKit imageLoaderKit = new ImageLoaderKit();
    /**
     * Keyed by exact attachment class: HashMap lookup uses Class equality, so a subclass of a
     * registered attachment class finds no holder. Registering the same class again replaces its
     * holder.
     */
    static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgViewHolders = new HashMap<>();
    static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    /**
     * Private, unlike the fields above, so other code can reach these only through the setters and
     * getters below.
     */
    private static SessionEventListener sessionListener;
    private static ContactEventListener contactEventListener;
    private static MsgForwardFilter msgForwardFilter;
    private static MsgRevokeFilter msgRevokeFilter;

    /**
     * The IM service here keeps no friend remarks (the app's backend does), so none is known.
     */
    static final ContactProvider contactProvider = new ContactProvider() {
        @Override
        public String getAlias(String account) {
            return null;
        }
    };

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static MsgForwardFilter getMsgForwardFilter() {
        return msgForwardFilter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static SessionCustomization getCommonTeamSessionCustomization() {
        return commonTeamSessionCustomization;
    }

    /**
     * The view holder registered for messages with this attachment class, null when none is.
     */
    public static Class<? extends MsgViewHolderBase> getMsgViewHolder(Class<? extends MsgAttachment> attachmentClass) {
        return msgViewHolders.get(attachmentClass);
    }

    public static Class<? extends MsgViewHolderBase> getTipMsgViewHolder() {
        return tipMsgViewHolder;
    }
}
