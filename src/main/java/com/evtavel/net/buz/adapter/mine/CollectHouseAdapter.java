/*
 * Shows the user's saved property listings in a ListView with two row layouts, chosen by parsing
 * each MeMainLog's type code: codes 3013 and 3014 get the compact layout with one tag, and every
 * other code gets the layout with a picture and area. getView binds a row and then wires its share
 * button, delete button and whole-row click, each capturing that row's entry. share builds a title
 * and body from the listing fields and opens BottomShareDialog. collect asks the server to drop
 * the saved entry and, on success, removes the row from the list. The list given to the
 * constructor is kept by reference, so removals here also change the caller's list.
 */
package com.evtavel.net.buz.adapter.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseDetailNormalActivity;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;
import com.evtavel.net.buz.activity.activity_house.RentListDetailActivity;
import com.evtavel.net.buz.activity.activity_house.SecondHouseDetailsActivity;
import com.evtavel.net.buz.adapter.SecondHouseTagAdapter;
import com.evtavel.net.buz.entity.mine.MeMainLog;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.HouseTypeTool;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 收藏房源适配器
 */

public class CollectHouseAdapter extends BaseAdapter {
    /**
     * The empty list is only a default; the constructor replaces it with the caller's list, so a
     * null argument leaves this null and getCount would throw.
     */
    private List<MeMainLog> list =  new ArrayList<>();
    private Activity mContext;
    /**
     * True from the moment a remove request is sent until one of its three callbacks runs; collect
     * returns at once while it is set.
     */
    private boolean isFocusing;

    public CollectHouseAdapter(Activity mContext, List<MeMainLog> list) {
        this.mContext = mContext;
        this.list = list;
    }


