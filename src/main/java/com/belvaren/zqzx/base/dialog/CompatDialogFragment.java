/*
 * Base dialog fragment whose dialog is a CompatDialog themed by getTheme, with a content view
 * inflated from getLayoutResId and overridable hooks for dimming, width, gravity, immersive bars,
 * reporting and the back key. Once the view exists, onViewCreated runs onViewBound, builds the
 * immersion bar, and registers this fragment as the dialog's show listener along with a key
 * listener. onShow and onDismiss then run optional tracking and forward to lazily created listener
 * lists. onStart reapplies the window settings every time the fragment starts, and dismissing also
 * clears the decor view's padding. Loading indicators live in the child fragment manager, and the
 * show methods add one only when findLoading finds none.
 */
package com.belvaren.zqzx.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.SafeDialogFragment;

import app.lifecycle.ToastUtils;
import app.activity.AppActivityManager;
import com.gyf.immersionbar.ImmersionBar;
import com.belvaren.zqzx.base.BaseActivity;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.ui.dialog.loading.LoadingFragment;

import tracker.FragmentTracker;

import java.util.ArrayList;
import java.util.Objects;

import sk.VideoUtils;

import viewutil.ViewUtils;

import loading.LoadingCallback;

/**
 * 仿Fragment的DialogFragment
 */
public abstract class CompatDialogFragment extends SafeDialogFragment implements StatefulView, DialogInterface.OnShowListener {

    public static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Bound to the looper of the thread that constructs the fragment; postIfAdded and
     * postDelayedIfAdded fall back to it when no view exists yet.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    /**
     * Stays null until the first addOnDismissListener call, which is why onDismiss checks it;
     * listeners run in the order added, and a listener added twice runs twice.
     */
    public ArrayList<DialogInterface.OnDismissListener> onDismissListeners;
    /**
     * Follows the same lazy rule, filled by addOnShowListener and walked in onShow.
     */
    public ArrayList<DialogInterface.OnShowListener> onShowListeners;
    /**
     * Assigned only in onViewCreated, and only when isImmersionBarEnabled is true.
     * setupImmersionBar dereferences it, so it must not run before then, and onDestroy tears the
     * bar down only when this is non-null.
     */
    public ImmersionBar immersionBar;

    /**
     * 创建可取消的加载Dialog
     * @param onDismissCallback 加载Dialog消失的回调
     */
    public void showCancelableLoadingDialog(LoadingCallback onDismissCallback) {
        FragmentManager fm = getChildFragmentManager();
        // When a loading fragment is already present, nothing is shown and the given callback is
        // not attached, so the existing loading keeps its own callback.
        if (LoadingFragment.findLoading(fm) == null) {
            LoadingFragment loadingFragment = LoadingFragment.newInstance(true);
            loadingFragment.setDismissCallback(onDismissCallback);
            LoadingFragment.showLoading(fm, loadingFragment);
        }
    }

    public void applyStatusBarPadding(View view) {
        ViewUtils.applyStatusBarPadding(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the base dismiss, on whatever dialog getDialog still returns; if that is
        // null, no padding is cleared.
        clearDecorViewPadding();
    }

    @Override
    public void dismissNowAllowingStateLoss() {
        super.dismissNowAllowingStateLoss();
        clearDecorViewPadding();
    }

    public void addOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (onDismissListeners == null) {
            onDismissListeners = new ArrayList<>();
        }
        onDismissListeners.add(listener);
    }

    public void addOnShowListener(DialogInterface.OnShowListener listener) {
        if (onShowListeners == null) {
            onShowListeners = new ArrayList<>();
        }
        onShowListeners.add(listener);
    }

    @Override
    public void hideLoadingDialog() {
    }

    /**
     * 此方法在 {@link #onViewCreated} 中首先被调用
     * 可覆盖此方法来依赖注入
     *
     * @param bindSource view
     */
    public void onViewBound(View bindSource) {

    }

    /**
     * 是否恢复状态时dismiss
     */
    public boolean isDismissOnRestore() {
        // With the default true, a restored instance dismisses itself in onCreate; override to
        // return false to keep it after recreation.
        return true;
    }

