/*
 * Adapter for one chat's messages that picks a view holder class for each message and builds
 * holders by reflection. getViewType maps each message to a holder class and numbers the classes
 * in the order they are first seen. createItemHolder turns a number back into its class and calls
 * the class's public constructor that takes the adapter. Long presses and resend taps from the
 * holders are passed on to the EventListener if one is set, and messages are found and removed by
 * uuid.
 */
package com.netease.nim.uikit.session.module.list;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderTip;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat. Each message gets the view holder for its kind: text, picture, tip, or
 * for a custom message the one registered for its attachment class (NimUIKit.registerMsgItemViewHolder);
 * anything else is shown by its text content.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    /**
     * What the list does on a message's long press or on its resend mark.
     */
    public interface EventListener {
        void onMessageLongClick(View view, IMMessage message);

        void onResendClick(IMMessage message);
    }

    /** the holder class of each view type, by index */
    private final List<Class<? extends MsgViewHolderBase>> holderClasses = new ArrayList<>();
    /**
     * Null until setEventListener is called; until then the forwarding methods do nothing.
     */
    private EventListener eventListener;

    public MsgAdapter(Context context, List<IMMessage> data) {
        super(context, data);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void onMessageLongClick(View view, IMMessage message) {
        if (eventListener != null) {
            eventListener.onMessageLongClick(view, message);
        }
    }

    public void onResendClick(IMMessage message) {
        if (eventListener != null) {
            eventListener.onResendClick(message);
        }
    }

    /**
     * Linear scan by uuid over the adapter's data; returns -1 when the uuid is absent.
     */
    public int indexOf(String uuid) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    public void removeMessage(IMMessage message) {
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            data.remove(index);
            // Only a message that is actually found gets removed, so removing the same message a
            // second time does nothing.
            notifyItemRemoved(index);
        }
    }

    @Override
    protected int getViewType(IMMessage item) {
        Class<? extends MsgViewHolderBase> holderClass = holderClassOf(item);
        // Types are numbered by first appearance: if the first message shown is text it gets 0,
        // and a later picture gets 1. The numbers stay stable for the adapter's life.
        int type = holderClasses.indexOf(holderClass);
        if (type < 0) {
            holderClasses.add(holderClass);
            type = holderClasses.size() - 1;
        }
        return type;
    }

    private Class<? extends MsgViewHolderBase> holderClassOf(IMMessage message) {
        MsgTypeEnum type = message.getMsgType();
        // Tips and notifications use the kit's registered tip holder, or the default tip holder
        // when none is registered.
        if (type == MsgTypeEnum.tip || type == MsgTypeEnum.notification) {
            Class<? extends MsgViewHolderBase> tip = NimUIKitImpl.getTipMsgViewHolder();
            return tip != null ? tip : MsgViewHolderTip.class;
        }
        if (type == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        }
        if (type == MsgTypeEnum.custom && message.getAttachment() != null) {
            // The registered holder is looked up by the attachment's runtime class. With no holder
            // registered, or no attachment, the message falls through to the text holder.
            Class<? extends MsgViewHolderBase> registered = NimUIKitImpl.getMsgViewHolder(message.getAttachment().getClass());
            if (registered != null) {
                return registered;
            }
        }
        return MsgViewHolderText.class;
    }

    @Override
    protected ItemHolder<IMMessage> createItemHolder(int viewType) {
        // The number must come from getViewType, which is where the class was recorded.
        Class<? extends MsgViewHolderBase> holderClass = holderClasses.get(viewType);
        try {
            // Each holder class needs a public constructor taking BaseMultiItemFetchLoadAdapter.
            // Failures surface as IllegalStateException, and an exception thrown inside the
            // constructor is rethrown as its cause.
            return holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("view holder " + holderClass.getName() + " needs a public constructor taking the adapter", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
