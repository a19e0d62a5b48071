/*
 * A list adapter that renders community rows in one of three layouts chosen by mType: people (1,
 * 11), groups (2), or a contact card for every other type. The person and group rows run friend,
 * follow and join actions through network clients, and update their buttons when the call finishes
 * or when a bus event arrives. When a click needs data that comes back later, posotionNew and the
 * matching view-holder field record the row that was clicked. The event callbacks read those
 * fields, patch that row in mList and its views, and then reset them. A guest's click first opens
 * login, and the login event later replays the action by the suffix it carried.
 */
package com.evtavel.net.buz.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_imom.GroupCardActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.CommunityAddFriendEvent;
import com.evtavel.net.buz.entity.rx_java.CommunityAddGroupEvent;
import com.evtavel.net.buz.entity.rx_java.CommunityDismissEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.ErrorDialogListence;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和人相关的数据
 */
public class CommunityPersionAdapter extends BaseListViewAdapter<CommunityMember> {

	/**1 => 推荐好友， 2 => 推荐群， 3 => 房经， 4 => 网友， 11 => 搜索 好友*/
	private int mType;
	/**
	 * Read only for mType 2 in the constructor, or again after a login event; its nick pre-fills
	 * the group application dialog, and an empty string is used when it is null.
	 */
	private User user ;
	private BaseActivity mContext;
	/**
	 * Group row last clicked whose result is still pending; subQunColorEvent and the login replay
	 * read it, and both clear it after use.
	 */
	private  ViewHolderQun mViewHolderQun;
	/**
	 * Person row last clicked; the friend event and addFriend restyle its first button, and the
	 * friend event sets it back to null.
	 */
	private  ViewHolderPersion mViewHolderPersion;
	/**
	 * Kept so removemUserInfoChangedListener can unregister the same instance; only set for types
	 * 1, 3 and 11.
	 */
	private UserInfoChanged.UserInfoChangedListener mUserInfoChangedListener;
    /**
     * Assigned only when the user is logged out at construction. Each login redirect sends this
     * name plus a suffix, so subLogInEvent can tell its own events from those of other screens.
     */
    private String className;

	/**
	 * Subscribes to bus events for the chosen type. The friend event is subscribed for every type,
	 * the group event only for type 2, and the login event only for a guest. The own-profile
	 * listener is added only for the person and contact lists that show the current user.
	 */
	public CommunityPersionAdapter(BaseActivity content,  int type) {
		this.mContext = content;
		this.mType = type;
		if(type == 2){
			user = Tool.getUser();
		}
		subscribeCommunityAddFriendEvent();
		if(mType == 1  ||mType == 3 ||mType == 11){
			addUserChangeListence();
		}
        if(mType == 2){
            subQunColorEvent();
        }
        if(!UserInfoValue.isLogin()){
            className = getClass().getSimpleName();
            subLogInEvent();
        }

	}

	/**
	 * Maps the list type to a row layout; any type other than 1, 11 or 2 falls through to the
	 * contact-card layout.
	 */
	@Override
	public int getItemLayoutId(int type) {
		if (mType == 1 || mType == 11) {
			return R.layout.item_persion;

		} else if (mType == 2) {
			return R.layout.item_qun;
		}
		return R.layout.item_agent;

	}

	/**
	 * Must make the same type choice as getItemLayoutId, because showItemData casts the holder by
	 * mType.
	 */
	@Override
	public Object createViewHolder(View itemView, int position) {
		if (mType == 1 || mType == 11) {
			return new ViewHolderPersion(itemView);

		} else if (mType == 2) {
			return new ViewHolderQun(itemView);
		}
		return new ViewHolderAgebt(itemView);
	}

