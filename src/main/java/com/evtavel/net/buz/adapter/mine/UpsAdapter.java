/*
 * Binds a list of Ups posts to ListView rows in one of two layouts, chosen by the type string
 * passed at construction. One layout is a card with author, age, gender, address and
 * price-highlighted text; the other is a compact row with a like bar and liker icons. Row controls
 * store their position as a tag, and the shared onClick turns it back into curData, which the
 * bottom menu then acts on through share, initDele or a ReportDialog. Likes go through favoriteUp,
 * which calls the community client and, on success, updates the Ups item and the row views through
 * initUpsOk or initUpsDel. The canClick flag is shared by row taps and like requests, and cheakNet
 * wraps each request in the activity's wait dialog.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.adapter.circle.FavoriteIconAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Favoirte;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.mine.Ups;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter itself is the click listener for every row's more button and head icon, so one
 * onClick serves all rows and tells them apart by view id and position tag.
 */
public class UpsAdapter extends BaseAdapter implements View.OnClickListener {
    private List<Ups> list = new ArrayList<Ups>();
    private BaseActivity mContext;
    private String accId;
    /**
     * Item whose more button or head icon was tapped last; onClick sets it, and the menu callback,
     * share and initDele read it afterwards.
     */
    private Ups curData;
    private int tag;
    private List<Favoirte> favoirtes;
    /**
     * Cleared while a like request is in flight and set again in its callbacks; row taps check the
     * same flag, so they are ignored until the request returns.
     */
    private boolean canClick = true;
    private boolean haveFavorite = false;
    /**
     * Read once when the adapter is built; its icon becomes the current user's entry in a post's
     * liker list in initUpsOk, or an empty string if no user is stored.
     */
    User user = (User) LocalValue.getSingleObject("userInfo", User.class);
    private String type;
    private BottomMenuDialog bottomMenuDialog;

