/*
 * Fills a member grid with one square cell per User followed by two action cells: an add cell and
 * then a delete cell. Every cell is sized to a quarter of ScreenUtil.screenWidth. Tapping a member
 * cell opens that member's profile. Taps on the action cells are reported through the
 * OnClickListener as codes 1 and 2. The click handlers call listener directly, so
 * setOnclickListener must be called before those cells are tapped.
 */
package com.evtavel.net.buz.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

public class LabelUdpAdapter extends EvtaVelBaseAdapter {

    private OnClickListener listener;
    /**
     * Computed once when the adapter is built. Example: a screenWidth of 1080 gives cells of 270
     * px.
     */
    private int w = ScreenUtil.screenWidth / 4;

    public LabelUdpAdapter(Context ctx, List<User> data) {
        super(ctx, data);
    }

    @Override
    public int getCount() {
        // Example: with 3 users there are 5 cells. Positions 0–2 are members, 3 is add and 4 is
        // delete.
        return super.getCount() + 2;
    }

    ViewGroup.LayoutParams layoutParams;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every position and convertView is ignored, so no state
        // carries over between cells.
        View v = View.inflate(ctx, R.layout.activity_group_setting_item, null);
        View container = v.findViewById(R.id.container);
        layoutParams = container.getLayoutParams();
        layoutParams.width = layoutParams.height = w;
        container.setLayoutParams(layoutParams);
        final ImageView image = (ImageView) v.findViewById(R.id.image);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        if (position < data.size()) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casting ctx to Activity requires the adapter to be built with an Activity
                    // context.
                    MeMainActivity.start((Activity) ctx, ((User) data.get(position)).getAccId());
                }
            });
        }
        if (position == data.size()) {
            image.setImageResource(R.mipmap.add_pic);
            tv.setVisibility(View.INVISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(1);
                }
            });
        }
        if (position == data.size() + 1) {
            image.setImageResource(R.mipmap.icon_del_mem);
            tv.setVisibility(View.INVISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 2 is sent only when at least one member exists. With an empty list the
                    // delete tap does nothing.
                    if (data.size() != 0) {
                        listener.onClick(2);
                    }

                }
            });
        }
        if (position < data.size()) {
            // The icon is loaded only when the string is non-empty. Otherwise the image keeps
            // whatever the layout supplies.
            if (!TextUtils.isEmpty(((User) data.get(position)).getIcon())){
                GlideUtils.glideIcon(image.getContext(), ((User) data.get(position)).getIcon(), image);
            }


            // The group nickname wins. When Tool.isEmptyStr reports it empty, the nick is shown
            // instead, and the "" + concatenation turns a null nick into the text "null".
            tv.setText(Tool.isEmptyStr(((User) data.get(position)).getNickInGroup()) ? "" + ((User) data.get(position)).getNick() : ((User) data.get(position)).getNickInGroup());
        }
        return v;
    }

    public void setOnclickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
