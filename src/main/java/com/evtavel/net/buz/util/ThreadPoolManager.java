/*
 * Hands out three shared executors, each created lazily on first request and then kept for the
 * life of the process.
 */
package com.evtavel.net.buz.util;

import com.lzh.easythread.EasyThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App 共用的线程池：cache 跑零散的后台任务，calculator 跑计算（如图片压缩），file 读写文件
 */
public class ThreadPoolManager {

    private static ExecutorService cache;
    private static EasyThread calculator;
    private static EasyThread file;

    /**
     * synchronized so that two concurrent first calls cannot create two pools; a cached pool
     * reuses idle threads and adds new ones without a fixed limit.
     */
    public static synchronized ExecutorService getCache() {
        if (cache == null) {
            cache = Executors.newCachedThreadPool();
        }
        return cache;
    }

    public static synchronized EasyThread getCalculator() {
        if (calculator == null) {
            // Sized to the number of available processors, for example 8 threads on an 8-core
            // device.
            calculator = EasyThread.Builder.createFixed(Runtime.getRuntime().availableProcessors())
                    .setName("calculator").build();
        }
        return calculator;
    }

    public static synchronized EasyThread getFile() {
        if (file == null) {
            // Built with createSingle, so file work shares one thread named "file".
            file = EasyThread.Builder.createSingle().setName("file").build();
        }
        return file;
    }
}
