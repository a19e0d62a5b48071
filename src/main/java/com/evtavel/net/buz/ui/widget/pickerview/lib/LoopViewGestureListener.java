/*
 * Passes each fling's vertical velocity to the wheel's scrollBy and reports the gesture as
 * handled; the horizontal velocity and the touch events are ignored.
 */
package com.evtavel.net.buz.ui.widget.pickerview.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView loopView;

    LoopViewGestureListener(WheelView loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
