package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ThreadPoolManager;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 新房大图浏览
 */

public class PicturePagerAdapter extends PagerAdapter {
    private ArrayList<String> mList;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private AlertDialog ad;

    public PicturePagerAdapter(Activity activity, ArrayList<String> list) {
        mActivity = activity;
        mList = list;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching. It is added to the container below and removed again in
        // destroyItem.
        View view = mInflater.inflate(R.layout.house_pic_vp, container, false);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.imgs_house_pic_vp);
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mActivity.finish();
            }
        });
        GlideUtils.glideHouseItemIcon(mActivity,mList.get(position), imageView);
        container.addView(view);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog(mList.get(position));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return view;
    }

    public void showSaveDialog(final String picUrl) {
        // Local files get no dialog at all.
        if (picUrl.contains("file://")) {
            return;
        }
        // A new dialog is built on every long press and replaces the one held in ad.
        ad = new AlertDialog.Builder(mActivity).create();
        ad.setCancelable(true);
        ad.setCanceledOnTouchOutside(true);
        ad.getWindow().getAttributes().gravity = Gravity.CENTER;
        ad.show();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_save_pic, null);
        view.findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetching and writing the bitmap happen off the UI thread. The dialog is closed
                // at once, without waiting for the save.
                ThreadPoolManager.getCache().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = GlideUtils.getBitmap(mActivity, picUrl);
                        saveImageToGallery(mActivity, bitmap);
                    }

                });
                ad.cancel();
            }
        });
        ad.setContentView(view);
        // Integer division happens first: a 1080-wide screen gives 1080 / 5 * 4 = 864, and a
        // 1920-high screen gives 1920 / 7 = 274.
        ad.getWindow().setLayout(ScreenUtil.screenWidth / 5 * 4, ScreenUtil.screenHeight / 7);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // This runs on the worker thread, so the toast is posted with runOnUiThread. A null bitmap
        // stops before any file is created.
        if (bmp == null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("保存失败，检查网络");
                }
            });

            return;
        }
        File dir = Tool.getUsefulExternalDir(Environment.getExternalStorageDirectory() +
                "/evtavel");
        // A millisecond timestamp names the file inside the "/evtavel" directory.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        // Set only when both compress and flush return without throwing. The finally block closes
        // the stream either way.
        boolean written = false;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            written = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed write ends here, so nothing is inserted or scanned.
        if (!written) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("保存失败");
                }
            });
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KITKAT on, only the saved file is scanned. Older versions broadcast
            // ACTION_MEDIA_MOUNTED for the whole "/evtavel" folder.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory() +
                            "/evtavel")));
        }
        // Reached whenever the bitmap is non-null and the file was written. Errors from the insert
        // above are only logged.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("保存成功");
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is itself the key object returned by instantiateItem, so an identity check
        // is enough.
        return view == object;
    }
}
