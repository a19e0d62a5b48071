/*
 * Supplies user info and the avatar and name shown in message notifications to the IM SDK through
 * its UserInfoProvider interface. User info lookups go straight to the UI kit's own provider. For
 * an avatar, the session's short icon URL is converted to an original URL by the storage service,
 * the method waits briefly for that result, and the URL is used to look up a cached bitmap, with a
 * bundled group or default image as the fallback. Display names come from the contact alias, with
 * the team nickname as a second choice in team sessions.
 */
package com.netease.nim.uikit.uinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.team.helper.TeamHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NimUserInfoProvider implements UserInfoProvider {
    /**
     * Used only to load the fallback avatar drawables from resources.
     */
    private Context context;

    public NimUserInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return NimUIKit.getUserInfoProvider().getUserInfo(account);
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
        // Fallback for P2P sessions and any session type that is neither a team nor a super team.
        final int default_icon = R.drawable.default_icon;
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array so the anonymous callback can replace the URL that this method reads
        // after the wait.
        final String[] originUrl = {null};
        Bitmap iconBitmap = null;
        // P2P uses the account's avatar and Team uses the team icon. Super team and other types
        // leave the URL null, so only the fallback image can result.
        if (SessionTypeEnum.P2P == sessionType) {
            UserInfo userInfo = getUserInfo(sessionId);
            originUrl[0] = userInfo != null ? userInfo.getAvatar() : null;
        } else if (SessionTypeEnum.Team == sessionType) {
            Team team = NimUIKit.getTeamProvider().getTeamById(sessionId);
            originUrl[0] = team != null ? team.getIcon() : null;
        } else if (SessionTypeEnum.SUPER_TEAM == sessionType) {

        }
        NIMClient.getService(NosService.class).getOriginUrlFromShortUrl(originUrl[0]).setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String result, Throwable exception) {
                originUrl[0] = result;
                countDownLatch.countDown();
            }
        });
        // 最多等待 200 毫秒取得原始地址
        try {
            // If the callback has not run within 200 ms, originUrl[0] still holds the short URL
            // from above, and that URL is used for the cache lookup instead.
            countDownLatch.await(200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The lookup only reads from cache and loads nothing, so an uncached avatar falls through
        // to the bundled image.
        if (!TextUtils.isEmpty(originUrl[0])) {
            iconBitmap = NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(originUrl[0]);
        }
        if (iconBitmap == null) {
            int resIconId;
            // Team and super team sessions get the group image, so a super team shows it even
            // though no icon URL was looked up for it.
            if (SessionTypeEnum.Team == sessionType || SessionTypeEnum.SUPER_TEAM == sessionType) {
                resIconId = R.drawable.nim_avatar_group;
            } else {
                resIconId = default_icon;
            }
            Drawable drawable = context.getResources().getDrawable(resIconId);
            // A drawable that is not a BitmapDrawable leaves iconBitmap null, and null is
            // returned.
            if (drawable instanceof BitmapDrawable) {
                iconBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }

        return iconBitmap;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        String nick = null;
        // P2P uses only the contact alias. A team session falls back to the member's nickname in
        // that team when there is no alias. Other session types give null.
        if (sessionType == SessionTypeEnum.P2P) {
            nick = NimUIKit.getContactProvider().getAlias(account);
        } else if (sessionType == SessionTypeEnum.Team) {
            nick = NimUIKit.getContactProvider().getAlias(account);
            if (TextUtils.isEmpty(nick)) {
                nick = TeamHelper.getTeamNick(sessionId, account);
            }
        }
        // An empty name is turned into null, so the caller gets either a non-empty name or null.
        return TextUtils.isEmpty(nick) ? null : nick;
    }
}
