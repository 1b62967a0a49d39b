/*
 * Places native views over the page inside nativeLayout, each keyed by the nativeViewId sent from
 * the page as JSON. showNativeView wraps the real view in a BaseLayout container sized in dip and
 * records it in containerViews. It stores the INativeView client that built the view in
 * nativeViews. updateNativeView and hideNativeView use those maps to resize, forward, or tear down
 * the view. The invokeNativeViewTask overloads forward tasks to the client. Every operation
 * expects the real view at child index 0 of its container, and results go back through
 * pageCore.respondToCallback or an ICallback.
 */
package com.syvonix.lib.applet.page.view.nativeview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.HideNativeViewParams
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.NativeViewEvent
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.livepusher.CameraNativeView
import com.syvonix.lib.applet.livepusher.LivePlayerNativeView
import com.syvonix.lib.applet.livepusher.LivePusherNativeView
import com.syvonix.lib.applet.widget.BaseLayout
import com.google.gson.JsonObject
import org.json.JSONObject

class NativeViewManager(
    private val context: Context,
    private val pageCore: PageCore,
    private val nativeLayout: FrameLayout
) {
    private val host = pageCore.host
    /**
     * Holds an entry for every shown id, including ones for which no client type could be
     * resolved.
     */
    private val containerViews = mutableMapOf<String, BaseLayout>()
    /**
     * Holds an entry only when a client was created, so it can lack ids that containerViews has.
     */
    private val nativeViews = mutableMapOf<String, INativeView>()

    fun invokeNativeViewTask(eventParams: String?, callbackId: String?) {
        FLog.d("NativeView", "invokeNativeViewTask $eventParams, $callbackId")
        val eventInfo = try {
            gSon.fromJson(eventParams, InvokeNativeViewTaskParams::class.java)
        } catch (e: Exception) {
            // Malformed JSON, an unknown id, or an empty container all return without any response
            // to callbackId.
            return
        }
        val containerView = containerViews[eventInfo.nativeViewId] ?: return
        val nativeView = nativeViews[eventInfo.nativeViewId] ?: return
        val realNativeView = containerView.getChildAt(0) ?: return
        nativeView.onInvokeNativeViewTask(context, eventInfo, realNativeView, object : INativeView.ICallback {
            override fun onSuccess(data: Map<String, Any?>) {
                // The client's map is copied and errMsg is written last, replacing any errMsg the
                // client put in.
                pageCore.respondToCallback(callbackId, gSon.toJson(data.toMutableMap().apply {
                    put("errMsg", "invokeNativeViewTask:ok")
                }))
            }

            override fun onFail(data: Map<String, Any?>) {
                pageCore.respondToCallback(callbackId, gSon.toJson(data.toMutableMap().apply {
                    put("errMsg", "invokeNativeViewTask:fail")
                }))
            }
        })
    }

    fun showNativeView(showData: String?, callbackId: String?) {
        FLog.d("NativeView", "showNativeView $showData, $callbackId")
        val data = try {
            gSon.fromJson(showData, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            return
        }

        val containerView = BaseLayout(context)
        // Style, width and height must be present; top and left default to 0 dp.
        val style = data.style!!
        val layoutParams =
            FrameLayout.LayoutParams(
                context.dip(style.width!!),
                context.dip(style.height!!)
            ).apply {
                topMargin = context.dip(style.top ?: 0f)
                leftMargin = context.dip(style.left ?: 0f)
            }
        containerView.layoutParams = layoutParams
        containerView.tag = data.nativeViewId
        nativeLayout.visibility = View.VISIBLE
        // Built-in types are matched first. Any other type is looked up in the host's class-name
        // map. A constructor taking Host is tried, and the no-argument constructor is used if that
        // attempt throws.
        val nativeViewClientClass = when (data.type) {
            "live-pusher" -> LivePusherNativeView(host)
            "live-player" -> LivePlayerNativeView(host)
            "camera" -> CameraNativeView(host)
            else -> null
        } ?: host.getNativeViewClassNames()?.get(data.type).let { className ->
            // 非内置类型，按宿主配置的类名反射创建
            if (!className.isNullOrEmpty()) {
                val clazz = Class.forName(className)
                (try {
                    clazz.getConstructor(Host::class.java).newInstance(pageCore.host) as INativeView
                } catch (e: Exception) {
                    null
                }) ?: clazz.newInstance() as INativeView
            } else {
                null
            }
        }
        // If no client resolved, the container is still added empty and the response still reports
        // ok.
        nativeViewClientClass?.let {
            nativeViews[data.nativeViewId] = it
            // Events from the view reach the page as custom_event_onNativeViewTask, tagged with
            // this nativeViewId.
            val realView = it.onCreateView(context, data, object : INativeView.EventChannel {
                override fun send(eventName: String, detail: Map<String, Any?>) {
                    pageCore.notifyEvent(
                        "custom_event_onNativeViewTask",
                        gSon.toJson(
                            NativeViewEvent(
                                eventName,
                                data.nativeViewId,
                                detail
                            )
                        )
                    )
                }
            })
            // The real view becomes child 0, the position every other method reads it from.
            containerView.addView(realView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        nativeLayout.addView(containerView)
        // A repeated nativeViewId overwrites both map entries, while the earlier container stays
        // in nativeLayout.
        containerViews[data.nativeViewId] = containerView
        val result = JsonObject().apply {
            addProperty("nativeViewId", data.nativeViewId)
            addProperty("errMsg", "showNativeView:ok")
        }
        pageCore.respondToCallback(callbackId, result.toString())
    }

    fun updateNativeView(showData: String?, callbackId: String?) {
        FLog.d("NativeView", "updateNativeView $showData, $callbackId")
        val data = try {
            gSon.fromJson(showData, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            return
        }
        val containerView = containerViews[data.nativeViewId] ?: return
        // Only the given dimensions change; for example, a style of {width: 100} sets width to
        // dip(100) and keeps the old height.
        val layoutParams = data.style?.let {
            (containerView.layoutParams as FrameLayout.LayoutParams).apply {
                it.width?.also { w -> width = context.dip(w) }
                it.height?.also { h -> height = context.dip(h) }
            }
        }
        // When style is null, layoutParams is null too, so these margin updates have no effect.
        data.style?.top?.also { layoutParams?.topMargin = context.dip(it) }
        data.style?.left?.also { layoutParams?.leftMargin = context.dip(it) }
        if (layoutParams != null) {
            containerView.requestLayout()
        }
        // Even without a client, the response below still reports ok.
        val nativeView = nativeViews[data.nativeViewId]
        if (nativeView != null) {
            val realView = containerView.getChildAt(0)
            if (realView != null) {
                nativeView.onUpdateView(context, data, realView)
            }
        }
        val result = JsonObject().apply {
            addProperty("nativeViewId", data.nativeViewId)
            addProperty("errMsg", "updateNativeView:ok")
        }
        pageCore.respondToCallback(callbackId, result.toString())
    }

    fun hideNativeView(hideData: String?, callbackId: String?) {
        FLog.d("NativeView", "hideNativeView $hideData, $callbackId")
        val data = try {
            gSon.fromJson(hideData, HideNativeViewParams::class.java)
        } catch (e: Exception) {
            return
        }
        // An unknown id returns without responding; otherwise the client destroys its view before
        // both maps and the layout drop the container.
        val containerView = containerViews[data.nativeViewId] ?: return
        val nativeView = nativeViews[data.nativeViewId]
        if (nativeView != null) {
            val realView = containerView.getChildAt(0)
            if (realView != null) {
                nativeView.onDestroyView(context, data.nativeViewId, realView)
            }
            nativeViews.remove(data.nativeViewId)
        }
        containerViews.remove(data.nativeViewId)
        nativeLayout.removeView(containerView)
        JsonObject().apply {
            addProperty("nativeViewId", data.nativeViewId)
            addProperty("errMsg", "hideNativeView:ok")
        }.also { pageCore.respondToCallback(callbackId, it.toString()) }
    }

    /**
     * Adapts the map-based INativeView callback to ICallback by wrapping each map in a JSONObject,
     * without adding errMsg.
     */
    class NativeViewCallback(private val callback: ICallback) :
        INativeView.ICallback {
        override fun onSuccess(data: Map<String, Any?>) {
            callback.onSuccess(JSONObject(data))
        }

        override fun onFail(data: Map<String, Any?>) {
            callback.onFail(JSONObject(data))
        }
    }

    /**
     * Same lookup as the callbackId overload, but a failed parse or unknown id returns without
     * ever calling the callback.
     */
    fun invokeNativeViewTask(params: String, callback: ICallback) {
        FLog.d("NativeView", "invokeNativeViewTask $params")
        val eventInfo = try {
            gSon.fromJson(params, InvokeNativeViewTaskParams::class.java)
        } catch (e: Exception) {
            return
        }
        val containerView = containerViews[eventInfo.nativeViewId] ?: return
        val nativeView = nativeViews[eventInfo.nativeViewId] ?: return
        val realNativeView = containerView.getChildAt(0) ?: return
        nativeView.onInvokeNativeViewTask(
            context,
            eventInfo,
            realNativeView,
            NativeViewCallback(callback)
        )
    }
}
