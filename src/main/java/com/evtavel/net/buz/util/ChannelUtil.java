/*
 * Finds the channel by scanning the installed apk's zip entries for the first name starting with
 * CHANNEL_PREFIX and keeping the rest of that name in a static field. Later calls return the kept
 * value without opening the apk again. A lookup that finds nothing keeps nothing, so each later
 * call scans again.
 */
package com.evtavel.net.buz.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号：打包时写进 apk 的 META-INF/channel_渠道名 文件
 */
public class ChannelUtil {

    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    private static String channel;

    /**
     * 读不到渠道时返回 defaultChannel
     */
    public static String getChannel(Context context, String defaultChannel) {
        if (channel != null) {
            return channel;
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    channel = name.substring(CHANNEL_PREFIX.length());
                    return channel;
                }
            }
        } catch (IOException e) {
            // An unreadable apk is only logged, and the call falls through to defaultChannel.
            e.printStackTrace();
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultChannel;
    }
}
