package com.syvonix.lib.applet.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage

/** The app info AppletIpcLauncher hands the applet's activity, or null when it is missing or unreadable. */
fun Intent.getFinAppInfo(): FinAppInfo? = getStringExtra(FinAppBaseActivity.EXTRA_FIN_APP_INFO)?.let {
    try {
        gSon.fromJson(it, FinAppInfo::class.java)
    } catch (e: Exception) {
        null
    }
}

/**
 * The applet's screen in the applet process (android:process ":FinApp"): it sets the process's
 * environment up from the config it was started with, runs the applet's AppHost and shows its root
 * layout, with the capsule (fin_applet_layout_container) over the pages. The loading page and content view the cold start waits for are the ones this activity
 * hands over; when it has none, the cold start makes its own.
 */
class FinAppHomeActivity : FinAppBaseActivity() {

    var host: AppHost? = null
        private set

    val finAppletContainer: FinAppletContainer by lazy { FinAppletContainer(this) }

    @Volatile
    private var pendingLoadingPage: IFinAppletLoadingPage? = null

    @Volatile
    private var pendingContentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The host stands before the base class tells its lifecycle observers (the orientation
        // controller reads it) that the activity was created.
        val finAppInfo = intent.getFinAppInfo()
        if (finAppInfo != null) {
            intent.getStringExtra(EXTRA_FIN_APP_CONFIG)?.let {
                FinAppEnv.setup(gSon.fromJson(it, FinAppConfig::class.java), false)
            }
            val error = intent.getStringExtra(EXTRA_ERROR)?.let { gSon.fromJson(it, Error::class.java) }
            val apiWhiteList = intent.getStringArrayListExtra(EXTRA_FIN_APP_EXTENSION_API_WHITE_LIST).orEmpty()
            host = AppHost(this, finAppInfo, false, false, apiWhiteList, emptyList(), null, error)
        }
        super.onCreate(savedInstanceState)
        host?.also {
            layoutInflater.inflate(R.layout.fin_applet_layout_container, it.getRootLayout())
            setContentView(it.getRootLayout())
            pendingContentView = it.getRootLayout()
            it.onCreate()
        } ?: finish()
    }

    fun getAppHost(): AppHost = host ?: throw IllegalStateException("FinAppHomeActivity has no applet")

    @get:JvmName("appHostValue")
    val appHost: AppHost
        get() = getAppHost()

    /** Where the applet's app.json is read from: its host. */
    val configProvider: AppHost
        get() = getAppHost()

    val innerFinAppClient: AppHost
        get() = getAppHost()

    val mAppConfig: AppConfig
        get() = getAppHost().appConfig

    fun getAppletRuntime(): AppRuntime = AppRuntime.get(this)

    fun getFinContext(): FinContext = getAppContext()

    fun getFinAppContext(): FinContext = getAppContext()

    override fun getAppContext(): FinContext = getAppHost().finContext

    override fun getAppId(): String = host?.appId.orEmpty()

    fun configFloatWindow(rootLayout: FrameLayout) {
        getAppHost().applyFloatWindowConfig()
    }

    fun getPendingLoadingPage(): IFinAppletLoadingPage? = pendingLoadingPage

    fun setPendingLoadingPage(loadingPage: IFinAppletLoadingPage?) {
        pendingLoadingPage = loadingPage
    }

    /** This activity makes no loading page of its own, so the cold start makes it. */
    fun shouldCreateLoadingPage(): Boolean = pendingLoadingPage == null

    fun getPendingContentView(): View? = pendingContentView

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { host?.handleNewIntent(it, false) }
    }

    override fun onResume() {
        super.onResume()
        host?.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        host?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        host?.onDestroy()
        super.onDestroy()
    }
}
