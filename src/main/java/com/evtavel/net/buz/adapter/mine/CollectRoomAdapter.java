/*
 * Lists a user's saved rooms as rows of a BaseAdapter and lets the user drop one from the list.
 * getView binds each MeMainLog to a recycled ViewHolder and opens NewHousePicActivity with the
 * room id when a row is tapped. A tap on delete goes to collect, which calls ComClient.delAttent
 * and, on success, removes that row from the list passed in and refreshes. The isFocusing flag
 * ties these steps together so that only one delete request runs at a time.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHousePicActivity;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CollectRoomAdapter extends BaseAdapter {
    
   /**
    * The constructor replaces this with the caller's list. The adapter keeps the caller's
    * reference, so the index removal in collect changes that same list object.
    */
   private List<MeMainLog> list = new ArrayList<>();
   private Activity mContext;

    public CollectRoomAdapter(Activity mContext, List<MeMainLog> list) {
        this.mContext = mContext;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(final int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it shifts whenever a row above it is removed.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final MeMainLog data = list.get(position);
        ViewHolder holder;
        // A view is inflated and its ViewHolder filled only on first use. Recycled views reuse the
        // holder stored in their tag.
        if(convertView == null){
            convertView = View.inflate(mContext,R.layout.fragment_all_house_type_item,null);
            holder = new ViewHolder();
            holder.mStateView = (CommuntityListView) convertView.findViewById(R.id.state_view);
            holder.iv_pic1 = (RoundedImageView) convertView.findViewById(R.id.iv_house_type);
            holder.typetv = (TextView) convertView.findViewById(R.id.tv_house_type);
            holder.styletv = (TextView) convertView.findViewById(R.id.tv_house_type_style);
            holder.acreagetv = (TextView) convertView.findViewById(R.id.tv_house_type_area);
            holder.pricetv = (TextView) convertView.findViewById(R.id.tv_house_type_price);
            holder.buildtv = (TextView) convertView.findViewById(R.id.tv_house_type_build);
            // Shows the bottom strip that holds the share and delete actions on every row of this
            // list.
            convertView.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);

            holder.tv_share = (TextView) convertView.findViewById(R.id.share_tv);
            holder.tv_del = (TextView) convertView.findViewById(R.id.del_tv);

            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        
        // A new tag adapter is built on each bind, so no tag data carries over from the row this
        // view showed before.
        HouseMainNewHouseTopTagAdapter imgTagAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
        holder.mStateView.setAdapter(imgTagAdapter);
        List<TagBean> beanList = new ArrayList<>();
        // At most one tag is shown. The row's state is wrapped in a TagBean and added only when
        // that bean's tagStr is non-empty, so an empty state leaves the tag list empty.
        TagBean bean = new TagBean(data.state);
        if (!TextUtils.isEmpty(bean.tagStr)) {
            beanList.add(bean);
        }
        imgTagAdapter.setDatas(beanList);
        imgTagAdapter.notifyDataSetChanged();
        
        GlideUtils.glideHouseItemIcon(mContext, data.img, holder.iv_pic1);
        holder.styletv.setText(data.roomStr);
        holder.typetv.setText(data.name);
        holder.pricetv.setText(data.price);
        holder.acreagetv.setText(data.buildArea);
        holder.buildtv.setVisibility(View.VISIBLE);
        holder.buildtv.setText("楼盘：" + data.communityName);

        // The row index travels on the delete view. The click reads it back and passes it to
        // collect, whose onSuccess uses it as the index to remove.
        holder.tv_del.setTag(position);
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(data);
            }
        });
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect(data, Integer.parseInt(v.getTag().toString()));
            }
        });

        // Tapping anywhere else on the row opens the room's picture page, passing the room id
        // under the extra key "roomId".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewHousePicActivity.class);
                intent.putExtra("roomId", data.id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {

        RoundedImageView iv_pic1;
        TextView typetv;
        TextView styletv;
        TextView acreagetv;
        TextView buildtv;
        TextView pricetv;
        LinearLayout item;

        CommuntityListView mStateView;

        TextView tv_share, tv_del;
    }

    private void share(MeMainLog data) {

    }

    /**
     * True while a delAttent request is in flight. Each of the three callbacks clears it, so a
     * delete can be tried again after success, a state error or a network error.
     */
    private boolean isFocusing;
    private void collect(MeMainLog meLog, final int pos) {
        if (isFocusing) {
            return;
        }
        // Set before the request, so a second delete tap during the round trip returns early at
        // the check above instead of sending a duplicate request.
        isFocusing = true;
        // Passes "room" as the item type alongside the saved entry's id.
        ComClient.delAttent(meLog.id, "room", new Client.RequestCallback<Integer>() {

            @Override
            public void onSuccess(Integer data) throws JSONException {
                isFocusing = false;
                // pos is a primitive int, so this calls remove(int) by index rather than
                // remove(Object).
                list.remove(pos);
                // Refreshes the list so the rows below shift up, then confirms with a toast.
                notifyDataSetChanged();
                ToastUtil.show("取消成功！");
            }

            @Override
            public void onStateError(int error, String message) {
                isFocusing = false;
            }

            @Override
            public void onNetError(int code) {
                isFocusing = false;
            }
        });

    }

}
