/*
 * Base for the app's swipe-back activities, wiring layout, status-bar styling, font scaling,
 * window insets and touch fan-out into onCreate. onCreate runs in a fixed order: ImmersionBar
 * creation, super.onCreate, font reset, setContentView when getLayoutId is non-zero, bindView,
 * initImmersionBar, initData, initSwipeBack and finally applyWindowInsets. Subclasses therefore
 * customise through these hooks. Lifecycle callbacks keep the destroyed, resumed and started flags
 * in step and feed DataCleaner page events. Of the StatefulView methods, the loading and
 * state-switch ones do nothing here, viewAdded returns true and the prompt methods show toasts.
 */
package com.belvaren.zqzx.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.activity.AppActivityManager;
import app.clean.DataCleaner;
import loading.LoadingCallback;
import app.lifecycle.ToastUtils;
import app.touch.TouchListener;

import com.gyf.immersionbar.ImmersionBar;
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.belvaren.zqzx.ui.advertise.view.onPop.OnPopAdUtils;

import crash.LoginChecker;
import crash.RxUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements StatefulView {
    /**
     * Main-looper handler used by the post helpers when the activity has no window.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * activity 是否启动了 onDestroy
     */
    public boolean destroyed;
    // 沉浸式工具
    public ImmersionBar immersionBar;
    /**
     * activity 是否启动了 onResume
     */
    public boolean resumed;
    /**
     * True between onStart and onStop; like the other flags, it is set before the matching super
     * call.
     */
    public boolean started;
    /**
     * Each registered listener gets every touch event in registration order before normal
     * dispatch; a listener added twice is called twice.
     */
    public ArrayList<TouchListener> mOnActivityTouchListeners = new ArrayList<>();

    public void applyWindowInsets() {
        try {
            Window window = getWindow();
            // Without a window there is no decor view to listen on, so insets are left alone; any
            // exception during setup is swallowed below.
            if (window == null) {
                return;
            }
            // Apply window insets to determine system bar heights
            final BaseActivity act = this;
            // Runs on each insets pass. Bottom padding always follows the system bars' bottom
            // inset, and top padding follows only when the decor view fits system windows; left
            // and right padding are kept. For example, a 48 px navigation bar gives 48 px bottom
            // padding.
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
                // Inject insets in the layout to respect system bar heights
                int bottomBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomBarHeight);

                if (v.getFitsSystemWindows()) {
                    // Update the top padding of the decor view
                    Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(v.getPaddingLeft(), systemBarsInsets.top, v.getPaddingRight(), bottomBarHeight);
                }

                // 应用背景色
                v.setBackgroundColor(act.getBackgroundColor());
                // Returning the insets unconsumed lets child views still receive them.
                return insets;
            });
        } catch (Exception e) {
            // 适配全面屏, 异常;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors see the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Hook called in onCreate with the decor view, after the content view is set and before the
     * status bar is initialised; empty by default.
     */
    public void bindView(View view) {

    }

    /**
     * 把字体比例强置为1,避免被用户设置的字体比例影响
     */
    public final void resetFontScale() {
        // Uses super.getResources(), bypassing any subclass override, and changes that
        // configuration in place to font scale 1.
        Resources resources = super.getResources();
        Configuration config = resources.getConfiguration();
        config.fontScale = 1;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public boolean enableAnalyticsHelper() {
        return true;
    }

    public boolean enablePushHelper() {
        return true;
    }

    public final boolean hasDestroyed() {
        return destroyed;
    }

    /**
     * doForceLogin is passed straight to LoginChecker.checkLogin; the no-argument hasLogin()
     * passes true.
     */
    public final boolean hasLogin(boolean doForceLogin) {
        return LoginChecker.checkLogin(doForceLogin);
    }

    public final boolean hasResumed() {
        return resumed;
    }

    public final boolean hasStarted() {
        return started;
    }

    @Override
    public void hideLoadingDialog() {
    }

    /**
     * A return of 0 skips setContentView, leaving the subclass to set its own content.
     */
    public abstract int getLayoutId();

    /**
     * Painted on the decor view each time insets are applied.
     */
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listeners see the event first, then AudioGlobalManager, then the normal view hierarchy;
        // none of them can stop it from reaching super.
        for (TouchListener l : mOnActivityTouchListeners) {
            l.onTouchEvent(event);
        }
        AudioGlobalManager.dispatchTouchEvent(event, this);
        return super.dispatchTouchEvent(event);
    }

    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * immersionBar is null when isImmersionBarEnabled() returns false, so call this only when
     * enabled; initImmersionBarExt adds that check.
     */
    public void initImmersionBar() {
        immersionBar.init();
    }

    public void initImmersionBarExt() {
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    /**
     * savedInstanceState is unused; both settings come from the overridable getters.
     */
    public void initSwipeBack(@Nullable Bundle savedInstanceState) {
        setSwipeBackEnable(isSwipeBackEnabled());
        setEdgeLevel(getSwipeEdgeLevel());
    }

    /** The activity's own swipe-back switch; on unless a subclass turns it off. */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Off by default; when on, each onResume schedules the delayed work in reportPageDelayed.
     */
    public boolean isPageReportEnabled() {
        return false;
    }

    public final void loginRun(Runnable action) {
        LoginChecker.runAfterLoginDefault(action);
    }

    /**
     * Default edge level passed to setEdgeLevel in initSwipeBack.
     */
    public SwipeBackLayout.EdgeLevel getSwipeEdgeLevel() {
        return SwipeBackLayout.EdgeLevel.MAX;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Font scale is forced to 1 before super sees the new configuration, so the configuration
        // passed on carries scale 1 whatever the system setting.
        newConfig.fontScale = 1;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (isImmersionBarEnabled()) {
            // Created here and again after setContentView, so when a layout is set, the bar kept
            // in the field is the second one.
            immersionBar = ImmersionBar.with(this);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before setContentView, so views inflated from getLayoutId
        // use scale 1.
        resetFontScale();

        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            if (isImmersionBarEnabled()) {
                immersionBar = ImmersionBar.with(this);
            }
        }
        // Process before initImmersionBar()
        bindView(getWindow().getDecorView());
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initData(savedInstanceState);
        initSwipeBack(savedInstanceState);
        // Insets are wired last, after layout, bar, data and swipe-back are set up.
        applyWindowInsets();
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so code running during teardown already sees hasDestroyed()
        // as true.
        destroyed = true;
        super.onDestroy();
        // The bar is released by ImmersionBar itself: with(activity) added a lifecycle fragment
        // whose onDestroy calls the bar's own (package-private) onDestroy.
    }

    /**
     * 点击返回键时处理: 广告
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截 onPopAd 广告，先要移除广告;
        if (keyCode == KeyEvent.KEYCODE_BACK && OnPopAdUtils.removeOnPopAdLayout(BaseActivity.this)) {
            // Back is consumed only when removeOnPopAdLayout reports that it removed a pop ad;
            // other keys never trigger the removal.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so hasResumed() is already false for anything that pause
        // triggers.
        resumed = false;

        super.onPause();
        if (enableAnalyticsHelper()) {
            DataCleaner.onPagePause(this);
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        if (enableAnalyticsHelper()) {
            DataCleaner.onPageResume(this);
        }
        // Called on every resume, not only the first.
        reportPageDelayed();
    }

    @Override
    public void onStart() {
        started = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        started = false;
        super.onStop();
    }

    /**
     * Posts to the decor view when a window exists, otherwise to mainHandler. Either way,
     * isDestroyed() is checked when the runnable comes due, so a 500 ms delay that outlasts the
     * activity never runs.
     */
    public final void postDelayedSafely(Runnable r, long delay) {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().postDelayed(() -> {
                if (!isDestroyed()) {
                    r.run();
                }
            }, delay);
        } else {

            mainHandler.postDelayed(() -> {
                if (!isDestroyed()) {
                    r.run();
                }
            }, delay);
        }
    }

    /**
     * Runs r on the decor view (or the main handler) unless the activity is destroyed.
     */
    public final void postSafely(Runnable r) {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().post(() -> {
                if (!isDestroyed()) {
                    r.run();
                }
            });
        } else {

            mainHandler.post(() -> {
                if (!isDestroyed()) {
                    r.run();
                }
            });
        }
    }

    public final void registerOnTouchListener(@NonNull TouchListener listener) {
        mOnActivityTouchListeners.add(listener);
    }

    public void reportPageDelayed() {
        if (isPageReportEnabled()) {
            final BaseActivity activity = this;
            // 300 ms after resume, asks AppActivityManager to finish duplicate activities of this
            // exact runtime class.
            RxUtils.runDelayedMillis(300, () -> AppActivityManager.finishDuplicateActivities(activity.getClass()));
        }
    }

    public final void unRegisterOnTouchListener(TouchListener unregisterOnTouchListener) {
        // Removes only the first matching entry if the listener was registered more than once.
        mOnActivityTouchListeners.remove(unregisterOnTouchListener);
    }

    @Override
    public boolean viewAdded() {
        return true;
    }

    public final boolean hasLogin() {
        return LoginChecker.checkLogin(true);
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void showLoadingDialog(LoadingCallback decorator) {
    }

    @Override
    public void showPromptMsg(int stringId) {
        ToastUtils.showToastById(stringId);
    }

    @Override
    public void showPromptMsg(String message) {
        ToastUtils.showToast(message);
    }
    @Override
    public void showPromptMsg(int stringId, Object... args) {
        // args are formatted into the string resource with getString before the toast is shown.
        ToastUtils.showToast(getString(stringId, args));
    }

    @Override
    public void switchState(int state) {

    }

    @Override
    public void switchState(int state, Object tag) {
    }
}
