/*
 * Binds each moment row and routes its actions: tapping the row opens the detail screen, the
 * avatar opens the poster's page, the location icon lets the owner attach a place, and the more
 * icon opens one shared bottom menu. The menu is built once in the constructor and reads
 * selectedItem, which the more-icon click sets just before showing it, so the menu acts on the row
 * whose more icon was tapped last. Option 0 opens a share dialog. Option 1 deletes when the
 * moment's accId equals the current user's, and otherwise opens a report dialog. A successful
 * delete removes the item from the list and refreshes the rows.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 此刻列表的adapter
 */
public class IMomentListAdapter extends BaseCommonAdapter<Imoment> {

    /**
     * Reassigned to the list passed to the constructor, the same reference handed to super; delete
     * removes items from it before notifyDataSetChanged.
     */
    private List<Imoment> mDatas = new ArrayList<>();
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Set by the more-icon click right before the menu is shown; read by the menu callback, delete
     * and report.
     */
    private Imoment selectedItem;
    /**
     * Read once at construction and compared with each item's accId to decide ownership for the
     * menu labels and the location icon.
     */
    private String myAccid;

    public IMomentListAdapter(Context context, List<Imoment> datas, int resLayoutItem) {
        super(context, datas, resLayoutItem);
        mDatas = datas;
        myAccid = UserInfoValue.getMyAccId();
        // The context is cast to Activity here and in the click handlers, so the adapter needs an
        // Activity context or a ClassCastException is thrown.
        bottomMenuDialog = new BottomMenuDialog((Activity) context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int i) {
                // Uses the same ownership test as the label choice in the more-icon click, so
                // index 1 means delete under the "删除" label and report under the "举报" label.
                boolean isMyImom = selectedItem.accId.equals(myAccid);//编辑菜单是否是自己的，true是，false否
                if (i == 0) {
                    BottomShareDialog shareDialog = new BottomShareDialog((Activity) mContext);
                    // An empty content falls back to a fixed title, and the subtitle is built
                    // around the app name resource.
                    shareDialog.open(TextUtils.isEmpty(selectedItem.content) ? "搜房网头条" : selectedItem.content, "来" + Tool
                            .getResousString(R.string.app_name) + "，发现更多房产头条", selectedItem.shareUrl, selectedItem.thumbnail, selectedItem);
                } else if (i == 1) {
                    if (isMyImom) {// 删除操作
                        delete();
                    } else {// 举报
                        report();
                    }
                }
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, final Imoment item) {
        TextView tvContent = (TextView) holder.getView(R.id.content_tv);
        // GONE rather than an empty string removes the text's space from the row when a moment has
        // no content.
        if (Tool.isEmptyStr(item.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.content);
        }
        //设置图片数
        holder.setText(R.id.count_tv, item.picsCount);
        //显示时间--户型
        if (Tool.isEmptyStr(item.tags)) {
            holder.setText(R.id.time_tv, item.timeUpdate);
        } else {
            // For example, timeUpdate "10:20" and tags "3室" show as "10:20 - 3室".
            holder.setText(R.id.time_tv, item.timeUpdate + " - " + item.tags);
        }
        // 用户名
        holder.setText(R.id.name_tv, item.nick);
        //显示位置
        final TextView tvAddr = (TextView) holder.getView(R.id.address_tv);
        final ImageView ivLocation = (ImageView) holder.getView(R.id.dingwei_iv);
        // The empty branch sets "" explicitly, so the view never keeps an address set for an
        // earlier item.
        if (!Tool.isEmptyStr(item.address)) {
            tvAddr.setText(item.address);
        } else {
            tvAddr.setText("");
        }
        GlideUtils.glideIcon(mContext, item.icon, (ImageView) holder.getView(R.id.head_iv));
        GlideUtils.glideHouseItemIcon(mContext, item.cover, (ImageView) holder.getView(R.id.roundIv));
        //显示位置按钮,位置为空，而且是自己发的
        if (myAccid.equals(item.accId) && Tool.isEmptyStr(item.address)) {
            ivLocation.setVisibility(View.VISIBLE);
        } else {
            ivLocation.setVisibility(View.GONE);
        }

        // 头条点击进入详情
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMomentDetailActivity.start(mContext, item.mid, "moment", "此刻", Tool.getCityId(), -1);
            }
        });
        holder.getView(R.id.dingwei_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a picked location the callback updates the item in place and updates the
                // views captured in this bind, then hides the icon because an address now exists.
                LocationActivity.start2((Activity) mContext, item.mid, new LocationActivity
                        .OnImomLocationListener() {
                    @Override
                    public void onLocation(double lat, double lon, String address) {
                        // Location is an inner class of Imoment, so it is created through the item
                        // instance.
                        Imoment.Location location = item.new Location();
                        location.lat = lat;
                        location.lon = lon;
                        item.location = location;
                        item.address = address;
                        tvAddr.setText(address);
                        ivLocation.setVisibility(View.GONE);
                    }
                });
            }
        });
        // 弹出菜单
        holder.getView(R.id.more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before show(), because onSelected, delete and report all read
                // selectedItem.
                selectedItem = item;
                String[] menus = null;
                // The labels here line up with the index checks in onSelected: index 0 is share,
                // and index 1 is delete or report.
                if (selectedItem.accId.equals(myAccid)) {// 自己的
                    menus = new String[]{"分享", "删除"};
                } else {
                    menus = new String[]{"分享", "举报"};
                }
                bottomMenuDialog.setMenus(menus);
                bottomMenuDialog.show();
            }
        });
        holder.getView(R.id.head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start((Activity) mContext, item.accId);
            }
        });

    }

    /**
     * 删除此刻
     */
    private void delete() {
        // Copied to a final local so that if another row's menu changes selectedItem while the
        // request is pending, the callback still removes the item that was deleted.
        final Imoment target = selectedItem;
        ComClient.delMoment(target.mid, "moment", new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                ToastUtil.show("已删除");
                // Removes by equals and then redraws, so the row disappears only after the server
                // reports success.
                mDatas.remove(target);
                notifyDataSetChanged();
            }

            @Override
            public void onStateError(int l, String m) {
                ToastUtil.show("操作失败");
                DLog.log("删除此刻error");
                DLog.log("code:" + l + "--msg:" + m);
            }

            @Override
            public void onNetError(int l) {
                ToastUtil.show("操作失败");
                DLog.log("删除此刻网络故障");
            }
        });
    }

    /**
     * 举报此刻
     */
    private void report() {
        // Passes the selected moment's mid and cityId along with fixed empty extra fields and a
        // null last argument.
        new ReportDialog(mContext, selectedItem.mid, "3", selectedItem.cityId, "", "", "",
                null).show();
    }

}
