/*
 * Shows a bottom or right-side sheet that lists DLNA media renderers found on the network, casts
 * the current video to the one the user taps, and then keeps the casting bottom bar updated with
 * playback progress. init() registers this object as the device listener and action-callback
 * target and binds the cast service. createDevicesPopup() builds the sheet and arms a 10 s
 * end-of-search runnable, and showPopup() displays the sheet and starts a device search one second
 * later. onDeviceAdded fills devices, and prepareData rebuilds devicesUIItems, the list the
 * adapter displays. A successful cast records the device id in persisted history and starts
 * finTimer, which polls position once per second; the host lifecycle rebinds the service on
 * resume, unbinds it on stop and releases the handler on destroy.
 */
package com.syvonix.lib.applet.media.video.cast.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener
import com.syvonix.lib.applet.widget.adapter.ActivityAdapter
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.startWebViewActivity
import com.syvonix.lib.applet.media.video.cast.DLNACastHandlerHelper
import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice
import com.syvonix.lib.applet.media.video.cast.bean.CastVideo
import com.syvonix.lib.applet.media.video.cast.listener.DLNACastEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPauseEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPlayEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNASeekToEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAStopEventListener
import com.syvonix.lib.applet.media.video.cast.listener.OnCastMediaDeviceRegistryListener
import com.syvonix.lib.applet.modules.ext.isValidWebUrl
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.PreferenceDelegate
import com.syvonix.lib.applet.utils.RepeatTimer
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * castBBarUIController receives every visible casting state change: connecting, casting, failed,
 * play, pause, stop, end, and progress.
 */
