/*
 * Exposes three async bridge calls, createWorker, postWorkerMessage and terminateWorker, and
 * routes each to the WorkerManager for this host. Each call first rejects a null or empty param
 * and a missing workerId. createWorker also needs source, and for a new session it answers only
 * later, when the session's page reports ready; the other two answer at once. The manager is
 * fetched lazily, and a flag set inside that lazy block lets onDestroy skip the manager when it
 * was never used.
 */
package com.syvonix.lib.applet.api.worker

import com.syvonix.lib.applet.api.ApiBase
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isNullOrEmpty
import com.syvonix.lib.applet.modules.log.FLog

import org.json.JSONObject

class WorkerModule(host: Host) : ApiBase(host.activity) {

    private var managerReady = false

    private val workerManager by lazy {
        managerReady = true
        WorkerManager.getManager(host)
    }

    override fun apis(): Array<String> = arrayOf("createWorker", "postWorkerMessage", "terminateWorker")

    override fun onDestroy() {
        super.onDestroy()
        // Reading workerManager while the flag is false would run the lazy block and build a
        // manager only to clear it.
        if(managerReady)
            workerManager.clearWorkers()
    }

    override fun onInvokeAsync(event: String?, param: JSONObject?, callback: InvokeCallback) {
        FLog.d("WorkerModule", "onInvokeAsync event=$event param=$param")
        when (event) {
            "createWorker" -> {
                if (isNullOrEmpty(param)) {
                    callback.onFail(apiFail("param invalid"))
                    return
                }

                // opt returns null for an absent key, so this catches a missing workerId or
                // source. A workerId that is present but not numeric passes this check, and
                // optLong then yields 0.
                if (param?.opt("workerId") == null || param.opt("source") == null) {
                    callback.onFail(apiFail("param invalid"))
                    return
                }

                val workerId = param.optLong("workerId")
                val source = param.optString("source")
                // The returned session is not used here. Success is reported through
                // WorkerReadyCallback once the new session's page finishes loading.
                workerManager.getOrCreate(workerId, source, WorkerReadyCallback(callback, event))
            }
            "postWorkerMessage" -> {
                if (isNullOrEmpty(param)) {
                    callback.onFail()
                    return
                }

                if (param?.opt("workerId") == null) {
                    callback.onFail(apiFail("param invalid"))
                    return
                }

                val workerId = param.optLong("workerId")
                val worker = workerManager.getWorker(workerId)
                if (worker == null) {
                    callback.onFail(apiFail(event, "worker not exist"))
                    return
                }
                // The whole param, workerId included, goes to the session, which strips workerId
                // before delivery. Success is reported at once, even when the message is only
                // queued until the page is ready.
                worker.postMessage(param)
                callback.onSuccess(apiOk(event))
            }
            "terminateWorker" -> {
                if (isNullOrEmpty(param)) {
                    callback.onFail()
                    return
                }

                if (param?.opt("workerId") == null) {
                    callback.onFail(apiFail("param invalid"))
                    return
                }

                val workerId = param.optLong("workerId")
                // Success is reported whether or not a worker with this id existed.
                workerManager.removeWorker(workerId)
                callback.onSuccess(apiOk(event))
            }
        }
    }

    // Reports a created worker as successful once its page has loaded
    private class WorkerReadyCallback(
        private val callback: ApiBase.InvokeCallback,
        private val event: String?
    ) : WorkerSession.ReadyCallback {
        /**
         * event is the matched "createWorker" string, so the empty-string fallback only satisfies
         * the nullable type.
         */
        override fun onReady() {
            callback.onSuccess(apiOk(event ?: ""))
        }
    }

}
