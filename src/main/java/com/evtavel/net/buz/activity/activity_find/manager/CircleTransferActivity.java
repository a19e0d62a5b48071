/*
 * An Android screen that lets the current user hand ownership of a circle or topic to another
 * member. It shows a member-list fragment, and while the search box holds text it swaps that for a
 * list of the fragment's members filtered by nick or alias. Tapping a filtered member opens a
 * confirmation dialog, then sends an update request carrying the new owner's account id. On
 * success it posts a change event on RxBus, closes any open FindManagerActivity and finishes
 * itself after a short delay. The circle id and parent type come from the launching intent and
 * must be read before the view is set up, since the title and dialog label depend on the type.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.FindManagerActivity;
import com.evtavel.net.buz.adapter.circle.FindCircleTransferFramentAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicChangeOwerEvent;
import com.evtavel.net.buz.fragment.fragment_find.find_circle.FindCircleTransferFrament;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleTransferActivity extends BaseActivity {
    private FindCircleTransferFrament findCircleTransferFrament;
    private FrameLayout container;
    private String accId;
    private String circleId, partentType;
    private EditText editText;
    private View mNullBody;
    private FindCircleTransferFramentAdapter searshAdapter;
    private ListView searshListView;
    private LinearLayout secoundBody;
    private String titleStr;
    private CircleTransferActivity context;

    /**
     * Builds the launch intent with the two extras read back in onCreate; NEW_TASK is added only
     * for non-Activity contexts, which Android requires when starting an activity outside an
     * activity.
     */
    public static void start(Context c, String circleId, String partentType) {
        Intent i = new Intent(c, CircleTransferActivity.class);
        i.putExtra("circleId", circleId);
        i.putExtra("partentType", partentType);
        if (!(c instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_transfer);
        context = this;
        Intent intent = getIntent();
        accId = UserInfoValue.getMyAccId();
        // Both extras may be null if the screen was not opened through start.
        circleId = intent.getStringExtra("circleId");
        partentType = intent.getStringExtra("partentType");
        // initView must run before initListence, because the watcher is attached to editText and
        // uses views and the adapter created there.
        initView();
        initListence();
        initFragment();
    }

    private void initView() {
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.title);
        TextView titleTv = (TextView) titleBar.findViewById(R.id.title_tv);
        // Only "circle" and "topic" set a title and the label used in the confirmation text; any
        // other value leaves both unset.
        if (TextUtils.equals(partentType, "circle")) {
            titleTv.setText("圈主转让");
            titleStr = "圈子";
        } else if (TextUtils.equals(partentType, "topic")) {
            titleTv.setText("题主转让");
            titleStr = "话题";
        }
        mNullBody = findViewById(R.id.nullBody);
        editText = (EditText) findViewById(R.id.edit);
        container = (FrameLayout) findViewById(R.id.container);
        secoundBody = (LinearLayout) findViewById(R.id.secoundBody);
        searshListView = (ListView) findViewById(R.id.searshListView);
        searshAdapter = new FindCircleTransferFramentAdapter(new AdapterListener() {
            @Override
            public void onclickItem(int i) {
                // The index refers to the adapter's current list, which is the filtered dataNew
                // handed over by the text watcher.
                final Member item = searshAdapter.getAdapterList().get(i);
                final String owner = item.accId;
                // A non-empty alias is preferred over the nick for the name shown in the dialog.
                String name = !Tool.isEmpty(item.alias) ? item.alias : item.nick;
                UITool.showDialogTwoButton(context, "您确认将您的" + titleStr + "转让给\n" + name, new Runnable() {
                    @Override
                    public void run() {
                        // Runs only if the user confirms the dialog.
                        transferOwer(owner);
                    }
                });
            }
        });
        searshListView.setAdapter(searshAdapter);
    }

    private void transferOwer(String newOwerAccId) {
        showWaitDialog();
        // Only the new owner and the parent type are filled in; every other update argument is
        // passed as null or -1.
        FindCircleClicent.putCommonUpdateUpdate(accId, circleId, newOwerAccId, null, null, null, null, null, null, null, -1, -1, -1, partentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                // Each of the three callbacks dismisses the wait dialog opened before the request.
                dismissWaitDialog();
                toast("转让成功");
                RxBus.getInstance().post(new FindCircleAndTopicChangeOwerEvent());
                AppActivities.finishActivity(FindManagerActivity.class);
                // The Handler binds to the calling thread's looper, so finish runs on it 700 ms
                // after success.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 700);
            }

            @Override
            public void onStateError(int status, String msg) {
                dismissWaitDialog();
                toast(msg);
            }

            @Override
            public void onNetError(int error) {
                dismissWaitDialog();
                toast(Tool.ERROR_STE);
            }
        });

    }

    private void initFragment() {
        findCircleTransferFrament = FindCircleTransferFrament.newInstance(circleId, partentType);
        showFragment(0, R.id.container, new Fragment[]{findCircleTransferFrament});
    }

    private void initListence() {
        editText.addTextChangedListener(new MyOnTextWatcher() {
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed field text is used rather than s, so spaces alone count as empty.
                String str = editText.getText().toString().trim();
                // Even on empty text the filter below still runs; since contains("") is true,
                // dataNew then holds every member, while the search body stays hidden.
                if (TextUtils.isEmpty(str)) {
                    secoundBody.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);

                } else {
                    secoundBody.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
                dataNew.clear();
                List<Member> data = findCircleTransferFrament.getData();
                for (Member m : data) {
                    // Matching is a case-sensitive substring test, e.g. "an" matches nick "Jane"
                    // but not "ANNA"; alias is null-checked, nick is not.
                    if (m.nick.contains(str) || (m.alias != null && m.alias.contains(str))) {
                        dataNew.add(m);
                    }
                }
                // b is true when nothing matched, and mNullBody and the list are toggled in
                // opposite states from it.
                boolean b = Tool.isEmptyList(dataNew);
                UITool.setViewGoneOrVisible(b, mNullBody);
                UITool.setViewGoneOrVisible(!b, searshListView);
                // The query is passed to the adapter along with the filtered list.
                searshAdapter.setStr(str);
                searshAdapter.setData(dataNew);
            }
        });
    }

    /**
     * Shared between the text watcher and the search adapter; cleared and refilled on every text
     * change.
     */
    private List<Member> dataNew = new ArrayList<>();


}
