/*
 * Shows text clipped to four lines, with a toggle label underneath. setText hides the label unless
 * the laid-out text needs more than four lines. Clicking the label switches between four lines and
 * no limit and changes its caption.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;

public class MagicTextView extends LinearLayout {

    public static final int DEFAULT_MAX_LINES = 4;
    private TextView contentText;
    private TextView mTextView;

    public MagicTextView(Context context) {
        super(context);
        init(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_magic_text, this);
        contentText = (TextView) findViewById(R.id.contentText);
        mTextView = (TextView) findViewById(R.id.text_layout_magic_text);
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The state is read from contentText itself: a limit of exactly four lines counts
               // as collapsed. The first click expands only if the layout starts contentText at
               // four lines; otherwise it collapses.
               if(contentText.getMaxLines()==DEFAULT_MAX_LINES){
                   mTextView.setText("收起更多");
                   contentText.setMaxLines(Integer.MAX_VALUE);
               } else {
                   mTextView.setText("查看更多");
                   contentText.setMaxLines(DEFAULT_MAX_LINES);
               }
            }
        });
    }


    public void setText(CharSequence text) {
        contentText.setText(text);
        // Posted because getLineCount is only reliable after the new text has been laid out.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                if (contentText.getLineCount() > DEFAULT_MAX_LINES) {
                    mTextView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setVisibility(View.GONE);
                }
            }
        });
    }
}
