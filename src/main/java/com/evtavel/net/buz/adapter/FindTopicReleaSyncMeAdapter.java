/*
 * Renders a pick list of communities in which tapping a row or its mark toggles that community in
 * or out of a shared selection list. showItemData paints each row's coloured initial badge, name
 * and latest-moment text, then sets the mark image from whether the row's id is already selected.
 * Both click handlers use had and removeData, which match entries by id, and add or remove the
 * row's own bean from positionList. The caller that passed the list in therefore reads the
 * selection from it directly.
 */
package com.evtavel.net.buz.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.CommunityBean;

import java.util.ArrayList;

public class FindTopicReleaSyncMeAdapter extends BaseListViewAdapter<CommunityBean> {
    /**
     * Holds the current selection. The constructor replaces it with the caller's list, so
     * additions and removals here change that list itself.
     */
    public ArrayList<CommunityBean> positionList = new ArrayList<>();

    public FindTopicReleaSyncMeAdapter(ArrayList<CommunityBean> positionList) {
       this. positionList = positionList;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object holder, int position, CommunityBean data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.headText.setText(data.name);
        // mutate gives this row its own copy of the background state, so setColor below recolours
        // only this badge and not other views sharing the same drawable. The cast requires
        // headLL's background to be a GradientDrawable.
        GradientDrawable linearLayout= (GradientDrawable) viewHolder.headLL.getBackground().mutate();
        linearLayout.clearColorFilter();
        if(!TextUtils.isEmpty(data.icon)){
            // icon is a hex colour without the '#', e.g. "0097ff" becomes "#0097ff". A malformed
            // value makes parseColor throw IllegalArgumentException. An empty icon gets the
            // background's own blue.
            linearLayout.setColor(Color.parseColor("#"+data.icon));
        }else{
            linearLayout.setColor(Color.parseColor("#1EA1F3"));
        }

        linearLayout.clearColorFilter();
        // This replaces the name set a few lines above, so the badge ends up showing nFirst.
        viewHolder.headText.setText(data.nFirst);
        viewHolder.textViewCount.setText(!TextUtils.isEmpty(data.lastMoment)? data.lastMoment:"");
        viewHolder.textViewName.setText(!TextUtils.isEmpty(data.name)? data.name:"");



        // Selection is looked up by id on every bind, so a recycled row shows the state of the
        // bean it now holds: a grey mark when absent and a blue circle when present.
        if (!had(data.id)) {
            viewHolder.dian.setImageResource(R.mipmap.yuan_hui);
        }else {
            viewHolder.dian.setImageResource(R.drawable.circle_blue_0097ff_40);
        }
        // Each bind installs fresh listeners that capture this row's data and holder. The row and
        // the mark run the same toggle.
        viewHolder.dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(had(data.id))
                {
                    removeData(data.id);
                    viewHolder.dian.setImageResource(R.mipmap.yuan_hui);
                } else {
                    positionList.add(data);
                    viewHolder.dian.setImageResource(R.drawable.circle_blue_0097ff_40);
                }
            }
        });
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (had(data.id)) {
                    removeData(data.id);
                    viewHolder.dian.setImageResource(R.mipmap.yuan_hui);
                } else {
                    positionList.add(data);
                    viewHolder.dian.setImageResource(R.drawable.circle_blue_0097ff_40);
                }
            }
        });
    }

    /**
     * Linear scan of the selection by id. TextUtils.equals treats two null ids as equal.
     */
    private boolean had(String im) {
        for (CommunityBean  communityBean:positionList) {
            if (TextUtils.equals(communityBean.id, im)) {
                return true;
            }
        }

        return false;
    }
    /**
     * Removes only the first bean with a matching id. The break is needed because removing from
     * the list inside a for-each and then continuing would throw ConcurrentModificationException.
     */
    private void removeData(String accid) {
        for (CommunityBean user : positionList) {
            if (TextUtils.equals(user.id, accid)) {
                positionList.remove(user);
                break;
            }
        }
    }
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.activity_find_topic_relea_sync_item;
    }

    class ViewHolder {
        ImageView dian;
        LinearLayout headLL,item;
        TextView headText;
        TextView textViewName,textViewCount;
        public ViewHolder( View convertView) {
            dian = (ImageView) convertView.findViewById(R.id.iv_mark);
            headLL = (LinearLayout) convertView.findViewById(R.id.headLL);
            item = (LinearLayout) convertView.findViewById(R.id.item);
            headText = (TextView) convertView.findViewById(R.id.headText);
            textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            textViewCount = (TextView) convertView.findViewById(R.id.textViewCount);
        }
    }
}
