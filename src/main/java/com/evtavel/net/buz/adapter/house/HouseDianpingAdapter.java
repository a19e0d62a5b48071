/*
 * Lists house reviews and handles the like button and deleting one's own review. In "view" mode
 * the full text is shown; otherwise a separate text view is used, and in "list" mode it collapses
 * past four lines with expand and collapse toggles. A like tap requires login, blocks further like
 * taps until the request settles, calls the add or remove endpoint based on the current state, and
 * on success updates count and icon in place. When setCanClick(true) is set, a long press on the
 * user's own review opens a bottom menu whose delete entry removes it from the server and the
 * list.
 */
package com.evtavel.net.buz.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseCommentEntity;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDianpingAdapter extends BaseListViewAdapter<HouseCommentEntity.HouseCommentList> {

    private Context mContext;
    /**
     * Compared against "view" and "list" when binding.
     */
    private String mType;
    /**
     * One dialog per adapter, shared by all rows; what it deletes depends on selectItem at
     * selection time.
     */
    private BottomMenuDialog bottomMenuDialog;
    private HouseCommentEntity.HouseCommentList selectItem;
    /**
     * Defaults to false, so rows get no long-press menu until setCanClick(true) is called.
     */
    private boolean canClickItem;


    public HouseDianpingAdapter(Context mContext, String type) {
        this.mType = type;
        this.mContext = mContext;
        // The context is cast to Activity, so this adapter must be built with an Activity.
        bottomMenuDialog = new BottomMenuDialog((Activity) this.mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int i) {
                // Index 0 is the only menu entry set in the long-press handler, the delete label.
                if (i == 0) {
                    delComment(selectItem.id);
                }
            }
        });
    }

    public void setCanClick(boolean canClick) {
        this.canClickItem = canClick;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_house_dianping;
    }

    @Override
    public Object createViewHolder(View v, int position) {
        return new ViewHolder(v);
    }

    class ViewHolder {
        RoundedImageView ivIcon;
        TextView tvTime, tvContent, tvContentList, tvUp, tvDown, tvComNum, tvZanNum;
        View llZan;
        View llBottom, item;
        ImageView ivZan;

        public ViewHolder(View v) {
            ivIcon = v.findViewById(R.id.iv_icon);
            tvTime = v.findViewById(R.id.tv_time);
            tvContent = v.findViewById(R.id.tv_content);
            tvContentList = v.findViewById(R.id.tv_contentList);
            tvUp = v.findViewById(R.id.tv_up);
            tvDown = v.findViewById(R.id.tv_down);
            tvComNum = v.findViewById(R.id.tv_comNum);
            llZan = v.findViewById(R.id.ll_zan);
            tvZanNum = v.findViewById(R.id.tv_zanNum);
            ivZan = v.findViewById(R.id.iv_zan);
            llBottom = v.findViewById(R.id.ll_bottom);
            item = v.findViewById(R.id.dianping_item);
        }
    }

    /**
     * One flag for the whole adapter, not per row: while any like request is pending, like taps on
     * every row are ignored. Every callback path in favoriteComment sets it back to true.
     */
    private boolean canClick = true;

    @Override
    public void showItemData(Object holder, final int position, final HouseCommentEntity.HouseCommentList data) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Any type other than "view" shows the list text view, but only "list" applies the folding
        // below.
        if (mType.equals("view")) {

            viewHolder.tvContentList.setVisibility(View.GONE);
            viewHolder.tvContent.setVisibility(View.VISIBLE);

        } else {
            viewHolder.tvContentList.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setVisibility(View.GONE);
        }

        //头像
        GlideUtils.glideIcon(mContext, data.photo, viewHolder.ivIcon);
        UITool.setName(data.timeCreate, viewHolder.tvTime);
        // Reset on every bind because views are recycled.
        viewHolder.tvContent.setLineSpacing(0, 1.0f);
        viewHolder.tvContentList.setLineSpacing(0, 1.0f);

        viewHolder.tvContent.setText(data.comment);
        viewHolder.tvContentList.setText(data.comment);

        // Posted so the line count is read after layout; before layout getLineCount returns 0.
        viewHolder.tvContentList.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = viewHolder.tvContentList.getLineCount();
                // 列表模式下超过4行时折叠
                if (mType.equals("list")) {
                    viewHolder.tvUp.setVisibility(View.GONE);
                    // Example: a 6-line review is clamped to 4 lines with an ellipsis and the
                    // expand toggle shown; a 3-line review hides it.
                    if (lineCount >= 4) {
                        viewHolder.tvContentList.setMaxLines(4);
                        viewHolder.tvContentList.setEllipsize(TextUtils.TruncateAt.END);
                        viewHolder.tvDown.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvDown.setVisibility(View.GONE);
                    }
                }
            }
        });
        viewHolder.tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.MAX_VALUE removes the line limit entirely.
                viewHolder.tvContentList.setMaxLines(Integer.MAX_VALUE);

                viewHolder.tvContentList.setEllipsize(null);
                viewHolder.tvDown.setVisibility(View.GONE);
                viewHolder.tvUp.setVisibility(View.VISIBLE);
            }
        });
        viewHolder.tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.tvContentList.setMaxLines(4);
                viewHolder.tvContentList.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.tvUp.setVisibility(View.GONE);
                viewHolder.tvDown.setVisibility(View.VISIBLE);
            }
        });


        UITool.setName(data.reviewsCount, viewHolder.tvComNum);
        UITool.setName(data.likeCount, viewHolder.tvZanNum);
        zanChangeColor(data.like, viewHolder.ivZan);
        viewHolder.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //必须登录
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(mContext, HouseDianpingAdapter.this.getClass().getSimpleName());
                    return;
                }
                //防止连续点击
                if (!canClick) return;
                canClick = false;
                // The request is chosen from data.like before it is toggled; the callback below
                // runs only on a 200 response.
                favoriteComment(data.like, position, data.id, new AdapterListener() {
                    @Override
                    public void onclickItem(int position) {
                        if (data.like) {
                            // Example: liked with count "1" gives 0; the floor keeps a count of
                            // "0" from becoming -1. A non-numeric count would make parseInt throw.
                            int i = Integer.parseInt(data.likeCount) - 1;
                            data.likeCount = String.valueOf(i <= 0 ? 0 : i);
                            viewHolder.tvZanNum.setText(data.likeCount);
                            zanChangeColor(false, viewHolder.ivZan);
                        } else {
                            // A missing count is treated as 0, so it becomes "1" after liking.
                            if (data.likeCount == null) {
                                data.likeCount = "0";
                            }
                            int i = Integer.parseInt(data.likeCount) + 1;
                            data.likeCount = String.valueOf(i);
                            viewHolder.tvZanNum.setText(data.likeCount);
                            zanChangeColor(true, viewHolder.ivZan);
                        }
                        // Toggled after the count update, so the next tap sends the opposite
                        // request.
                        data.like = !data.like;
                    }
                });
            }
        });

        if (canClickItem) {

            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Only the author of the review, matched by account id, gets the menu.
                    if (TextUtils.equals(data.accid, UserInfoValue.getMyAccId())) {
                        selectItem = data;
                        String[] menus = new String[]{"删除"};
                        bottomMenuDialog.setMenus(menus);
                        bottomMenuDialog.show();
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;

                }
            });

        }

    }

    /**
     * On success, removes selectItem, meaning the item from the most recent long-press, from the
     * base list and refreshes. Error callbacks show a toast.
     */
    private void delComment(String id) {
        HouseClient.delComment(id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                ToastUtil.show("已删除");
                mList.remove(selectItem);
                notifyDataSetChanged();
            }

            @Override
            public void onNetError(int errorCode) {
                // Network failures show a generic error text; server-side errors show the server
                // message.
                ToastUtil.show(Tool.ERROR_STE);
            }

            @Override
            public void onStateError(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Picks the selected or normal icon; called at bind time and after each successful like
     * change.
     */
    private void zanChangeColor(boolean like, ImageView ivZan) {

        ivZan.setImageResource(like ? R.mipmap.dianping_zan_selected : R.mipmap.dianping_zan_normal);


    }

    /**
     * isFavorite is the current like state: false sends a like, true removes it. The listener runs
     * only when the response code is 200, so the local count and icon change only after the server
     * accepts.
     */
    private void favoriteComment(boolean isFavorite, final int position, String id, final AdapterListener listener) {
        if (!isFavorite) {
            HouseClient.postCommonUp(id, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    // onSuccess still checks the code field; a non-200 code shows the server
                    // message and leaves the row unchanged.
                    if (object.getInt("code") == 200) {
                        listener.onclickItem(position);
                        canClick = true;
                    } else {
                        ToastUtil.show(object.getString("msg"));
                        canClick = true;
                    }
                }

                @Override
                public void onNetError(int errorCode) {
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;
                }

                @Override
                public void onStateError(int code, String msg) {
                    ToastUtil.show(msg);
                    canClick = true;
                }
            });

        } else {
            HouseClient.deleteCommomUp(id, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    if (object.getInt("code") == 200) {
                        listener.onclickItem(position);
                        canClick = true;
                    } else {
                        ToastUtil.show(object.getString("msg"));
                        canClick = true;
                    }
                }


                @Override
                public void onNetError(int errorCode) {
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;
                }

                @Override
                public void onStateError(int code, String msg) {
                    ToastUtil.show(msg);
                    canClick = true;
                }
            });

        }
    }


}
