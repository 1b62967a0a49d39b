package com.belvaren.zqzx.base;

import androidx.annotation.StringRes;

import app.util2.ActivityUtils;

import crash.RxUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import mvp.ViewAction;

/**
 * 描述：所有 Presenter 的基类，提供弱引用 View 持有机制和异步任务统一释放能力。  </p>
 * <p>
 * Responsibilities: <br>
 * - Maintain weak reference to MvpView </br>
 * - Provide delayed execution methods with dispose support </br>
 * - Manage RxJava subscriptions via CompositeDisposable </br>
 * - Implement PresenterContract </br>
 * <p>
 * Description: Base Presenter for MVP architecture providing lifecycle-safe    </p>
 * communication, subscription tracking, and asynchronous task management.  <br>
 * <p>
 * Responsibilities:                                                        <br>
 * - Hold weak reference to View to prevent memory leaks                    <br>
 * - Provide unified API for delayed execution and task cancellation        <br>
 * - Manage RxJava subscriptions with CompositeDisposable and HashMap       <br>
 *
 * @param <V> 视图类型，需实现 {@link MvpView}
 * @param <V> View type implementing {@link MvpView}
 */

public abstract class BasePresenter<V extends MvpView> implements PresenterContract {

    /**
     * 持有 View 的弱引用，避免 View 导致内存泄漏
     */
    protected WeakReference<V> mViewReference;

    /**
     * 带 key 的延时任务集合，用于手动取消任务
     */
    protected HashMap<String, Disposable> mDisposableMap;

    /**
     * 管理所有异步任务
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * 构造方法，必须传入 View 实例进行绑定。
     *
     * @param view View 实例
     */
    public BasePresenter(V view) {
        // Only the view is held weakly, so viewCall may find it already collected.
        this.mViewReference = new WeakReference<>(view);
        this.mDisposableMap = new HashMap<>();
        this.mCompositeDisposable = new CompositeDisposable();
    }

    // ==========================================
    //  UI 调度任务
    // ==========================================

    // 安全执行 UI 操作，View 为空或未添加时跳过
    public void viewCall(ViewAction<V> proxyAction) {
        V view = mViewReference.get();
        // A collected view and a view that is no longer added both drop the action silently; it is
        // not retried later.
        if (view == null || !view.viewAdded()) {
            return;
        }
        proxyAction.call(view);
    }

    // ==========================================
    // 异步任务 - 带KEY 的延时调度
    // -在任务未到期时, 可主动通过key手动取消它
    // ==========================================
    @Override
    public void delayRun(String key, long delay, Runnable runnable) {
        // 延时任务key支持去重/取消
        disposeDelay(key); // 强制移除老的
        // The runnable runs without any view check; route view access inside it through viewCall.
        Disposable disposable = RxUtils.runDelayedMillis(delay, runnable);
        // disposeDelay above guarantees at most one pending task per key, and the map always holds
        // the newest one.
        mDisposableMap.put(key, disposable);
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void disposeDelay(String key) {
        // 支持手动取消指定 key 的延时任务
        Disposable disposable = mDisposableMap.remove(key);
        // CompositeDisposable.remove also disposes, so this cancels the pending task. An unknown
        // key does nothing.
        if (disposable != null) {
            mCompositeDisposable.remove(disposable);
        }
    }

    // ==========================================
    // 异步任务 - 延时调度（不带KEY）
    // ==========================================
    @Override
    public void delayRun(long delay, Runnable runnable) {
        // Unkeyed tasks can only be cancelled together, through unSubscribe or
        // getCompositeDisposable.
        Disposable disposable = RxUtils.runDelayedMillis(delay, runnable);
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void doSubscribe() {
    }

    @Override
    public void unSubscribe() {
        // clear() already disposes keyed tasks too, since they were added to the composite. Unlike
        // dispose(), clear() keeps the composite usable, so delayRun still works afterwards.
        mCompositeDisposable.clear();
        for (Disposable d : mDisposableMap.values()) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
        mDisposableMap.clear();
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    // ==========================================
    // 资源工具方法
    // ==========================================

    public String getString(int resId) {
        return ActivityUtils.getApp().getString(resId);
    }

    public final String getString(@StringRes int id, Object... args) {
        return ActivityUtils.getApp().getString(id, args);
    }
}
