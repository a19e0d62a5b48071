/*
 * Hosts two CommentFavourFragment pages in a ViewPager tied to a TabLayout with custom tab views:
 * type 1 is comments and type 2 is likes. newIndex tracks the visible page. The unread-like count
 * appears as a badge on the second tab; setCommentUnreadCount sets it at most once, and the badge
 * is cleared when the likes page is shown. While the current fragment's input view is shown,
 * dispatchTouchEvent intercepts each touch-down. Using rectangles measured by the fragment, it
 * either sends the comment, lets the touch reach the edit box, or dismisses the input.
 * dimBackground animates the window's alpha.
 */
package com.evtavel.net.buz.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.CommentFragmentPagerAdapter;
import com.evtavel.net.buz.fragment.fragment_msg.CommentFavourFragment;
import com.evtavel.net.buz.listener.MyViewPagerChangeListener;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * describe：新的评论和点赞  activity  NewCommentFavourActivity-->新的评论点赞activity
 */
public class NewCommentFavourActivity extends BaseActivity {

    private ImageView commentfavourback;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private NewCommentFavourActivity mActivity;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles are indexed in step with mFragmentList and the tabs, so index 0 is comments and index
     * 1 is likes.
     */
    private String[] mFragmentTitle = new String[]{"评论", "点赞"};
    private CommentFragmentPagerAdapter mPagerAdapter;
    /**
     * Shown as the badge on the likes tab only while it is above zero.
     */
    private int unReadFavourCount = 0;
    private int zongCount =0;
    /**
     * Index of the visible page in mFragmentList; dispatchTouchEvent uses it to pick the fragment
     * to test.
     */
    private int newIndex =0;
    /**
     * Set once a type 2 count is applied, so later calls to setCommentUnreadCount are ignored.
     */
    private boolean hadSetUnread = false;
    public static void start(BaseActivity context, int zongCount) {
        Intent intent = new Intent(context, NewCommentFavourActivity.class);
        intent.putExtra("zongCount",zongCount);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment_favour);
        zongCount = getIntent().getIntExtra("zongCount",0);
        mActivity = this;
        initView();
        initListence();
    }

    private void initView() {
        commentfavourback = (ImageView) findViewById(R.id.comment_favour_back);
        mTabLayout = (TabLayout) findViewById(R.id.comment_favour_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.comment_favour_viewPager);

        // The arguments 1 and 2 match the type code that setCommentUnreadCount treats as likes,
        // namely 2.
        CommentFavourFragment pingLunFragment = CommentFavourFragment.newInstance(1);
        CommentFavourFragment dianZanFragment = CommentFavourFragment.newInstance(2);

        mFragmentList.add(pingLunFragment);
        mFragmentList.add(dianZanFragment);

        mPagerAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, Arrays.asList(mFragmentTitle));
        mViewPager.setAdapter(mPagerAdapter);
        // Tabs are created from the adapter's pages; setTabItem(true, 0) then installs the custom
        // views and marks the first tab as selected.
        mTabLayout.setupWithViewPager(mViewPager);
        setTabItem(true,0);

        // Deferred with post so the indicator is adjusted after the current setup pass has
        // finished.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                UITool.setIndicator(mTabLayout,18,18);
            }
        });
    }

    private void initListence() {          //点击操作
        commentfavourback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager.addOnPageChangeListener(new MyViewPagerChangeListener() {
            @Override
            public void myOnPageSelected(int position) {
                newIndex = position;
                // Opening the likes page counts as reading them, so the badge is cleared before
                // the tabs are redrawn.
                if(position==1){
                    unReadFavourCount =0;
                }
                setTabItem(false,position);
            }
        });
    }

    /**
     * For each tab, inflates a custom view when isInit is set and tags its parent with the index.
     * It then writes the title, colors the selected tab black and the others gray, and sets the
     * badge. The first tab never shows a badge. The second shows the count only above zero: with a
     * count of 3 and index 0, the likes tab shows "3".
     */
    private void setTabItem(boolean isInit,int index) {
        TabLayout.Tab tabAt;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                if (isInit) {
                    tabAt.setCustomView(getTabView());
                }
                if (tabAt.getCustomView() != null) {
                    View parent = (View) tabAt.getCustomView().getParent();
                    TextView item_tab_text = (TextView) parent.findViewById(R.id.item_tab_text);
                    item_tab_text.setText(mFragmentTitle[i]);
                    int color = i==index?R.color.textColor000:R.color.gray_535353;
                    item_tab_text.setTextColor(ContextCompat.getColor(mActivity,color));
                    TextView item_tab_tip = (TextView) parent.findViewById(R.id.item_tab_tip);
                    if(i==0){
                        UITool.setViewGoneOrVisible(false,item_tab_tip);
                    }else if(i==1){
                        item_tab_tip.setText("" + unReadFavourCount);
                        UITool.setViewGoneOrVisible(unReadFavourCount>0,item_tab_tip);
                    }
                    if (isInit) {
                        parent.setTag(i);
                    }
                }
            }
        }
    }

    private View getTabView() {
        // Inflated with the app context and no parent; the TabLayout attaches it through
        // setCustomView.
        return LayoutInflater.from(Tool.getContext()).inflate(R.layout.item_comment_favoure_tab, null);
    }

    /**
     * 设置点赞的未读数，只在第一次调用时生效
     *  @param type  2 为点赞
     * @param un_num
     */
    public void setCommentUnreadCount(int type, int un_num) {
        if(hadSetUnread){
            return;
        }
        // Types other than 2 do nothing and leave hadSetUnread false, so a later type 2 call still
        // applies.
        if (type == 2) {
            unReadFavourCount = un_num;
            // A negative count becomes 0, and a count that arrives while the likes page is showing
            // also becomes 0. For example, 5 with newIndex 0 shows "5", while 5 with newIndex 1
            // shows nothing.
            if(unReadFavourCount<0){
                unReadFavourCount =0;
            }
            if(newIndex ==1){
                unReadFavourCount =0;
            }
            setTabItem(false,newIndex);
            hadSetUnread = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Casts without checking, so every entry in mFragmentList must be a CommentFavourFragment.
        CommentFavourFragment commentFavourFragment  = (CommentFavourFragment)mFragmentList.get(newIndex);
        // Intercepts only touch-down while the fragment's input view is shown; all other events go
        // through normal dispatch.
        if (commentFavourFragment.getViewIsShow()&&motionEvent.getAction() == MotionEvent
                .ACTION_DOWN) {
            // Refreshes the fragment's left, right, top and bottom fields before the hit test
            // below.
            commentFavourFragment.messureEditTrueLocation();
            View v = getCurrentFocus();// 当前获取的是一个焦点
            if (v != null && v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                //拿到当前焦点后的view的坐标
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The comparisons are strict, so a touch exactly on an edge counts as outside.
                // Outside, the input is hidden along with the keyboard, and returning false
                // without calling super keeps the touch from the views.
                if (!(x > commentFavourFragment.left && x < commentFavourFragment.right &&
                        y > commentFavourFragment.top && y < commentFavourFragment.bottom)) {
                    if(commentFavourFragment.getViewIsShow()) {
                        commentFavourFragment.setViewIsShow();
                        Tool.hideSoftInput(mTabLayout);
                        return false;
                    }
                } else {
                    //点击坐标在编辑框上面，需要点击sendTv
                    commentFavourFragment.messureSendTrueLocation();
                    if(x > commentFavourFragment.left2 && x < commentFavourFragment.right2 &&
                            y > commentFavourFragment.top2 && y < commentFavourFragment.bottom2){
                        if(TextUtils.isEmpty(commentFavourFragment.getMyText())){
                            return false;
                        }else{
                            commentFavourFragment.sendComment();
                            return false;
                        }
                    }else{
                        // Only a touch inside the edit box rectangle is dispatched normally; any
                        // other point in the input area is swallowed.
                        commentFavourFragment.messureeEditTextLocation();
                        if(x > commentFavourFragment.left3 && x < commentFavourFragment.right3 &&
                                y > commentFavourFragment.top3 && y < commentFavourFragment.bottom3) {
                            //点击在文本编辑框内部
                            return super.dispatchTouchEvent(motionEvent);
                        }else{
                            return false;
                        }

                    }
                }
            }else{
                // With no EditText focused, any touch-down while the input is shown closes it and
                // is swallowed.
                if(commentFavourFragment.getViewIsShow()) {
                    commentFavourFragment.setViewIsShow();
                    Tool.hideSoftInput(mTabLayout);
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * 设置窗口透明度 0.5f-1.0f
     *
     * @param dim
     */
    public void dimBackground(final boolean dim) {
        // dim true animates the alpha from 0.5 up to 1.0, and false animates it from 1.0 down to
        // 0.5, over 500 ms.
        float from = 0.5f;
        float to = 1.0f;
        if (!dim) {
            from = 1f;
            to = 0.5f;
        }
        final Window mWindow = getWindow();
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(from, to);
        alphaAnimator.setDuration(500);
        alphaAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        WindowManager.LayoutParams params = mWindow
                                .getAttributes();
                        // Each frame copies the animated value into the window attributes and
                        // reapplies them.
                        params.alpha = (float) animation.getAnimatedValue();
                        mWindow.setAttributes(params);
                    }
                });
        alphaAnimator.start();
    }

}
