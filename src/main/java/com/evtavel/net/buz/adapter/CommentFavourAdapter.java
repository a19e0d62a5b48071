/*
 * Renders one row of a notification list that shows either comments (type 1) or likes (any other
 * type) on the user's content. Each row has a commenter block (avatar, name, time, text, optional
 * reply button) and a parent-content block that checkParentFrom classifies by parentType into
 * post, service, house, activity or news. That classification chooses the placeholder text and
 * icon for deleted parents, which field fills momentContent, and which detail screen the parent
 * block opens. Names inside the text are clickable spans that open the user's home page, built in
 * one shared SpannableStringBuilder that is cleared before each use. Replying is delegated to the
 * AdapterListener with the row position.
 */
package com.evtavel.net.buz.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_house.housenews.HouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommentFavourBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.listener.spannable.CircleMovementMethod;
import com.evtavel.net.buz.listener.spannable.SpannableClickable;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.SpanUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

/*
消息评论赞adapter
 */
public class CommentFavourAdapter extends BaseListViewAdapter<CommentFavourBean> {

	private CircleMovementMethod circleMovementMethod;
	private BaseActivity mBaseActivity;
	/**
	 * 1 selects comment rendering and shows the reply button; any other value selects like
	 * rendering and hides it.
	 */
	private int type = 1;

	private AdapterListener mAdapterListener;

	public CommentFavourAdapter(BaseActivity baseActivity,int i,AdapterListener Listener) {
		this.mBaseActivity = baseActivity;
		type = i;
		mAdapterListener=Listener;
		mUser = Tool.getUser();
		circleMovementMethod = new CircleMovementMethod(R.color.background, R.color.gray_cccccc);
	}

	@Override
	public Object createViewHolder(View view, int position) {
		return new ViewHolder(view);
	}

