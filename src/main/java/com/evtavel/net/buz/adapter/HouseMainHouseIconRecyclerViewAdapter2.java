/*
 * Feeds a ListView-style grid or list of home-page shortcut icons, each cell showing a name and a
 * drawable resource from HouseMainIconBean. setData copies the beans into the adapter's own list
 * and records the display type, which getItemViewType turns into one of two cell layouts. getView
 * reuses a recycled cell when it is given one, keeps an ImageViewHolder in the cell's tag, and
 * binds it through showData. Each cell's tap switches on houseListId to start the matching screen,
 * with several cases first calling an Um method.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityNewActivity;
import com.evtavel.net.buz.activity.activity_house.FitmentActivity;
import com.evtavel.net.buz.activity.activity_house.HelpFindHouseActivity;
import com.evtavel.net.buz.activity.activity_house.HelpFindHouseResultActivity;
import com.evtavel.net.buz.activity.activity_house.HouseCalculaterActivity;
import com.evtavel.net.buz.activity.activity_house.HouseLifeService;
import com.evtavel.net.buz.activity.activity_house.HouseMapActivity;
import com.evtavel.net.buz.activity.activity_house.LandListActivity;
import com.evtavel.net.buz.activity.activity_house.RentBuyListActivity;
import com.evtavel.net.buz.activity.house_list.DistrictHouseListActivity;
import com.evtavel.net.buz.activity.house_list.NewHouseListActivity;
import com.evtavel.net.buz.activity.house_list.OfficeStoreHouseListActivity;
import com.evtavel.net.buz.activity.house_list.SecoundHouseListActivity;
import com.evtavel.net.buz.activity.house_list.ZuHouseListActivity;
import com.evtavel.net.buz.activity.price_house_new.SearchHousePriceNewActivity;
import com.evtavel.net.buz.activity.scress.LiveListActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.HouseMainIconBean;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

public class HouseMainHouseIconRecyclerViewAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter and never reassigned; setData clears and refills it, so callers' lists
     * are copied rather than kept.
     */
    private List<HouseMainIconBean> mList = new ArrayList<>();
    private int mType;//1:item表现形式 2:网格表现形式

    public HouseMainHouseIconRecyclerViewAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero until setData supplies a non-empty list, since mList starts empty.
        return Tool.isEmptyList(mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the bean, across setData
        // calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {//表示有几个布局表现形式
        return 3;
    }

    @Override
    public int getItemViewType(int position) {//对应view中的viewType
        // All cells share one type per setData call: type 1 gives 1, and anything else, including
        // the initial 0 before setData, gives 2.
        if (mType == 1)
            return 1;
        else
            return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view passed in was created for the same view type, so its tag already holds a
        // holder for the right layout and only rebinding is needed.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            if (view == null) {
                view = View.inflate(parent.getContext(), R.layout.item_house_main_house_icon, null);
                view.setTag(new ImageViewHolder(view));
            }
        } else {
            if (view == null) {
                // Both layouts must contain the three ids ImageViewHolder looks up, since the same
                // holder class serves both.
                view = View.inflate(parent.getContext(), R.layout.item_house_main_house_icon2, null);
                view.setTag(new ImageViewHolder(view));
            }
        }
        showData((ImageViewHolder) view.getTag(), mList.get(position));
        return view;
    }

    private void showData(ImageViewHolder holder, final HouseMainIconBean data) {
        holder.tvName.setText(data.name);
        // iconId is a drawable resource id, so icons come from the app's own resources.
        holder.ivIcon.setImageResource(data.iconId);

        // The listener is replaced on every bind, so a reused cell opens the screen for the bean
        // it now shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id with no case here, such as 116, makes the tap do nothing.
                switch (data.houseListId) {
                    case 101:
                        SearchHousePriceNewActivity.start(context);
                        break;
                    case 102:
                        //租房
                        Um.get().eve_zhengzu(context);
                        ZuHouseListActivity.start(context, Tool.getCityName(), false, false);
                        break;

                    case 103:
                        //二手房
                        Um.get().eve_ershoufang(context);
                        SecoundHouseListActivity.start(context, Tool.getCityName(), false, false);
                        break;
                    case 104:
                        Um.get().eve_xiezilou(context);
                        //办公楼
                        OfficeStoreHouseListActivity.start(context, "2012", Tool.getCityName(), false);
                        break;
                    case 105:
                        Um.get().eve_shangpu(context);
                        //商铺
                        OfficeStoreHouseListActivity.start(context, "1002", Tool.getCityName(), false);
                        break;
                    case 106:
                        Um.get().eve_xinfang(context);
                        //新房
                        NewHouseListActivity.start(context, Tool.getCityName(), null);
                        break;
                    case 107:
                        //厂房
                        Um.get().eve_changfang(context);
                        LandListActivity.start(context, LandListActivity.class);
                        break;
                    case 108:
                        //周边房
                        DistrictHouseListActivity.start(context, Tool.getCityName());
                        break;
                    case 109:
                        //租买列表
                        RentBuyListActivity.start(context);
                        break;
                    case 110:
                        Um.get().eve_jisuanqi(context);
                        //计算器
                        HouseCalculaterActivity.start(context, HouseCalculaterActivity.class);
                        break;
                    case 111:
                        //小区
                        CommunityNewActivity.start(context);
                        break;
                    case 112:
                        Um.get().eve_shejizhuangxiuList(context);
                        //设计装修列表
                        FitmentActivity.start(context, "装修");
                        break;
                    case 113:
                        Um.get().eve_jiazhengfuwuList(context);
                        //家政服务
                        HouseLifeService.start(context, "家政服务");
                        break;

                    case 114:
                        Um.get().eve_zhiboList(context);
                        //直播列表
                        LiveListActivity.start(context, "" + data.houseListId);
                        break;
                    case 115:
                        //地图找房
                        HouseMapActivity.start((BaseActivity) context, "6001", Tool.getCityName(), false, null, 102);

                        break;

                    case 117:
                        //帮你找房
                        List<String> data = LocalValue.getSingleObject(UserInfoValue.getMyAccId() + Tool.getCityName() + CommenStaticData.HELP_DATA, String.class);
                        if (Tool.isEmptyList(data))
                            HelpFindHouseActivity.start(context);
                        else
                            HelpFindHouseResultActivity.start(context);
                        break;

                }
            }
        });
    }

    /**
     * Static so it holds no reference to the adapter; it only caches the three views looked up in
     * one cell.
     */
    static class ImageViewHolder {
        View root;
        ImageView ivIcon;
        TextView tvName;

        public ImageViewHolder(View itemView) {
            root = itemView.findViewById(R.id.house_main_house_icon_view_body);
            ivIcon = (ImageView) itemView.findViewById(R.id.house_main_house_icon_iv);
            tvName = (TextView) itemView.findViewById(R.id.house_main_house_icon_tv);
        }
    }

    //表现形式1：item 表现形式2：网格形式
    public void setData(List<HouseMainIconBean> list, int type) {
        DLog.log(list.size() + "------------setData");
        // An empty list is ignored: the previous items and type stay and no refresh happens, so
        // the grid cannot be cleared through this method.
        if (!Tool.isEmptyList(list)) {
            mList.clear();
            mList.addAll(list);
            // The type is stored with the items and applies to every cell until the next non-empty
            // setData.
            mType = type;
            notifyDataSetChanged();
        }
    }
}
