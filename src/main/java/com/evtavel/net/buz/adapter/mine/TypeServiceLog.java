/*
 * Renders feed entries whose logType is "service" in the MeMainActivity list as a card showing
 * price, content, images, address and a "more" menu. Tapping "more" records the tapped row in
 * selectedItem and selectedPos, then shows one shared BottomMenuDialog. The dialog's callback
 * reads that record. Choice 0 runs doShare. Choice 1 runs deleMomment for the user's own entries
 * and opens a ReportDialog for anyone else's. A successful delete removes the row from the
 * activity's mDatas and notifies its loadMoreWrapper, so data and adapter stay in step.
 */
package com.evtavel.net.buz.adapter.mine;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.MeLogUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主page-服务资讯
 */
public class TypeServiceLog implements ItemViewDelegate<MeMainLog> {

    /**
     * Read once when the delegate is created, so every row it binds and every dialog it opens use
     * whichever activity was current at that moment.
     */
    private MeMainActivity mContext = MeMainActivity.instance;
    private MeLogUtils meLogUtils = new MeLogUtils(mContext);
    /**
     * Captured at construction; both the menu labels and the delete-or-report branch compare accId
     * against this value.
     */
    private String myAccid = UserInfoValue.getMyAccId();

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_card_new_log;
    }

    @Override
    public boolean isForViewType(MeMainLog item, int position) {
        // The literal is the receiver, so a null logType gives false instead of throwing; the
        // match is exact and case-sensitive.
        return "service".equals(item.logType);
    }

    /**
     * A single slot shared by all rows, written on each "more" click and read later by the menu
     * callback, doShare and deleMomment; the last click wins.
     */
    private MeMainLog selectedItem;
    private int selectedPos;
    private BottomMenuDialog bottomMenuDialog;

    public TypeServiceLog() {
        // The dialog is built once per delegate and reused; its labels are replaced on each "more"
        // click.
        bottomMenuDialog = new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0://分享
                        doShare();
                        break;
                    case 1://删除or举报
                        // This repeats the ownership test used for the labels, so position 1
                        // deletes when the label read "删除" and reports when it read "举报".
                        if (TextUtils.equals(selectedItem.accId, myAccid)) {
                            deleMomment(selectedPos);
                            break;
                        } else {
                            //举报
                            new ReportDialog(mContext, selectedItem.mid, "7",
                                    selectedItem.parentId,
                                    selectedItem.logId,
                                    selectedItem.parentType,
                                    selectedItem.parentName, null).show();
                        }
                        break;
                    default:
                }
            }
        });
    }

    private void doShare() {
        String iconUrl = "";
        // The thumbnail is preferred, then the cover; an empty result makes the share use the
        // bundled logo instead.
        boolean thumnailEmpty = Tool.isEmptyStr(selectedItem.thumbnail);
        if (thumnailEmpty) {
            if (Tool.isEmptyStr(selectedItem.cover)) {
                iconUrl = "";
            } else {
                iconUrl = selectedItem.cover;
            }
        } else {
            iconUrl = selectedItem.thumbnail;
        }

        //标题
        String title;
        //正文
        String content;
        // replace removes every occurrence of the category plus a space, not only a leading one:
        // sort "保洁" and content "保洁 上门清洁" give "上门清洁".
        String tmpContent = selectedItem.content.replace(selectedItem.sort + " ", "");
        //正文为空
        if (TextUtils.isEmpty(tmpContent)) {
            content = "周边服务";
        } else {
            content = tmpContent;
        }
        //#服务分类# 内容 价格
        title = "#" + selectedItem.sort + "# " + content + " " + (!TextUtils.isEmpty(selectedItem.price) ? selectedItem.price : "");
        // The title built above becomes, for sort "保洁", content "上门清洁" and price "50元", "#保洁# 上门清洁
        // 50元"; an empty price leaves a trailing space.
        String intro = "来" + Tool.getResousString(R.string.app_name) + "，发现更多周边服务";
        //缩略图为空
        if (Tool.isEmptyStr(iconUrl)) {
            new BottomShareDialog(mContext).open(title, intro, selectedItem.shareUrl, R.mipmap.share_logo);
        } else {
            new BottomShareDialog(mContext).open(title, intro, selectedItem.shareUrl, iconUrl);
        }
    }

    @Override
    public void convert(ViewHolder holder, final MeMainLog item, int position) {
        // setBar runs before the originalExist check, so even rows whose original is gone get
        // their header bar.
        meLogUtils.setBar(holder, mContext.mDatas, position, mContext.curNick);
        // A row whose original is gone shows only the bar from setBar. The delete and row
        // listeners are cleared because the holder may be recycled from a row that set them.
        if (item.originalExist == 0) {
            holder.getView(R.id.delete).setOnClickListener(null);
            holder.getConvertView().setOnClickListener(null);
            return;
        }

        RoundedImageView headIcon = (RoundedImageView) holder.getView(R.id.head_iv);
        GlideUtils.glideIcon(mContext, item.icon, headIcon);

        StringBuilder sb = new StringBuilder();
        // Calling length requires a non-null price; Html.fromHtml renders the price in orange, and
        // because the content is appended unescaped, any markup in it is interpreted too.
        if (item.price.length() > 0) {
            sb.append("<font color='#ff552e'>" + item.price + "  </font>");
        }
        sb.append(item.content);
        TextView contentTv = holder.getView(R.id.contentTv);//内容
        contentTv.setText(Html.fromHtml(sb.toString()));

        TextView timeTv = holder.getView(R.id.time_tv);//时间
        timeTv.setText(item.timeUpdate);

        holder.setText(R.id.name_tv, item.nick);//用户昵称

        ImageView ivGender = holder.getView(R.id.ivGender);//性别
        UITool.setGender(item.gender, ivGender);

        TextView tvAge = holder.getView(R.id.tvAge);//年龄
        UITool.setAgeColor(item.generation, tvAge);

        NewMultiImageView newMultiImageView = (NewMultiImageView) holder.getView(R.id.newMultiImageView);//图片

        // The parent container is hidden rather than only the grid, so a row with no pictures
        // leaves no blank gap.
        if (item.picsCount > 0) {
            ((View) newMultiImageView.getParent()).setVisibility(View.VISIBLE);
            newMultiImageView.setList(item.picsMatrix, item.picsCount);
        } else {
            ((View) newMultiImageView.getParent()).setVisibility(View.GONE);
        }

        ImageView ivMap = holder.getView(R.id.ivMap);//位置图标
        TextView tvAdress = holder.getView(R.id.tvAdress);//地址

        // Clearing the listener stops a recycled holder from opening the location of a row it
        // showed earlier.
        if (Tool.isEmptyStr(item.address)) {
            ivMap.setVisibility(View.GONE);
            tvAdress.setVisibility(View.GONE);
            tvAdress.setOnClickListener(null);
        } else {
            ivMap.setVisibility(View.VISIBLE);
            tvAdress.setVisibility(View.VISIBLE);
            tvAdress.setText(item.address);
            tvAdress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommunityServiceActivity.start(mContext,
                            item.location.lon,
                            item.location.lat,
                            item.sort,
                            item.mid);
                }
            });
        }
        holder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = item;
                // The position is taken at click time, so it reflects removals made since binding;
                // deleMomment later removes exactly this index.
                selectedPos = holder.getLayoutPosition();
                String[] items = TextUtils.equals(selectedItem.accId, myAccid) ?
                        new String[]{"分享", "删除"} :
                        new String[]{"分享", "举报"};
                bottomMenuDialog.setMenus(items);
                bottomMenuDialog.show();
            }
        });
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar does nothing when it belongs to the profile already shown;
                // otherwise it opens that user's page with 0x0cf.
                if (!mContext.accId.equals(item.accId)) {
                    MeMainActivity.start(mContext, item.accId, 0x0cf);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMomentDetailActivity.start(mContext, item.mid, item.parentType, "服务", "", -1);
            }
        });
        // This block is always hidden for service cards.
        holder.getView(R.id.ll_com_more).setVisibility(View.GONE);

    }

    //删除个人动态
    public void deleMomment(final int pos) {
        // The request identifies the entry through selectedItem, while pos is used only for the
        // local removal, so both must come from the same "more" click.
        FindCircleClicent.deleteCommonMoments(selectedItem.mid, selectedItem.logId, selectedItem.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject s) throws JSONException {
                mContext.mDatas.remove(pos);
                mContext.loadMoreWrapper.notifyItemRemoved(pos);
            }

            @Override
            public void onStateError(int code, String msg) {
                // An empty server message falls back to a generic text.
                ToastUtil.show(Tool.isEmptyStr(msg) ? "server error" : msg);
            }

            @Override
            public void onNetError(int code) {
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }
}
