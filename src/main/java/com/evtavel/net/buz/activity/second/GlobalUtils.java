/*
 * Resolves color resource ids to ARGB ints, branching on API 23, from a given Context or from the
 * application context held by Utils; setAlpha then rebuilds a resolved color with a new alpha.
 */
package com.evtavel.net.buz.activity.second;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

public class GlobalUtils {
    public static int getColor(Context context, int id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return context.getColor(id);
        } else {

            return context.getResources().getColor(id);
        }

    }

    public static int getColor(int id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return Utils.getApp().getColor(id);
        } else {

            return Utils.getApp().getResources().getColor(id);
        }

    }
    /**
     * color is a resource id, not a color value, and its own alpha is dropped: alph 128 on opaque
     * white gives 0x80FFFFFF.
     */
    public static int setAlpha(int color,int alph){
       int tempColor = GlobalUtils.getColor(color);

        return Color.argb(alph,Color.red(tempColor),Color.green(tempColor),Color.blue(tempColor));
    }
}
