package com.syvonix.lib.applet.modules.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Whether every one of the permissions is granted to the app. */
@JvmName("isPermissionGrantedTo")
fun Context.isPermissionGranted(vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

fun isPermissionGranted(context: Context, vararg permissions: String): Boolean =
    context.isPermissionGranted(*permissions)

/** A runtime permission request for an applet; desc tells the user why it is asked. */
fun askForPermissions(activity: Activity, desc: String?, vararg permissions: String): PermissionRequest =
    PermissionRequest(activity, desc, arrayOf(*permissions))

@JvmName("askForPermissionsOf")
fun Activity.askForPermissions(desc: String?, vararg permissions: String): PermissionRequest =
    askForPermissions(this, desc, *permissions)

/**
 * Asks for the permissions when go() is called: granted ones answer onGranted at once; a permission
 * that the app does not declare can't be granted and answers onDisallowByApplet (onDenied when
 * that is not set); the rest are asked through the system dialog and answer onGranted, or onDenied
 * with the permissions refused.
 */
class PermissionRequest internal constructor(
    private val activity: Activity,
    val desc: String?,
    private val permissions: Array<String>
) {
    private var granted: (() -> Unit)? = null
    private var denied: ((Array<String>) -> Unit)? = null
    private var disallowed: (() -> Unit)? = null

    fun onGranted(block: () -> Unit) = apply { granted = block }

    fun onDenied(block: (Array<String>) -> Unit) = apply { denied = block }

    fun onDisallowByApplet(block: () -> Unit) = apply { disallowed = block }

    fun go() {
        val missing = permissions.filterNot { activity.isPermissionGranted(it) }.toTypedArray()
        if (missing.isEmpty()) {
            granted?.invoke()
            return
        }
        val undeclared = missing.filterNot { it in declaredPermissions() }.toTypedArray()
        if (undeclared.isNotEmpty()) {
            disallowed?.invoke() ?: denied?.invoke(undeclared)
            return
        }
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity == null) {
            denied?.invoke(missing)
            return
        }
        val fragment = PermissionFragment()
        fragment.request = this
        fragment.arguments = Bundle().apply { putStringArray(PermissionFragment.KEY_PERMISSIONS, missing) }
        fragmentActivity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG)
            .commitAllowingStateLoss()
    }

    internal fun onResult(refused: Array<String>) {
        if (refused.isEmpty()) granted?.invoke() else denied?.invoke(refused)
    }

    private fun declaredPermissions(): Set<String> {
        @Suppress("DEPRECATION")
        val info = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
        return info.requestedPermissions?.toSet().orEmpty()
    }
}

/** Asks the system for the permissions once it is added, hands the answer on and removes itself. */
class PermissionFragment : Fragment() {
    internal var request: PermissionRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = arguments?.getStringArray(KEY_PERMISSIONS)
        if (request == null || permissions == null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        @Suppress("DEPRECATION")
        requestPermissions(permissions, REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // An interrupted dialog answers empty arrays: then every permission asked counts as refused.
        val refused = permissions.ifEmpty { arguments?.getStringArray(KEY_PERMISSIONS).orEmpty() }.filterIndexed { i, _ ->
            grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()
        request?.onResult(refused)
        request = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    internal companion object {
        const val TAG = "FinAppletPermissionFragment"
        const val KEY_PERMISSIONS = "permissions"
        const val REQUEST_CODE = 0x6e1
    }
}
