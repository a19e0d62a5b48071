package com.evtavel.net.buz.receiver;

import android.content.BroadcastReceiver;

/**
 * 通讯录相关自定义通知（如新的好友、群申请）的广播接收者；收到后做什么由使用方实现 onReceive
 */
public abstract class CustomNotificationReceiver extends BroadcastReceiver {
}
