/* Stand-in for EasyThread (not served): runs tasks on an executor; async results come back on the main thread. */
package com.lzh.easythread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class EasyThread {

    private final ExecutorService mPool;
    private final Handler mDeliver = new Handler(Looper.getMainLooper());
    /** Name given to the thread that runs the next task, as set by setName. */
    private final ThreadLocal<String> mNextName = new ThreadLocal<>();

    private EasyThread(ExecutorService pool) {
        mPool = pool;
    }

    /** Names the thread of the next task started from this thread. */
    public EasyThread setName(String name) {
        mNextName.set(name);
        return this;
    }

    public void execute(final Runnable runnable) {
        final String name = takeName();
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                String old = rename(name);
                try {
                    runnable.run();
                } finally {
                    Thread.currentThread().setName(old);
                }
            }
        });
    }

    public <T> void async(final Callable<T> callable, final AsyncCallback<T> callback) {
        final String name = takeName();
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                String old = rename(name);
                try {
                    final T result = callable.call();
                    mDeliver.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    mDeliver.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(t);
                        }
                    });
                } finally {
                    Thread.currentThread().setName(old);
                }
            }
        });
    }

    private String takeName() {
        String name = mNextName.get();
        mNextName.remove();
        return name;
    }

    private static String rename(String name) {
        String old = Thread.currentThread().getName();
        if (name != null) Thread.currentThread().setName(name);
        return old;
    }

    public static final class Builder {

        private final int mSize;
        private String mName = "EasyThread";

        private Builder(int size) {
            mSize = size;
        }

        /** Threads made as needed and reused. */
        public static Builder createCacheable() {
            return new Builder(0);
        }

        public static Builder createFixed(int size) {
            return new Builder(size);
        }

        public static Builder createSingle() {
            return new Builder(1);
        }

        /** Base name of the pool's threads. */
        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public EasyThread build() {
            final String base = mName;
            ThreadFactory factory = new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, base + "-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            };
            ExecutorService pool = mSize <= 0 ? Executors.newCachedThreadPool(factory)
                    : Executors.newFixedThreadPool(mSize, factory);
            return new EasyThread(pool);
        }
    }
}
