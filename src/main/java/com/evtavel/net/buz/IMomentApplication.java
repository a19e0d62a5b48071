package com.evtavel.net.buz;

import android.app.Application;
import android.content.Context;

import com.evtavel.net.buz.chatConfig.NimConfig;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.evtavel.Consts;
import com.netease.nim.uikit.utils.UtilContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: runs the init methods of the app, its IM UI kit and its HTTP clients, and keeps
 * the leak watcher.
 */
public class IMomentApplication extends Application {

    private RefWatcher refWatcher;

    /**
     * The leak watcher of the application that holds this context; null before onCreate.
     */
    public static RefWatcher getRefWatcher(Context context) {
        IMomentApplication application = (IMomentApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Tool.init(this);
        // the screen size the rows and grids read from util.ScreenUtil
        ScreenUtil.init(this);
        DiskCache.init(this);
        UtilContext.init(this);
        Consts.init(this);
        ScreenUtil.init(this);
        com.netease.nim.uikit.evtavel.Tool.init(this);
        // OkGo sends through the same client as OKClient
        OkGo.getInstance().init(this).setOkHttpClient(OKClient.getOkHttpClient());
        NimConfig.init(this);
        // util.ImageDisplayer draws through the Universal Image Loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // the watcher is installed once per process
        RefWatcher installed = LeakCanary.installedRefWatcher();
        refWatcher = installed != RefWatcher.DISABLED ? installed : LeakCanary.install(this);
    }
}
