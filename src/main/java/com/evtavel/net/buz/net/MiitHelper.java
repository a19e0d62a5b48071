/*
 * Fetches device identifiers through the Mdid SDK. getDeviceIds registers this object as the SDK's
 * listener, and the SDK reports back through OnSupport. OnSupport formats UDID, OAID, VAID and
 * AAID into one text block and passes it to the AppIdsUpdater given at construction.
 */
package com.evtavel.net.buz.net;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;


    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    // 获取设备标识
    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        // The SDK's return code is only logged; the ids themselves reach this class through
        // OnSupport.
        int errCode = CallFromReflect(cxt);
        long timeGetOAID = System.currentTimeMillis() - timeStart;
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    /**
     * 反射调用
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        return (new MdidSdk()).InitSdk(cxt, this);
    }

    /**
     * 标识获取结果回调，将各标识拼成文本交给监听者
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With a null supplier, nothing is sent to the listener.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        String udid = _supplier.getUDID();

        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("UDID: ").append(udid).append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");

        String idstext = builder.toString();
        // shutDown runs only after all four ids have been read into local strings.
        _supplier.shutDown();

        // If no listener was given, the text is built and then dropped.
        if (_listener != null) {
            _listener.OnIdsAvalid(idstext);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
