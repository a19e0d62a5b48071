/*
 * Hosts five main pages in one container, switched through FragmentTabHolder; tab indexes follow
 * the order of the pages array, so 2 is news and 3 is messages. Two outside signals change the
 * tab: a pushContent extra in the launch or a new intent, and the static toNewsFragment flag read
 * on every resume.
 */
package com.evtavel.net.buz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.fragment.fragment_main.HouseMainFragment;
import com.evtavel.net.buz.fragment.fragment_main.HouseNewsListFragment;
import com.evtavel.net.buz.fragment.fragment_main.IMomentRecentContactFragment;
import com.evtavel.net.buz.fragment.fragment_main.MineFragment;
import com.evtavel.net.buz.fragment.fragment_main.VideoMainFragment;
import com.evtavel.net.buz.ui.FragmentTabHolder;
import com.evtavel.net.buz.ui.base.BaseActivity;

/**
 * The main screen: five tabs (home, video, news, messages, mine) switched by {@link #tabHolder}.
 */
public class MainActivity extends BaseActivity {

    /** Set by the news lists before they finish: the next resume shows the news tab. */
    public static boolean toNewsFragment;

    /**
     * Public so other code can switch tabs; it is set in onCreate, so it is null before that.
     */
    public FragmentTabHolder tabHolder;

    public static void start(Context context) {
        start(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The array order defines the tab indexes used by showPush and onResume.
        Fragment[] pages = new Fragment[]{new HouseMainFragment(), new VideoMainFragment(),
                new HouseNewsListFragment(), new IMomentRecentContactFragment(), new MineFragment()};
        tabHolder = new FragmentTabHolder();
        tabHolder.initTransition(this, pages, R.id.main_container);
        tabHolder.initTabUI(this,
                new int[]{R.id.main_tab_house, R.id.main_tab_video, R.id.main_tab_news, R.id.main_tab_msg, R.id.main_tab_mine},
                new int[]{R.id.main_tab_house_img, R.id.main_tab_video_img, R.id.main_tab_news_img, R.id.main_tab_msg_img, R.id.main_tab_mine_img},
                new int[]{R.id.main_tab_house_text, R.id.main_tab_video_text, R.id.main_tab_news_text, R.id.main_tab_msg_text, R.id.main_tab_mine_text},
                new int[]{R.mipmap.main_tab_house_press, R.mipmap.main_tab_video_press, R.mipmap.main_tab_news_press, R.mipmap.main_tab_msg_press, R.mipmap.main_tab_mine_press},
                new int[]{R.mipmap.main_tab_house_normal, R.mipmap.main_tab_video_normal, R.mipmap.main_tab_news_normal, R.mipmap.main_tab_msg_normal, R.mipmap.main_tab_mine_normal},
                ContextCompat.getColor(this, R.color.main_tab_text_normal),
                ContextCompat.getColor(this, R.color.main_tab_text_press));
        // A tab tap only moves the holder to the tapped index.
        tabHolder.setTabSelectListener(new FragmentTabHolder.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                tabHolder.setSelectedIndex(index);
            }
        });
        // Page 0 is shown first; showPush may then move to messages.
        tabHolder.showFragment(0);
        showPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        showPush(intent);
    }

    /** A tapped push notification (extra "pushContent") opens the messages tab. */
    private void showPush(Intent intent) {
        if (intent != null && intent.getStringExtra("pushContent") != null) {
            // Index 3 is the recent contacts page in the pages array.
            tabHolder.setSelectedIndex(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before switching, so one set causes one switch to news.
        if (toNewsFragment) {
            toNewsFragment = false;
            tabHolder.setSelectedIndex(2);
        }
    }
}
