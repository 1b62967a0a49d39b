/*
 * Turns applet and app-visibility signals into paired launch and exit analytics reports. Every
 * public call runs its body on the main looper, so the flags and the applet set are only touched
 * there and need no locking. A session is active while the app is visible or any applet id is
 * held. refreshSession starts or ends the session, and it reports nothing until startSession has
 * run.
 */
package app.sdk

import android.os.Handler
import android.os.Looper

object AppUsageSessionManager {
    private const val TIMEOUT_MS = 1000L

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set semantics mean adding one id twice and then removing it once empties it.
     */
    private val appletIds = LinkedHashSet<String>()
    /**
     * It rechecks state when it runs, so a stop does nothing if an applet or visibility came back
     * in the meantime.
     */
    private val stopRunnable = Runnable { stopSessionIfIdle() }

    private var enabled = false
    private var visible = false
    private var sessionStarted = false
    /**
     * Never reset, so only the first launch report in the object's lifetime is marked cold.
     */
    private var sessionReported = false

    fun startSession() {
        runOnMainThread {
            enabled = true
            refreshSession()
        }
    }

    fun addApplet(appletId: String) {
        runOnMainThread {
            appletIds.add(appletId)
            refreshSession()
        }
    }

    fun removeApplet(appletId: String) {
        runOnMainThread {
            appletIds.remove(appletId)
            // The delay lets a remove followed within TIMEOUT_MS by an add keep the session
            // running, because the active branch cancels the pending stop.
            refreshSession(delayed = true)
        }
    }

    fun setAppVisible(visible: Boolean) {
        runOnMainThread {
            this.visible = visible
            refreshSession()
        }
    }

    private fun refreshSession(delayed: Boolean = false) {
        if (!enabled) {
            return
        }

        if (hasActiveApplets()) {
            mainHandler.removeCallbacks(stopRunnable)
            if (!sessionStarted) {
                AnalyticsHelper.setColdLaunch(!sessionReported)
                AnalyticsHelper.reportAppLaunch()
                sessionStarted = true
                sessionReported = true
            }
            return
        }

        if (sessionStarted) {
            mainHandler.removeCallbacks(stopRunnable)
            if (delayed) {
                mainHandler.postDelayed(stopRunnable, TIMEOUT_MS)
            } else {
                stopRunnable.run()
            }
        }
    }

    private fun stopSessionIfIdle() {
        if (sessionStarted && !hasActiveApplets()) {
            sessionStarted = false
            AnalyticsHelper.reportAppExit()
        }
    }

    private fun hasActiveApplets(): Boolean = visible || appletIds.isNotEmpty()

    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}
