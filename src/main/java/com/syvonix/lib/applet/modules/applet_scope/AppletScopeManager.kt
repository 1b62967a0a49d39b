package com.syvonix.lib.applet.modules.applet_scope

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.chain.IScopeRequestChainCallback
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainParam
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainProcessor
import com.syvonix.lib.applet.modules.applet_scope.chain.ScopeRequestChainResult
import com.syvonix.lib.applet.modules.applet_scope.chain.node.PrivacyRequestScopeStatus
import com.syvonix.lib.applet.modules.applet_scope.chain.node.ScopeAuthStrategyChainNode
import com.syvonix.lib.applet.modules.applet_scope.chain.node.ScopeCheckAutoAuthorizeChainNode
import com.syvonix.lib.applet.modules.applet_scope.chain.node.ScopeFilterChainNode
import com.syvonix.lib.applet.modules.applet_scope.chain.node.ScopeRequestChainNode
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.modules.permission.isPermissionGranted
import com.syvonix.lib.applet.rest.model.PrivacySetting
import com.syvonix.lib.applet.sdk.api.IScopeStatusChangeHandler
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.PreferenceUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An applet's scope decisions for the current user: stored in a private preference file
 * (scope name -> status), asked for through the request chain, and told to the listeners
 * registered for the applet whenever one changes.
 */
class AppletScopeManager(context: Context, private val appId: String) {

    private val context: Context = context
    private var listener: AppletScopeListener? = null

    private val preferenceName: String by lazy {
        val userId = currentUserId()
        val plain = getScopePreferenceName(getLocalPreferenceName(appId, userId))
        val md5 = getScopePreferenceName(getLocalMD5PreferenceName(appId, userId))
        PreferenceUtils.initPrivatePreferences(context, plain, md5)
        md5
    }

    private val preferences
        get() = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

    interface AppletScopeListener {
        fun onScopeChanged(scopeBean: AppletScopeBean)
    }

    fun requestScope(host: Host, request: ScopeRequest, callback: (Boolean) -> Unit) {
        requestScope(host.activity, host.finAppInfo, host.finAppConfig, request, callback)
    }

