/*
 * ViewPager whose height follows the page currently shown and whose swiping can be turned off.
 * onMeasure measures the child at the current item's index and sizes the pager to it within the
 * parent's height limit.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AutoHeightViewPager extends ViewPager {
	private boolean canSwipe = true;


	public AutoHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanSwipe(boolean b) {
		canSwipe = b;
	}



	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both touch methods while swiping is off keeps the pager from
		// paging, while its children still receive touches.
		if (canSwipe)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View view = getChildAt(getCurrentItem());
		if (view != null) {
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
		widthMeasureSpec = getMeasuredWidth();
		heightMeasureSpec = measureHeight(heightMeasureSpec, view);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canSwipe)
			return super.onTouchEvent(ev);
		else
			return false;
	}

	/**
	 * EXACTLY uses the spec size; otherwise the child's height is used, capped under AT_MOST, e.g.
	 * AT_MOST 500 gives 320 for a 320 px child and 500 for an 800 px child. With no child the
	 * height is 0.
	 */
	private int measureHeight(int measureSpec, View view) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = view==null?0:view.getMeasuredHeight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	public void measeureView(View child) {
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		child.getMeasuredWidth();
		child.getMeasuredHeight();
	}
}
