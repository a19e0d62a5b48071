/*
 * Footer row for XListView that swaps between a hint text, a progress indicator and an error
 * button, and expands or collapses its content view. The list drives it: loading() shows only the
 * spinner, while showLastItem() and showError() replace it with a hint, and hide() shrinks the
 * content height to zero. netError is set only by showError() and cleared only by showLastItem().
 * It gates the error button's click, so the registered listener fires only in the error state.
 */
package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;

public class XListViewFooter extends LinearLayout {
    private Context mContext;
    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    private View mErrorButton;
    private boolean netError = false;

    private XListView.ClickErrorButtonListence mErrorButtonListence;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Negative heights are ignored, so the margin can go down to 0 but never below; e.g. -5 leaves
     * the current margin untouched.
     */
    public void setBottomMargin(int height) {
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }


    /**
     * Unlike loading(), this leaves the error button and the hint text as they were and does not
     * expand a collapsed footer.
     */
    public void normal() {
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the hint and the error button so only the progress bar remains, then calls show() so a
     * footer collapsed by hide() expands again.
     */
    public void loading() {
        if (mHintView.getVisibility() != View.GONE) {
            mHintView.setVisibility(View.GONE);
        }
        if (mErrorButton.getVisibility() != View.GONE) {
            mErrorButton.setVisibility(View.GONE);
        }
        if (mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        show();
    }

    /**
     * Collapses by setting the content height to 0 rather than changing visibility, and resets the
     * background to white; setLayoutParams runs only when the height is not already 0.
     */
    public void hide() {
    	mContentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_ffffff));
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        if (lp.height != 0) {
            lp.height = 0;
            mContentView.setLayoutParams(lp);
        }
    }

    /**
     * Restores wrap-content height and the background colour; loading(), showLastItem() and
     * showError() all end here.
     */
    public void show() {
    	mContentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with a null root, so the layout's own root params are not applied and are
        // replaced by fill-width, wrap-height params after addView.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        // In Android, passing null still marks the view clickable, so taps on the footer content
        // are consumed here rather than falling through.
        mContentView.setOnClickListener(null);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mErrorButton = moreView.findViewById(R.id.xlistview_footer_error_tvButton);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        mErrorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless showError() has set netError and a listener has been
                // registered.
                if (!netError || mErrorButtonListence == null) {
                    return;
                }
                mErrorButtonListence.onCliceErrorButton();
            }

        });
    }

    public void showLastItem() {
        netError = false;
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mErrorButton.setVisibility(View.GONE);
        // End-of-list hint; the error button stays hidden and netError is cleared above, so later
        // error-button taps are ignored.
        mHintView.setText("已经到最底了");
        show();
    }

    public void showError() {
        // Arms the error button so its click is forwarded to mErrorButtonListence.
        netError = true;
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mErrorButton.setVisibility(View.VISIBLE);
        mHintView.setText("加载失败，请检查网络");
        show();
    }

    public void setErrorButtonListence(XListView.ClickErrorButtonListence listence) {
        mErrorButtonListence = listence;
    }
}