    /**
     * Must be at least the number of distinct values getItemViewType returns, which here are 0 and
     * 1, so the ListView only recycles a view into rows of the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The type string is parsed as an int, so a null or non-numeric code throws
     * NumberFormatException; for example "3014" gives 0 and "3001" gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        // 求租(3013)、求购(3014)使用第二种布局
        int type = Integer.parseInt(list.get(position).type);
        if (type == 3013 || type == 3014)
            return 0;
        return 1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kept final so the click listeners created below act on this row's entry.
        final MeMainLog data = list.get(position);
        int type = getItemViewType(position);
        if (type == 1) {
            //房间
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.collect_house_item1, null);
                ViewHolder vh = new ViewHolder();
                vh.iv_pic1 = (RoundedImageView) convertView.findViewById(R.id.head_iv);
                vh.pricetv = (TextView) convertView.findViewById(R.id.price_tv);
                vh.addresstv = (TextView) convertView.findViewById(R.id.address_tv);
                vh.timetv = (TextView) convertView.findViewById(R.id.time_tv);
                vh.acreagetv = (TextView) convertView.findViewById(R.id.acreage_tv);
                vh.tv_share = (TextView) convertView.findViewById(R.id.share_tv);
                vh.tv_del = (TextView) convertView.findViewById(R.id.del_tv);
                vh.titletv = (TextView) convertView.findViewById(R.id.title_tv);
                convertView.setTag(vh);
            }

            ViewHolder vh1 = (ViewHolder) convertView.getTag();
            // Falls back to the name when the title is empty.
            vh1.titletv.setText(TextUtils.isEmpty(data.title) ? data.name : data.title);
            vh1.addresstv.setText(data.address);
            // Code 3001 shows the sale price field and every other code the plain price; a null
            // type throws here.
            if (data.type.equals("3001")) {
                vh1.pricetv.setText(data.salePrice);
            } else {
                vh1.pricetv.setText(data.price);
            }
            GlideUtils.glideHouseItemIcon(mContext, data.img, vh1.iv_pic1);
            vh1.timetv.setText(data.timeUpdate);
            vh1.acreagetv.setText(data.acreage);
            // The delete button carries the row position in its tag, and the click handler parses
            // it back to know which index to remove.
            vh1.tv_del.setTag(position);
            // Listeners are replaced on every bind, so a recycled view acts on the entry it now
            // shows rather than the one it showed before.
            vh1.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(data);
                }
            });

            vh1.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(data, Integer.parseInt(v.getTag().toString()));
                }
            });
        } else if (type == 0) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.collect_house_item2, null);
                ViewHolder vh = new ViewHolder();
                vh.pricetv = (TextView) convertView.findViewById(R.id.price_tv);
                vh.addresstv = (TextView) convertView.findViewById(R.id.address_tv);
                vh.timetv = (TextView) convertView.findViewById(R.id.time_tv);
                vh.tv_share = (TextView) convertView.findViewById(R.id.share_tv);
                vh.tv_del = (TextView) convertView.findViewById(R.id.del_tv);
                vh.titletv = (TextView) convertView.findViewById(R.id.title_tv);
                vh.mCommuntityListView = (CommuntityListView) convertView.findViewById(R.id.rightTagParent_new_house_details);
                // HouseTypeTool maps the type code to a tag label; the tag list is set up inside
                // the inflate branch, so it is filled once per inflated view and hidden when no
                // label exists.
                String str = HouseTypeTool.getNameByType("" + data.type);
                if (!TextUtils.isEmpty(str)) {
                    SecondHouseTagAdapter adapter = new SecondHouseTagAdapter(vh.mCommuntityListView.getContext());
                    List<String> strs = new ArrayList<>();
                    strs.add(str);
                    adapter.setDatas(strs);
                    vh.mCommuntityListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    vh.mCommuntityListView.setVisibility(View.VISIBLE);
                } else {
                    vh.mCommuntityListView.setVisibility(View.GONE);
                }
                convertView.setTag(vh);
            }
            ViewHolder vh1 = (ViewHolder) convertView.getTag();
            vh1.tv_del.setTag(position);
            vh1.titletv.setText(data.title);
            vh1.addresstv.setText(data.address);
            // The compact layout always shows the plain price field, with no sale-price case.
            vh1.pricetv.setText(data.price);
            vh1.timetv.setText(data.timeUpdate);

            vh1.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(data);
                }
            });

            vh1.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(data, Integer.parseInt(v.getTag().toString()));
                }
            });
        }
        // Row click opens a detail screen chosen by layout and code: compact rows go to
        // RentListDetailActivity; otherwise 6001 goes to NewHouseDetailsActivity, 3001, 3052 and
        // 3042 go to SecondHouseDetailsActivity, and any other code, for example 3012, goes to
        // HouseDetailNormalActivity with the parent id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str= String.valueOf(data.type);
                if (type==0)
                    RentListDetailActivity.start(mContext, data.id,str,data.accId,false);
                else {
                    if (str.equals("6001")){
                        NewHouseDetailsActivity.start(mContext,data.id,data.houseType1,data.name);
                    }else if (str.equals("3001")||str.equals("3052")||str.equals("3042")){
                        SecondHouseDetailsActivity.start(mContext,data.id,str);
                    }else {
                        HouseDetailNormalActivity.start(mContext,data.id,str,data.parentId);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 取消收藏
     */
    private void collect(MeMainLog data, final int pos) {
        // Ignores taps while a remove request is still waiting for its answer.
        if (isFocusing) {
            return;
        }
        isFocusing = true;
        // Sends the listing id under the "house" category.
        ComClient.delAttent(data.id, "house", new Client.RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) throws JSONException {
                // Each callback clears the flag, so any outcome lets a later tap send a new
                // request.
                isFocusing = false;
                // Removes by the position captured at bind time; notifyDataSetChanged then rebinds
                // the rows so every delete tag gets its new index.
                list.remove(pos);
                notifyDataSetChanged();
                ToastUtil.show("取消成功！");

            }

            @Override
            public void onStateError(int errorCode, String error) {
                isFocusing = false;
            }

            @Override
            public void onNetError(int errorCode) {
                isFocusing = false;
            }
        });

    }


    /**
     * 分享
     */
    private void share(MeMainLog data) {

        // The title and body are built per group of type codes; each part is added with its
        // separator only when it is non-empty, so a missing field leaves no stray comma, e.g. name
        // "A", empty cityArea and price "100" give "A，100" for code 6001.
        String title;
        String content;
        if (data.type.equals("6001")) {
            title = (TextUtils.isEmpty(data.name) ? "" : data.name + "，") +
                    (TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea + "新盘，") +
                    (TextUtils.isEmpty(data.price) ? "" : data.price);

            content = (TextUtils.isEmpty(data.propertyYear) ? "" : "产权年限：" + data.propertyYear + "年\n") +
                    (TextUtils.isEmpty(data.structure) ? "" : "建筑类型：" + data.structure + "\n") +
                    (TextUtils.isEmpty(data.propertyName) ? "" : "开发商：" + data.propertyName);
        } else if (data.type.equals("3001") || data.type.equals("3052") || data.type.equals("3042")) {

            // Second-hand codes use the same skip-if-empty chain with area, name, rooms and size,
            // and the listing title becomes the body.
            title = (TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea + " ") +
                    (TextUtils.isEmpty(data.businessArea) ? "" : data.businessArea + "，") +
                    (TextUtils.isEmpty(data.name) ? "" : data.name + "，") +
                    (TextUtils.isEmpty(data.roomStr) ? "" : data.roomStr + "，") +
                    (TextUtils.isEmpty(data.acreage) ? "" : data.acreage + "，") +
                    (TextUtils.isEmpty(data.price) ? "" : data.price);
            content = data.title;
        } else if (data.type.equals("3013") || data.type.equals("3014")) {
            // A trade value of "3" gives the rent-wanted prefix and any other value the buy-wanted
            // prefix; a null trade throws.
            title = (data.trade.equals("3")
                    ? "求租，" : "求购，") +
                    (TextUtils.isEmpty(data.houseRoom)
                            ? "" : data.houseRoom + "，") +
                    (TextUtils.isEmpty(data.price)
                            ? "" : data.price + "，") +
                    (TextUtils.isEmpty(data.info) ? "" : data.info);

            // Without a description the body is a fixed invitation that includes the app name read
            // from string resources.
            if (TextUtils.isEmpty(data.describe)) {
                content = "来" + Tool.getResousString(R.string.app_name) + "，发布求租求购信息，快速找到合适的房源";
            } else {
                content = data.describe;
            }

        } else {
            // Remaining codes map to a deal label, e.g. 3022 to shared rent, 3012 to whole rent,
            // the 2011/1001/4011-style codes to sale and the 2012/1002/4012-style codes to rent;
            // unknown codes get no label and its comma is skipped.
            content = data.title;
            String type = "";
            if (data.type.equals("3022")) {
                type = "合租";
            } else if (data.type.equals("3012")) {
                type = "整租";
            } else if (data.type.equals("2011") || data.type.equals("1001") || data.type.equals("4011")
                    || data.type.equals("4021") || data.type.equals("4031") || data.type.equals("5011")) {
                type = "出售";
            } else if (data.type.equals("2012") || data.type.equals("1002") || data.type.equals("4012")
                    || data.type.equals("4022") || data.type.equals("4032") || data.type.equals("5012")) {
                type = "出租";
            }
            title = (TextUtils.isEmpty(data.cityArea) ? "" : data.cityArea + " ") +
                    (TextUtils.isEmpty(data.businessArea) ? "" : data.businessArea + "，") +
                    (TextUtils.isEmpty(data.name) ? "" : data.name + "，") +
                    (TextUtils.isEmpty(data.roomStr) ? "" : data.roomStr + "，") +
                    (TextUtils.isEmpty(type) ? "" : type + "，") +
                    (TextUtils.isEmpty(data.price) ? "" : data.price);
        }
        //分享
        if (TextUtils.isEmpty(data.img)) {
            // With no listing image the bundled share_logo resource is passed; otherwise the image
            // URL string is used.
            new BottomShareDialog(mContext, false).open(title, content, data.shareUrl, R.mipmap.share_logo);
        } else {
            new BottomShareDialog(mContext, false).open(title, content, data.shareUrl, data.img);
        }
    }


    /**
     * Holds one row's views; the compact layout leaves iv_pic1 and acreagetv null, and the first
     * layout leaves mCommuntityListView null.
     */
    static class ViewHolder {
        RoundedImageView iv_pic1;
        TextView pricetv;
        TextView addresstv;
        TextView timetv;
        TextView titletv;
        TextView acreagetv;
        TextView tv_share;
        TextView tv_del;
        CommuntityListView mCommuntityListView;
    }

}
