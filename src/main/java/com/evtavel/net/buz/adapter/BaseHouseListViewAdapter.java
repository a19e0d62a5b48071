/*
 * Backs house-listing screens by sorting each HouseListEntity into a row kind: an empty-result
 * prompt, a recommend title, owner-direct, an agent strip, a community card, an ad slot, or a
 * plain house row. It supplies a layout id (cheackEmityAndTitleItem) and a holder
 * (cheackCreateViewHolder) for each special kind, and for plain house rows these return -1 and
 * null. showItemData binds three kinds: the empty prompt, owner-direct and community rows. The
 * fields type, city and communityLocal are set by the caller and read when rows are bound or
 * clicked. If the user taps the empty prompt while logged out, the holder is remembered and a
 * login event replays that click.
 */
package com.evtavel.net.buz.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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

public abstract class BaseHouseListViewAdapter extends BaseListViewAdapter<HouseListEntity> {

    protected BaseActivity mContext;
    /**
     * Row-kind ids run from 0 to 6. ListView needs every value from getItemViewType to be below
     * getViewTypeCount, which returns 8, so any new kind must stay below that count or the count
     * must grow.
     */
    protected final int HOUSE_ITEM = 0;
    protected final int AGENT_ITEM = 1;
    protected final int EMITY_ITEM = 2;
    protected final int TUIJIAN_ITEM = 3;
    protected final int ZHIXIAO_ITEM = 4;
    protected final int COMMUNITY_ITEM=5;
    protected final int ADSLOT_1=6;
    protected boolean hasOnLine = false;

