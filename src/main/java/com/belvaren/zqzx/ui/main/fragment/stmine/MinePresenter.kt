/*
 * Loads the current user's profile data, clears the on-disk cache, sends a sign-in request and
 * runs keyed delayed tasks, all as RxJava chains whose subscriptions go into the inherited
 * disposables container. Profile loads call PaperService.getMineUsers with the shared params map,
 * write through a file cache and switch between the io and main threads. A response whose code is
 * "10304" is raised as an ApiException with isApi set. Results reach callers only through the
 * lambdas they pass in. Delayed tasks are tracked both by key in disposableMap and in disposables,
 * and cancelTask removes them from both.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine

import androidx.lifecycle.Lifecycle

import app.lifecycle.ToastUtils

import api.config.ApiSubscriber
import api.config.RetrofitUtil2

import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.request.RequestBodyFactory

import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.MineUsers
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService

import crash.CacheDirs
import crash.RxUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class MinePresenter(lifecycle: Lifecycle?) : BaseController(lifecycle) {
    /**
     * Query parameters sent with every getMineUsers call. Callers fill the map before fetching,
     * and a change applies to the next request that is built.
     */
    var params: MutableMap<String, String> = HashMap<String, String>()
    /**
     * Assigned in the init block. The map is allocated only when scheduleTask or cancelTask first
     * reads disposableMap.
     */
    private val disposableMapLazy: Lazy<HashMap<String, Disposable>>
    val disposableMap: HashMap<String, Disposable>
        get() = disposableMapLazy.value

    /**
     * This is a getter, so each read builds a new request chain. Nothing is held in memory between
     * reads.
     */
    val mineUsersObservable: Observable<MineUsers>
        get() = RetrofitUtil2.getInstance().getService(
            PaperService::class.java
        )
            .getMineUsers(params)
            .compose<MineUsers>(RxUtils.cacheToFile(CacheDirs.getMineUsersCache(), true))
            .compose<MineUsers>(RxUtils.ioToMainThreadScheduler<MineUsers>())
            .compose<MineUsers>(RxUtils.errorToEmpty<MineUsers>())

    fun clearCache(clearCacheSuccess: () -> Unit) {
        // Clearing runs on the io thread and the result is delivered on the main thread, so the
        // callback may touch views.
        Single.create<String> { emitter ->
            try {
                CacheDirs.clearCache()
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    throw Exception(e.message)
                }
                emitter.onSuccess("")
            }
            emitter.onSuccess("")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                // clearCacheSuccess runs only on this path. On error, the exception message is
                // shown as a toast instead.
                override fun onSuccess(s: String) {
                    disposables.clear()
                    clearCacheSuccess()
                }

                override fun onError(e: Throwable) {
                    disposables.clear()
                    ToastUtils.show(e.message)
                }
            })
    }

    fun fetchMineUsers(userSuccess: (MineUsers) -> Unit) {
        // This uses a plain single-consumer subscribe with no error callback. The 10304 check runs
        // before the cache, thread and errorToEmpty transformers.
        disposables.add(
            RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .getMineUsers(params).map { users: MineUsers ->
                    // Response code 10304 is turned into an API error
                    if (users.code == "10304") {
                        val apiException = ApiException(
                            users.code.toInt(),
                            users.desc
                        )
                        apiException.isApi = true
                        throw apiException
                    }
                    users
                }
                .compose<MineUsers>(
                    RxUtils.cacheToFile(
                        CacheDirs.getMineUsersCache(),
                        true
                    )
                )
                .compose<MineUsers>(RxUtils.ioToMainThreadScheduler<MineUsers>())
                .compose<MineUsers>(RxUtils.errorToEmpty<MineUsers>())
                .subscribe { mineUsers: MineUsers? ->
                    if (mineUsers != null) {
                        userSuccess(mineUsers)
                    }
                }
        )
    }

    /**
     * Any task already pending under the same key is cancelled first, so disposableMap holds at
     * most one task per key. For example, two calls with key "a" leave only the second runnable
     * scheduled.
     */
    fun scheduleTask(key: String, delay: Long, runnable: Runnable?) {
        this.cancelTask(key)
        val disposable: Disposable = RxUtils.runDelayedMillis(delay, runnable)
        this.disposableMap.put(key, disposable)
        // The task is also added to disposables, so it is released with the presenter's other
        // subscriptions even if it is never cancelled by key.
        disposables.add(disposable)
    }

    fun cancelTask(key: String?) {
        // A key with no entry, including null, leaves both containers unchanged.
        val disposable = this.disposableMap.remove(key)
        if (null != disposable) {
            disposables.remove(disposable)
        }
    }

    companion object {
        private fun createDisposableMap(): HashMap<String, Disposable> {
            return HashMap()
        }
    }

    init {
        disposableMapLazy = lazy { createDisposableMap() }
    }

    /**
     * onFinish is called from doOnComplete and again from doError, so it runs on both the
     * completion path and the error path. mineUsersObservable already applies the file cache, the
     * thread switch and errorToEmpty before this map.
     */
    fun fetchUsersWithFinish(userSuccess: (MineUsers) -> Unit, onFinish: () -> Unit) {
        mineUsersObservable
            .compose(
                RxUtils.ioToMainThreadScheduler<MineUsers>()
            )
            .map { users: MineUsers ->
                if (users.code == "10304") {
                    val apiException = ApiException(
                        users.code.toInt(),
                        users.desc
                    )
                    apiException.isApi = true
                    throw apiException
                }
                users
            }
            .doOnComplete { onFinish() }
            .subscribe(object :
                ApiSubscriber<MineUsers>() {
                override fun doNext(users: MineUsers) {
                    userSuccess(users)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onFinish()
                }

                // Hands the subscription to the superclass, then tracks it in disposables when it
                // is non-null.
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    if (disposable != null) {
                        disposables.add(disposable)
                    }
                }
            })
    }

    /**
     * Same chain as fetchUsersWithFinish but without a finish callback. doError only defers to
     * ApiSubscriber's own handling.
     */
    fun fetchUsersOnly(userSuccess: (MineUsers) -> Unit) {
        mineUsersObservable
            .compose(
                RxUtils.ioToMainThreadScheduler<MineUsers>()
            )
            .map { users: MineUsers ->
                if (users.code == "10304") {
                    val apiException = ApiException(
                        users.code.toInt(),
                        users.desc
                    )
                    apiException.isApi = true
                    throw apiException
                }
                users
            }
            .subscribe(object :
                ApiSubscriber<MineUsers>() {
                override fun doNext(users: MineUsers) {
                    userSuccess(users)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    if (disposable != null) {
                        disposables.add(disposable)
                    }
                }
            })
    }

    /**
     * Posts a sign-in request with bizType 1. onDone runs only when the result reports isOk;
     * otherwise the result's desc is shown as a toast.
     */
    fun signIn3(onDone: () -> Unit) {
        val requestFact: RequestBodyFactory.Builder = RequestBodyFactory.Builder()
        requestFact.put("bizType", 1)
        val service: PaperService =
            RetrofitUtil2.getInstance().getService(
                PaperService::class.java
            )
        service.signIn(requestFact.build()).compose<ApiResult<String>>(
            RxUtils.ioToMainThreadScheduler<ApiResult<String>>()
        ).subscribe(object : ApiSubscriber<ApiResult<String>>() {
            override fun doNext(element: ApiResult<String>) {
                if (element.isOk) {
                    onDone()
                } else {
                    ToastUtils.show(element.desc)
                }
            }

            public override fun onPreExecute(disposable: Disposable?) {
                super.onPreExecute(disposable)
                if (disposable != null) {
                    disposables.add(disposable)
                }
            }
        })
    }
}
