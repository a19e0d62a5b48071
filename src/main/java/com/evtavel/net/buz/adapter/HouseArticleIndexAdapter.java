/*
 * Builds the sectioned home list of a house news fragment, one row per ArticleIndexData section. A
 * section of type "0" renders as a titled vertical article list backed by a HouseMainZiXunAdapter,
 * and any other type as a titled horizontal RecyclerView backed by a BoutiqueVideoRecycleAdapter.
 * Each row's more button looks up the matching tab in sortList by type and id, and asks the owning
 * fragment to switch to it through gotoFragment. Both inner adapters are created anew on each bind
 * and given the section's data.
 */
package com.evtavel.net.buz.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.BoutiqueVideoRecycleAdapter;
import com.evtavel.net.buz.adapter.house.HouseMainZiXunAdapter;
import com.evtavel.net.buz.entity.house.ArticleIndexData;
import com.evtavel.net.buz.entity.house.HouseNewsSort;
import com.evtavel.net.buz.fragment.fragment_main.HouseNewsListFragment;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;

import java.util.ArrayList;
import java.util.List;

public class HouseArticleIndexAdapter extends BaseAdapter {
    /**
     * The owning fragment, used both for its Context and for gotoFragment.
     */
    private HouseNewsListFragment mContext;
    private List<ArticleIndexData> list = new ArrayList<>();
    private List<HouseNewsSort> sortList = new ArrayList<>();
    //Recommend
    private BoutiqueVideoRecycleAdapter mHouseMainRecommendItemAdapter;

    public HouseArticleIndexAdapter(HouseNewsListFragment context, List<ArticleIndexData> list, List<HouseNewsSort> sortList) {
        this.mContext = context;
        this.list = list;
        this.sortList = sortList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any data arrives.
        if (list == null) return 0;
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Splitting types makes the ListView hand back only recycled views inflated from the same
        // layout, so the ViewHolder taken from the tag has the fields that layout set.
        if (list.get(position).type.equals("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext.getContext(), R.layout.item_main_recommend, null);
                holder = new ViewHolder();

                // This layout's image title is hidden and the text title shown in its place.
                convertView.findViewById(R.id.iv_recom_title).setVisibility(View.GONE);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_recom_title);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.ll_com_more = convertView.findViewById(R.id.ll_com_more);
                holder.mRecyclerViewAgent = (RecyclerView) convertView.findViewById(R.id.house_main_recyclerView_agent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(list.get(position).name);

            // The listener is replaced on each bind, so it uses the current position even on a
            // recycled row.
            holder.ll_com_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recycler rows find their tab by id among the sort entries of type "1".
                    for (int i = 0; i < sortList.size(); i++) {
                        if (sortList.get(i).type.equals("1")) {
                            if (sortList.get(i).id.equals(list.get(position).id)) {
                                mContext.gotoFragment(i);
                            }
                        }
                    }
                }
            });

            // The layout manager and inner adapter are recreated on every bind, recycled rows
            // included, so the inner list shows this section's data.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.mRecyclerViewAgent.setLayoutManager(layoutManager);
            //设置适配器
            mHouseMainRecommendItemAdapter = new BoutiqueVideoRecycleAdapter(mContext.getContext());

            // The field ends up holding only the adapter of the most recently bound recycler row.
            holder.mRecyclerViewAgent.setAdapter(mHouseMainRecommendItemAdapter);
            //给适配器设置对应的数据源
            mHouseMainRecommendItemAdapter.setDatas(list.get(position).data);
            mHouseMainRecommendItemAdapter.notifyDataSetChanged();
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext.getContext(), R.layout.item_article_parent, null);
                holder = new ViewHolder();
                holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
                holder.ll_zxun_more = convertView.findViewById(R.id.ll_zxun_more);
                holder.mCommuntityListViewZixun = (CommuntityListView) convertView.findViewById(R.id.house_main_communtityListView_zixun);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTag.setText(list.get(position).name);

            holder.ll_zxun_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For article sections the tab is found among sort entries of type "0". The
                    // index passed is the position in the whole sortList; every matching entry
                    // triggers gotoFragment, and when none matches nothing happens.
                    for (int i = 0; i < sortList.size(); i++) {
                        if (sortList.get(i).type.equals("0")) {
                            if (sortList.get(i).id.equals(list.get(position).id)) {
                                DLog.log(i + "-----------i");
                                mContext.gotoFragment(i);
                            }
                        }
                    }
                }
            });
            // A fresh HouseMainZiXunAdapter is made on each bind; setType runs before its data is
            // set, and notifyDataSetChanged2 is called after.
            holder.mHouseMainZiXunAdapter = new HouseMainZiXunAdapter(mContext.getContext(), true);
            holder.mHouseMainZiXunAdapter.setType("0", "");
            holder.mCommuntityListViewZixun.setAdapter(holder.mHouseMainZiXunAdapter);
            holder.mHouseMainZiXunAdapter.setDatas(list.get(position).data);
            holder.mHouseMainZiXunAdapter.notifyDataSetChanged2();
        }
        return convertView;
    }


    /**
     * Shared by both row types: type "0" rows fill tvTag, ll_zxun_more and the article list
     * fields, and recycler rows fill the last three.
     */
    static class ViewHolder {
        TextView tvTag;

        View ll_zxun_more;
        CommuntityListView mCommuntityListViewZixun;
        HouseMainZiXunAdapter mHouseMainZiXunAdapter;

        TextView tvTitle;
        RecyclerView mRecyclerViewAgent;
        View ll_com_more;
    }
}
