/*
 * Binds nothing per message, so every burn-after-reading item looks the same. When the receiver
 * taps one, it decodes the picture file into a bare image view inside a full-screen dialog. The
 * dialog's dismiss listener then removes the message from the SDK's local history and from the
 * list.
 */
package com.netease.nim.uikit.session.viewholder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.extension.SnapChatAttachment;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A burn-after-reading picture: only a placeholder shows in the list. The receiver taps it to see the
 * picture once; when the picture is closed the message is deleted.
 */
public class MsgViewHolderSnapChat extends MsgViewHolderBase {

    public MsgViewHolderSnapChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_snapchat;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected void onItemClick() {
        // The sender's own copy never opens or burns.
        if (!isReceivedMessage()) {
            return;
        }
        // Held in a final local so the listener deletes the message that was opened, even if the
        // holder is rebound to another message before the dialog closes.
        final IMMessage burned = message;
        SnapChatAttachment attachment = (SnapChatAttachment) burned.getAttachment();
        ImageView imageView = new ImageView(context);
        // the receiver has the picture's address (a file uri on this device), the sender its path
        String file = attachment.getPath() != null ? attachment.getPath() : Uri.parse(attachment.getUrl()).getPath();
        // decodeFile gives null for a file it cannot decode, which leaves the dialog blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Any dismissal, a back press included, counts as closing the picture.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(burned);
                // Only a MsgAdapter offers removeMessage; under another adapter the row stays
                // shown.
                if (adapter instanceof MsgAdapter) {
                    ((MsgAdapter) adapter).removeMessage(burned);
                }
            }
        });
        dialog.show();
    }
}
