package com.netease.nim.uikit.contact;

import android.content.Context;

/**
 * What a tap on a contact list row does.
 */
public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
