/*
 * Binds house rows on a comparison list, where the user ticks up to two houses to compare and
 * long-presses a row to delete it. Row layout and holder creation go to base-class checks first
 * and fall back to the new-house layout. Only view type 0 gets the full house binding. Selection
 * lives in pkSelectList, which is shared across all rows and matched by id plus houseType1. Every
 * change to the selection or the list is written to LocalValue right away, so stored data follows
 * the adapter state.
 */
package com.evtavel.net.buz.adapter.house;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

public class HouseCompareAdapter extends BaseHouseListViewAdapter {


    /**
     * Selected houses for comparison, kept as small copies holding only id, houseType1 and
     * houseType2. The click handler keeps it at two entries or fewer. It is public so callers can
     * read or seed it; each bind reads it to draw the checkbox.
     */
    public List<HouseListEntity> pkSelectList = new ArrayList<>();

    public HouseCompareAdapter(BaseActivity context) {

        super(context);
    }


    @Override
    public int getItemLayoutId(int position) {
        // The base helper returns a layout id for special view types, or -1 for an ordinary house
        // row.
        int emityItem = cheackEmityAndTitleItem(getItemViewType(position));
        if (emityItem != -1) {
            return emityItem;
        }


        return R.layout.item_house_main_new_house;
    }


    @Override
    public Object createViewHolder(View view, int position) {

        // A non-null result means the base class built the holder for a special view type, so no
        // house holder is made.
        Object cheackCreateViewHolder = cheackCreateViewHolder(view, position);
        if (cheackCreateViewHolder != null) {
            return cheackCreateViewHolder;
        }

        BaseHouseListViewAdapter.NewHouseViewHolder newHouseViewHolder = new BaseHouseListViewAdapter.NewHouseViewHolder(view);
        return newHouseViewHolder;
    }

    @Override
    public void showItemData(Object holder, final int position, final HouseListEntity data) {
        super.showItemData(holder, position, data);

        // Other view types get only what super.showItemData binds.
        if (getItemViewType(position) == 0) {


            final NewHouseViewHolder viewHolder = (NewHouseViewHolder) holder;

            //顶部放图片、楼盘名、标签
            GlideUtils.glideItemImage(mContext, data.img, viewHolder.img);
            viewHolder.tvTitle.setText(data.name);

            // The top tags are the sell tag, then the rent tag, each added only when its tagStr is
            // not empty.
            List<TagBean> topBeans = new ArrayList<>();
            TagBean sellTagBean = new TagBean(data.sellState);
            if (!TextUtils.isEmpty(sellTagBean.tagStr)) {
                topBeans.add(sellTagBean);
            }
            TagBean rentTagBean = new TagBean(data.rentState);
            if (!TextUtils.isEmpty(rentTagBean.tagStr)) {
                topBeans.add(rentTagBean);
            }
            viewHolder.topAdapter.setDatas(topBeans);
            viewHolder.topAdapter.notifyDataSetChanged();

            StringBuffer houseType = new StringBuffer();




            // The type line puts the value whose key equals data.houseType1 first, then the other
            // values in array order. Example: values 住宅, 商铺, 写字楼 with houseType1 matching 商铺 give
            // "住宅 写字楼 " in the buffer, then "住宅 写字楼", then "商铺 住宅 写字楼".
            String hosetTypeStr ="";
            String hositTypeStr1="";


            if(!Tool.isEmptyList(data.houseType1Array)){
                for (int i = 0; i <data.houseType1Array.size(); i++) {

                    if(data.houseType1Array.get(i).key.equals(data.houseType1)){

                        hositTypeStr1=data.houseType1Array.get(i).value;


                    }else {
                        houseType.append(data.houseType1Array.get(i).value.trim()+" ");
                    }
                }
            }

            if(houseType.length()>0){
                // Drops the single trailing space left by the last append.
                hosetTypeStr = houseType.substring(0,houseType.length()-1);
            }

            if(!Tool.isEmpty(hositTypeStr1)){
                if(hosetTypeStr.length()==0){
                    hosetTypeStr=hositTypeStr1;

                }else{
                    hosetTypeStr=hositTypeStr1+" "+hosetTypeStr;

                }

            }
            String hosetTypeStr1="";






            // With type text, city area follows after " | ", otherwise it stands alone. Business
            // area is always joined with "-". Example: "商铺 住宅 | 南山-科技园", or just "南山-科技园" when
            // there are no types.
            if(!Tool.isEmpty(hosetTypeStr)){
                hosetTypeStr1+= hosetTypeStr;
                hosetTypeStr1+=TextUtils.isEmpty(data.cityArea)?"":" | "+ data.cityArea;
            }else{
                hosetTypeStr1+=hosetTypeStr;
                hosetTypeStr1+=TextUtils.isEmpty(data.cityArea)?"":data.cityArea;
            }
            hosetTypeStr1+=TextUtils.isEmpty(data.businessArea)?"":"-"+ data.businessArea ;

            // BufferType.SPANNABLE is what makes the cast to Spannable on the next statement
            // valid.
            viewHolder.tvAddress.setText(hosetTypeStr1
                    , TextView.BufferType.SPANNABLE );

            Spannable tvAddress = (Spannable) viewHolder.tvAddress.getText();


            // The matched type is always the prefix of the text, so the span from 0 to its length
            // colours and underlines only that word.
            if(!Tool.isEmpty(hositTypeStr1)){

                tvAddress.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.blue_304D7E)), 0, hositTypeStr1.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvAddress.setSpan(new        //下划线
                        UnderlineSpan(), 0,
                        hositTypeStr1.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );



            }


