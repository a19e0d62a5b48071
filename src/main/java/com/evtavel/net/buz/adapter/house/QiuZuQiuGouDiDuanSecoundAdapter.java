/*
 * Shows the areas of HouseHeaderEntity in a single-choice column. A row is highlighted when its
 * index is in the set passed to setHadSeleItem, or when it is the last tapped row and its item is
 * still flagged selected. Tapping a new row clears the previous row's flag, toggles the tapped
 * one, remembers its index and notifies the listener; every tap redraws the list.
 */
package com.evtavel.net.buz.adapter.house;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.house.HouseHeaderEntity;
import com.evtavel.net.buz.listener.AdapterListener;

import java.util.HashSet;
import java.util.Set;

public class QiuZuQiuGouDiDuanSecoundAdapter extends BaseListViewAdapter<HouseHeaderEntity.DataBean.AreaBean> {
    private AdapterListener listener;

    private int selectItem = -1;//上次点击的位置，-1为没有

    /**
     * Indexes highlighted regardless of taps; setHadSeleItem swaps in the caller's set, so later
     * changes to that set show on the next redraw.
     */
    private Set<Integer> secoundBusinessSeleIndex = new HashSet<>();

    public QiuZuQiuGouDiDuanSecoundAdapter(AdapterListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.house_acom_item01;
    }

    @Override
    public void showItemData(Object holder, final int position, final HouseHeaderEntity.DataBean.AreaBean data) {

        ViewHolder vh = (ViewHolder) holder;
        vh.tvName.setText(data.getCityArea());

        boolean sele = secoundBusinessSeleIndex.contains(position);
        // For example with the set {2} and selectItem 0 whose item is flagged, rows 0 and 2 are
        // highlighted and all others use black text on white.
        if (sele || (data.isSelected() && selectItem == position)) {
            vh.tvName.setTextColor(Color.parseColor("#0074e0"));
            vh.tvName.setBackgroundColor(Color.parseColor("#efefef"));
        } else {
            vh.tvName.setTextColor(Color.parseColor("#000000"));
            vh.tvName.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        vh.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row only redraws, so the listener is not called
                // again and the flag is not toggled back.
                if (selectItem != position) {//点击了新的位置
                    if (selectItem != -1) {//-1表示之前没有选中项
                        // The previous flag is cleared by index into mList, so that index must
                        // still point at the same item when the next tap arrives.
                        mList.get(selectItem).setSelected(false);//上次保存的值--取消选中
                    }
                    data.setSelected(!data.isSelected());
                    selectItem = position;//重新赋值

                    if (listener != null) listener.onclickItem(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setHadSeleItem(Set<Integer> indexs) {
        secoundBusinessSeleIndex = indexs;
    }

    class ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.house_acom_tvId);
        }
    }
}
