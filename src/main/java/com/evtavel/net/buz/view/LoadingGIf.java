/*
 * Starts the frame animation set as the background as soon as the view is inflated from XML. The
 * background must be an AnimationDrawable or the cast fails, and views created in code never run
 * onFinishInflate.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingGIf extends ImageView {
    public LoadingGIf(Context context) {
        super(context);
    }

    public LoadingGIf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingGIf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        AnimationDrawable animationDrawable = (AnimationDrawable) getBackground();
        animationDrawable.start();
    }


}
