/*
 * One-to-one chat screen that carries extra context: a subgroup, a community id and a list of url
 * paths, all passed through the intent by start. The customization is handed over through a static
 * field that onCreate takes and clears. These values are read before the base onCreate runs,
 * because the base class builds the action list and title from them. Every outgoing message gets
 * the subgroup and community id through beforeSend.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nim.uikit.session.actions.LinkAction;
import com.netease.nim.uikit.session.actions.SnapChatAction;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat. Every message sent here goes with the chat's subgroup and, for a house's customer
 * service, the house ("housesCustomerService"). When the chat is about houses, the "+" area can send
 * a house card.
 */
public class P2PMessageActivity extends BaseMessageActivity {

    /**
     * Intent keys for the values start passes to onCreate.
     */
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_SUBGROUP = "subgroup";
    private static final String EXTRA_COMMUNITY_ID = "communityId";
    private static final String EXTRA_URL_PATH = "urlPath";

    /** the open one-to-one chat, null when none is open */
    public static P2PMessageActivity instance;

    /** the customization handed to start, taken by the screen it opens */
    private static SessionCustomization customizationToUse;

    /**
     * Subgroup of this chat, written onto every sent message and passed to the card actions.
     */
    private String subgroup;
    private String communityId;
    /**
     * Paths offered by the link action; null or empty means no link action.
     */
    private ArrayList<String> urlPath;

    /**
     * @param customization null for the common P2P customization
     */
    public static void start(Context context, String account, SessionCustomization customization, String name,
                             String subgroup, String communityId, ArrayList<String> urlPath) {
        // Stored statically rather than in the intent; a null argument is replaced by the common
        // P2P customization.
        customizationToUse = customization != null ? customization : NimUIKitImpl.getCommonP2PSessionCustomization();
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_SUBGROUP, subgroup);
        intent.putExtra(EXTRA_COMMUNITY_ID, communityId);
        intent.putStringArrayListExtra(EXTRA_URL_PATH, urlPath);
        // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate because getActionList, called from there, uses these three
        // fields.
        subgroup = intent.getStringExtra(EXTRA_SUBGROUP);
        communityId = intent.getStringExtra(EXTRA_COMMUNITY_ID);
        urlPath = intent.getStringArrayListExtra(EXTRA_URL_PATH);
        // Falls back to the common customization when nothing was handed over, for example when
        // the screen is created without going through start.
        customization = customizationToUse != null ? customizationToUse : NimUIKitImpl.getCommonP2PSessionCustomization();
        // Cleared so the next screen cannot pick up this one's customization.
        customizationToUse = null;
        super.onCreate(savedInstanceState);
        // Set after the base setup so other code only sees a fully built screen.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if still this screen, so destroying an older screen after a newer one
        // opened keeps the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    protected String getTitleText() {
        String name = getIntent().getStringExtra(EXTRA_NAME);
        // A missing or empty name falls back to the helper's title for the account.
        return !TextUtils.isEmpty(name) ? name : UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
    }

    @Override
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new SnapChatAction(subgroup, communityId));
        // With url paths there are three actions; otherwise only the image and snap chat actions.
        if (urlPath != null && !urlPath.isEmpty()) {
            actions.add(new LinkAction(subgroup, communityId, urlPath));
        }
        return actions;
    }

    @Override
    protected void beforeSend(IMMessage message) {
        // Called by the base sendMessage just before each send, so every message from this screen
        // carries both values.
        ChatP2PTool.setFriendMessage(message, subgroup);
        ChatP2PTool.setHousesCustomerService(message, communityId);
    }
}
