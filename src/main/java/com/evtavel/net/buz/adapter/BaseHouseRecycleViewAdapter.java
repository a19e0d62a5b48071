/*
 * Base adapter for house listing screens. It maps each HouseListEntity in datas to a row kind by
 * checking the entity's flags in a fixed order. It inflates and holds the views for the special
 * rows: empty result, recommend title, owner-direct, agent strip, community and ad slot. It binds
 * three of these rows in showItemData. Plain house rows get HOUSE_ITEM, for which this class
 * builds no layout or holder, and several holder classes here are only declared for subclasses to
 * construct. The list kind in type and the city steer where clicks go, and a community set through
 * setCommunityLocal takes over the empty row's click. When the adapter is created without a login,
 * it subscribes to login success and replays the last logged-out click on the empty row once a
 * matching event arrives.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.CommuntityShowActivity;
import com.evtavel.net.buz.activity.activity_house.ChoicePropertyTypeActivity;
import com.evtavel.net.buz.activity.house_list.BaseHouseListActivity;
import com.evtavel.net.buz.activity.house_list.OfficeStoreHouseListActivity;
import com.evtavel.net.buz.activity.house_list.SecoundHouseListActivity;
import com.evtavel.net.buz.activity.house_list.ZuHouseListActivity;
import com.evtavel.net.buz.adapter.circle.BaseRecycleViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.adapter.circle.RentItemImageAdapter;
import com.evtavel.net.buz.adapter.circle.RentItemTagAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityLocal;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.mine.HouseListClearParamEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.HouseMainFragmentBanner;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

/**
 * Abstract row adapter over HouseListEntity items. Subclasses supply the ordinary house rows and
 * call showItemData for the special rows described below.
 */
public abstract class BaseHouseRecycleViewAdapter extends BaseRecycleViewAdapter<HouseListEntity> {
    /**
     * Community context for the empty row's request button. It is written by setCommunityLocal and
     * only replaced while it is still null.
     */
    private CommunityLocal communityLocal;
    /**
     * Online flag kept for subclasses. Nothing in this class reads it.
     */
    protected boolean hasOnLine;

    /**
     * Plain setter for hasOnLine. It triggers no rebind, so callers must refresh the list
     * themselves if rows depend on it.
     */
    public void hasOnLine(boolean hasOnLine) {
        this.hasOnLine = hasOnLine;
    }

    /**
     * View type codes returned by getItemViewType and matched by the create and bind methods. They
     * are instance constants, not static, so each adapter carries its own copies.
     */
    protected final int HOUSE_ITEM = 0;
    protected final int AGENT_ITEM = 1;
    protected final int EMITY_ITEM = 2;
    protected final int TUIJIAN_ITEM = 3;
    protected final int ZHIXIAO_ITEM = 4;
    protected final int COMMUNITY_ITEM = 5;
    protected final int ADSLOT_1 = 6;
    /**
     * Hosting activity. It is used to start screens and to build child adapters. The owner-direct
     * click also casts it to BaseHouseListActivity.
     */
    protected BaseActivity mContext;

    /**
     * List kind string. getTypeLeiXing and the HouseTypeTool checks read it to choose labels and
     * targets. It is also compared with the login event name to decide whether a pending click is
     * replayed.
     */
    private String type;
    private String city;

    /**
     * Subscribes to login success only if no user is logged in at construction time. An adapter
     * created while logged in never replays a pending empty-row click.
     */
    public BaseHouseRecycleViewAdapter(BaseActivity mContext) {
        this.mContext = mContext;
        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Flags are tested in priority order, so an entity with several flags set gets the first
     * match. For example, isEmityItem and isAgent both true gives EMITY_ITEM, and isAgent with
     * houseOwnerType2 gives AGENT_ITEM. An entity with no flag set becomes HOUSE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        HouseListEntity entity = datas.get(position);
        if (entity.isEmityItem) return EMITY_ITEM;
        if (entity.isTuiJianItem) return TUIJIAN_ITEM;
        if (entity.houseOwnerType1) return ZHIXIAO_ITEM;
        if (entity.isAgent) return AGENT_ITEM;
        if (entity.houseOwnerType2) return COMMUNITY_ITEM;
        if (entity.isAdSlot1) return ADSLOT_1;
        return HOUSE_ITEM;
    }

