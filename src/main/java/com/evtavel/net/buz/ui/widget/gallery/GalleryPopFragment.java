/*
 * Shows a full-screen dialog with a three-column grid of device images. The user can tick up to
 * maxCount of them, switch folders, preview the ticked ones in a pager, or add a camera shot; the
 * picks are read back through getSelectList. onActivityCreated starts MyRunable on a background
 * thread to fill allImageList, then posts to MyHandler, which builds a fresh ImageAdapter on the
 * main thread through setShowingImagesDate. Two lists track picks and are changed together:
 * selectList drives the grid's check marks, and seeSelectList drives the preview, the count label
 * and the maxCount limit. A dismissal runs onDismissCallback only after the right title button or
 * a single-pick tap has set canCallBack.
 */
package com.evtavel.net.buz.ui.widget.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions callbacks so the camera permission result reaches this fragment and
 * re-runs requestPermission.
 */
public class GalleryPopFragment extends DialogFragment implements EasyPermissions.PermissionCallbacks
{
    /**
     * 主要的内核分为两部分：
     * 一是集合的操作，主要在于选择的集合和界面展示图片的集合之间的关系。
     * 二是展示，或者对于数据处理的情况下用代码关联一下自适应。
     */

    private Ms mediaUtil = new Ms();
    /**
     *  标题
     */
    private AppTitleBar mTitleBar;
    /**
     *  表格
     */
    private GridView gridview;
    private TextView folderBtn, previewBtn;
    private Activity activity;
    private ImageAdapter adapter;
    private Runnable onDismissCallback;
    /**
     * Pixel size of item_height_view_2px; ImageAdapter subtracts it twice from the screen width
     * before splitting the width into three cells.
     */
    private int spliLline;
    /**
     * Replaced by the background load; when needCame is set, setShowingImagesDate puts a null at
     * index 0 to stand for the camera cell.
     */
    private ArrayList<String> allImageList = new ArrayList<>(0);
    /**
     * Caches each folder's image list by dir id, so a folder's images are fetched only on its
     * first selection.
     */
    private HashMap<String, List<String>> imageMap = new HashMap<>(0);
    /**
     * Filled by the FolderAdapter constructor; a null at index 0 stands for the "All Images" row.
     */
    private ArrayList<ImageDirInfo> allFolderInfoList = new ArrayList<>(0);
    private Dialog folderDialog;
    private String firstImagePath;
    /**
     * With the default of 1, a tap on an image picks it and closes the dialog at once (see
     * ImageAdapter.onClick).
     */
    private int maxCount = 1;
    /**
     * Becomes true once a grid adapter has data; until then the right title button refuses to
     * close.
     */
    private boolean loadOk = false;
    /**
     * Gates onDismissCallback; the left title button dismisses without setting it, so that path
     * skips the callback.
     */
    private boolean canCallBack = false;
    /**
     * When true, the right title button will not close while seeSelectList is empty.
     */
    private boolean needPic = false;
    /**
     * Passed with the camera file to mediaUtil.goCamera; onActivityResult only acts on a result
     * carrying this same code.
     */
    private int requestCode = 96;
    /**
     * 网格中被勾选的集合
     */
    private LArrayList selectList = new LArrayList();
    /**
     * 预览界面展示的 被选中的集合，用于将这个集合数据传递给List<String> tagleSelectList，传递出去
     */
    private ArrayList<String> seeSelectList = new ArrayList<>();
    /**
     * Filled only by getSelectList, which copies seeSelectList into it; setSelectList clears it.
     */
    private LArrayList tagleSelectList = new LArrayList();//返回给调用方的集合
    /**
     * Each camera tap pushes its target file to index 0, so onActivityResult reads the most recent
     * one.
     */
    private List<File> mFiles = new ArrayList<>();

