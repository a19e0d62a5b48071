/*
 * Builds the pages of an image ViewPager from a list of ImageItemInfoXin entries, and can save a
 * picture to the device gallery. Each page shows one of three things: a video player, a 360 entry,
 * or a zoomable photo. It can also show a caption with room details. Pages are inflated in
 * instantiateItem and removed in destroyItem, and getCount follows the list size. Several touch
 * handlers call JzvdStd.releaseAllVideos so any interaction stops playback. showSaveDialog fetches
 * a bitmap on a pooled thread and passes it to saveImageToGallery, which writes a JPEG, registers
 * it with MediaStore, requests a media scan and posts result toasts to the UI thread.
 */
package com.evtavel.net.buz.adapter;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.AgreementActivity;
import com.evtavel.net.buz.activity.NewHouseDetailPicsActivity2;
import com.evtavel.net.buz.entity.house.ImageItemInfo;
import com.evtavel.net.buz.util.DLog;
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
 * 房源或小区图片ViewPager适配器
 */
public class NewHousePicturePagerAdapter2 extends PagerAdapter{

    /**
     * Checked in instantiateItem: when it equals 5, building any page releases all playing videos.
     * It starts at 0.
     */
    int ppa = 0;

    public int getPpa() {
        return ppa;
    }

    public void setPpa(int ppa) {
        this.ppa = ppa;
    }

    private NewHouseDetailPicsActivity2 mActivity;
    private LayoutInflater mInflater;
    /**
     * A new dialog is created on every showSaveDialog call, and the save click cancels whichever
     * one this field holds at that moment.
     */
    private AlertDialog ad;
    /**
     * Held by reference, so getCount reflects the list's current size each time the pager asks.
     */
    private ArrayList<ImageItemInfo.ImageItemInfoXin> mList;

