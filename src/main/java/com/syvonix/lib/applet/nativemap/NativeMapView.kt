/*
 * Hosts native map fragments in a page, each inside its own FrameLayout child whose view tag and
 * fragment tag are both the mapId. Requests enter through dispatchEvent as an event name plus a
 * JSON string. With no custom handler, they go to EventHelper.send, with mapEventBridge as the
 * reply handler. Otherwise dispatchToHandler parses them, lets the custom handler act, and feeds
 * typed params into mapEventBridge itself. mapEventBridge does the view and fragment work and
 * answers through pageCore.callback, while fragmentTags records inserted ids so destroying the
 * view can tear those maps down.
 */
package com.syvonix.lib.applet.nativemap

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.digest.MessageDigestSigner
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.sdk.event.handler.FinEventHandler
import com.syvonix.lib.applet.sdk.event.helper.EventHelper
import com.syvonix.lib.applet.sdk.map.CustomMapEventHandler
import com.syvonix.lib.applet.sdk.map.CustomMapEventHelper
import com.syvonix.lib.applet.widget.BaseLayout
import org.json.JSONObject

/**
 * The activity supplies the fragment manager and the window's decor tree. pageCore supplies
 * callbacks, the host and embedded surfaces.
 */
@SuppressLint("ViewConstructor")
class NativeMapView(private val activity: FragmentActivity, private val pageCore: PageCore) : BaseLayout(activity),
    ViewLifecycleListener {

    init {
        // Hooks this view into pageCore's attach lifecycle through the ViewLifecycleListener
        // companion helper.
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener(pageCore) }
        // Visibility follows the children: any added child makes the layout VISIBLE, but a removal
        // hides it only when none remain. For example, with two maps, removing one leaves it
        // shown.
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                visibility = VISIBLE
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                if (childCount < 1) {
                    visibility = GONE
                }
            }
        })

    }

    /**
     * Stays null until the first insert. It holds mapIds in insert order, and a mapId inserted
     * twice appears twice.
     */
    private var fragmentTags: MutableList<String>? = null

    override fun onAttachedToWindowByFirstAdd() {
        super.onAttachedToWindowByFirstAdd()
    }

    /**
     * Removes each fragment still found by tag, then reports all recorded ids through removeMaps,
     * then clears the list so a repeated call does nothing. With no recorded ids it returns before
     * removeMaps.
     */
    override fun onDetachedFromWindowByDestroy() {
        val sTags = fragmentTags
        if (sTags.isNullOrEmpty()) {
            return
        }
        for (tag in sTags) {
            // commitNowAllowingStateLoss runs the removal synchronously and does not throw if the
            // activity state was already saved.
            val sm = activity.supportFragmentManager
            sm.findFragmentByTag(tag)?.let {
                sm.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
        }
        removeMaps(sTags)
        sTags.clear()
    }

    override fun shouldKeepAlive(pageCore: PageCore?): Boolean {
        return super.shouldKeepAlive(pageCore)
    }

    /**
     * The handler is looked up once, on first use, and that result is kept, including a null one.
     */
    private val customMapEventHandlerLazy = lazy {
        CustomMapEventHelper.getEventHandler()
    }

    private val customMapEventHandler: CustomMapEventHandler?
        get() {
            return customMapEventHandlerLazy.value
        }

    /**
     * Receives replies from EventHelper on the host path, and typed params straight from
     * dispatchToHandler on the custom path.
     */
    private val mapEventBridge = object : FinEventHandler {

        override fun invoke(event: String, callbackId: String?, params: Any?) {
            // A String in params means failure, and the string is the error message.
            if (params is String) {
                pageCore.callback(callbackId, apiFailString(event, params))
                return
            }

            // A page that is no longer attached only releases newly inserted maps.
            if (isNotInDecorView()) {
                when (event) {
                    "insertNativeMap" -> {
                        // Params are mapId, fragment, and a pair of layout params and an optional
                        // hide flag. The insert is only undone via removeMaps: there is no
                        // callback, and nothing is added to the layout or fragmentTags.
                        params as Triple<String, Fragment, Pair<FrameLayout.LayoutParams, Boolean?>>
                        val mapId = params.first
                        removeMaps(listOf(mapId))
                        return
                    }
                }
                return
            }


            when (event) {
                "insertNativeMap" -> {
                    // Same Triple shape as above. Other events arriving while detached get no
                    // callback at all.
                    params as Triple<String, Fragment, Pair<FrameLayout.LayoutParams, Boolean?>>
                    insertNativeMapFragment(event, callbackId, params)
                }
                "removeNativeMap" -> {
                    params as Pair<String, Fragment>
                    removeNativeMapFragment(event, callbackId, params)
                }
                "updateNativeMap" -> {
                    params as Pair<String, FrameLayout.LayoutParams?>
                    handleUpdateNativeMap(event, callbackId, params)
                }
                "updateNativeMapMarkers" -> {
                    // Markers change nothing in this view. The event is only acknowledged.
                    pageCore.callback(callbackId, apiOkString(event))
                }
                else -> {

                }
            }
        }

        // Null layout params, such as from a request with no style object, skip relayout but still
        // report success.
        private fun handleUpdateNativeMap(
            event: String,
            callbackId: String?,
            params: Pair<String, FrameLayout.LayoutParams?>
        ) {
            val mapId = params.first
            val layoutParams = params.second
            layoutParams?.let {
                applyLayoutParams(mapId, it)
            }
            pageCore.callback(callbackId, apiOkString(event))
        }

        // "customGetSurface" returns the embedded manager's surface for a String id.
        // "customSetHide" takes Pair(id, Boolean) and toggles the tagged container between GONE
        // and VISIBLE. Every other input, and every customSetHide call, returns null.
        override fun customInvoke(method: String, params: Any?): Any? {
            when (method) {
                "customGetSurface" -> {
                    return pageCore.embeddedManager.getSurface(params as? String ?: return null)
                }
                "customSetHide" -> {
                    val pair = params as? Pair<*, *> ?: return null
                    val id = pair.first as? String ?: return null
                    val hidden = pair.second as? Boolean ?: return null
                    findViewWithTag<View>(id)?.let {
                        if (hidden) {
                            it.visibility = View.GONE
                        } else {
                            it.visibility = View.VISIBLE
                        }
                    }
                }
                else -> return null
            }
            return null
        }

        // Runs on every bridge event, walking the activity's whole decor tree to see whether
        // pageCore is still in it.
        private fun isNotInDecorView(): Boolean {
            val decorView = activity.window.decorView
            return !containsView(decorView as ViewGroup, pageCore)
        }

        // Matches by reference at each ViewGroup visited. Children that are not ViewGroups are
        // never compared, so the target is found only when it is a ViewGroup.
        private fun containsView(viewGroup: ViewGroup, view: View): Boolean {
            if (viewGroup == view) {
                return true
            }
            val listSize = viewGroup.childCount
            for (i in 0 until listSize) {
                val childView = viewGroup.getChildAt(i)
                if (childView is ViewGroup) {
                    if (containsView(childView, view)) {
                        return true
                    }
                }
            }
            return false
        }

        override fun publish(event: String, callbackId: String?, params: Any?): Any? {
            return super.publish(event, callbackId, params)
        }

        // The container gets its id and is added to this layout before the transaction, so
        // replace() can place the fragment into it by id. commitNow makes the fragment present
        // before the success callback.
        private fun insertNativeMapFragment(
            event: String,
            callbackId: String?,
            params: Triple<String, Fragment, Pair<FrameLayout.LayoutParams, Boolean?>>
        ) {
            val mapId = params.first
            val fragment = params.second
            val style = params.third.first
            val hide = params.third.second
            if (fragmentTags == null) {
                fragmentTags = mutableListOf()
            }
            fragmentTags?.add(mapId)
            val viewGroup = FrameLayout(context)
            // Only an explicit true starts the container hidden. Either way, the hierarchy
            // listener still makes this layout VISIBLE.
            if (hide == true) {
                viewGroup.visibility = View.GONE
            }
            // Skip low ids so the container cannot clash with small fixed ids.
            var viewId = generateViewId()
            while (viewId <= 100) {
                viewId = generateViewId()
            }
            // The id is what replace() targets. The tag lets remove, update and customSetHide find
            // the container by mapId.
            viewGroup.id = viewId
            viewGroup.tag = mapId
            addView(viewGroup, style)
            activity.supportFragmentManager.beginTransaction().replace(viewGroup.id, fragment, mapId)
                .commitNowAllowingStateLoss()
            pageCore.callback(callbackId, apiOkString(event))
        }

        // Acts only on the first container tagged mapId. It is hidden at once and detached on a
        // later loop pass, while the fragment is removed synchronously before the callback.
        private fun removeNativeMapFragment(event: String, callbackId: String?, params: Pair<String, Fragment>) {
            val mapId = params.first
            val fragment = params.second
            fragmentTags?.remove(mapId)
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.tag == mapId) {
                    child.visibility = View.GONE
                    child.post {
                        removeView(child)
                    }
                    break
                }
            }
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            pageCore.callback(callbackId, apiOkString(event))
        }
    }

    /**
     * Returns null when there is no style object or parsing throws. Missing fields default to 0.
     * For example, {"style":{"width":100,"height":50}} yields dip(100f) by dip(50f) with zero
     * margins.
     */
    private fun parseStyleParams(param: JSONObject): FrameLayout.LayoutParams? {
        try {
            val style = param.optJSONObject("style")
            if (style != null) {
                val width = style.optDouble("width", 0.0).toFloat()
                val height = style.optDouble("height", 0.0).toFloat()
                val left = style.optDouble("left", 0.0).toFloat()
                val top = style.optDouble("top", 0.0).toFloat()
                val w = context.dip(width)
                val h = context.dip(height)
                return FrameLayout.LayoutParams(w, h).also {
                    it.leftMargin = context.dip(left)
                    it.topMargin = context.dip(top)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Empty or null data fails at once. Without a custom handler, the request goes to the host
     * signed over event, data and callbackId. Otherwise it is handled locally.
     */
    fun dispatchEvent(event: String, data: String?, callbackId: String?) {
        if (data.isNullOrEmpty()) {
            pageCore.callback(callbackId, apiFailString(event, "params is null or empty!"))
            return
        }
        val handler = customMapEventHandler
        if (handler == null) {
            EventHelper.send(
                pageCore.host, event, data, callbackId, mapEventBridge,
                MessageDigestSigner.signEvent(event, data, callbackId)
            )
            return
        }
        dispatchToHandler(event, data, callbackId, handler)
    }

    /**
     * optString yields an empty string for a missing mapId, which is rejected below. Insert,
     * update and markers hand the raw JSON to the handler, while remove hands it a one-item id
     * list.
     */
    private fun dispatchToHandler(event: String, data: String, callbackId: String?, handler: CustomMapEventHandler) {
        val param: JSONObject
        val mapId: String
        try {
            param = JSONObject(data)
            mapId = param.optString("mapId")
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.callback(callbackId, apiFailString(event, e.toString()))
            return
        }

        if (mapId.isEmpty()) {
            pageCore.callback(callbackId, apiFailString(event, "mapId is null or empty!"))
            return
        }

        // An unknown event yields null, passes the error check, and matches nothing below, so no
        // callback is sent.
        val handleResult = when (event) {
            "insertNativeMap" -> {
                handler.handleInsertMap(data)
            }
            "removeNativeMap" -> {
                handler.handleRemoveMap(listOf(mapId))
            }
            "updateNativeMap" -> {
                handler.handleUpdateMap(data)
            }
            "updateNativeMapMarkers" -> {
                handler.handleUpdateMapMarkers(data)
            }
            else -> {
                null
            }
        }

        // Only a non-null errMsg fails the request. A null result counts as success.
        val errMsg = handleResult?.errMsg
        if (errMsg != null) {
            pageCore.callback(callbackId, apiFailString(event, errMsg))
            return
        }

        when (event) {
            "insertNativeMap" -> {
                // Uses parseStyle, which always yields params (0 by 0 when style is missing), and
                // a null hide flag, so maps inserted on this path are never hidden at first.
                handleResult as CustomMapEventHandler.InsertResult
                mapEventBridge.invoke(
                    event,
                    callbackId,
                    Triple(mapId, handleResult.mapFragment, Pair(parseStyle(param), null))
                )
            }
            "removeNativeMap" -> {
                // The handler result does not carry the fragment, so it is looked up by its mapId
                // tag.
                val fragment = activity.supportFragmentManager.findFragmentByTag(mapId)
                if (fragment == null) {
                    pageCore.callback(callbackId, apiFailString(event, "map fragment not found, mapId:" + mapId))
                } else {
                    mapEventBridge.invoke(event, callbackId, Pair(mapId, fragment))
                }
            }
            "updateNativeMap" -> {
                // parseStyleParams may return null, in which case the bridge reports success
                // without relayout.
                mapEventBridge.invoke(event, callbackId, Pair(mapId, parseStyleParams(param)))
            }
            "updateNativeMapMarkers" -> {
                mapEventBridge.invoke(event, callbackId, null)
            }
        }
    }

    /**
     * Unlike parseStyleParams, it never returns null. If parsing throws partway, the values read
     * so far are kept and the rest stay 0.
     */
    private fun parseStyle(param: JSONObject): FrameLayout.LayoutParams {
        var width = 0f
        var height = 0f
        var left = 0f
        var top = 0f
        try {
            val style = param.optJSONObject("style")
            if (style != null) {
                width = style.optDouble("width", 0.0).toFloat()
                height = style.optDouble("height", 0.0).toFloat()
                left = style.optDouble("left", 0.0).toFloat()
                top = style.optDouble("top", 0.0).toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val w = context.dip(width)
        val h = context.dip(height)
        return FrameLayout.LayoutParams(w, h).also {
            it.leftMargin = context.dip(left)
            it.topMargin = context.dip(top)
        }
    }

    /**
     * Edits only width, height, leftMargin and topMargin of the first child tagged mapId, and
     * requests layout only if one of them changed. The cast holds for containers added by
     * insertNativeMapFragment. An unknown mapId does nothing.
     */
    private fun applyLayoutParams(mapId: String, lp: FrameLayout.LayoutParams) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.tag == mapId) {
                val mapLp = child.layoutParams as FrameLayout.LayoutParams
                var needRequestLayout = false
                if (mapLp.width != lp.width) {
                    mapLp.width = lp.width
                    needRequestLayout = true
                }
                if (mapLp.height != lp.height) {
                    mapLp.height = lp.height
                    needRequestLayout = true
                }
                if (mapLp.leftMargin != lp.leftMargin) {
                    mapLp.leftMargin = lp.leftMargin
                    needRequestLayout = true
                }
                if (mapLp.topMargin != lp.topMargin) {
                    mapLp.topMargin = lp.topMargin
                    needRequestLayout = true
                }
                if (needRequestLayout) {
                    child.requestLayout()
                }
                break
            }
        }
    }

    /**
     * Routes like dispatchEvent. Without a custom handler, the host gets "customRemoveMap" with
     * the id list and no callback id, signed over the name and list. Otherwise the handler removes
     * the maps directly.
     */
    private fun removeMaps(mapIds: List<String>) {
        val handler = customMapEventHandler
        if (handler == null) {
            EventHelper.send(
                pageCore.host,
                "customRemoveMap",
                mapIds,
                null,
                MessageDigestSigner.signEvent("customRemoveMap", mapIds)
            )
            return
        }
        handler.handleRemoveMap(mapIds)
    }

}
