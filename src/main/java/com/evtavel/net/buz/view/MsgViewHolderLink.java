/*
 * Renders a chat message whose attachment JSON describes a house listing as a card with image,
 * name, address and price, and opens that listing's details page when tapped. Views are looked up
 * once in inflateContentView and filled in bindContentView. Binding and clicking each parse the
 * message's raw attachment string and read its "data" object.
 */
package com.evtavel.net.buz.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.imageview.ImageLoader;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.extension.LinkAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.NewHouseDetailsActivity;

public class MsgViewHolderLink extends MsgViewHolderBase {
    private TextView titleView, addressText, priceText;
    private ImageView imageIv;
    private View houseItem;

    public MsgViewHolderLink(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        Log.e("3333333333333333333333", "MsgViewHolderLink");
        houseItem = findViewById(R.id.ll_houseItem);
        imageIv = (ImageView)findViewById(R.id.iv_image);
        titleView = (TextView) findViewById(R.id.tv_name);
        addressText = (TextView) findViewById(R.id.tv_address);
        priceText = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void bindContentView() {
        LinkAttachment attachment = (LinkAttachment) message.getAttachment();
        // Fields come from the "data" object inside the raw attachment string; the keys name,
        // address, price and img fill the card.
        JSONObject jsonObject = JSON.parseObject(message.getAttachStr()).getJSONObject("data");
        titleView.setText(jsonObject.getString("name"));
        addressText.setText(jsonObject.getString("address"));
        priceText.setText(jsonObject.getString("price"));
        ImageLoader.glideHouseItemIcon(context, jsonObject.getString("img"), imageIv);
        // The card width is the first value computed from half the screen width and the background
        // drawable, and its height wraps the content.
        setLayoutParams(ImageUtil.getBoundWithLength(getLocationDefEdge(), R.drawable.edit_bground, true)[0], ViewGroup.LayoutParams.WRAP_CONTENT, houseItem);
    }

    @Override
    protected void onItemClick() {
        Log.i("house-----","onItemClick");
        JSONObject jsonObject = JSON.parseObject(message.getAttachStr()).getJSONObject("data");
        // The listing is parsed again here, so the id, houseType1 and name passed on come from the
        // same "data" object that filled the card.
        NewHouseDetailsActivity.start(context,jsonObject.getString("id"), jsonObject.getString("houseType1"), jsonObject.getString("name"));
    }

    public static int getLocationDefEdge() {
        // Half the screen width in pixels, truncated; a 1080 pixel screen gives 540.
        return (int) (ScreenUtil.screenWidth * 0.5);
    }


    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_house;
    }
}
