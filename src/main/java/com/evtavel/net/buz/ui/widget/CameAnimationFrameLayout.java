/*
 * Plays a looping radar-pulse effect: the view inflates its came_animation layout into itself, and
 * each ImageView it holds repeatedly grows from 1.0 to 1.4 times its size around its centre while
 * fading from opaque to transparent. The animation starts from the constructor through init(), so
 * it runs as soon as the view is created.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtavel.net.buz.R;

public class CameAnimationFrameLayout extends FrameLayout {
    /**
     * Per-image step in milliseconds; it sets both each image's start delay and the total cycle
     * length.
     */
    private long time = 800;
    private ImageView m_imageVRadars[];

    public CameAnimationFrameLayout(Context context) {
        this(context, null);
    }

    public CameAnimationFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CameAnimationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The array has a single slot, filled with iv01 from the inflated layout.
        m_imageVRadars = new ImageView[1];
        // 设置view
        View view = LayoutInflater.from(getContext()).inflate(R.layout.came_animation, this);
        m_imageVRadars[0] = (ImageView) view.findViewById(R.id.iv01);

        // 开始动画
        startAnimation();
    }

    public void startAnimation() {
        for (int i = 0; i < m_imageVRadars.length; i++) {
            ImageView imageView = m_imageVRadars[i];
            imageView.setImageResource(R.mipmap.yuan_03);
            // The delay is index times 800 ms and the duration is 800 ms times the image count, so
            // with the single image here the delay is 0 and the cycle lasts 800 ms.
            long delay = i * time;
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setRepeatCount(Integer.MAX_VALUE);


            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(time * m_imageVRadars.length);
            // Fill-before applies the first frame (full size, fully opaque) during the start
            // offset.
            animationSet.setFillEnabled(true);
            animationSet.setFillBefore(true);
            animationSet.setStartOffset(delay);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

            imageView.setAnimation(animationSet);
            imageView.startAnimation(animationSet);
        }
    }

}
