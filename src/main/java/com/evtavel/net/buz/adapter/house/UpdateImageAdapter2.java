/*
 * Backs a grid of room photos capped at maxCount, holding remote URLs and local file paths in one
 * list whose trailing null entry is the "add photo" cell. notifyDataSetChanged is overridden to
 * strip that null and re-append it only while the list is under maxCount, and every mutation below
 * goes through it. Tapping the add cell asks for storage permission and then opens a gallery
 * picker whose selection replaces the list on dismiss. Deleting a remote URL also records it in a
 * separate list that callers read with getDeleList.
 */
package com.evtavel.net.buz.adapter.house;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.RoomPhotoActivity;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.gallery.LArrayList;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UpdateImageAdapter2 extends BaseAdapter implements EasyPermissions.PermissionCallbacks {

    /**
     * Image paths in display order; the null sentinel added by notifyDataSetChanged sits at the
     * end.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Remote URLs removed from the grid; filled by the delete button and by setDeleList.
     */
    private ArrayList<String> dele = new ArrayList<>();
    private RoomPhotoActivity context;
    private GalleryPopFragment gallery;
    /**
     * Cap on the number of photos and the denominator of each row's counter; when it is 0, as with
     * the second constructor, no add cell is ever appended.
     */
    private int maxCount;

    private static final int OPEN_CAMERA = 100;

    public UpdateImageAdapter2(RoomPhotoActivity context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        // maxCount is already set, so this appends the add cell: a new adapter with maxCount 9
        // starts with one entry, null.
        notifyDataSetChanged();
    }

    public UpdateImageAdapter2(RoomPhotoActivity context, List<String> list) {
        this.context = context;
        this.list.addAll(0, list);
        // maxCount is still 0 here, so list.size() < 0 never holds and no add cell is shown.
        notifyDataSetChanged();

    }

    public ArrayList<String> getDeleList() {
        return dele;
    }

    // 设置需要删除的 图片的 地址 (已存在的网络图片);
    public void setDeleList(List<String> dele) {
        // Null input is ignored; otherwise only paths not already present are appended, so
        // repeated calls never duplicate.
        if (dele == null) {
            return;
        }
        for (String temp : dele) {
            if (!this.dele.contains(temp)) {
                this.dele.add(temp);
            }
        }
    }

    // 获取所有的 图片地址;  已有的网络图片, 和 本地图片;
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(list);
        // Drops the add-cell sentinel so only real paths are returned; the copy leaves the
        // adapter's own list untouched.
        paths.remove(null);
        return paths;
    }

    /**
     * Empties the list; notifyDataSetChanged then puts back the add cell if maxCount is above
     * zero.
     */
    public void ReflashAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so the listeners are
        // bound fresh each time.
        View view = View.inflate(context, R.layout.add_image_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.iv_addimage);
        TextView number = (TextView) view.findViewById(R.id.tv_imgNumLittle);
        View numLayout = view.findViewById(R.id.ll_imgNumLittle);

        View del = view.findViewById(R.id.delete);
        // 是否为封面;
        View tag = view.findViewById(R.id.fengmian);
        tag.setVisibility(View.GONE);

        if (list.get(position) == null) {
            del.setVisibility(View.GONE);
            numLayout.setVisibility(View.GONE);
            img.setImageResource(R.mipmap.tianjiazhaopian);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    requestPermission();
                }

            });
        } else {
            if (list.get(position).contains("http")) {
                GlideUtils.loadImageViewLoding(context, list.get(position), img, R.mipmap.holder_rect, R.mipmap.error_rect);
            } else {
                GlideUtils.loadImageViewLoding(context, "file://" + list.get(position), img, R.mipmap.holder_rect,
                        R.mipmap.error_rect);
            }

            del.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.VISIBLE);
            // Shows the 1-based slot against the cap, e.g. position 2 with maxCount 9 reads 3/9.
            number.setText((position + 1) + "/" + maxCount);
            // The tag keeps the path so it can still be read after the entry is removed from the
            // list below.
            del.setTag(list.get(position));
            del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 如果url 带有 http 则 需要 告诉服务端 此图片 需要 移除数据库
                    if (list.get(position).contains("http")) {
                        list.remove(position);
                        dele.add(v.getTag().toString());
                        DLog.log("v.get=" + v.getTag().toString());
                    } else {
                        list.remove(position);
                    }
                    context.changeButtonColor();
                    // Re-appends the add cell if the removal brought the list back under the cap.
                    notifyDataSetChanged();
                }
            });

            context.changeButtonColor();
        }

        return view;
    }


    private void goGallery() {
        gallery = GalleryPopFragment.newInstance(true);
        // The sentinel is removed so the gallery only receives real paths, then restored right
        // after.
        list.remove(null);
        gallery.setSelectList(list);
        list.add(null);
        gallery.setMaxCount(maxCount);
        gallery.show(context.getSupportFragmentManager(), null);

        gallery.setOnDismissCallback(new Runnable() {

            @Override
            public void run() {

                // The picker's selection replaces the whole list; notifyDataSetChanged re-adds the
                // add cell.
                LArrayList<String> images = gallery.getSelectList();
                list.clear();
                list.addAll(images);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        list.remove(null);

        if (list.size() < maxCount) {
            list.add(null);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Replaces all paths; the add cell is recomputed by notifyDataSetChanged.
     */
    public void setImgLists(List<String> list) {

        this.list.clear();
        this.list.addAll(list);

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
    public long getItemId(int position) {
        return position;
    }

    /**
     * EasyPermissions calls this annotated method again once request OPEN_CAMERA is granted, so
     * the gallery opens after the user allows access.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(context, perms)) {
            //拥有权限，执行操作
            DLog.log("*****有权限啦啦啦******");
            goGallery();
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(context, "需要获取您的相册使用权限",
                    OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******" + "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******" + "onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs each result; the decision is left to EasyPermissions below.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }

            } else {
                DLog.log("权限已申请---" + i);
            }
        }

        // The adapter is not an Activity, so results arrive here only when forwarded;
        // EasyPermissions then dispatches to onPermissionsGranted or onPermissionsDenied and
        // reruns requestPermission on a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
