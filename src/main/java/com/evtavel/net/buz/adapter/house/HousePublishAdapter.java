/*
 * Binds a user's published listings (ManagerHouse) into a list with two layouts: types 3013 and
 * 3014 use the rent/buy-request layout with ViewHolder, and every other type uses the house layout
 * with its subclass vHolderHouse. showItemData fills each row and wires the share, delete,
 * shelve/unshelve, edit, refresh and detail buttons. Delete, shelve and refresh first ask for
 * confirmation, then go through del, xiajia or refresh, which call HouseClient. Those three share
 * the isLoading flag through cheackLoading, which shows the wait dialog before a request and
 * toggles it back in each callback. A successful delete is posted on RxBus, and shelving writes
 * the new state into the shared list.
 */
package com.evtavel.net.buz.adapter.house;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.adapter.BaseListViewAdapter;
import com.evtavel.net.buz.entity.ManagerHouse;
import com.evtavel.net.buz.entity.rx_java.HouseDelteEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class HousePublishAdapter extends BaseListViewAdapter<ManagerHouse> {
    /**
     * Used as the context for dialogs, image loading, colour lookups and every screen this adapter
     * starts.
     */
    private BaseActivity mBaseActivity;

    private final int ITEMVIEWTYPE_QiuZuQiuGou = 0; // 求租、求购
    private final int ITEMVIEWTYPE = 1;
    /**
     * The constructor replaces this with the caller's own list (no copy), and getItemViewType and
     * xiajia use positions as indexes into it.
     */
    private List<ManagerHouse> mData = new ArrayList<>();

    public HousePublishAdapter(BaseActivity baseActivity, List<ManagerHouse> datas) {
        mBaseActivity = baseActivity;
        mData = datas;
    }

    @Override
    public int getViewTypeCount() {
        // One count for each holder and layout pair chosen in getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type throws NullPointerException here, so every entry needs a type.
        String type = mData.get(position).type;

        if (type.equals("3013") || type.equals("3014")) { // 求租、求购
            return ITEMVIEWTYPE_QiuZuQiuGou;
        }

        return ITEMVIEWTYPE;
    }

    @Override
    public int getItemLayoutId(int i) {
        return getItemViewType(i) == ITEMVIEWTYPE_QiuZuQiuGou ? R.layout.activity_manager_rent_buy_list_item : R.layout.activity_manager_house_list_item;
    }

    @Override
    public Object createViewHolder(View view, int position) {
        // The holder follows the same view-type test as the layout, so the cast to vHolderHouse in
        // showItemData's non-request branch matches.
        return (getItemViewType(position) == ITEMVIEWTYPE_QiuZuQiuGou) ? new ViewHolder(view) : new vHolderHouse(view);
    }

    @Override
    public void showItemData(Object _holder, final int position, final ManagerHouse house) {
        // vHolderHouse extends ViewHolder, so this cast works for both layouts and the shared
        // buttons are bound once below.
        final ViewHolder publicViewHolder = (ViewHolder) _holder;
        final int viewType = getItemViewType(position);

        // Joins trade, houseType1, houseType2 and type with underscores, and matches only the
        // exact key 2_3_301_3022. On a match the price is cleared on the model itself, so both the
        // row's price text and any later share title leave it out.
        boolean isSpecial = TextUtils.equals(("2_3_301_3022"), (house.trade + "_" + house.houseType1 + "_" + house.houseType2 + "_" + house.type));
        if (isSpecial) {
            house.price = "";
        }

        if (viewType == ITEMVIEWTYPE_QiuZuQiuGou) {
            publicViewHolder.titleTv.setText(Tool.isEmptyStr(house.info) ? house.title : house.info);// 标题
            // When houseType2 is "301", the row shows the room string. Otherwise it shows a name
            // looked up from houseType2.
            String houseRoom2 = TextUtils.equals("301", house.houseType2) ? house.houseRoom :  HousePublishStartManageUtils.getNameByHouseType2(house.houseType2);
            UITool.setName(houseRoom2, publicViewHolder.addressTv);
        } else {
            vHolderHouse holderHouse = (vHolderHouse) _holder;
            GlideUtils.glideHouseItemIcon(mBaseActivity, house.img, holderHouse.iconIv);
            holderHouse.titleTv.setText(house.title);// 标题

            String houseType = TextUtils.isEmpty(house.houseType) ? "" : house.houseType;
            // Empty parts become blank, and the address gets a leading space only when present,
            // e.g. "Flat" and "Main St" give "Flat Main St", and an empty type gives " Main St".
            String address = TextUtils.isEmpty(house.address) ? "" :  " " + house.address;
            holderHouse.addressTv.setText(houseType + address);

            // 房源面积，楼层
            String acreage = TextUtils.isEmpty(house.acreage) ? "" : house.acreage;
            String floor = TextUtils.isEmpty(house.floor) ? "" : " " + house.floor;
            holderHouse.acreage.setText(acreage + floor);

            holderHouse.tvHouseType.setText(house.roomStr);// 室、厅、厨卫
            // Hidden when roomStr is empty, so no blank label takes space.
            UITool.setViewGoneOrVisible(!TextUtils.isEmpty(house.roomStr), holderHouse.tvHouseType);


            // State 4 shows the in-review badge and state 5 the failed badge. Both are hidden in
            // any other state.
            setProveView(holderHouse.ivShenHeZhong, holderHouse.ivShenHeFailed, house.state);
            // 审核失败
            if (house.state == 5 && !TextUtils.isEmpty(house.reason)) {
                holderHouse.reasonTv.setVisibility(View.VISIBLE);
                holderHouse.reasonTv.setText(house.reason);
            } else {
                holderHouse.reasonTv.setVisibility(View.GONE);
            }
        }

        // Runs before the listeners are attached. Refresh and share are visible only in state 1.
        setShangXiaJia(house.state, publicViewHolder.xiajiaTv, publicViewHolder.refreshTv, publicViewHolder.shareTv);
        // Listeners are replaced on every bind, so a recycled row always acts on the house it now
        // shows.
        publicViewHolder.shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(house);
            }
        });

        publicViewHolder.priceTv.setText(house.price);
        publicViewHolder.timeTv.setText(house.timeUpdate);

        // 删除
        publicViewHolder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UITool.showDialogTwoButton(mBaseActivity, "确认删除该房源？", new Runnable() {
                    @Override
                    public void run() {
                        // Writes "" back into the model so that the delete request never carries
                        // the value Tool.isEmptyStr rejected.
                        if (Tool.isEmptyStr(house.parentId)) {
                            house.parentId = "";
                        }
                        del(house.id, house.type, house.parentId);
                    }
                });
            }
        });

        // 上下架
        publicViewHolder.xiajiaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only states 0 and 1 open the dialog, asking to shelve from 0 or unshelve from 1.
                // States 4 and 5 do nothing on click.
                if (house.state == 0 || house.state == 1) {
                    String txt = null;
                    if (house.state == 0)
                        txt = "确认上架该房源？";
                    else if (house.state == 1)
                        txt = "确认下架该房源？";
                    UITool.showDialogTwoButton(mBaseActivity, txt, new Runnable() {
                        @Override
                        public void run() {
                            // The position and this row's views are passed so that xiajia can
                            // update the list entry and restyle the row without a full redraw.
                            xiajia(house.id, house.type, house.state, house.parentId, position, publicViewHolder.xiajiaTv, publicViewHolder.shareTv, publicViewHolder.refreshTv);
                        }
                    });
                }
            }
        });

        // 编辑
        publicViewHolder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request rows open the rent/sale editor. Other rows open the house editor, which
                // also needs parentId and housingownership.
                if (viewType == ITEMVIEWTYPE_QiuZuQiuGou) {
                    HousePublishStartManageUtils.startRentSale(mBaseActivity, house.id, house.trade, house.type, house.houseType1, house.houseType2);
                } else {
                    HousePublishStartManageUtils.startEditHourse(mBaseActivity, house.type, house.id, house.trade, house.parentId
                            , house.houseType1, house.houseType2, house.housingownership);
                }
            }
        });

        // 刷新房源
        publicViewHolder.refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listing in state 0 is refused with a toast. Any other state asks for
                // confirmation before refresh.
                if (house.state == 0) {
                    ToastUtil.show("该房源是下架状态，不能刷新");
                } else {
                    UITool.showDialogTwoButton(mBaseActivity, "确认刷新此房源？", new Runnable() {
                        @Override
                        public void run() {
                            refresh(house.id, house.type, house.parentId);
                        }
                    });
                }
            }
        });

        publicViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request rows go to RentListDetailActivity. Types 3001, 3041, 3042, 3051 and 3052
                // go to SecondHouseDetailsActivity. All other types go to
                // HouseDetailNormalActivity, which also takes parentId.
                if (viewType == ITEMVIEWTYPE_QiuZuQiuGou) {
                    RentListDetailActivity.start(mBaseActivity, house.id, house.type, house.accId, false);
                } else {
                    if (house.type.equals("3001")) {
                        SecondHouseDetailsActivity.start(mBaseActivity, house.id, house.type);
                    } else if (house.type.equals("3041")
                            || house.type.equals("3042")
                            || house.type.equals("3051")
                            || house.type.equals("3052")) {
                        SecondHouseDetailsActivity.start(mBaseActivity, house.id, house.type);
                    } else {
                        HouseDetailNormalActivity.start(mBaseActivity, house.id, house.type, house.parentId);
                    }
                }
            }
        });
    }

    /**
     * The two views are toggled independently, so at most one is visible for any state.
     */
    private void setProveView(View view, View shenHeFailedView, int state) {
        view.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        shenHeFailedView.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * 上下架
     */
    private void setShangXiaJia(final int state, TextView xiajiaTv, View refreshTv, View shareTv) {
        String text = "上架";

        switch (state) {
            case 0: // {0:下架}{1:上架}
                xiajiaTv.setBackgroundResource(R.drawable.shape_gray_stoke_ra);
                xiajiaTv.setClickable(true);
                xiajiaTv.setTextColor(mBaseActivity.getResources().getColor(R.color.gray_575757));
                break;
            case 1:
                xiajiaTv.setBackgroundResource(R.drawable.shape_gray_stoke_ra);
                xiajiaTv.setClickable(true);
                xiajiaTv.setTextColor(mBaseActivity.getResources().getColor(R.color.gray_575757));
                text = "下架";
                break;
            case 4:// 审核中
            case 5:// 失败
                xiajiaTv.setBackgroundResource(R.drawable.shape_gray_stoke_ra_cccccc);
                xiajiaTv.setClickable(false);
                xiajiaTv.setTextColor(mBaseActivity.getResources().getColor(R.color.gray_cccccc));
                break;
        }

        xiajiaTv.setText(text);
        refreshTv.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        shareTv.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 分享
     */
    private void share(ManagerHouse house) {
        String title;
        String content;
        // A non-numeric type throws NumberFormatException here, before any dialog opens.
        int type = Integer.parseInt(house.type);

        // Type 3001 and types 3042/3052 build the same area, name, rooms, acreage and price title.
        // Type 6001 builds its content from the property fields. Request types 3013/3014 build
        // their own format, and all other types fall to the default, which adds a trade word.
        switch (type) {
            case 3001:
                // Each present part carries its own separator, e.g. cityArea "A", businessArea
                // "B", empty name, roomStr "2室", acreage "80", price "90万" give "A B，2室，80，90万".
                title = TextUtils.isEmpty(house.cityArea) ? "" : (house.cityArea + " ");
                title += TextUtils.isEmpty(house.businessArea) ? "" : (house.businessArea + "，");
                title += TextUtils.isEmpty(house.name) ? "" : (house.name + "，");
                title += TextUtils.isEmpty(house.roomStr) ? "" : (house.roomStr + "，");
                title += TextUtils.isEmpty(house.acreage) ? "" : (house.acreage + "，");
                title += TextUtils.isEmpty(house.price) ? "" : house.price;
                content = house.title;
                break;
            case 3052:
            case 3042:
                title = TextUtils.isEmpty(house.cityArea) ? "" : (house.cityArea + " ");
                title += TextUtils.isEmpty(house.businessArea) ? "" : (house.businessArea + "，");
                title += TextUtils.isEmpty(house.name) ? "" : (house.name + "，");
                title += TextUtils.isEmpty(house.roomStr) ? "" : (house.roomStr + "，");
                title += TextUtils.isEmpty(house.acreage) ? "" : (house.acreage + "，");
                title += TextUtils.isEmpty(house.price) ? "" : house.price;
                content = house.title;
                break;
            case 6001:
                title = TextUtils.isEmpty(house.name) ? "" : (house.name + "，");
                title += TextUtils.isEmpty(house.cityArea) ? "" : (house.cityArea + "新盘，");
                title += TextUtils.isEmpty(house.price) ? "" : house.price;

                content = TextUtils.isEmpty(house.propertyYear) ? "" : ("产权年限：" + house.propertyYear + "年\n");
                content += TextUtils.isEmpty(house.structure) ? "" : ("建筑类型：" + house.structure + "\n");
                content += TextUtils.isEmpty(house.propertyName) ? "" : ("开发商：" + house.propertyName);
                break;
            case 3014:
            case 3013:
                // 求租，三里屯，1室0厅1卫，3000元/月，[精装修]三里屯带装修单身公寓随时看房
                title = TextUtils.isEmpty(house.trade) ? "" : (house.trade.equals("3") ? "求租，" : "求购，");
                title += TextUtils.isEmpty(house.houseRoom) ? "" : (house.houseRoom + "，");
                title += TextUtils.isEmpty(house.price) ? "" : (house.price + "，");
                title += TextUtils.isEmpty(house.info) ? "" : house.info;
                // With no describe text, the share content falls back to a fixed invitation
                // containing the app name.
                content = TextUtils.isEmpty(house.describe) ? ("来" + Tool.getResousString(R.string.app_name) + "，发布求租求购信息，快速找到合适的房源") : house.describe;
                break;
            default:
                String tradeName;
                // Maps a few numeric types to a rent or sale word. Unlisted types get an empty
                // word.
                switch (type) {
                    case 3022:
                        tradeName = "合租";
                        break;
                    case 3012:
                        tradeName = "整租";
                        break;
                    case 2011:
                    case 1001:
                    case 4011:
                    case 4021:
                    case 4031:
                    case 5011:
                        tradeName = "出售";
                        break;
                    case 2012:
                    case 1002:
                    case 4012:
                    case 4022:
                    case 4032:
                    case 5012:
                        tradeName = "出租";
                        break;
                    default:
                        tradeName = "";
                }
                // 南宁 青秀区，清云路，3室2厅2卫，出售，126万
                title = TextUtils.isEmpty(house.cityArea) ? "" : (house.cityArea + " ");
                title += TextUtils.isEmpty(house.businessArea) ? "" : (house.businessArea + "，");
                title += TextUtils.isEmpty(house.name) ? "" : (house.name + "，");
                title += TextUtils.isEmpty(house.roomStr) ? "" : (house.roomStr + "，");
                // The separator is added even when tradeName is empty, so an unlisted type gives
                // two commas in a row before the price.
                title += tradeName + "，";
                title += TextUtils.isEmpty(house.price) ? "" : house.price;
                content = house.title;
        }

        // Without a listing image, the share dialog uses the bundled share_logo instead.
        if (TextUtils.isEmpty(house.img)) {
            new BottomShareDialog(mBaseActivity, false).open(title, content, house.shareUrl, R.mipmap.share_logo);
        } else {
            new BottomShareDialog(mBaseActivity, false).open(title, content, house.shareUrl, house.img);
        }
    }

    /**
     * Holds the views that both layouts contain and that showItemData binds for every row.
     */
    class ViewHolder {
        public TextView titleTv;
        public TextView priceTv;
        public TextView addressTv;
        public TextView timeTv;
        public TextView shareTv;
        public TextView delTv;
        public TextView xiajiaTv;
        public TextView editTv;
        public TextView refreshTv;
        public View item;

        public ViewHolder(View v) {
            titleTv = (TextView) v.findViewById(R.id.title_tv);
            priceTv = (TextView) v.findViewById(R.id.price_tv);
            addressTv = (TextView) v.findViewById(R.id.address_tv);
            timeTv = (TextView) v.findViewById(R.id.time_tv);
            shareTv = (TextView) v.findViewById(R.id.share_tv);
            delTv = (TextView) v.findViewById(R.id.del_tv);
            xiajiaTv = (TextView) v.findViewById(R.id.xiajia_tv);
            editTv = (TextView) v.findViewById(R.id.edit_tv);
            refreshTv = (TextView) v.findViewById(R.id.refresh_tv);
            item = v.findViewById(R.id.item);
        }
    }

    /**
     * Adds the image, size, room, review-badge and reason views that only the non-request branch
     * binds.
     */
    class vHolderHouse extends ViewHolder {
        public RoundedImageView iconIv;
        public TextView acreage;
        public TextView tvHouseType;
        public View ivShenHeFailed;
        public View ivShenHeZhong;
        public TextView reasonTv;

        public vHolderHouse(View v) {
            super(v);
            iconIv = (RoundedImageView) v.findViewById(R.id.head_iv);
            acreage = (TextView) v.findViewById(R.id.acreage_tv);
            tvHouseType = (TextView) v.findViewById(R.id.houseType_tv);
            ivShenHeFailed = v.findViewById(R.id.ivShenHeFailed);
            ivShenHeZhong = v.findViewById(R.id.ivShenHeZhong);
            reasonTv = (TextView) v.findViewById(R.id.tv_reason);
        }
    }

    /**
     * Shared by del, xiajia and refresh. It is true while the wait dialog shown by cheackLoading
     * is up.
     */
    private boolean isLoading = false;

    /**
     * Flips isLoading on each call. When the flag was false, it shows the dialog and returns
     * false, so the caller sends its request. When the flag was true, it dismisses the dialog and
     * returns true. Callbacks call it to close the dialog and ignore the result.
     */
    private boolean cheackLoading() {
        if (isLoading) {
            mBaseActivity.dismissWaitDialog();
        } else {
            mBaseActivity.showWaitDialog();
        }

        isLoading = !isLoading;
        return !isLoading;
    }

    // 删除房源
    private void del(final String id, String type, String parentId) {
        // A true result means the flag was already set, so no request is sent.
        if (cheackLoading())
            return;
        HouseClient.managerHouseDel(id, type, parentId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                cheackLoading();
                // Only the event is posted with the id. This method leaves mData unchanged.
                RxBus.getInstance().post(new HouseDelteEvent(id));
            }

            @Override
            public void onStateError(int state, String msg) {
                cheackLoading();
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int state) {
                cheackLoading();
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    // 上下架房源
    private void xiajia(String id, final String type, final int oldState, String parentId, final int index
            , final TextView xiajiaTv, final TextView shareTv, final TextView refreshTv) {
        if (cheackLoading())
            return;
        mBaseActivity.showWaitDialog();
        HouseClient.managerHouseXiajia(id, type, oldState, parentId, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String state) {
                cheackLoading();

                // Keeps -1 if the response is not an integer.
                int nowState = -1;
                try {
                    nowState = Integer.parseInt(state);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The new state comes mainly from the old state: 1, 4 and 5 become 0, and 0
                // becomes 1. For example, an old state of 1 gives 0 and the toast "已下架" whatever
                // the server sent. The parsed response is used only for other old states.
                nowState = oldState == 1 || oldState == 4 || oldState == 5 ? 0 : nowState;
                nowState = oldState == 0 ? 1 : nowState;

                // Writes into the shared list by position, so the next bind of this row sees the
                // new state.
                mData.get(index).state = nowState;
                ToastUtil.show(nowState == 0 ? "已下架" : "已上架");
                // Leaving state 4 or 5 changes the badges and reason, which only a full redraw
                // rebinds. Otherwise only this row's buttons are restyled.
                if (oldState == 4 || oldState == 5) {
                    notifyDataSetChanged();
                    return;
                }
                // refreshTv and shareTv are passed in swapped positions, but setShangXiaJia gives
                // both the same visibility, so the result is unchanged.
                setShangXiaJia(nowState, xiajiaTv, shareTv, refreshTv);
            }

            @Override
            public void onStateError(int state, String msg) {
                cheackLoading();
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int state) {
                cheackLoading();
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    // 刷新房源
    private void refresh(String id, String type, String parentId) {
        if (cheackLoading())
            return;
        HouseClient.managerHouseRefresh(id, type, parentId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                cheackLoading();
                // The list is not reloaded after a successful refresh. Only a confirmation toast
                // is shown.
                ToastUtil.show("刷新成功");
            }

            @Override
            public void onStateError(int state, String msg) {
                cheackLoading();
                ToastUtil.show(msg);
            }

            @Override
            public void onNetError(int state) {
                cheackLoading();
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }
}
