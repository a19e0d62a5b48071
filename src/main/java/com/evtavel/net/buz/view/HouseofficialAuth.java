/*
 * A grid of official certification entries, each cell showing a title and an icon loaded from a
 * URL. setTemplateData replaces the grid's adapter on every call with one built over the given
 * list, so an earlier list is dropped and not merged.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.entity.house.HouseDetailBean.OfficialAuth;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.util.GlideUtils;

import java.util.List;

public class HouseofficialAuth extends LinearLayout
{

    private Context mContext;
    private MyGridView mgv;

    public HouseofficialAuth(Context context)
    {
        this(context, null);
    }

    public HouseofficialAuth(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HouseofficialAuth(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.include_house_officialauth, this, true);
        mgv = (MyGridView) view.findViewById(R.id.mgv);
    }

    public void setTemplateData(List<HouseDetailBean.OfficialAuth> list)
    {
        // BaseCommonAdapter inflates item_house_official for each cell and calls convert with that
        // row's entry.
        mgv.setAdapter(new BaseCommonAdapter<OfficialAuth>(mContext, list,
                R.layout.item_house_official)
        {

            @Override
            public void convert(ViewHolder holder, OfficialAuth item)
            {
                holder.setText(R.id.tv_title, item.title);
                ImageView imageView = (ImageView) holder.getView(R.id.iv_url);
                // The icon is loaded asynchronously through GlideUtils from the entry's url, so
                // the cell can appear before its image.
                GlideUtils.glideIcon(mContext, item.url, imageView);
            }
        });
    }
}
