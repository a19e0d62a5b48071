/*
 * Pages through a set of images full screen and lets the user pick one as the cover or delete
 * images, then returns the edited list to the caller. init builds one PhotoView per URL into
 * views, which stays index-aligned with imgUrls so the pager position picks the same entry in
 * both. Both actions and the back button go through back(), which sets result code 1041 with the
 * current list and the passed-through type.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoSetCover extends BaseActivity implements View.OnClickListener {

    private List<PhotoView> views = new ArrayList<PhotoView>();
    private ViewPager vPager;
    private List<String> imgUrls;
    private ImageAdapter mAdapter;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_set_cover);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        imgUrls = intent.getStringArrayListExtra("imgUrls");
        mType = intent.getStringExtra("type");

        // With no images the method stops here, so the pager and both buttons are never wired.
        if (Tool.isEmptyList(imgUrls)){
            return;
        }

        for (String imgId : imgUrls) {
            PhotoView iv = new PhotoView(this);
            iv.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));

            if (imgId.contains("http")){
                GlideUtils.glideHouseItemIcon(mBaseActivity,imgId,iv);
            }else {
                GlideUtils.glideHouseItemIcon(mBaseActivity,"file://"+imgId,iv);
            }
            views.add(iv);
        }

        findViewById(R.id.himg_setId).setOnClickListener(this);
        findViewById(R.id.himg_delId).setOnClickListener(this);

        vPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new ImageAdapter();
        vPager.setAdapter(mAdapter);
        // The pager opens on the "index" extra, or on the first image when that extra is absent.
        int i = intent.getIntExtra("index", 0);
        vPager.setCurrentItem(i);
    }

    public void pubSuccess() {

    }

    @Override
    public void onbackClick() {
        // The result is set before the base back handling runs, so the caller still gets the
        // edited list.
        back();
        super.onbackClick();
    }

    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View iv = views.get(position);
            // A View can have only one parent, so a page still attached somewhere is detached
            // before it is added again.
            if (iv.getParent() != null) {
                ((ViewGroup) iv.getParent()).removeAllViews();
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Override
    public void onClick(View v) {
        int position = vPager.getCurrentItem();
        switch (v.getId()){
            case R.id.himg_setId:
                String url = imgUrls.get(position);
                DLog.log(url + "------------s");
                // The chosen URL is saved as the cover and moved to the front; for example, [a, b,
                // c] with c chosen becomes [c, a, b].
                LocalValue.saveCommonString(CommenStaticData.FENGMIAN, url);
                imgUrls.remove(position);
                imgUrls.add(0, url);

                back();
                finish();
                break;
            case R.id.himg_delId:
                // Both lists drop the same index so they stay aligned. Removing the last image
                // returns the now empty list; otherwise a fresh adapter rebuilds the pages.
                if (position < views.size()) {
                    views.remove(position);
                    imgUrls.remove(position);
                    if (views.size() == 0) {
                        back();
                        finish();
                    }else {
                        vPager.setAdapter(new ImageAdapter());
                    }
                }
                break;
        }
    }

    private void back() {
        Intent intent = new Intent();
        // The cast holds because imgUrls came from getStringArrayListExtra, which returns an
        // ArrayList.
        intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) imgUrls);
        intent.putExtra("type", mType);
        setResult(1041, intent);
    }
}
