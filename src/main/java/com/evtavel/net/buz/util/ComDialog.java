package com.evtavel.net.buz.util;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * Bottom-sheet dialogs over a given content view, returned unshown.
 */
public class ComDialog {

    public static BottomSheetDialog make(Context context, View content) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(content);
        return dialog;
    }
}