    public UpsAdapter(Activity context, List<Ups> list, String type) {
        // The context must be a BaseActivity, or this cast throws; cheakNet relies on it for the
        // wait dialog.
        mContext = (BaseActivity) context;
        this.list = list;
        this.type = type;
        // Current account id, compared with each post's owner to choose the menu and with each
        // liker to mark the liked state.
        accId = UserInfoValue.getMyAccId();
        bottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int v) {
                // Uses the same ownership test as onClick, so index v matches the menu that was
                // shown: 0 is share in both cases, and 1 is delete for the user's own posts or
                // report for other posts.
                if (accId.equals(curData.accId)) {
                    switch (v) {
                        case 0:
                            share();
                            break;
                        case 1:
                            initDele();
                            break;
                    }
                } else {
                    switch (v) {
                        case 0:
                            share();
                            break;
                        case 1:
                            ReportDialog dialog = new ReportDialog(context, curData.mid, "4", curData.cityId, "", "", "", null);
                            dialog.show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Deletes curData on the server. On success, that entry is removed, even if another row's menu
     * was opened since the tap.
     */
    private void initDele() {
        cheakNet(true);
        final Ups item = curData;
        // The request uses the post's mid together with its parentId and parentType; the list
        // changes only in onSuccess.
        FindCircleClicent.deleteCommonMoments(curData.mid, curData.parentId, curData.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                cheakNet(false);
                list.remove(item);
                notifyDataSetChanged();
                ToastUtil.show("该帖子已删除！");
            }

            // On a state or network error the wait dialog closes and the row stays in the list.
            @Override
            public void onStateError(int code, String errorMsg) {
                cheakNet(false);

            }

            @Override
            public void onNetError(int code) {
                cheakNet(false);

            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift after a removal such as the one in
        // initDele.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on the adapter-wide type string, not on the position, so every
        // row uses one layout: "11" gives the card layout 1, and any other value gives the compact
        // layout 2.
        if (type.equals("11"))
            return 1;
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // This local int hides the String field of the same name for the rest of the method.
        int type = getItemViewType(i);
        if (type == 1) {
            // Inflation and listener wiring happen only for a fresh view; a recycled view keeps
            // its ViewHolder and listeners, and only the data binding below runs again.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_card_new, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.headiv = (ImageView) view.findViewById(R.id.head_iv);
                viewHolder.ivMap = view.findViewById(R.id.ivMap);
                viewHolder.ivGender = (ImageView) view.findViewById(R.id.ivGender);
                viewHolder.nametv = (TextView) view.findViewById(R.id.name_tv);
                viewHolder.tvAge = (TextView) view.findViewById(R.id.tvAge);
                viewHolder.communtityListView = view.findViewById(R.id.content_tv);
                viewHolder.more = view.findViewById(R.id.dotBody);
                viewHolder.contentTv = view.findViewById(R.id.contentTv);
                viewHolder.contentBody = view.findViewById(R.id.contentBody);
                viewHolder.tvAdress = view.findViewById(R.id.tvAdress);
                viewHolder.timetv = (TextView) view.findViewById(R.id.time_tv);
                viewHolder.itemCard = (LinearLayout) view.findViewById(R.id.item);
                viewHolder.newMultiImageView = view.findViewById(R.id.newMultiImageView);
                viewHolder.circleRelationAdapter = new CircleRelationAdapter(view.getContext());
                viewHolder.communtityListView.setAdapter(viewHolder.circleRelationAdapter);
                viewHolder.more.setOnClickListener(this);
                viewHolder.headiv.setOnClickListener(this);
                view.setTag(viewHolder);

            }
            final ViewHolder finalHolder = (ViewHolder) view.getTag();
            Ups data = list.get(i);
            // Tags are refreshed on every bind because a recycled view still carries the previous
            // row's position; the head icon uses a keyed tag, which onClick reads by the same key.
            finalHolder.more.setTag(i);
            finalHolder.headiv.setTag(R.id.head_iv, i);
            String ages = String.valueOf(data.gender);
            // When the check fails, UITool.setGender receives the gender as a string and decides
            // the icon.
            if (TextUtils.isEmpty(ages) && ages == null)
                finalHolder.ivGender.setVisibility(View.GONE);
            else
                UITool.setGender(ages, finalHolder.ivGender);
            UITool.setAgeColor(data.generation, finalHolder.tvAge);
            finalHolder.newMultiImageView.setList(data.picsMatrix, data.picsCount);
            finalHolder.nametv.setText(!TextUtils.isEmpty(data.nick) ? data.nick : "");
            finalHolder.circleRelationAdapter.setDatas(data.relation);
            finalHolder.circleRelationAdapter.notifyDataSetChanged();
            finalHolder.timetv.setText(data.timeCreate);

            finalHolder.ivMap.setVisibility(TextUtils.isEmpty(data.address) ? View.GONE : View.VISIBLE);
            finalHolder.tvAdress.setVisibility(TextUtils.isEmpty(data.address) ? View.GONE : View.VISIBLE);
            finalHolder.tvAdress.setText(data.address);
            // The text is built as price, sort and content joined by spaces, with the price and
            // its trailing space painted red. For example, price "12", sort "A" and content "hi"
            // give "12 A hi"; temp is "12 ", length is 3, indexOf returns 0, and the red span
            // covers 0 to 3.
            if (!TextUtils.isEmpty(data.price)) {
                String temp = data.price + " ";
                int[] index = {0};
                int length = temp.length();
                // The combined string always starts with temp, so the index found here is 0.
                index[0] = (data.price + " " + data.sort + " " + data.content).indexOf(temp);
                String content = data.price + " " + data.sort + " " + data.content;
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                style.setSpan(new ForegroundColorSpan(Color.RED), index[0], index[0] + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                finalHolder.contentTv.setVisibility(style.length() == 0 ? View.GONE : View.VISIBLE);
                finalHolder.contentTv.setText(style);
            } else
                finalHolder.contentTv.setText(data.content);
            // The content block is hidden when the text ends up empty, which can only happen in
            // the branch without a price.
            finalHolder.contentBody.setVisibility(finalHolder.contentTv.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            GlideUtils.glideIcon(mContext, data.icon, finalHolder.headiv);
            finalHolder.itemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is cleared and set again around a synchronous start call, so in
                    // practice it only blocks taps while favoriteUp has a request in flight.
                    if (canClick) {
                        canClick = false;
                        IMomentDetailActivity.start(Tool.getContext(), data.mid, data.parentType, "", data.cityId, -1);
                        canClick = true;
                    }
                }
            });
        } else if (type == 2) {//不同布局
            if (view == null) {
                view = View.inflate(mContext, R.layout.ups_me_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.rlmore = (RelativeLayout) view.findViewById(R.id.rl_more);
                viewHolder.contentTv = (TextView) view.findViewById(R.id.content_tv);
                viewHolder.newMultiImageView = (NewMultiImageView) view.findViewById(R.id.newMultiImageView);
                viewHolder.timetv = (TextView) view.findViewById(R.id.time_tv);
                viewHolder.ivsupport = (ImageView) view.findViewById(R.id.support_iv);
                viewHolder.tvsupport = (TextView) view.findViewById(R.id.support_tv);
                viewHolder.llsupport = (LinearLayout) view.findViewById(R.id.support_ll);
                viewHolder.communtityListView = (CommuntityListView) view.findViewById(R.id.support_gv);
                viewHolder.llsupport.setOnClickListener(this);
                viewHolder.rlmore.setOnClickListener(this);
                view.setTag(viewHolder);

            }
            final ViewHolder finalHolder = (ViewHolder) view.getTag();
            Ups data = list.get(i);
            finalHolder.rlmore.setTag(i);
            finalHolder.llsupport.setTag(i);
            finalHolder.contentTv.setText(data.content);
            finalHolder.timetv.setText(data.timeUpdate);
            // Sets the like count text and the blue or grey icon and text colour, depending on
            // whether the current account is among the post's likers.
            initFavorite(finalHolder.communtityListView, finalHolder.favoriteAdapter2, finalHolder.tvsupport, finalHolder.ivsupport, data.ups, data.upCount);
            finalHolder.newMultiImageView.setList(data.picsMatrix, data.picsCount);
            //点赞
            finalHolder.llsupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isUped equal to 1 means the post is already liked, so the request removes
                    // the like. A result of 1 then means the like was added and -1 that it was
                    // removed, and the matching method updates both the item and the row.
                    favoriteUp(data.isUped == 1, data.mid, data.parentType, new AdapterListener() {
                        @Override
                        public void onclickItem(int index) {
                            if (index == 1) {
                                initUpsOk(finalHolder, data);
                            } else if (index == -1) {
                                initUpsDel(finalHolder, data);
                            }
                        }
                    });

                }
            });
            // A new icon adapter is built on each bind and replaces the one set by initFavorite;
            // initUpsOk and initUpsDel update this holder adapter, so it must be the one attached
            // to the grid.
            finalHolder.favoriteAdapter2 = new FavoriteIconAdapter(mContext);
            finalHolder.communtityListView.setAdapter(finalHolder.favoriteAdapter2);
            // The shared favoirtes field now points at this row's liker list.
            favoirtes = data.ups;
            finalHolder.favoriteAdapter2.setDatas(favoirtes);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canClick) {
                        canClick = false;
                        IMomentDetailActivity.start(Tool.getContext(), data.mid, data.parentType, "", data.cityId, -1);
                        canClick = true;
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in getView. The head icon keeps it under R.id.head_iv.
        Object posTag = view.getId() == R.id.head_iv ? view.getTag(R.id.head_iv) : view.getTag();
        // Fixing curData here, before the menu opens, ties the later menu choice to the tapped
        // row.
        tag = Integer.parseInt(posTag.toString());
        curData = list.get(tag);
        switch (view.getId()) {
            case R.id.rl_more:
            case R.id.dotBody:
                // The label order matches the index switch in the menu callback, so reordering
                // either side swaps the actions.
                String[] menu = accId.equals(curData.accId) ? new String[]{"分享", "删除"} : new String[]{"分享", "举报"};
                bottomMenuDialog.setMenus(menu);
                bottomMenuDialog.show();
                break;
            case R.id.head_iv:
                // Opens the profile of the post's author, not the current user's.
                MeMainActivity.start(mContext, curData.accId);
                break;
        }
    }

    private void favoriteUp(boolean isHave, String mid, String parentType, AdapterListener listener) {
        //点赞
        if (!canClick) return;
        canClick = false;
        cheakNet(true);
        if (isHave) {
            CommunityClient.deleteCommomUp(mid, null, null, parentType, new Client.RequestCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    // The listener is told about the removal only when the body reports code 200.
                    int code = object.getInt("code");
                    if (code == 200) {
                        cheakNet(false);
                        canClick = true;
                        listener.onclickItem(-1);
                    }
                }

                @Override
                public void onStateError(int code, String errorMsg) {
                    cheakNet(false);
                    canClick = true;
                    DLog.log("code=" + code + "  msg" + errorMsg);

                }

                @Override
                public void onNetError(int code) {
                    cheakNet(false);
                    canClick = true;
                }
            });
        } else {
            // Adding a like sends the current accId; any onSuccess counts as added, because no
            // response code is checked here.
            CommunityClient.postCommonUp(mid, null, null, accId, parentType, null, new Client.RequestCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    cheakNet(false);
                    canClick = true;
                    listener.onclickItem(1);
                }

                @Override
                public void onStateError(int code, String errorMsg) {
                    cheakNet(false);
                    DLog.log("code=" + code + "  msg" + errorMsg);
                    canClick = true;

                }

                @Override
                public void onNetError(int code) {
                    cheakNet(false);
                    canClick = true;
                }
            });
        }

    }

    private void initUpsDel(ViewHolder finalHolder, Ups data) {
        data.isUped = 0;
        // The loop removes the current user's first entry and breaks at once, so it never
        // continues over the changed list.
        for (Favoirte favoirte : data.ups) {
            if (TextUtils.equals(favoirte.accId, accId)) {
                data.ups.remove(favoirte);
                break;
            }
        }
        finalHolder.favoriteAdapter2.setDatas(data.ups);
        finalHolder.favoriteAdapter2.notifyDataSetChanged();
        // The count is lowered locally and floored at zero; for example, a stale count of 0
        // becomes -1 and is reset to 0.
        data.upCount = data.upCount - 1;
        if (data.upCount <= 0)
            data.upCount = 0;
        finalHolder.tvsupport.setText("点赞 " + data.upCount);
        finalHolder.ivsupport.setImageResource(R.mipmap.dianzan_hui);
        finalHolder.tvsupport.setTextColor(ContextCompat.getColor(mContext, R.color.textColor61));
    }

    /**
     * Mirrors initUpsDel: it marks the post liked, adds the user's icon, raises the count by one
     * and switches to the blue icon and highlight colour.
     */
    private void initUpsOk(ViewHolder finalHolder, Ups data) {
        data.isUped = 1;
        Favoirte favoirte = new Favoirte();
        favoirte.accId = accId;
        if (user != null)
            favoirte.icon = user.getIcon();
        else favoirte.icon = "";
        // A post that had no likers gets a new list, so the add below has a list to work on.
        if (data.ups == null)
            data.ups = new ArrayList<Favoirte>();
        // Inserting at index 0 shows the current user's icon first among the likers.
        data.ups.add(0, favoirte);
        finalHolder.favoriteAdapter2.setDatas(data.ups);
        finalHolder.favoriteAdapter2.notifyDataSetChanged();
        data.upCount = data.upCount + 1;
        finalHolder.tvsupport.setText("点赞 " + data.upCount);
        finalHolder.ivsupport.setImageResource(R.mipmap.dazan_lan);
        finalHolder.tvsupport.setTextColor(ContextCompat.getColor(mContext, R.color.colorBackground));
    }

    /**
     * Passing true shows the activity's wait dialog and false dismisses it; each request path
     * calls it with true before the call and with false in its callbacks.
     */
    private void cheakNet(boolean is) {
        if (is) {
            mContext.showWaitDialog();
        } else mContext.dismissWaitDialog();
    }

    private void share() {
        // Built from curData, which onClick set when the menu was opened, so the share describes
        // the tapped post.
        ShareBean shareBean = new ShareBean(curData.parentType,
                curData.parentName, curData.price, curData.content, curData.nick, curData.thumbnail,
                curData.icon, curData.shareUrl, curData.sort);
        UITool.doShare(mContext, shareBean);
    }

    private void initFavorite(final CommuntityListView gridv, FavoriteIconAdapter adapter, TextView tvsupport, ImageView supportview, List<Favoirte> list, int upCount) {
        favoirtes = list;
        haveFavorite = false;
        //查看是否有点赞
        tvsupport.setText("点赞 " + upCount);
        // Stops at the first liker whose accId matches the current account; if there is no match,
        // the grey icon and text colour below are applied.
        for (Favoirte favoirte : list) {
            if (TextUtils.equals(favoirte.accId, accId)) {
                haveFavorite = true;
                supportview.setImageResource(R.mipmap.dazan_lan);
                tvsupport.setTextColor(ContextCompat.getColor(mContext, R.color.colorBackground));
                break;
            }
        }
        if (!haveFavorite) {
            supportview.setImageResource(R.mipmap.dianzan_hui);
            tvsupport.setTextColor(ContextCompat.getColor(mContext, R.color.textColor61));
        }
        // The grid gets its own icon adapter here, but getView attaches the holder adapter right
        // after this call returns.
        FavoriteIconAdapter favoriteIconAdapter = new FavoriteIconAdapter(mContext);
        gridv.setAdapter(favoriteIconAdapter);
        favoriteIconAdapter.setDatas(favoirtes);
        favoriteIconAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the cached views for both layouts; each layout fills only its own fields, so, for
     * example, headiv and circleRelationAdapter are set only for the card layout, and rlmore and
     * llsupport only for the compact one.
     */
    public static class ViewHolder {
        TextView tvAdress, contentTv, timetv, nametv, tvsupport, tvAge;
        CircleRelationAdapter circleRelationAdapter;
        LinearLayout llsupport, itemCard;
        View more, ivMap, contentBody;
        ImageView headiv, ivsupport, ivGender;
        CommuntityListView communtityListView;
        FavoriteIconAdapter favoriteAdapter2;
        RelativeLayout rlmore;
        NewMultiImageView newMultiImageView;
    }
}
