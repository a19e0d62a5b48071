/*
 * Builds styled text for TextViews: clickable spans over @mentions and phone numbers, and a
 * smaller coloured type label after a group name. Each match gets its own SpannableClickable
 * subclass instance that captures the bean or phone string it acts on, so a click needs no lookup
 * afterwards.
 */
package com.evtavel.net.buz.util;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.listener.spannable.SpannableClickable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中可点击的部分：@某人、电话号码，以及群名后的类型标签
 */
public class SpanUtils {

    /** 手机号，或带区号的座机号 */
    private static final Pattern PHONE = Pattern.compile("1[3-9][0-9]{9}|0[0-9]{2,3}-?[0-9]{7,8}");

    /**
     * Callback used by getAtUserSpan; it receives the bean whose segment was tapped.
     */
    public interface SpanClickListener<T> {
        void onSpanClick(T bean);
    }

    /**
     * text 为依次相连的 "@昵称"，第 i 段对应 beans 的第 i 个，点哪段回调哪个
     */
    public static <T> SpannableStringBuilder getAtUserSpan(String text, final SpanClickListener<T> listener, List<T> beans) {
        // Each span runs from one '@' up to, but not including, the next '@' or the end; for
        // "@Ann@Bo" with beans [a, b], characters 0–3 call back with a and 4–6 with b. Text before
        // the first '@' stays plain, segments past beans.size() stay plain, and extra beans are
        // ignored.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf('@');
        int index = 0;
        while (start >= 0 && index < beans.size()) {
            int end = text.indexOf('@', start + 1);
            if (end < 0) {
                end = text.length();
            }
            final T bean = beans.get(index);
            builder.setSpan(new SpannableClickable() {
                @Override
                public void onClick(View widget) {
                    listener.onSpanClick(bean);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // When end has reached the text length there is no later '@', so -1 ends the loop.
            start = end < text.length() ? end : -1;
            index++;
        }
        return builder;
    }

    /**
     * 文本中的电话号码可点，点了打开拨号
     */
    public static SpannableString getPhoneSpan(String content) {
        // Null content becomes empty text. PHONE matches 11 digits starting with 1 and a second
        // digit from 3 to 9, or 0 followed by two or three digits, an optional hyphen and seven or
        // eight digits.
        SpannableString span = new SpannableString(content == null ? "" : content);
        Matcher matcher = PHONE.matcher(span);
        while (matcher.find()) {
            final String phone = matcher.group();
            span.setSpan(new SpannableClickable() {
                @Override
                public void onClick(View widget) {
                    // ACTION_DIAL only opens the dialer with the number filled in; NEW_TASK lets
                    // startActivity work when the view's context is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    widget.getContext().startActivity(intent);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 群名后跟一个小号的类型标签：有 custom 用 custom，否则按 parentType（圈子、话题、社区）；
     * 没有标签时只有群名
     */
    public static SpannableStringBuilder getGroupNameSpan(String name, String parentType, String custom) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name == null ? "" : name);
        // A non-empty custom label wins; otherwise parentType picks one of three labels, and any
        // other parentType leaves no label at all.
        String label = custom;
        if (TextUtils.isEmpty(label)) {
            if ("circle".equals(parentType)) {
                label = "圈子";
            } else if ("topic".equals(parentType)) {
                label = "话题";
            } else if ("community".equals(parentType)) {
                label = "社区";
            }
        }
        if (!TextUtils.isEmpty(label)) {
            // The spans start at the added space, so it shares the colour and the 0.8 relative
            // size; for name "Go" and parentType "topic" the text is "Go 话题" and both spans cover
            // indices 2 to 5.
            int start = builder.length();
            builder.append(" ").append(label);
            builder.setSpan(new ForegroundColorSpan(Tool.getContext().getResources().getColor(R.color.colorBackground)),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
