/*
 * Lays out TagsBean items as checkable TagView children of a flow layout and reports taps to one
 * listener. setTags clears both the child views and mTags, then addTag appends each bean to mTags
 * and inflates its view, so children line up with mTags in the order they were added. Each view
 * keeps its bean as its view tag. onClick reads that bean back for the listener, and a
 * check-change listener writes the toggled state into the bean, so getTags reflects the user's
 * choices.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.TagsBean;
import com.evtavel.net.buz.util.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends FlowLayout implements View.OnClickListener {
    private final List<TagsBean> mTags = new ArrayList<>();
    private int mTagViewBackgroundResId;
    private OnTagClickListener mOnTagClickListener;

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Clicks from views that are not a TagView are ignored, and nothing happens when no listener
     * is set.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            TagsBean tag = (TagsBean) v.getTag();
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick((TagView) v, tag);
            }
        }
    }

    private void inflateTagView(final TagsBean tag, boolean checkEnable) {
        final TagView tv = (TagView) inflate(getContext(), R.layout.tag, null);
        tv.setText(tag.getName());
        tv.setTag(tag);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBackground));
        if (mTagViewBackgroundResId <= 0) {
            mTagViewBackgroundResId = R.drawable.tag_bg;
            tv.setBackgroundResource(mTagViewBackgroundResId);
        }
        // The checked state is applied before the check-change listener is attached, so the
        // initial state is not written back into the bean.
        tv.setChecked(tag.isChecked());
        tv.setCheckEnable(checkEnable);
        // A positive background id on the bean overrides the default background.
        if (tag.getBackgroundResId() > 0) {
            tv.setBackgroundResource(tag.getBackgroundResId());
        }
        // An id of 0 on either side means no drawable on that side.
        if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        }
        tv.setOnClickListener(this);
        tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tag.setChecked(isChecked);
            }
        });
        addView(tv);
    }

    public void addTag(TagsBean tag, boolean checkEnable) {
        mTags.add(tag);
        inflateTagView(tag, checkEnable);
    }

    /**
     * Returns the live list rather than a copy, so changes to it do not add or remove child views.
     */
    public List<TagsBean> getTags() {
        return mTags;
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.mOnTagClickListener = tagClickListener;
    }


    /**
     * Tags set this way are not checkable.
     */
    @SuppressWarnings("WeakerAccess")
    public void setTags(List<? extends TagsBean> tags) {
        setTags(tags, false);
    }

    /**
     * The list must be non-null; an empty list just clears the view.
     */
    public void setTags(List<? extends TagsBean> tags, boolean checkEnable) {
        removeAllViews();
        mTags.clear();

        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), checkEnable);
        }
    }


    public interface OnTagClickListener {
        void onTagClick(TagView tagView, TagsBean data);
    }
}