    /**
     * Runs the request through the chain on the main thread (description strategy, stored
     * decisions, auto-authorisation, then one dialog a scope) and answers whether every scope is
     * allowed. A request with no known scope is refused.
     */
    fun requestScope(
        activity: Activity,
        finAppInfo: FinAppInfo,
        finAppConfig: FinAppConfig,
        request: ScopeRequest,
        callback: (Boolean) -> Unit
    ) {
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity == null || request.requestScopeList.isEmpty()) {
            callback(false)
            return
        }
        MainHandler.runOnMain {
            val processor = ScopeRequestChainProcessor()
            processor.addNode(ScopeAuthStrategyChainNode())
            processor.addNode(ScopeFilterChainNode())
            processor.addNode(ScopeCheckAutoAuthorizeChainNode())
            processor.addNode(ScopeRequestChainNode())
            val param = ScopeRequestChainParam(fragmentActivity, finAppInfo, finAppConfig, this, request)
            param.chainCallback = object : IScopeRequestChainCallback {
                override fun onRequestDone(result: ScopeRequestChainResult) {
                    callback(result.allow)
                }
            }
            processor.start(param)
        }
    }

    /**
     * Before a scope dialog: the Android permissions behind the scopes (or the permissions given
     * as they are) must be granted, and are asked for when the context is an activity.
     */
    fun preRequestAuth(scopes: Array<String>, callback: (Boolean) -> Unit) {
        val permissions = scopes.flatMap { scopeToPermissions(it) }.distinct().toTypedArray()
        if (permissions.isEmpty() || context.isPermissionGranted(*permissions)) {
            callback(true)
            return
        }
        val activity = context as? Activity
        if (activity == null) {
            callback(false)
            return
        }
        MainHandler.runOnMain {
            val background = Manifest.permission.ACCESS_BACKGROUND_LOCATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && background in permissions && permissions.size > 1) {
                // Background location is only granted after foreground location, in a request of its own.
                askForPermissions(activity, null, *permissions.filter { it != background }.toTypedArray())
                    .onGranted {
                        askForPermissions(activity, null, background)
                            .onGranted { callback(true) }
                            .onDenied { callback(false) }
                            .go()
                    }
                    .onDenied { callback(false) }
                    .go()
            } else {
                askForPermissions(activity, null, *permissions)
                    .onGranted { callback(true) }
                    .onDenied { callback(false) }
                    .go()
            }
        }
    }

    /**
     * The final result of asking for a scope, the system permission included: it is stored, so a
     * refusal at the system dialog is not reported as allowed later.
     */
    fun authResultCallback(scope: String, allow: Boolean) {
        if (scope in AppletScopeBean.INTERNAL_SCOPE_LIST) return
        val bean = AppletScopeBean.getBean(scope) ?: return
        val stored = getStatus(scope)
        if (allow && (stored == AppletScopeBean.Status.ALLOW || stored == AppletScopeBean.Status.ALLOW_WHEN_USING)) return
        bean.status = if (allow) AppletScopeBean.Status.ALLOW else AppletScopeBean.Status.DISALLOW
        updateAppletScope(bean)
    }

    /** The stored decisions; with includeUnset, every known scope, undecided ones as UNSET. */
    fun getAppletScopeList(includeUnset: Boolean): List<AppletScopeBean> {
        val all = preferences.all
        val names = if (includeUnset) AppletScopeBean.SCOPE_LIST else AppletScopeBean.SCOPE_LIST.filter { all.containsKey(it) }
        return names.map { AppletScopeBean(it, getStatus(it)) }
    }

    /** Stores the bean's status and, when it changed, tells the applet's listeners and the host. */
    fun updateAppletScope(bean: AppletScopeBean) {
        val old = getStatus(bean.scope)
        preferences.edit().putString(bean.scope, bean.status.name).apply()
        if (old == bean.status) return
        FLog.i(TAG, "$appId ${bean.scope}: $old -> ${bean.status}")
        listeners(appId).forEach { it.onScopeChanged(bean.copy()) }
        try {
            IScopeStatusChangeHandler.getInstance(context)?.onScopeStatusChange(context, appId, bean.scope, bean.status)
        } catch (e: Exception) {
            FLog.e(TAG, e.message, e)
        }
    }

    fun isAllowed(bean: AppletScopeBean): Boolean = AppletScopeBean(bean.scope, getStatus(bean.scope)).isAllow

    /** The bean of a known scope name with its stored status; null for an unknown name. */
    fun isScopeValid(scope: String?): AppletScopeBean? =
        AppletScopeBean.getBean(scope)?.also { it.status = getStatus(it.scope) }

    /** Which of the requested scopes the store's privacy setting asks once, and which always. */
    fun getPrivacyRequestScopeStatus(scopeRequest: ScopeRequest, privacySetting: PrivacySetting?): PrivacyRequestScopeStatus {
        val once = mutableListOf<String>()
        val always = mutableListOf<String>()
        scopeRequest.requestScopeList.forEach { bean ->
            val permission = privacySetting?.permissionList?.firstOrNull {
                it.permissionId == AppletScopeBean.scopeToPermissionId(bean.scope)
            } ?: return@forEach
            if (permission.alwaysRequest()) always.add(bean.scope)
            if (permission.requestOnce()) once.add(bean.scope)
        }
        return PrivacyRequestScopeStatus(once, always)
    }

    /** Listens to this applet's scope changes; one listener a manager, replaced on a new call. */
    fun registerScopeChange(listener: AppletScopeListener) {
        unregisterScopeChange()
        this.listener = listener
        listeners(appId).add(listener)
    }

    fun unregisterScopeChange() {
        listener?.let { listeners(appId).remove(it) }
        listener = null
    }

    private fun getStatus(scope: String): AppletScopeBean.Status {
        val name = preferences.getString(scope, null) ?: return AppletScopeBean.Status.UNSET
        return AppletScopeBean.Status.values().firstOrNull { it.name == name } ?: AppletScopeBean.Status.UNSET
    }

    private fun currentUserId(): String {
        val config = if (FinAppEnv.isInit()) FinAppEnv.getFinAppConfig() else FinAppClient.finAppConfig
        return config?.userId.orEmpty()
    }

    companion object {
        private const val TAG = "AppletScopeManager"

        private val scopeListeners = HashMap<String, CopyOnWriteArrayList<AppletScopeListener>>()

        @Synchronized
        private fun listeners(appId: String): CopyOnWriteArrayList<AppletScopeListener> =
            scopeListeners.getOrPut(appId) { CopyOnWriteArrayList() }

        @JvmStatic
        fun getInstance(context: Context, appId: String): AppletScopeManager = AppletScopeManager(context, appId)

        /** The applet's storage file for this user. */
        @JvmStatic
        fun getLocalPreferenceName(appId: String, userId: String): String = "finapplet_${appId}_$userId"

        /** The same file under a hashed name, that user ids of any form can go in. */
        @JvmStatic
        fun getLocalMD5PreferenceName(appId: String, userId: String): String =
            "finapplet_" + MD5Utils.md5(getLocalPreferenceName(appId, userId))

        /** The scope decisions beside a storage file. */
        @JvmStatic
        fun getScopePreferenceName(localPreferenceName: String): String = "${localPreferenceName}_scope"

        private fun scopeToPermissions(scope: String): List<String> = when (scope) {
            "scope.camera" -> listOf(Manifest.permission.CAMERA)
            "scope.record" -> listOf(Manifest.permission.RECORD_AUDIO)
            AppletScopeBean.SCOPE_USER_LOCATION ->
                listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            AppletScopeBean.SCOPE_USER_LOCATION_BACKGROUND ->
                listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) +
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) else emptyList()
            "scope.writePhotosAlbum" ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyList()
            in AppletScopeBean.SCOPE_LIST -> emptyList()
            else -> listOf(scope)
        }
    }
}
