/*
 * Requests runtime permission groups through PermissionRequester and reacts to each result with
 * RxJava observers. Every request method picks a permission array, subscribes, and in onSubscribe
 * asks needsSettingsGuide whether extra guidance is needed. onNext forwards the grant result, and
 * onError reports false. onComplete records the joined permission names through
 * PermissionLogHelper and closes the dialog. needsSettingsGuide looks that record up by the same
 * joined key. Type codes 1 to 5 select the location, camera, storage, audio and phone-state
 * permissions.
 */
package com.belvaren.zqzx.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import permission.PermissionRequester
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.databse.PermissionLogHelper
import com.belvaren.zqzx.databse.PermissionLogTable
import com.belvaren.zqzx.ui.dialog.DialogHost
import com.belvaren.zqzx.ui.dialog.DialogType
import com.belvaren.zqzx.ui.dialog.PermissionDialogs
import io.reactivex.disposables.Disposable

object PermissionsKt {

    /**
     * The arrays below are the permission groups that the type codes select or that callers pass
     * in directly.
     */
    @JvmField
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )


    @JvmField
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )


    /**
     * Android 13 起的细粒度媒体权限（图片/音频/视频）。
     */
    @JvmField
    val mediaPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_MEDIA_VIDEO
    )


    @JvmField
    val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )

    @JvmField
    val audioPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )

    @JvmField
    val phoneStatePermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Concatenates the names with no separator, so [A, B] becomes AB. The result is the key that
     * onComplete writes and needsSettingsGuide reads, so the same permissions in a different order
     * produce a different key.
     */
    fun joinPermissions(permissions: Array<String>): String {
        return StringBuilder().apply { permissions.forEach { append(it) } }.toString()
    }

    @JvmStatic
    fun getStoragePermissions(): Array<String> {
        // Uses mediaPermissions when SdkVersion.isSdkAtLeast33() is true, and the legacy storage
        // pair otherwise.
        return if (SdkVersion.isSdkAtLeast33()) mediaPermissions else storagePermissions
    }


    @JvmStatic
    fun requestPermissionsByType(
        activity: Activity?,
        @DialogType type: String,
        consumer: Consumer<Boolean>,
    ) {
        // With a null activity the method returns without ever calling consumer.
        if (activity == null) return
        val permissions = when (type) {
            "1" -> {
                locationPermissions
            }
            "2" -> {
                cameraPermissions
            }
            "3" -> {
                getStoragePermissions()
            }
            "4" -> {
                audioPermissions
            }
            "5" -> {
                phoneStatePermissions

            }
            else -> {
                emptyArray()
            }
        }
        // Unknown type codes map to an empty array and also end here with no callback.
        if (permissions.isEmpty()) return
        PermissionRequester(activity)
            .request(*permissions)
            .subscribe(object : SimpleObserver<Boolean>() {
                override fun onNext(body: Boolean) {
                    super.onNext(body)
                    //需要回调结果
                    consumer.accept(body)
                }

                // onSubscribe runs once the request is subscribed, before any result arrives, so
                // the dialog for this type is shown while the request is still pending.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    if (
                    //是否需要弹出自定义提示框
                        needsSettingsGuide(activity, permissions)
                    ) {

                        PermissionDialogs.showPermissionByType(
                            activity = activity, type = type
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // An error is reported to the caller as not granted, and no log row is written
                    // on this path.
                    consumer.accept(false)
                    PermissionDialogs.dismissPermissionDialog(activity = activity)
                }

                override fun onComplete() {
                    super.onComplete()
                    // Records this permission set under its joinPermissions key so that later
                    // needsSettingsGuide calls can find it.
                    PermissionLogHelper.insertInBackground(
                        PermissionLogTable(
                            null,
                            joinPermissions(permissions),
                        ),
                    )
                    PermissionDialogs.dismissPermissionDialog(activity = activity)
                }
            })
    }

    @JvmStatic
    fun requestPermissions(
        activity: Activity?,
        permissions: Array<String>,
        consumer: Consumer<Boolean>,
    ) {
        // A null message means no explanation dialog is ever shown.
        requestPermissionsWithRationale(activity, permissions, null, consumer)
    }

    @JvmStatic
    fun requestPermissionsWithRationale(
        activity: Activity?,
        permissions: Array<String>,
        alertMessage: String?,
        consumer: Consumer<Boolean>,
    ) {
        if (activity == null) return
        if (permissions.isEmpty()) return
        PermissionRequester(activity)
            .request(*permissions)
            .subscribe(object : SimpleObserver<Boolean>() {
                override fun onNext(body: Boolean) {
                    super.onNext(body)
                    consumer.accept(body)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    if (
                        needsSettingsGuide(activity, permissions)
                    ) {
                        // The dialog appears only when the guide check is true and a non-empty
                        // message was given; its title is fixed.
                        if (!alertMessage.isNullOrEmpty()) {
                            PermissionDialogs.showPermissionDialog(
                                activity, alertMessage, "权限使用说明"
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    consumer.accept(false)
                    PermissionDialogs.dismissPermissionDialog(activity = activity)
                }

                override fun onComplete() {
                    super.onComplete()
                    PermissionLogHelper.insertInBackground(
                        PermissionLogTable(
                            null,
                            joinPermissions(permissions),
                        ),
                    )
                    PermissionDialogs.dismissPermissionDialog(activity = activity)
                }
            })
    }

    @JvmStatic
    fun requestPermissionsForProxy(proxy: DialogHost, @DialogType type: String) {
        // Uses the same type mapping as requestPermissionsByType, but results drive the proxy
        // instead of a consumer.
        val permissions = when (type) {
            "1" -> {
                locationPermissions
            }
            "2" -> {
                cameraPermissions
            }
            "3" -> {
                getStoragePermissions()
            }
            "4" -> {
                audioPermissions
            }
            "5" -> {
                phoneStatePermissions
            }
            else -> {
                emptyArray()
            }
        }
        if (permissions.isEmpty()) return
        val activity = proxy.getActivity()
        PermissionRequester(activity)
            .request(*permissions)
            .subscribe(object : SimpleObserver<Boolean>() {
                override fun onNext(body: Boolean) {
                    super.onNext(body)
                    // The grant result decides whether the proxy becomes cancelable.
                    proxy.setCancelable(body)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    if (
                    //是否需要弹出自定义提示框
                        needsSettingsGuide(activity, permissions)
                    ) {
                        // When the guide check is true, the proxy is sent back instead of a dialog
                        // being shown.
                        proxy.onBackPressed()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On error, the proxy is made non-cancelable and finished.
                    proxy.setCancelable(false)
                    proxy.onFinish()
                }

                override fun onComplete() {
                    super.onComplete()
                    PermissionLogHelper.insertInBackground(
                        PermissionLogTable(
                            null,
                            joinPermissions(permissions),
                        ),
                    )
                    // Finishes the proxy only after the permission set has been logged.
                    proxy.onFinish()
                }
            })
    }

    /**
     * 逐个检查权限，遇到需要提示的权限时立即返回 true
     */
    @JvmStatic
    fun needsSettingsGuide(activity: Activity?, permissions: Array<String>?): Boolean {
        // Returns false for a null activity or for a null or empty array.
        if (activity == null || permissions.isNullOrEmpty()) return false
        var result = false
        // Checks permissions in array order and skips granted ones. A denied permission with the
        // rationale flag yields true. A denied one without the flag yields true only when
        // PermissionLogHelper has no record for the joined key. For example, with coarse granted,
        // fine denied, no rationale and no record, it returns true at the second entry.
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED) {
                Logger.log("权限已经被授予, $it")
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, it
                    )
                ) {
                    Logger.log("用户从未拒绝过权限请求，或者勾选了“不再询问”选项, $it")
                    result = true
                } else {
                    val hasPermissions =
                        PermissionLogHelper.hasPermissions(joinPermissions(permissions))
                    Logger.log("用户曾经拒绝过权限请求, 在这里处理拒绝权限后的逻辑,hasPermissions:hasPermissions, $it")
                    result = !hasPermissions
                }
            }
            if (result) return result
        }
        return result
    }
}