    private static final int OPEN_CAMERA = 100;//打开相机
    private File parentDir;
    private File cameraFile;
    /**
     * Stays true unless the two-argument factory passed false.
     */
    private boolean needCame = true;
    private final int camera_res = R.mipmap.icon_camera;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Stores both flags; the one-argument factory below leaves out "needCame", so the camera cell
     * stays on.
     */
    public static GalleryPopFragment newInstance(boolean needPic, boolean needCame) {
        GalleryPopFragment fragment = new GalleryPopFragment();
        Bundle b = new Bundle();
        b.putBoolean("needPic", needPic);
        b.putBoolean("needCame", needCame);
        fragment.setArguments(b);
        return fragment;
    }

    public static GalleryPopFragment newInstance(boolean needPic) {
        GalleryPopFragment fragment = new GalleryPopFragment();
        Bundle b = new Bundle();
        b.putBoolean("needPic", needPic);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Runs before onCreate, so the style is in place before the dialog is built.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and runnable hold this fragment only weakly; creating them here ensures
        // onActivityCreated finds them ready.
        mMyHandler = new MyHandler(this);
        mMyRunable = new MyRunable(this);

        spliLline = (int) getResources().getDimension(R.dimen.item_height_view_2px);
        Bundle b = getArguments();
        if (b != null) {
            needPic = b.getBoolean("needPic");
            // Checked with containsKey so a missing key keeps the default true instead of becoming
            // false.
            if (b.containsKey("needCame"))
                needCame = b.getBoolean("needCame");
        }
        // Camera shots go into the app-specific external "image_disk" directory;
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal files.
        File file = getActivity().getExternalFilesDir("/image_disk");
        if (file == null)
            file = getActivity().getFilesDir();
        parentDir = file;

        // Makes sure the directory exists before a camera file is created inside it.
        parentDir.mkdirs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DLog.log("进入了选择图片的fragment：" + getClass().getSimpleName());
        View view = inflater.inflate(R.layout.gallery_page, null);
        mTitleBar = (AppTitleBar) view.findViewById(R.id.titleBar);
        gridview = (GridView) view.findViewById(R.id.gridview);
        folderBtn = (TextView) view.findViewById(R.id.folder);
        previewBtn = (TextView) view.findViewById(R.id.preview);
        // The label shows the size of seeSelectList, which setSelectList may already have filled
        // before the view exists.
        previewBtn.setText(setSeeTextViewStr());
        initListListence();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image load runs off the main thread; MyHandler does the view work once it finishes.
        new Thread(mMyRunable).start();
    }

    /**
     * Holds the fragment weakly so a dismissed fragment can be collected during the load; if it is
     * gone, nothing is posted.
     */
    private static class MyRunable implements Runnable {
        private WeakReference<GalleryPopFragment> mFragment;

        public MyRunable(GalleryPopFragment fragment) {
            mFragment = new WeakReference<GalleryPopFragment>(fragment);
        }

        @Override
        public void run() {
            final GalleryPopFragment mFragment = this.mFragment.get();
            if (mFragment != null) {
                DLog.log("在这个线程中，获取到了图片...");
                mFragment.allImageList = mFragment.mediaUtil.getAllImagePath(mFragment.activity);
                DLog.log("fragment.allImageList.size()" + mFragment.allImageList.size());
                // The message carries no data; MyHandler reads the result straight from the
                // fragment's fields.
                mFragment.mMyHandler.sendMessage(mFragment.mMyHandler.obtainMessage());
            }
        }
    }