class CastPopupUIController(
    val context: Context,
    private val host: Host, val castBBarUIController: CastingBottomBarUIController
) : LifecycleObserverAdapter(), OnCastMediaDeviceRegistryListener {
    companion object {
        /**
         * Lives in the companion, so it is shared by all instances. It is set when the user taps a
         * device, cleared by quitCast, used to mark the current item in the list, and read in
         * onSuccess to record history.
         */
        var castingDev: CastMediaDevice? = null
    }
    val TAG = "CastPopupUIController"
    private var actionListener: CastingUIActionListener? = null
    private var appConfig: AppConfig? = null
    private var bottomVSheet: BottomSheet? = null
    private val CAST_TIPS_PATH =
        "file:///android_asset/web/cast/cast_tips.html"

    @Volatile
    private var isNeedSynchronized: Boolean = false

    private val mAdapter = ActivityAdapter()

    /**
     * Mixes CastTitleItem headers and CastDeviceItem rows. The same instance is passed to the
     * adapter by setItems, so the list builders clear and refill it and then call
     * notifyDataSetChanged.
     */
    private val devicesUIItems = ArrayList<Any>()
    /**
     * Holds only devices whose deviceType equals DEVICE_TYPE; duplicates are rejected through
     * contains, which relies on the device's equals.
     */
    private val devices = ArrayList<CastMediaDevice>()

    private val DEVICE_TYPE = "MediaRenderer"

    private var rv_fin_cast_devices: RecyclerView? = null
    /**
     * Chooses between the bottom and right-side layout, and decides whether tapping the tips link
     * also dismisses the sheet.
     */
    private var isBottom = true
    private var videoData: VideoData? = null
    private var isSearching: Boolean = false

    /**
     * Persisted through PreferenceDelegate under this key and read again on every groupDevice
     * call. The list is read-only, so onSuccess assigns a new list, which is what invokes the
     * delegate's setter.
     */
    private var historyConnectedDeviceIds: List<String> by PreferenceDelegate(
        context, "cast-historyConnectedDeviceIds", emptyList()
    )

    /**
     * Posted 10 s after createDevicesPopup and cancelled as soon as a device arrives. It turns off
     * the title items' loading state and rebuilds the list, which shows the "no device" title when
     * nothing was found.
     */
    private var endRunnable = object : Runnable {
        override fun run() {
            FLog.d(TAG, "endRunnable")
            for (any in devicesUIItems) {
                if (any is CastTitleItem) {
                    any.setLoading(false)
                }

            }
            prepareData()

        }

    }

    internal val finTimer = RepeatTimer()


    private val repeatListener = object : RepeatListener {
        override fun onStart() {
        }

        // Runs once per second while finTimer is active, reading the state the cast handler last
        // cached rather than querying the renderer.
        override fun onRepeat() {

            val zeroDurationNegativePosition = DLNACastHandlerHelper.getDLNACastHandler().zeroDurationNegativePosition()
            val zeroDurationPositivePosition = DLNACastHandlerHelper.getDLNACastHandler().zeroDurationPositivePosition()
            val transportInfo = DLNACastHandlerHelper.getDLNACastHandler().transportInfo
            val positionInfo = DLNACastHandlerHelper.getDLNACastHandler().positionInfo
            // While the handler has no value here, the tick ends without touching the bottom bar.
            // This also covers ticks started by onResume when nothing is being cast.
            if (zeroDurationNegativePosition == null) {

                return
            }
            FLog.d(TAG, "transportInfo : ${transportInfo}")
            FLog.d(TAG, "positionInfo  : $positionInfo")
            positionInfo?.apply {
                // An ended transport state tells the bottom bar casting finished and stops
                // polling; any other state pushes the relative time and the track duration.
                if (transportInfo?.currentTransportState?.isEnded() == true) {
                    castBBarUIController.onCastBottomBarUIEnd()
                    finTimer.stop()

                } else {
                    castBBarUIController.setPlayProgress(this.relTime)
                    castBBarUIController.setPlayDuration(this.track.metaData.duration)
                }
            }

            FLog.d(TAG, "zeroDurationNegativePosition  : $zeroDurationNegativePosition")
            FLog.d(TAG, "zeroDurationPositivePosition  : $zeroDurationPositivePosition")

        }

        override fun onStop() {
        }

    }


    /**
     * Needs rv_fin_cast_devices to be set by iniView first. It registers one binder per item type,
     * attaches the shared item list and fills in the initial searching state.
     */
    private fun configView() {
        rv_fin_cast_devices ?: return
        rv_fin_cast_devices?.apply {
            layoutManager = LinearLayoutManager(context)
            // The tap sequence is: show connecting, mark the row selected, request a position
            // sync, start the cast, remember the device in castingDev, then dismiss. Success or
            // failure arrives later through the DLNACastEventListener registered in init.
            mAdapter.register(CastDeviceItem::class.java, CastDeviceItemViewBinder { item ->
                castBBarUIController.castConnectingUIShow()
                castBBarUIController.setCastingStatusViewHide(hide = false, scale = true)
                FLog.d(TAG, "cast:videoSrc :${videoData?.src}")
                item.selected = true
                isNeedSynchronized = true
                val videoPath = getVideoPath()
                DLNACastHandlerHelper.getDLNACastHandler().cast(
                    item.device,
                    CastVideo(videoPath, videoData?.name ?: "Video")
                )
                castingDev = item.device
                dismissPopup()
            })

            mAdapter.register(CastTitleItem::class.java, CastTitleItemViewBinder())
            mAdapter.setItems(devicesUIItems)
            adapter = mAdapter

            initListData()
        }

    }


    /**
     * Inflates a new view and builds a new sheet on every call, replacing bottomVSheet and
     * rebinding rv_fin_cast_devices through iniView.
     */
    private fun createVerticalBottomSheet(isBottom: Boolean = true) {
        val listener = object : BottomSheetListener {
            override fun onSheetShown(bottomSheet: BottomSheet, any: Any?) {

            }

            override fun onSheetItemSelected(bottomSheet: BottomSheet, menuItem: MenuItem?, any: Any?) {

            }

            // Pairs with onPopupShow in showBottomSheet, so the action listener sees every show
            // followed by a hide, whichever way the sheet was closed.
            override fun onSheetDismissed(bottomSheet: BottomSheet, any: Any?, dismissEvent: Int) {
                actionListener?.onPopupHide()
            }
        }
        bottomVSheet = if (isBottom) {
            BottomSheet.Builder(context, R.style.FinAppletTheme_BottomSheet_Cast)
                .apply {
                    val view =
                        LayoutInflater.from(context).inflate(R.layout.fin_applet_cast_v_bottom_popup_window, null)
                    iniView(view)
                    setView(view)
                    enableDrag(false)
                    setListener(listener)
                }.create()
        } else {
            BottomSheet.Builder(context, R.style.FinAppletTheme_RightSheet_Cast)
                .apply {
                    val view =
                        LayoutInflater.from(context).inflate(R.layout.fin_applet_cast_v_right_popup_window, null)
                    iniView(view)
                    isRight(true)
                    enableDrag(false)
                    setView(view)
                    setListener(listener)
                }.create()

        }
    }


    /**
     * Closing goes through the sheet's back-press handling, so it follows the same dismiss path,
     * including onSheetDismissed.
     */
    private fun dismissBottomSheet() {
        bottomVSheet?.onBackPressed()
    }

    private fun dismissPopup() {
        dismissBottomSheet()

    }

    /**
     * A valid web URL is cast as is. Any other src is resolved to a local file's absolute path
     * through appConfig, and the result is an empty string when appConfig or the file lookup
     * yields null.
     */
    private fun getVideoPath(): String {
        return if (videoData?.src.isValidWebUrl()) {
            videoData!!.src
        } else {
            appConfig?.getLocalFile(context, videoData!!.src)?.absolutePath.orEmpty()
        }
    }

    /**
     * Example: devices A, B and C with only A's id in history give {"is_connected": [A],
     * "can_connect": [B, C]}. A key is absent when no device falls in that group, which is why
     * callers use orEmpty.
     */
    private fun groupDevice(): Map<String, List<CastMediaDevice>> {
        return devices
            .groupBy { device ->
                if (historyConnectedDeviceIds.contains(device.id)) {
                    IS_CONNECTED_KEY
                } else {
                    CAN_CONNECT_KEY
                }
            }
    }


    private fun iniView(view: View) {
        rv_fin_cast_devices = view.findViewById(R.id.rv_fin_cast_devices)
        view.findViewById<View>(R.id.iv_fin_cast_close).setOnClickListener {
            dismissPopup()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        view.findViewById<View>(R.id.tv_fin_cast_title_tips).setOnClickListener {
            // The right-side sheet is closed before the tips page opens; the bottom sheet stays
            // open underneath.
            if (!isBottom) {
                dismissPopup()
            }
            context.startWebViewActivity(
                host.appId,
                host.finAppInfo.isDisableTbs,
                CAST_TIPS_PATH,
                context.getString(R.string.fin_applet_cast_pop_control_tips)
            )
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        configView()

    }


    private val IS_CONNECTED_KEY = "is_connected"
    private val CAN_CONNECT_KEY = "can_connect"
    /**
     * Builds the list shown while a search is running. Its title items get true as the second
     * argument, where prepareData builds the same titles with false.
     */
    private fun initListData() {
        devicesUIItems.clear()
        if (devices.isEmpty()) {
            devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_can_connect), true))

        } else {

            val groupDevice = groupDevice()
            val isConnectedDevice = groupDevice[IS_CONNECTED_KEY].orEmpty()
            val canConnectDevices = groupDevice[CAN_CONNECT_KEY].orEmpty()

            // Every device lands in exactly one group, so with devices non-empty at least one of
            // the three branches below applies.
            if (isConnectedDevice.isEmpty() && canConnectDevices.isNotEmpty()) {
                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_can_connect), true))
                for (device in canConnectDevices) {
                    devicesUIItems.add(CastDeviceItem(device.name, device))
                }
            }

            if (isConnectedDevice.isNotEmpty() && canConnectDevices.isEmpty()) {
                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_near_connected), false))

                for (device in isConnectedDevice) {
                    // Only previously connected devices can carry the selected mark, set when a
                    // device's id equals castingDev's id.
                    devicesUIItems.add(CastDeviceItem(device.name, device, castingDev?.id == device.id))
                }
                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_can_connect_other), true))
            }

            if (isConnectedDevice.isNotEmpty() && canConnectDevices.isNotEmpty()) {
                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_near_connected), false))

                for (device in isConnectedDevice) {
                    devicesUIItems.add(CastDeviceItem(device.name, device, castingDev?.id == device.id))
                }

                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_can_connect_other), true))
                for (device in canConnectDevices) {
                    devicesUIItems.add(CastDeviceItem(device.name, device))
                }

            }

        }
        mAdapter.notifyDataSetChanged()

    }

    /**
     * Uses whether the RecyclerView is attached to a window as the test for "sheet visible"
     * instead of asking the sheet itself.
     */
    private fun isPopupShowing(): Boolean {
        return rv_fin_cast_devices?.isAttachedToWindow ?: false
    }


    /**
     * The playback callbacks are synchronized on this instance, so they run one at a time.
     */
    @Synchronized
    internal fun pauseCallBack() {
        castBBarUIController.onCastPause()
    }

    @Synchronized
    internal fun playCallBack() {
        // The pending seek goes out before the bottom bar switches to playing.
        startSynchronizePosition()
        castBBarUIController.onCastPlay()

    }


    @Synchronized
    internal fun stopCallBack() {
        castBBarUIController.onCastStop()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun prepareData() {
        if (!isPopupShowing()) {
            return
        }
        devicesUIItems.clear()
        if (devices.isEmpty()) {
            devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_no_dev_to_con), false))

        } else {

            val groupDevice = groupDevice()
            val isConnectedDevice = groupDevice[IS_CONNECTED_KEY].orEmpty()
            val canConnectDevices = groupDevice[CAN_CONNECT_KEY].orEmpty()

            if (isConnectedDevice.isEmpty() && canConnectDevices.isNotEmpty()) {
                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_can_connect), false))
                for (device in canConnectDevices) {
                    devicesUIItems.add(CastDeviceItem(device.name, device))
                }
            }

            if (isConnectedDevice.isNotEmpty() && canConnectDevices.isEmpty()) {
                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_near_connected), false))

                for (device in isConnectedDevice) {
                    devicesUIItems.add(CastDeviceItem(device.name, device, castingDev?.id == device.id))
                }
                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_no_other_dev), false))
            }

            if (isConnectedDevice.isNotEmpty() && canConnectDevices.isNotEmpty()) {
                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_near_connected), false))

                for (device in isConnectedDevice) {
                    devicesUIItems.add(CastDeviceItem(device.name, device, castingDev?.id == device.id))
                }

                devicesUIItems.add(CastTitleItem(context.getString(R.string.fin_applet_cast_pop_item_title_can_connect_other), false))
                for (device in canConnectDevices) {
                    devicesUIItems.add(CastDeviceItem(device.name, device))
                }
            }
        }
        mAdapter.notifyDataSetChanged()

    }

    private fun showBottomSheet() {
        bottomVSheet?.let {
            if (!it.isShowing) {
                actionListener?.onPopupShow()
                it.show()
            }
        }

    }

    /**
     * Must run before showPopup, because showBottomSheet does nothing while bottomVSheet is null.
     * Each call restarts the 10 s end-of-search countdown.
     */
    fun createDevicesPopup(isBottom: Boolean = true, videoData: VideoData) {
        this.isBottom = isBottom
        this.videoData = videoData
        createVerticalBottomSheet(isBottom)
        MainHandler.getHandler().removeCallbacks(endRunnable)
        MainHandler.getHandler().postDelayed(endRunnable, 10000L)
    }

    /**
     * Registers the lifecycle observer, initializes the handler, adds the device listener and
     * action callbacks, and binds the service last.
     */
    fun init() {
        FLog.d(TAG, "init  ${this.hashCode()}")
        appConfig = host.appConfig
        host.lifecycleRegistry.addObserver(this)
        DLNACastHandlerHelper.getDLNACastHandler().apply {
            init(context)
            registerDeviceListener(this@CastPopupUIController)
            registerActionCallbacks(
                object : DLNACastEventListener {
                    override fun onFailed(msg: String?) {
                        castBBarUIController.castFailedUIShow()
                        FLog.d(TAG, "DLNACastEventListener  src:${videoData?.src}.u onFailed : ${msg}")
                    }

                    override fun onSuccess(dlnaUrl: String?) {
                        FLog.d(TAG, "DLNACastEventListener onSuccess : ${dlnaUrl}")
                        // After 300 ms the transport info is fetched, but the result is only
                        // logged.
                        MainHandler.getHandler().postDelayed({
                            DLNACastHandlerHelper.getDLNACastHandler().getTransportInfo {
                                FLog.d("CastPopupUIController", "CurrentTransportInfo : $it")
                            }
                        }, 300)

                        // The id is appended only if it is not already present. For example,
                        // history [x] with device y becomes [x, y], while device x leaves it
                        // unchanged and writes nothing.
                        castingDev?.apply {
                            val mutableList = historyConnectedDeviceIds.toMutableList()
                            if (!mutableList.contains(this.id)) {
                                mutableList.add(this.id)
                                historyConnectedDeviceIds = mutableList
                            }
                        }
                        castBBarUIController.castingUIShow()
                        startTimer()

                    }
                }, object : DLNAPauseEventListener {
                    override fun onFailed(msg: String?) {
                        FLog.d(TAG, "DLNAPauseEventListener onFailed : ${msg}")
                    }

                    override fun onSuccess(data: Void?) {
                        FLog.d(TAG, "DLNAPauseEventListener onSuccess : ${data}")
                    }
                }, object : DLNAPlayEventListener {
                    override fun onFailed(msg: String?) {
                        FLog.d(TAG, "DLNAPlayEventListener onFailed : ${msg}")
                    }

                    override fun onSuccess(data: Void?) {
                        FLog.d(TAG, "DLNAPlayEventListener onSuccess : ${data}")
                    }
                }, object : DLNASeekToEventListener {
                    override fun onFailed(msg: String?) {
                        FLog.d(TAG, "DLNASeekToEventListener onFailed : ${msg}")
                    }

                    override fun onSuccess(data: Long?) {
                        FLog.d(TAG, "DLNASeekToEventListener onSuccess : ${data}")
                    }
                }, object : DLNAStopEventListener {
                    override fun onFailed(msg: String?) {
                        FLog.d(TAG, "DLNAStopEventListener onFailed : ${msg}")
                    }

                    override fun onSuccess(data: Void?) {
                        FLog.d(TAG, "DLNAStopEventListener onSuccess : ${data}")
                    }
                })
            bindCastService(context)
        }
    }

    /**
     * Seeks only once per cast. With position 45000 it calls seekTo(45000) and clears the flag.
     * With position 800, or no videoData, nothing is sent and the flag stays set for the next play
     * callback.
     */
    private fun startSynchronizePosition() {
        if (isNeedSynchronized) {
            val position = videoData?.position ?: 0L
            if (position > 1000) {
                DLNACastHandlerHelper.getDLNACastHandler().seekTo(position)
                isNeedSynchronized = false
            }

        }

    }


    /**
     * The period is 1000 and repeat is -1. It is called from cast success and from every onResume.
     */
    @Synchronized
    private fun startTimer() {
        finTimer.start(period = 1000, repeat = -1, listener = repeatListener)
    }


    override fun onDestroy() {
        FLog.d(TAG, "onDestroy")
        DLNACastHandlerHelper.getDLNACastHandler().release()
        removeCastObserver()
        super.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        FLog.d(TAG, "onStart")
    }

    /**
     * Unbind errors are caught and logged so the timer still stops. Resetting isSearching lets the
     * next showPopup start a fresh search.
     */
    override fun onStop() {
        super.onStop()
        try {
            DLNACastHandlerHelper.getDLNACastHandler().unbindCastService(context)
        } catch (e: Exception) {
            e.printStackTrace()
            FLog.d(TAG, "onStop:${e.message} ")
        }

        FLog.d(TAG, "onStop")
        finTimer.stop()
        FLog.d(TAG, "stopTimer 2")

        isSearching = false

    }


    /**
     * Restarts polling and rebinds the service that onStop unbound.
     */
    override fun onResume() {
        super.onResume()
        startTimer()

        FLog.d(TAG, "onResume")
        DLNACastHandlerHelper.getDLNACastHandler().bindCastService(context)

    }

    override fun onPause() {
        super.onPause()
        FLog.d(TAG, "onPause")

    }


    override fun onDeviceAdded(device: CastMediaDevice) {
        FLog.d(
            TAG,
            "  ${this.hashCode()}  onDeviceAdded  : ${device.name}  {} " +
                    " ${device.id}  {} " +
                    " ${device.deviceType} "
        )
        // Duplicates and any device type other than "MediaRenderer" are silently ignored.
        if (devices.contains(device) || device.deviceType != DEVICE_TYPE) {

        } else {
            devices.add(device)
            // Cancelling endRunnable keeps the "no device" state from replacing a list that now
            // has entries; the end-of-search titles come from prepareData instead.
            MainHandler.getHandler().removeCallbacks(endRunnable)
            prepareData()
        }

    }


    override fun onDeviceRemoved(device: CastMediaDevice) {
        FLog.d(TAG, "onDeviceRemoved:${device.name}")
        // A removal that empties the list makes prepareData show the "no device to connect" title.
        if (!devices.isEmpty()) {
            devices.remove(device)
            prepareData()
        }

    }

    override fun onDeviceUpdated(device: CastMediaDevice) {
        FLog.d(TAG, "onDeviceUpdated:${device.name}")
    }


    /**
     * 设置UI事件通知 在播放
     */
    fun setOnCastingUIActionListener(actionListener: CastingUIActionListener) {
        this.actionListener = actionListener
    }

    /**
     * The search starts 1000 ms after the sheet is shown and runs at most once until onStop clears
     * isSearching.
     */
    fun showPopup() {
        showBottomSheet()
        MainHandler.getHandler().postDelayed(object : Runnable {
            override fun run() {
                if (!isSearching) {
                    DLNACastHandlerHelper.getDLNACastHandler().searchDevice()
                    FLog.d(TAG, "searchDevice")
                    isSearching = true
                }
            }

        }, 1000)
    }


    /**
     * Also called from onDestroy, so the controller stops receiving lifecycle events after
     * destruction.
     */
    fun removeCastObserver() {
        host.lifecycleRegistry.removeObserver(this)

    }

    /**
     * 退出投屏
     */
    fun quitCast() {
        // Clearing castingDev removes the selected mark from future list builds, and stopping
        // finTimer ends progress updates to the bottom bar.
        castingDev = null
        finTimer.stop()
    }


}