    /**
     * 获取背景昏暗程度
     *
     * @return 0 - 1
     */
    public float getDimAmount() {
        // Also used as the immersion bar alpha in setupImmersionBar, so one override changes both
        // the window dim and the bar transparency.
        return 0.5f;
    }

    /**
     * 获取界面布局Id 类似 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}}<BR/>
     */
    public int getLayoutResId() {
        // The value -1 means no layout, and onCreateView then returns null. The fragment framework
        // does not call onViewCreated for a null view, so listener and immersion bar setup are
        // skipped unless onCreateView is overridden.
        return -1;
    }

    /**
     * 是否登陆
     */
    public boolean checkLogin() {
        return checkLogin(true);
    }

    /**
     * 是否登陆
     *
     * @param checkSuccessfully
     *     是否检验登陆成功。
     */
    public boolean checkLogin(boolean checkSuccessfully) {
        // instanceof is false for a null activity, so a detached fragment, or a host that is not a
        // BaseActivity, reports not logged in without calling hasLogin.
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).hasLogin(checkSuccessfully);
    }

    public void dismissLoadingDialog() {
        // Looks only in the child fragment manager, where both show methods place the loading
        // fragment.
        final LoadingFragment currentLoading = LoadingFragment.findLoading(getChildFragmentManager());
        if (currentLoading != null) {
            LoadingFragment.dismissQuietly(currentLoading);
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the fragment is being recreated, so a freshly
        // shown dialog is never dismissed here.
        if (savedInstanceState != null && isDismissOnRestore()) {
            dismissForSavedState(true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity is the context, and getTheme returns the style chosen through the
        // fragment's style setting.
        return new CompatDialog(getActivity(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayoutResId is called again to inflate, so an override should return the same id on
        // both calls.
        if (getLayoutResId() != -1) {
            return inflater.inflate(getLayoutResId(), container, false);
        } else return null;
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        // The null check skips teardown when onViewCreated never built a bar, for example when no
        // layout view was created.
        if (isImmersionBarEnabled() && immersionBar != null) {
            ImmersionBar.destroy(requireActivity(), getDialog());
        }
    }

    @Override
    @CallSuper
    public void onDismiss(final DialogInterface dialog) {
        // Base handling runs first, then optional hidden tracking, then each registered dismiss
        // listener with the same dialog instance.
        super.onDismiss(dialog);

        if (isEventTrackingEnabled()) {
            FragmentTracker.trackHidden(this);
        }
        if (onDismissListeners != null) {
            for (DialogInterface.OnDismissListener dismissListener : onDismissListeners) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    @Override
    @CallSuper
    public void onShow(final DialogInterface dialog) {
        // This is reached only because setupDialogListeners registers this fragment as the show
        // listener. Reporting runs before tracking and before the caller's listeners, and it is on
        // by default through isReportingEnabled.
        if (isReportingEnabled()) {
            VideoUtils.interruptCurrentFocus();
            VideoUtils.showFocusViewForFragment(this, AppActivityManager.getCurrentActivity());
        }
        if (isEventTrackingEnabled()) {
            FragmentTracker.trackShown(this);
        }
        if (onShowListeners != null) {
            for (DialogInterface.OnShowListener showListener : onShowListeners) {
                showListener.onShow(dialog);
            }
        }
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();

        // getWindow may return null, in which case no window setting is applied.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(getDimAmount());
            if (enableWindowWidth()) {
                // Gives full width with wrapped height; without this override, the window keeps
                // the size its theme gives it.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (enableWindowGravity()) {
                window.setGravity(Gravity.CENTER);
            }

            // Looks up the view with the title id from androidx.core.R and sets it to GONE, so it
            // takes no layout space.
            View titleView = window.findViewById(R.id.title);
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onViewBound comes first so that injected fields are ready before the immersion bar and
        // listeners are set up.
        onViewBound(view);

        if (isImmersionBarEnabled()) {
            // requireNonNull fails at once when this fragment has no dialog, for example when
            // showsDialog is off.
            immersionBar = ImmersionBar.with(requireActivity(), Objects.requireNonNull(getDialog()));
            setupImmersionBar();
        }

        // onViewCreated runs before onStart, where the framework shows the dialog, so the show
        // listener is in place before the first show.
        setupDialogListeners(savedInstanceState);
    }

    /** Whether the dialog's window spans the screen's width. */
    public boolean enableWindowWidth() {
        return false;
    }

    /** Whether the dialog's window is centred on the screen. */
    public boolean enableWindowGravity() {
        return false;
    }

    public void clearDecorViewPadding() {
        // Both null checks let this run after the dialog or its window is gone.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                ViewUtils.clearPadding(decorView);
            }
        }
    }

    public void setupImmersionBar() {
        // 以背景昏暗程度配置沉浸式栏并应用
        immersionBar
                .barAlpha(getDimAmount())
                .init();
    }

    public void refreshImmersionBar() {
        // Reapplies the bar settings, for example after getDimAmount starts returning a new value;
        // does nothing when bars are disabled.
        if (isImmersionBarEnabled()) setupImmersionBar();
    }

    /**
     * 设置监听
     *
     * @param savedInstanceState bundle
     */
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        // Replaces any show listener set on the dialog earlier, so other show callbacks must go
        // through addOnShowListener.
        Objects.requireNonNull(getDialog()).setOnShowListener(this);
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Only ACTION_DOWN reaches handleBackKey, so one press calls it once rather than for
            // both down and up. Returning true consumes the press, and false leaves it to the
            // dialog's own handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return handleBackKey();
            }
            return false;
        });
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void showPromptMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showPromptMsg(int msgRes, Object ...args) {
        // getString resolves the resource with the format args, which needs the fragment to be
        // attached.
        ToastUtils.showToast(getString(msgRes, args));
    }

    /**
     * 切换状态
     *
     * @param state 状态值
     */
    @Override
    public void switchState(int state) {
    }

    public boolean isImmersionBarEnabled() {
        return true;
    }

    public boolean isReportingEnabled() {
        return true;
    }

    public boolean isEventTrackingEnabled() {
        return false;
    }

    /**
     * @return 视图是否被添加了
     */
    @Override
    public boolean viewAdded() {
        // Reports whether the fragment is added, not whether its view exists.
        return this.isAdded();
    }

    /**
     * 处理点击返回键事件
     *
     * @return 是否处理了点击返回事件
     */
    public boolean handleBackKey() {
        return false;
    }

    public void postDelayedIfAdded(final Runnable r, long delayMs) {
        // Queues on the view when one exists, otherwise on handler. isAdded is checked when the
        // runnable fires, not when it is posted: posting with a 500 ms delay and removing the
        // fragment at 200 ms means r never runs.
        View view = getView();
        if (view != null) {
            view.postDelayed(() -> {
                if (this.isAdded()) r.run();
            }, delayMs);
        } else {
            handler.postDelayed(() -> {
                if (this.isAdded()) r.run();
            }, delayMs);
        }
    }

    public void postIfAdded(final Runnable r) {
        // Uses the same choice of queue and the same isAdded check at run time as
        // postDelayedIfAdded, without a delay.
        View view = getView();
        if (view != null) {
            view.post(() -> {
                if (this.isAdded()) r.run();
            });
        } else {
            handler.post(() -> {
                if (this.isAdded()) r.run();
            });
        }
    }

    /**
     * 显示不可取消的Loading
     */
    public void showNonCancelableLoadingDialog() {
        FragmentManager fm = getChildFragmentManager();
        // Adds a non-cancelable loading fragment only when none is present; while it stays, a
        // cancelable request is ignored too.
        if (LoadingFragment.findLoading(fm) == null) {
            LoadingFragment.showLoading(fm, LoadingFragment.newInstance(false));
        }
    }

    @Override
    public void showLoadingDialog(LoadingCallback onDismissCallback) {

    }

    @Override
    public void switchState(int state, Object data) {

    }

    @Override
    public void showPromptMsg(int msgId) {
        ToastUtils.showToast(msgId);
    }
}
