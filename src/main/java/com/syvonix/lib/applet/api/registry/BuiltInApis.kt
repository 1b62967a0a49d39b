/*
 * Builds the table of the runtime's built-in handlers for one applet and registers every entry
 * through the register function it is given, which ApiManager.onCreate passes as its own register.
 * Each entry is a deferred action, and no handler is constructed until the final loop runs the
 * actions. The game-only entries and the plugin list are therefore settled while the table is
 * filled. The request and download handlers and the plugin list are shared objects: AbortTaskApi
 * and AppletApiDelegate get the same instances that their own entries register.
 */
package com.syvonix.lib.applet.api.registry

import com.syvonix.lib.applet.api.applet.EventReportHandler
import com.syvonix.lib.applet.api.applet.FavoriteApi
import com.syvonix.lib.applet.api.applet.ManageAppletApi
import com.syvonix.lib.applet.api.applet.NavigationApi
import com.syvonix.lib.applet.api.canvas.CanvasModule
import com.syvonix.lib.applet.api.crypto.UserCryptoKeyApi
import com.syvonix.lib.applet.api.debug.RemoteDebugApi
import com.syvonix.lib.applet.api.delegate.AppletApiDelegate
import com.syvonix.lib.applet.api.delegate.DomainParamsApi
import com.syvonix.lib.applet.api.delegate.OpenBrowserApi
import com.syvonix.lib.applet.api.download.AbortTaskApi
import com.syvonix.lib.applet.api.download.BackgroundFetchModule
import com.syvonix.lib.applet.api.download.DownloadFileModule
import com.syvonix.lib.applet.api.download.LocalIpApi
import com.syvonix.lib.applet.api.download.RequestApi
import com.syvonix.lib.applet.api.file.FileModuleApi
import com.syvonix.lib.applet.api.file.RequestCacheModuleApi
import com.syvonix.lib.applet.api.finstore.Base64ToTempFileApi
import com.syvonix.lib.applet.api.finstore.FinstoreConfigApi
import com.syvonix.lib.applet.api.finstore.MoreMenuApi
import com.syvonix.lib.applet.api.finstore.OperateWXDataApi
import com.syvonix.lib.applet.api.game.DeviceOrientationModule
import com.syvonix.lib.applet.api.game.FontModule
import com.syvonix.lib.applet.api.game.GameKeyboardModule
import com.syvonix.lib.applet.api.globals.GlobalVariablesApi
import com.syvonix.lib.applet.api.location.LocationModule
import com.syvonix.lib.applet.api.media.AudioApi
import com.syvonix.lib.applet.api.media.CameraModule
import com.syvonix.lib.applet.api.media.ImageApi
import com.syvonix.lib.applet.api.media.InnerAudioApi
import com.syvonix.lib.applet.api.media.LivePlayerTaskApi
import com.syvonix.lib.applet.api.media.LivePusherTaskApi
import com.syvonix.lib.applet.api.media.MediaModule
import com.syvonix.lib.applet.api.media.NativeViewTaskApi
import com.syvonix.lib.applet.api.media.VideoModule
import com.syvonix.lib.applet.api.media.XComponentEventApi
import com.syvonix.lib.applet.api.memory.MemoryWarningModule
import com.syvonix.lib.applet.api.menu.MenuButtonRectApi
import com.syvonix.lib.applet.api.nfc.NfcModule
import com.syvonix.lib.applet.api.pagecontrol.AlertApi
import com.syvonix.lib.applet.api.pagecontrol.ButtonApi
import com.syvonix.lib.applet.api.pagecontrol.KeyboardApi
import com.syvonix.lib.applet.api.pagecontrol.PageApi
import com.syvonix.lib.applet.api.pagecontrol.PageScrollApi
import com.syvonix.lib.applet.api.pagecontrol.TabBarApi
import com.syvonix.lib.applet.api.pagecontrol.WindowSizeApi
import com.syvonix.lib.applet.api.performance.PerformanceApi
import com.syvonix.lib.applet.api.restart.RestartApi
import com.syvonix.lib.applet.api.scope.ScopeApi
import com.syvonix.lib.applet.api.sharemenu.ShareMenuApi
import com.syvonix.lib.applet.api.storage.StorageApi
import com.syvonix.lib.applet.api.supervise.SuperviseApi
import com.syvonix.lib.applet.api.system.AccelerometerApi
import com.syvonix.lib.applet.api.system.AccessibilityApi
import com.syvonix.lib.applet.api.system.CompassApi
import com.syvonix.lib.applet.api.system.DeviceMotionApi
import com.syvonix.lib.applet.api.system.GyroscopeApi
import com.syvonix.lib.applet.api.system.ScreenApi
import com.syvonix.lib.applet.api.system.SystemInfoApi
import com.syvonix.lib.applet.api.system.VibrateApi
import com.syvonix.lib.applet.api.tcp.TcpSocketModule
import com.syvonix.lib.applet.api.trace.TraceApi
import com.syvonix.lib.applet.api.udp.UdpApi
import com.syvonix.lib.applet.api.userinfo.UserProfileApi
import com.syvonix.lib.applet.api.vconsole.VConsoleApi
import com.syvonix.lib.applet.api.websocket.WebSocketModule
import com.syvonix.lib.applet.api.worker.WorkerModule
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.jsbridge.JsBridgeHost
import com.syvonix.lib.applet.screenshot.VisualEffectApi
import com.syvonix.mop.plugins.client.FinPluginClient
import com.syvonix.mop.plugins.clipboard.ClipboardPlugin

