/*
 * Both constructors call init to inflate the shared layout and wire its buttons. Each then hides
 * the part it does not use: the icon row for one user, or the single head and name for several.
 * The note is read only when send is pressed, and dismiss runs before the listener gets it.
 */
package com.netease.nim.uikit.contact_selector.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.contact_selector.adapter.EvtavelIconDialogAdapter;
import com.netease.nim.uikit.contact_selector.sofangbean.EvtavelUser;
import com.netease.nim.uikit.contact_selector.view.CommuntityListView;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Confirms a forward: shows who gets it (one friend or team with its name, or the avatars of several),
 * what is forwarded, and a field for a note. "发送" hands the note to the listener.
 */
public class SofangContactSelectDialog extends Dialog {

    public interface DialogSureLintece {
        /** the note the user typed, "" for none */
        void sureRun(String mEditText);
    }

    private final DialogSureLintece listener;
    private EditText inputView;

    /**
     * @param activityType 1 friends (avatars by account), 2 teams (avatars by icon address)
     */
    public SofangContactSelectDialog(int activityType, Activity activity, EvtavelUser user, IMMessage message, DialogSureLintece listener) {
        super(activity);
        this.listener = listener;
        // init must come before any findViewById, because its setContentView creates the views.
        init(message);
        findViewById(R.id.nim_select_dialog_icons).setVisibility(View.GONE);
        HeadImageView head = (HeadImageView) findViewById(R.id.nim_select_dialog_head);
        // Any activityType other than 1 takes the Glide branch.
        if (activityType == 1) {
            head.loadBuddyAvatar(user.accId);
        } else {
            // Glide loads the icon address into the head view, and the default team avatar shows
            // if loading fails.
            Glide.with(activity).load(user.icon).error(R.drawable.nim_avatar_group).into(head);
        }
        ((TextView) findViewById(R.id.nim_select_dialog_name)).setText(user.nick);
    }

    /**
     * @param ids accounts (activityType 1) or team icon addresses (2)
     */
    public SofangContactSelectDialog(int activityType, Activity activity, List<String> ids, IMMessage message, DialogSureLintece listener) {
        super(activity);
        this.listener = listener;
        init(message);
        findViewById(R.id.nim_select_dialog_single).setVisibility(View.GONE);
        EvtavelIconDialogAdapter adapter = new EvtavelIconDialogAdapter(activity, activityType);
        ((CommuntityListView) findViewById(R.id.nim_select_dialog_icons)).setAdapter(adapter);
        // setAdapter has already bound the adapter, so notifyDataSetChanged here draws one view
        // per id; a null ids list leaves the row empty.
        adapter.setDatas(ids);
        adapter.notifyDataSetChanged();
    }

    private void init(IMMessage message) {
        setContentView(R.layout.nim_contact_select_dialog);
        inputView = (EditText) findViewById(R.id.nim_select_dialog_input);
        ((TextView) findViewById(R.id.nim_select_dialog_content)).setText(previewOf(message));
        findViewById(R.id.nim_select_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.nim_select_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, so the listener hears from the send button alone.
                dismiss();
                // trim removes leading and trailing blanks, so a note of only spaces arrives as
                // "".
                listener.sureRun(inputView.getText().toString().trim());
            }
        });
    }

    /**
     * A null message gives an empty preview and an image gives "[图片]". Any other type shows its
     * content, or "[消息]" when the content is null or empty.
     */
    private static String previewOf(IMMessage message) {
        if (message == null) {
            return "";
        }
        if (message.getMsgType() == MsgTypeEnum.image) {
            return "[图片]";
        }
        return TextUtils.isEmpty(message.getContent()) ? "[消息]" : message.getContent();
    }
}
