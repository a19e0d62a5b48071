package com.netease.nim.uikit.session.actions;

import android.util.Log;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.extension.LinkAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/**
 * Input panel action that sends a LinkAttachment as a custom message into the current session.
 */
public class LinkAction extends BaseAction {

    private ArrayList<String> mList = new ArrayList<>();
    private String communityId, subGroup;

    public LinkAction() {
        super(R.drawable.default_icon, R.string.input_panel_snapchat);
    }

    public LinkAction(String subGroup,String communityId, ArrayList<String> mList) {
        this();
        this.mList = mList;
    }

    @Override
    public void onClick() {
        LinkAttachment attachment = new LinkAttachment();
        Log.e("--------", "LinkAction-----");
        attachment.setImg("https://image.listing.example/house/20200819/9b73139c526279303e2e9c522fbdbd46e0b57ce29988961441dc72bfc5deab03.png");
        attachment.setName("恒发啊啊啊啊");
        attachment.setAddress("恒发啊啊啊啊2222222222");
        attachment.setPrice("恒发啊啊啊啊3333333333333333333333");

        // The third argument is the message's text content, built from the attachment name; the
        // attachment itself is sent as the JSON from CustomAttachment.toJson.
        IMMessage message = MessageBuilder.createCustomMessage(
                getAccount(),
                getSessionType(),
                "来自LinkAction " + attachment.getName(),
                attachment
        );
        sendMessage(message);
    }
}
