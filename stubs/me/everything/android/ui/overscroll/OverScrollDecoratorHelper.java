/* Stand-in for overscroll-decor's OverScrollDecoratorHelper (not served): lets the scroll view show the platform's over-scroll effect at its ends. */
package me.everything.android.ui.overscroll;

import android.view.View;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {

    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
