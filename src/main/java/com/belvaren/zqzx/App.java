/*
 * Sets up the application process: a static block installs global defaults for refresh layouts,
 * popups, RxJava errors and audio notification icons, and onCreate then initializes the remaining
 * libraries in a fixed order. The process that the applet client identifies as its own gets only
 * applet callbacks and returns early, so none of the main-process setup, including the network
 * manager, exists there. Network state lives in static fields that the manager, the setters and
 * isNetConnected update. Memory callbacks clear image caches and release resources, again skipping
 * the applet process.
 */
package com.belvaren.zqzx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import androidx.annotation.NonNull;
import app.network.NetworkStateListener;
import app.prefs.AppPrefs;
import app.sdk.AnalyticsHelper;
import app.sdk.ThirdSDKHelper;
import app.ui.FontHelper;
import app.ui.VideoPlayerHelper;
import app.util.ChannelUtil;
import app.util.NotchUtils;
import app.util2.ActivityUtils;
import app.util2.BarUtils;
import app.lifecycle.ToastUtils;
import app.activity.AppActivityManager;
import app.image.ImageLoader;

import applet.AppletExtensionApi;

import callbacks.AppActivityLifecycleCallbacks;

import crash.StethoSupport;

import cn.bratetia.android.logger.Logger;
import cn.daltefen.paper.widget.refresh.ClassicsFooterLayout;
import cn.daltefen.paper.widget.refresh.ClassicsHeaderLayout;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.interfaces.IApi;
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.belvaren.zqzx.lib.network.NetStateReceiver;
import com.belvaren.zqzx.lib.network.NetStateManager;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.belvaren.zqzx.ui.splash.welcome.SplashActivity;
import com.bribetec.stateswitchlayout.StateLayoutIds;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.bratetia.player.audio.AudioNotificationManager;
import com.sc.framework.component.popup.GlobalPopupConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import debugkit.DebugKit;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import memory.ResourceReleaser;

import me.jessyan.autosize.AutoSizeConfig;

import sk.VideoUtils;

public class App extends Application {
    /**
     * Assigned at the start of onCreate, so it is null until the application instance has been
     * created.
     */
    public static Application appContext;
    /**
     * Filled lazily by getUA from the http.agent system property.
     */
    public static String sUA;
    /**
     * True when the package's first install time equals its last update time; set during onCreate
     * and left false if the package lookup fails.
     */
    public static boolean firstInstall;
    /**
     * Created and registered as an observer in the main process's onCreate; it stays null before
     * that and in the applet process, where the listener methods do nothing.
     */
    public static NetStateManager netChangeManager;
    /**
     * Cached connectivity flag; once true, it is cleared only through setNetConnected.
     */
    public static boolean netConnected;
    public static boolean connected4G;

