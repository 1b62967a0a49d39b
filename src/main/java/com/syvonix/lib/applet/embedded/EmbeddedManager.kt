/*
 * Serves one page's same-layer widget support: the companion builds the capability string handed
 * to the page, the nested factory turns embedded-widget tags into client objects, and the instance
 * keeps a keyed store of Surfaces. The value from getTongcengValue depends on the hole-render flag
 * first and the X5 core second. The factory reaches back into its EmbeddedManager for the page,
 * the shared video and live-player managers and the camera flag. Building an instance runs
 * initX5WebView straight away.
 */
package com.syvonix.lib.applet.embedded

import android.content.Context
import android.view.Surface
import com.syvonix.lib.applet.canvas.widget.CanvasWidgetClient
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.camera3.CameraEmbeddedWidget
import com.syvonix.lib.applet.page.components.embed.xcomponent.XComponentEmbeddedClient
import com.syvonix.lib.applet.render.hole.HoleViewUtils
import com.syvonix.lib.applet.page.embedded.AlternateEmbeddedWidget
import com.syvonix.lib.applet.page.embedded.DefaultEmbeddedWidget
import com.syvonix.lib.applet.page.components.map.MapSupport
import com.syvonix.lib.applet.page.map.OverlayMapView
import com.syvonix.lib.applet.page.map.StaticMapView
import com.syvonix.lib.applet.embedded.media.LivePlayerClientManager
import com.syvonix.lib.applet.embedded.media.LivePusherEmbeddedClient
import com.syvonix.lib.applet.embedded.media.VideoEmbeddedClientsManager
import com.syvonix.lib.applet.page.view.webview.PageWebView
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClientFactory

/**
 * One instance per PageCore; construction immediately runs initX5WebView against that page's web
 * view.
 */
class EmbeddedManager(private val pageCore: PageCore) {

    companion object {

        /**
         * Lives in the companion, so it is shared by every EmbeddedManager in the process and the
         * preference write below happens at most once per process.
         */
        private var x5SettingsWritten = false

        /**
         * Its order sets the order of entries in the status string and of tags in
         * listEmbeddedTags.
         */
        val embeddedComponents: Array<String> by lazy {
            arrayOf("input", "xComponent", "textarea", "video", "livePlayer", "livePusher", "map", "camera", "canvas")
        }

        fun getMapControllerId(mapId: String): String {
            return "map-controller-$mapId"
        }

        fun getReadyCallbackName(id: String): String {
            return "onTongcengWidgetReady_$id"
        }

        // Builds a "{component: supported, ...}" description of the embedded components
        private fun buildTongcengStatus(): String? {
            val currentStatus = embeddedComponents
            // Returns null instead of "{}" on an empty array; the fixed array here is never empty,
            // so in practice a string is always built.
            if (currentStatus.isEmpty()) return null
            // Despite its name, this turns true once an entry has been written, after which every
            // entry gets a leading ", " separator.
            var firstComponent = false
            val builder = StringBuilder()
            builder.append("{")
            currentStatus.forEach { component ->
                if (component.isNotBlank()) {
                    val componentStatus = when (component) {
                        "map" -> MapSupport.isMapSupported() || MapSupport.isMapControllerEnabled()
                        else -> true
                    }
                    if (firstComponent) {
                        builder.append(", $component: $componentStatus")
                    } else {
                        builder.append("$component: $componentStatus")
                        firstComponent = true
                    }
                    // The mapController entry always directly follows map and always takes a
                    // leading comma, because map itself was just written.
                    if (component == "map") {
                        builder.append(", mapController: ${MapSupport.isMapControllerEnabled()}")
                    }
                }
            }
            builder.append("}")
            FLog.d("EmbeddedManager", "getIsSupportFinclipTongcengValue: $builder")
            return builder.toString()
        }

        /**
         * Hole rendering wins over X5: if the resolved flag is true the hole-type JSON is returned
         * even on an X5 web view. Null is returned only when neither applies.
         */
        internal fun getTongcengValue(webView: PageWebView): String? {
            val holeRenderEnabled = HoleViewUtils.resolveFlag(
                webView.host?.finAppConfig?.isEnableHoleRender,
                webView.host?.finAppInfo?.isEnableHoleRender
            )
            return when {
                holeRenderEnabled -> HoleViewUtils.holeTypesToJson()
                webView.isUseX5Core() -> buildTongcengStatus()
                else -> null
            }
        }
    }