	@Override
	public void showItemData(Object baseHolder, final int position, final CommentFavourBean data) {
		ViewHolder holder = (ViewHolder) baseHolder;
		// Comment rows still hide the reply button when the commenter's accId equals the current
		// account, since a user does not reply to themselves.
		UITool.setViewGoneOrVisible(type == 1, holder.tvReply);
		if (type == 1) {
			if (TextUtils.equals(UserInfoValue.getMyAccId(), data.accId)) {
				holder.tvReply.setVisibility(View.GONE);
			} else {
				holder.tvReply.setVisibility(View.VISIBLE);
			}
		}
		if (type == 1) {
			holder.tvReply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mAdapterListener.onclickItem(position);
				}
			});
		}
		//设置头像昵称
		UITool.setIcon(data.icon, holder.ivIcon);
		holder.ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeMainActivity.start(mBaseActivity, data.accId);
			}
		});
		UITool.setName(data.nick, holder.tvName);
		//设置时间
		UITool.setName(data.showTime, holder.tvTime);

		// Captured as final so the click handler below routes by the same classification; -1 keeps
		// the post-deleted text and makes the click do nothing.
		final int fromType = checkParentFrom(data.parentType);
		//设置内容
		String desc = "抱歉，此帖子已被删除";
		boolean isLocal = false; //是否需要使用本地图片
		int iconRes = R.mipmap.icon_moment_del;//使用本地图片
		switch (fromType) {
			case 1://帖子
				//无需设置状态文字，使用默认的
				break;
			case 2:
				desc = "抱歉，此服务已被删除";
				break;
			case 3:
				// Types 3 to 5 copy their own text field into momentContent, mutating the bean, so
				// later code and later rebinds read a single field.
				data.momentContent = data.info;
				desc = "抱歉，此房源已被下架";
				break;
			case 4:
				data.momentContent = data.activityContent;
				desc = "抱歉，此活动已被删除";
				break;
			case 5:
				data.momentContent = data.title;
				desc = "抱歉，此资讯已被删除";
				isLocal = true;
				iconRes = R.mipmap.icon_house_info;
				break;
		}

		// Comment rows never show the reply-body block; only comment likes use it.
		if (type == 1) {//评论
			holder.llReplyBody.setVisibility(View.GONE);
			holder.tvContent.setMovementMethod(circleMovementMethod);
			if (TextUtils.equals("comment", data.commentType)) {
				//评论
				builder.clear();
				builder.append(setClickableSpan(data.nick, data.accId));
				builder.append("\b回复\b");
				builder.append(setClickableSpan(mUser.getNick() + ":", mUser.getAccId()));
				builder.append(SpanUtils.getPhoneSpan(data.content));
				holder.tvContent.setText(builder);
			} else if (TextUtils.equals("moment", data.commentType)) {
				holder.tvContent.setText(!TextUtils.isEmpty(data.content) ? SpanUtils.getPhoneSpan(data.content) : "");
			}  else if (TextUtils.equals("house", data.commentType) || TextUtils.equals("service", data.commentType)
					|| TextUtils.equals("activity", data.commentType)) {
				//房源、服务、活动评论
				if (!TextUtils.isEmpty(data.commentAccId) && !TextUtils.isEmpty(data.commentNick)) {
					//回复评论
					builder.clear();
					String nick = data.nick;
					// Names over 6 characters are cut to 6 plus "...", e.g. an 8-character nick
					// shows its first 6 characters then "...".
					if (nick.length() > 6) {
						nick = nick.substring(0, 6) + "...";
					}
					builder.append(setClickableSpan(nick, data.accId));
					builder.append("\b回复\b");
					String commentNick = data.commentNick;
					if (commentNick.length() > 6) {
						commentNick = commentNick.substring(0, 6) + "...";
					}
					builder.append(setClickableSpan(commentNick + ":", data.commentAccId));
					builder.append(SpanUtils.getPhoneSpan(data.content));
					holder.tvContent.setText(builder);
				} else {
					holder.tvContent.setText(!TextUtils.isEmpty(data.content) ? SpanUtils.getPhoneSpan(data.content) : "");
				}

			}
		} else {
			if (TextUtils.equals(data.upType, "moment") || TextUtils.equals("house", data.upType)
					|| TextUtils.equals("service", data.upType) || TextUtils.equals("activity", data.upType)) {
				//帖子、房源、服务、活动赞
				holder.llReplyBody.setVisibility(View.GONE);
			} else if(TextUtils.equals("comment", data.upType)) {
				//评论赞
				holder.llReplyBody.setVisibility(View.VISIBLE);
				holder.tvReplyName.setMovementMethod(circleMovementMethod);

				// Cleared first because the builder is a shared field and may still hold spans
				// from the previous row.
				builder.clear();
				data.commentAccId = "";
				if (!TextUtils.isEmpty(data.commentAccId) && !TextUtils.isEmpty(data.commentNick)) {
					//回复评论
					String nick = mUser.getNick();
					if (nick.length() > 6) {
						nick = nick.substring(0, 6) + "...";
					}
					builder.append(setClickableSpan(nick, mUser.getAccId()));
					builder.append("\b回复\b");
					String commentNick = data.commentNick;
					if (commentNick.length() > 6) {
						commentNick = commentNick.substring(0, 6) + "...";
					}
					builder.append(setClickableSpan(commentNick + ":", data.commentAccId));
				} else {
					//评论赞
					builder.append(setClickableSpan(mUser.getNick() + ":", mUser.getAccId()));
				}
				holder.tvReplyName.setText(builder);
				holder.tvReplyContent.setText(data.commentContent);
			}
			// Like rows always show praiseContent in the main text view, whichever like type it
			// is.
			holder.tvContent.setText(data.praiseContent);
		}

		//主贴处理方式
		if (data.exist == 0) {//0 已删除
			// exist 0 marks a deleted parent: its icon and the placeholder text chosen from
			// fromType replace the content, and the reply button is hidden even if it was shown
			// above.
			holder.ivMoment.setImageResource(iconRes);
			data.momentContent = desc;
			UITool.setName(data.momentContent, holder.tvMoment);
			holder.tvReply.setVisibility(View.GONE);
		} else {
			//设置图片
			if (!TextUtils.isEmpty(data.thumbnail)) {
				// A thumbnail containing "{" is parsed as JSON and its "url" value used; without
				// that key the author's icon is used instead, and any other non-empty thumbnail is
				// taken as a plain image URL.
				if (data.thumbnail.contains("{")) {
					//以thumnail中的url为准
					if (JSONObject.parseObject(data.thumbnail).containsKey("url")) {
						String thumbnailUrl = (String) JSONObject.parseObject(data.thumbnail).get("url");
						if (!TextUtils.isEmpty(thumbnailUrl)) {
							UITool.setIcon(thumbnailUrl, holder.ivMoment);
						}
					} else {
						UITool.setIcon(data.icon, holder.ivMoment);
					}
				} else {
					UITool.setIcon(data.thumbnail, holder.ivMoment);
				}
			} else {
				if (isLocal) {
					holder.ivMoment.setImageResource(iconRes);
				} else {
					UITool.setIcon(data.icon, holder.ivMoment);
				}
			}
			//设置内容
			if (fromType == 4) {
				holder.tvMoment.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.gray_888888));
				// An activity's category is wrapped in #...# and followed by a gender tag, e.g.
				// sort "run" with gender "2" gives "#run#" then " 限女士 " then the content; any
				// gender other than "0", "1" or "2" gives an empty tag.
				String sort = "#" + data.sort + "#";
				String gender = data.gender;
				String tab = "";
				if (gender.equals("0")) {
					tab = "男女不限";
				} else if (gender.equals("1")) {
					tab = "限男士";
				} else if (gender.equals("2")) {
					tab = "限女士";
				}
				builder.clear();
				builder.append(setSorableSpan(sort));
				builder.append(" " + tab + " ");
				builder.append(data.momentContent);
				holder.tvMoment.setText(builder);
			} else {
				holder.tvMoment.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.textColor000));
				UITool.setName(data.momentContent, holder.tvMoment);
			}

		}

		//跳转到主贴详情
		holder.llMomentBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at click time, so a deleted parent only shows a toast and never opens a
				// detail screen.
				if (data.exist == 0) {
					ToastUtil.show("此帖子已删除");
					return;
				}
				switch (fromType) {
					// Posts and services both open the post detail screen.
					case 1: //帖子详情
					case 2:
						IMomentDetailActivity.start(mBaseActivity, data.mid, data.parentType, data.parentName, data.cityId,-1);
						break;
					case 3: //房源详情
						RentListDetailActivity.start(mBaseActivity, data.parentId, data.type, data.authorAccId, true);
						break;
					case 4: //活动详情
						FuncDetailActivity.start(mBaseActivity, data.parentId);
						break;
					case 5: //资讯详情
						HouseNewsDetailActivity.start(mBaseActivity,data.parentId,"1");
						break;
				}
			}
		});//点击主体帖子,跳转对应的详情页面；
	}
	/**
	 * One builder reused across all rows, so each use must clear it before appending.
	 */
	private SpannableStringBuilder builder = new SpannableStringBuilder();

	/**
	 * Read once in the constructor; the current user's nick and accId used in reply text come from
	 * this snapshot.
	 */
	private final User mUser;


	/**
	 * Wraps the whole name in a span that opens that user's home page on tap; a null accId makes
	 * the tap do nothing.
	 */
	private SpannableString setClickableSpan(final String name, final String accId) {
		SpannableString spString = new SpannableString(name);
		SpannableClickable clickableSpan = new SpannableClickable() {
			@Override
			public void onClick(View view) {
				if (accId != null) {
					MeMainActivity.start(mBaseActivity, accId);
				}
			}
		};
		spString.setSpan(clickableSpan, 0, spString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spString;
	}

	/**
	 * The span's click does nothing; it only passes a colour resource to SpannableClickable for
	 * the category tag.
	 */
	private SpannableString setSorableSpan(final String message) {
		SpannableString spString = new SpannableString(message);
		SpannableClickable sorSpan = new SpannableClickable(R.color.textColor000) {
			@Override
			public void onClick(View view) {

			}
		};
		spString.setSpan(sorSpan, 0, spString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spString;
	}


	/**
	 * Each check is independent and later matches overwrite result, but the types are distinct
	 * strings so at most one matches, e.g. "topic" gives 1, "houseArticle" gives 5, and null or an
	 * unlisted type gives -1.
	 */
	private  int checkParentFrom(String type) {
		//主贴类型 community:小区 circle:城圈 topic:话题 moment:帖子 house:房源 service:服务 activity:活动 houseArticle：资讯
		//返回 1:帖子 2:服务 3:房源 4:活动 5:资讯 -1:未知
		int result = -1;
		if (TextUtils.equals(type, "community") || TextUtils.equals(type, "circle")
				|| TextUtils.equals(type, "topic") || TextUtils.equals(type, "moment")) {
			result = 1;
		}
		if (TextUtils.equals(type, "service")) {
			result = 2;
		}
		if (TextUtils.equals(type, "house")) {
			result = 3;
		}
		if (TextUtils.equals(type, "activity")) {
			result = 4;
		}
		if(TextUtils.equals(type,"houseArticle")){
			result = 5;
		}
		return result;
	}

	class ViewHolder {
		//评论体
		ImageView ivIcon;
		TextView tvName;
		TextView tvTime;
		View tvReply;//回复按钮
		TextView tvContent;
		LinearLayout llReplyBody;//回复的主贴内容
		TextView tvReplyName;//被赞主贴作者名
		TextView tvReplyContent;
		//主贴体
		ImageView ivMoment;
		TextView tvMoment;
		LinearLayout llMomentBody;

		public ViewHolder(View view) {
			ivIcon = (ImageView) view.findViewById(R.id.comment_favour_ivIcon);
			tvName = (TextView) view.findViewById(R.id.comment_favour_name_tvName);
			tvTime = (TextView) view.findViewById(R.id.comment_favour_tvTime);
			tvReply = view.findViewById(R.id.comment_favour_tvReply);
			tvReplyName = (TextView) view.findViewById(R.id.comment_favour_tvReplyName);
			tvReplyContent = (TextView) view.findViewById(R.id.comment_favour_tvReplyContent);
			tvContent = (TextView) view.findViewById(R.id.comment_favour_tvContent);
			llReplyBody = (LinearLayout) view.findViewById(R.id.comment_favour_llReplyBody);
			//主贴体
			ivMoment = (ImageView) view.findViewById(R.id.comment_favour_ivMoment);
			tvMoment = (TextView) view.findViewById(R.id.comment_favour_tvMoment);
			llMomentBody = (LinearLayout) view.findViewById(R.id.comment_favour_llMomentBody);
		}
	}

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_comment_favour;
	}
}
