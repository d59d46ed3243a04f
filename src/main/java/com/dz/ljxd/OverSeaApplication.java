/*
 * The application object forwards its lifecycle to two SDKs: XGApi is attached when the base
 * context arrives, GM is initialised in onCreate, and XGApi is also told about termination and
 * configuration changes.
 */
package com.dz.ljxd;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.gm88.gmcore.GM;
import com.bririnix.baselibrary.XGApi;

public class OverSeaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //SDK init
        GM.initApplication(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so XGApi is hooked in before GM.initApplication.
        XGApi.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        // Android normally does not call onTerminate on devices, so this teardown should not be
        // relied on.
        XGApi.getInstance().onTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 配置改变时触发这个方法
        super.onConfigurationChanged(newConfig);
        XGApi.getInstance().onConfigurationChanged(this, newConfig);
    }
}