	/**
	 * Binds one row and attaches its click handlers. Each handler captures the row's position,
	 * holder and data, so a later callback writes into that exact CommunityMember.
	 */
	@Override
	public void showItemData(Object holder, final int position, final CommunityMember data) {
		if (mType == 1 || mType == 11) {
			final ViewHolderPersion viewHolder = (ViewHolderPersion) holder;
			GlideUtils.glideIcon(mContext, data.icon, viewHolder.headiv);
			UITool.setName(data.nick, viewHolder.nametv);
			UITool.setName(data.city, viewHolder.tvCity);
			viewHolder.ivGender.setVisibility(View.GONE);
			viewHolder.contenttv.setVisibility(View.GONE);
			UITool.setRelation(data.relation, viewHolder.circleRelationAdapter);
			// The follow flag comes from isCollected for type 1 and from isCollect for type 11.
			setButtonColor(1, data.isFriend == 1,viewHolder.mImageTextButton01);
			setButtonColor(2, mType == 1? data.isCollected == 1:data.isCollect == 1,viewHolder.mImageTextButton02);
            // isFriend 3 means a friend request has been sent; it overrides the friend button with
            // the non-clickable sent style.
            if(data.isFriend ==3){
                setButtonColor(3, false,viewHolder.mImageTextButton01);
            }

			viewHolder.iv_isAgent.setVisibility(data.isboker == 0 ? View.GONE : View.VISIBLE);

			// body02 is hidden on the current user's own row, so no one can add or follow
			// themselves.
			UITool.setViewGoneOrVisible(!TextUtils.equals(data.accId,UserInfoValue.getMyAccId()),viewHolder.body02);
			viewHolder.mImageTextButton01.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					DLog.log("调用啦");
					// Saved before the login check so the friend event, or the login replay, can
					// find this row later.
					posotionNew = position;
					mViewHolderPersion = viewHolder;
					if(!UserInfoValue.isLogin()){
						LoginPhoneActivity.start2(mContext,className+"_1");
						return;
					}

					// Only rows that are neither friends (1) nor pending (3) act. Since isFriend
					// is not 1 here, sure is false, and addFriend takes its branch that opens
					// InfoEditActivity.
					if(!(data.isFriend == 1 || data.isFriend ==3)){
                        addFriend(data.isFriend == 1,data.accId, new AdapterListener() {
							@Override
							public void onclickItem(int type) {
								if(data.isFriend == 1){
									data.isFriend = 0;
								}
								setButtonColor(1, data.isFriend ==1, viewHolder.mImageTextButton01);
							}
						});
					}
				}
			});
			
			viewHolder.mImageTextButton02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewHolderPersion = viewHolder;
					if(!UserInfoValue.isLogin()){
						LoginPhoneActivity.start2(mContext,className+"_2");
						return;
					}
					// A row that is already followed does nothing here, so guanzhuDetal is only
					// reached with sure false.
					if(mType == 1 ? data.isCollected == 1 : data.isCollect == 1){
						return;
					}
					guanzhuDetal(mType==1?data.isCollected == 1:data.isCollect == 1,data.accId, new AdapterListener() {
						@Override
						public void onclickItem(int type) {
							// For type 1 only isCollected changes. For other types both isCollect
							// and isCollected get the result, 1 on success of the follow request.
							if(mType == 1 ){
								data.isCollected = type;
							}else{
								data.isCollect = type;
							}
							data.isCollected = type;
							setButtonColor(2, mType==1?data.isCollected == 1:data.isCollect == 1,viewHolder.mImageTextButton02);
						}
					});
				}
			});
			
			viewHolder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					posotionNew = position;
					mViewHolderPersion = viewHolder;
					MeMainActivity.start(mContext,data.accId);
				}
			});
		} else if (mType == 2) {
			final ViewHolderQun viewHolder = (ViewHolderQun) holder;
			UITool.setIcon(data.icons, viewHolder.headiv);
			UITool.setName(data.name, viewHolder.textViewName);

			// A count of "0" is replaced by a number derived from the name. For "A,B,C" the length
			// is 5, and 3 after removing commas, so 5 - 3 + 1 = 3 is shown.
			if(TextUtils.equals(data.count,"0")){
				if(data.name!= null){
					// 成员数按名称中的逗号个数推算
					int length = data.name.length();
					int length2 = data.name.replaceAll(",", "").length();
					int a = length - length2+1;
					viewHolder.textViewCount.setText(""+a);
				}
			}else{
				viewHolder.textViewCount.setText(data.count);
			}



			// Display priority is owner label, then joined label. For isIn 2 the join button gets
			// a gray background, and for any other value a blue one.
			if (TextUtils.equals(data.owner, UserInfoValue.getMyAccId())) {
				viewHolder.mImageTextButton.setVisibility(View.GONE);
				viewHolder.textView.setVisibility(View.VISIBLE);
				viewHolder.textView.setText("群主");
				viewHolder.textView.setTextColor(ContextCompat.getColor(mContext,R.color.orange_fc9900));
			}else{
				if(data.isIn == 1){
					viewHolder.mImageTextButton.setVisibility(View.GONE);
					viewHolder.textView.setVisibility(View.VISIBLE);
					viewHolder.textView.setText("已添加");
					viewHolder.textView.setTextColor(ContextCompat.getColor(mContext,R.color.gray_888888));
				}else {
					if(data.isIn == 2){
						viewHolder.mImageTextButton.setVisibility(View.VISIBLE);
						viewHolder.mImageTextButton.setTextView("加入");
						viewHolder.mImageTextButton.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
						viewHolder.mImageTextButton.setBg(R.drawable.button_grayd1d1d1_rounded_4);
						viewHolder.textView.setVisibility(View.GONE);
					}else {
						viewHolder.mImageTextButton.setVisibility(View.VISIBLE);
						viewHolder.mImageTextButton.setTextView("加入");
						viewHolder.mImageTextButton.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
						viewHolder.mImageTextButton.setBg(R.drawable.bg_0097ff_8px);
						viewHolder.textView.setVisibility(View.GONE);
					}

				}
			}

			viewHolder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A guest's click saves the row and goes to login with suffix _3; after login,
					// subLogInEvent replays this click.
					if(!UserInfoValue.isLogin()){
						posotionNew = position;
						mViewHolderQun = viewHolder;
						LoginPhoneActivity.start2(mContext,className+"_3");
						return;
					}
					// Members open the team chat at once; other users get the group card, and the
					// row is recorded for a later join event.
					if(data.isIn == 1){
						SFChatKit.startTeamChat(mContext,data.tid);
					}else{
						posotionNew = position;
						mViewHolderQun = viewHolder;
						GroupCardActivity.start(mContext,data.tid);
					}
				}
			});
			
			viewHolder.mImageTextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The owner and existing members already see a label, so the hidden button
					// ignores clicks.
					if(TextUtils.equals(data.owner, UserInfoValue.getMyAccId())){
						return;
					}
					if(data.isIn == 1){
						return;
					}

					posotionNew = position;
					mViewHolderQun = viewHolder;
					if(!UserInfoValue.isLogin()){
						LoginPhoneActivity.start2(mContext,className+"_4");
						return;
					}else{
						// joinMode 0 joins directly, 1 asks for verification text and sends an
						// application, and 2 only shows a toast; any other value does nothing.
						if (data.joinMode == 0) {
							initAddGroup(data.tid);
						}else if (data.joinMode == 1) {
							// The dialog is kept in ad because initGroup's callbacks and the
							// cancel button both dismiss it.
							ad = UITool.showAlertErrorDialog(2, user == null ? "": user.getNick(), mContext,
									"申请入群\n请填写验证信息：", "确定", new ErrorDialogListence() {

										@Override
										public void ensureListence(String pwd) {
											initGroup(data.tid, pwd, viewHolder.mImageTextButton);
										}

									}, "取消", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ad.dismiss();
											// Hides the keyboard of the dialog's input field after
											// closing it.
											Tool.hideSoftInput(ad.findViewById(R.id.dialog_edit_pwdId));
										}
									});
						}else if (data.joinMode == 2) {
							ToastUtil.show("此群不允许任何人加入");
						}
					}


				}
			});

		} else {
			final ViewHolderAgebt viewHolder = (ViewHolderAgebt) holder;
			// Falls back to photo when icon is empty, and below to realName when nick is empty;
			// the chat start uses the same fallbacks.
			GlideUtils.glideIcon(mContext,Tool.isEmpty(data.icon)?data.photo:data.icon, viewHolder.headiv);
			viewHolder.nametv.setText(Tool.isEmpty(data.nick)?data.realName:data.nick);
			viewHolder.tel.setVisibility(View.GONE);
			viewHolder.countTv.setVisibility(View.GONE);
			// The phone button and extra fields are shown only for types 3 and 4. Other contact
			// types keep tel and countTv hidden, since both are reset to GONE just above.
			if (mType == 3 || mType == 4) {
				viewHolder.countTv.setVisibility(View.VISIBLE);
				if (mType == 4) {
					viewHolder.countTv.setVisibility(View.GONE);
				} else if (mType == 3) {
					viewHolder.countTv.setVisibility(View.GONE);
				}

				viewHolder.tel.setVisibility(View.VISIBLE);
				viewHolder.tel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Numbers are tried in order: mobile400Play through call400Phone, then
						// mobile, then bigcode400. A toast is shown when all three are empty.
						if (!Tool.isEmpty(data.mobile400Play)) {
							Tool.call400Phone(mContext, data.mobile400Play);
						} else if (!Tool.isEmpty(data.mobile)) {
							Tool.callPhone(mContext, data.mobile);
						} else if (!Tool.isEmpty(data.bigcode400)) {
							Tool.callPhone(mContext, data.bigcode400);
						} else {
							Toast.makeText(mContext, "暂无电话", Toast.LENGTH_SHORT).show();
						}
					}
				});

                // The service-years line is hidden when year is empty.
                UITool.setViewGoneOrVisible(!Tool.isEmpty(data.year),viewHolder.tvArea);
                viewHolder.tvArea.setText("服务年限:" + data.year);
				if (data.isGold == 1) {
					viewHolder.isGold.setVisibility(View.VISIBLE);
				} else {
					viewHolder.isGold.setVisibility(View.GONE);
				}
			}

			viewHolder.msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sixth argument passes "1" for a friend and "2" for anyone else.
					SFChatKit.startP2PChat(mContext,data.accId,Tool.isEmpty(data.nick)?data.realName:data.nick,Tool.isEmpty(data.icon)?data.photo:data.icon,0,data.isFriend == 1?"1":"2",null);
				}
			});

			viewHolder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MeMainActivity.start(mContext,data.accId);
				}
			});
		}
	}

	/**
	 * Styles a button by type: 1 for the friend button, 2 for the follow button, 3 for the sent
	 * state. For types 1 and 2, sure selects the gray done style, hides the icon and disables
	 * clicks; otherwise the button is colored and clickable.
	 */
	private void setButtonColor(int type,boolean sure,ImageTextButton imageTextButton){
		if(type == 1){
			DLog.log(sure+"-------------sure");
			imageTextButton.setBg(sure?R.drawable.bg_f5f7fa_100px:R.drawable.bg_fef1e7_100px);
			imageTextButton.setTextView(sure?"已添加":"好友");
			imageTextButton.setTextViewColor(mContext.getResources().getColor(sure?R.color.gray_606266:R.color.pink_FC7A13));
			imageTextButton.setImageView(R.mipmap.ic_addhaoyou_pink);
			imageTextButton.setImageViewVisibility(!sure);
			imageTextButton.setClickable(!sure);
		}else if(type == 2){
			imageTextButton.setBg(sure?R.drawable.bg_f5f7fa_100px:R.drawable.bg_e5f4ff_100px);
			imageTextButton.setTextView(sure?"已关注":"关注");
			imageTextButton.setTextViewColor(mContext.getResources().getColor(sure?R.color.gray_606266:R.color.blue_0097FF));
			imageTextButton.setImageView(R.mipmap.ic_addguanzhu_blue);
			imageTextButton.setImageViewVisibility(!sure);
			imageTextButton.setClickable(!sure);
		}else if(type == 3){
			imageTextButton.setBg(R.drawable.bg_f5f7fa_100px);
			imageTextButton.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
			imageTextButton.setImageViewVisibility(false);
			imageTextButton.setTextView("已发送");
			imageTextButton.setClickable(false);
		}
	}


	/**
	 * When sure is false, opens InfoEditActivity with extras which 13, faccid and state "2", then
	 * resets the remembered friend button to its unadded style. When sure is true, it asks for
	 * confirmation and deletes the friend, calling the listener with -1 only on success.
	 */
	private void addFriend(boolean sure,final String targetAccId, final AdapterListener listener) {
		if (!sure) {
			Intent intent = new Intent(mContext, InfoEditActivity.class);
			intent.putExtra("which", 13);
			intent.putExtra("faccid", targetAccId);
			intent.putExtra("state", "2");
			mContext.startActivity(intent);
			// Uses mViewHolderPersion, which the friend click set just before calling this, and
			// not a holder passed in.
			setButtonColor(1, sure,mViewHolderPersion.mImageTextButton01);
		} else {
			UITool.showDialogTwoButton(mContext, "确认删除好友?", new Runnable() {

						@Override
						public void run() {
							OtherClient.deleteFrid(targetAccId, new Client.RequestCallback<String>() {

								@Override
								public void onStateError(int errorCode, String msg) {
									DLog.log("code:" + errorCode + "--msg:" + msg);
									ToastUtil.show(msg);
								}

								@Override
								public void onSuccess(String r) throws JSONException {
									listener.onclickItem(-1);
								}

								@Override
								public void onNetError(int e) {
									ToastUtil.show(Tool.ERROR_STE);
								};
							});
						}
					});
		}
	}

	/**
	 * Shows a wait dialog, then removes the follow (sure) or posts an apply request. On success it
	 * calls the listener with 0 or 1 as the new follow flag. Every callback dismisses the wait
	 * dialog first, so no path leaves it open.
	 */
	private void guanzhuDetal(boolean sure,final String targetAccId, final AdapterListener adapterListener) {
		mContext.showWaitDialog(false);
		if (sure) {
			ComClient.delAttent(targetAccId, "user", new Client.RequestCallback<Object>() {
				public void onSuccess(Object r) throws JSONException {
					mContext.dismissWaitDialog();
					adapterListener.onclickItem(0);
				}

				public void onStateError(int errorCode, String msg) {
					mContext.dismissWaitDialog();
					DLog.log("code:" + errorCode + "  msg:" + msg);
					ToastUtil.show(msg);
				}

				public void onNetError(int e) {
					mContext.dismissWaitDialog();
					ToastUtil.show(Tool.ERROR_STE);
				};

			});
		}else{
			FindCircleClicent.postFriendApply(targetAccId,
					new Client.RequestCallback<JSONObject>() {
						public void onSuccess(JSONObject r) throws JSONException {
							mContext.dismissWaitDialog();
							adapterListener.onclickItem(1);
						}

						public void onStateError(int errorCode, String msg) {
							mContext.dismissWaitDialog();
							DLog.log("code:" + errorCode + "  msg:" + msg);
							ToastUtil.show(msg);
						}

						public void onNetError(int e) {
							mContext.dismissWaitDialog();
							ToastUtil.show(Tool.ERROR_STE);
						};
					});
		}

	}

	/**
	 * Views of one group row; the join button starts with the blue background.
	 */
	class ViewHolderQun {
		TextView textViewCount, textViewName;
		ImageView headiv;
		ImageTextButton mImageTextButton;
		TextView textView;
		LinearLayout item;

		public ViewHolderQun(View convertView) {
			this.headiv = (ImageView) convertView.findViewById(R.id.head_iv);
			this.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
			this.textViewCount = (TextView) convertView.findViewById(R.id.textViewCount);

			mImageTextButton = (ImageTextButton) convertView.findViewById(R.id.add_friend02);
			mImageTextButton.setBg(R.drawable.bg_0097ff_8px);
			textView = (TextView) convertView.findViewById(R.id.textView);
			this.item = (LinearLayout) convertView.findViewById(R.id.item);
		}
	}

	/**
	 * Views of one person row, found once per inflated view.
	 */
	class ViewHolderPersion {
		TextView nametv,tvAge,tvCity;
		CommuntityListView contenttv;
		ImageView headiv;
		ImageTextButton mImageTextButton01 ,mImageTextButton02;
		LinearLayout item;
		ImageView ivGender;
		View body02;
		View iv_isAgent;
		CircleRelationAdapter circleRelationAdapter;

		public ViewHolderPersion(View convertView) {
			body02 = convertView.findViewById(R.id.body02);
			this.headiv = (ImageView) convertView.findViewById(R.id.head_iv);
			this.nametv = (TextView) convertView.findViewById(R.id.name_tv);
			this.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
			this.ivGender = (ImageView) convertView.findViewById(R.id.ivGender);
			this.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
			this.contenttv = (CommuntityListView) convertView.findViewById(R.id.content_tv);
			this.mImageTextButton01 = (ImageTextButton) convertView.findViewById(R.id.add_friend01);
			this.mImageTextButton02 = (ImageTextButton) convertView.findViewById(R.id.add_friend_tv);
			this.item = (LinearLayout) convertView.findViewById(R.id.item);
			// Each row view gets its own relation adapter, which showItemData passes to
			// UITool.setRelation.
			circleRelationAdapter = new CircleRelationAdapter(convertView.getContext());
			contenttv.setAdapter(circleRelationAdapter);
			iv_isAgent =  convertView.findViewById(R.id.iv_isAgent);
		}

	}

	/**
	 * Views of one contact card; isGold is bound to the iv_isAgent view.
	 */
	class ViewHolderAgebt {
		ImageView headiv, tel,msg, ivGender;
		TextView nametv, countTv,tvCity,tvCompany,tvArea;
		LinearLayout item;
		View  ivRenZheng,ivZhiZhao,isGold;

		public ViewHolderAgebt(View convertView) {
			this.headiv = (ImageView) convertView.findViewById(R.id.head_iv);
			this.nametv = (TextView) convertView.findViewById(R.id.name_tv);
			this.ivGender = (ImageView) convertView.findViewById(R.id.ivGender);
			this.tel = (ImageView) convertView.findViewById(R.id.agent_telId);
			this.msg = (ImageView) convertView.findViewById(R.id.agent_msgId);
			this.countTv = (TextView) convertView.findViewById(R.id.anget_house_countId);
			this.item = (LinearLayout) convertView.findViewById(R.id.item);
			ivRenZheng = convertView.findViewById(R.id.ivRenZheng);
			ivZhiZhao = convertView.findViewById(R.id.ivZhiZhao);
			isGold = convertView.findViewById(R.id.iv_isAgent);
			tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
			tvArea = (TextView) convertView.findViewById(R.id.tv_area);
            tvCity = (TextView) convertView.findViewById(R.id.tv_city);
		}

	}

    /**
     * Shared by initAddGroup and initGroup. A second join or application is ignored until a
     * callback of the first one resets it.
     */
    private boolean isLoad = false;

    //直接入群
    private void initAddGroup(final String tid) {
        if (isLoad) return;
        isLoad = true;
        OtherClient.normalPullGroup(tid,UserInfoValue.getMyAccId(), new Client.RequestCallback<Object>() {

            @Override
            public void onStateError(int errorCode, String msg) {
                isLoad = false;
                ToastUtil.show(msg);
                DLog.log("code:" + errorCode + "--msg:" + msg);
            }

            @Override
            public void onSuccess(Object r) {
                isLoad = false;
                RxBus.getInstance().post(new CommunityAddGroupEvent(1));
                RxBus.getInstance().post(new CommunityDismissEvent(3,tid));
                Intent intent2 = new Intent("group_added_action");
                intent2.putExtra("tid", tid);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
                SFChatKit.startTeamChat(mContext,tid);
            }

            @Override
            public void onNetError(int e) {
                isLoad = false;
                DLog.log(Tool.ERROR_STE);
            };
        });
    }
    //申请入群
    private void initGroup(String tid,String content, final ImageTextButton mImageTextButton) {
        if (isLoad) return;
        isLoad = true;
        OtherClient.applyForGroup(tid,content, new Client.RequestCallback<Object>() {

            @Override
            public void onStateError(int errorCode, String msg) {
                isLoad = false;
                DLog.log("code:" + errorCode + "--msg:" + msg);
                ToastUtil.show(msg);
                ad.dismiss();
            }

            @Override
            public void onSuccess(Object r) {
                isLoad = false;
                ToastUtil.show("请求发送成功");
                RxBus.getInstance().post(new CommunityAddGroupEvent(2));
                ad.dismiss();
            }

            @Override
            public void onNetError(int e) {
                isLoad = false;
                ad.dismiss();
            };
        });
    }


	/**
	 * Unregisters the own-profile listener; a second call does nothing because the field is
	 * nulled.
	 */
	public void removemUserInfoChangedListener(){
		if (mUserInfoChangedListener != null) {
			UserInfoChanged.get().removeListener(mUserInfoChangedListener);
			mUserInfoChangedListener = null;
		}
	}

	/**
	 * When the current user's profile changes, reloads it from LocalValue under "userInfo". It
	 * copies the icon and nick into every row with the user's accId, then refreshes the list;
	 * nothing happens when the list is empty.
	 */
	private void addUserChangeListence() {
		mUserInfoChangedListener = new UserInfoChanged.UserInfoChangedListener() {
			@Override
			public void onChanged() {
				User user = (User) LocalValue.getSingleObject("userInfo", User.class);
				if (!Tool.isEmptyList(getAdapterList())) {
					for (CommunityMember member : getAdapterList()) {
						if (TextUtils.equals(member.accId, UserInfoValue.getMyAccId())) {
							member.icon = user.getIcon();
							member.nick = user.getNick();
						}
					}
					notifyDataSetChanged();
				}
			}
		};
		UserInfoChanged.get().setUserChangedListener(mUserInfoChangedListener);
	}

	/**
	 * After a friend request is sent, restyles the remembered button as sent on the UI thread. It
	 * sets isFriend 3 on the saved position so a rebind keeps that state, then clears both saved
	 * fields.
	 */
	private void subscribeCommunityAddFriendEvent(){
		Tool.subEvent(this, 0, new CommunityAddFriendEvent(), new EventListence<CommunityAddFriendEvent>() {
			@Override
			public void callBack(CommunityAddFriendEvent event) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mViewHolderPersion!= null)
							setButtonColor(3, false,mViewHolderPersion.mImageTextButton01);
						mViewHolderPersion = null;
                        if(posotionNew != -1){
                            mList.get(posotionNew).isFriend = 3;
                            posotionNew = -1;
                        }
					}
				});
			}
		});
	}
    /**
     * Index of the row awaiting an event result, or -1 for none. Person and group flows share it,
     * and each event handler resets it after use.
     */
    private int posotionNew=-1;
	private AlertDialog ad;
    /**
     * Acts only when both a group row and its position are saved. Type 1 shows the joined label
     * and sets isIn 1; type 2 grays and disables the button and sets isIn 2. Both then clear the
     * saved row.
     */
    private void subQunColorEvent(){
        Tool.subEvent(this, 0, new CommunityAddGroupEvent(), new EventListence<CommunityAddGroupEvent>() {
            @Override
            public void callBack(CommunityAddGroupEvent event) {
                if(mViewHolderQun!= null && posotionNew != -1){
                    if(event.type == 1){
                        mViewHolderQun.mImageTextButton.setVisibility(View.GONE);
                        mViewHolderQun.textView.setVisibility(View.VISIBLE);
                        mViewHolderQun.textView.setText("已添加");
                        mViewHolderQun.textView.setTextColor(ContextCompat.getColor(mContext,R.color.gray_888888));

                        mList.get(posotionNew).isIn = 1;

                    }else if(event.type == 2){
                        DLog.log("不可能是这里----------------");
						mViewHolderQun.mImageTextButton.setBg(R.drawable.button_grayd1d1d1_rounded_4);
						mViewHolderQun.mImageTextButton.setClickable(false);
						mList.get(posotionNew).isIn = 2;
                    }
                    mViewHolderQun = null;
                    posotionNew = -1;
                }
            }
        });
    }

    /**
     * Replays a guest's action after login. A name such as the class name plus "_4" becomes "_4"
     * after the prefix is removed, which clicks the saved join button again. "_3" re-clicks the
     * group row, and "_1" and "_2" post a new login event with a fixed name.
     */
    private void subLogInEvent(){
        if(UserInfoValue.isLogin())return;
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // The cached user is refreshed before any filtering, so every login event updates
                // it.
                user = Tool.getUser();
                if(!event.eventName.contains(className)){
                    return;
                }
                // The saved holder can be gone if an event already cleared it; in that case there
                // is no row to replay.
                if(mType == 1 && mViewHolderPersion == null){
                    return;
                }
                if(mType == 2 && mViewHolderQun == null){
                    return;
                }

                String substring = event.eventName.replace(className, "");
                switch (substring){
                    case "_1":
                    case "_2":
                        RxBus.getInstance().post(new LoginSuccessEvent("CommunityGuestActivity_3"));
                        break;
                    case "_3":
                        if(mViewHolderQun != null)
                            mViewHolderQun.item.performClick();
                        break;
                    case "_4":
                        if(mViewHolderQun != null)
                            mViewHolderQun.mImageTextButton.performClick();
                        break;
                }
            }
        });
    }
}
