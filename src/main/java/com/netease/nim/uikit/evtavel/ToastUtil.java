/*
 * Shows a centered custom toast whose view is a layout half the screen wide, holding padded 16sp
 * text on a drawable background. Each method first cancels the toast kept in the one static field,
 * so a new message replaces the one on screen. The context and width come from Consts, so
 * Consts.init must run first.
 */
package com.netease.nim.uikit.evtavel;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;

public class ToastUtil extends Consts {
    private static Toast toast;

    public static void show(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        LinearLayout mL = new LinearLayout(getContext());
        // screenWidth is zero until Consts.init runs.
        mL.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView txt = new TextView(getContext());
        txt.setText(msg);
        txt.setTextSize(16);
        mL.addView(txt);
        txt.setPadding(10, 10, 10, 10);

        mL.setBackgroundResource(R.drawable.house_toastbg);

        toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(mL);
        toast.show();
    }

    public static void showInt(int msg) {
        if (toast != null) {
            toast.cancel();
        }
        LinearLayout mL = new LinearLayout(getContext());
        mL.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView txt = new TextView(getContext());
        // This int goes to setText(int), which reads it as a string resource id, not as a number
        // to print.
        txt.setText(msg);
        txt.setTextSize(16);
        mL.addView(txt);
        txt.setPadding(10, 10, 10, 10);

        mL.setBackgroundResource(R.drawable.house_toastbg);

        toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(mL);
        toast.show();
    }

    public static void showLong(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        LinearLayout mL = new LinearLayout(getContext());
        mL.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView txt = new TextView(getContext());
        txt.setText(msg);
        txt.setTextSize(16);
        mL.addView(txt);
        txt.setPadding(10, 10, 10, 10);

        mL.setBackgroundResource(R.drawable.house_toastbg);

        toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(mL);
        // Only this method sets a duration; the others keep the Toast default of LENGTH_SHORT.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    
}
