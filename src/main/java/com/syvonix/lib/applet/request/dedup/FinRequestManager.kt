/*
 * Lets requests with the same key share one network call. The first request for a key runs the
 * call, and later ones wait in that key's list in finRequestCache. On success, the same result
 * goes to every waiting callback. On failure, the waiters are handed on one at a time. The cache
 * is read and changed under synchronized(this), and callbacks run outside the lock.
 */
package com.syvonix.lib.applet.request.dedup

import com.syvonix.lib.applet.modules.log.FLog

object FinRequestManager {
    private val finRequestCache by lazy { HashMap<String, MutableList<FinRequest<*>>>() }

    fun requestWithoutDuplicate(finRequest: FinRequest<*>, request: (() -> Unit)) {
        val key = finRequest.key
        // Set under the lock but acted on after it, so the call itself never runs while the lock
        // is held.
        var isFirstRequest = false

        synchronized(this) {
            val requests = finRequestCache.getOrPut(key) { mutableListOf() }

            if (requests.isEmpty()) {
                isFirstRequest = true
            }

            requests.add(finRequest)

            FLog.d("FinRequestManager", "requestWithoutDuplicate key:$key, isFirstRequest:$isFirstRequest, requests:$requests")
        }

        if (isFirstRequest) {
            request.invoke()
        }
    }

    fun <T> onRequestWithoutDuplicateSuccess(finRequest: FinRequest<T>,
                                             result: T,
                                             interval: Long = 0L) {
        FLog.d("FinRequestManager", "onRequestWithoutDuplicateSuccess finRequest:$finRequest")

        val key = finRequest.key
        var finRequests: MutableList<FinRequest<T>>?

        synchronized(this) {
            // The list is taken before the key is removed below. A request with this key that
            // arrives after the lock therefore starts a fresh call instead of getting this result.
            finRequests = finRequestCache[key] as? MutableList<FinRequest<T>>

            FLog.d("FinRequestManager", "onRequestWithoutDuplicateSuccess finRequests:$finRequests")

            finRequests?.let { requests ->
                if (requests.isNotEmpty()) {
                    requests.remove(finRequest)
                }
            }

            finRequestCache.remove(key)

            FLog.d("FinRequestManager", "onRequestWithoutDuplicateSuccess finRequestCache:$finRequestCache")
        }

        // 先回调第一次请求的结果
        finRequest.callback?.onSuccess(result)

        finRequests?.let { requests ->
            // 再回调该请求后面相同的请求的结果
            for (item in requests) {
                item.callback?.onSuccess(result)
                // 每次回调之后按间隔等待
                if (interval > 0) {
                    try {
                        Thread.sleep(interval)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            requests.clear()
        }

    }

    fun <T> onRequestWithoutDuplicateFailure(code: Int, error: String, finRequest: FinRequest<T>,
                                             onNext: ((FinRequest<T>) -> Unit)? = null) {
        FLog.d("FinRequestManager", "onRequestWithoutDuplicateFailure finRequest:$finRequest")

        val key = finRequest.key
        var nextFinRequest: FinRequest<T>?

        synchronized(this) {
            val finRequests = finRequestCache[key]

            FLog.d("FinRequestManager", "onRequestWithoutDuplicateFailure finRequests:$finRequests")

            finRequests?.let { requests ->
                if (requests.isNotEmpty()) {
                    requests.remove(finRequest)
                }
            }

            // With A, B and C under one key and A failing, B becomes next and the key stays
            // cached, so new requests keep queueing instead of firing.
            nextFinRequest = if (finRequests.isNullOrEmpty()) {
                finRequestCache.remove(key)

                null
            } else {
                val next = finRequests[0] as? FinRequest<T>
                FLog.d("FinRequestManager", "onRequestWithoutDuplicateFailure nextFinRequest:$next")
                next
            }
        }

        finRequest.callback?.onError(code, error)

        nextFinRequest?.let {
            if (onNext == null) {
                // Without onNext, the failure cascades: B gets A's error, then C does, and the key
                // is removed once the list is empty.
                onRequestWithoutDuplicateFailure(code, error, it)
            } else {
                onNext(it)
            }
        }
    }

}
