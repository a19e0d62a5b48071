/*
 * Shows the muted members of a group as rows with avatar and nickname, and lets the user lift a
 * member's mute from a bottom menu. Tapping a row's settings icon stores that row's index and
 * accId in the fields position and fAccIds, then shows the shared BottomMenuDialog. Choosing its
 * first entry sends putNet the stored values. On success, putNet removes the member from mList,
 * refreshes the list, calls the AdapterListener with type, and posts a FindMemberShutupEvent on
 * RxBus. Tapping anywhere else on the row opens MeMainActivity for that member.
 */
package com.evtavel.net.buz.adapter.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.rx_java.FindMemberShutupEvent;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class ShutupMemberAdapter extends BaseListViewAdapter<Member> {
    private GagManagerActivity context;
    private int type;
    private AdapterListener listener;
    private String accId;
    private String parentId;
    private String parentType;
    /**
     * When true, every row shows the settings icon; when false, only rows whose member has
     * position 0 show it.
     */
    private boolean isOwer;

    /**
     * Built once in the constructor and shared by all rows, so it must not be rebuilt per row.
     */
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Together with fAccIds, this holds the row tapped last; the icon click writes both just
     * before showing the dialog, and the dialog callback reads them.
     */
    private int position;
    private String fAccIds;

    public ShutupMemberAdapter(GagManagerActivity context, int type, AdapterListener listener, String accId, String parentId, String parentType) {
        this.type = type;
        this.context = context;
        this.listener = listener;
        this.accId = accId;
        this.parentId = parentId;
        this.parentType = parentType;
        // Runs after the fields are set because the dialog is built with context.
        createDialog();
    }

    public void setIsOwer(boolean isOwer) {
        this.isOwer = isOwer;
    }

    private void createDialog() {
        bottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {

                // The menu has one entry, so index 0 is the only choice; it acts on whichever row
                // set fAccIds last.
                if (position == 0) {
                    ShutupMemberAdapter.this.putNet(ShutupMemberAdapter.this.fAccIds, ShutupMemberAdapter.this.position);
                }
            }
        });
        bottomMenuDialog.setMenus(new String[]{"解除禁言"});
    }

    @Override
    public Object createViewHolder(View view, int position) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.item = (LinearLayout) view.findViewById(R.id.item);
        viewHolder.ivHead = (ImageView) view.findViewById(R.id.find_head_iv);
        viewHolder.ivSet = (ImageView) view.findViewById(R.id.iv_mem_set);
        viewHolder.textName = (TextView) view.findViewById(R.id.find_title_tv);
        return viewHolder;
    }

    @Override
    public void showItemData(Object holder, final int position, final Member entity) {
        final ViewHolder holder1 = ((ViewHolder) holder);
        GlideUtils.glideIcon(context, entity.icon, holder1.ivHead);
        if (!TextUtils.isEmpty(entity.nick)) {
            holder1.textName.setText(entity.nick);
        } else {
            holder1.textName.setText("");
        }

        if (isOwer) {
            holder1.ivSet.setVisibility(View.VISIBLE);
        } else {
            // A non-owner can open the menu only for members whose position field is 0.
            holder1.ivSet.setVisibility(entity.position == 0 ? View.VISIBLE : View.GONE);
        }
        holder1.ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShutupMemberAdapter.this.position = position;
                ShutupMemberAdapter.this.fAccIds = entity.accId;
                bottomMenuDialog.show();
            }
        });

        holder1.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(context, entity.accId);
            }
        });
    }

    /**
     * Sends the change for one member. The fixed arguments pass through unchanged. On a state
     * error the server's message is shown, and on a network error Tool.ERROR_STE is shown; either
     * way the list is left as it was.
     */
    private void putNet(final String fAccIds, final int position) {
        FindCircleClicent.putCommonMember(accId, parentId, fAccIds, null, -1, 0
                , -1, -1, parentType, new Client.RequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) throws JSONException {
                        listener.onclickItem(type);
                        // Removal matches on accId, not on the stored index. Only the first
                        // matching entry is removed, so a duplicate accId would leave a second row
                        // behind.
                        for (int i = 0; i < mList.size(); i++) {
                            if (TextUtils.equals(mList.get(i).accId, fAccIds)) {
                                mList.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                        // Posts 0 and the member's accId on the shared RxBus after the local list
                        // is updated.
                        RxBus.getInstance().post(new FindMemberShutupEvent(0, fAccIds));
                    }

                    @Override
                    public void onStateError(int i, String s) {
                        ToastUtil.show(s);
                    }

                    @Override
                    public void onNetError(int i) {
                        ToastUtil.show(Tool.ERROR_STE);
                    }
                });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.cyuan_list_item;
    }

    class ViewHolder {
        LinearLayout item;
        ImageView ivHead;
        ImageView ivSet;
        TextView textName;
    }
}
