/*
 * Abstract horizontal recommendation strip made of a header (title, right text, right icon) over a
 * horizontal RecyclerView wrapped in a FixScrollLayout. All setup runs from onFinishInflate, so
 * the strip is built only when inflated from XML. Subclasses supply the adapter, load data through
 * getData, and handle fixEnd, which runs when the user pulls past the list's end and releases. The
 * empty hooks getLeftText, getRightText and getRightMore let subclasses fill in or hide the header
 * views.
 */
package com.evtavel.net.buz.view.recom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.ScreenUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

public abstract class BaseRecomView extends LinearLayout {
    public Context context;
    private RecyclerView rv;
    private FixScrollLayout mFixView;

    public BaseRecomView(Context context) {
        this(context, null);
    }

    public BaseRecomView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public BaseRecomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The layout is inflated before any lookup; getAdapter is called before getData(true), so the
     * adapter exists before the first load.
     */
    private void init() {
        inflate(context, R.layout.view_recome, this);//加载view
        TextView titleView = (TextView) findViewById(R.id.tv_recom_title);
        TextView rightTextView = (TextView) findViewById(R.id.tv_recom_right);
        ImageView rightImageView = (ImageView) findViewById(R.id.iv_recom_right);
        rv = (RecyclerView) findViewById(R.id.rv_recom);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(getAdapter());//  添加Adapter
        // Padding is 3/75 of the screen width: a 1080 px screen gives 3240 / 75 = 43 px after
        // integer division, applied to the left and bottom.
        int pandding = ScreenUtil.screenWidth * 3 / 75;
        rv.setPadding(pandding, 0, 0, pandding);

        mFixView = (FixScrollLayout) findViewById(R.id.view_recom_fix);
        mFixView.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
            @Override
            public void onEnd() {
                fixEnd();
            }
        });


        getLeftText(titleView);
        getRightText(rightTextView);
        getRightMore(rightImageView);

        ((View) titleView.getParent()).setVisibility(titleView.getVisibility());

        getData(true);
    }

    public abstract void getData(boolean isFirst);

    public abstract CommonAdapter getAdapter();

    /**
     * 松手执行
     */
    public abstract void fixEnd();


    public void getLeftText(TextView view) {
    }

    public void getRightText(TextView view) {
    }

    public void getRightMore(ImageView view) {
    }

    /**
     * Returns the single child of the FixScrollLayout, whose own onFinishInflate requires exactly
     * one child.
     */
    public View getChildView() {
        return mFixView.getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void lineShow(boolean isShow) {
        findViewById(R.id.line1).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwarded to FixScrollLayout, which then pauses image requests while the list is flinging.
     */
    public void setScrollLoad(boolean isScrollLoad) {
        mFixView.setScrollLoad(isScrollLoad);
    }
}
