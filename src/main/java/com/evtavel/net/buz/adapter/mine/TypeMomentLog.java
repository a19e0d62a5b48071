/*
 * Binds "moment" entries of a user's activity log into a card and handles that card's share,
 * delete, report and collect actions. All of its state comes from the MeMainActivity.instance read
 * at construction: the activity's mDatas list, loadMoreWrapper, accId, targetAccId and curNick are
 * used during binding and in callbacks. Tapping the card's "more" button stores that row's item in
 * selectedItem and opens one BottomMenuDialog shared by every row. The dialog callback then runs
 * doShare, deleMomment, a ReportDialog or upCollect against selectedItem, so the "more" click must
 * come before any of them. Server calls go through FindCircleClicent, and successful results
 * update the shared item or list in place.
 */
package com.evtavel.net.buz.adapter.mine;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.MeLogUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeMomentLog implements ItemViewDelegate<MeMainLog> {

    /**
     * Read once when the delegate is built, so the delegate is tied to whichever MeMainActivity
     * was current at that moment, and every later bind and callback uses that activity.
     */
    private MeMainActivity mContext= MeMainActivity.instance;
    private MeLogUtils meLogUtils;
    private String myAccid;
    /**
     * Set only by the "more" click in convert and read by the dialog actions. It always holds the
     * row whose menu was opened most recently.
     */
    private MeMainLog selectedItem;
    /**
     * Built once and reused for every row. Only its menu labels change per click, through
     * setMenus.
     */
    private BottomMenuDialog bottomMenuDialog;

    public TypeMomentLog() {
        meLogUtils = new MeLogUtils(mContext);
        myAccid= UserInfoValue.getMyAccId();
        bottomMenuDialog=new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                switch (index){
                    case 0:
                        doShare();
                        break;
                    case 1:
                        // Index 1 is "删除" for the owner's own entry and "举报" for anyone else's.
                        // The same accId test used to pick the labels in convert decides which
                        // action runs here.
                        if(TextUtils.equals(selectedItem.accId,myAccid)){
                            deleMomment();
                        }else {
                            new ReportDialog(mContext,selectedItem.mid,"7",
                                    selectedItem.parentId,selectedItem.logId,selectedItem.parentType,selectedItem.parentName,null).show();
                        }

                        break;
                    case 2:
                        upCollect(selectedItem.isCollected);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_card_new_log;
    }

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        return "moment".equals(item.logType);
    }

    @Override
    public void convert(ViewHolder holder,  MeMainLog   data, int position) {
        // Receives the whole list and the position, not only this item, together with the page's
        // current nickname.
        meLogUtils.setBar(holder, mContext.mDatas, position,mContext.curNick);

        ImageView ivGender=(ImageView) holder.getView(R.id.ivGender);
        UITool.setGender(data.gender+"",ivGender);
        TextView tvAge=(TextView) holder.getView(R.id.tvAge);
        UITool.setAgeColor(data.generation,tvAge);

        // get views
        NewMultiImageView newMultiImageView = (NewMultiImageView) holder.getView(R.id.newMultiImageView);

        // The parent container is hidden, not just the image grid, so an entry with no pictures
        // leaves no empty space.
        if (data.picsCount > 0) {
            ((View) newMultiImageView.getParent()).setVisibility(View.VISIBLE);
            newMultiImageView.setList(data.picsMatrix, data.picsCount);
        } else {
            ((View) newMultiImageView.getParent()).setVisibility(View.GONE);
        }

        // name text view
        holder.setText(R.id.name_tv, data.nick);

        // content
        CommuntityListView mZuFangs = (CommuntityListView) holder.getView(R.id.content_tv);
        // A new relation adapter is created on every bind. A recycled row therefore never shows
        // the relation list of its previous item.
        CircleRelationAdapter mZuFAdapter = new CircleRelationAdapter(mContext);
        mZuFangs.setAdapter(mZuFAdapter);
        mZuFAdapter.setDatas(data.relation);
        mZuFAdapter.notifyDataSetChanged();

        // time text view
        holder.setText(R.id.time_tv, data.timeCreate);

        ImageView ivMap = (ImageView) holder.getView(R.id.ivMap);
        TextView tvAddr = (TextView) holder.getView(R.id.tvAdress);
        TextView contentTv = (TextView) holder.getView(R.id.contentTv);

        // When a price is present, the text shown is "price sort content" and only the price plus
        // its trailing space is red. For example, price "100" and sort "rent" give s = "100 " with
        // len 4, then text "100 rent hello". The match is found at index 0, so characters 0 to 4
        // ("100 ") are coloured.
        if (!TextUtils.isEmpty(data.price)) {
            String s = data.price + " ";
            int len = s.length();
            String s1 = data.sort + " ";
            s += s1;
            String text = s+data.content;
            int start = text.indexOf(s);
            int[] indexArray = {start};
            //设置不同样式
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(0xFFFF0000),indexArray[0],indexArray[0]+len,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            contentTv.setText(style);
        } else {
            contentTv.setText(data.content);
        }

        // Hides the text view when the result is empty. With a price set, the text always contains
        // at least the price, the sort and two spaces.
        holder.getView(R.id.contentTv).setVisibility(contentTv.getText().toString().length()>0 ? View.VISIBLE:View.GONE);
        ivMap.setVisibility(Tool.isEmptyStr(data.address)?View.GONE:View.VISIBLE);
        tvAddr.setVisibility(Tool.isEmptyStr(data.address)?View.GONE:View.VISIBLE);
        tvAddr.setText(data.address);

        TextView momentTv = (TextView) holder.getView(R.id.tv_moment_from);

        // Java reads this as (neither "service" nor "moment") OR no address. The source label
        // therefore replaces the address for any other parent type, and also for any entry without
        // an address. "此刻：" can only appear for a "moment" entry whose address is empty, because a
        // "moment" entry with an address goes to the else branch.
        if (!data.parentType.equals("service") && !data.parentType.equals("moment") || Tool.isEmptyStr(data.address)) {
            ivMap.setVisibility(View.GONE);
            tvAddr.setVisibility(View.GONE);
            momentTv.setVisibility(View.VISIBLE);
            if (data.parentType.equals("circle")) {
                momentTv.setText("圈子：" + data.parentName);
            } else if (data.parentType.equals("community")) {
                momentTv.setText("社区：" + data.parentName);
            } else if (data.parentType.equals("moment")) {
                momentTv.setText("此刻：");

            } else  if(data.parentType.equals("topic")){
                momentTv.setText("话题：" + data.parentName);
            }else{
                momentTv.setVisibility(View.GONE);
            }
        } else {
            ivMap.setVisibility(View.VISIBLE);
            tvAddr.setVisibility(View.VISIBLE);
            tvAddr.setText(data.address);
            momentTv.setVisibility(View.GONE);
        }

        ImageView dingwei_iv = (ImageView) holder.getView(R.id.dingwei_iv);
        // The pin icon is offered only on the viewer's own "moment" entries that have no address
        // yet.
        if (myAccid.equals(data.accId) && data.parentType.equals("moment") && Tool.isEmptyStr(data.address)) {
            dingwei_iv.setVisibility(View.VISIBLE);
            dingwei_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationActivity.start2(mContext, data.mid, new LocationActivity.OnImomLocationListener() {
                        @Override
                        public void onLocation(double latitude, double longitude, String address) {
                            // The picked address is written into the list item itself, so
                            // rebinding this row later shows the address without another request.
                            // The views captured from this bind are then updated directly.
                            data.address =address;
                            dingwei_iv.setVisibility(View.GONE);
                            dingwei_iv.setOnClickListener(null);
                            tvAddr.setVisibility(Tool.isEmptyStr(data.address)?View.GONE:View.VISIBLE);
                            ivMap.setVisibility(Tool.isEmptyStr(data.address)?View.GONE:View.VISIBLE);
                            tvAddr.setText(data.address);
                        }
                    });
                }
            });
        } else {
            dingwei_iv.setVisibility(View.GONE);
            dingwei_iv.setOnClickListener(null);
        }

        ImageView headIv = (ImageView) holder.getView(R.id.head_iv);
        GlideUtils.glideIcon(mContext, data.icon, headIv);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar of the account whose page is already open does nothing, so
                // the same profile is not pushed again.
                if (!mContext.accId.equals(data.accId)) {
                    MeMainActivity.start(mContext, data.accId, 207);
                }
            }
        });



        holder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row the shared dialog will act on before it is shown.
                selectedItem=data;
                String[] menus;
                if (TextUtils.equals(data.accId,myAccid)){
                    menus=new String[]{"分享","删除"};
                }else{
                    menus=new String[]{"分享","举报"};
                }
                bottomMenuDialog.setMenus(menus);
                bottomMenuDialog.show();
            }
        });






        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses Tool.getContext() rather than the activity to start the detail screen.
                IMomentDetailActivity.start(Tool.getContext(), data.mid, data.parentType, data.parentName,data.parentId, -1);
            }
        });


        holder.getView(R.id.ll_com_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page's own target account with its current nickname, not the account
                // of the tapped entry.
                MeCreateFindActivity.start(mContext, mContext.targetAccId, 5, mContext.curNick);
            }
        });
    }

    /**
     * isCollected == 1 removes the collection and any other value adds it. The flag on
     * selectedItem is flipped only when the response body has code 200. Other bodies are ignored
     * silently, and state or network errors only show a toast. selectedItem is read again when the
     * response arrives.
     */
    public void upCollect(int isCollected) {
        if(isCollected==1){
            FindCircleClicent.deleteCommonMomentsCollect(myAccid, selectedItem.mid, "moment", new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) throws JSONException {
                    if(data.getInt("code")==200){
                        selectedItem.isCollected=0;
                        ToastUtil.show("已取消收藏");
                    }
                }

                @Override
                public void onStateError(int code, String msg) {
                    DLog.log("收藏失败："+msg);
                    ToastUtil.show("code:"+code);
                }

                @Override
                public void onNetError(int code) {
                    ToastUtil.show(Tool.ERROR_STE);
                }
            });
        }else{
            FindCircleClicent.postCommonMomentsCollect(myAccid, selectedItem.mid,selectedItem.logId, selectedItem.parentType, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) throws JSONException {
                    if(data.getInt("code")==200){
                        selectedItem.isCollected=1;
                        ToastUtil.show("收藏成功");
                    }
                }

                @Override
                public void onStateError(int code, String msg) {
                    DLog.log("取消收藏失败："+msg);
                    ToastUtil.show(Tool.isEmptyStr(msg)?"server error":msg);
                }

                @Override
                public void onNetError(int code) {
                    ToastUtil.show(Tool.ERROR_STE);
                }
            });
        }
    }

    public void doShare() {
        // All share fields, including price and sort, are copied from the row chosen through the
        // menu.
        ShareBean data=new ShareBean(selectedItem.parentType, selectedItem.parentName, selectedItem.price, selectedItem.content,
                selectedItem.nick, selectedItem.thumbnail, selectedItem.icon, selectedItem.shareUrl,selectedItem.sort);
        UITool.doShare(mContext, data);
    }

    /**
     * The row of the selected item is looked up again in mDatas when the response arrives. The row
     * is removed on any success callback, and the response body is not checked.
     */
    public void deleMomment() {
        // Keeps the row that was chosen when delete was requested, so a later menu click that
        // replaces selectedItem does not change which row is removed.
        final MeMainLog item = selectedItem;
        FindCircleClicent.deleteCommonMoments(item.mid, item.logId, item.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                int index = mContext.mDatas.indexOf(item);
                // The item may already be gone from the list when the response arrives, for
                // example after the list was reloaded. In that case nothing is removed or
                // notified.
                if (index < 0) {
                    return;
                }
                mContext.mDatas.remove(index);
                // The index into mDatas is used directly as the adapter position for the removal
                // animation.
                mContext.loadMoreWrapper.notifyItemRemoved(index);
            }

            @Override
            public void onStateError(int code, String msg) {
                ToastUtil.show(Tool.isEmptyStr(msg)?"server error":msg);
            }

            @Override
            public void onNetError(int code) {
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }
}
