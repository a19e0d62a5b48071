/*
 * Lists the members of a circle or topic and lets the viewer manage them: appoint or remove
 * assistants, mute or unmute members, search, and open profiles. Members load in a chain of
 * requests: the owner first, then assistants, then the first page of regular members, with later
 * pages added on scroll. dataAll holds assistants at the front (indices below mumAssistant)
 * followed by regular members, and dataNew holds the search hits taken from it. The tapped row is
 * kept in member, which the menu dialogs and putNet act on. Mute results go out as RxBus events,
 * and a subscription here applies them back to both lists.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.MemberAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.FindMemberShutupEvent;
import com.evtavel.net.buz.entity.rx_java.InviteFriendEvent;
import com.evtavel.net.buz.listener.CommentAdapterClickListener;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindMemberManagerNewActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	private EditText editText;
	private LinearLayout hasData;
	/**
	 * mute is sent as -1 on every member request. position is the level initData starts from: 2
	 * for the owner, 1 for assistants, 0 for members. pg is the next page for onLoadMore; it
	 * starts at 2 because initData(0) already asks for page 1.
	 */
	private int mute=-1,position=2,pg=2;
	private XListView allListView;
	private String accId,parentId,parentType;
	/**
	 * loadOk stays false until the whole load chain succeeds, and onClick ignores header taps
	 * until then.
	 */
	private boolean loadOk = false,isOwer = true;
	/**
	 * Four header rows sit above the member list; their index decides what onClick does.
	 */
	private  View[] mHeadViews = new View[4];
	private  TextView[] mHeadTextViews = new TextView[4];
	private List<Member> dataAll = new ArrayList<>();
	private List<Member> dataNew = new ArrayList<>();
	private MemberAdapter adapter,searchAdapter;
	/**
	 * numCount is the server's memCount. mumAssistant counts the assistants at the front of
	 * dataAll and is the index where the next appointed assistant is inserted.
	 */
	private int numCount,memberPosition,mumAssistant;
	private BottomMenuDialog bottomMenuReportDialog;
	private BottomMenuDialog muteMemberDialog;
	private FindMemberManagerNewActivity context;
	/**
	 * member is the row last tapped in either list and the target of every putNet call; memberOwer
	 * is the first entry of the owner response.
	 */
	private Member member,memberOwer;
	private TextView mTextHost,mTvPeopleNum;
	private String name;
	private ListView searshListView;

	public static void start(Context context, String parentId, String parentType) {
		Intent intent = new Intent(context, FindMemberManagerNewActivity.class);
		// A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
		// is required there.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("parentId", parentId);
		intent.putExtra("parentType", parentType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_manager_new_mem);
		context = this;
		Intent intent = getIntent();
		accId = UserInfoValue.getMyAccId();
		parentId = intent.getStringExtra("parentId");
		parentType = intent.getStringExtra("parentType");
		// initView builds the adapters and dialogs that initListence and the load callbacks use,
		// so it must run first.
		initView();
		initListence();
		getChangeHolder().showLoadingView();
		initData(position);
		subscribeMemberShutupEvent();
		subscribeInviteEvent();
	}

	private void initView() {
		initChangeHolder();
		View edit = findViewById(R.id.editText);
		edit.setOnClickListener(this);
		this.editText = (EditText) edit.findViewById(R.id.edit);
		editText.clearFocus();
		this.hasData = (LinearLayout) findViewById(R.id.hasData);
		searshListView = (ListView) findViewById(R.id.searshListView);
		searshListView.setVisibility(View.GONE);
		this.allListView = (XListView)findViewById(R.id.allListView);
		allListView.setPullRefreshEnable(false);
		allListView.setXListViewListener(this);
		allListView.setPullLoadEnable(true);
		// Header order matters: index 0 is the owner, 1 muted members, 2 invite, 3 the member
		// count.
		for (int i=0;i<4;i++){
			mHeadViews[i] = getLayoutInflater().inflate(R.layout.item_memeber_manage_head01,null);
			mHeadTextViews[i] = (TextView) mHeadViews[i].findViewById(R.id.hostName);
			mHeadViews[i].setOnClickListener(this);
			allListView.addHeaderView(mHeadViews[i]);
		}
		// 第一个布局初始化----圈主/题主
		mHeadViews[0].findViewById(R.id.lineTop).setVisibility(View.GONE);
		mTextHost = (TextView) mHeadViews[0].findViewById(R.id.textHost);
		if (TextUtils.equals(parentType, "circle")){
			mHeadTextViews[0].setText("圈主");
			name = Tool.getResousString(R.string.manage_small_circle_host);
		}else  if(TextUtils.equals(parentType, "topic")){
			mHeadTextViews[0].setText("题主");
			name = Tool.getResousString(R.string.manage_small_topic_host);
		}
		// 第二个布局禁言成员
		mHeadTextViews[1].setText("禁言成员");
		// 第三个布局邀请成员
		mHeadTextViews[2].setText("邀请成员");
		// 第四个布局全部成员
		mHeadTextViews[3].setText("全部成员");
		mHeadViews[3].findViewById(R.id.lineTop).setVisibility(View.VISIBLE);
		mHeadViews[3].findViewById(R.id.ivRight).setVisibility(View.INVISIBLE);
		mTvPeopleNum = (TextView) mHeadViews[3].findViewById(R.id.textHost);
		createAdapter();
		createDialog();
	}

	private void createAdapter() {
		adapter=new MemberAdapter(new CommentAdapterClickListener() {

			@Override
			public void partClickListence(int position) {
				// The adapter position indexes dataAll directly, so the tapped row and member
				// refer to the same object that putNet later moves.
				memberPosition=position;
				member=dataAll.get(memberPosition);
				String[] menusStr;
				//是否为管理员
				String s = member.position==1?"解除":"任命";
				//是否禁言
				String str  = member.mute==1?"解除禁言":"禁言";
				// The two labels are ordered to match onSelected: index 0 toggles the assistant
				// role, index 1 toggles muting.
				menusStr = new String[]{s+name,str};
				bottomMenuReportDialog.setMenus(menusStr);
				bottomMenuReportDialog.show();
			}

			@Override
			public void itemClickListence(int position) {
				memberPosition=position;
				MeMainActivity.start(context, dataAll.get(memberPosition).accId);
			}
		}, 2);
		allListView.setAdapter(adapter);
		searchAdapter = new MemberAdapter(new CommentAdapterClickListener() {
			@Override
			public void partClickListence(int position) {
				// Search rows index dataNew, which shares Member objects with dataAll, so role
				// changes made here also show in the full list.
				member=dataNew.get(position);
				String[] menusStr;
				//是否为管理员
				String s = member.position==1?"解除":"任命";
				//是否禁言
				String str  = member.mute==1?"解除禁言":"禁言";
				menusStr = new String[]{s+name,str};
				bottomMenuReportDialog.setMenus(menusStr);
				bottomMenuReportDialog.show();
			}

			@Override
			public void itemClickListence(int position) {
				MeMainActivity.start(context, dataNew.get(position).accId);
			}
		}, 2);
		searshListView.setAdapter(searchAdapter);
		searchAdapter.setPartentType(parentType);
		adapter.setPartentType(parentType);
	}

	private void initListence() {
		editText.addTextChangedListener(new MyOnTextWatcher() {
			@Override
			public void myOnTextChanged(CharSequence s, int start, int before, int count) {
				// dataNew is rebuilt on every change by substring match on nick, or on alias when
				// it is non-empty. An empty query matches everyone, but the search list is hidden
				// in that case.
				String str = editText.getText().toString().trim();
				UITool.setViewGoneOrVisible(!TextUtils.isEmpty(str), searshListView);
				UITool.setViewGoneOrVisible(TextUtils.isEmpty(str), allListView);
				dataNew.clear();
				for (Member member : dataAll) {
					if (member.nick.contains(str) || !TextUtils.isEmpty(member.alias) && member.alias.contains(str)) {
						dataNew.add(member);
					}
				}
				searchAdapter.setStr(str);
				searchAdapter.setData(dataNew);
			}
		});
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter only hides the keyboard and shows the results if the query is non-empty;
				// returning false lets default key handling continue.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					Tool.hideSoftInput(editText);
					if (!TextUtils.isEmpty(editText.getText().toString().trim()))  {
						searshListView.setVisibility(View.VISIBLE);
						allListView.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});
	}

	private void initData(final int position) {
		// The trailing callback chains itself: level 2 calls initData(1), which calls initData(0).
		// A state error at levels 2 or 1 still moves on, but a network error at any level stops
		// the chain and shows the error view.
		FindCircleClicent.getCommonMember2(parentId, mute, position, 1, -1, parentType, new Client.RequestCallback<Map<String, String>>() {
			@Override
			public void onSuccess(Map<String, String> jsonStr) throws JSONException {
				List<Member> list = JSON.parseArray(jsonStr.get("data"), Member.class);
				if (position == 2) {
					if (!Tool.isEmptyList(list)) {
						// The first entry of the level-2 list is the owner, and isOwer tells the
						// adapter whether the viewer is that owner.
						memberOwer = list.get(0);
						isOwer = TextUtils.equals(memberOwer.accId, accId);
						adapter.setOwer(isOwer);
						mTextHost.setText(memberOwer.nick);
					}
					initData(1);
				} else if (position == 1) {
					dataAll.addAll(list);
					// Assistants are appended first, so with 3 assistants they occupy indices 0 to
					// 2 and the adapter is told 3.
					mumAssistant = list.size();
					adapter.setMumAssistantPosition(mumAssistant);
					numCount = Integer.valueOf(jsonStr.get("memCount"));
					initData(0);
				} else if (position == 0) {
					dataAll.addAll(list);
					loadOk = true;
					getChangeHolder().showDataView(hasData);
					mTvPeopleNum.setText(numCount + " 人");
					adapter.setData(dataAll);
					// A full page of 20 implies more may follow: 20 rows keeps loading enabled,
					// while 13 disables it.
					allListView.setPullLoadEnable(list.size() == 20);
				}
			}

			@Override
			public void onStateError(int errorStateCode, String errorStateMsg) {
				if (position == 2) {
					initData(1);
				} else if (position == 1) {
					initData(0);
				} else {
					getChangeHolder().showErrorView();
				}
			}

			@Override
			public void onNetError(int errorNetCode) {
				getChangeHolder().showErrorView();
			}
		});
	}

	private void createDialog(){
		bottomMenuReportDialog = new BottomMenuDialog(context,
				new BottomMenuDialog.OnBottomMenuSelectListener() {
					@Override
					public void onSelected(int which) {
						switch (which) {
							case 0:
								//是否为管理员
								int positionType = member.position==1?2:1;
								putNet(positionType);
								return;
							case 1:
								//是否禁言
								if (member.mute == 1){
									UITool.showDialogTwoButton(context, "是否取消禁言?",new Runnable() {
										@Override
										public void run() {
											putNet(4);
										}
									});
									return;
								}
								// Unmuting needs a confirmation, while muting first asks for a
								// duration in muteMemberDialog.
								muteMemberDialog.show();
								return;
							default:
								return;
						}
					}
				});
		muteMemberDialog = new BottomMenuDialog(context,
				new BottomMenuDialog.OnBottomMenuSelectListener() {

					@Override
					public void onSelected(int which) {
						// 禁言类型 31-一周，32-一个月，33-三个月，34-永远
						int postionType = which+31;
						putNet(postionType);
					}
		});
		muteMemberDialog.setMenus(new String[] {
				"一周", "一个月", "三个月", "永远" });
	}

	@Override
	public void onClick(View v) {
		if (!loadOk){
			toast("网络错误");
			return;
		}
		// The fourth header, the member count, has no branch and does nothing when tapped.
		if (v==mHeadViews[0]){
			//圈主/题主主页
			if (memberOwer!=null && !TextUtils.isEmpty(memberOwer.accId)){
				MeMainActivity.start(context, memberOwer.accId);
			}
		}else if (v==mHeadViews[1]){
			GagManagerActivity.start(this, 1, parentId, parentType, isOwer);
		}else if (v==mHeadViews[2]){
			InviteNewMembersActivity.start(context, parentId, parentType);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves search mode. Clearing the text also runs the watcher, which empties
		// dataNew.
		if (searshListView.getVisibility() == View.VISIBLE) {
			searshListView.setVisibility(View.GONE);
			allListView.setVisibility(View.VISIBLE);
			editText.setText("");
			editText.clearFocus();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onRefresh() throws JSONException {
	}

    @Override
	public void onLoadMore() throws JSONException {
		// Always asks for level 0, page pg. pg only advances on success, so a failed page is
		// retried next time; stop() ends the loading footer in every outcome.
		FindCircleClicent.getCommonMember(parentId, mute, 0, pg,-1,parentType,new Client.RequestCallback<List<Member>>() {
			@Override
			public void onSuccess(List<Member> list) throws JSONException {
				dataAll.addAll(list);
				adapter.setData(dataAll);
				allListView.setPullLoadEnable(list.size()==20);
				allListView.stop();
				pg++;
			}
			@Override
			public void onStateError(int errorStateCode, String errorStateMsg) {
				allListView.stop();
			}

			@Override
			public void onNetError(int errorNetCode) {
				allListView.stop();
			}
		});
	}
	/**
	 * 1-任命，2-解除任命，4-解除禁言，31~34-禁言
	 */
	private void putNet(final int netType) {
		// Fields left at -1, and feaderId left null, are sent as unused; each netType fills only
		// the ones it needs.
		String beOperate=member.accId,feaderId = null;
		int role=-1,muteType=-1,muteDay=-1,muteHour=-1;
		switch (netType) {
			case 1:
				role=1;
				break;
			case 2:
				role=0;
				break;
			case 4:
				muteType=0;
				break;
			case 5:
				muteType=1;
				break;
			case 31:
				muteType=1;
				// Codes 31 to 34 become muteDay 1 to 4 with muteType 1; code 5 and any unknown
				// code mute with no muteDay.
				muteDay=netType-30;
				break;
			case 32:
				muteType=1;
				muteDay=netType-30;
				break;
			case 33:
				muteType=1;
				muteDay=netType-30;
				break;
			case 34:
				muteType=1;
				muteDay=netType-30;
				break;
			default:
				muteType=1;
				break;
		}
		showWaitDialog(false);
		FindCircleClicent.putCommonMember(accId, parentId, beOperate, feaderId, role, muteType, muteDay, muteHour, parentType, new Client.RequestCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject jsonStr) throws JSONException {
				dismissWaitDialog();
				if (netType==1){
					// Appointing moves the member to the end of the assistant block. For example,
					// with 2 assistants, a member at index 7 is removed, reinserted at index 2,
					// and the count becomes 3.
					dataAll.remove(member);
					member.position=1;
					dataAll.add(mumAssistant,member);
					mumAssistant++;
					adapter.setMumAssistantPosition(mumAssistant);
					adapter.setData(dataAll);
				}else if (netType==2){
					dataAll.remove(member);
					member.position=0;
					// Removing the role shrinks the block first, so the member lands at the first
					// regular slot. For example, with 3 assistants, a member at index 1 is
					// reinserted at index 2 and the count becomes 2.
					mumAssistant--;
					adapter.setMumAssistantPosition(mumAssistant);
					dataAll.add(mumAssistant,member);
					adapter.setData(dataAll);
				}else if (netType==4){
					ToastUtil.showGravity("取消禁言");
					// The lists are not changed here; the posted event reaches
					// subscribeMemberShutupEvent, which updates the mute flag.
					RxBus.getInstance().post(new FindMemberShutupEvent(0,member.accId));
				}else {
					RxBus.getInstance().post(new FindMemberShutupEvent(1,member.accId));
					ToastUtil.showGravity("已禁言");
				}
			}

			@Override
			public void onStateError(int code, String errorStateMsg) {
				dismissWaitDialog();
				toast(errorStateMsg);
			}

			@Override
			public void onNetError(int code) {
				dismissWaitDialog();
				toast(Tool.ERROR_STE);
			}
		});
	}

	@Override
	public void onErrorViewRefresh() {
		super.onErrorViewRefresh();
		// initData only appends, so dataAll must be emptied before reloading.
		dataAll.clear();
		initData(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 118 triggers a full reload from the owner level, with paging reset.
		if (requestCode==118){
			dataAll.clear();
			pg = 2;
			initData(2);
		}
	}
	/**
	 * 禁言返回
	 */
	private void subscribeMemberShutupEvent() {
		Tool.subEvent(this, 0L, new FindMemberShutupEvent(), new EventListence<FindMemberShutupEvent>() {

					@Override
					public void callBack(FindMemberShutupEvent event) {
						// type is 0 for unmuted and 1 for muted, as posted by putNet. Only the
						// first accId match in each list is updated, and both lists may hold the
						// same object.
						int type = event.type;
						String accId = event.accId;
						for (Member member:dataAll){
							if (TextUtils.equals(member.accId,accId)){
								member.mute = type;
								break;
							}
						}
						for (Member member:dataNew){
							if (TextUtils.equals(member.accId,accId)){
								member.mute = type;
								break;
							}
						}
					}
				});
	}

	/**
	 * 邀请成员
	 */
	private void subscribeInviteEvent() {
		Tool.subEvent(this, 500L, new InviteFriendEvent(), new EventListence() {

					@Override
					public void callBack(Object event) {
						// An invite event resets the level and paging and reloads the whole list,
						// since new members may now belong.
						position = 2;
						dataAll.clear();
						pg = 2;
						initData(position);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the RxBus subscriptions registered with this activity so their callbacks stop after
		// it is destroyed.
		RxBus.getInstance().unSubscribe(this);
	}
}
