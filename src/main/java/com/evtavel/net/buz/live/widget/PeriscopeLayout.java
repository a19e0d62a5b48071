/*
 * Shows floating "like" hearts. addHeart builds a heart drawable in a random colour, adds it at
 * the bottom centre with 30dp params, and starts an animator from createAnimator. That animator
 * first fades and scales the heart in. It then moves the heart along a cubic Bezier curve with
 * random control points toward the top while fading it out. The listener removes the view when the
 * animation ends, so the number of child views returns to normal once the hearts finish.
 */
package com.evtavel.net.buz.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 点赞飘心：每次 addHeart 在底部中间放一颗随机颜色的心，沿一条随机贝塞尔曲线飘到顶部并渐隐，结束后移除。
 */
public class PeriscopeLayout extends RelativeLayout {

    /**
     * Each addHeart call picks one of these six colours uniformly through random.nextInt.
     */
    private static final int[] COLORS = {
            Color.parseColor("#FF4081"), Color.parseColor("#FF9800"), Color.parseColor("#8BC34A"),
            Color.parseColor("#03A9F4"), Color.parseColor("#E040FB"), Color.parseColor("#F44336")
    };

    private final Random random = new Random();
    private int heartSize;

    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts 30dp to pixels and rounds. At a density of 3.0 this gives 90.5, which becomes
        // 90.
        heartSize = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(new HeartDrawable(COLORS[random.nextInt(COLORS.length)]));
        LayoutParams lp = new LayoutParams(heartSize, heartSize);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // The layout params put the heart at the bottom centre of the layout. From the moment the
        // path animation begins, setX and setY in createAnimator override that position.
        addView(heart, lp);

        Animator animator = createAnimator(heart);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view on end stops hearts from piling up as children. Each heart is
                // its own ImageView with its own animator, so several can be in flight at once.
                removeView(heart);
            }
        });
        animator.start();
    }

    private Animator createAnimator(final View heart) {
        // During this 500ms entry phase, alpha and scale both grow from 0.2 to 1 together.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(heart, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(500);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);

        // The size is read when the heart is added, so each curve fits the layout's size at that
        // moment. Before the first layout pass both values are 0.
        int width = getWidth();
        int height = getHeight();
        // 起点在底部中间，终点在顶部随机位置，两个控制点取上下半区的随机位置
        final PointF start = new PointF((width - heartSize) / 2f, height - heartSize);
        // Math.max(1, ...) keeps the bound of nextInt positive, because nextInt throws on 0 or a
        // negative bound. For example, with a width of 1080 and a heartSize of 90, the end x falls
        // in [0, 990) and the start x is 495.
        final PointF end = new PointF(random.nextInt(Math.max(1, width - heartSize)), 0);
        // control1 is placed in the lower half, at a y between height/2 and height, and control2
        // in the upper half. Together they make the curve rise from the start toward the end.
        final PointF control1 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)) + height / 2f);
        final PointF control2 = new PointF(random.nextInt(Math.max(1, width)), random.nextInt(Math.max(1, height / 2)));

        ValueAnimator path = ValueAnimator.ofFloat(0f, 1f);
        path.setDuration(3000);
        path.setInterpolator(new AccelerateDecelerateInterpolator());
        path.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // This is the cubic Bezier formula with t eased by
                // AccelerateDecelerateInterpolator. At t=0 it gives exactly the start point and at
                // t=1 the end point. At t=0.5 each weight is 0.125, 0.375, 0.375 and 0.125.
                float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
                float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
                heart.setX(x);
                heart.setY(y);
                // This replaces the alpha of 1 reached in the entry phase, so the heart fades
                // linearly in t from fully opaque to invisible as it reaches the end point.
                heart.setAlpha(1 - t);
            }
        });

        AnimatorSet all = new AnimatorSet();
        // playSequentially runs the 500ms entry and then the 3000ms path, so each heart lives
        // about 3.5 seconds before onAnimationEnd removes it.
        all.playSequentially(enter, path);
        return all;
    }

    /**
     * 一颗实心的心形
     */
    private static class HeartDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // The path is rebuilt from the bounds that the ImageView assigns, so the heart scales
            // to any size and keeps the bounds offset.
            float w = bounds.width();
            float h = bounds.height();
            float left = bounds.left;
            float top = bounds.top;
            path.reset();
            path.moveTo(left + w / 2, top + h * 0.9f);
            // Two mirrored cubic curves run from the bottom tip at 0.9h to the notch at 0.28h and
            // back. Their control points stick out 10% past the left and right edges, which gives
            // the rounded lobes.
            path.cubicTo(left - w * 0.1f, top + h * 0.5f, left + w * 0.1f, top, left + w / 2, top + h * 0.28f);
            path.cubicTo(left + w * 0.9f, top, left + w * 1.1f, top + h * 0.5f, left + w / 2, top + h * 0.9f);
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT is reported because the anti-aliased edges and setAlpha leave pixels
            // that are not fully opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
