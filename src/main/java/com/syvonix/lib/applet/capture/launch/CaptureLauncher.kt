/*
 * Collects camera capture options through chained setters and then starts the camera activity for
 * a result. The options object is built from the activity at construction and filled by the
 * setters. It is attached to the activity just before the intent is started, so the setters must
 * run before launch.
 */
package com.syvonix.lib.applet.capture.launch

import android.app.Activity
import android.content.Intent
import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.ui.EasyCameraActivity
import com.syvonix.lib.applet.main.createEasyCameraIntent
import com.syvonix.lib.applet.media.camera.capture.config.CaptureOptions

internal class CaptureLauncher(
    private val activity: Activity
) {
    private val options = CaptureOptions.from(activity)

    fun setCaptureType(captureType: String): CaptureLauncher {
        options.captureType = captureType
        return this
    }

    fun setMaxCount(maxCount: Int): CaptureLauncher {
        options.maxCount = maxCount
        return this
    }

    fun setStoredDirPath(storedDirPath: String): CaptureLauncher {
        options.storedDirPath = storedDirPath
        return this
    }

    fun setEnabled(enabled: Boolean): CaptureLauncher {
        options.enabled = enabled
        return this
    }

    fun launch(appId: String, requestCode: Int) {
        // When the camera reports itself available, starting is deferred until its callback fires
        // onReady. Otherwise a no-op callback is installed and the activity starts at once.
        if (EasyCameraActivity.isCameraAvailable()) {
            EasyCameraActivity.setCallback(object : EasyCameraActivity.Callback {
                override fun onReady() {
                    startCameraActivity(appId, requestCode)
                }
            })
        } else {
            EasyCameraActivity.setCallback(Dismissed)
            startCameraActivity(appId, requestCode)
        }
    }

    private fun startCameraActivity(appId: String, requestCode: Int) {
        options.attach(activity)
        val intent: Intent = createEasyCameraIntent(activity, appId)
        activity.startActivityForResult(intent, requestCode)
    }

    object Dismissed : EasyCameraActivity.Callback {
        override fun onReady() {}
    }

}