    // 静态代码块，初始化部分全局设置
    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Every default refresh header and footer gets a decelerating rebound animation.
            layout.setReboundInterpolator(new DecelerateInterpolator());
            return new ClassicsHeaderLayout(context);
        });

        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            layout.setReboundInterpolator(new DecelerateInterpolator());
            return new ClassicsFooterLayout(context);
        });

        // 设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) ->
                layout.getLayout().setTag("close egg")
        );

        // Before any popup shows, the current video focus is interrupted and a focus view is shown
        // for the popup's anchor and content in the current activity.
        GlobalPopupConfig.setOnPopupShowListener(popup -> {
            VideoUtils.interruptCurrentFocus();
            VideoUtils.showFocusView(popup.getAnchorView(), popup.getContentView(), AppActivityManager.getCurrentActivity());
        });

        // Receives errors that RxJava cannot deliver to a subscriber. An UndeliverableException is
        // unwrapped to its cause first, so a wrapped IOException or InterruptedException is still
        // ignored.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable instanceof UndeliverableException) {
                throwable = throwable.getCause();
            }
            if ((throwable instanceof IOException)||(throwable instanceof InterruptedException)) {
                // ignored
            } else {
                // Null pointer, illegal argument and illegal state errors go to the current
                // thread's uncaught handler. With no handler installed, or for any other type, the
                // stack trace is only printed.
                Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
                if (handler != null) {
                    if (throwable instanceof NullPointerException || throwable instanceof IllegalArgumentException) {
                        handler.uncaughtException(Thread.currentThread(), throwable);
                        return;
                    }
                    if (throwable instanceof IllegalStateException) {
                        handler.uncaughtException(Thread.currentThread(), throwable);
                        return;
                    }
                }
                // An UndeliverableException without a cause unwraps to null, which fails every
                // instanceof check above and is dropped here without output.
                if (throwable != null) {
                    throwable.printStackTrace();
                }
            }
        });

        // 全局默认logo
        AudioNotificationManager.smallIconRes = R.mipmap.a;
        AudioNotificationManager.coverPlaceholderRes = R.mipmap.a;
    }


    /**
     * Does nothing while netChangeManager is still null, so a listener added before onCreate has
     * created the manager is lost rather than queued.
     */
    public static void addNetChangeListener(NetworkStateListener listener) {
        if (null != netChangeManager) {
            netChangeManager.addListener(listener);
        }
    }

    public static boolean canForceRefreshYaoW() {
        return AppActivityManager.isLongSessionExpired();
    }

    public static String getUA() {
        // While the property stays null or empty, it is read again on every call.
        if (TextUtils.isEmpty(sUA)) {
            sUA = System.getProperty("http.agent");
        }
        return sUA;
    }

    public static boolean is4GConnected() {
        return connected4G;
    }

    /**
     * 是否在后台
     *
     * @return boolean
     */
    public static boolean isInBackground() {
        return AppActivityManager.isBackgroundMode();
    }

    public static boolean isNetConnected() {
        // Probes only when the cached flag is false; a true value is returned as it is, so a lost
        // connection shows only after setNetConnected(false).
        if (!netConnected) {
            netConnected = NetUtils.isConnected();
            if (netConnected) {
                // Wi-Fi clears the mobile flag and mobile sets it, each also notifying the manager
                // when one exists; any other network type leaves connected4G unchanged.
                NetUtils.NetType netType = NetUtils.getNetType(ActivityUtils.getApp());
                if (netType == NetUtils.NetType.WIFI) {
                    connected4G = false;
                    if (null != netChangeManager) {
                        netChangeManager.handleWifiConnected();
                    }
                } else if (netType == NetUtils.NetType.MOBILE) {
                    connected4G = true;
                    if (null != netChangeManager) {
                        netChangeManager.handleMobileConnected();
                    }
                }
            }
        }
        return netConnected;
    }

    /**
     * 是否需要注入欢迎页
     *
     * @return boolean
     */
    public static boolean needApplyWelcome() {
        // True when no normal activities remain, or when the session expired while the app was in
        // the background.
        return AppActivityManager.getNormalActivities().isEmpty() || overOneHourInBg();
    }

    /**
     * 是否需要注入欢迎页
     *
     * @return boolean
     */
    public static boolean needInjectWelcome() {
        return AppActivityManager.isCurrentActivityOfClass(SplashActivity.class);
    }

    /**
     * 在后台超过1个小时
     */
    public static boolean overOneHourInBg() {
        return AppActivityManager.isSessionExpired();
    }


    public static void removeNetChangeListener(NetworkStateListener listener) {
        if (null != netChangeManager) {
            netChangeManager.removeListener(listener);
        }
    }

    public static void set4GConnected(boolean connected) {
        connected4G = connected;
    }

    public static void setFirstInstall(boolean isFirstInstall) {
        if (firstInstall != isFirstInstall) {
            firstInstall = isFirstInstall;
        }
    }

    public static void setNetConnected(boolean connected) {
        netConnected = connected;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // install multi-dex
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that static helpers reading appContext work during the rest of
        // initialization.
        appContext = this;
        ActivityUtils.init(this);

        // finclip
        if (FinAppClient.INSTANCE.isFinAppProcess(this)) {
            FinAppProcessClient processClient = FinAppProcessClient.INSTANCE;

            processClient.setAppletHomeBackPressedHandler((context, appId) -> true);
            processClient.setCallback(new FinAppProcessClient.Callback() {
                @Override
                public @Nullable
                List<IApi> getRegisterExtensionApis(@NonNull Activity activity) {
                    List<IApi> extensionApis = new ArrayList<>();
                    extensionApis.add(new AppletExtensionApi(activity));
                    return extensionApis;
                }

                @Override
                public @Nullable
                List<IApi> getRegisterExtensionWebApis(@NonNull Activity activity) {
                    return null;
                }
            });
            return;
        }

        // 监听Activity生命周期回调
        registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());
        Logger.init(new Logger.Settings());

        // stetho console log
        StethoSupport.initialize(this);

        // 设置字体
        FontHelper.setupCalligraphy();

        // 注册Activity生命周期监控
        AppActivityManager.register(this);

        // 音频播放(全局)相关初始化
        AudioGlobalManager.init(this);

        // 全面屏
        NotchUtils.init(this);

        AnalyticsHelper.INSTANCE.setColdLaunch(true);

        // Third-party SDKs start only when the privacy guide has already been agreed; otherwise
        // this launch runs without them.
        boolean hasAgreePrivacyPolicyGuide = AppPrefs.isPrivacyPolicyGuideAgreed();
        Logger.log("hasAgreePrivacyPolicyGuide:" + hasAgreePrivacyPolicyGuide);
        if (hasAgreePrivacyPolicyGuide) {
            // 初始化第三方SDK
            ThirdSDKHelper.initThirdSdks(App.this);
        }

        // Preview-channel builds enable WebView debugging and install the debug kit, whose enabled
        // flag repeats the same channel check.
        if (ChannelUtil.isPreview()) {
            WebView.setWebContentsDebuggingEnabled(true);
            DebugKit.builder().logLevel(2).enabled(ChannelUtil.isPreview()).install();
        }

        // StateSwitchLayout init
        StateSwitchLayout.setBarUtils(BarUtils::getStatusBarHeight);
        // Maps the empty, error, loading and no-Wi-Fi states of StateSwitchLayout to layout
        // resources.
        StateSwitchLayout.setLayoutFactory(new StateLayoutIds() {
            @Override
            public int getEmptyViewId() {
                return R.layout.r9;
            }

            @Override
            public int getErrorViewId() {
                return R.layout.u9;
            }

            @Override
            public int getLoadViewId() {
                return R.layout.t9;
            }

            @Override
            public int getNoWifiViewId() {
                return R.layout.w9;
            }
        });

        // 取消 player 回调 界面显示;
        VideoPlayerHelper.unregisterPlayerCallback();
        // Toasts are initialized before the video utilities receive ToastUtils::showToast as their
        // listener.
        ToastUtils.init(this);

        VideoUtils.setListener(ToastUtils::showToast);

        NetStateReceiver.register(this);
        // The manager is both stored in the static field and added as an observer to the receiver
        // registered on the line before.
        NetStateReceiver.addObserver(netChangeManager = new NetStateManager());

        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            // Equal install and update times mean the package has not been updated since it was
            // installed; a null info gives false.
            setFirstInstall(info != null && info.firstInstallTime == info.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure, firstInstall keeps its previous value.
            Logger.logError(e);
        }

        // AutoSize 屏幕适配：相对于系统设置里的字体大小，我们的app内容全部默认不会跟随变化
        AutoSizeConfig.getInstance().setExcludeFontScale(true).setPrivateFontScale(0);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The applet process skipped the image and resource setup, so it returns here as well.
        if (FinAppClient.INSTANCE.isFinAppProcess(this)) {
            return;
        }

        // Clears the image cache and releases held resources, then closes the other activities to
        // free more memory.
        ImageLoader.getInstance().clearCache();
        ResourceReleaser.getInstance().release();
        // 内存不足时，强制关闭其余页面
        AppActivityManager.finishOtherActivities();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (FinAppClient.INSTANCE.isFinAppProcess(this)) {
            return;
        }

        // The cache and resources are fully cleared only at exactly level 20; every level,
        // including 20, is then passed on as the image loader's cache level.
        if (level == 20) {
            ImageLoader.getInstance().clearCache();
            ResourceReleaser.getInstance().release();
        }
        ImageLoader.getInstance().setCacheLevel(level);
    }
}
