/* Stand-in for FlycoTabLayout's CommonTabLayout (not served): the app only declares a field of this type, so a plain row. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CommonTabLayout extends LinearLayout {

    public CommonTabLayout(Context context) {
        super(context);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
