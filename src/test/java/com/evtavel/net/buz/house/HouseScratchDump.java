package com.evtavel.net.buz.house;

import android.view.View;
import android.view.ViewGroup;

class HouseScratchDump {
    static void dump(View v, String ind) {
        if (v == null) { System.out.println("SCRATCH null"); return; }
        System.out.println("SCRATCH " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        View p = v;
        if (ind.isEmpty()) while (p.getParent() instanceof View) { p = (View) p.getParent(); System.out.println("SCRATCH up " + p.getClass().getSimpleName() + " vis=" + p.getVisibility() + " h=" + p.getHeight()); }
        if (v instanceof ViewGroup && ind.length() < 12) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
