/*
 * Feeds a ViewPager of house pictures, inflating one page layout per item and choosing from each
 * ImageItemInfoXin's fields whether the page shows a video, a floor-plan caption, a 360 preview or
 * a zoomable photo. instantiateItem adds the page view to the pager and returns it as the page
 * key; destroyItem removes it again. showSaveDialog offers saving a picture: the bitmap is fetched
 * on a pool thread, saveImageToGallery writes it as a JPEG and announces it to the gallery, and
 * results are shown as toasts on the UI thread.
 */
package com.evtavel.net.buz.adapter.house;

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
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailPicsActivity;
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

public class NewHousePicturePagerAdapter extends PagerAdapter {
	private NewHouseDetailPicsActivity mActivity;
	private ArrayList<ImageItemInfo.ImageItemInfoXin> mList;
	private LayoutInflater mInflater;
	/**
	 * Holds the latest save dialog; each showSaveDialog call replaces it, and its save button
	 * cancels it.
	 */
	private AlertDialog ad;

	public NewHousePicturePagerAdapter(NewHouseDetailPicsActivity mActivity, ArrayList<ImageItemInfo.ImageItemInfoXin> list) {
		this.mActivity = mActivity;
		this.mList = list;
		mInflater = LayoutInflater.from(this.mActivity);
	}

	@Override
	public int getCount() {
		// The page count follows the list handed to the constructor, so that list must not be
		// null.
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so a page matches its key only by
		// identity.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(final ViewGroup view, final int position) {

		// Inflated without attaching so the page can be added explicitly below and removed in
		// destroyItem.
		View fl = mInflater.inflate(R.layout.house_detailpic_vp, view, false);
		PhotoView img = (PhotoView) fl.findViewById(R.id.imgs_house_pic_vp);
		final JzvdStd videoView = (JzvdStd) fl.findViewById(R.id.video_view);
		ImageView iv_360 = (ImageView) fl.findViewById(R.id.iv_360);
		ImageView iv_360ll = (ImageView) fl.findViewById(R.id.iv360);
		View ll_huXing = fl.findViewById(R.id.ll_huxing);
		TextView tv_hxInfo = (TextView) fl.findViewById(R.id.tv_hxInfo);
		TextView tv_desc = (TextView) fl.findViewById(R.id.tv_desc);
		//楼盘期数
		TextView tvBuild=fl.findViewById(R.id.tv_build);

		// A non-empty imgUrl marks a video page: url is the video source and imgUrl the thumbnail,
		// and the photo and 360 views are hidden.
		if (!Tool.isEmpty(mList.get(position).imgUrl)) {//视频展示，图片隐藏
			videoView.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			iv_360.setVisibility(View.GONE);
			iv_360ll.setVisibility(View.GONE);
			DLog.log("mList.get(position).imgUrl----------" + mList.get(position).imgUrl);
			videoView.setUp(mList.get(position).url,"",0);
			if (!Tool.isEmpty(mList.get(position).imgUrl)){
				Glide.with(mActivity).load(mList.get(position).imgUrl).into(videoView.thumbImageView);
			}
			videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Floor-plan pages have a name; the caption is roomStr followed by optional "建面" area and
		// "朝向" facing parts, each ending in two spaces, then state. E.g. roomStr "3室", buildArea
		// "89㎡", no faceTo and state "在售" give "3室  建面89㎡  在售".
		if (!Tool.isEmpty(mList.get(position).name)) {//户型信息
			String buildArea = Tool.isEmpty(mList.get(position).buildArea)?"":"建面"+mList.get(position).buildArea+"  ";
			String state = Tool.isEmpty(mList.get(position).faceTo)?"":"朝向"+mList.get(position).faceTo+"  ";
			String inside = Tool.isEmpty(mList.get(position).state)?"":mList.get(position).state;
			tv_hxInfo.setText(mList.get(position).roomStr+"  "+buildArea+state+inside);
			//期数
			tvBuild.setText(mList.get(position).buildingNum);
		}
		if (!Tool.isEmpty(mList.get(position).desc)){
			tv_desc.setText(mList.get(position).desc);
		}

		// The caption panel shows only when the floor-plan line or the description has text.
		if(tv_hxInfo.getText().toString().length() <= 0
				&& tv_desc.getText().toString().length() <=0){
			ll_huXing.setVisibility(View.GONE);
		}else{
			ll_huXing.setVisibility(View.VISIBLE);
		}

		//360全景：显示预览图，点击进入全景页
		if(!Tool.isEmpty(mList.get(position).img)&&!Tool.isEmpty(mList.get(position).url)){
			GlideUtils.glideHouseItemIcon(mActivity, mList.get(position).img, iv_360);
			iv_360.setVisibility(View.VISIBLE);
			iv_360ll.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			iv_360.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AgreementActivity.start(mActivity,mList.get(position).url, mList.get(position).title);
				}
			});
		}
		img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float v, float v1) {
			}
		});
		//大图
		if (!Tool.isEmpty(mList.get(position).name)) {
			GlideUtils.glideRoomItemIcon(mActivity, Tool.isEmpty(mList.get(position).img) ?
					mList.get(position).imgUrl : mList.get(position).img, img);
		} else {
			GlideUtils.glideHouseItemIcon(mActivity, Tool.isEmpty(mList.get(position).img) ?
					mList.get(position).imgUrl : mList.get(position).img, img);
		}
		view.addView(fl);
		img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		return fl;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// ================长按保存图片===================
	public void showSaveDialog(final String picUrl) {
		if (picUrl.contains("file://")) return;
		ad = new AlertDialog.Builder(mActivity).create();
		ad.setCancelable(true);
		ad.setCanceledOnTouchOutside(true);
		ad.getWindow().getAttributes().gravity = Gravity.CENTER;
		ad.show();
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_save_pic, null);
		view.findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bitmap is fetched and saved on a cached pool thread, and the dialog is
				// cancelled at once without waiting for the save.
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
		// The dialog takes four fifths of the screen width and one seventh of its height, e.g. 864
		// by 274 on a 1080 by 1920 screen.
		ad.getWindow().setLayout(ScreenUtil.screenWidth / 5 * 4, ScreenUtil.screenHeight / 7);
		ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	// ================保存到系统相册===================
	public void saveImageToGallery(Context context, Bitmap bmp) {
		// Runs on the worker thread, so every toast is posted with runOnUiThread; a null bitmap is
		// reported as a network failure and nothing is written.
		if (bmp == null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show("保存失败，检查网络");
				}
			});
			return;
		}
		// 首先保存图片
		File appDir = Tool.getUsefulExternalDir(Environment.getExternalStorageDirectory() + "/evtavel");
		// Files go under the evtavel folder of external storage and are named by the current time
		// in milliseconds.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		// A failed open or write shows the failure toast and returns before the gallery steps; the
		// finally block closes the stream in every case.
		try {
			fos = new FileOutputStream(file);
			//通过io流的方式来压缩保存图片
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showSaveFailed();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			showSaveFailed();
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		//把文件插入到系统图库
		try {
			// Failure to add the file to the MediaStore is only logged; the scan broadcast and
			// success toast still follow.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
					fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		//保存图片后发送广播通知更新数据库
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			mediaScanIntent.setData(uri);
			context.sendBroadcast(mediaScanIntent);
		} else {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/evtavel")));
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show("保存成功");
			}
		});
	}

	private void showSaveFailed() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show("保存失败");
			}
		});
	}
}
