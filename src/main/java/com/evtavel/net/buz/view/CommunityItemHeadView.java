/*
 * Draws a section header row with a title on the left and an optional right-hand link whose tap is
 * passed to a registered GotoRightClickListener. The layout is inflated and configured from XML
 * attributes only in the AttributeSet constructors.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;

/**
 * 社区顶部的自定义布局 有标题 有查看更多
 */
public class CommunityItemHeadView extends LinearLayout {

    private TextView mLeftTextView, mRightTextView;

    /**
     * Inflates nothing, so the text views stay null; setTitleStr checks for that.
     */
    public CommunityItemHeadView(Context context) {
        super(context);
    }

    public CommunityItemHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommunityItemHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_item_community_new_head, this, true);
        mLeftTextView = view.findViewById(R.id.leftTextView);
        View rightView = view.findViewById(R.id.rightView);
        mRightTextView = view.findViewById(R.id.rightTextView);
        // Attributes are read by index within this styleable, and recycle must come only after the
        // last read.
        TypedArray att = context.obtainStyledAttributes(attrs, R.styleable.CommunityItemHeadViewAttrs);
        String title = att.getString(5);
        String rightText = att.getString(6);
        // A missing or empty right-text attribute falls back to "更多".
        if (TextUtils.isEmpty(rightText)) {
            rightText = "更多";
        }
        mLeftTextView.setText(title);
        mRightTextView.setText(rightText);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setGotoRightClickListener is called; setting null disables
                // the callback again.
                if (mGotoRightClickListener != null)
                    mGotoRightClickListener.gotoRightClick();
            }
        });
        // Indexes 1, 3 and 4 default to visible and index 2 to hidden when the attribute is
        // absent; a missing index 0 passes resource id 0 to the image.
        view.findViewById(R.id.leftIv).setVisibility(att.getBoolean(3, true) ? View.VISIBLE : View.GONE);
        rightView.setVisibility(att.getBoolean(4, true) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_left).setVisibility(att.getBoolean(1, true) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_left_img).setVisibility(att.getBoolean(2, false) ? View.VISIBLE : View.GONE);
        ((ImageView)view.findViewById(R.id.iv_bigImg)).setImageResource(att.getResourceId(0,0));
        att.recycle();
    }

    /**
     * 改变文字
     */
    public void setTitleStr(String str) {
        // Returns without effect when the view was built with the Context-only constructor.
        if (mLeftTextView == null) return;
        mLeftTextView.setText(str);
    }

    private GotoRightClickListener mGotoRightClickListener;

    public interface GotoRightClickListener {
        void gotoRightClick();
    }

    public void setGotoRightClickListener(GotoRightClickListener l) {
        mGotoRightClickListener = l;
    }
}
