package com.evtavel.net.buz.util;

import android.graphics.Bitmap;

import com.lzh.easythread.AsyncCallback;
import com.lzh.easythread.EasyThread;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Compresses a batch of image files in parallel on the EasyThread from ThreadPoolManager and
 * returns the results in input order. Each file becomes a NormalTask whose result is stored under
 * its index; the callback that fills the last index builds the ordered list and calls onSuccess,
 * while each failed task calls onError.
 */
public class CompressImg {
    /**
     * 批量压缩图片
     */
    public static void compressImages2(final List<File> srcPaths, final CompressOverListener onResult) {
        DLog.log("调用CompressImg.compressImages2()方法");
        // An empty input reports onError at once, and no task is started.
        if (Tool.isEmptyList(srcPaths)) {
            onResult.onError();
            return;
        }
        final List<File> resultList = new ArrayList<>();
        // Keyed by input index so completion order does not matter: with three files finishing as
        // 2, 0, 1, the third callback finds three entries and builds the list in order 0, 1, 2.
        final Map<Integer, File> map = new HashMap<>();
        EasyThread calculator = ThreadPoolManager.getCalculator();
        for (int i = 0; i < srcPaths.size(); i++) {
            final int key = i;
            calculator.setName("evtavel_house_" + i).
                    async(new NormalTask(srcPaths.get(i)), new AsyncCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            map.put(key, file);
                            if (map.size() == srcPaths.size()) {
                                // A non-empty resultList means the list was already delivered, so
                                // a later callback returns instead of adding the files again.
                                if (!Tool.isEmptyList(resultList)) {
                                    return;
                                }
                                for (int j = 0; j < srcPaths.size(); j++) {
                                    File f = map.get(j);
                                    resultList.add(f);
                                }
                                if (resultList.isEmpty()) {
                                    onResult.onError();
                                } else {
                                    onResult.onSuccess(resultList);
                                }
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            // Each failing task calls onError on its own, so a batch with two
                            // failures reports twice.
                            onResult.onError();
                        }
                    });
        }
    }

    /**
     * Compresses a single file at quality 100 as PNG into the evtavel_compress directory.
     */
    private static class NormalTask implements Callable<File> {
        File mFile;

        public NormalTask(File file) {
            this.mFile = file;
        }

        @Override
        public File call() throws Exception {
            // The output file name joins p, the running thread's name and the current time in
            // milliseconds.
            return new CompressHelper.Builder(Tool.getContext())
                    .setQuality(100)
                    .setFileName("p" + Thread.currentThread().getName() + System.currentTimeMillis())
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setDestinationDirectoryPath(Tool.getUsefulExternalDir("evtavel_compress").toString())
                    .build().compressToFile(mFile);
        }
    }

    /**
     * onSuccess receives the compressed files in the same order as the input list.
     */
    public interface CompressOverListener {
        void onSuccess(List<File> files);

        void onError();
    }
}
