/*
 * Process-wide setup for the React Native app. onCreate loads native libraries, initialises
 * DBFlow, creates the API client, and registers Alibaba Cloud push with the Xiaomi and Huawei
 * channels and crash reporting. It then tracks the foreground activity through lifecycle
 * callbacks. Static fields expose the application context, the current activity and the logged-in
 * User, which is cached in memory and kept as JSON in preferences. The React host serves the
 * "index" JS module with developer support off, using the listed packages.
 */
package com.quanovex.kmairport.operations;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.pgyersdk.crash.PgyCrashManager;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.quanovex.devframework.common.utils.PreferencesUtils;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.pojo.User;
import com.quanovex.kmairport.operations.rn.NativePackage;
import com.quanovex.kmairport.operations.utils.HuaWeiRegister;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication {

    /**
     * Set in onCreate; static helpers that read it before then get null.
     */
    private static Context context;

    private String TAG = "AppApplication";

    private static User user;
    private static Activity currentActivity;

    public static Context getContext() {
        return context;
    }

    public static User getUserInfo() {
        // Loaded lazily. If the stored preference is blank, user stays null and the preference is
        // read again on the next call.
        if (null == user) {
            String userStr = PreferencesUtils.getString(context, "userInfo");
            if (StringUtils.isNotBlank(userStr)) {
                user = GsonUtils.parseJson(userStr, User.class);
            }
        }
        return user;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setUserInfo(User userInfo) {
        // Passing null removes the stored JSON and clears the cached user.
        if (null == userInfo) {
            PreferencesUtils.remove(context, "userInfo");
        } else {
            String userStr = GsonUtils.toJson(userInfo);
            PreferencesUtils.setString(context, "userInfo", userStr);
        }
        user = userInfo;
    }

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so the JS bundle packaged with the app is loaded instead
            // of one from a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // NativePackage registers the app's own native modules next to the library packages.
            return Arrays.<ReactPackage>asList(
            new MainReactPackage(),
            new RNCViewPagerPackage(),
            new RNDeviceInfo(),
                    new NativePackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Native libraries are initialised before any React Native code runs.
        SoLoader.init(this,false);

        // Assigned before the initialisers below, so code they call can use getContext.
        context = this.getApplicationContext();

        FlowConfig flowConfig = new FlowConfig.Builder(this)
                .build();
        FlowManager.init(flowConfig);

        //创建Api实例
        ApiHttpFactory.create(this);

        //推送
        initAliPush();

        //移动分析
        initMobileAnalytics();

        // currentActivity is set on create, start and resume, and cleared on pause. It is
        // therefore null between one activity pausing and the next resuming, and stop and destroy
        // leave it unchanged.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks(){

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                currentActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }


            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }



    private void initAliPush() {
        PushServiceFactory.init(this);
        // Registration is asynchronous, and both outcomes are only logged.
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init aliyun push cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.i(TAG, "init aliyun push cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Each meta-data value is split on "=" and the part after the first "=" is used; for
            // example "key=abc" gives "abc". Only NameNotFoundException is caught, so a missing
            // key or a value without "=" throws out of onCreate.
            MiPushRegister.register(this, applicationInfo.metaData.getString("xiaomi.appid").split("=")[1], applicationInfo.metaData.getString("xiaomi.appkey").split("=")[1]);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The Huawei channel registers after Alibaba push and Xiaomi.
        HuaWeiRegister.register(this);

    }

    private void initMobileAnalytics() {

        // Crash reporting is registered last in onCreate.
        PgyCrashManager.register();

    }
}
