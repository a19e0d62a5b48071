/*
 * Shows a loading image for a list header and runs its frame animation only while the view is
 * attached to a window.
 */
package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtavel.net.buz.R;

/**
 * The image set here animates only if it is an animation-list.
 */
public class HeaderLoadingView extends ImageView{
    public HeaderLoadingView(Context context,AttributeSet attrs) {
        super(context,attrs);
        setImageResource(R.mipmap.ic_launcher);
        // Set to null when the image is not frame-based, so the attach and detach hooks then do
        // nothing. The drawable is read only here, so a later image change is not picked up.
        drawable = getDrawable() instanceof AnimationDrawable ? (AnimationDrawable) getDrawable() : null;
    }

    private AnimationDrawable drawable;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (drawable != null) drawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) drawable.stop();
    }

}
