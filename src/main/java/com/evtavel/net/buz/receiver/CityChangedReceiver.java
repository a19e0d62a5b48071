/*
 * Ties a listener to the local CITY_SELECTED_ACTION broadcast. get creates a receiver and
 * registers it with LocalBroadcastManager. The caller then sets a listener, which onReceive calls
 * for each broadcast. The receiver stays registered until it is unregistered through
 * LocalBroadcastManager with this same instance.
 */
package com.evtavel.net.buz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evtavel.net.buz.util.CommenStaticData;

/**
 * 城市切换：收到本地广播 CommenStaticData.CITY_SELECTED_ACTION 时通知监听者。
 * 每次 get 注册一个新的接收者，各调用方的监听互不覆盖。
 */
public class CityChangedReceiver extends BroadcastReceiver {

    /**
     * While this is null, broadcasts that arrive are dropped, so any that come between get and
     * setCityChangedListener are lost.
     */
    private OnCityChangedListener cityChangedListener;

    public static CityChangedReceiver get(Context context) {
        // Nothing here unregisters the receiver. The returned instance is the only handle for
        // removing it from LocalBroadcastManager.
        CityChangedReceiver receiver = new CityChangedReceiver();
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, new IntentFilter(CommenStaticData.CITY_SELECTED_ACTION));
        return receiver;
    }

    public void setCityChangedListener(OnCityChangedListener listener) {
        this.cityChangedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast Intent is not read, so the listener learns only that the city changed, not
        // which city was chosen.
        if (cityChangedListener != null) {
            cityChangedListener.onChanged();
        }
    }

    public interface OnCityChangedListener {
        void onChanged();
    }
}