    public NewHousePicturePagerAdapter2(NewHouseDetailPicsActivity2 mActivity, ArrayList<ImageItemInfo.ImageItemInfoXin> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Reassigned by every instantiateItem call, so it holds the player of the page built most
     * recently, not necessarily the one on screen.
     */
    public JzvdStd videoView;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object returned by instantiateItem is the View itself, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false so the page root is returned and added exactly once by the addView
        // call further down.
        final View view = mInflater.inflate(R.layout.house_detailpic_vp, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.imgs_house_pic_vp);
        videoView = (JzvdStd) view.findViewById(R.id.video_view);
        final ImageView iv360_icon = (ImageView) view.findViewById(R.id.iv_360);
        final ImageView iv360 = (ImageView) view.findViewById(R.id.iv360);
        View ll_huxing = view.findViewById(R.id.ll_huxing);
        TextView tv_hxInfo = (TextView) view.findViewById(R.id.tv_hxInfo);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tv_build = (TextView) view.findViewById(R.id.tv_build);

        // A non-empty imgUrl selects the video layout: the player plays the url field and uses
        // imgUrl as its poster. The 360 check below runs later and can hide this player again.
        if(!Tool.isEmpty(mList.get(position).imgUrl)) {
            videoView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            iv360_icon.setVisibility(View.GONE);
            iv360.setVisibility(View.GONE);
            DLog.log("mList.get(position).imgUrl----------" + mList.get(position).imgUrl);
            videoView.setUp(mList.get(position).url, "", 0);
            if(!Tool.isEmpty(mList.get(position).imgUrl)) {
                Glide.with(mActivity).load(mList.get(position).imgUrl).into(videoView.thumbImageView);
            }
            // CENTER_INSIDE only scales the poster down, so it is never cropped.
            videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }


        //显示房源属性内容（如果只是小区的，其内容留空不展示即可）
        if(!Tool.isEmpty(mList.get(position).name)) {
            String buildArea;
            if (!Tool.isEmpty(mList.get(position).buildArea))
                buildArea = "建面" + mList.get(position).buildArea + "  ";
            else
                buildArea = "";
            String faceTo;
            if (!Tool.isEmpty(mList.get(position).faceTo))
                faceTo = "朝向" + mList.get(position).faceTo + "  ";
            else
                faceTo = "";
            String state;
            if (!Tool.isEmpty(mList.get(position).state))
                state = mList.get(position).state;
            else
                state = "";

            tv_hxInfo.setText(mList.get(position).roomStr + "  " + buildArea + faceTo + state);
            tv_build.setText(mList.get(position).buildingNum);
        }
        if(!Tool.isEmpty(mList.get(position).desc))
            tv_desc.setText(mList.get(position).desc);

        //如果房型标题位都为空，那么整个隐藏
        if (tv_hxInfo.getText().toString().length()>0 || tv_desc.getText().toString().length()>0)
            ll_huxing.setVisibility(View.VISIBLE);
        else
            ll_huxing.setVisibility(View.GONE);

        //有img和url时显示360入口，点击打开链接
        if(!(Tool.isEmpty(mList.get(position).img) || Tool.isEmpty(mList.get(position).url))) {
            GlideUtils.glideHouseItemIcon(mActivity, mList.get(position).img, iv360_icon);
            iv360_icon.setVisibility(View.VISIBLE);
            iv360.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            iv360_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JzvdStd.releaseAllVideos();
                    AgreementActivity.start(mActivity, mList.get(position).url, mList.get(position).title);
                }
            });
        }

        //图片点击时停止视频
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                JzvdStd.releaseAllVideos();
            }
        });

        //加载图片
        if(!Tool.isEmpty(mList.get(position).name)){
            GlideUtils.glideRoomItemIcon(mActivity, Tool.isEmpty(mList.get(position).img) ? mList.get(position).imgUrl : mList.get(position).img, photoView);
        }else{
            GlideUtils.glideHouseItemIcon(mActivity, Tool.isEmpty(mList.get(position).img) ? mList.get(position).imgUrl : mList.get(position).img, photoView);
        }

        // The page must be attached to the container before it is returned to the pager.
        container.addView(view);

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                JzvdStd.releaseAllVideos();
                // Returning false leaves the long press unconsumed; its only effect here is
                // stopping videos.
                return false;
            }
        });

        if(ppa == 5) {
            JzvdStd.releaseAllVideos();
        }

        return view;
    }

    /**
     * 弹出保存对话框
     *
     */
    public void showSaveDialog( final String picUrl){
        if(picUrl.contains("file://")){

            return;
        }
        ad = new AlertDialog.Builder(mActivity).create();
        ad.setCancelable(true);
        ad.setCanceledOnTouchOutside(true);
        ad.getWindow().getAttributes().gravity = Gravity.CENTER;
        ad.show();

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_save_pic, null);

        final View save_pic = view.findViewById(R.id.tv_save_pic);

        save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap download and file write run on the cached pool so the main thread is
                // not blocked. The dialog is cancelled right away without waiting for the save.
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

        // Set after show() because AlertDialog installs its own layout when first shown, which
        // would replace a view set earlier.
        ad.setContentView(view);

        // Integer division happens first. On a 1080x1920 screen this gives 1080/5*4 = 864 wide and
        // 1920/7 = 274 high.
        ad.getWindow().setLayout(ScreenUtil.screenWidth / 5 * 4, ScreenUtil.screenHeight / 7);

        // Clearing this flag lets the dialog window take input-method focus.
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * Called from a pool thread by showSaveDialog, so every toast is posted through runOnUiThread.
     * A null bitmap ends the method with a failure toast before any file is created.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if(bmp == null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("保存失败，检查网络");
                }
            });
            return;
        }
        String home  = Environment.getExternalStorageDirectory()+"/examplehome";
        File appDir = Tool.getUsefulExternalDir(home);
        // The file is named with the current time in milliseconds, giving names such as
        // <millis>.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        // Becomes true only when compress reports success and the stream also closes without
        // error. A FileNotFoundException leaves it false.
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. A failed write is reported, and the
            // gallery steps below are skipped.
            boolean compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            saved = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos != null)
                    fos.close();
            } catch (IOException e) {
                // A failed close also counts as a failed save, since the JPEG may be incomplete.
                saved = false;
                e.printStackTrace();
            }

        }
        if(!saved) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("保存失败");
                }
            });
            return;
        }

        // 其次把文件插入到系统图库
        try {
            // If this throws FileNotFoundException it is only logged; the scan broadcast and the
            // success toast still follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        if(Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/examplehome")));
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("保存成功");
            }
        });
    }
}
