/*
 * Shows the user's saved posts in a ListView with one card layout and a per-row menu to share a
 * post or remove it from the saved list. Each card's dot button stores its position in its tag,
 * and the adapter itself is that button's click listener: onClick reads the position back, keeps
 * the entry in curData and opens BottomMenuDialog. The dialog's listener then calls share or
 * initDeleCollect, both of which act on curData, so onClick must run before either. Removal asks
 * the server to drop the saved post and then removes that object from the list, while isFocusing
 * blocks overlapping requests.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 收藏贴子适配器
 */

public class CollectMomentAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * The default list is replaced by the caller's list in the constructor, so removals here also
     * change the caller's list.
     */
    private List<MeMainLog> datas = new ArrayList<>();
    private  Activity mContext;
    /**
     * Created once in the constructor and reused for every row; its items are set again each time
     * it opens.
     */
    private BottomMenuDialog bottomMenuDialog;
    private boolean canClick=true;
    /**
     * Entry of the row whose menu was last opened; null until the first dot tap.
     */
    private MeMainLog curData;
    /**
     * True while a remove request is waiting for its answer; each callback clears it.
     */
    private boolean isFocusing;
    /**
     * Position of that row when the menu was opened.
     */
    private int tag;
    public CollectMomentAdapter(Activity mContext, List<MeMainLog> datas) {
        this.mContext = mContext;
        this.datas = datas;
        // Menu index 0 shares and 1 removes, matching the order of the menus array set in onClick.
        bottomMenuDialog = new BottomMenuDialog(mContext, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position){
                    case 0:
                        share();
                        break;
                    case 1:
                        initDeleCollect();
                        break;
                }
            }
        });
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MeMainLog data = datas.get(position);
        // The holder and its CircleRelationAdapter are created only when a view is inflated; the
        // adapter is refilled on every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_card_new, null);
            ViewHolder holder = new ViewHolder();
            holder.headiv = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.ivMap = convertView.findViewById(R.id.ivMap);
            holder.ivGender = (ImageView) convertView.findViewById(R.id.ivGender);
            holder.nametv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
            holder.communtityListView = (CommuntityListView) convertView.findViewById(R.id.content_tv);
            holder.more = convertView.findViewById(R.id.dotBody);
            holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holder.tvAdress = (TextView) convertView.findViewById(R.id.tvAdress);
            holder.timetv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.itemCard= (LinearLayout) convertView.findViewById(R.id.item);
            holder.tvfrom = (TextView) convertView.findViewById(R.id.tv_from);
            holder.newMultiImageView = (NewMultiImageView) convertView.findViewById(R.id.newMultiImageView);
            holder.circleRelationAdapter = new CircleRelationAdapter(convertView.getContext());
            holder.communtityListView.setAdapter(holder.circleRelationAdapter);
            convertView.setTag(holder);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        // The row position rides on the dot button so the shared onClick can find the entry.
        vh.more.setTag(position);
        if (TextUtils.isEmpty(String.valueOf(data.gender)) && String.valueOf(data.gender)==null){
            vh.ivGender.setVisibility(View.GONE);
        }else {
            UITool.setGender(String.valueOf(data.gender), vh.ivGender);
        }
        UITool.setAgeColor(data.generation, vh.tvAge);
        // The image grid is shown only when the post has at least one picture.
        if(data.picsCount>0){
            vh.newMultiImageView.setVisibility(View.VISIBLE);
            vh.newMultiImageView.setList(data.picsMatrix,data.picsCount);
        }else{
            vh.newMultiImageView.setVisibility(View.GONE);
        }
        //显示哪个位置  
        String parentType =data.parentType;
        // parentType picks the source line: "service" shows the address row, "circle", "community"
        // and "topic" show the parent name after a prefix, "moment" shows a fixed label, and other
        // values hide it; a null parentType throws.
        if(parentType.equals("service")){
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.address),vh.ivMap);
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(data.address),vh.tvAdress);
            vh.tvAdress.setText(data.address);
            vh.tvfrom.setVisibility(View.GONE);
        }else if(parentType.equals("circle")){
            vh.tvfrom.setVisibility(View.VISIBLE);
            vh.tvfrom.setText("圈子：" + data.parentName);
            vh.tvAdress.setVisibility(View.GONE);
            vh.ivMap.setVisibility(View.GONE);
        }else if(parentType.equals("community")){
            vh.tvfrom.setVisibility(View.VISIBLE);
            vh.tvfrom.setText("社区：" + data.parentName);
            vh.tvAdress.setVisibility(View.GONE);
            vh.ivMap.setVisibility(View.GONE);
        }else if(parentType.equals("moment")){
            vh.tvfrom.setVisibility(View.VISIBLE);
            vh.tvfrom.setText("此刻");
            vh.tvAdress.setVisibility(View.GONE);
            vh.ivMap.setVisibility(View.GONE);
        }else if(parentType.equals("topic")){
            vh.tvfrom.setVisibility(View.VISIBLE);
            vh.tvfrom.setText("话题："+data.parentName);
            vh.tvAdress.setVisibility(View.GONE);
            vh.ivMap.setVisibility(View.GONE);
        }else{
            vh.tvfrom.setVisibility(View.GONE);
            vh.tvAdress.setVisibility(View.GONE);
            vh.ivMap.setVisibility(View.GONE);
        } 

        vh.nametv.setText(TextUtils.isEmpty(data.nick) ? "" : data.nick);
        vh.circleRelationAdapter.setDatas(data.relation);
        vh.circleRelationAdapter.notifyDataSetChanged();
        vh.timetv.setText(data.timeCreate);
        // These run after the branch above for every parentType, so the map icon and address row
        // end up shown exactly when the address is non-empty.
        vh.ivMap.setVisibility(TextUtils.isEmpty(data.address)?View.GONE:View.VISIBLE);
        vh.tvAdress.setVisibility(TextUtils.isEmpty(data.address)?View.GONE:View.VISIBLE);
        vh.tvAdress.setText(data.address);
        // The price is coloured red in front of the sort label and text, e.g. price "50", sort "租"
        // and content "x" give "50 租 x" with a red span from 0 to 3 covering "50 ".
        if(!TextUtils.isEmpty(data.price)){
            final String priceStr = data.price+" ";
            final int length = priceStr.length();
            String sortStr = data.sort+" ";
            // 价格内容
            String priceContent = priceStr+sortStr+data.content;
            // 得到价格的位置 0->板块标签长度
            final int[] assnistant_place = {priceContent.indexOf(priceStr)};
            // 设置价格的Span
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder(priceContent);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            //价格颜色红色
            contentBuilder.setSpan(redSpan,assnistant_place[0], length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            vh.contentTv.setVisibility(contentBuilder.length() == 0 ? View.GONE : View.VISIBLE);
            vh.contentTv.setText(contentBuilder);
        }else{
            vh.contentTv.setText(data.content);
        }
        //显示头像
        GlideUtils.glideIcon(mContext,data.icon,vh.headiv);
        // Tapping the avatar opens the poster's profile by account id.
        vh.headiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(mContext,data.accId);
            }
        });
        //菜单
        vh.more.setOnClickListener(this);
        // Tapping the card opens the post detail using its id, parent type and city id.
        vh.itemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canClick){
                    canClick = false;
                    IMomentDetailActivity.start(Tool.getContext(),data.mid,data.parentType,"",data.cityId,-1);
                    canClick = true;
                }
            }
        });
        return convertView;
    }
    @Override
    public void onClick(View v) {
        // The position is read at click time and resolved against the current list.
        tag = Integer.parseInt(v.getTag().toString());
        curData = datas.get(tag);
        String[] menus = {"分享","取消收藏"};
        bottomMenuDialog.setMenus(menus);
        bottomMenuDialog.show();
    }
    private void share() {
        ShareBean bean = new ShareBean(curData.parentType,curData.parentName,curData.price,curData.content,curData.nick,curData.thumbnail,curData.icon,curData.shareUrl,curData.sort);
        // The cast requires the adapter to be built with a BaseActivity; any other Activity throws
        // ClassCastException.
        UITool.doShare(((BaseActivity)mContext), bean);
    }
    private void initDeleCollect() {
        if(isFocusing) return;
        isFocusing = true;
        // The entry is kept locally so the success callback removes the object the request was
        // sent for, even if another menu opens meanwhile.
        final MeMainLog item = curData;
        ComClient.delCollect(item.mid,"moment", new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String data) throws JSONException {
                isFocusing = false;
                ToastUtil.show("取消成功！");
                // The row object is marked as no longer collected before being dropped from the
                // list.
                item.isCollected = 0;
                // Removes by object rather than index, so the result does not depend on the row's
                // position.
                datas.remove(item);
                notifyDataSetChanged();
            }
            @Override
            public void onStateError(int errorCode, String error) {
                // Error callbacks log the cause and show it, using a fixed text when the server
                // sends no message.
                isFocusing = false;
                DLog.log("code:"+errorCode+"--msg:"+error);
                ToastUtil.show(error == null ? "server error " : error);
            }
            @Override
            public void onNetError(int errorCode) {
                isFocusing = false;
                DLog.log("网络故障");
                ToastUtil.show("网络故障");
            }
        });
    }
    /**
     * Holds one card's views plus the relation adapter that fills its tag list.
     */
    static class ViewHolder {
        ImageView headiv;
        // 性别
        ImageView ivGender;
        TextView tvAge;
        TextView nametv;
        CommuntityListView communtityListView;
        // 位置
        View ivMap;
        // 显示下拉
        View more;
        // 内容
        TextView contentTv;
        // 位置
        TextView tvAdress;
        // 时间
        TextView timetv;
        LinearLayout itemCard;
        TextView tvfrom;
        CircleRelationAdapter circleRelationAdapter;
        NewMultiImageView newMultiImageView;
    }
}
