/*
 * Binds each Imoment to a list row: gender and age badges, an image grid when the picture count is
 * non-zero, nickname, a nested relation list, time, optional address, and the text with a red
 * price prefix. Tapping the avatar opens the author's profile, and tapping the row opens the
 * detail screen. Tapping the dot area stores the row's item in selectedItem and shows a bottom
 * menu. The menu listener, built once in the constructor, reads selectedItem to share, delete or
 * report that item. A user-info change listener, registered at construction, rewrites the icon and
 * nickname on the current user's own items and refreshes the list.
 */
package com.evtavel.net.buz.adapter.imom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

public class ImomentListNewAdapter extends BaseCommonAdapter<Imoment> {

    private Activity mContext;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * The item whose menu was opened last; doShare, delete and report all act on it, so it must be
     * set by the dot click before the menu can fire.
     */
    private Imoment selectedItem;

    public ImomentListNewAdapter(Context context, List<Imoment> datas, int layoutId) {
        super(context, datas, layoutId);
        // The context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
        bottomMenuDialog = new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                // Index 0 is always share; index 1 is delete for the user's own item and report
                // otherwise, mirroring the labels chosen in the dot click handler.
                switch (index){
                    case 0:
                        doShare();
                        break;
                    case 1:
                        if (TextUtils.equals(selectedItem.accId, UserInfoValue.getMyAccId())) {
                            delete();
                        } else {
                            report();
                        }
                        break;
                }
            }
        });
        addUserChangeListence();
    }

    @Override
    public void convert(ViewHolder holder, Imoment item) {
        holder.getView(R.id.space).setVisibility(View.GONE);
        holder.getView(R.id.space_bottom_px).setVisibility(View.VISIBLE);
        UITool.setGender(item.gender+"",(ImageView) holder.getView(R.id.ivGender));
        UITool.setAgeColor(item.generation,(TextView) holder.getView(R.id.tvAge));
        // 设置图片
        NewMultiImageView newMultiImageView= (NewMultiImageView) holder.getView(R.id.newMultiImageView);
        // A null or "0" count hides the grid's parent; any other value must be a decimal integer
        // or parseInt throws NumberFormatException.
        if (item.picsCount!=null&&!item.picsCount.equals("0")) {
            ((View)newMultiImageView.getParent()).setVisibility(View.VISIBLE);
            int parseInt = Integer.parseInt(item.picsCount);
            newMultiImageView.setList(item.picsMatrix,parseInt);
        }else {
            ((View)newMultiImageView.getParent()).setVisibility(View.GONE);
        }
        //昵称
        holder.setText(R.id.name_tv, item.nick);

        // 设置发表的内容
        CommuntityListView mRrLv = (CommuntityListView) holder.getView(R.id.content_tv);
        // A fresh relation adapter is attached on every bind, so a recycled row never shows the
        // previous item's relations.
        CircleRelationAdapter mAdapter = new CircleRelationAdapter(mContext);
        mRrLv.setAdapter(mAdapter);
        mAdapter.setDatas(item.relation);
        mAdapter.notifyDataSetChanged();
        //时间
        holder.setText(R.id.time_tv, item.timeCreate);

        // The map icon and the address text are shown or hidden together, based on the same empty
        // check.
        holder.getView(R.id.ivMap).setVisibility(Tool.isEmptyStr(item.address)?View.GONE:View.VISIBLE);
        TextView tvAdress=((TextView) holder.getView(R.id.tvAdress));
        tvAdress.setVisibility(Tool.isEmptyStr(item.address)?View.GONE:View.VISIBLE);
        tvAdress.setText(item.address);

        TextView contentTv = (TextView) holder.getView(R.id.contentTv);
        if (!TextUtils.isEmpty(item.price)) {
            // Example: price "120" and sort "万" give tag0 "120 " (length 4), then "120 万 " plus
            // the content, and the red span covers characters 0 to 3.
            String tag0 = item.price+" ";
            int tagLenght0 = tag0.length();
            tag0 += item.sort+" ";
            String contentTv1 = tag0 + item.content;
            // contentTv1 begins with tag0, so this index is always 0.
            int[] type = new int[]{contentTv1.indexOf(tag0)};

            // 价格部分标红
            SpannableStringBuilder style = new SpannableStringBuilder(contentTv1);
            style.setSpan(new ForegroundColorSpan(Color.RED),type[0],tagLenght0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentTv.setVisibility(style.length() == 0 ? View.GONE : View.VISIBLE);
            contentTv.setText(style);
        } else {
            contentTv.setText(item.content);
        }
        // Runs for both branches and overrides the visibility set above, hiding the view whenever
        // the final text is empty.
        holder.getView(R.id.contentTv).setVisibility(contentTv.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // 设置头像
        ImageView headIv = (ImageView) holder.getView(R.id.head_iv);
        GlideUtils.glideIcon(mContext, item.icon, headIv);

        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(mContext, item.accId, 207);
            }
        });

        holder.getView(R.id.dotBody).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which row the menu belongs to before the shared dialog is shown.
                selectedItem = item;
                String[] strings;
                if (TextUtils.equals(selectedItem.accId, UserInfoValue.getMyAccId())) {
                    strings = new String[]{"分享","删除"};
                } else {
                    strings = new String[]{"分享","举报"};
                }
                bottomMenuDialog.setMenus(strings);
                bottomMenuDialog.show();
            }
        });


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入详情
                IMomentDetailActivity.start(Tool.getContext(), item.mid, item.parentType, "", item.parentId,-1);
            }
        });
    }

    private void delete() {
        // Captured in a local so that the success callback removes this item even if selectedItem
        // changes while the request is pending.
        final Imoment target = selectedItem;
        ComClient.delMoment(target.mid, "moment", new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show("已删除");
                // Removal relies on the item still being in mDatas; the list is then redrawn
                // without it.
                mDatas.remove(target);
                notifyDataSetChanged();
            }

            @Override
            public void onStateError(int code, String msg) {
                ToastUtil.show("操作失败");
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                ToastUtil.show("网络异常 " + code);
                DLog.log("删除此刻网络故障");
            }
        });
    }
    private void report() {
        new ReportDialog(mContext, selectedItem.mid, "3",selectedItem.cityId,"","","",null).show();
    }

    private void doShare() {

        BottomShareDialog dialog = new BottomShareDialog(mContext);
        // An empty content falls back to a fixed title, and the description includes the app name
        // from string resources.
        dialog.open(!TextUtils.isEmpty(selectedItem.content)? selectedItem.content:"搜房网头条","来"+Tool.getResousString(R.string.app_name)+"，发现更多房产头条",
                selectedItem.shareUrl,selectedItem.thumbnail,selectedItem);
    }

    //监听个人信息改变，及时刷新界面数据
    private void addUserChangeListence(){
        UserInfoChanged.get().setUserChangedListener(new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                // Reads the stored user object under the "userInfo" key and copies its icon and
                // nick onto every item whose accId matches the current user.
                User user = (User) LocalValue.getSingleObject("userInfo", User.class);
                // An empty list skips both the loop and the refresh.
                if(!Tool.isEmptyList(getmDatas())){
                    for(Imoment imoment:getmDatas()){
                        if(TextUtils.equals(imoment.accId,UserInfoValue.getMyAccId())){
                            imoment.icon = user.getIcon();
                            imoment.nick = user.getNick();
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

}
