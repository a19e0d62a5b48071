/*
 * Adapts a house list into list rows, mainly new-house listings, plus advisor strips and ad
 * banners chosen by view type. Layout and holder creation first ask the base adapter for its own
 * types and fall back to the new-house row, and showItemData then fills the holder by type. For a
 * listing it builds status tags, a colored house-type and area line, property and label tags, a
 * news row, an advisor row with profile, chat and phone actions, media badges and a single image
 * badge, and wires row clicks to the details screen.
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
import com.evtavel.net.buz.activity.activity_house.HouseGuwenListActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseHouseListViewAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class MainNewHouseListAdapter extends BaseHouseListViewAdapter {

    public MainNewHouseListAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int position) {
        // A result of -1 means the base adapter has no layout for this type, so every other type
        // gets the new-house row layout.
        int res = cheackEmityAndTitleItem(getItemViewType(position));
        if (res != -1) {
            return res;
        }
        return R.layout.item_house_main_new_house;
    }

    @Override
    public Object createViewHolder(View convertView, int type) {
        // A null result means the base adapter did not build a holder for this type, so the
        // new-house holder is made from the inflated view.
        Object object = cheackCreateViewHolder(convertView, type);
        if (object != null) {
            return object;
        }
        return new NewHouseViewHolder(convertView);
    }

    @Override
    public void showItemData(Object viewholder, int position, HouseListEntity bean) {
        // The base class binds first, then the shown type decides which holder this is: 0 is a
        // listing, 1 is the advisor strip and 6 is the first ad slot; other types get nothing more
        // here.
        super.showItemData(viewholder, position, bean);
        int type = getItemViewType(position);
        if (type == 0) {

            final HouseListEntity data = bean;
            NewHouseViewHolder holder = (NewHouseViewHolder) viewholder;

            GlideUtils.glideItemImage(mContext, getItem(position).img, holder.img);
            holder.tvTitle.setText(data.name);

            List<TagBean> topDatas = new ArrayList<>();
            // Sell and rent states become top tags only when the tag text they yield is non-empty,
            // so the top row can hold zero, one or two tags.
            TagBean bean_sell = new TagBean(data.sellState);
            if (!TextUtils.isEmpty(bean_sell.tagStr)) {
                topDatas.add(bean_sell);
            }

            TagBean bean_rent = new TagBean(data.rentState);
            if (!TextUtils.isEmpty(bean_rent.tagStr)) {
                topDatas.add(bean_rent);
            }
            holder.topAdapter.setDatas(topDatas);
            holder.topAdapter.notifyDataSetChanged();

            StringBuffer otherHouseTypes = new StringBuffer(); //houseType1Array 中的其他houseType1(不包含主houseType1)
            String otherHouseTypesStr = "";
            String houseType1Name = "";
            String addressStr = "";

            // The entry whose key matches houseType1 becomes the main type name and the rest are
            // joined, each trimmed and followed by one space.
            if (!Tool.isEmptyList(data.houseType1Array)) {
                for (int i = 0; i < data.houseType1Array.size(); i++) {
                    if (data.houseType1Array.get(i).key.equals(data.houseType1)) {  //找出主houseType1
                        houseType1Name = data.houseType1Array.get(i).value;
                    } else {
                        otherHouseTypes.append(data.houseType1Array.get(i).value.trim() + " ");  //其他houseType1 不包含主houseType1
                    }
                }
            }

            if (otherHouseTypes.length() > 0) {
                // Drops the single trailing space left by the join loop, e.g. "Villa Shop "
                // becomes "Villa Shop".
                otherHouseTypesStr = otherHouseTypes.substring(0, otherHouseTypes.length() - 1);
            }

            // The main type is put in front so the color and underline spans can start at index 0,
            // e.g. main "Residence" gives "Residence Villa Shop".
            if (!Tool.isEmpty(houseType1Name)) {
                if (otherHouseTypesStr.length() == 0) {
                    otherHouseTypesStr = houseType1Name;
                } else {
                    otherHouseTypesStr = houseType1Name + " " + otherHouseTypesStr;
                }
            }

            // The " | " separator is added only after some type text; in the else branch the type
            // text is empty, so the line starts with the city area alone. Business area is then
            // joined with "-", e.g. "Residence Villa Shop | Area-Biz".
            if (!Tool.isEmpty(otherHouseTypesStr)) {
                addressStr = otherHouseTypesStr + (TextUtils.isEmpty(data.cityArea) ? "" : " | " + data.cityArea);
            } else {
                addressStr = otherHouseTypesStr + (TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea);
            }
            addressStr = addressStr + (!TextUtils.isEmpty(data.businessArea) ? ("-" + data.businessArea) : "");

            // The SPANNABLE buffer type is what lets getText be cast to Spannable for the span
            // calls that follow.
            holder.tvAddress.setText(addressStr, TextView.BufferType.SPANNABLE);
            Spannable span = (Spannable) holder.tvAddress.getText();
            // Spans cover exactly the main type prefix; with no main type the whole line stays
            // plain.
            if (!Tool.isEmpty(houseType1Name)) {
                span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)), 0, houseType1Name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new UnderlineSpan(), 0, houseType1Name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.tvPrice.setText(data.showPrice);

            List<TagBean> centerDatas = new ArrayList<TagBean>();
            // Property types come first and labels after, all built with tag style 3; the tag list
            // is hidden when both sources are empty.
            if (!Tool.isEmptyList(data.label) || !Tool.isEmptyList(data.houseType2Array)) {  //物业类型数组和标签
                if (!Tool.isEmptyList(data.houseType2Array)) {
                    for (int i = 0; i < data.houseType2Array.size(); i++) {
                        centerDatas.add(new TagBean(3, data.houseType2Array.get(i)));
                    }
                }
                if (!Tool.isEmptyList(data.label)) {
                    for (int i = 0; i < data.label.size(); i++) {
                        centerDatas.add(new TagBean(3, data.label.get(i)));
                    }
                }
            }

            if (!Tool.isEmptyList(centerDatas)) {
                holder.middleAdapter.setDatas(centerDatas);
                holder.middleAdapter.notifyDataSetChanged();
                holder.communtityListView.setVisibility(View.VISIBLE);
            } else {
                holder.communtityListView.setVisibility(View.GONE);
            }

            // Each branch sets visibility both ways so a reused row never keeps a previous
            // listing's news row or click target.
            if (data.trendList != null) {
                holder.ll_item_news.setVisibility(View.VISIBLE);
                holder.tv_item_news.setText(data.trendList.title);
                holder.ll_item_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewHouseNewsDetailActivity.start(mContext, data.trendList.id, "5");
                    }
                });
            } else {
                holder.ll_item_news.setVisibility(View.GONE);
            }


            // The advisor row shows if any of account id, service number or user name is present;
            // each part inside is then shown or hidden on its own field.
            if (Tool.isEmpty(data.accId) && Tool.isEmpty(data.bigcode400) && Tool.isEmpty(data.userName)) {
                holder.ll_item_guwen.setVisibility(View.GONE);
            } else {
                holder.ll_item_guwen.setVisibility(View.VISIBLE);
                if (!Tool.isEmpty(data.accId)) {
                    GlideUtils.glideIcon(mContext, data.photo, holder.ivIcon);
                    holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeMainActivity.start(mContext, data.accId);
                        }
                    });
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    // The message button hides whenever hasOnLine is set, yet its click handler is
                    // still attached.
                    if (hasOnLine) {
                        holder.ivMsg.setVisibility(View.GONE);
                    } else {
                        holder.ivMsg.setVisibility(View.VISIBLE);
                    }
                    holder.ivMsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chat start parameters go in a fixed order: id, house type,
                            // image, name, address, price, the "newHouse" marker, then the account
                            // id.
                            ArrayList<String> startParams = new ArrayList<>();
                            startParams.add(data.id);
                            startParams.add(data.houseType1);
                            startParams.add(data.img);
                            startParams.add(data.name);
                            startParams.add(data.address);
                            startParams.add(data.showPrice);
                            startParams.add("newHouse");
                            startParams.add(data.accId);

                            SFChatKit.startP2PChat(mContext, data.accId, data.userName, data.photo, 0, "", startParams);
                        }
                    });
                } else {
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.ivMsg.setVisibility(View.GONE);
                }

                if (!Tool.isEmpty(data.bigcode400)) {
                    holder.ivPhone.setVisibility(View.VISIBLE);
                    holder.ivPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tool.call400Phone(mContext, data.bigcode400);
                        }
                    });
                } else {
                    holder.ivPhone.setVisibility(View.GONE);
                }

                if (!Tool.isEmpty(data.userName)) {
                    holder.tv_nick.setText(data.userName + "·为您提供更专业的服务");
                } else {
                    holder.tv_nick.setText("");
                }
            }

            if (data.hasVideo) {
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideo.setVisibility(View.GONE);
            }

            if (data.hasVR) {
                holder.iv_vr.setVisibility(View.VISIBLE);
            } else {
                holder.iv_vr.setVisibility(View.GONE);
            }

            if (data.has360) {
                holder.iv_360.setVisibility(View.VISIBLE);
            } else {
                holder.iv_360.setVisibility(View.GONE);
            }

            // Custom label and sale badge are reset first since the chain below shows at most one
            // of them, and the reset keeps a reused row from keeping an old badge.
            holder.tvCustom.setVisibility(View.GONE);
            holder.ivSale.setVisibility(View.GONE);
            // Badge priority: liveType 0 shows the preview badge, 1 shows the live badge, else
            // imgLabel text, else the discount icon, and only then does liveType 2 show the replay
            // badge. So a liveType 2 listing with an image label shows the label instead.
            if (data.liveType == 0) {
                holder.liveType.setVisibility(View.VISIBLE);
                holder.liveType.setText("实播预告");
                holder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
            } else {
                holder.liveType.setVisibility(View.GONE);
                if (data.liveType == 1) {
                    holder.liveType.setVisibility(View.VISIBLE);
                    holder.liveType.setText("实播中");
                    holder.liveType.setBackgroundResource(R.drawable.bg_rede83636);
                } else {
                    holder.liveType.setVisibility(View.GONE);
                    if (!Tool.isEmpty(data.imgLabel)) {
                        holder.tvCustom.setText(data.imgLabel);
                        holder.tvCustom.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvCustom.setVisibility(View.GONE);
                        if (data.hasDiscount > 0) {
                            holder.ivSale.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivSale.setVisibility(View.GONE);
                            if (data.liveType == 2) {
                                holder.liveType.setVisibility(View.VISIBLE);
                                holder.liveType.setText("实播回放");
                                holder.liveType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                            } else {
                                holder.liveType.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // imgCount is passed straight to setImageResource, so a non-zero value is used as a
            // drawable resource id, and 0 hides the image.
            if (data.imgCount != 0) {
                holder.ivNum.setVisibility(View.VISIBLE);
                holder.ivNum.setImageResource(data.imgCount);
            } else {
                holder.ivNum.setVisibility(View.GONE);
            }

            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHouseDetailsActivity.start(mContext, data.id, data.houseType1, data.name);
                }
            });
        } else if (type == 1) {
            AgentViewHolder holder = (AgentViewHolder) viewholder;

            // The strip shows agents when the agent list has entries and otherwise shows
            // customers. The inverted flag passed to the list screen reflects which of the two was
            // shown.
            final boolean isAgent = !Tool.isEmptyList(mList.get(position).agent);
            if (!Tool.isEmptyList(mList.get(position).agent)) {
                holder.agentAdapter.setDatas(mList.get(position).agent);
            } else if (!Tool.isEmptyList(mList.get(position).customer)) {
                holder.agentAdapter.setDatas(mList.get(position).customer);
            }

            // Reaching the scroll end and tapping "more" both open the same advisor list screen
            // with the same arguments.
            holder.fsl.setOnFixEndListener(new FixScrollLayout.OnFixEndListener() {
                @Override
                public void onEnd() {
                    HouseGuwenListActivity.start(mContext, "6001", !isAgent, Tool.getCityName());
                }
            });

            holder.moreParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HouseGuwenListActivity.start(mContext, "6001", !isAgent, Tool.getCityName());
                }
            });
        } else if (type == 6) {
            // Binds the first ad slot's list to its banner and makes the banner visible each time
            // the row is bound.
            AdSlot1ViewHolder holder = (AdSlot1ViewHolder) viewholder;
            holder.banner_adSlot1_1.setVisibility(View.VISIBLE);
            holder.banner_adSlot1_1.setData(mList.get(position).adSlotList1, true, 10);
        }
    }
}
