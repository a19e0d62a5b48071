package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

/**
 * Shows message text in a text view. The kit carries no emoticon pictures, so the text shows as it
 * was typed; align is where such pictures would sit on the line.
 */
public class MoonUtil {

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(new SpannableString(value == null ? "" : value));
        }
    }
}
