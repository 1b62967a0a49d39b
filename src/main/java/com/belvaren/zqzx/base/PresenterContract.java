package com.belvaren.zqzx.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 描述：Presenter 层标准契约定义，约束基础生命周期与任务调度行为。               <br>
 * <p>
 * Responsibilities: <br>
 * - Define subscription lifecycle hooks (subscribe / unsubscribe). <br>
 * - Provide CompositeDisposable access for manual stream management. <br>
 * - Expose delayed execution APIs, both keyed and key-free. <br>
 * <p>
 * Description: Contract interface for Presenters, defining lifecycle         </p>
 * and task scheduling behavior.                                         <br>
 * <p>
 * Responsibilities:                                                     <br>
 * - Define subscription lifecycle hooks (subscribe / unsubscribe)     <br>
 * - Access CompositeDisposable for managing streams                   <br>
 * - Schedule delayed tasks (keyed or unkeyed)                         <br>
 */
public interface PresenterContract {

    void doSubscribe();

    /**
     * In BasePresenter this cancels both keyed and unkeyed tasks, and the presenter can still
     * schedule new ones afterwards.
     */
    void unSubscribe();

    CompositeDisposable getCompositeDisposable();

    void disposeDelay(String key);

    /**
     * Scheduling again with the same key replaces and cancels the pending task in BasePresenter.
     */
    void delayRun(String key, long delay, Runnable runnable);

    void delayRun(long delay, Runnable runnable);
}
