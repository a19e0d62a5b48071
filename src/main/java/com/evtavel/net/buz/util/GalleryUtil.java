/*
 * Lets the user pick a photo in a GalleryPopFragment and then sends the first selected path on to
 * cropping. Type 3 goes through cut and goCut to the system crop intent; every other type goes to
 * CutPhotoActivity. Both paths use request code 777, so the caller's onActivityResult sees both.
 * openGallery must run before cut, because cut reads the activity field that only openGallery
 * sets. getFilePath reads cutFile afterwards to find the cropped image.
 */
package com.evtavel.net.buz.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.evtavel.net.buz.activity.CutPhotoActivity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.gallery.LArrayList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryUtil {

    /**
     * Output file of the latest system crop; it stays null until cut has run.
     */
    private File cutFile;
    /**
     * Copy of the picker's selection, rebuilt each time the picker is dismissed.
     */
    private List<String> list = new ArrayList<String>();
    private int scaleX, scaleY;
    /**
     * Output size in pixels, sent as outputX/outputY; scaleX/scaleY carry the aspect ratio.
     */
    private int x = 640, y = 640; // 默认裁剪
    private int type; // 裁剪类型：1、3 为 640x640，2 为 900x480

    public GalleryUtil() {
    }

    /**
     * Stores the activity and crop type, then shows the picker; the camera flag goes straight to
     * GalleryPopFragment.newInstance. The real work runs later in the dismiss callback.
     */
    public void openGallery(final AppCompatActivity act, final int type, boolean camera) {

        this.activity = act;
        this.type = type;
        this.mGallery = GalleryPopFragment.newInstance(true, camera);
        mGallery.show(act.getSupportFragmentManager(), null);
        mGallery.setOnDismissCallback(new Runnable() {
            @Override
            public void run() {

                LArrayList selectList =  mGallery.getSelectList();
                // Clearing first keeps picks from an earlier dismissal out of the list.
                list.clear();
                list.addAll(selectList);


                // Dismissing with nothing selected ends here without cropping.
                if(Tool.isEmptyList(list)) return;

                DLog.log("path_" +list.get(0));

                // Only the first selected path is used, even when several were picked.
                if (type == 3) { // 加载照片裁剪
                    cut(list.get(0));
                }else {
                    // act must really be a BaseActivity, or this cast throws ClassCastException.
                    CutPhotoActivity.start((BaseActivity) act, list.get(0), 777, type);
                }
            }
        });

    }

    private Activity activity;
    private GalleryPopFragment mGallery;

    /**
     * Sets size and ratio by type, for example type 2 gives a 900x480 output with aspect 900:480.
     * For a type outside 1 to 3, the switch changes nothing and the previous values stay in place.
     */
    public void cut(String url) {
        if (cutFile != null) {
            // The previous output file is only marked for removal at JVM exit; it is not deleted
            // now.
            cutFile.deleteOnExit();
        }
        // The timestamp in the name gives each crop a new file in the app's external "temp"
        // directory.
        cutFile = new File(activity.getExternalFilesDir("temp"), "evtavel_head" + System.currentTimeMillis() + ".jpg");
        cutFile.delete();
        switch (type) {
            case 1:
                x = 640;
                y = 640;
                scaleX = 640;
                scaleY = 640;
                break;
            case 2:
                x = 900;
                y = 480;
                scaleX = 900;
                scaleY = 480;
                break;
            case 3:
                x = 640;
                y = 640;
                scaleX = 640;
                scaleY = 640;
                break;
        }

        goCut(new File(url), activity, cutFile);
    }

    /**
     * Builds a crop intent that writes its result to cutFile's Uri instead of returning bitmap
     * data (return-data false). It uses the same request code 777 as the CutPhotoActivity path.
     */
    public void goCut(File file, Activity activity, File cutFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", scaleX);
        intent.putExtra("aspectY", scaleY);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", false);
        intent.putExtra("scaleUpIfNeeded", true);
        activity.startActivityForResult(intent, 777);
    }

    /**
     * Returns null when the crop wrote no file, for example when the user cancelled.
     */
    public String getFilePath() {
        return cutFile.exists() ? cutFile.getPath() : null;
    }
}
