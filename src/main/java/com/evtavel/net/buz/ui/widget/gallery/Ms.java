package com.evtavel.net.buz.ui.widget.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 相册用到的媒体工具：从 MediaStore 读取图片与图片文件夹，拍照，弹出对话框。
 * Lists are newest first.
 */
public class Ms {

    private static final String[] IMAGE_COLUMNS = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /**
     * The paths of all pictures on the device.
     */
    public ArrayList<String> getAllImagePath(Activity activity) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = queryImages(activity, null, null);
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    /**
     * Every folder that holds pictures, with its picture count and newest picture.
     */
    public ArrayList<ImageDirInfo> getAllImageDir(Activity activity) {
        LinkedHashMap<String, ImageDirInfo> dirs = new LinkedHashMap<>();
        Cursor cursor = queryImages(activity, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String dirId = cursor.getString(1);
                    ImageDirInfo info = dirs.get(dirId);
                    if (info == null) {
                        info = new ImageDirInfo(dirId, cursor.getString(2), cursor.getString(0));
                        dirs.put(dirId, info);
                    }
                    info.addPic();
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(dirs.values());
    }

    /**
     * The paths of the pictures in one folder (a bucket id from getAllImageDir).
     */
    public ArrayList<String> getImageByFolderId(Activity activity, String dirId) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = queryImages(activity, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{dirId});
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    private Cursor queryImages(Activity activity, String selection, String[] selectionArgs) {
        return activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_COLUMNS, selection, selectionArgs,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    /**
     * Opens the camera to take a picture into file; the result comes back to fragment's
     * onActivityResult under requestCode.
     */
    public void goCamera(File file, Fragment fragment, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        fragment.startActivityForResult(intent, requestCode);
    }

    public int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Shows view in a dialog without title or frame and returns it.
     *
     * @param x         horizontal offset from the gravity's edge, px
     * @param y         vertical offset from the gravity's edge, px
     * @param width     window width (px or a LayoutParams constant)
     * @param height    window height (px or a LayoutParams constant)
     * @param gravity   where the window sits
     * @param animStyle window animation style, 0 for none
     */
    public Dialog showDialog(Activity activity, View view, int x, int y, int width, int height,
                             boolean cancelable, int gravity, int animStyle) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        lp.x = x;
        lp.y = y;
        lp.width = width;
        lp.height = height;
        if (animStyle != 0) {
            lp.windowAnimations = animStyle;
        }
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