    /**
     * A login listener is registered only when the user is logged out at construction. An adapter
     * built while logged in never replays a remembered click.
     */
    public BaseHouseListViewAdapter(BaseActivity mContext) {
        this.mContext = mContext;
        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }
    }

    /**
     * The house category string. Its HouseTypeTool category picks button texts and click targets.
     * A trailing "2" marks renting (see getTypeLeiXing). It may be null, which counts as not
     * renting.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void hasOnLine(boolean hasOnLine) {
        this.hasOnLine = hasOnLine;
    }

    /**
     * Only read when the owner-direct row is clicked, where it is passed to the list activity it
     * opens.
     */
    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are checked in a fixed priority, so an entity with several flags set takes the
        // first match. For example, houseOwnerType1 and isAgent both true gives ZHIXIAO_ITEM (4),
        // not AGENT_ITEM. An entity with no flag set is a plain house row (0).
        HouseListEntity entity = getItem(position);
        if (entity.isEmityItem) {
            return EMITY_ITEM;
        }

        if (entity.isTuiJianItem) {
            return TUIJIAN_ITEM;
        }

        if (entity.houseOwnerType1) {//业主直销房源
            return ZHIXIAO_ITEM;
        }

        if (entity.isAgent) {
            return AGENT_ITEM;
        }

        if (entity.houseOwnerType2) {
            return COMMUNITY_ITEM;
        }

        if (entity.isAdSlot1) {
            return ADSLOT_1;
        }

        return HOUSE_ITEM;
    }

    /**
     * Recomputes the row kind for the position, so the holder always matches the layout chosen by
     * cheackEmityAndTitleItem for the same kind. Plain house rows fall to the default branch and
     * get null.
     */
    protected Object cheackCreateViewHolder(View convertView, int position) {
        int iemType = getItemViewType(position);
        switch (iemType) {
            case EMITY_ITEM:
                return new EmityViewHolder(convertView);
            case TUIJIAN_ITEM:
                return new RecommendViewHolder(convertView);
            case ZHIXIAO_ITEM:
                return new ZhiXiaoViewHolder(convertView);
            case AGENT_ITEM:
                return new AgentViewHolder(convertView);
            case COMMUNITY_ITEM:
                return new CommunityViewHolder(convertView);
            case ADSLOT_1:
                return new AdSlot1ViewHolder(convertView);
            default:
                return null;
        }
    }

    /**
     * Holder of the empty-prompt row that was last tapped while logged out. The login callback
     * calls performClick on its body. It is never cleared, so a later matching login event clicks
     * it again.
     */
    private EmityViewHolder mEemityViewHolder;

    @Override
    public void showItemData(Object mHolder, int position, final HouseListEntity data) {
        // Only the empty, owner-direct and community kinds are bound here. Recommend, agent,
        // ad-slot and plain rows get no data in this method.
        int iemType = getItemViewType(position);
        if (iemType == EMITY_ITEM) {
            final EmityViewHolder emityViewHolder = (EmityViewHolder) mHolder;
            // New-house and industrial types get the clear-filters label. Others get a
            // rent-request or buy-request label from the trailing "2" rule. For example, a type
            // ending in "2" shows "去求租".
            if (HouseTypeTool.isNewHouse(type) || HouseTypeTool.isChanYeXinQu(type)) {
                emityViewHolder.tvButton.setText("清空条件");
            } else {
                boolean typeLeiXing = getTypeLeiXing();
                emityViewHolder.tvButton.setText(typeLeiXing ? "去求租" : "去求购");
            }

            // The listener is set again on each bind, so the captured holder is the current one.
            // type is read from the field when clicked, so a later setType changes where the click
            // leads.
            emityViewHolder.emityBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HouseTypeTool.isNewHouse(type) || HouseTypeTool.isChanYeXinQu(type)) {
                        // Posts the clear-filters event and returns before the login check, so
                        // this path works logged out too.
                        RxBus.getInstance().post(new HouseListClearParamEvent(true));
                        DLog.log("------BaseHouseListViewAdapter--------");
                        return;
                    }

                    // Saves the holder so the login callback can click it again. That second click
                    // re-enters this listener, now logged in, and goes on past this check. The
                    // callback replays only when the event name equals type.
                    if (!UserInfoValue.isLogin()) {//未登陆
                        mEemityViewHolder = emityViewHolder;
                        LoginPhoneActivity.start2(mContext, type);
                        return;
                    }
                    //已经登陆之后--再次执行操作
                    //小区楼盘跳转求租求购
                    if (communityLocal != null) {
                        // A community set through setCommunityLocal takes precedence over all
                        // type-based routing below.
                        Intent dataIntent = HousePublishStartManageUtils.communityIntentParam(communityLocal.communityId, communityLocal.communityName, communityLocal.commnunityLat, communityLocal.communityLon, communityLocal.communityCity, communityLocal.communityCityId);
                        HousePublishStartManageUtils.startQiuZuGou(mContext, type, dataIntent);
                        return;
                    }
                    final boolean isLeiXing = getTypeLeiXing();
                    if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type)) {
                        // Office and shop share one call with differing arguments. For example, an
                        // office type ending in "2" gives i=3, i1=2013, houseTypeNo "2". A shop
                        // type not ending in "2" gives i=4, i1=1004, houseTypeNo "1".
                        int i = isLeiXing ? 3 : 4;
                        boolean b = HouseTypeTool.isXieZiLou(type);
                        String houseTypeNo = b ? "2" : "1";
                        int i1 = b ? (isLeiXing ? 2013 : 2014) : (isLeiXing ? 1003 : 1004);
                        HousePublishStartManageUtils.startHousePublish(mContext, i, i1, houseTypeNo, "", null);
                        return;
                    }
                    // This check comes after office/shop, so those types never reach here. Rent
                    // and second-hand use the same codes 3001, "3" and "301" and differ only in
                    // the first argument, 3 or 4.
                    if (HouseTypeTool.isZuHouse(type)) {
                        HousePublishStartManageUtils.startHousePublish(mContext, 3, 3001, "3", "301", null);
                        return;
                    }
                    if (HouseTypeTool.isSecoundHouse(type)) {
                        HousePublishStartManageUtils.startHousePublish(mContext, 4, 3001, "3", "301", null);
                        return;
                    }
                    // Fallback for types matching no category above. It opens the property-type
                    // chooser with 3 for rent or 4 for buy.
                    ChoicePropertyTypeActivity.start(mContext, isLeiXing ? 3 : 4);
                }
            });

        } else if (iemType == ZHIXIAO_ITEM) {
            ZhiXiaoViewHolder holder = (ZhiXiaoViewHolder) mHolder;
            GlideUtils.glideHouseItemIcon(mContext, data.img, holder.ivHead);
            boolean typeLeiXing = getTypeLeiXing();
            // The title depends only on the trailing "2" rule, not on the row's data.
            holder.tvTitle.setText(typeLeiXing ? "精选个人出租" : "优选个人房源");
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs this adapter's context to be a BaseHouseListActivity, or the
                    // click throws ClassCastException. houseFrom is added before the empty values
                    // are removed, then the list is opened filtered by the row's source. If type
                    // matches none of the branches below, no activity starts.
                    BaseHouseListActivity mContext1 = (BaseHouseListActivity) mContext;
                    RequestParam requestParam = mContext1.getRequestParam();
                    requestParam.add("houseFrom", data.houseFrom);//业主直销
                    requestParam.removeEmityStrValue();
                    if (HouseTypeTool.isZuHouse(type)) {//租房
                        ZuHouseListActivity.start(mContext1, city, true, false, requestParam);
                    } else if (HouseTypeTool.isXieZiLou(type) || HouseTypeTool.isShangPu(type)) {//写字楼/商铺
                        OfficeStoreHouseListActivity.start(mContext1, type, city, true, requestParam);
                    } else if (HouseTypeTool.isSecoundHouse(type)) {//二手房
                        SecoundHouseListActivity.start(mContext1, city, true, false, requestParam);
                    }
                }
            });

        } else if (iemType == COMMUNITY_ITEM) {
            final CommunityViewHolder mHolder1 = (CommunityViewHolder) mHolder;
            UITool.setName(data.name, mHolder1.mTvName);
            mHolder1.mTvAddress.setVisibility(View.GONE);
            // Here type is a number (compared with 2011 below), and the local String type declared
            // next hides the field inside this branch. For example, 2012 ends in "2", giving "租".
            // 2011 gives "售", so a count of "5" shows "在售房源5套", and an empty count shows "0套".
            String type1 = getItem(position).type + "";
            String type = type1.endsWith("2") ? "租" : "售";
            if (!Tool.isEmpty(getItem(position).count)) {
                mHolder1.mTvCount.setText("在" + type + "房源" + getItem(position).count + "套");
            } else {
                mHolder1.mTvCount.setText("在" + type + "房源" + "0套");
            }
            // Average price is set only for row types 2011 and 1001. Otherwise the price view is
            // left empty.
            mHolder1.mTvPrice.setText("");
            // Clearing the price first matters because a reused convertView would otherwise keep
            // the price of an earlier community.
            if (getItem(position).type == 2011 || getItem(position).type == 1001) {
                if (!Tool.isEmpty(getItem(position).price)) {
                    mHolder1.mTvPrice.setText("均价" + getItem(position).price);
                }
            }

            mHolder1.item_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the community page by the row's id. It uses data captured at bind
                    // time, not getItem, so the id matches the bound row.
                    CommuntityShowActivity.start(mContext, data.id);
                }
            });
        }
    }

    /**
     * Joins non-empty fields in the order area, rooms, city area, business area and name, each
     * followed by "/", then drops the final slash. An area without "㎡" gets acreageUnit, or "㎡"
     * when the unit is empty, and "暂无" gets no unit. For example, acreage "89", no unit, roomStr
     * "3室", cityArea "A", name "N" gives "89㎡/3室/A/N". TextUtils makes null fields safe, but data
     * must be non-null.
     */
    protected String pinjieIntroduce(HouseListEntity data) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(data.acreage)) {
            buffer.append(data.acreage);
            if (!TextUtils.equals(data.acreage, "暂无")) {
                if (!data.acreage.contains("㎡")) {
                    if (!TextUtils.isEmpty(data.acreageUnit)) {
                        buffer.append(data.acreageUnit + "/");
                    } else {
                        buffer.append("㎡/");
                    }
                } else {
                    buffer.append("/");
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
        // Every append ends with "/", so a non-empty buffer always ends with one, and removing the
        // last char removes exactly that slash. All fields empty gives "".
        return TextUtils.isEmpty(buffer.toString()) ? "" : buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    /**
     * True only for a non-null type ending in "2". This flag picks between the rent and buy
     * wordings and publish codes throughout.
     */
    private boolean getTypeLeiXing() {
        boolean isLeiXing = false;
        if (type != null && type.endsWith("2")) {
            isLeiXing = true;
        }
        return isLeiXing;
    }

    /**
     * Only the button view is found here, using the same id as the empty prompt's button but in
     * the recommend-title layout. Nothing is bound to it in this class.
     */
    protected class RecommendViewHolder {
        View tvButton;

        public RecommendViewHolder(View convertView) {
            tvButton = convertView.findViewById(R.id.house_emity_tvButton);
        }
    }

    /**
     * Holds the label and the clickable body of the empty prompt. The body is what the login
     * replay clicks.
     */
    protected class EmityViewHolder {
        public TextView tvButton;
        public View emityBody;

        public EmityViewHolder(View convertViewTopEmity) {
            tvButton = (TextView) convertViewTopEmity.findViewById(R.id.house_emity_tvButton);
            emityBody = convertViewTopEmity.findViewById(R.id.emity_house_body);
        }
    }

    /**
     * gotoButton is found, but clicks are handled on item, the whole row.
     */
    class ZhiXiaoViewHolder {

        public TextView tvTitle;
        public ImageView ivHead;
        public View gotoButton;
        public View item;

        public ZhiXiaoViewHolder(View convertView) {
            ivHead = (ImageView) convertView.findViewById(R.id.zhixiao_ivIcon);
            tvTitle = (TextView) convertView.findViewById(R.id.zhixiao_tvTag);
            gotoButton = convertView.findViewById(R.id.zhixiao_viewGoto);
            item = convertView.findViewById(R.id.zhixiao_item_body);
        }

    }

    /**
     * Builds a horizontal RecyclerView and its agent adapter once per inflated view. The adapter's
     * callback shows or hides the "more" container, and agent data is not set here.
     */
    public class AgentViewHolder {
        public FixScrollLayout fsl;
        public RecyclerView recyclerView;
        public LinearLayout moreParent;
        public HouseMainAgentAdapter agentAdapter;

        public AgentViewHolder(View convertView) {
            moreParent = (LinearLayout) convertView.findViewById(R.id.house_main_rightView_agent);

            fsl = (FixScrollLayout) convertView.findViewById(R.id.house_main_fix);
            recyclerView = (RecyclerView) convertView.findViewById(R.id.rcv_agent);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            agentAdapter = new HouseMainAgentAdapter(mContext, manager, new HouseMainAgentAdapter.GoneVisibleMoreListencer() {
                @Override
                public void viewChangeListence(boolean isVisible) {
                    moreParent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            });
            recyclerView.setAdapter(agentAdapter);

        }
    }

    /**
     * The fields are private but still reachable from showItemData, because this is an inner class
     * of the adapter.
     */
    public class CommunityViewHolder {

        private TextView mTvName;
        private TextView mTvCount;
        private TextView mTvPrice;
        private TextView mTvAddress;
        private View item_body;

        public CommunityViewHolder(View convertView) {
            mTvName = (TextView) convertView.findViewById(R.id.tvName_house_comm_list_first_item);
            mTvCount = (TextView) convertView.findViewById(R.id.tvCount_house_comm_list_first_item);
            mTvPrice = (TextView) convertView.findViewById(R.id.tvPrice_house_comm_list_first_item);
            mTvAddress = (TextView) convertView.findViewById(R.id.tvAddress_house_comm_list_first_item);
            item_body = convertView.findViewById(R.id.item_body);
        }
    }

    /**
     * Finds the ad-slot banner. No data is bound to it in this class.
     */
    public class AdSlot1ViewHolder {

        public HouseMainFragmentBanner banner_adSlot1_1;

        public AdSlot1ViewHolder(View convertView) {
            banner_adSlot1_1 = (HouseMainFragmentBanner) convertView.findViewById(R.id.banner_adSlot1_1);
        }
    }

    /**
     * Holder for new-house rows, which cheackCreateViewHolder never creates. topAdapter's
     * initializer runs before the constructor body, so it is already set when cListView receives
     * it. The space view is hidden every time a holder is made.
     */
    public class NewHouseViewHolder {
        public View item;
        public RoundedImageView img;
        public TextView tvAddress;
        public TextView tvTitle;
        public TextView tvPrice;
        public CommuntityListView cListView;
        public CommuntityListView communtityListView;
        public CommunityHouseTagAdapter2 middleAdapter;
        public HouseMainNewHouseTopTagAdapter topAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
        public LinearLayout ll_item_news;
        public TextView tv_item_news;
        public LinearLayout ll_item_guwen;
        public TextView tv_nick;
        public RoundedImageView ivIcon;
        public ImageView ivPhone;
        public ImageView ivMsg;
        public ImageView ivVideo;
        public ImageView iv_vr;
        public ImageView iv_360;
        public TextView liveType;
        public TextView tvCustom;
        public ImageView ivChoose;
        public ImageView ivNum;
        public View ivSale;

        /**
         * Both tag lists get their adapters here, once per inflated view, so binding code must
         * fill the existing adapters rather than replace them.
         */
        public NewHouseViewHolder(View convertView) {
            img = (RoundedImageView) convertView.findViewById(R.id.house_main_newHouse_ivIcon);
            cListView = (CommuntityListView) convertView.findViewById(R.id.house_main_newHouse_communityListViewTop);
            cListView.setAdapter(topAdapter);
            tvTitle = (TextView) convertView.findViewById(R.id.house_main_newHouse_tvName);
            item = convertView.findViewById(R.id.house_main_newHouse_body);
            tvAddress = (TextView) convertView.findViewById(R.id.house_main_newHouse_tvDress);
            middleAdapter = new CommunityHouseTagAdapter2(mContext);
            communtityListView = (CommuntityListView) convertView.findViewById(R.id.house_main_newHouse_tagCommunityListView);
            communtityListView.setAdapter(middleAdapter);
            tvPrice = (TextView) convertView.findViewById(R.id.house_main_newHouse_tvPrices);
            ll_item_news = (LinearLayout) convertView.findViewById(R.id.ll_item_news);
            tv_item_news = (TextView) convertView.findViewById(R.id.tv_item_news);
            ll_item_guwen = (LinearLayout) convertView.findViewById(R.id.ll_item_guwen);
            tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            ivIcon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
            ivPhone = (ImageView) convertView.findViewById(R.id.iv_phone);
            ivMsg = (ImageView) convertView.findViewById(R.id.iv_msg);
            ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
            iv_vr = (ImageView) convertView.findViewById(R.id.iv_vr);
            iv_360 = (ImageView) convertView.findViewById(R.id.iv_360);
            liveType = (TextView) convertView.findViewById(R.id.tv_vType);
            tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
            convertView.findViewById(R.id.space).setVisibility(View.GONE);

            ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
            ivNum = (ImageView) convertView.findViewById(R.id.iv_num);
            ivSale = convertView.findViewById(R.id.iv_sale);
        }
    }

    /**
     * Holder for rent rows. It creates image and tag adapters once and attaches them, so rebinding
     * only needs to update their contents.
     */
    public class RentViewHolder {
        public CommuntityListView imgList;
        public RentItemImageAdapter imageAdapter;
        public TextView tvTitle;
        public View item;
        public TextView tvIntroduce;
        public TextView tvPrice;
        public CommuntityListView tagList;
        public RentItemTagAdapter tagAdapter;

        public RentViewHolder(View convertView) {
            imgList = (CommuntityListView) convertView.findViewById(R.id.rent_imageList);
            imageAdapter = new RentItemImageAdapter(mContext);
            imgList.setAdapter(imageAdapter);
            tvTitle = (TextView) convertView.findViewById(R.id.rent_tvTitle);
            item = convertView.findViewById(R.id.zufang_item);
            tvIntroduce = (TextView) convertView.findViewById(R.id.rent_tvIntroduce);
            tvPrice = (TextView) convertView.findViewById(R.id.rent_tvPrice);
            tagList = (CommuntityListView) convertView.findViewById(R.id.rent_tagList);
            tagAdapter = new RentItemTagAdapter(mContext);
            tagList.setAdapter(tagAdapter);
        }
    }

    public class PriceViewHolder {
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

        /**
         * flag 1 sets sale labels, total price and a visible unit-price tag. Any other flag sets
         * the rent label and hides the unit-price tag. In both cases the tag list is shown and the
         * time row hidden by default.
         */
        public PriceViewHolder(View convertView, int flag) {
            item = convertView.findViewById(R.id.house_price_item);
            imageView = (ImageView) convertView.findViewById(R.id.house_price_ivIcon);
            tvTitle = (TextView) convertView.findViewById(R.id.house_price_tvTitle);

            tvZongJiaTag = (TextView) convertView.findViewById(R.id.house_price_tvZongJiaTag);
            tvZongJia = (TextView) convertView.findViewById(R.id.house_price_tvZongJia);

            tvDaniaTag = (TextView) convertView.findViewById(R.id.house_price_tvDaniaTag);
            tvDania = (TextView) convertView.findViewById(R.id.house_price_tvDania);

            tvTimeTag = (TextView) convertView.findViewById(R.id.house_price_tvTimeTag);
            tvTime = (TextView) convertView.findViewById(R.id.house_price_tvTime);

            itemTime = convertView.findViewById(R.id.house_price_itemTime);
            listView = (CommuntityListView) convertView.findViewById(R.id.house_price_tagCommunityListView);
            adapter = new SecondHouseTagAdapter(mContext);
            listView.setAdapter(adapter);

            listView.setVisibility(View.VISIBLE);
            itemTime.setVisibility(View.GONE);
            if (flag == 1) {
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
     * Holder for second-hand rows, with its own tag adapter attached once, plus total and unit
     * price views.
     */
    public class SecoundViewHolder {
        public View item;
        public RoundedImageView ivHead;
        public TextView tvTitle;
        public TextView tvIntroduce;
        public CommuntityListView tagList;
        public SecondHouseTagAdapter secondHouseTagAdapter;
        public TextView tvPriceZong;
        public TextView tvPriceDan;

        public SecoundViewHolder(View view) {
            ivHead = (RoundedImageView) view.findViewById(R.id.main_second_ivHead);
            tvTitle = (TextView) view.findViewById(R.id.main_second_tvTitle);
            tvIntroduce = (TextView) view.findViewById(R.id.main_second_tvIntroduce);
            tagList = (CommuntityListView) view.findViewById(R.id.main_second_tagList);
            secondHouseTagAdapter = new SecondHouseTagAdapter(mContext);
            tagList.setAdapter(secondHouseTagAdapter);
            tvPriceZong = (TextView) view.findViewById(R.id.main_second_tvPriceZong);
            tvPriceDan = (TextView) view.findViewById(R.id.main_second_tvPriceDan);
            item = view.findViewById(R.id.main_second_body);
        }
    }

    /**
     * Plain view lookups. No adapters are created, so binding only sets text and images.
     */
    public class ChanViewHolder {
        public ImageView ivHead;
        public TextView tvHouseName;
        public TextView tvIntroduce;
        public TextView tvPrice;
        public View item;

        public ChanViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.chan_ivIcon);
            tvHouseName = (TextView) view.findViewById(R.id.chan_tvHouseName);
            tvIntroduce = (TextView) view.findViewById(R.id.chan_tvIntroduce);
            tvPrice = (TextView) view.findViewById(R.id.chan_tvPrice);
            item = view.findViewById(R.id.chan_item_body);
        }
    }

    /**
     * Holder for office and shop rows. item is the clickable body, and the rest are display views.
     */
    public class OfficesViewHolder {
        public View item;
        public ImageView ivHead;
        public TextView tvHouseName;
        public TextView tvIntroduce;
        public TextView tvPrice;

        public OfficesViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.xiezilou_shangpu_ivIcon);
            item = view.findViewById(R.id.xiezilou_shangpu_item_body);
            tvHouseName = (TextView) view.findViewById(R.id.xiezilou_shangpu_tvHouseName);
            tvIntroduce = (TextView) view.findViewById(R.id.xiezilou_shangpu_tvIntroduce);
            tvPrice = (TextView) view.findViewById(R.id.xiezilou_shangpu_tvPrice);
        }
    }

    /**
     * Unlike the other plain holders it has no item body, so there is no clickable root to attach
     * a listener to.
     */
    public class ChangViewHolder {
        public ImageView ivHead;
        public TextView tvHouseName;
        public TextView tvIntroduce;
        public TextView tvPrice;

        public ChangViewHolder(View convertView) {
            ivHead = (ImageView) convertView.findViewById(R.id.chang_cang_tu_ivIcon);
            tvHouseName = (TextView) convertView.findViewById(R.id.chang_cang_tu_tvHouseName);
            tvIntroduce = (TextView) convertView.findViewById(R.id.chang_cang_tu_tvIntroduce);
            tvPrice = (TextView) convertView.findViewById(R.id.chang_cang_tu_tvPrice);
        }
    }

    /**
     * Set at most once. While the field is null any call assigns it, a null argument keeps it
     * null, and the first non-null value sticks because later calls are ignored.
     */
    private CommunityLocal communityLocal;

    public void setCommunityLocal(CommunityLocal communityLocal) {
        if (this.communityLocal == null) {
            this.communityLocal = communityLocal;
        }
    }

    /**
     * The login state is checked again, so a login that happened before this point skips
     * subscribing. this is passed to Tool.subLogInEvent as the subscriber's owner.
     */
    private void subLogInEvent() {
        //登录的监听

        if (UserInfoValue.isLogin()) {
            return;
        }

        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {

            @Override
            public void callBack(LoginSuccessEvent event) {
                // Replays only when an empty prompt was tapped while logged out and the event's
                // name equals the current type. The replayed click then takes the logged-in path
                // of the empty-prompt listener.
                if (mEemityViewHolder != null && TextUtils.equals(type, event.eventName)) {
                    mEemityViewHolder.emityBody.performClick();
                }

            }
        });
    }

    /**
     * Must match cheackCreateViewHolder case by case, so each holder finds its view ids in the
     * layout inflated for it. Plain house rows and unknown values give -1.
     */
    protected int cheackEmityAndTitleItem(int iemType) {
        switch (iemType) {
            case EMITY_ITEM:
                return R.layout.item_house_top_emity;
            case TUIJIAN_ITEM:
                return R.layout.item_house_recommend_title;
            case ZHIXIAO_ITEM:
                return R.layout.item_yezhuzhixiao_house;
            case AGENT_ITEM:
                return R.layout.main_house_agent_list;
            case COMMUNITY_ITEM:
                return R.layout.item_house_comm_list_first_item;
            case ADSLOT_1:
                return R.layout.item_adslot1;
            default:
                return -1;
        }
    }
}
