/*
 * Wraps Glide to load images into ImageViews with a fallback drawable for each screen. Most
 * loaders check in the same order: a null context returns without touching the view; a destroyed
 * Activity (API 17+) gets the fallback set directly, so no Glide load starts for it; an empty URL
 * gets the fallback; any other URL is loaded with a fallback for errors. The rest of the file
 * clears Glide's caches, pauses and resumes requests, forwards load events to a listener and
 * fetches a bitmap synchronously.
 */
package com.evtavel.net.buz.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Description: 图片加载类
 */
public class GlideUtils {

    /**
     * Loads a general icon, with default_icon for a destroyed Activity, an empty URL or a failed
     * load.
     */
    public static void glideIcon(Context ctx, String url, ImageView icon) {

        if (ctx == null)
            return;

        // isDestroyed exists only from API 17, so on older devices this check is skipped and
        // loading goes ahead.
        if (ctx instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) ctx).isDestroyed()) {

            icon.setImageResource(R.mipmap.default_icon);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            icon.setImageResource(R.mipmap.default_icon);
        } else {

            Glide.with(ctx).load(url).error(R.mipmap.default_icon).into(icon);
        }
    }

    /**
     * Same guard order as glideIcon, with pphj_logo as the fallback in every case.
     */
    public static void glidepphjIcon(Context ctx, String url, ImageView icon) {

        if (ctx == null)
            return;

        if (ctx instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) ctx).isDestroyed()) {

            icon.setImageResource(R.mipmap.pphj_logo);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            icon.setImageResource(R.mipmap.pphj_logo);
        } else {

            Glide.with(ctx).load(url).error(R.mipmap.pphj_logo).into(icon);
        }
    }

    //图片加载控件heard
    public static void glideRoundedIcon(Context mContext, String url, RoundedImageView roundIcon) {
        if (mContext == null)
            return;
        if (mContext instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) mContext).isDestroyed()) {

            roundIcon.setImageResource(R.mipmap.empty_chathead);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            roundIcon.setImageResource(R.mipmap.empty_chathead);
        } else {

            Glide.with(mContext).load(url).error(R.mipmap.empty_chathead).into(roundIcon);
        }
    }


    //房源与出租图片加载
    public static void glideHouseItemIcon(Context mContext, String picUrl, ImageView icon) {


        if (mContext == null)
            return;
        if (mContext instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) mContext).isDestroyed()) {

            icon.setImageResource(R.mipmap.zanwushangchuantupianliebiao);
            return;
        }

        if (TextUtils.isEmpty(picUrl)) {

            icon.setImageResource(R.mipmap.zanwushangchuantupianliebiao);
        } else {

            Glide.with(mContext).load(picUrl).error(R.mipmap.zanwushangchuantupianliebiao).into(icon);
        }


    }

    //办公室图片加载
    public static void glideOfficeItemIcon(Context mContext, String picUrl, ImageView icon) {
        if (mContext == null)
            return;
        if (mContext instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) mContext).isDestroyed()) {

            icon.setImageResource(R.mipmap.office_pic);
            return;
        }
        if (TextUtils.isEmpty(picUrl)) {
            icon.setImageResource(R.mipmap.office_pic);
        } else {

            Glide.with(mContext).load(picUrl).error(R.mipmap.office_pic).into(icon);
        }
    }

    //房型图片加载
    public static void glideRoomItemIcon(Context mContext, String picUrl, ImageView icon) {
        if (mContext == null)
            return;
        if (mContext instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) mContext).isDestroyed()) {

            icon.setImageResource(R.mipmap.pic_huxing_small);
            return;
        }
        if (TextUtils.isEmpty(picUrl)) {
            icon.setImageResource(R.mipmap.pic_huxing_small);
        } else {

            Glide.with(mContext).load(picUrl).error(R.mipmap.pic_huxing_small).into(icon);
        }
    }

    //带默认图的图片加载控件
    public static void glideItemImage(Context mContext, String addrImgUrl, ImageView addrImg) {

        if (mContext == null)
            return;
        if (mContext instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) mContext).isDestroyed()) {

            addrImg.setImageResource(R.mipmap.zanwushangchuantupian);
            return;
        }

        if (TextUtils.isEmpty(addrImgUrl)) {
            addrImg.setImageResource(R.mipmap.zanwushangchuantupian);


        } else {

            Glide.with(mContext).load(addrImgUrl).error(R.mipmap.zanwushangchuantupian).into(addrImg);

        }
    }

    /**
     * Unlike the others, an empty URL shows holder_squ, while a destroyed Activity or a failed
     * load shows error_rect.
     */
    public static void glideIMomentImage(Context mContext, String url, ImageView iv) {

        if (mContext == null)
            return;
        if (mContext instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) mContext).isDestroyed()) {

            iv.setImageResource(R.mipmap.error_rect);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.mipmap.holder_squ);


        } else {

            Glide.with(mContext).load(url).error(R.mipmap.error_rect).into(iv);

        }
    }

    /**
     * Has no null, destroyed or empty-URL checks, so ctx must be a live, non-null context.
     */
    public static void loadImageViewError(Context ctx, String url, ImageView iv, int resourceId) {

        Glide.with(ctx).load(url).error(resourceId).into(iv);
    }

    //默认矩形图
    public static void loadImageView(Context ctx, String url, ImageView iv) {

        if (ctx == null)
            return;

        if (ctx instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) ctx).isDestroyed()) {

            iv.setImageResource(R.mipmap.error_rect);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.mipmap.holder_rect);
        } else {

            Glide.with(ctx).load(url).error(R.mipmap.holder_rect).into(iv);
        }
    }

    /**
     * Loads a local file with no guards and no error drawable.
     */
    public static void loadImageView(Context ctx, File url, ImageView iv) {
        Glide.with(ctx).load(url).into(iv);
    }

    //仅用于设置loading图
    public static void loadImageViewLoding(Context ctx, String url, ImageView iv, int defalt, int resourceId) {


        if (ctx instanceof Activity &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) ctx).isDestroyed()) {

            iv.setImageResource(R.mipmap.error_rect);
            return;
        }

        if (ctx != null) {
            Glide.with(ctx).load(url).error(resourceId).into(iv);
        } else {
            iv.setImageResource(defalt);
        }
    }

    //全局按钮的清空缓存
    public static void guideClearDiskCache(Context ctx) {
        // Glide only allows disk-cache clearing on a background thread.
        Glide.get(ctx).clearDiskCache();
    }


    //全局按钮的清空缓存
    public static void guideClearMemory(Context ctx) {
        // Glide only allows memory-cache clearing on the main thread.
        Glide.get(ctx).clearMemory();
    }

    //全局按钮加载


    public static void guideResumeRequests(Context ctx) {
        // Resumes requests of the request manager tied to ctx; it pairs with guidePauseRequests.
        Glide.with(ctx).resumeRequests();
    }

    public static void guidePauseRequests(Context ctx) {
        Glide.with(ctx).pauseRequests();

    }

    /**
     * Relays Glide's target callbacks to the listener, which must not be null. On failure only the
     * error drawable is passed on and the exception is dropped.
     */
    public static void loadImageViewListener(Context ctx, String url, ImageView iv, final EvtavelGlideLinencer requstlistener) {

        Glide.with(ctx).load(url).into(new GlideDrawableImageViewTarget(iv) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                requstlistener.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                requstlistener.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The super call puts the image into iv before the listener hears that it is
                // ready.
                super.onResourceReady(resource, animation);

                requstlistener.onResourceReady(resource);

            }


        });
    }

    /**
     * Callback set for loadImageViewListener; each method matches one target callback.
     */
    public interface EvtavelGlideLinencer {
        void onLoadFailed(Drawable errorDrawable);

        void onResourceReady(GlideDrawable resource);

        void onLoadStarted(Drawable placeholder);
    }

    /**
     * Blocks the calling thread until Glide returns a 500x500 center-cropped bitmap, so it cannot
     * run on the main thread. It returns null if interrupted or if the load fails.
     */
    public static Bitmap getBitmap(Context ctx, String url) {

        FutureTarget<Bitmap> future =
                Glide.with(ctx)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .into(500, 500);
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }


}
