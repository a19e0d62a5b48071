/*
 * Builds one row of the new-house list for each position. getView inflates a fresh row every time
 * and fills it from a HouseListEntity: image, name, sale and rent status tags, a location line
 * with a highlighted type, price, feature tags, an optional news strip, an adviser strip and media
 * or live badges. It also wires taps to the detail, news, profile, chat and phone screens. Each
 * call creates its own child tag adapters, so nothing carries over between rows. The click
 * handlers cast mContext to BaseActivity or Activity, so the adapter has to be built with an
 * activity context.
 */
package com.evtavel.net.buz.adapter.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.NewDistrictDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseNewsDetailActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;
import com.evtavel.net.buz.adapter.circle.CommunityHouseTagAdapter2;
import com.evtavel.net.buz.adapter.circle.HouseMainNewHouseTopTagAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.TagBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HouseMainNewHouseAdapter extends BaseCommuntityListViewAdapter<HouseListEntity> {

    public HouseMainNewHouseAdapter(Context mContext) {
        super(mContext);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position) {
        // The row is inflated with a null parent, which is why the class suppresses InflateParams;
        // the layout is inflated again on every call.
        View itemView = View.inflate(mContext, R.layout.item_house_main_new_house, null);
        final HouseListEntity data = getItem(position);
        View space = itemView.findViewById(R.id.space);
        // The spacer in the shared row layout is always hidden in this list.
        space.setVisibility(View.GONE);
        View body = itemView.findViewById(R.id.house_main_newHouse_body);
        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.house_main_newHouse_ivIcon);
        TextView tvName = (TextView) itemView.findViewById(R.id.house_main_newHouse_tvName);
        CommuntityListView tagTopList = (CommuntityListView) itemView.findViewById(R.id.house_main_newHouse_communityListViewTop);

        TextView tvDress = (TextView) itemView.findViewById(R.id.house_main_newHouse_tvDress);
        CommuntityListView tagList = (CommuntityListView) itemView.findViewById(R.id.house_main_newHouse_tagCommunityListView);

        TextView tvPrices = (TextView) itemView.findViewById(R.id.house_main_newHouse_tvPrices);
        View line = itemView.findViewById(R.id.house_main_newHouse_line);

        ImageView ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);//视频
        ImageView ivVr = (ImageView) itemView.findViewById(R.id.iv_vr);//VR
        ImageView iv360 = (ImageView) itemView.findViewById(R.id.iv_360);//360度看房

        LinearLayout mNewsLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_news);//资讯模块
        TextView tvNews = (TextView) itemView.findViewById(R.id.tv_item_news);

        LinearLayout mGuWenLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_guwen);
        TextView tvNickName = (TextView) itemView.findViewById(R.id.tv_nick);
        RoundedImageView iv_icon_user = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
        ImageView iv_phone = (ImageView) itemView.findViewById(R.id.iv_phone);
        ImageView iv_msg = (ImageView) itemView.findViewById(R.id.iv_msg);

        TextView tv_vType = itemView.findViewById(R.id.tv_vType);
        View iv_sale = itemView.findViewById(R.id.iv_sale);
        TextView tv_custom = itemView.findViewById(R.id.tv_custom);

        GlideUtils.glideHouseItemIcon(mContext, data.img, ivIcon);
        tvName.setText(data.name);

        HouseMainNewHouseTopTagAdapter tagTopAdapter = new HouseMainNewHouseTopTagAdapter(mContext);
        tagTopList.setAdapter(tagTopAdapter);

        String strType = data.houseType;
        String strSellState = data.sellState;
        // Top tags keep a fixed order, sell state first and rent state second. Each is added only
        // when its TagBean ends up with non-empty tagStr text.
        List<TagBean> list = new ArrayList();
        TagBean tag2 = new TagBean(strSellState);
        if (!TextUtils.isEmpty(tag2.tagStr)) {
            list.add(tag2);
        }
        TagBean tag1 = new TagBean(data.rentState);
        if (!TextUtils.isEmpty(tag1.tagStr)) {
            list.add(tag1);
        }

        // When both states are empty, setDatas is never called and the top tag list stays empty.
        if (!Tool.isEmptyList(list)) {
            tagTopAdapter.setDatas(list);
            tagTopAdapter.notifyDataSetChanged();
        }

        // city takes the value of the houseType1Array entry whose key equals houseType1; if
        // several keys match, the last one wins. Every other value is trimmed and collected in sb
        // with a trailing space. Example: entries {a,"住宅"} and {b,"商铺"} with houseType1 b give
        // city "商铺" and sb "住宅 ".
        String city = null;
        String city1 = null;
        StringBuffer sb = new StringBuffer();
        if (!Tool.isEmptyList(data.houseType1Array)) {
            for (int i = 0; i < data.houseType1Array.size(); i++) {
                if (data.houseType1Array.get(i).key.equals(data.houseType1)) {
                    city = data.houseType1Array.get(i).value;
                } else {
                    sb.append(data.houseType1Array.get(i).value.trim() + " ");
                }
            }
        }
        // This drops the space left after the last collected value. In the example above, city1
        // becomes "住宅".
        if (sb.length() > 0) {
            city1 = sb.substring(0, sb.length() - 1);
        } else {
            city1 = "";
        }
        // The matched type is put in front, giving "商铺 住宅" in the example. Its position at index 0
        // is what the span below relies on.
        if (!Tool.isEmpty(city)) {
            if (city1.length() != 0) {
                city1 = city + " " + city1;
            } else {
                city1 = city;
            }
        }

        // cityArea gets the " | " separator only when some type text comes before it. Otherwise it
        // stands alone, so an empty city1 never yields a leading bar.
        if (!Tool.isEmpty(city1)) {
            city1 = city1 + (TextUtils.isEmpty(data.cityArea) ? "" : (" | " + data.cityArea));
        } else {
            city1 = city1 + (TextUtils.isEmpty(data.cityArea) ? "" : (data.cityArea));
        }
        // businessArea is added after a "-", for example "商铺 住宅 | 南山-科技园". The SPANNABLE buffer
        // type is required so that getText can be cast to Spannable on the next line.
        tvDress.setText(city1 + (TextUtils.isEmpty(data.businessArea) ? "" : ("-" + data.businessArea)), TextView.BufferType.SPANNABLE);
        Spannable sp = (Spannable) tvDress.getText();
        // The colour and underline cover exactly the first city.length() characters. Because of
        // the ordering above, that is the matched type and nothing else.
        if (!Tool.isEmpty(city)) {
            sp.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_304D7E)), 0, city.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(
                    new UnderlineSpan(), 0, city.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrices.setText(data.showPrice);
        CommunityHouseTagAdapter2 tagAdapter = new CommunityHouseTagAdapter2(mContext);
        tagList.setAdapter(tagAdapter);
        List<TagBean> list1 = new ArrayList();
        // The feature tag row is hidden only when both label and houseType2Array are empty.
        // Otherwise all houseType2Array entries come first, then the labels, each wrapped as a
        // TagBean of kind 3.
        if (Tool.isEmptyList(data.label) && Tool.isEmptyList(data.houseType2Array)) {
            tagList.setVisibility(View.GONE);
        } else {
            if (!Tool.isEmptyList(data.houseType2Array)) {
                for (int i = 0; i < data.houseType2Array.size(); i++) {
                    list1.add(new TagBean(3, data.houseType2Array.get(i)));
                }
            }
            if (!Tool.isEmptyList(data.label)) {
                for (int i = 0; i < data.label.size(); i++) {
                    list1.add(new TagBean(3, data.label.get(i)));
                }
            }
            tagAdapter.setDatas(list1);
            tagAdapter.notifyDataSetChanged();
            tagList.setVisibility(View.VISIBLE);
        }
        // The news strip depends only on trendList being non-null. Its tap opens the news detail
        // with the trend id and the fixed argument "5".
        if (data.trendList != null) {
            mNewsLayout.setVisibility(View.VISIBLE);
            tvNews.setText(data.trendList.title);
            mNewsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHouseNewsDetailActivity.start((BaseActivity) mContext, data.trendList.id, "5");
                }
            });
        } else {
            mNewsLayout.setVisibility(View.GONE);
        }

        // The adviser strip is hidden only when accId, bigcode400 and userName are all empty.
        // Inside the strip, the avatar and message icon depend on accId and the phone icon on
        // bigcode400, each on its own.
        if (Tool.isEmpty(data.accId) && Tool.isEmpty(data.bigcode400) && Tool.isEmpty(data.userName)) {
            mGuWenLayout.setVisibility(View.GONE);
        } else {
            mGuWenLayout.setVisibility(View.VISIBLE);
            if (!Tool.isEmpty(data.accId)) {
                iv_icon_user.setVisibility(View.VISIBLE);
                // hasOnLine is not declared in this class. When it is true, the message icon stays
                // hidden even though an account id exists, while the avatar still shows.
                if (hasOnLine) {
                    iv_msg.setVisibility(View.GONE);//隐藏
                } else {
                    iv_msg.setVisibility(View.VISIBLE);
                }
                GlideUtils.glideIcon(mContext, data.photo, iv_icon_user);
                iv_icon_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MeMainActivity.start((Activity) mContext, data.accId);
                    }
                });
                iv_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat payload is a positional list of eight strings: id, houseType1,
                        // img, name, address, showPrice, the literal "newHouse", then accId.
                        ArrayList<String> items = new ArrayList<>();
                        items.add(data.id);
                        items.add(data.houseType1);
                        items.add(data.img);
                        items.add(data.name);
                        items.add(data.address);
                        items.add(data.showPrice);
                        items.add("newHouse");
                        items.add(data.accId);
                        SFChatKit.startP2PChat((BaseActivity) mContext, data.accId, data.userName, data.photo, 0, "", items);
                    }
                });
            } else {//隐藏图标
                iv_icon_user.setVisibility(View.GONE);
                iv_msg.setVisibility(View.GONE);
            }
            if (!Tool.isEmpty(data.bigcode400)) {
                iv_phone.setVisibility(View.VISIBLE);
                iv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tool.call400Phone((BaseActivity) mContext, data.bigcode400);
                    }
                });
            } else {
                iv_phone.setVisibility(View.GONE);
            }

            // The nickname text is set only when userName is present. Otherwise the TextView keeps
            // whatever text the layout gives it.
            if (!Tool.isEmpty(data.userName)) {//为您提供更专业的服务
                tvNickName.setText(data.userName + "·为您提供更专业的服务");
            }
        }

        // The video, VR and 360 badges each follow their own flag and can appear together.
        if (data.hasVideo) {
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
        }

        if (data.hasVR) {
            ivVr.setVisibility(View.VISIBLE);
        } else {
            ivVr.setVisibility(View.GONE);
        }

        if (data.has360) {
            iv360.setVisibility(View.VISIBLE);
        } else {
            iv360.setVisibility(View.GONE);
        }

        // Badge precedence: liveType 0 shows the preview label and liveType 1 the live label. Any
        // other value shows imgLabel if set, else the discount image if hasDiscount is above 0,
        // else the replay label for liveType 2. For example, liveType 2 with an imgLabel shows the
        // custom label, not the replay label. In the first two branches, tv_custom and iv_sale
        // keep their layout visibility.
        if (data.liveType == 0) {//直播预告
            tv_vType.setVisibility(View.VISIBLE);
            tv_vType.setText("实播预告");
            tv_vType.setBackgroundResource(R.drawable.bg_0097ff_8px);
        } else {
            tv_vType.setVisibility(View.GONE);
            if (data.liveType == 1) {//直播中
                tv_vType.setVisibility(View.VISIBLE);
                tv_vType.setText("实播中");
                tv_vType.setBackgroundResource(R.drawable.bg_rede83636);
            } else {
                tv_vType.setVisibility(View.GONE);
                if (!Tool.isEmpty(data.imgLabel)) {
                    tv_custom.setText(data.imgLabel);
                    tv_custom.setVisibility(View.VISIBLE);
                } else {
                    tv_custom.setVisibility(View.GONE);
                    if (data.hasDiscount > 0) {
                        iv_sale.setVisibility(View.VISIBLE);
                    } else {
                        iv_sale.setVisibility(View.GONE);
                        if (data.liveType == 2) {//直播回放
                            tv_vType.setVisibility(View.VISIBLE);
                            tv_vType.setText("实播回放");
                            tv_vType.setBackgroundResource(R.drawable.bg_0097ff_8px);
                        } else {
                            tv_vType.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // The type is turned into a string and tested against each HouseTypeTool check as a
        // separate if, not an else chain. A type matching no check opens nothing.
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HouseTypeTool.isNewHouse("" + data.type)) {
                    NewHouseDetailsActivity.start(mContext, data.id, data.houseType1, data.name);
                }
                if (HouseTypeTool.isChanYeXinQu("" + data.type)) {
                    NewDistrictDetailsActivity.start(mContext, data.id, data.houseType1, data.name);
                }
                // The isHaoZhaiBieShu and isSecoundHouse types share SecondHouseDetailsActivity,
                // which gets the id and the type string.
                if (HouseTypeTool.isHaoZhaiBieShu("" + data.type) || HouseTypeTool.isSecoundHouse("" + data.type)) {
                    SecondHouseDetailsActivity.start(mContext, data.id, data.type + "");

                }

                // These three types open HouseDetailNormalActivity, the only target here that also
                // gets parentId.
                if (HouseTypeTool.isChangCangTu("" + data.type) || HouseTypeTool.isXieZiLou("" + data.type) || HouseTypeTool.isShangPu("" + data.type)) {
                    HouseDetailNormalActivity.start(mContext, data.id, data.type + "", data.parentId);

                }
            }
        });
        return itemView;
    }

}
