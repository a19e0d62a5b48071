/*
 * Shows avatars with Glide: loadBuddyAvatar looks the account up through the kit's user info
 * provider and passes the avatar address to loadAvatar, which loads the bitmap into this view and
 * also stores it in the kit's ImageLoaderKit under that address.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Avatar image. loadBuddyAvatar shows the avatar of an account from its IM profile, or the default
 * avatar when it has none.
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBuddyAvatar(String account) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        // A missing profile and a profile without an avatar both reach loadAvatar's empty-address
        // branch.
        loadAvatar(userInfo != null ? userInfo.getAvatar() : null, R.drawable.default_icon);
    }

    /**
     * Shows the image at url, defaultResId while it loads and when there is none.
     */
    public void loadAvatar(final String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any load still running for this view, so a late result for an
            // earlier address cannot replace the default image.
            Glide.clear(this);
            setImageResource(defaultResId);
            return;
        }
        Glide.with(getContext()).load(url).asBitmap().placeholder(defaultResId).error(defaultResId)
                .into(new BitmapImageViewTarget(this) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // Cached only after a successful load; placeholder and error images never
                        // go into the cache.
                        NimUIKit.getImageLoaderKit().put(url, resource);
                    }
                });
    }
}