    private MyHandler mMyHandler;
    private MyRunable mMyRunable;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After recreation the restored fragment is a new object whose identity hash will normally
        // differ from the saved one, so onViewStateRestored dismisses it rather than showing a
        // dialog with empty lists.
        outState.putInt("hashCode", hashCode());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null)
            return; // 第一次进入
        else {
            int hash = savedInstanceState.getInt("hashCode");
            if (hash != hashCode())
                dismiss();
        }
    }

    /**
     * Created in onCreate on the main thread, so it handles messages there; it serves both the
     * initial load and the refresh after a camera shot.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GalleryPopFragment> mFragment;

        public MyHandler(GalleryPopFragment fragment) {
            mFragment = new WeakReference<GalleryPopFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final GalleryPopFragment mFragment = this.mFragment.get();
            if (mFragment == null) {
                return;
            }
            // Read before setShowingImagesDate inserts the camera placeholder, so it is a real
            // path; it becomes the "All Images" folder thumbnail.
            mFragment.firstImagePath = Tool.isEmptyList(mFragment.allImageList) ? null : mFragment.allImageList.get(0);
            mFragment.setShowingImagesDate(mFragment.allImageList);
            DLog.log("图片的展示成功了，handler中接收到了消息");
            try {
                // Hides the bottom bar; if the view is gone, the exception is caught and only
                // logged.
                mFragment.getView().findViewById(R.id.bottom).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                DLog.log("R.id.bottom找不到这个");
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissCallback != null && canCallBack)
            onDismissCallback.run();
        // Releases image memory through GlideUtils when the dialog closes.
        if (allImageList != null)
            GlideUtils.guideClearMemory(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.log("aicike----" + requestCode + "====" + resultCode);
        // Whether a photo was taken is judged by its file existing, not by resultCode.
        if (requestCode == this.requestCode) {
            if (!Tool.isEmptyList(mFiles)) {
                File file = mFiles.get(0);
                if (file != null && file.exists()) {
                    if (!selectList.contains(file.getAbsolutePath()))
                        selectList.add(0, file.getAbsolutePath());
                    seeSelectList.add(0, file.getAbsolutePath());
                    // Trace: allImageList [null, a, b] loses its placeholder to become [a, b],
                    // takes the photo as [photo, a, b], and the handler's setShowingImagesDate
                    // puts the placeholder back: [null, photo, a, b].
                    allImageList.remove(0);
                    allImageList.add(0, file.getAbsolutePath());
                    mMyHandler.sendMessage(mMyHandler.obtainMessage());
                    previewBtn.setText(setSeeTextViewStr());
                }
            }
        }
    }

    private int getSeeSelectListSize() {
        return seeSelectList.size();
    }

    /**
     * 预览按钮的文字
     *
     * @return "预览 : (0)"
     */
    private String setSeeTextViewStr() {
        return "预览 : (" + getSeeSelectListSize() + ")";
    }

    /**
     * Builds a new adapter on every call, so folder switches and camera refreshes redraw the whole
     * grid; the list passed in is changed in place, so allImageList and cached folder lists keep
     * their placeholder.
     */
    private void setShowingImagesDate(List<String> list) {
        if (list == null)
            list = new ArrayList<String>();
        adapter = new ImageAdapter();
        gridview.setAdapter(adapter);
        // The placeholder goes in only when the list is empty or starts with a real path, so
        // calling this again on the same list never adds a second null.
        if ((list.isEmpty() || list.get(0) != null) && needCame)
            list.add(0, null);
        adapter.setData(list);
        loadOk = true;
    }

    /**
     * 给各个view添加监听
     */
    private void initListListence() {
        // Refreshes the label when selectList reports a size change; the grid handlers change
        // seeSelectList in step, so the count shown keeps up.
        selectList.setOnSizeChangedListener(new Runnable() {
            @Override
            public void run() {
                previewBtn.setText(setSeeTextViewStr());
            }
        });

        folderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });

        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSeeSelectListSize() != 0)
                    showPreviewDialog();
            }
        });

        mTitleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Blocks closing until the grid has data, so an unfinished load is never returned
                // as an empty result.
                if (loadOk == false) {
                    ToastUtil.show("图片加载中....");
                    return;
                }
                canCallBack = true;
                if (needPic == false) {
                    dismiss();
                } else {
                    if (Tool.isEmptyList(seeSelectList)) {
                        ToastUtil.show("您还没有选择图片");
                    } else {
                        dismiss();
                    }
                }
            }
        });

        mTitleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                dismiss();
            }
        });
    }

    /**
     * 显示所有图片的文件夹的列表，内涵图片的展示单页可以点进去
     */
    private void showFolders() {
        // The adapter must be built before the check below, because its constructor is what fills
        // allFolderInfoList.
        final FolderAdapter adapter = new FolderAdapter();
        if (allFolderInfoList == null || allFolderInfoList.isEmpty()) {
            ToastUtil.show("无更多文件夹");
            return;
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xffffffff);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);

        //屏幕高度的4分之3
        int height = ScreenUtil.screenHeight / 4 * 3;
        // Division runs first: a 1917 px screen gives 1917 / 4 = 479, then 479 * 3 = 1437. The
        // dialog is kept so an item click can close it.
        folderDialog = mediaUtil.showDialog(activity, list, 0, (int) getResources().getDimension(R.dimen.item_height_100px), ViewGroup.LayoutParams.MATCH_PARENT, height, true, Gravity.BOTTOM, R.style.anim_head_in_out);
    }

    private ViewPager seeViewpager;
    private View seeIcon;
    private TextView seeNum;
    private View seeRootView;
    /**
     * One-based number of the page the counter shows.
     */
    private int pg = 1;

    /**
     * 查看大图
     */
    private void showPreviewDialog() {
        // The preview view is inflated once and reused by later dialogs.
        if (seeRootView == null) {
            seeRootView = View.inflate(activity, R.layout.gallery_dialog_preview, null);
            seeViewpager = (ViewPager) seeRootView.findViewById(R.id.viewpager);
            seeIcon = seeRootView.findViewById(android.R.id.icon);
            seeNum = (TextView) seeRootView.findViewById(android.R.id.text1);
            seeViewpager.setOffscreenPageLimit(5);
        }
        ViewParent vp = seeRootView.getParent();
        // A view can have only one parent, so it is detached from the last dialog's container
        // before the new dialog takes it.
        if (vp != null)
            ((ViewGroup) vp).removeAllViewsInLayout();
        final Dialog ad = mediaUtil.showDialog(activity, seeRootView, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, Gravity.CENTER, 0);
        final PreviewAdapter seeAadapter = new PreviewAdapter(ad);
        seeViewpager.setAdapter(seeAadapter);
        // The adapter holds seeSelectList itself, not a copy, so a removal through the icon shows
        // after notifyDataSetChanged.
        seeAadapter.setData(seeSelectList);
        pg = 1;
        seeNum.setText("1 / " + getSeeSelectListSize());
        seeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon un-picks the image on the current page from both lists and clears its
                // grid check; removing the last one closes the preview.
                int pss = seeViewpager.getCurrentItem();
                String str = seeSelectList.get(pss);
                if (seeSelectList.contains(str)) {
                    seeSelectList.remove(str);
                    if (selectList.contains(str)) {
                        selectList.remove(str);
                        adapter.notifyDataSetChanged();
                    }
                    previewBtn.setText(setSeeTextViewStr());
                }
                if (seeSelectList.isEmpty()) {
                    ad.dismiss();
                } else {
                    seeAadapter.notifyDataSetChanged();
                    seeNum.setText(pg + " / " + getSeeSelectListSize());
                }
            }
        });
        seeViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pg = position + 1;
                seeNum.setText(pg + " / " + getSeeSelectListSize());
            }
        });
    }

    /**
     * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages and
     * removed images vanish.
     */
    private class PreviewAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return seeData == null ? 0 : seeData.size();
        }

        private List<String> seeData;
        private Dialog ad;

        public PreviewAdapter(Dialog ad) {
            this.ad = ad;
        }

        public void setData(ArrayList seeData) {
            this.seeData = seeData;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(activity);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the full-size image closes the preview.
                    ad.dismiss();
                }
            });
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setBackgroundColor(0xff000000);
            GlideUtils.loadImageViewLoding(getActivity(), "file://" + seeData.get(position), image, R.mipmap.holder_rect, R.mipmap.error_rect);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Each call appends the current seeSelectList; only setSelectList clears tagleSelectList, so
     * repeated calls in between return entries again.
     */
    public LArrayList getSelectList() {
        tagleSelectList.addAll(seeSelectList);
        return tagleSelectList;
    }

    /**
     * 用于进页面判断选择了哪些
     *
     * @param selectlist
     */
    public void setSelectList(List<String> selectlist) {
        // Empties all three lists so nothing from an earlier session carries over.
        this.selectList.clear();
        this.seeSelectList.clear();
        this.tagleSelectList.clear();
        // Earlier picks go into seeSelectList, so they count toward maxCount and appear in
        // the preview, and into selectList, so the grid shows them checked.
        this.seeSelectList.addAll(selectlist);
        this.selectList.addAll(selectlist);
    }

    public void setOnDismissCallback(Runnable callback) {
        onDismissCallback = callback;
    }

    /**
     * Its constructor loads the folder list only while the cached list is empty, and adds the null
     * "All Images" header only when at least one folder was found.
     */
    private class FolderAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        public FolderAdapter() {
            if (allFolderInfoList == null || allFolderInfoList.isEmpty()) {
                allFolderInfoList = mediaUtil.getAllImageDir(activity);
                if (allFolderInfoList != null && !allFolderInfoList.isEmpty())
                    allFolderInfoList.add(0, null);
            }
        }

        @Override
        public int getCount() {
            return allFolderInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return allFolderInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(activity, R.layout.gallery_item_page_folder, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else
                holder = (Holder) convertView.getTag();
            if (position == 0) {
                holder.name.setText("All Images");
                // Leaves out the camera placeholder: [null, a, b] gives 3 - 1 = 2.
                holder.num.setText("Total Count : " + (allImageList == null ? 0 : allImageList.size() - (!allImageList.isEmpty() && allImageList.get(0) == null ? 1 : 0)));
                String url = "file://" + firstImagePath;
                GlideUtils.glideHouseItemIcon(getActivity(), url, holder.image);
            } else {
                ImageDirInfo info = allFolderInfoList.get(position);
                holder.name.setText(info.getDirName());
                holder.num.setText("Total Count : " + info.getPicCount());
                String url = "file://" + info.getFirstPicPath();
                GlideUtils.glideHouseItemIcon(getActivity(), url, holder.image);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The folder list closes first; the grid then shows the chosen folder's images.
            if (folderDialog != null)
                folderDialog.dismiss();
            folderDialog = null;
            if (position != 0) {
                ImageDirInfo info = (ImageDirInfo) getItem(position);
                String dirId = info.getDirId();
                // A folder's images are fetched once and cached; setShowingImagesDate puts the
                // camera placeholder into the cached list, and its null check keeps it from being
                // added twice.
                List<String> data = imageMap.get(dirId);
                if (data == null) {
                    data = mediaUtil.getImageByFolderId(activity, dirId);
                    imageMap.put(dirId, data);
                }
                setShowingImagesDate(data);
            } else {
                setShowingImagesDate(allImageList);
            }
        }

        private class Holder {
            TextView name, num;
            ImageView image;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; the camera launch after a grant comes from the @AfterPermissionGranted
        // method.
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which calls the callbacks above and re-runs the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            DLog.log("*****有权限啦啦啦******");
            // Uses cameraFile, which onClick sets just before calling this method.
            mediaUtil.goCamera(cameraFile, this, this.requestCode);
        } else {
            // Do not have permissions, request them now
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需要获取您的相册使用权限", OPEN_CAMERA, perms);
        }
    }

    private class ImageAdapter extends BaseListViewAdapter<String> implements View.OnClickListener {
        /**
         * Example: a 1080 px screen with spliLline 2 gives (1080 - 4) / 3 = 358 px per cell.
         */
        private int imageWidth = (mediaUtil.getScreenWidth(activity) - (spliLline * 2)) / 3;

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.gallery_item_image;
        }

        @Override
        public Object createViewHolder(View convertView, int position) {
            ViewHolder holder = new ViewHolder(convertView);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Square cells, as wide as they are high.
            lp.height = lp.width = imageWidth;
            holder.image.setLayoutParams(lp);
            return holder;
        }

        @Override
        public void showItemData(Object holderObj, int position, String data) {
            ViewHolder holder = (ViewHolder) holderObj;
            // The camera cell has no check box, and its tag carries no holder because the camera
            // branch of onClick does not read one.
            if (position == 0 && needCame) {
                holder.image.setImageResource(camera_res);
                holder.check.setVisibility(View.INVISIBLE);
                holder.black.setVisibility(View.INVISIBLE);
                Object[] objs = new Object[2];
                objs[0] = position;
                holder.click.setTag(objs);
                holder.click.setOnClickListener(this);
            } else {
                holder.check.setVisibility(View.VISIBLE);
                GlideUtils.loadImageViewLoding(holder.image.getContext(), "file://" + data, holder.image, R.mipmap.icon_license, R.mipmap.holder_rect);
                setCheck(holder, selectList.contains(data));
                // All cells share one listener, so the tag carries the position and holder that
                // onClick needs.
                Object[] objs = new Object[2];
                objs[0] = position;
                objs[1] = holder;
                holder.click.setTag(objs);
                holder.click.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            Object[] objs = (Object[]) v.getTag();
            int position = (Integer) objs[0];
            if (position == 0 && needCame) {
                // Blocks the camera when the pick count equals maxCount, as a new photo would be
                // added to the picks.
                if (getSeeSelectListSize() == maxCount) {
                    ToastUtil.show("已达最大选择数量");
                    return;
                }
                // Named after the current time in parentDir, and pushed to mFiles before the
                // permission request so onActivityResult finds it at index 0.
                cameraFile = new File(parentDir, System.currentTimeMillis() + ".png");
                mFiles.add(0, cameraFile);
                requestPermission();
                return;
            }
            ViewHolder holder = (ViewHolder) objs[1];
            // The position indexes the adapter list directly, because that list includes the
            // camera placeholder.
            String str = getAdapterList().get(position);
            boolean wasPicked = selectList.contains(str);
            if (wasPicked) {
                seeSelectList.remove(str);
                selectList.remove(str);
                setCheck(holder, false);
            } else {
                // Only seeSelectList counts toward the limit.
                if (getSeeSelectListSize() < maxCount) {
                    seeSelectList.add(str);
                    selectList.add(str);
                    setCheck(holder, true);
                } else
                    ToastUtil.show("已达最大选择数量");
            }
            // Single-pick mode closes with the callback on any tap. An unpicked image is added to
            // both lists even when the limit check above refused it, and a picked image is removed
            // before the dialog closes.
            if (maxCount <= 1) {
                canCallBack = true;
                if (!wasPicked && !selectList.contains(str))
                    selectList.add(str);
                if (!wasPicked && !seeSelectList.contains(str))
                    seeSelectList.add(str);
                dismiss();
            }
        }

        /**
         * Picked cells show the checked icon and the black overlay; unpicked ones hide the
         * overlay.
         */
        private void setCheck(ViewHolder holder, boolean check) {
            if (check) {
                holder.check.setImageResource(R.mipmap.checked);
                holder.black.setVisibility(View.VISIBLE);
            } else {
                holder.check.setImageResource(R.mipmap.uncheck);
                holder.black.setVisibility(View.INVISIBLE);
            }
        }

        class ViewHolder {
            ImageView image, check;
            View black, click;

            public ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.image);
                check = (ImageView) view.findViewById(R.id.check);
                black = view.findViewById(R.id.black);
                click = view.findViewById(R.id.click);
            }
        }
    }
}
