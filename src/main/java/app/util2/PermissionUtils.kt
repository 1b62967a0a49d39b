/*
 * Checks and requests runtime permissions and reports the outcome to a single PermissionCallback.
 * requestPermissionsFull stores the request code and callback in the object's shared fields and
 * narrows the list to permissions not yet granted. If none are missing, it reports granted at
 * once; otherwise it starts the system request, through a PermissionRequest when one is given and
 * a rationale should be shown. The activity must forward its result to onRequestPermissionsResult,
 * which checks the stored code and clears the callback before reporting. Because this state is
 * held only once, a new request replaces any pending callback.
 */
package app.util2

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {
    /**
     * -1 means no request has been made yet, and results are ignored until one is.
     */
    private var requestCode = -1
    /**
     * Held from the request until a result arrives or every permission turns out to be granted,
     * then cleared.
     */
    private var callback: PermissionCallback? = null

    @JvmStatic
    fun isGranted(context: Context?, vararg permissions: String): Boolean {
        // An empty permission list yields true, because all over no elements is true.
        return permissions.all {
            ContextCompat.checkSelfPermission(
                context!!,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun isPermanentlyDenied(
        context: Context,
        vararg deniedPermissions: String
    ): Boolean {
        if (deniedPermissions.isEmpty()) return false
        var isPermanentlyDenied = false
        // The loop stops at the first permission with no rationale to show. For A (rationale) and
        // B (no rationale) the result is true at B.
        for (deniedPermission in deniedPermissions) {
            isPermanentlyDenied =
                !shouldShowRationale(
                    context,
                    deniedPermission
                )
            if (isPermanentlyDenied) break
        }
        return isPermanentlyDenied
    }

    /**
     * Returns true as soon as any permission should show a rationale, and the context is cast to
     * Activity for that check.
     */
    private fun shouldShowRationale(context: Context, vararg deniedPermissions: String): Boolean {
        var deny = false
        for (deniedPermission in deniedPermissions) {
            deny =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    context as Activity,
                    deniedPermission
                )
            if (deny) break
        }
        return deny
    }

    private fun getDeniedPermissions(
        context: Context,
        permissions: Array<String>
    ): Array<String> {
        // Keeps the input order and collects only permissions that currently check as
        // PERMISSION_DENIED.
        val deniedPermissions: MutableList<String> = ArrayList()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_DENIED
            ) {
                deniedPermissions.add(permission)
            }
        }
        return deniedPermissions.toTypedArray()
    }

    // Only answers results for the request code stored by the last request.
    fun onRequestPermissionsResult(
        context: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray?
    ) {
        if (PermissionUtils.requestCode == -1) return
        if (requestCode == PermissionUtils.requestCode) {
            val callback = PermissionUtils.callback
            // Cleared before invoking, so a repeated result with the same code does not fire the
            // callback again.
            PermissionUtils.callback = null
            if (callback != null) {
                // The outcome is recomputed from the current permission state, and grantResults is
                // not read.
                val deniedPermissions =
                    getDeniedPermissions(context, permissions)
                if (deniedPermissions.isNotEmpty()) {
                    callback!!.onDenied(deniedPermissions)
                } else {
                    callback!!.onGranted()
                }
            }
        }
    }

    interface PermissionCallback {
        fun onGranted()
        fun onDenied(deniedPermissions: Array<String>?)
    }

    /**
     * Subclasses implement execute and call requestPermissions when they are ready to issue the
     * system request with the stored fields.
     */
    abstract class PermissionRequest {
        private var context: Context? = null
        private var requestCode = 0
        private lateinit var permissions: Array<String>
        abstract fun execute()
        @TargetApi(Build.VERSION_CODES.M)
        fun requestPermissions() {
            // Nothing is requested when the stored context is not an Activity.
            if (context is Activity) {
                (context as Activity).requestPermissions(
                    permissions,
                    requestCode
                )
            }
        }

        fun start(
            context: Context?,
            requestCode: Int,
            permissions: Array<String>
        ) {
            this.context = context
            this.requestCode = requestCode
            this.permissions = permissions
            // Fields are set before execute so that execute can call requestPermissions with
            // them.
            execute()
        }
    }

    /**
     * Passes no PermissionRequest, so missing permissions are always requested from the system
     * directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissions(
        context: Context?,
        requestCode: Int,
        permissions: Array<String>,
        callback: PermissionCallback?
    ) {
        requestPermissionsFull(
            context,
            requestCode,
            permissions,
            callback,
            null
        )
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissionsFull(
        context: Context?,
        requestCode: Int,
        permissions: Array<String>,
        callback: PermissionCallback?,
        requesterRequest: PermissionRequest?
    ) {
        if (context !is Activity) throw RuntimeException("Context must be an Activity")
        // The code and callback are stored before branching, so onRequestPermissionsResult can
        // match the later result.
        PermissionUtils.requestCode = requestCode
        this.callback = callback
        val deniedPermissions =
            getDeniedPermissions(context, permissions)
        if (deniedPermissions.isNotEmpty()) {
            val flag =
                shouldShowRationale(
                    context,
                    *deniedPermissions
                )
            // The PermissionRequest receives only the denied permissions, and only when at least
            // one should show a rationale.
            if (flag && requesterRequest != null) {
                requesterRequest.start(
                    context,
                    requestCode,
                    deniedPermissions
                )
            } else {
                context.requestPermissions(deniedPermissions, requestCode)
            }
        } else {
            // When everything is already granted, the callback is cleared and called
            // synchronously, and no system request is made.
            this.callback = null
            if (callback != null) {
                callback.onGranted()
            }
        }
    }
}
