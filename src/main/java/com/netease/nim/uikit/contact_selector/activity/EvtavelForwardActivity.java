/*
 * Lets the user pick where an IMMessage is forwarded, either to friends (type 1) or to teams (type
 * 2), and returns the choice to the caller as an activity result. A background Task runs a
 * ContactDataTask and hands each loaded contact list to updateData on the UI thread, which
 * rebuilds mData and feeds the contact adapter; typing in the search box filters mData into
 * mSearchData. A plain tap opens SofangContactSelectDialog for one contact, while multi-select
 * mode collects taps into hadSelePersion and opens the dialog for all of them on "完成". The
 * dialog's sureRun sets the result and finishes. Friend mode can also start this activity again in
 * team mode and relay that child's result upward.
 */
package com.netease.nim.uikit.contact_selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.AbsContactDataList;
import com.netease.nim.uikit.contact.core.model.ContactDataList;
import com.netease.nim.uikit.contact.core.model.ContactDataTask;
import com.netease.nim.uikit.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.contact.core.model.IContact;
import com.netease.nim.uikit.contact.core.model.TeamContact;
import com.netease.nim.uikit.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.contact_selector.adapter.RecyclerIconAdapter;
import com.netease.nim.uikit.contact_selector.adapter.EvtavelContactAdapter;
import com.netease.nim.uikit.contact_selector.adapter.EvtavelIconListViewAdapter;
import com.netease.nim.uikit.contact_selector.listencer.AdapterListener;
import com.netease.nim.uikit.contact_selector.listencer.MyAfterTextWatcher;
import com.netease.nim.uikit.contact_selector.sofangbean.EvtavelUser;
import com.netease.nim.uikit.contact_selector.view.CommuntityListView;
import com.netease.nim.uikit.contact_selector.view.SideBar;
import com.netease.nim.uikit.contact_selector.view.dialog.SofangContactSelectDialog;
import com.netease.nim.uikit.evtavel.ToastUtil;
import com.netease.nim.uikit.evtavel.Tool;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class EvtavelForwardActivity extends UI implements View.OnClickListener,
        AdapterListener, SofangContactSelectDialog.DialogSureLintece {

    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String NEW_MESSAGE_CONTENT = "new_message_content";
    /**
     * Result code used by myFinish, which is reached only from sureRun in friend mode.
     */
    public static final int FORWARD_TO_PERSION = 101;
    /**
     * Result code set when a team-mode child's choice is relayed back to this activity's caller.
     */
    public static final int FORWARD_TO_TEAM = 202;
    /**
     * Used both as the request code for starting team mode and as the result code the team-mode
     * instance returns from sureRun.
     */
    public static final int GO_TO_TEAM = 303;
    /**
     * This key and the next carry a team-mode instance's selection and edited text back to the
     * friend-mode instance that started it.
     */
    public static final String GROUP_TO_PERSION_DATA = "group_to_persion_data";
    public static final String GROUP_TO_PERSION_STR_DATA = "group_to_persion_str_data";
    /**
     * Assigned in onCreate before initView runs, because initView passes it to
     * RecyclerIconAdapter.
     */
    private EvtavelForwardActivity mActivity;

    // 要转发的内容
    private IMMessage forwardMessage;
    //headerView
    private TextView tvTitle;
    private TextView tvTitleRight;
    private View jia_viewEditText;
    private EditText sure_editText;
    //和人选择界面
    private ListView mListView;
    private TextView mDialog;
    private SideBar mSideBar;
    private CommuntityListView linearLayoutListView;
    private EvtavelContactAdapter mEvtavelContactAdapter;
    private EvtavelIconListViewAdapter mEvtavelIconListViewAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerIconAdapter mRecyclerIconAdapter;
    //选择的数据
    private ContactGroupStrategy groupStrategy = new ContactGroupStrategy();
    /**
     * Multi-select flag. The shown code only ever sets it to true, so once multi-select is entered
     * the activity stays in that mode.
     */
    private boolean hadDuoXuan = false;
    /**
     * Ids of the chosen targets, copied from the adapter. This list becomes the result extra, so
     * it must be refreshed before each result is built.
     */
    private ArrayList<String> hadSelePersion = new ArrayList<>();

    /**
     * mData is the full list built by updateData, and mSearchData is the filtered subset the
     * adapter shows during a search.
     */
    private List<EvtavelUser> mData = new ArrayList<>();
    private List<EvtavelUser> mSearchData = new ArrayList<>();
    /**
     * Read from the "type" extra in onCreate, with 1 as the default when the extra is missing. Any
     * value other than 1 is treated as team mode.
     */
    private int activityType = 1;//1表示转发给个人 2表示转发到群

    /**
     * Puts the message and mode under the keys that onCreate reads back, then starts for a result
     * so the caller's onActivityResult receives the choice.
     */
    public static void start(Activity mActivity,
                             int forwardOrGroup,
                             IMMessage data,
                             int requestCode) {
        Intent intent = new Intent(mActivity, EvtavelForwardActivity.class);
        intent.putExtra("forwardMessage", data);
        intent.putExtra("type", forwardOrGroup);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evtavel_forward);

        forwardMessage = (IMMessage) getIntent().getSerializableExtra("forwardMessage");
        activityType = getIntent().getIntExtra("type", 1);

        mActivity = this;
        // The order matters: the views and adapters must exist before listeners attach to them and
        // before initData's task delivers data into mEvtavelContactAdapter.
        initView();
        initListece();
        initData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.toolbar_title);
        tvTitleRight = findViewById(R.id.toolbar_right);
        jia_viewEditText = findViewById(R.id.jia_viewEditText);
        sure_editText = findViewById(R.id.sure_editText);

        mListView = findViewById(R.id.contact_list_view);
        // Passing this as the AdapterListener routes the adapter's item taps to onclickItem.
        mEvtavelContactAdapter = new EvtavelContactAdapter(EvtavelForwardActivity.this, this, activityType);
        mListView.setAdapter(mEvtavelContactAdapter);

        mDialog = findViewById(R.id.dialog);
        mSideBar = findViewById(R.id.sidrbar);
        // The side bar shows the touched letter in mDialog.
        mSideBar.setTextView(mDialog);

        linearLayoutListView = findViewById(R.id.linearLayoutListView);
        mEvtavelIconListViewAdapter = new EvtavelIconListViewAdapter(this, activityType);
        linearLayoutListView.setAdapter(mEvtavelIconListViewAdapter);

        mRecyclerView = findViewById(R.id.recyclerView);
        // The horizontal strip is used only when more than six targets are selected; see
        // onclickItem.
        LinearLayoutManager me = new LinearLayoutManager(this);
        me.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(me);
        mRecyclerIconAdapter = new RecyclerIconAdapter(mActivity, activityType);
        mRecyclerView.setAdapter(mRecyclerIconAdapter);

        // Only friend mode shows the goto_qun entry, which starts team mode.
        if (activityType == 1) {
            tvTitle.setText("转发给好友");//转发是转给好友
            findViewById(R.id.goto_qun).setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("转发到群组");
            findViewById(R.id.goto_qun).setVisibility(View.GONE);
        }
    }

    private void initListece() {
        findViewById(R.id.header_back).setOnClickListener(this);//返回
        tvTitleRight.setOnClickListener(this);//多选、完成
        findViewById(R.id.goto_qun).setOnClickListener(this);
        jia_viewEditText.setOnClickListener(this);//+图标

        // Runs on every edit. Clearing the box restores the full mData and collapses back to the
        // "+" icon; any other text re-filters.
        sure_editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String s1 = sure_editText.getText().toString().trim();
                if (TextUtils.isEmpty(s1)) {
                    showJiaEditText(true);

                    mEvtavelContactAdapter.setData(mData);
                } else {
                    searchKeyPersion(s1);
                }
            }
        });
        // Returning false lets the EditText still handle the key. The keyboard is hidden only when
        // the search found something, so the user can retype after a miss.
        sure_editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String trim = sure_editText.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        ToastUtil.show("请输入关键字");
                    } else {
                        searchKeyPersion(trim);
                        if (mSearchData.size() != 0) {
                            Tool.hideSoftInput(mActivity, sure_editText);
                        }
                    }
                }

                return false;
            }
        });

        //选择人的listView
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (mEvtavelContactAdapter != null && !mEvtavelContactAdapter.isEmpty()) {
                    int position = mEvtavelContactAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mListView.setSelection(position);
                    } else if (s.startsWith("☆")) {
                        mListView.setSelection(0);
                    }
                }
            }
        });
        // Returns false so the EditText still receives the touch and takes focus.
        sure_editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(false);
                return false;
            }
        });
    }

    private void initData() {
        // Maps the mode to the provider type. For example, activityType 2, or any value other than
        // 1, gives provider type 2.
        int type = 1;
        if (activityType == 1) {
            type = 1;
        } else {
            type = 2;
        }
        // The onPreProvide hook is left empty. Task's constructor registers itself as the host, so
        // loaded data comes back through Task.onData.
        Task mTask = new Task(new ContactDataTask(null, new ContactDataProvider(type), null) {
            @Override
            protected void onPreProvide(AbsContactDataList source) {

            }
        });
        mTask.execute();
    }

    /**
     * Guards against re-entry into searchKeyPersion. It is set and cleared within the same
     * synchronous call, so it is true only while the loop runs.
     */
    private boolean newSearch = false;

    /**
     * Does a plain substring match on nick and skips users with a null nick. For example, nicks
     * "张三" and "李四" with key "张" leave only 张三. An empty result is still pushed to the adapter,
     * which empties the list, and a toast is shown.
     */
    private void searchKeyPersion(String s) {
        if (newSearch){
            return;
        }
        newSearch = true;
        mSearchData.clear();
        for (EvtavelUser user : mData) {
            String nick = user.nick;
            if (nick != null) {
                if (nick.contains(s)) {
                    mSearchData.add(user);
                }
            }
        }
        if (mSearchData.size() != 0) {
            mEvtavelContactAdapter.setData(mSearchData);
        } else {
            mEvtavelContactAdapter.setData(mSearchData);
            ToastUtil.show("未查找到");
        }
        newSearch =false;
    }

    /**
     * The first tap on toolbar_right switches the adapter into multi-select mode. Later taps
     * collect the selection: no selection shows a toast, one id is looked up in mData to open a
     * single-target dialog, and more than one opens the list dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {//返回
            showKeyboard(false);
            finish();
        } else if (id == R.id.toolbar_right) {//多选 完成
            if (!hadDuoXuan) {
                hadDuoXuan = true;
                mEvtavelContactAdapter.changeType();
                tvTitleRight.setText("完成");
                tvTitleRight.setTextColor(ContextCompat.getColor(EvtavelForwardActivity.this, R.color.color_blue_1ea1f3));
            } else {
                hadSelePersion.clear();
                hadSelePersion.addAll(mEvtavelContactAdapter.getHadSelePersion());
                if (hadSelePersion.size() == 0) {
                    ToastUtil.show("请选择转发对象");
                } else {
                    if (hadSelePersion.size() == 1) {
                        String s1 = hadSelePersion.get(0);
                        EvtavelUser mRightData = null;
                        for (EvtavelUser user : mData) {
                            if (TextUtils.equals(user.accId, s1)) {
                                mRightData = user;
                                break;
                            }
                        }
                        // If the id is not found in mData, no dialog opens.
                        if (mRightData != null) {
                            showMyDialog(1, mRightData);
                        }
                    } else {
                        showMyDialog(2, null);
                    }
                }
            }
        } else if (id == R.id.jia_viewEditText) {//+图标
            showJiaEditText(false);
        } else if (id == R.id.goto_qun) {
            showKeyboard(false);
            // Starts this same activity in team mode; its result arrives in onActivityResult under
            // GO_TO_TEAM.
            start(mActivity, 2, forwardMessage, GO_TO_TEAM);
        }
    }

    /**
     * In multi-select mode the value is shown as the count in the title, so 3 gives "完成(3)".
     * Outside that mode it is an index into the adapter's current list.
     */
    @Override
    public void onclickItem(int position) {
        if (hadDuoXuan) {
            if (position == 0) {
                tvTitleRight.setText("完成");
            } else {
                tvTitleRight.setText("完成(" + position + ")");
            }
            hadSelePersion.clear();
            hadSelePersion.addAll(mEvtavelContactAdapter.getHadSelePersion());
            // Picks the preview strip by size. With 0 selected both strips are hidden, with 1 to 6
            // the icon list is shown, and with 7 or more the horizontal RecyclerView is shown and
            // scrolled to the newest entry.
            if (hadSelePersion.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                linearLayoutListView.setVisibility(View.GONE);
            } else if (hadSelePersion.size() <= 6) {
                if (linearLayoutListView.getVisibility() == View.GONE) {
                    linearLayoutListView.setVisibility(View.VISIBLE);
                }
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                }
                // Friend mode previews the selected ids, while team mode previews the adapter's
                // group icons.
                if (activityType == 1) {
                    mEvtavelIconListViewAdapter.setDatas(hadSelePersion);
                } else {
                    mEvtavelIconListViewAdapter.setDatas(mEvtavelContactAdapter.getHadSeleGroupIcon());
                }
                mEvtavelIconListViewAdapter.notifyDataSetChanged();
            } else {
                if (mRecyclerView.getVisibility() == View.GONE) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                if (linearLayoutListView.getVisibility() == View.VISIBLE) {
                    linearLayoutListView.setVisibility(View.GONE);
                }
                if (activityType == 1) {
                    mRecyclerIconAdapter.setDatas(hadSelePersion);
                } else {
                    mRecyclerIconAdapter.setDatas(mEvtavelContactAdapter.getHadSeleGroupIcon());
                }
                mRecyclerView.scrollToPosition(hadSelePersion.size() - 1);
            }
        } else {
            // getDatas() is the list the adapter currently shows, which may be search results. The
            // selection is replaced by this single id so the result carries exactly it.
            EvtavelUser data = mEvtavelContactAdapter.getDatas().get(position);
            hadSelePersion.clear();
            hadSelePersion.add(data.accId);
            showMyDialog(1, data);
        }
    }

    /**
     * true shows the "+" icon, hides the search box and hides the keyboard. false does the
     * opposite and focuses the box so the keyboard has a target.
     */
    private void showJiaEditText(boolean showOrHideJiaEditText) {
        if (showOrHideJiaEditText) {//true 输入按钮
            jia_viewEditText.setVisibility(View.VISIBLE);
            sure_editText.setVisibility(View.GONE);
            showKeyboard(false);
        } else {
            jia_viewEditText.setVisibility(View.GONE);
            sure_editText.setVisibility(View.VISIBLE);
            sure_editText.requestFocus();
            showKeyboard(true);
        }
    }

    /**
     * max1 == 1 builds the dialog for one contact. Any other value builds it from a string list:
     * selected ids in friend mode, or the adapter's group icon list in team mode.
     */
    private void showMyDialog(int max1, EvtavelUser iContact) {
        SofangContactSelectDialog dialog;
        if (max1 == 1) {
            dialog = new SofangContactSelectDialog(activityType, mActivity, iContact, forwardMessage, this);
        } else {
            List<String> mStrAccids = new ArrayList<>();
            if (activityType == 1) {
                mStrAccids.addAll(hadSelePersion);
            } else {
                mStrAccids.addAll(mEvtavelContactAdapter.getHadSeleGroupIcon());
            }
            dialog = new SofangContactSelectDialog(activityType, mActivity, mStrAccids, forwardMessage, this);
        }
        dialog.show();
    }

    /**
     * Returns the selected ids and the dialog's text under FORWARD_TO_PERSION.
     */
    private void myFinish(String str2) {
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_DATA, hadSelePersion);
        data.putExtra(NEW_MESSAGE_CONTENT, str2);
        setResult(FORWARD_TO_PERSION, data);
        finish();
    }

    //dialog回调
    @Override
    public void sureRun(String mEditText) {
        //mEditText 是私聊编辑框的文字
        if (activityType == 1) {
            myFinish(mEditText);
        } else {
            // Team mode returns under GO_TO_TEAM with the GROUP_TO_PERSION keys, which the
            // friend-mode parent's onActivityResult looks for.
            Intent mIntent = new Intent();
            mIntent.putStringArrayListExtra(GROUP_TO_PERSION_DATA, hadSelePersion);
            mIntent.putExtra(GROUP_TO_PERSION_STR_DATA, mEditText);
            setResult(GO_TO_TEAM, mIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the team-mode child returned data containing GROUP_TO_PERSION_DATA. If
        // the child was closed with back, data is null and this activity stays open. The child's
        // extras are re-keyed to RESULT_DATA and NEW_MESSAGE_CONTENT, with empty text left out,
        // and passed up as FORWARD_TO_TEAM.
        if (requestCode == GO_TO_TEAM) {
            if (data != null) {
                if (data.hasExtra(GROUP_TO_PERSION_DATA)) {
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(GROUP_TO_PERSION_DATA);
                    String newContent = data.getStringExtra(GROUP_TO_PERSION_STR_DATA);
                    Intent data2 = new Intent();
                    data2.putStringArrayListExtra(RESULT_DATA, stringArrayListExtra);
                    if (!TextUtils.isEmpty(newContent)) {
                        data2.putExtra(NEW_MESSAGE_CONTENT, newContent);
                    }
                    setResult(FORWARD_TO_TEAM, data2);
                    finish();
                }
            }
        }
    }

    /**
     * Called on the UI thread from onProgressUpdate. Friend mode converts every item, while team
     * mode keeps only Team contacts and stores team id, name and icon. mSearchData is not rebuilt
     * here.
     */
    private void updateData(AbsContactDataList source) {
        mData.clear();

        if (activityType == 1) {
            for (int i = 0; i < source.getCount(); i++) {
                ContactItem item = source.getItem(i);

                IContact contact = item.getContact();
                EvtavelUser user1 = new EvtavelUser(contact.getContactId(), contact.getDisplayName());
                mData.add(user1);
            }
        } else {
            for (int i = 0; i < source.getCount(); i++) {
                ContactItem item = source.getItem(i);

                IContact contact = item.getContact();
                if (contact.getContactType() == IContact.Type.Team) {
                    Team team = ((TeamContact) contact).getTeam();
                    EvtavelUser user1 = new EvtavelUser(team.getId(), team.getName(),team.getIcon());
                    mData.add(user1);
                }
            }
        }
        mEvtavelContactAdapter.setData(mData);
    }

    // 通讯录加载task
    private class Task extends AsyncTask<Void, Object, Void> implements ContactDataTask.Host {

        final ContactDataTask task;

        Task(ContactDataTask task) {
            this.task = task;
            // Registers this AsyncTask as the host, so the ContactDataTask can query cancellation
            // and deliver data through onData.
            task.setHost(this);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Each run builds a fresh list grouped by the activity's shared groupStrategy.
                ContactDataList source = new ContactDataList(groupStrategy);

                // 异步初始化数据
                task.run(source);

            } catch (Exception e) {
                // Any failure while loading is only logged, and the list stays as it was.
                Log.e("doInBackground------", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Object... objs) {
            // objs[0] is the list published by onData. The empty flag in objs[1] is ignored.
            AbsContactDataList source = (AbsContactDataList) objs[0];

            // 更新界面
            updateData(source);
        }

        @Override
        protected void onPostExecute(Void v) {

        }

        @Override
        protected void onCancelled() {
        }

        @Override
        public boolean isCancelled(ContactDataTask task) {
            // Reports this AsyncTask's own cancellation state to the ContactDataTask.
            return isCancelled();
        }

        @Override
        public void onData(ContactDataTask task, AbsContactDataList source, boolean empty) {
            // publishProgress moves each delivered list from the background thread to the UI
            // thread, where onProgressUpdate applies it.
            publishProgress(source, empty);
        }
    }
}
