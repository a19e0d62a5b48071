/*
 * Turns each relation tag into an icon view for a CommuntityListView, using the small or the large
 * image set as chosen when the adapter is built.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.TableBean;

public class CircleRelationAdapter extends BaseCommuntityListViewAdapter<TableBean> {

    /**
     * True selects the _big image variants; the one-argument constructor leaves it false.
     */
    private boolean bigIcon = false;

    public CircleRelationAdapter(Context context) {
        super(context);
    }

    public CircleRelationAdapter(Context context, boolean bigIcon) {
        super(context);
        this.bigIcon = bigIcon;
    }

    @Override
    public View getView(int position) {
        View view = View.inflate(mContext, R.layout.item_table, null);

        ImageView header = (ImageView) view.findViewById(R.id.textTable);
        TableBean data = getItem(position);
        // Tags are matched by exact text, and 校友 and 同学 share one icon. Any other tag keeps
        // whatever image item_table sets.
        if (data.tag.equals("同城")) {
            header.setImageResource(bigIcon ? R.mipmap.cheng_big : R.mipmap.cheng);
        } else if (data.tag.equals("同行")) {
            header.setImageResource(bigIcon ? R.mipmap.hang_big : R.mipmap.hang);
        } else if (data.tag.equals("同乡")) {
            header.setImageResource(bigIcon ? R.mipmap.xiang_big : R.mipmap.xiang);
        } else if (data.tag.equals("校友") || data.tag.equals("同学")) {
            header.setImageResource(bigIcon ? R.mipmap.xiao_big : R.mipmap.xiao);
        }
        return view;
    }
}
