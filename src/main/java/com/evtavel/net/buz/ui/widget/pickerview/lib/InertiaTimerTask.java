/*
 * Runs repeatedly to carry out a fling on the wheel. Each run moves loopView.totalScrollY by a
 * slice of the current velocity, slows that velocity by 20 and asks the wheel's handler to redraw.
 * On a non-looping wheel the scroll is clamped at the first and last items, and the velocity is
 * reversed so the wheel bounces back. Once the speed is 20 or less, the task cancels its own
 * future and requests a smooth scroll to settle on an item.
 */
package com.evtavel.net.buz.ui.widget.pickerview.lib;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

final class InertiaTimerTask extends TimerTask {
    final float velocityY;
    final WheelView loopView;
    /**
     * Integer.MAX_VALUE means the fling speed has not been taken yet, and the first run replaces
     * it.
     */
    float currentVelocity;
    ScheduledFuture<?> self;

    InertiaTimerTask(WheelView loopView, float velocityY) {
        this.loopView = loopView;
        this.velocityY = velocityY;
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // The starting speed is capped at 2000 in either direction, so a fling of -3500 starts
            // at -2000.
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture(self);
            // finish with a smooth scroll to the nearest item
            loopView.handler.sendEmptyMessage(WheelView.MSG_SMOOTH_SCROLL);
            return;
        }
        // Each step moves a hundredth of the velocity, truncated: 2000 moves 20 pixels and 150
        // moves 1.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {
            float itemHeight = loopView.itemHeight;
            float top = (-loopView.initPosition) * itemHeight;
            float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            // Within 0.3 of an item past an end, that end becomes the position before this step,
            // so the check below clamps there.
            if (loopView.totalScrollY - itemHeight * 0.3 < top) {
                top = loopView.totalScrollY + i;
            } else if (loopView.totalScrollY + itemHeight * 0.3 > bottom) {
                bottom = loopView.totalScrollY + i;
            }

            if (loopView.totalScrollY <= top) {
                // At an end, a small opposite velocity of 40 bounces the wheel back before the
                // decay below stops it.
                currentVelocity = 40F;
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        // redraw the wheel
        loopView.handler.sendEmptyMessage(WheelView.MSG_INVALIDATE);
    }
}
