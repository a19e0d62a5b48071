/*
 * Shows a list of contract templates inside an inflated layout. Each row shows a template title,
 * and its view button opens the template's url in PDFActivity with the title "合同". The caller
 * supplies the templates through setTemplateData, which builds a fresh adapter each time.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.PDFActivity;
import com.evtavel.net.buz.entity.house.HouseDetailBean;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class RentHouseTemplateView extends LinearLayout{

    private Context mContext;
    private MyListView lv;

    public RentHouseTemplateView(Context context) {
        this(context, null);
    }

    public RentHouseTemplateView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr, so both shorter constructors reach initView through the
        // three-argument one.
        this(context, attrs, -1);
    }

    public RentHouseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view, so lv is looked up inside it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.near_template_view, this, true);
        lv = view.findViewById(R.id.lv_contract);
    }

    public void setTemplateData(BaseActivity baseActivity, List<HouseDetailBean.Template> list) {
       // Copies the caller's list into a new list, so the adapter holds its own list. A null list
       // makes addAll throw NullPointerException.
       List<HouseDetailBean.Template> t= new ArrayList<>();
       t.addAll(list);
        TemAdapter adapter = new TemAdapter(baseActivity,t);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row reads its title and url from the list by position.
     */
    private class TemAdapter extends BaseAdapter{

        Context context;

        public TemAdapter(Context context,List<HouseDetailBean.Template> list) {
            this.list=list;
            this.context=context;
        }

        /**
         * This initializer runs before the constructor body, so the list passed to the constructor
         * replaces it.
         */
        List<HouseDetailBean.Template> list=new ArrayList<>();
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; the ViewHolder in its tag saves repeated
            // findViewById calls.
            View holder = convertView;
            if (holder == null) {
                holder = View.inflate(context, R.layout.house_template_item, null);
                ViewHolder vh = new ViewHolder();
                vh.tv_title = holder.findViewById(R.id.tv_title);
                vh.tv_look = holder.findViewById(R.id.tv_look);
                holder.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) holder.getTag();
            vh.tv_title.setText(list.get(position).title);
            // The listener is set again on every bind, so a recycled row opens the url for its
            // current position, not for the one it first showed.
            vh.tv_look.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PDFActivity.start(context, list.get(position).url, "合同");
                }
            });
            return holder;
        }
    }

    static class ViewHolder {
        TextView tv_title, tv_look;
    }

}
