/*
 * Holds the WorkerSession objects for one host, keyed by numeric worker id. getManager asks
 * ActivityScope for the instance tied to the host's activity and passes a factory that builds one
 * for this host. WorkerModule uses the manager to create sessions, look them up to post messages,
 * and drop them on terminate or destroy.
 */
package com.syvonix.lib.applet.api.worker

import android.util.LongSparseArray

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.ActivityScope

class WorkerManager private constructor(private val host: Host) {

    companion object {
        private val instanceScope by lazy { ActivityScope<WorkerManager>() }

        fun getManager(host: Host) =
            instanceScope.get(host.activity) { WorkerManager(host) }
    }

    private val workersById: LongSparseArray<WorkerSession> = LongSparseArray<WorkerSession>()

    /**
     * An id already in the map returns its session as is, and source and callback are ignored.
     * Only a new id builds a WorkerSession, whose constructor starts loading its page right away.
     */
    fun getOrCreate(workerId: Long, source: String, callback: WorkerSession.ReadyCallback): WorkerSession {
        var worker = workersById.get(workerId)
        if (worker != null) {
            return worker
        }
        worker = WorkerSession(host, workerId, source, callback)
        workersById.put(workerId, worker)
        return worker
    }

    fun getWorker(workerId: Long): WorkerSession? {
        return workersById.get(workerId)
    }

    fun removeWorker(workerId: Long) {
        workersById.remove(workerId)
    }

    fun clearWorkers() {
        workersById.clear()
    }

}
