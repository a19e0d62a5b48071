/*
 * Adds an input-panel action that fetches a house's detail from the server when tapped and sends
 * it into the current chat as a LinkAttachment card. onClick reads the house id and houseType1
 * from mList to build the request. The asynchronous success callback copies the returned fields,
 * plus two more mList entries, into the attachment and sends it as a custom message. Both error
 * callbacks are empty, so a failed request sends nothing.
 */
package com.netease.nim.uikit.session.actions;

import android.util.Log;

import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.extension.LinkAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class LinkAction extends BaseAction {

    /**
     * onClick reads indices 0, 1, 6 and 7, so the list needs at least eight entries; with the
     * empty default, get(0) throws.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private String communityId, subGroup;

    public LinkAction() {
        super(R.drawable.default_icon, R.string.input_panel_snapchat);
    }

    /**
     * this() runs first to set the icon and title. The list is stored by reference, not copied, so
     * later changes to it are seen at click time.
     */
    public LinkAction(String subGroup,String communityId, ArrayList<String> mList) {
        this();
        this.mList = mList;
    }

    @Override
    public void onClick() {
        Log.e("--------", "LinkAction-----");
        // mList: 0 house id, 1 houseType1, 6 "newHouse", 7 the advisor's accId; the card's picture,
        // name, address and price are the server's, asked as the house's detail page asks.
        RequestParam params = new RequestParam();
        params.add("id", mList.get(0));
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("houseType1", mList.get(1));
        HouseClient.getNewHouseShow(params, new Client.RequestCallback<NewHouseDetailEntity>() {
            @Override
            public void onSuccess(NewHouseDetailEntity result) {
                // Without data there is nothing to build a card from, so no message goes out.
                if (result == null || result.data == null) {
                    return;
                }
                LinkAttachment attachment = new LinkAttachment();
                attachment.setId(result.data.id);
                attachment.setHouseType1(result.data.houseType1);
                attachment.setImg(result.data.img);
                attachment.setName(result.data.name);
                attachment.setAddress(result.data.address);
                attachment.setPrice(result.data.showPrice);
                attachment.setHouseType(mList.get(6));
                attachment.setAccId(mList.get(7));

                IMMessage message = MessageBuilder.createCustomMessage(
                        getAccount(),
                        getSessionType(),
                        "来自LinkAction " + attachment.getName(),
                        attachment
                );
                sendMessage(message);
            }

            @Override
            public void onStateError(int code, String msg) {
            }

            @Override
            public void onNetError(int code) {
            }
        });
    }
}
