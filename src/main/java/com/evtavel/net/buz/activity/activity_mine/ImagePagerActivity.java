/*
 * Full-screen pager over a list of image URLs. startImagePagerActivity packs the URLs, start
 * index, thumbnail size and thumbnail screen location into the intent. onCreate reads them back,
 * fills the ViewPager through ImageAdapter and keeps the "n/total" label in step with page
 * changes. It runs startEnterAnim only when both size and location were given. Each page is a
 * zoomable PhotoView, and a tap on it closes the screen.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图：全屏左右翻看一组图片，点一下图片关闭。
 * 传入缩略图的大小和屏幕位置时，打开时从缩略图的位置放大到全屏。
 */
public class ImagePagerActivity extends BaseActivity {
    private static final String INTENT_IMGURLS = "imgurls";
    private static final String INTENT_POSITION = "position";
    private static final String INTENT_IMAGESIZE = "imagesize";
    private static final String INTENT_LOCATION = "location";

    private ViewPager mViewPager;
    private TextView tvIndex;
    private List<String> imgUrls;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize, int[] location) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The URLs are copied into an ArrayList because putStringArrayListExtra accepts only that
        // type.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        intent.putExtra(INTENT_LOCATION, location);
        context.startActivity(intent);
    }

    /**
     * 只看一张图
     */
    public static void startImagePagerActivity2(Context context, String imgUrl, int position, ImageSize imageSize, int[] location) {
        List<String> imgUrls = new ArrayList<>();
        imgUrls.add(imgUrl);
        // Delegates with a one-element list, so the pager has a single page and the index label
        // stays hidden.
        startImagePagerActivity(context, imgUrls, position, imageSize, location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mViewPager = findViewById(R.id.vp_image_pager);
        tvIndex = findViewById(R.id.tv_image_pager_index);

        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        mViewPager.setAdapter(new ImageAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // setCurrentItem does not fire onPageSelected when the pager is already on that page, as
        // with index 0, so showIndex sets the first label directly.
        mViewPager.setCurrentItem(position);
        showIndex(position);

        startEnterAnim((ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE),
                getIntent().getIntArrayExtra(INTENT_LOCATION));
    }

    /**
     * 多于一张时显示 "当前/总数"
     */
    private void showIndex(int position) {
        tvIndex.setVisibility(imgUrls.size() > 1 ? View.VISIBLE : View.GONE);
        // position is zero-based, so page index 2 of 5 reads "3/5"; with one image the text is set
        // but hidden.
        tvIndex.setText((position + 1) + "/" + imgUrls.size());
    }

    /**
     * Grows the pager from the thumbnail's rectangle to its own once it is laid out.
     */
    private void startEnterAnim(final ImageSize imageSize, final int[] location) {
        if (imageSize == null || location == null) {
            return;
        }
        // post runs the block after layout, so getWidth and getHeight hold real sizes; if either
        // is still 0, the pager appears without animation.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                int w = mViewPager.getWidth();
                int h = mViewPager.getHeight();
                if (w == 0 || h == 0) {
                    return;
                }
                int[] own = new int[2];
                mViewPager.getLocationOnScreen(own);
                // With the pivot at the top-left corner, scaling shrinks toward that corner, so
                // translating by the difference of the two screen positions puts the pager's
                // corner on the thumbnail's.
                mViewPager.setPivotX(0);
                mViewPager.setPivotY(0);
                // Width and height scale separately. A 200 x 150 thumbnail at (40, 300) over a
                // 1080 x 1920 pager at (0, 0) starts at scale 0.185 x 0.078 with offset (40, 300),
                // then animates to scale 1 and offset 0 in 250 ms.
                mViewPager.setScaleX((float) imageSize.width / w);
                mViewPager.setScaleY((float) imageSize.height / h);
                mViewPager.setTranslationX(location[0] - own[0]);
                mViewPager.setTranslationY(location[1] - own[1]);
                mViewPager.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                        .setDuration(250).start();
            }
        });
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so comparing identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            GlideUtils.loadImageView(ImagePagerActivity.this, imgUrls.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 缩略图的宽高（像素）
     */
    public static class ImageSize implements Serializable {
        /**
         * startEnterAnim reads these fields directly as the starting pixel size; Serializable lets
         * the object travel as an intent extra.
         */
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
