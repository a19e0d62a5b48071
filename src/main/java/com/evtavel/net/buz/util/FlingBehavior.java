package com.evtavel.net.buz.util;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * AppBarLayout.Behavior subclass that ignores any fling on the top-most child
 * of it's associated AppBarLayout if applied to a {@link RecyclerView}.
 * <p>
 * This prevents RecyclerView containers nested within an AppBarLayout-driven CoordinatorLayout
 * from flinging the {@link AppBarLayout} offset out of it's visible scroll range, causing
 * nested feeds to be too visible, while maintaining the feature set of {@link RecyclerView}.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    // the threshold at which the top-most child of a feed needs to show before collapsing
    // the appbar
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    // condition determines if the current scrolled direction is opposite of what previously
    // was
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX,
                                 float velocityY, boolean consumed) {
        /*
         * If the fling direction is opposite to the last scrolled direction in
         * onNestedPreScroll, invert the flung velocity.
         */
        final boolean shouldInvertFling = (velocityY > 0 && !isPositive || velocityY < 0 && isPositive);
        // offset is the velocity with its sign flipped when it disagrees with the last pre-scroll
        // direction, and it is what gets passed on.
        float offset = (shouldInvertFling ? velocityY * -1 : velocityY);
        // A negative offset is a fling toward the top of the list, the direction that would expand
        // the app bar.
        if (target instanceof RecyclerView && offset < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition =
                    recyclerView.getChildAdapterPosition(firstChild);
            // The fling is marked consumed while the first visible item is past position 3.
            // Example: position 5 gives true, position 2 gives false.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, offset, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx,
                                  int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Records the direction of the latest scroll. dy of 0 counts as not positive.
        isPositive = dy > 0;
    }
}