/**
 * The runtime's own JS API handlers for one applet host. HandlerMapInitializer gives the table:
 * one registration action a handler, in the order they are registered, so a later handler that
 * names the same API replaces an earlier one. The plugins (location, recording) are registered
 * directly and also behind the JS SDK's "invokeMiniProgramAPI".
 */
internal fun registerBuiltInApis(host: AppHost, jsBridgeHost: JsBridgeHost, register: (IApi) -> Unit) {
    // Handlers that take the Activity itself, such as VibrateApi and AccessibilityApi, get this
    // one; the game entries further down read the same value as host.activity.
    val activity = host.activity
    // Only collects actions: nothing is built or registered until the last line runs every value,
    // so the table can be filled across branches first.
    val handlers = HandlerMapInitializer()
    // Built outside the table, and only once, because two entries use it: the "request" action
    // registers this object, and AbortTaskApi is given the same one, so the abort handler works on
    // the very object that answers request calls.
    val requestApi = RequestApi(host)
    // Shared the same way as requestApi, between the "downloadFile" entry and AbortTaskApi.
    val downloadFileModule = DownloadFileModule(host)
    // The key is only a label in the table; ApiManager receives just the handler, and the JS names
    // it answers come from that handler's apis().
    handlers["request"] = { register(requestApi) }
    handlers["downloadFile"] = { register(downloadFileModule) }
    handlers["abortTask"] = { register(AbortTaskApi(activity, requestApi, downloadFileModule, null)) }
    handlers["backgroundFetch"] = { register(BackgroundFetchModule(host)) }
    handlers["localIp"] = { register(LocalIpApi(activity)) }
    handlers["webSocket"] = { register(WebSocketModule(host)) }
    handlers["tcp"] = { register(TcpSocketModule(host)) }
    handlers["udp"] = { register(UdpApi(host)) }
    handlers["domainParams"] = { register(DomainParamsApi(activity, host)) }
    handlers["openBrowser"] = { register(OpenBrowserApi(host)) }
    handlers["file"] = { register(FileModuleApi(host)) }
    handlers["requestCache"] = { register(RequestCacheModuleApi(host)) }
    handlers["storage"] = { register(StorageApi(host)) }
    handlers["globals"] = { register(GlobalVariablesApi(host)) }
    handlers["navigation"] = { register(NavigationApi(host)) }
    handlers["manageApplet"] = { register(ManageAppletApi(host)) }
    handlers["favorite"] = { register(FavoriteApi(host)) }
    handlers["eventReport"] = { register(EventReportHandler(host)) }
    handlers["restart"] = { register(RestartApi(host)) }
    // PageApi is the only handler here that also gets the JsBridgeHost.
    handlers["page"] = { register(PageApi(host, jsBridgeHost)) }
    handlers["pageScroll"] = { register(PageScrollApi(host)) }
    handlers["alert"] = { register(AlertApi(host)) }
    handlers["button"] = { register(ButtonApi(host)) }
    handlers["keyboard"] = { register(KeyboardApi(host)) }
    handlers["tabBar"] = { register(TabBarApi(host)) }
    handlers["windowSize"] = { register(WindowSizeApi(host)) }
    handlers["menuButtonRect"] = { register(MenuButtonRectApi(host)) }
    handlers["shareMenu"] = { register(ShareMenuApi(host)) }
    handlers["canvas"] = { register(CanvasModule(host)) }
    handlers["image"] = { register(ImageApi(host)) }
    handlers["camera"] = { register(CameraModule(host)) }
    handlers["media"] = { register(MediaModule(host)) }
    handlers["video"] = { register(VideoModule(host)) }
    handlers["audio"] = { register(AudioApi(host)) }
    handlers["innerAudio"] = { register(InnerAudioApi(host)) }
    handlers["livePlayerTask"] = { register(LivePlayerTaskApi(host)) }
    handlers["livePusherTask"] = { register(LivePusherTaskApi(host)) }
    handlers["nativeViewTask"] = { register(NativeViewTaskApi(host)) }
    handlers["xComponentEvent"] = { register(XComponentEventApi(host)) }
    handlers["visualEffect"] = { register(VisualEffectApi(host)) }
    handlers["systemInfo"] = { register(SystemInfoApi(host)) }
    handlers["screen"] = { register(ScreenApi(host)) }
    handlers["vibrate"] = { register(VibrateApi(activity)) }
    handlers["accessibility"] = { register(AccessibilityApi(activity)) }
    handlers["accelerometer"] = { register(AccelerometerApi(host)) }
    handlers["compass"] = { register(CompassApi(host)) }
    handlers["gyroscope"] = { register(GyroscopeApi(host)) }
    handlers["deviceMotion"] = { register(DeviceMotionApi(host)) }
    handlers["memoryWarning"] = { register(MemoryWarningModule(host)) }
    handlers["nfc"] = { register(NfcModule(host)) }
    handlers["location"] = { register(LocationModule(host)) }
    handlers["scope"] = { register(ScopeApi(host)) }
    handlers["userProfile"] = { register(UserProfileApi(host)) }
    handlers["userCryptoKey"] = { register(UserCryptoKeyApi(host)) }
    handlers["finstoreConfig"] = { register(FinstoreConfigApi(host)) }
    handlers["base64ToTempFile"] = { register(Base64ToTempFileApi(host)) }
    handlers["moreMenu"] = { register(MoreMenuApi(host)) }
    handlers["operateWXData"] = { register(OperateWXDataApi(host)) }
    handlers["performance"] = { register(PerformanceApi(host)) }
    handlers["trace"] = { register(TraceApi(host)) }
    handlers["supervise"] = { register(SuperviseApi(host)) }
    handlers["remoteDebug"] = { register(RemoteDebugApi(host)) }
    handlers["vConsole"] = { register(VConsoleApi(host)) }
    handlers["worker"] = { register(WorkerModule(host)) }
    // The clipboard plugin is registered as an ordinary handler, separate from the plugin list
    // below.
    handlers["clipboard"] = { register(ClipboardPlugin(host)) }
    // For an applet that is not a game, these three entries are never added, so their names stay
    // unregistered unless a host extension API supplies them, and ApiManager.callAsync answers
    // them with a "not supported" failure.
    if (host.finAppInfo.isGame) {
        handlers["font"] = { register(FontModule(host)) }
        handlers["deviceOrientation"] = { register(DeviceOrientationModule(host.activity)) }
        handlers["gameKeyboard"] = { register(GameKeyboardModule(host.activity)) }
    }
    // Fetched once, before any action runs, so the list the "plugins" entry registers is the same
    // list AppletApiDelegate is given.
    val plugins = FinPluginClient.pluginManager.getPlugins(host)
    // One entry registers every plugin; an empty list registers nothing.
    handlers["plugins"] = { plugins.forEach(register) }
    // The delegate is given the same plugin objects that the "plugins" entry registers, not new
    // instances.
    handlers["delegate"] = { register(AppletApiDelegate(activity, host, plugins)) }
    // Every handler is constructed here, during ApiManager.onCreate, before ApiManager calls each
    // one's own onCreate.
    handlers.values.forEach { it() }
}
