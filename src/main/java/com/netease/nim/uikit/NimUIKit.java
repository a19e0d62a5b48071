package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.imageview.ImageLoaderKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;

/**
 * The chat kit's entry: set up once at application start, then opens the chat screens.
 */
public class NimUIKit {

    public static void init(Context context) {
        NimUIKitImpl.context = context.getApplicationContext();
        ScreenUtil.init(NimUIKitImpl.context);
    }

    public static Context getContext() {
        return NimUIKitImpl.context;
    }

    /**
     * The IM account logged in, set after each IM login.
     */
    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static void setLocationProvider(LocationProvider provider) {
        NimUIKitImpl.locationProvider = provider;
    }

    /**
     * Messages whose attachment is of attachmentClass are shown by viewHolderClass, which needs a
     * public constructor taking the list's BaseMultiItemFetchLoadAdapter.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachmentClass, Class<? extends MsgViewHolderBase> viewHolderClass) {
        NimUIKitImpl.msgViewHolders.put(attachmentClass, viewHolderClass);
    }

    /**
     * The view holder of tip messages (grey lines such as a recall notice).
     */
    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolderClass) {
        NimUIKitImpl.tipMsgViewHolder = viewHolderClass;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.commonP2PSessionCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.commonTeamSessionCustomization = customization;
    }

    /**
     * Opens a one-to-one chat.
     *
     * @param customization null for the common P2P customization
     * @param name          the title
     * @param subgroup      the group the partner is in for the user ("1" friend, "2" stranger); it goes
     *                      with every message sent
     * @param urlPath       ids of the houses the chat is about, may be null
     * @param isBroker      the partner is a broker; then messages go with subgroup "3"
     */
    public static void startP2PSession(Context context, String account, SessionCustomization customization, String name,
                                       String subgroup, ArrayList<String> urlPath, boolean isBroker) {
        P2PMessageActivity.start(context, account, customization, name, isBroker ? "3" : subgroup, null, urlPath);
    }

    /**
     * Opens the chat with a house's customer service.
     *
     * @param subgroup    the group the messages go with
     * @param communityId the house the service is for; it goes with every message as
     *                    "housesCustomerService"
     */
    public static void startP2PToKeFu(Context context, String account, String name, String subgroup, String communityId,
                                      SessionCustomization customization) {
        P2PMessageActivity.start(context, account, customization, name, subgroup, communityId, null);
    }

    public static void startTeamSession(Context context, String teamId) {
        TeamMessageActivity.start(context, teamId);
    }

    public static NimUserInfoCache getUserInfoProvider() {
        return NimUserInfoCache.getInstance();
    }

    public static TeamDataCache getTeamProvider() {
        return TeamDataCache.getInstance();
    }

    public static ContactProvider getContactProvider() {
        return NimUIKitImpl.contactProvider;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return NimUIKitImpl.imageLoaderKit;
    }
}