    private class EmbeddedWidgetClientFactory(
        private val embeddedManager: EmbeddedManager
    ) : IEmbeddedWidgetClientFactory {

        /**
         * Posts the close to the UI thread, then blocks the calling thread for 800 ms so the close
         * has that long to run before the camera client is built. Any exception, including an
         * interrupted sleep, is logged and ignored.
         */
        private fun closeLivePusherPipIfNeeded() {
            if (PlayerWindowManager.livePusherInPipMode != null) {
                try {
                    embeddedManager.pageCore.activity.runOnUiThread {
                        PlayerWindowManager.closeLivePusherPipMode(embeddedManager.pageCore.host)
                    }
                    Thread.sleep(800L)
                } catch (e: Exception) {
                    FLog.d("EmbeddedManager", "createWidgetClient closeLivePusherPipMode error: ${e.message}")
                }
            }
        }

        /**
         * Tags are matched in upper case, so "camera".uppercase() matches "CAMERA". A null widget
         * returns null before any client is built, and null options become an empty map. Live
         * players come from getOrCreateClient and so may be reused; the other tags build a fresh
         * client each time.
         */
        override fun createWidgetClient(
            tag: String?, options: MutableMap<String, String>?, widget: IEmbeddedWidget?
        ): IEmbeddedWidgetClient? {
            FLog.d("EmbeddedManager", "createWidgetClient $tag, $options, $widget")
            if (widget == null) return null
            return when (tag) {
                "X-INPUT" -> DefaultEmbeddedWidget(embeddedManager.pageCore, options ?: emptyMap(), widget)
                "X-TEXTAREA" -> AlternateEmbeddedWidget(embeddedManager.pageCore, options ?: emptyMap(), widget)
                "VIDEO-PLAYER" -> embeddedManager.videoEmbeddedClientsManager.createVideoPlayerEmbeddedClient(
                    embeddedManager.pageCore, options ?: emptyMap(), widget
                )
                "VIDEO-CONTROLLER" -> embeddedManager.videoEmbeddedClientsManager.createVideoControllerEmbeddedClient(
                    embeddedManager, embeddedManager.pageCore, options ?: emptyMap(), widget
                )
                "LIVE-VIDEO-PLAYER" -> embeddedManager.livePlayerEmbeddedClientsManager.getOrCreateClient(
                    embeddedManager.pageCore, options ?: emptyMap(), widget
                )
                "LIVE-VIDEO-PUSHER" -> LivePusherEmbeddedClient(
                    embeddedManager.pageCore, options ?: emptyMap(), widget
                )
                "MAP" -> OverlayMapView(embeddedManager.pageCore, options ?: emptyMap(), widget)
                "MAP-CONTROLLER" -> StaticMapView(embeddedManager.pageCore, options ?: emptyMap(), widget)
                "camera".uppercase() -> {
                    // Set before the picture-in-picture check and client construction; nothing in
                    // this class sets it back to false.
                    embeddedManager.cameraActive = true
                    closeLivePusherPipIfNeeded()
                    CameraEmbeddedWidget(embeddedManager.pageCore, options ?: emptyMap(), widget)
                }

                "x-canvas".uppercase() -> {
                    CanvasWidgetClient(embeddedManager.pageCore, options ?: emptyMap(), widget)
                }

                "x-component".uppercase() -> {
                    XComponentEmbeddedClient(embeddedManager.pageCore, options ?: emptyMap(), widget)
                }

                else -> {
                    // An unmatched tag, including a null one, gives no client.
                    FLog.e("EmbeddedManager", "createWidgetClient unknown tag: $tag")
                    null
                }
            }
        }
    }

    private var cameraActive = false

    fun isCameraActive(): Boolean = cameraActive

    /**
     * Keyed by whatever string the caller picks, and shared by putSurface and getSurface only.
     */
    private val surfaceMap by lazy {
        HashMap<String, Surface>()
    }

    val videoEmbeddedClientsManager: VideoEmbeddedClientsManager by lazy {
        VideoEmbeddedClientsManager()
    }

    private val livePlayerEmbeddedClientsManager: LivePlayerClientManager by lazy {
        LivePlayerClientManager()
    }

    private val pageWebView: PageWebView
        get() = pageCore.pageWebView

    init {
        initX5WebView()
    }

    private fun enableX5EmbeddedWidget() {
        // The flag is set before the write, so even if the write fails later calls still return
        // here.
        if (x5SettingsWritten) return
        x5SettingsWritten = true
        val context = pageCore.activity
        // Stores MTT_CORE_EMBEDDED_WIDGET_ENABLE = 1 in the "tbs_public_settings" preferences;
        // apply() commits the change asynchronously.
        val preferences = context.getSharedPreferences("tbs_public_settings", Context.MODE_PRIVATE)
        preferences.edit()
            .putInt("MTT_CORE_EMBEDDED_WIDGET_ENABLE", 1)
            .apply()
        FLog.d("EmbeddedManager", "X5 embedded widget enabled")
    }

    // Embedded widget tags to register, derived from the supported components
    private fun listEmbeddedTags(): Array<String> {
        // These tags are lower-case forms of the ones the factory matches in upper case. With
        // every component present and no XComponent handler class configured, 10 tags come out;
        // configuring the handler class adds "x-component" as the 11th.
        val tags = ArrayList<String>()
        if ("input" in embeddedComponents) {
            tags.add("x-input")
        }
        if ("xComponent" in embeddedComponents
            && pageCore.host.finAppConfig.appletXComponentHandlerClass != null) {
            tags.add("x-component")
        }
        if ("textarea" in embeddedComponents) {
            tags.add("x-textarea")
        }
        if ("video" in embeddedComponents) {
            tags.add("video-player")
            tags.add("video-controller")
        }
        if ("livePlayer" in embeddedComponents) {
            tags.add("live-video-player")
        }
        if ("livePusher" in embeddedComponents) {
            tags.add("live-video-pusher")
        }
        if ("map" in embeddedComponents) {
            tags.add("map")
            tags.add("map-controller")
        }
        if ("camera" in embeddedComponents) {
            tags.add("camera")
        }
        if ("canvas" in embeddedComponents) {
            tags.add("x-canvas")
        }
        return tags.toTypedArray()
    }

    private fun initX5WebView() {
        // Does nothing unless the page uses the TBS web view.
        if (pageWebView.isTbsWebView()) {
            pageWebView.getWebView()
            FLog.d("EmbeddedManager", "X5 WebViewExtension is null")
        }
    }

    /**
     * A null surface removes the key rather than storing null, and a non-null one replaces any
     * earlier surface under the same key.
     */
    fun putSurface(key: String, surface: Surface?) {
        if (surface != null) {
            surfaceMap[key] = surface
        } else {
            surfaceMap.remove(key)
        }
    }

    fun getSurface(key: String): Surface? {
        // Null both for a key never stored and for one removed by passing null to putSurface.
        return surfaceMap[key]
    }

}
