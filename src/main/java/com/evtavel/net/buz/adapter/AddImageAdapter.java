/*
 * Backs an image-picking grid of local file paths, with one trailing null entry that renders as an
 * add tile while fewer than maxCount paths are held. The overridden notifyDataSetChanged maintains
 * that placeholder, and refresh, deletion and gallery dismissal all end by calling it. Tapping the
 * add tile checks storage permission through EasyPermissions, then opens GalleryPopFragment seeded
 * with the current paths. When the gallery is dismissed, its selection replaces the list.
 */
package com.evtavel.net.buz.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.gallery.LArrayList;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AddImageAdapter extends BaseAdapter implements EasyPermissions.PermissionCallbacks {
    private Context context;
    private List<String> list = new ArrayList<>();
    private GalleryPopFragment gallery;
    /**
     * Cap on selected images, also passed to the gallery: 8 paths give 9 cells including the add
     * tile, while 9 paths give 9 cells without it.
     */
    private int maxCount = 9;
    private static final int OPEN_CAMERA = 100;

    public AddImageAdapter(Context context) {
        this.context = context;
        // Turns the empty list into [null], so the grid starts with one add tile.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取 已选中的图片列表
     */
    public List<String> getSelectedPaths() {
        // Returns a copy without the placeholder, e.g. [a, b, null] becomes [a, b]; editing the
        // copy leaves the grid untouched.
        List<String> rslt = new ArrayList<>(0);
        rslt.addAll(list);
        rslt.remove(null);
        return rslt;
    }

    /**
     * EasyPermissions calls this again once the permission for request code OPEN_CAMERA is
     * granted, so the gallery opens after the user accepts.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            DLog.log("*****有权限啦啦啦******");
            goGallery();
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(context, "需要获取您的相册使用权限", OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int i = 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);
                if (showRequestPermission) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);

            }
            i += 1;
        }
        //将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private void goGallery() {
        gallery = GalleryPopFragment.newInstance(true);
        // The gallery is given the list without the placeholder, which is put back for the grid
        // afterwards.
        list.remove(null);
        gallery.setSelectList(list);
        list.add(null);
        gallery.setMaxCount(maxCount);
        gallery.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        gallery.setOnDismissCallback(new Runnable() {
            public void run() {
                LArrayList selectLs = gallery.getSelectList();
                list.clear();
                list.addAll(selectLs);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Inflates a fresh row on every call without reusing convertView; the container is a square a
     * third of the screen width, e.g. 360 px on a 1080 px screen.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.add_image_item, null);
        final View fl = view.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        layoutParams.width = ScreenUtil.screenWidth / 3;
        layoutParams.height = ScreenUtil.screenWidth / 3;
        fl.setLayoutParams(layoutParams);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_addimage);
        View delete = view.findViewById(R.id.delete);
        View fengmian = view.findViewById(R.id.fengmian);
        if (list.get(position) == null) {
            delete.setVisibility(View.GONE);
            fengmian.setVisibility(View.GONE);
            iv.setImageResource(R.mipmap.add_pic);

            iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    requestPermission();//检查权限
                }
            });
        } else {
            // Only the first image keeps the fengmian view visible.
            if (position != 0) {
                fengmian.setVisibility(View.GONE);
            }
            iv.setImageBitmap(null);
            iv.setOnClickListener(null);
            GlideUtils.loadImageViewLoding(context, "file://" +list.get(position), iv, R.mipmap.holder_rect, R.mipmap.error_rect);
            delete.setVisibility(View.VISIBLE);
            delete.setTag(list.get(position));
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Deleting one of 9 paths leaves 8, so notifyDataSetChanged brings the add
                    // tile back.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    /**
     * Removes the first null and appends one while fewer than maxCount paths remain, e.g. [a,
     * null, b] becomes [a, b, null], keeping the add tile last.
     */
    public void notifyDataSetChanged() {
        list.remove(null);
        if (list.size() < maxCount) {
            list.add(null);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list object itself, so the placeholder is appended to that list too.
     */
    public void refresh(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
