package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtavel.net.buz.R;

/**
 * The image set here must be an animation-list, or the cast throws ClassCastException.
 */
public class HeaderLoadingView extends ImageView{
    public HeaderLoadingView(Context context,AttributeSet attrs) {
        super(context,attrs);
        setImageResource(R.mipmap.ic_launcher);
        drawable = (AnimationDrawable) getDrawable();
    }

    private AnimationDrawable drawable;

    /**
     * The animation runs only while the view is attached and stops on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        drawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawable.stop();
    }

}
