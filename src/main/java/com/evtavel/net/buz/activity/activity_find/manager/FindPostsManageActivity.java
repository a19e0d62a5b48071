/*
 * Shows post-management lists for one parent item, built from PostNewManageFragmen pages placed in
 * a single container. start packs parentId, parentType, type and parentName into the intent, and
 * onCreate reads them back before initialize picks the layout. Any type other than -1 shows one
 * untabbed page. A type of -1 builds three tabbed pages for statuses 0, 1 and 2. position and
 * setPosition track the current tab and the tabs already shown, so a change made on one tab can
 * make another tab reload when the user switches to it.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.PostNewManageFragmen;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.TabSwitchView;

import java.util.HashSet;
import java.util.Set;

public class FindPostsManageActivity extends BaseActivity{

    private FindPostsManageActivity context;
    private String parentId;
    private String parentType;
    private String parentName;
    private String accId;
    private int type;
    private FrameLayout containerFragmentBody;
    private TabSwitchView tabSwitchView;

    private TextView titleText;
    private PostNewManageFragmen[] pages;
    private int position = 0;
    private Set<Integer> setPosition = new HashSet<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because Android requires a
     * new task when an activity is started from outside an activity.
     */
    public static void start(Context context, String parentId, String parentType,int type,String parentName) {
        Intent intent = new Intent(context, FindPostsManageActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("parentId",parentId);
        intent.putExtra("parentType",parentType);
        intent.putExtra("type",type);
        intent.putExtra("parentName",parentName);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_posts_manage);
        context = this;
        Intent intent = getIntent();
        accId = UserInfoValue.getMyAccId();
        parentId = intent.getStringExtra("parentId");
        parentName = intent.getStringExtra("parentName");
        parentType = intent.getStringExtra("parentType");
        // A missing extra yields 1, which takes the single-page branch in initialize; only an
        // explicit -1 opens the tabbed manager.
        type = intent.getIntExtra("type",1);
        initialize();
    }

    private void initialize() {
        // Sets up the holder that showData later reaches through getChangeHolder.
        initChangeHolder();
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleText=titleBar.findViewById(R.id.title_tv);
        containerFragmentBody = findViewById(R.id.containerFragmentBody);
        tabSwitchView = findViewById(R.id.tabSwitchView);
        if(type != -1){
            titleText.setText("新帖子");
            tabSwitchView.setVisibility(View.GONE);
            // The single page always asks for status 1, and position is still 0, which indexes
            // this one-element array.
            pages = new PostNewManageFragmen[]{
                    PostNewManageFragmen.newInstance(1,parentId,parentType,type),
            };
            showFragment(position, R.id.containerFragmentBody, pages);
        }else{
            titleText.setText("帖子管理");
            String titles[] = {"未处理", "已通过", "没通过"};
            // The titles map in order to the pages 0 to 2 built below, and the last argument
            // preselects tab 0 so it matches position.
            tabSwitchView.setTitles(context, titles, 0);
            pages = new PostNewManageFragmen[]{
                    PostNewManageFragmen.newInstance(0,parentId,parentType,type),
                    PostNewManageFragmen.newInstance(1,parentId,parentType,type),
                    PostNewManageFragmen.newInstance(2,parentId,parentType,type),
            };
            showFragment(position, R.id.containerFragmentBody, pages);
            // Marks tab 0 as already shown, so a later switch back to it is allowed to call
            // refreshData.
            setPosition.add(position);

            tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
                @Override
                public void onSwitch(int selectIndex) {
                    // This check has to run before position is reassigned, because position still
                    // points at the tab being left. If that tab changed something, the tab being
                    // opened reloads, if it was shown before (one opened the first time loads on
                    // its own), and the old tab's flag is cleared.
                    if (pages[position].hasChange && setPosition.contains(selectIndex)) {
                        pages[selectIndex].refreshData();
                        pages[position].hasChange = false;
                    }
                    position = selectIndex;
                    showFragment(selectIndex, R.id.containerFragmentBody, pages);
                    // Recorded after showing, so later switches know this page has loaded once;
                    // adding an index that is already present changes nothing.
                    setPosition.add(selectIndex);
                }
            });
        }


    }
    /**
     * Tells the change holder to display containerFragmentBody as the data view in place of its
     * other states.
     */
    public void showData(){
        getChangeHolder().showDataView(containerFragmentBody);
    }
}
