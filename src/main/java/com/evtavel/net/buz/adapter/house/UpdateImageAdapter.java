/*
 * Backs a grid for adding and removing pictures, holding paths in one list that may end with a
 * null placeholder drawn as an add button. The overridden notifyDataSetChanged maintains that
 * placeholder: each call removes it and appends it again only while fewer than maxCount paths
 * remain. Tapping the placeholder checks the storage permission and opens a gallery picker whose
 * selection replaces the list when it closes. Paths containing http count as remote, and deleting
 * one records it in dele. getDeleList returns those recorded paths and getSelectedPaths returns
 * the current ones.
 */
package com.evtavel.net.buz.adapter.house;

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
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.widget.gallery.GalleryPopFragment;
import com.evtavel.net.buz.ui.widget.gallery.LArrayList;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 上传图片的功能/删除图片功能
 */

public class UpdateImageAdapter extends BaseAdapter implements EasyPermissions.PermissionCallbacks {

    private Context context;

    private List<String> list=new ArrayList<String>();
    /**
     * Limit on pictures. The list constructor leaves it at zero, so notifyDataSetChanged then
     * never adds a placeholder and the counter reads e.g. 1/0.
     */
    private int maxCount;
    private GalleryPopFragment gallery;
    /**
     * Remote paths the user deleted; setDeleList adds only paths not already present.
     */
    private ArrayList<String> dele = new ArrayList<>();
    private static final int OPEN_CAMERA=100;

    public UpdateImageAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        // Calls the override, which adds the placeholder to the empty list when maxCount is
        // positive, so a new grid starts with one add button.
        notifyDataSetChanged();
    }

    public UpdateImageAdapter(Context context, List<String> list){
        this.context = context;
        this.list.addAll(0, list);
        notifyDataSetChanged();
    }

    //删除的图片数据的集合
    public ArrayList<String> getDeleList(){
        return dele;
    }
    public void setDeleList(List<String> deleList){
        if(deleList == null){
            return;
        }
        for(String s : deleList){
            // Skips duplicates, so merging the same list twice leaves dele unchanged.
            if(!dele.contains(s)){
                dele.add(s);
            }
        }
    }
    //上传的图片数据的集合
    public ArrayList<String> getSelectedPaths(){
        ArrayList<String> alist=new ArrayList<String>();
        alist.addAll(list);
        // remove(null) drops the first null, which is the add-button placeholder, so only real
        // paths are returned.
        alist.remove(null);
        return alist;
    }
    public void ReflashAdapter(){
        // Clearing then notifying leaves just the placeholder when maxCount is positive.
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no visibility or
        // listener carries over from another position.
        View view =View.inflate(context, R.layout.add_image_item, null);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_addimage);

        TextView text = (TextView) view.findViewById(R.id.tv_imgNumLittle);
        View view2 = view.findViewById(R.id.ll_imgNumLittle);
        View v = view.findViewById(R.id.delete);
        View fengmian = view.findViewById(R.id.fengmian);
        fengmian.setVisibility(View.GONE);
        // A null entry is the placeholder: the delete button and counter are hidden and a tap
        // starts the permission check.
        if (list.get(position)==null) {
            v.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            iv_image.setImageResource(R.mipmap.tianjiazhaopian);
            iv_image.setOnClickListener(new View.OnClickListener() {//设置添加按钮的点击事件

                @Override
                public void onClick(View v) {
                    requestPermission();
                }
            });

        } else {
            if (list.get(position).contains("http")) {
                GlideUtils.loadImageViewLoding(context, list.get(position), iv_image, R.mipmap.holder_rect, R.mipmap.error_rect);
            } else {
                GlideUtils.loadImageViewLoding(context, "file://" + list.get(position), iv_image, R.mipmap.holder_rect, R.mipmap.error_rect);
            }
            v.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            // One-based counter over the limit: the third picture with maxCount 9 shows 3/9.
            text.setText((position + 1) + "/" + maxCount);
            // The tag carries the path so the delete handler can record it after the entry is
            // removed from the list.
            v.setTag(list.get(position));
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only remote paths are added to dele; local ones are simply dropped. The
                    // notify call then re-adds the placeholder if the count fell below maxCount.
                    if(list.get(position).contains("http")){
                        list.remove(position);
                        dele.add(v.getTag().toString());
                        DLog.log("v.get="+v.getTag().toString());
                    }else {
                        list.remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    private void goGallery() {
        gallery = GalleryPopFragment.newInstance(true);
        // The placeholder is taken out so the picker receives only real paths, then appended again
        // so the grid keeps its add button while the picker is open.
        list.remove(null);
        gallery.setSelectList(list);
        list.add(null);
        gallery.setMaxCount(maxCount);
        // context must be a FragmentActivity here, or the cast throws.
        gallery.show(((FragmentActivity)context).getSupportFragmentManager(),null);
        gallery.setOnDismissCallback(new Runnable() {
            @Override
            public void run() {
                // When the picker closes, its selection replaces the list, and the notify call
                // re-adds the placeholder if there is room.
                LArrayList data = gallery.getSelectList();
                list.clear();
                list.addAll(data);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // Removing before adding keeps at most one placeholder, always last: with maxCount 3 and
        // two paths the list becomes path, path, null; with three paths no null is added.
        list.remove(null);
        if(list.size() < maxCount){
            list.add(null);
        }
        super.notifyDataSetChanged();
    }
    public void setImgLists(List<String> imgLists){
        list.clear();
        list.addAll(imgLists);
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

    /**
     * EasyPermissions runs this method again once request code OPEN_CAMERA is granted, so a tap
     * that first needs the permission still opens the gallery.
     */
    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            //有权限做的事情
            DLog.log("*****有权限啦啦啦******");

            goGallery();
        } else {
            //没权限做的事情
            DLog.log("******没有权限******");
            // Asks for the storage permission under request code OPEN_CAMERA with the shown
            // rationale text.
            EasyPermissions.requestPermissions(context, "需要获取您的相册使用权限",
                    OPEN_CAMERA, perms);

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //有权限做的事情
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //没权限做的事情
        DLog.log("******没有权限******"+"onPermissionsDenied");

    }

    // Forward results to EasyPermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission result is only logged; the handling happens in the forwarding call after
        // the loop.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale
                        ((Activity) context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        // Passing this lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun the annotated requestPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }
}
