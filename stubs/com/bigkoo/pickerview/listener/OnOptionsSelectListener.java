/* Stand-in for Android-PickerView's OnOptionsSelectListener (not served): reports the confirmed option. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen positions of the three levels (only the first level is used here) and the confirm view. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