            viewHolder.tvPrice.setText(data.showPrice);


            // Middle tags list houseType2Array entries first, then labels, all with tag type 3.
            List<TagBean> middleStrings = new ArrayList<>();
            if (!Tool.isEmptyList(data.label) || !Tool.isEmptyList(data.houseType2Array)) {

                if (!Tool.isEmptyList(data.houseType2Array)) {
                    for (int i = 0; i < data.houseType2Array.size(); i++) {
                        middleStrings.add(new TagBean(3, data.houseType2Array.get(i)));
                    }
                }
                if (!Tool.isEmptyList(data.label)) {
                    for (int i = 0; i < data.label.size(); i++) {
                        middleStrings.add(new TagBean(3, data.label.get(i)));
                    }
                }

            }

            // The tag row is hidden when both source lists are empty.
            if (!Tool.isEmptyList(middleStrings)) {
                viewHolder.middleAdapter.setDatas(middleStrings);
                viewHolder.middleAdapter.notifyDataSetChanged();
                viewHolder.communtityListView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.communtityListView.setVisibility(View.GONE);
            }

            // The news row shows only when trendList is present. Its click opens the news detail
            // with the trend id and the fixed argument "5".
            if (data.trendList != null) {
                viewHolder.ll_item_news.setVisibility(View.VISIBLE);
                viewHolder.tv_item_news.setText(data.trendList.title);
                viewHolder.ll_item_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转动态详情
                        NewHouseNewsDetailActivity.start(mContext, data.trendList.id, "5");
                    }
                });
            } else {
                viewHolder.ll_item_news.setVisibility(View.GONE);

            }


            // The consultant block is hidden only when accId, bigcode400 and userName are all
            // empty. Otherwise each part depends on its own field: avatar and chat on accId, phone
            // on bigcode400, and the nickname line on userName.
            if (Tool.isEmpty(data.accId) && Tool.isEmpty(data.bigcode400) && Tool.isEmpty(data.userName)) {

                viewHolder.ll_item_guwen.setVisibility(View.GONE);
            } else {
                viewHolder.ll_item_guwen.setVisibility(View.VISIBLE);

                if (!Tool.isEmpty(data.accId)) {


                    GlideUtils.glideIcon(mContext, data.photo, viewHolder.ivIcon);
                    viewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MeMainActivity.start(mContext, data.accId);
                        }
                    });
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);
                    viewHolder.ivMsg.setVisibility(View.VISIBLE);
                    viewHolder.ivMsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SFChatKit.startP2PChat(mContext, data.accId, data.userName, data.photo, 0, "", null);
                        }
                    });
                } else {
                    viewHolder.ivIcon.setVisibility(View.GONE);
                    viewHolder.ivMsg.setVisibility(View.GONE);
                }


                if (!Tool.isEmpty(data.bigcode400)) {

                    viewHolder.ivPhone.setVisibility(View.VISIBLE);
                    viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Tool.call400Phone(mContext, data.bigcode400);
                        }
                    });
                } else {
                    viewHolder.ivPhone.setVisibility(View.GONE);
                }


                if (!Tool.isEmpty(data.userName)) {
                    viewHolder.tv_nick.setText(data.userName + "·为您提供更专业的服务");
                } else {
                    viewHolder.tv_nick.setText("");
                }
            }




            // Video, VR and 360 badges each follow their own flag independently.
            if (data.hasVideo) {
                viewHolder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivVideo.setVisibility(View.GONE);


            }
            if (data.hasVR) {
                viewHolder.iv_vr.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_vr.setVisibility(View.GONE);
            }
            if (data.has360) {
                viewHolder.iv_360.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_360.setVisibility(View.GONE);
            }
            // 头图左上角标签：自定义标签优先，其次优惠，最后直播状态
            if (!Tool.isEmpty(data.imgLabel)) {
                viewHolder.tvCustom.setText(data.imgLabel);
                viewHolder.tvCustom.setVisibility(View.VISIBLE);
                viewHolder.ivSale.setVisibility(View.GONE);
                viewHolder.liveType.setVisibility(View.GONE);
            } else {
                viewHolder.tvCustom.setVisibility(View.GONE);

                // With no custom label, a positive hasDiscount shows the sale icon. Otherwise
                // liveType picks the badge: 1 gives "实播中" on a red background, 2 gives "实播回放", 0
                // gives "实播预告", and any other value hides it.
                if (data.hasDiscount > 0) {
                    viewHolder.ivSale.setVisibility(View.VISIBLE);
                    viewHolder.liveType.setVisibility(View.GONE);
                } else {
                    viewHolder.ivSale.setVisibility(View.GONE);
                    if (data.liveType == 1) {
                        viewHolder.liveType.setVisibility(View.VISIBLE);
                        viewHolder.liveType.setText("实播中");
                        viewHolder.liveType.setBackgroundResource(R.drawable.bg_rede83636);

                    } else if (data.liveType == 2) {

                        viewHolder.liveType.setVisibility(View.VISIBLE);
                        viewHolder.liveType.setText("实播回放");
                        viewHolder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);

                    } else if (data.liveType == 0) {

                        viewHolder.liveType.setVisibility(View.VISIBLE);
                        viewHolder.liveType.setText("实播预告");
                        viewHolder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);

                    } else {
                        viewHolder.liveType.setVisibility(View.GONE);

                    }

                }


            }


            //可以选择
            viewHolder.ivChoose.setVisibility(View.VISIBLE);


            // Every bind sets the row's selection state for the click toggle from what
            // pkSelectList holds.
            data.isChoose = false;
            // Two entries count as the same house only when both id and houseType1 match, so one
            // project with two house types can take two slots.
            for (HouseListEntity selected : pkSelectList) {
                if (selected.id.equals(data.id) && selected.houseType1.equals(data.houseType1)) {
                    data.isChoose = true;
                }
            }
            viewHolder.ivChoose.setImageResource(data.isChoose ? R.mipmap.ic_selectbox_selected : R.mipmap.ic_selectbox);

            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DLog.log("点了"+position);

                    // Clicking a ticked row unticks it and removes its matching entries from the
                    // shared selection.
                    if(data.isChoose){
                        viewHolder.ivChoose.setImageResource(R.mipmap.ic_selectbox);
                        if(!Tool.isEmptyList(pkSelectList)){
                            for (int i = 0; i <pkSelectList.size(); i++) {

                                if(pkSelectList.get(i).id.equals(data.id)&&pkSelectList.get(i).houseType1.equals(data.houseType1)){

                                    pkSelectList.remove(i);


                                }
                            }
                        }
                        data.isChoose = false;
                    }else {

                        // With two houses already selected, a further pick only shows a toast and
                        // returns. The icon, isChoose and storage stay unchanged.
                        if (pkSelectList.size() == 2) {
                            ToastUtil.show("一次只能选择2个楼盘进行对比");
                            return;
                        }
                        viewHolder.ivChoose.setImageResource(R.mipmap.ic_selectbox_selected);
                                // Only id, houseType1 and houseType2 are copied into the
                                // selection, not the displayed entity.
                                HouseListEntity houseListEntity = new HouseListEntity();

                        houseListEntity.id = data.id;
                        houseListEntity.houseType1 = data.houseType1;
                        houseListEntity.houseType2 = data.houseType2;
                        pkSelectList.add( houseListEntity );

                        data.isChoose = true;

                    }
                    DLog.log(pkSelectList.toString()+"----------pkSelectList");

                    // The whole selection is saved after every toggle under
                    // SELECTED_HOUSE_COMPARE.
                    LocalValue.saveSingleObject(CommenStaticData.SELECTED_HOUSE_COMPARE, pkSelectList);

                }
            });




            // Returning true consumes the long press, so the click toggle does not also fire.
            viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    // The Runnable passed to the dialog holds the whole deletion, and it is tied
                    // to the dialog's confirm button.
                    UITool.showDialogTwoButton(mContext, "确认删除此楼盘对比",
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the position captured at bind time. The selection is
                                    // then scanned from the end so that removals do not shift
                                    // entries still to be checked.
                                    mList.remove(position);
                                    for (int i2 = pkSelectList.size() - 1; i2 >= 0; i2--) {
                                        if (pkSelectList.get(i2).id.equals(data.id) && pkSelectList.get(i2).houseType1.equals(data.houseType1)) {
                                            pkSelectList.remove(i2);
                                        }
                                    }
                                    LocalValue.saveSingleObject(CommenStaticData.SELECTED_HOUSE_COMPARE, pkSelectList);
                                    // Also removes the house from the stored compare list under
                                    // HOUSE_COMPARE. The old stored object is deleted and the
                                    // filtered list is written back.
                                    List<HouseListEntity> list_local = (List<HouseListEntity>)
                                            LocalValue.getSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);

                                    if(!Tool.isEmptyList(list_local)){
                                        for (int i1 = 0; i1 <list_local.size(); i1++) {
                                            if(list_local.get(i1).id.equals(data.id)&&list_local.get(i1).houseType1.equals(data.houseType1)){
                                                list_local.remove(i1);

                                            }
                                        }
                                    }

                                    LocalValue.deleteSingleObject(CommenStaticData.HOUSE_COMPARE, HouseListEntity.class);

                                    LocalValue.saveSingleObject(CommenStaticData.HOUSE_COMPARE, list_local);

                                    // Rebinding every row refreshes the positions captured in the
                                    // click and long-click listeners after the removal.
                                    notifyDataSetChanged();
                                }

                            });

                    return true;
                }
            });
        }
    }





}