    /**
     * Layout lookup for the special row kinds. It returns -1 for HOUSE_ITEM and any unknown code,
     * which tells a caller that it must supply its own layout for that row.
     */
    protected int cheackEmityAndTitleItem(int viewType) {
        if (viewType == AGENT_ITEM) return R.layout.main_house_agent_list;
        if (viewType == EMITY_ITEM) return R.layout.item_house_top_emity;
        if (viewType == TUIJIAN_ITEM) return R.layout.item_house_recommend_title;
        if (viewType == ZHIXIAO_ITEM) return R.layout.item_yezhuzhixiao_house;
        if (viewType == COMMUNITY_ITEM) return R.layout.item_house_comm_list_first_item;
        if (viewType == ADSLOT_1) return R.layout.item_adslot1;
        return -1;
    }

    /**
     * Holder factory matching cheackEmityAndTitleItem. It returns null for HOUSE_ITEM so the
     * caller can tell when to build its own holder, and it is typed Object, so callers must cast
     * the result.
     */
    protected Object cheackCreateViewHolder(View v, int viewType) {
        if (viewType == AGENT_ITEM) return new AgentViewHolder(v);
        if (viewType == EMITY_ITEM) return new EmityViewHolder(v);
        if (viewType == TUIJIAN_ITEM) return new RecommendViewHolder(v);
        if (viewType == ZHIXIAO_ITEM) return new ZhiXiaoViewHolder(v);
        if (viewType == COMMUNITY_ITEM) return new CommunityViewHolder(v);
        if (viewType == ADSLOT_1) return new AdSlot1ViewHolder(v);
        return null;
    }

