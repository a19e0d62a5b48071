/*
 * Shows one member list of a circle or topic, chosen by the "type" extra (1 to 6), and lets the
 * user search it and change a member's mute or host role. Setup runs in a fixed order: initView
 * reads the extras into fields, builds the search adapter and puts one fragment in container2;
 * initListence wires the search box; createDialog builds the bottom menus used by the row actions.
 * Typing filters the fragment's members into dataNew for the search list, which replaces the
 * fragment panel while the key is non-empty. A menu choice stores the tapped row in member, sends
 * putCommonMember through putNet or putNet2, and on success refreshes the hosted fragment and the
 * search list.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.MemberAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.rx_java.FindMemberShutupEvent;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.FindMemberFuAndAllFragment;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.FindShutupFragment;
import com.evtavel.net.buz.listener.CommentAdapterClickListener;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GagManagerActivity extends BaseActivity {
    private AppTitleBar toolbar;
    private TextView title;
    private ListView searshListView;
    private MemberAdapter adapterSearch;
    /**
     * Search results; rebuilt on each text change and shrunk after a successful unmute, removal or
     * appointment.
     */
    private List<Member> dataNew = new ArrayList<>();
    /**
     * Single "unmute" menu; built for types 1 to 3 and also reached from the second item of
     * bottomMenuDialog1 when the member is muted.
     */
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Two-item menu for types 2 and 3: item 0 removes or appoints the host, item 1 mutes or
     * unmutes.
     */
    private BottomMenuDialog bottomMenuDialog1;
    private BottomMenuDialog muteMemberDialog;
    /**
     * Row last tapped in the search list; every dialog callback and putNet2 act on it.
     */
    private Member member;
    private String accId, parentId, parentType;
    private String titleStr;
    private LinearLayout secoundBody;
    private FrameLayout container2;
    private EditText editText;
    private int type;
    private GagManagerActivity activity;
    public boolean isOwer = false;
    /**
     * Stays false until the first text change, so touching the list cannot clear focus before the
     * user has typed.
     */
    public boolean canDis = false;
    private Fragment[] pagers;
    private FindShutupFragment findShutupFragment;
    private FindMemberFuAndAllFragment findMemberFuAndAllFragment;

    //1禁言成员2管理列表3全部成员列表4社区成员5新成员列表6圈子成员列表
    public static void start(Context context, int type, String parentId, String parentType, boolean isOwer) {
        // Callers outside an activity, such as an application context, need FLAG_ACTIVITY_NEW_TASK
        // for startActivity.
        Intent it = new Intent(context, GagManagerActivity.class);
        if (!(context instanceof Activity))
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("type", type);
        it.putExtra("parentId", parentId);
        it.putExtra("parentType", parentType);
        it.putExtra("isOwer", isOwer);
        context.startActivity(it);
    }

    /**
     * Same extras as start, but started for a result: the toolbar back button sets result code
     * 118.
     */
    public static void start2(BaseActivity context, int type, String parentId, String parentType, boolean isOwer, int REQUEST) {
        Intent it = new Intent(context, GagManagerActivity.class);
        if (!(context instanceof Activity))
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("type", type);
        it.putExtra("parentId", parentId);
        it.putExtra("parentType", parentType);
        it.putExtra("isOwer", isOwer);
        context.startActivityForResult(it, REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gag_manager);
        activity = this;
        Intent data = getIntent();
        // type is read before initView because it selects the fragment, the title, the adapter
        // mode and which dialogs exist.
        type = data.getIntExtra("type", 0);
        accId = UserInfoValue.getMyAccId();
        parentId = data.getStringExtra("parentId");
        parentType = data.getStringExtra("parentType");
        isOwer = data.getBooleanExtra("isOwer", false);
        // initView must run first: initListence and createDialog use editText, searshListView and
        // the fragments it creates.
        initView();
        initListence();
        createDialog();
    }

    private void initListence() {
        editText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                // The key is trimmed, so a key of only spaces counts as empty and brings back the
                // fragment panel.
                String key = editText.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    secoundBody.setVisibility(View.GONE);
                    container2.setVisibility(View.VISIBLE);
                    dataNew.clear();
                } else {
                    secoundBody.setVisibility(View.VISIBLE);
                    container2.setVisibility(View.GONE);
                }
                // From here canDis stays true for the life of the activity.
                canDis = true;
                switch (type) {
                    case 1:
                        // The fragment may not have loaded its list yet; returning here also skips
                        // the empty-view update below.
                        if (findShutupFragment == null || findShutupFragment.getData() == null) {
                            return;
                        }
                        dataNew.clear();
                        for (Member i : findShutupFragment.getData()
                                ) {
                            // Plain substring match on nick or alias. An empty key matches every
                            // member, since contains("") is true, so dataNew is refilled while the
                            // panel is hidden.
                            if (i.nick.contains(key) || (i.alias != null && i.alias.contains(key))) {
                                dataNew.add(i);
                            }
                        }
                        adapterSearch.setStr(key);
                        adapterSearch.setData(dataNew);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (findMemberFuAndAllFragment == null || findMemberFuAndAllFragment.getData() == null) {
                            return;
                        }
                        dataNew.clear();
                        for (Member i : findMemberFuAndAllFragment.getData()
                                ) {
                            if (i.nick.contains(key) || (i.alias != null && i.alias.contains(key))) {
                                dataNew.add(i);
                            }
                        }
                        adapterSearch.setStr(key);
                        adapterSearch.setData(dataNew);
                        break;
                }
                // With no matches, e.g. key "zz" against nicks "Amy" and "Bob", mNullBody shows
                // and the list hides; otherwise the reverse.
                boolean noMatch = Tool.isEmptyList(dataNew);
                UITool.setViewGoneOrVisible(noMatch, mNullBody);
                UITool.setViewGoneOrVisible(!noMatch, searshListView);
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and shows the result panel only for a non-empty key;
                // the list was already filtered by the text watcher.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Tool.hideSoftInput(editText);
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        secoundBody.setVisibility(View.VISIBLE);
                        container2.setVisibility(View.GONE);
                    }
                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
            }
        });

        searshListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activity.disEditTextFocus();
                // Returns false so the list still scrolls and receives clicks after focus is
                // dropped.
                return false;
            }
        });
    }

    private View mNullBody;

    public void initView() {
        // Any parentType other than "circle" gets the topic-host wording; titleStr is reused as a
        // menu label and in the type 2 title.
        titleStr = TextUtils.equals(parentType, "circle") ? Tool.getResousString(R.string.manage_small_circle_host) : Tool.getResousString(R.string.manage_small_topic_host);
        View ll = findViewById(R.id.editText);
        mNullBody = findViewById(R.id.nullBody);
        editText = (EditText) ll.findViewById(R.id.edit);
        editText.setHint("请输入昵称");
        editText.clearFocus();
        secoundBody = (LinearLayout) findViewById(R.id.secoundBody);
        container2 = (FrameLayout) findViewById(R.id.container2);
        searshListView = (ListView) findViewById(R.id.searshListView);
        // The second constructor argument is 1 for types 4 to 6 and 2 for types 1 to 3. Row
        // part-clicks pick the member and open a menu; item clicks open that member's profile.
        adapterSearch = new MemberAdapter(new CommentAdapterClickListener() {
            @Override
            public void partClickListence(int i) {
                member = adapterSearch.getAdapterList().get(i);
                if (type == 1) {//1禁言成员
                    if (bottomMenuDialog != null) bottomMenuDialog.show();
                }
                // bottomMenuDialog1 exists only for types 2 and 3. Its labels are rebuilt on every
                // tap because the mute item depends on the tapped member: mute == 1 gives "解除禁言",
                // anything else gives "禁言".
                if (bottomMenuDialog1 != null) {
                    if (type == 2) {
                        bottomMenuDialog1.setMenus(new String[]{"解除" + titleStr, member.mute != 1 ? "禁言" : "解除禁言"});
                    } else if (type == 3) {
                        bottomMenuDialog1.setMenus(new String[]{"任命" + titleStr, member.mute != 1 ? "禁言" : "解除禁言"});
                    }
                    bottomMenuDialog1.show();
                }
            }

            @Override
            public void itemClickListence(int i) {
                MeMainActivity.start(activity, adapterSearch.getAdapterList().get(i).accId);
            }
        }, type == 4 || type == 5 || type == 6 ? 1 : 2);
        adapterSearch.setOwer(isOwer);
        searshListView.setAdapter(adapterSearch);
        toolbar = (AppTitleBar) findViewById(R.id.toolbar);
        toolbar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // Result code 118 reaches callers that used start2.
                setResult(118);
                GagManagerActivity.this.finish();
            }
        });
        title = (TextView) toolbar.findViewById(R.id.title_tv);
        // Fragment mode is type minus one for types 2 to 6 (type 4 gives mode 3); type 1 uses the
        // separate shut-up fragment.
        switch (type) {
            case 1:
                title.setText("禁言成员");
                findShutupFragment = FindShutupFragment.newInstance(accId, parentId, parentType);
                pagers = new Fragment[]{findShutupFragment};
                break;
            case 2:
                title.setText(titleStr + "列表");
                findMemberFuAndAllFragment = FindMemberFuAndAllFragment.newInstance(1, accId, parentId, parentType);
                pagers = new Fragment[]{findMemberFuAndAllFragment};
                break;
            case 3:
                title.setText("全部成员列表");
                findMemberFuAndAllFragment = FindMemberFuAndAllFragment.newInstance(2, accId, parentId, parentType);
                pagers = new Fragment[]{findMemberFuAndAllFragment};
                break;
            case 4:
                title.setText("社区成员");
                findMemberFuAndAllFragment = FindMemberFuAndAllFragment.newInstance(3, accId, parentId, parentType);
                pagers = new Fragment[]{findMemberFuAndAllFragment};
                break;
            case 5:
                title.setText("新成员列表");
                findMemberFuAndAllFragment = FindMemberFuAndAllFragment.newInstance(4, accId, parentId, parentType);
                pagers = new Fragment[]{findMemberFuAndAllFragment};
                break;
            case 6:
                title.setText("圈子成员列表");
                findMemberFuAndAllFragment = FindMemberFuAndAllFragment.newInstance(5, accId, parentId, parentType);
                pagers = new Fragment[]{findMemberFuAndAllFragment};
                break;
        }
        showFragment(0, R.id.container2, pagers);
    }

    public void disEditTextFocus() {
        // Focus is cleared only after the user has typed at least once, because canDis is false
        // until then.
        if (editText.hasFocus() && canDis) {
            editText.clearFocus();
        }
    }

    private void createDialog() {
        // Types 4 to 6 get no dialogs, so row part-clicks there open nothing.
        if (type == 1 || type == 2 || type == 3) {
            bottomMenuDialog = new BottomMenuDialog(activity, new BottomMenuDialog.OnBottomMenuSelectListener() {
                @Override
                public void onSelected(int which) {
                    // The menu has one item, so index 0 is its only choice.
                    if (which == 0) {
                        putNet(member.accId);
                    }
                }
            });
            bottomMenuDialog.setMenus(new String[]{"解除禁言"});
        }
        if (type == 2 || type == 3) {
            bottomMenuDialog1 = new BottomMenuDialog(activity, new BottomMenuDialog.OnBottomMenuSelectListener() {
                @Override
                public void onSelected(int which) {
                    if (which == 0) {
                        // Type 2 lists hosts, so item 0 removes the host (netType 4); type 3 lists
                        // all members, so it appoints one (netType 3).
                        if (type == 2) {
                            putNet2(4, -1);
                        } else if (type == 3) {
                            putNet2(3, -1);
                        }
                    } else if (which == 1) {
                        if (member.mute == 1) {
                            // Unmuting goes through putNet. For types 2 and 3 it refreshes
                            // findMemberFuAndAllFragment and posts the RxBus event.
                            bottomMenuDialog.show();
                        } else {
                            muteMemberDialog.show();
                        }
                    }
                }
            });
            muteMemberDialog = new BottomMenuDialog(activity, new BottomMenuDialog.OnBottomMenuSelectListener() {

                @Override
                public void onSelected(int which) {
                    // Index 0 to 3 becomes mute duration code 1 to 4, matching the week, month,
                    // three months and forever labels set below.
                    switch (which) {
                        case 0:
                            putNet2(1, 1);
                            break;
                        case 1:
                            putNet2(1, 2);
                            break;
                        case 2:
                            putNet2(1, 3);
                            break;
                        case 3:
                            putNet2(1, 4);
                            break;
                    }
                }
            });
            String[] strs = {"一周", "一个月", "三个月", "永远"};
            muteMemberDialog.setMenus(strs);
        }
    }

    //解除禁言
    private void putNet(final String fAccIds) {
        // The tapped member is captured now, so a later tap that changes member before the reply
        // does not change which row is removed.
        final Member unmuted = member;
        // j is -1 (host role unchanged), i is 0 (unmute) and the duration is -1, in the same
        // argument order putNet2 uses.
        FindCircleClicent.putCommonMember(accId, parentId, fAccIds, null, -1, 0, -1, -1, parentType,
                new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) throws JSONException {
                        // Only type 1 creates findShutupFragment: the row leaves the shut-up
                        // results and the fragment reloads with initData(1).
                        if (findShutupFragment != null) {
                            dataNew.remove(unmuted);
                            findShutupFragment.initData(1);
                        }
                        // Runs for every type, so the search list redraws even when nothing was
                        // removed from dataNew.
                        adapterSearch.setData(dataNew);
                        if (findMemberFuAndAllFragment != null) {
                            findMemberFuAndAllFragment.refreshData(2, fAccIds);
                        }
                        RxBus.getInstance().post(new FindMemberShutupEvent(0, fAccIds));
                    }

                    // An error shows a toast and the list stays as it was.
                    @Override
                    public void onNetError(int type) {
                        toast(Tool.ERROR_STE);
                    }

                    @Override
                    public void onStateError(int REQUEST_STATE, String message) {
                        toast(message);
                    }
                });
    }

    private void putNet2(final int netType, int muteDuration) {
        //j：管理员，i：禁言（0不禁言1禁言），-1为不修改
        int i, j;
        // netType picks the two fields sent: 1 mutes (i = 1), 2 unmutes (i = 0), 3 appoints (j =
        // 1), and any other value, here 4, removes (j = 0). The field not being changed is sent as
        // -1.
        if (netType == 1) {
            j = -1;
            i = 1;
            //禁言
        } else if (netType == 2) {
            j = -1;
            i = 0;
            //解除禁言
        } else if (netType == 3) {
            j = 1;
            i = -1;
            //任命
        } else {
            j = 0;
            i = -1;
            //解除
        }
        // The id is read before the request, so the refresh below uses the member tapped when the
        // menu item was chosen.
        final String fAccIds = member.accId;
        FindCircleClicent.putCommonMember(accId, parentId, fAccIds, null, j, i, muteDuration, -1, parentType,
                new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) throws JSONException {
                        // A role change moves the member out of the current list, so the row
                        // leaves the search results and the fragment refreshes in mode 1.
                        if (netType == 4 || netType == 3) {
                            dataNew.remove(member);
                            adapterSearch.setData(dataNew);
                            // No null check is needed: putNet2 is reached only from dialogs built
                            // for types 2 and 3, and initView creates findMemberFuAndAllFragment
                            // for both.
                            findMemberFuAndAllFragment.refreshData(1, fAccIds);
                        }
                        // A mute change keeps the member in the list, so only a mode 2 refresh
                        // with that id runs, with no row removal.
                        if (netType == 1 || netType == 2) {//禁言解除禁言
                            findMemberFuAndAllFragment.refreshData(2, fAccIds);
                        }
                    }

                    @Override
                    public void onNetError(int type) {
                        toast(Tool.ERROR_STE);
                    }

                    @Override
                    public void onStateError(int REQUEST_STATE, String message) {
                        toast(message);
                    }
                });
    }
}
