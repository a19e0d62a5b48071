/*
 * Backs a picture grid for a release screen with a list of local file paths. While fewer than
 * maxCount paths are chosen, the list ends with a null entry that draws as the "add picture" cell.
 * notifyDataSetChanged is overridden to rebuild that sentinel on every refresh and to notify the
 * listener. Tapping the add cell checks storage permission through EasyPermissions and, once it is
 * held, opens a gallery fragment preselected with the current paths. When the gallery is
 * dismissed, its selection replaces the list. getSelectedPaths returns a copy without the
 * sentinel.
 */
package com.evtavel.net.buz.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.listener.DeleReleseImagLisener;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.gallery.LArrayList;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布此刻adapter
 */
public class IMomentReleaseAdapter extends BaseAdapter implements EasyPermissions.PermissionCallbacks {
    private GalleryPopFragment gallery;
    /**
     * Default limit; the constructor lowers it to 9 for types 1 and 3.
     */
    private int maxCount = 20;
    /**
     * Holds real paths plus, when under the limit, one trailing null used as the add-cell marker.
     */
    private List<String> list = new ArrayList<String>();
    private Context context;

    private int type;

    public IMomentReleaseAdapter(Context ctx, int type) {
        this.context = ctx;
        this.type = type;

        // Types 1 and 3 allow 9 pictures and type 2 allows 20; any other type keeps the default of
        // 20.
        switch (type) {
            case 1://楼盘
            case 3://户型
                this.maxCount = 9;
                break;
            case 2://小区
                this.maxCount = 20;
                break;
        }
        // Runs the override so an empty list gets its add-cell sentinel right away; the listener
        // is still null at this point.
        this.notifyDataSetChanged();
    }

    /**
     * 获取选中的图片
     */
    public List<String> getSelectedPaths() {
        ArrayList<String> showResult = new ArrayList<String>(0);
        showResult.addAll(list);
        // remove(null) drops the first null, which is the sentinel, so callers get only real
        // paths.
        showResult.remove(null);
        return showResult;
    }


    /**
     * Replaces the contents, then the notifyDataSetChanged override appends the sentinel again if
     * the list is under the limit.
     */
    public void setSelected(ArrayList<String> result) {
        list.clear();
        list.addAll(result);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // A new row is inflated on every call and the recycled view argument is ignored, so no
        // state carries over between cells.
        View convertView = View.inflate(context, R.layout.activity_imoment_release_item, null);
        //设置图片布局宽高
        View viewLayout = convertView.findViewById(R.id.container);
        ViewGroup.LayoutParams params = viewLayout.getLayoutParams();
        // Each cell is a square with a side of 23/75 of the screen width; on a 1080 px screen,
        // 1080 × 23 / 75 = 331 px after integer division.
        params.width = ScreenUtil.screenWidth * 23 / 75;
        params.height = ScreenUtil.screenWidth * 23 / 75;
        viewLayout.setLayoutParams(params);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);

        View deleteView = convertView.findViewById(R.id.delete);
        View fengmian = convertView.findViewById(R.id.fengmian);
        // The fengmian badge shows only on the first cell, and never for types 2 and 3.
        if (type == 3 || type == 2) {
            fengmian.setVisibility(View.GONE);
        } else {
            if (arg0 != 0) {
                fengmian.setVisibility(View.GONE);
            } else {
                fengmian.setVisibility(View.VISIBLE);
            }
        }
        // A null entry is the add cell: it has no delete button and no badge, and a tap starts the
        // permission check before the gallery opens.
        if (list.get(arg0) == null) {
            deleteView.setVisibility(View.GONE);
            fengmian.setVisibility(View.GONE);
            image.setImageResource(R.mipmap.tianjiatupian);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermission();
                }
            });
        } else {
            image.setImageBitmap(null);
            image.setOnClickListener(null);
            GlideUtils.loadImageViewLoding(context, "file://" + list.get(arg0), image, R.mipmap.holder_rect, R
                    .mipmap.error_rect);
            deleteView.setVisibility(View.VISIBLE);
            // The tag carries the path so the click removes that path by equality; the refresh
            // then re-adds the add cell if the list dropped below the limit.
            deleteView.setTag(list.get(arg0));
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(v.getTag());
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    private void goGallery() {
        gallery = GalleryPopFragment.newInstance(true);
        // The sentinel is taken out so the gallery receives only real paths, then appended back
        // for this adapter's own grid.
        list.remove(null);
        gallery.setSelectList(list);
        list.add(null);
        gallery.setMaxCount(maxCount);
        gallery.show(((FragmentActivity) this.context).getSupportFragmentManager(), null);
        // On dismiss, the gallery's selection replaces the list, and the override restores the
        // sentinel and tells the listener.
        gallery.setOnDismissCallback(new Runnable() {
            @Override
            public void run() {
                LArrayList selectList = gallery.getSelectList();
                list.clear();
                list.addAll(selectList);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // One null is removed and one is appended only under the limit; with maxCount 9, eight
        // paths give nine cells including the add cell, while nine paths give nine cells and no
        // add cell.
        list.remove(null);
        if (list.size() < maxCount) {
            list.add(null);
        }
        // The listener is called on every refresh, including deletions, gallery results and
        // refresh().
        if (lisener != null)
            lisener.deleImg();
        super.notifyDataSetChanged();
    }

    public void refresh(List<String> plist) {
        // Adopts the caller's list as the backing list, so the sentinel added next is also added
        // to the caller's list.
        this.list = plist;
        notifyDataSetChanged();
    }

    private DeleReleseImagLisener lisener;


    public void setListener(DeleReleseImagLisener lisener) {
        this.lisener = lisener;
    }

    private static final int OPEN_CAMERA = 100;

    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] methodRequiresPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage permission already held, the gallery opens at once; otherwise a request is
        // made with a rationale message.
        if (EasyPermissions.hasPermissions(context, methodRequiresPermission)) {
            // Already have permission, do the thing
            DLog.log("*****有权限啦啦啦******");
            goGallery();

        } else {
            // Do not have permissions, request them now
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(context, "需要获取您的相册使用权限", OPEN_CAMERA, methodRequiresPermission);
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

    /**
     * The adapter is not an Activity or Fragment, so this runs only when results are forwarded to
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 处理中断的ACTION
        for (int i = 0; i < grantResults.length; i++) {
            // 权限没有开启
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(((Activity) context), permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied, and reruns
        // the annotated method when all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