    /**
     * Binds only the empty, community and owner-direct rows. Other view types pass through
     * untouched. The holder must be the matching class for the position's type, because each
     * branch casts it directly.
     */
    public void showItemData(Object holder, int position, final HouseListEntity data) {
        int viewType = getItemViewType(position);
        if (viewType == EMITY_ITEM) {
            final EmityViewHolder emityViewHolder = (EmityViewHolder) holder;
            // New-house and industrial-zone lists offer a clear-filters button. Every other list
            // offers a request button whose wording depends on getTypeLeiXing.
            if (HouseTypeTool.isNewHouse(type) || HouseTypeTool.isChanYeXinQu(type)) {
                emityViewHolder.tvButton.setText("清空条件");
            } else {
                boolean typeLeiXing = getTypeLeiXing();
                emityViewHolder.tvButton.setText(typeLeiXing ? "去求租" : "去求购");
            }
            // The click handler re-reads type and communityLocal when it fires, not when it is
            // bound, so changes made after binding affect it.
            emityViewHolder.emityBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空条件
                    if (HouseTypeTool.isNewHouse(type) || HouseTypeTool.isChanYeXinQu(type)) {
                        // Filter reset is broadcast on RxBus instead of called directly. Whatever
                        // screen holds the filters handles it, and no login is required for this
                        // path.
                        RxBus.getInstance().post(new HouseListClearParamEvent(true));
                        DLog.log("------BaseHouseRecycleViewAdapter--------");
                        return;
                    }
                    // When logged out, the holder is remembered before login starts. The
                    // login-success callback can then performClick on the same view and re-enter
                    // this handler once a user exists.
                    if (!UserInfoValue.isLogin()) {
                        mEemityViewHolder = emityViewHolder;
                        LoginPhoneActivity.start2(mContext, type);
                        return;
                    }
                    //求购求租
                    if (communityLocal != null) {
                        Intent intent = HousePublishStartManageUtils.communityIntentParam(communityLocal.communityId,
                                communityLocal.communityName,
                                communityLocal.commnunityLat,
                                communityLocal.communityLon,
                                communityLocal.communityCity,
                                communityLocal.communityCityId
                        );
                        HousePublishStartManageUtils.startQiuZuGou(mContext, type, intent);
                        return;
                    }
                    boolean typeLeiXing = getTypeLeiXing();
                    // Office and shop lists derive three publish values from the list kind. For
                    // example, an office list whose type ends in "2" gives parentType 3, default
                    // type 2013 and items_type "2". A shop list not ending in "2" gives parentType
                    // 4, default type 1004 and items_type "1".
                    if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type)) {
                        int parentType = typeLeiXing ? 3 : 4;
                        boolean xieZiLou = HouseTypeTool.isXieZiLou(type);
                        String items_type = xieZiLou ? "2" : "1";
                        int defautl_type = 0;
                        if (xieZiLou) {
                            defautl_type = typeLeiXing ? 2013 : 2014;
                        } else {
                            defautl_type = typeLeiXing ? 1003 : 1004;
                        }
                        HousePublishStartManageUtils.startHousePublish(mContext, parentType, defautl_type, items_type, "", null);
                    } else if (HouseTypeTool.isZuHouse(type)) {
                        // Rent and second-hand lists share the same default type and sub-type and
                        // differ only in parentType, which is 3 and 4.
                        HousePublishStartManageUtils.startHousePublish(mContext, 3, 3001, "3", "301", null);
                    } else if (HouseTypeTool.isSecoundHouse(type)) {
                        HousePublishStartManageUtils.startHousePublish(mContext, 4, 3001, "3", "301", null);
                    } else {
                        int parentType = typeLeiXing ? 3 : 4;
                        ChoicePropertyTypeActivity.start(mContext, parentType);
                    }
                }
            });
        }
        else if (viewType == COMMUNITY_ITEM) {
            CommunityViewHolder holder1 = (CommunityViewHolder) holder;
            UITool.setName(data.name, holder1.mTvName);
            holder1.mTvAddress.setVisibility(View.GONE);
            // The numeric type is turned into a string just to test its last digit. For example,
            // 2012 gives "租" and 2011 gives "售".
            boolean type = ("" + datas.get(position).type).endsWith("2");
            String houseType = type ? "租" : "售";
            // An empty count is shown as 0 units rather than hiding the line. The label therefore
            // always reads "在X房源N套".
            if (!Tool.isEmpty(datas.get(position).count)) {
                holder1.mTvCount.setText("在" + houseType + "房源" + datas.get(position).count + "套");
            } else {
                holder1.mTvCount.setText("在" + houseType + "房源" + "0套");
            }
            // The average price is written only for types 2011 and 1001, and only when the price
            // is not empty. Otherwise mTvPrice is left empty.
            holder1.mTvPrice.setText("");
            // Resetting the text first matters because holders are recycled. Without it, a row
            // with another type could keep the price shown by an earlier row.
            if (datas.get(position).type == 2011 || datas.get(position).type == 1001) {
                if (!Tool.isEmpty(datas.get(position).price)) {
                    holder1.mTvPrice.setText("均价" + datas.get(position).price);
                }
            }
            // The listener captures data, the entity bound now, so a click opens that row's
            // community even if the list changes afterwards.
            holder1.item_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommuntityShowActivity.start(mContext, data.id);
                }
            });
        }
        else if (viewType == ZHIXIAO_ITEM) {
            ZhiXiaoViewHolder holder1 = (ZhiXiaoViewHolder) holder;
            GlideUtils.glideHouseItemIcon(mContext, data.img, holder1.ivHead);
            boolean typeLeiXing = getTypeLeiXing();
            // The header text follows the list kind, not the entity. A type ending in "2" shows
            // the rental wording for every owner-direct row.
            holder1.tvTitle.setText(typeLeiXing ? "精选个人出租" : "优选个人房源");
            holder1.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Precondition: the hosting activity must be a BaseHouseListActivity, or this
                    // cast throws when the row is clicked.
                    BaseHouseListActivity mContext1 = (BaseHouseListActivity) mContext;
                    RequestParam requestParam = mContext1.getRequestParam();

                    // The entity's houseFrom is added to the current list's request parameters and
                    // entries with empty string values are dropped. The result is then handed to
                    // the new list screen with a flag set.
                    requestParam.add("houseFrom", data.houseFrom);
                    requestParam.removeEmityStrValue();
                    // Only rent, office, shop and second-hand lists have a target. For other list
                    // kinds the click changes the parameters but starts no screen.
                    if (HouseTypeTool.isZuHouse(type)) {
                        ZuHouseListActivity.start(mContext1, city, true, false, requestParam);
                    } else if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type)) {
                        OfficeStoreHouseListActivity.start(mContext1, type, city, true, requestParam);
                    } else if (HouseTypeTool.isSecoundHouse(type)) {
                        SecoundHouseListActivity.start(mContext1, city, true, false, requestParam);
                    }
                }
            });
        }
    }

    /**
     * Builds holders for the special row kinds only and returns null for HOUSE_ITEM. Subclasses
     * must handle that type themselves.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == AGENT_ITEM) {
            // View.inflate is a static method, so this call works even though v is still null.
            // Each layout is inflated with no parent root.
            v = v.inflate(parent.getContext(), R.layout.main_house_agent_list, null);
            return new AgentViewHolder(v);
        } else if (viewType == EMITY_ITEM) {
            v = v.inflate(parent.getContext(), R.layout.item_house_top_emity, null);
            return new EmityViewHolder(v);
        } else if (viewType == TUIJIAN_ITEM) {
            v = v.inflate(parent.getContext(), R.layout.item_house_recommend_title, null);
            return new RecommendViewHolder(v);
        } else if (viewType == ZHIXIAO_ITEM) {
            v = v.inflate(parent.getContext(), R.layout.item_yezhuzhixiao_house, null);
            return new ZhiXiaoViewHolder(v);
        } else if (viewType == COMMUNITY_ITEM) {
            v = v.inflate(parent.getContext(), R.layout.item_house_comm_list_first_item, null);
            return new CommunityViewHolder(v);
        } else if (viewType == ADSLOT_1) {
            v = v.inflate(parent.getContext(), R.layout.item_adslot1, null);
            return new AdSlot1ViewHolder(v);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holder for the owner-direct entry row. Its ids match item_yezhuzhixiao_house, and
     * showItemData fills the icon and title and sets the click on item. gotoButton is looked up
     * but never bound here.
     */
    class ZhiXiaoViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;

        public TextView tvTitle;

        public View gotoButton;

        public View item;

        public ZhiXiaoViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.zhixiao_ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.zhixiao_tvTag);
            gotoButton = itemView.findViewById(R.id.zhixiao_viewGoto);
            item = itemView.findViewById(R.id.zhixiao_item_body);
        }
    }

    /**
     * Holder for the community summary row. Its fields are private, but showItemData in the
     * enclosing class can still set them.
     */
    public class CommunityViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvCount;
        private TextView mTvPrice;
        private TextView mTvAddress;
        private View item_body;

        public CommunityViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tvName_house_comm_list_first_item);
            mTvCount = (TextView) itemView.findViewById(R.id.tvCount_house_comm_list_first_item);
            mTvPrice = (TextView) itemView.findViewById(R.id.tvPrice_house_comm_list_first_item);
            mTvAddress = (TextView) itemView.findViewById(R.id.tvAddress_house_comm_list_first_item);
            item_body = itemView.findViewById(R.id.item_body);
        }
    }

    /**
     * Holder for the empty-result row. Its emityBody click runs the clear or request flow, and
     * mEemityViewHolder may hold one instance across a login.
     */
    protected class EmityViewHolder extends RecyclerView.ViewHolder {
        public TextView tvButton;
        public View emityBody;

        public EmityViewHolder(View itemView) {
            super(itemView);
            tvButton = (TextView) itemView.findViewById(R.id.house_emity_tvButton);
            emityBody = itemView.findViewById(R.id.emity_house_body);
        }
    }

    /**
     * Holder for the recommend title row. It looks up the same button id as the empty row, and
     * nothing here binds it.
     */
    protected class RecommendViewHolder extends RecyclerView.ViewHolder {
        View tvButton;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            tvButton = itemView.findViewById(R.id.house_emity_tvButton);
        }
    }

    /**
     * Holder for the horizontal agent strip. It builds its own nested RecyclerView and adapter
     * once, when the holder is created, so rebinding only needs to feed agentAdapter new data.
     */
    public class AgentViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llAgent;//经纪人
        public LinearLayout moreParent;
        public FixScrollLayout fsl;
        public RecyclerView recyclerView;//经纪人

        public HouseMainAgentAdapter agentAdapter;

        public AgentViewHolder(View itemView) {
            super(itemView);
            llAgent = (LinearLayout) itemView.findViewById(R.id.house_main_agent);
            moreParent = (LinearLayout) itemView.findViewById(R.id.house_main_rightView_agent);
            fsl = (FixScrollLayout) itemView.findViewById(R.id.house_main_fix);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rcv_agent);

            LinearLayoutManager linearManager = new LinearLayoutManager(mContext);
            linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearManager);
            // The same horizontal manager goes to the child adapter. The callback shows or hides
            // the "more" area whenever that adapter reports a change.
            agentAdapter = new HouseMainAgentAdapter(mContext, linearManager, new HouseMainAgentAdapter.GoneVisibleMoreListencer() {
                @Override
                public void viewChangeListence(boolean isShow) {
                    moreParent.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            });
            recyclerView.setAdapter(agentAdapter);
        }
    }

    /**
     * Holder for a priced listing row. houseType decides the labels once at creation. A value of 1
     * shows total and unit price tags, and any other value shows a rent tag and hides the unit
     * tag.
     */
    public class PriceViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView imageView;
        public TextView tvTitle;
        public TextView tvZongJiaTag;
        public TextView tvZongJia;
        public TextView tvDaniaTag;
        public TextView tvDania;
        public TextView tvTimeTag;
        public TextView tvTime;
        public View itemTime;

        public CommuntityListView listView;
        public SecondHouseTagAdapter adapter;

        public PriceViewHolder(View itemView, int houseType) {
            super(itemView);
            item = itemView.findViewById(R.id.house_price_item);
            imageView = (ImageView) itemView.findViewById(R.id.house_price_ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.house_price_tvTitle);
            tvZongJiaTag = (TextView) itemView.findViewById(R.id.house_price_tvZongJiaTag);
            tvZongJia = (TextView) itemView.findViewById(R.id.house_price_tvZongJia);
            tvDaniaTag = (TextView) itemView.findViewById(R.id.house_price_tvDaniaTag);
            tvDania = (TextView) itemView.findViewById(R.id.house_price_tvDania);
            tvTimeTag = (TextView) itemView.findViewById(R.id.house_price_tvTimeTag);
            tvTime = (TextView) itemView.findViewById(R.id.house_price_tvTime);
            itemTime = itemView.findViewById(R.id.house_price_itemTime);
            listView = (CommuntityListView) itemView.findViewById(R.id.house_price_tagCommunityListView);
            adapter = new SecondHouseTagAdapter(mContext);
            listView.setAdapter(adapter);
            // The tag list is always shown and the time row always hidden when the holder is
            // created. Binding code must change them if a row needs otherwise.
            listView.setVisibility(View.VISIBLE);
            itemTime.setVisibility(View.GONE);
            if (houseType == 1) {
                tvZongJiaTag.setText("总价：");
                tvDaniaTag.setVisibility(View.VISIBLE);
                tvDaniaTag.setText("单价：");
            } else {
                tvZongJiaTag.setText("租金：");
                tvDaniaTag.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 写字楼 商铺的 item
     */
    public class OfficesViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public View item;
        public TextView tvHouseName;
        public TextView tvIntroduce;
        public TextView tvPrice;

        public OfficesViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.xiezilou_shangpu_ivIcon);
            item = itemView.findViewById(R.id.xiezilou_shangpu_item_body);
            tvHouseName = (TextView) itemView.findViewById(R.id.xiezilou_shangpu_tvHouseName);
            tvIntroduce = (TextView) itemView.findViewById(R.id.xiezilou_shangpu_tvIntroduce);
            tvPrice = (TextView) itemView.findViewById(R.id.xiezilou_shangpu_tvPrice);
        }
    }

    /**
     * 厂仓图
     */
    public class ChangViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvHouseName;
        public TextView tvIntroduce;
        public TextView tvPrice;

        public ChangViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.chang_cang_tu_ivIcon);
            tvHouseName = (TextView) itemView.findViewById(R.id.chang_cang_tu_tvHouseName);
            tvIntroduce = (TextView) itemView.findViewById(R.id.chang_cang_tu_tvIntroduce);
            tvPrice = (TextView) itemView.findViewById(R.id.chang_cang_tu_tvPrice);
        }
    }

    /**
     * 产业
     */
    public class ChanViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvHouseName;
        public TextView tvIntroduce;
        public TextView tvPrice;
        public View item;

        public ChanViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.chan_ivIcon);
            tvHouseName = (TextView) itemView.findViewById(R.id.chan_tvHouseName);
            tvIntroduce = (TextView) itemView.findViewById(R.id.chan_tvIntroduce);
            tvPrice = (TextView) itemView.findViewById(R.id.chan_tvPrice);
            item = itemView.findViewById(R.id.chan_item_body);
        }
    }

    /**
     * Holder for rental rows. It creates one image adapter and one tag adapter per holder, so
     * binding only swaps their data.
     */
    public class RentViewHolder extends RecyclerView.ViewHolder {
        public CommuntityListView imgList;
        public RentItemImageAdapter imageAdapter;

        public TextView tvTitle;
        public View item;
        public TextView tvIntroduce;
        public TextView tvPrice;
        public CommuntityListView tagList;
        public RentItemTagAdapter tagAdapter;

        public RentViewHolder(View itemView) {
            super(itemView);
            imgList = (CommuntityListView) itemView.findViewById(R.id.rent_imageList);
            imageAdapter = new RentItemImageAdapter(mContext);
            imgList.setAdapter(imageAdapter);

            tvTitle = (TextView) itemView.findViewById(R.id.rent_tvTitle);
            item = itemView.findViewById(R.id.zufang_item);
            tvIntroduce = (TextView) itemView.findViewById(R.id.rent_tvIntroduce);
            tvPrice = (TextView) itemView.findViewById(R.id.rent_tvPrice);
            tagList = (CommuntityListView) itemView.findViewById(R.id.rent_tagList);
            tagAdapter = new RentItemTagAdapter(mContext);
            tagList.setAdapter(tagAdapter);
        }
    }

    /**
     * 新房
     */
    public class NewHouseViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView img;
        public CommuntityListView cListView;
        /**
         * This initializer runs after super(itemView) but before the constructor body, so
         * topAdapter exists when cListView.setAdapter uses it. It relies on the outer mContext
         * already being set.
         */
        public HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter(mContext);

        public TextView tvTitle;
        public LinearLayout item;

        public TextView tvAddress;
        public CommunityHouseTagAdapter2 middleAdapter;
        public CommuntityListView communtityListView;

        public TextView tvPrice;

        //底部
        public LinearLayout ll_item_news;
        public TextView tv_item_news;

        //顾问
        public LinearLayout ll_item_guwen;
        public TextView tv_nick;
        public RoundedImageView ivIcon;
        public ImageView ivPhone, ivVideo, iv_vr, iv_360, ivSale;
        public TextView liveType, tvCustom;
        public ImageView ivNum, ivMsg;


        public NewHouseViewHolder(View itemView) {
            super(itemView);
            img = (RoundedImageView) itemView.findViewById(R.id.house_main_newHouse_ivIcon);

            cListView = (CommuntityListView) itemView.findViewById(R.id.house_main_newHouse_communityListViewTop);
            cListView.setAdapter(topAdapter);

            tvTitle = (TextView) itemView.findViewById(R.id.house_main_newHouse_tvName);
            item = (LinearLayout) itemView.findViewById(R.id.house_main_newHouse_body);

            tvAddress = (TextView) itemView.findViewById(R.id.house_main_newHouse_tvDress);
            middleAdapter = new CommunityHouseTagAdapter2(mContext);
            communtityListView = (CommuntityListView) itemView.findViewById(R.id.house_main_newHouse_tagCommunityListView);
            communtityListView.setAdapter(middleAdapter);

            tvPrice = (TextView) itemView.findViewById(R.id.house_main_newHouse_tvPrices);

            //底部
            ll_item_news = (LinearLayout) itemView.findViewById(R.id.ll_item_news);
            tv_item_news = (TextView) itemView.findViewById(R.id.tv_item_news);

            //顾问
            ll_item_guwen = (LinearLayout) itemView.findViewById(R.id.ll_item_guwen);
            tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            ivPhone = (ImageView) itemView.findViewById(R.id.iv_phone);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            iv_vr = (ImageView) itemView.findViewById(R.id.iv_vr);
            iv_360 = (ImageView) itemView.findViewById(R.id.iv_360);
            ivSale = (ImageView) itemView.findViewById(R.id.iv_sale);
            liveType = (TextView) itemView.findViewById(R.id.tv_vType);
            tvCustom = (TextView) itemView.findViewById(R.id.tv_custom);
            // The spacer in the consultant strip is always hidden, and no field keeps a reference
            // to it.
            itemView.findViewById(R.id.space).setVisibility(View.GONE);
            ivNum = (ImageView) itemView.findViewById(R.id.iv_num);
            ivMsg = (ImageView) itemView.findViewById(R.id.iv_msg);

        }
    }

    /**
     * Holder for second-hand rows. Its tag list gets its own SecondHouseTagAdapter, and total and
     * unit prices go in separate views.
     */
    public class SecoundViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView ivHead;
        public TextView tvTitle;
        public TextView tvIntroduce;
        public CommuntityListView tagList;
        public SecondHouseTagAdapter secondHouseTagAdapter;
        public TextView tvPriceZong;
        public TextView tvPriceDan;
        public View item;

        public SecoundViewHolder(View itemView) {
            super(itemView);
            ivHead = (RoundedImageView) itemView.findViewById(R.id.main_second_ivHead);
            tvTitle = (TextView) itemView.findViewById(R.id.main_second_tvTitle);
            tvIntroduce = (TextView) itemView.findViewById(R.id.main_second_tvIntroduce);
            tagList = (CommuntityListView) itemView.findViewById(R.id.main_second_tagList);
            secondHouseTagAdapter = new SecondHouseTagAdapter(mContext);
            tagList.setAdapter(secondHouseTagAdapter);
            tvPriceZong = (TextView) itemView.findViewById(R.id.main_second_tvPriceZong);
            tvPriceDan = (TextView) itemView.findViewById(R.id.main_second_tvPriceDan);
            item = itemView.findViewById(R.id.main_second_body);
        }
    }

    /**
     * Holder for the ad slot row. It only exposes the container and the banner widget, and nothing
     * in showItemData binds it.
     */
    public class AdSlot1ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item;
        public HouseMainFragmentBanner banner_adSlot1_1;

        public AdSlot1ViewHolder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            banner_adSlot1_1 = (HouseMainFragmentBanner) itemView.findViewById(R.id.banner_adSlot1_1);
        }
    }

    /**
     * Joins area, rooms, district, business area and name with "/", skipping empty parts, and
     * drops the trailing slash at the end. For example, acreage "80" with no unit, roomStr "3室"
     * and name "A" gives "80㎡/3室/A". When every part is empty it returns "".
     */
    protected String pinjieIntroduce(HouseListEntity data) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(data.acreage)) {
            buffer.append(data.acreage);
            // The "暂无" placeholder and a value that already contains "㎡" get no unit. Otherwise
            // acreageUnit is used, with "㎡" as the fallback, so "80" with unit "亩" becomes "80亩/".
            if (TextUtils.equals(data.acreage, "暂无")) {
                buffer.append("/");
            } else if (!data.acreage.contains("㎡")) {
                if (!TextUtils.isEmpty(data.acreageUnit)) {
                    buffer.append(data.acreageUnit + "/");
                } else {
                    buffer.append("㎡/");
                }
            } else {
                buffer.append("/");
            }
        }
        if (!TextUtils.isEmpty(data.roomStr)) {
            buffer.append(data.roomStr + "/");
        }
        if (!TextUtils.isEmpty(data.cityArea)) {
            buffer.append(data.cityArea + "/");
        }
        if (!TextUtils.isEmpty(data.businessArea)) {
            buffer.append(data.businessArea + "/");
        }
        if (!TextUtils.isEmpty(data.name)) {
            buffer.append(data.name + "/");
        }
        if (!TextUtils.isEmpty(buffer.toString())) {
            String s = buffer.toString();
            // Every appended part ends with "/", so cutting the last character is enough to remove
            // the final separator.
            return s.substring(0, s.length() - 1);
        }
        return "";
    }

    /**
     * True when type ends in "2", which this adapter pairs with its rental wording and with
     * parentType 3. A null type gives false, so it falls back to the purchase side.
     */
    private boolean getTypeLeiXing() {
        boolean leixing = false;
        if (type != null && type.endsWith("2")) {
            leixing = true;
        }
        return leixing;
    }

    /**
     * Set-once: the first non-null community sticks and later calls are ignored. A null argument
     * leaves the field open to be set by a later call.
     */
    public void setCommunityLocal(CommunityLocal communityLocal) {
        if (this.communityLocal == null) {
            this.communityLocal = communityLocal;
        }
    }

    /**
     * 登陆成功后  跳转到 求租界面
     */
    private void subLogInEvent() {
        //有登陆信息了 不需要再次注册此事件
        if (UserInfoValue.isLogin()) {
            return;
        }
        // Subscribes through Tool with this adapter as the first argument. The replay fires only
        // if an empty row was clicked while logged out and the event name equals the current type,
        // so a login from another list kind does not trigger it.
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                if (mEemityViewHolder != null && TextUtils.equals(type, event.eventName)) {
                    mEemityViewHolder.emityBody.performClick();
                }
            }
        });
    }

    /**
     * Last empty-row holder clicked while logged out. It is read by the login callback, and
     * nothing here clears it after the replay.
     */
    private EmityViewHolder mEemityViewHolder;
}
