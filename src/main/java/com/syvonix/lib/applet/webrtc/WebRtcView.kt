/*
 * Hosts WebRTC video surfaces as child views over a page and answers the page's WebRTC events
 * through pageCore callbacks. publishEvent rejects null or empty params with a failure callback;
 * otherwise it passes the event, a signature and eventHandler to EventHelper. eventHandler routes
 * six event names to handlers, and names outside that set get no callback. Video insert adds the
 * given surface sized from its position or filling the parent, while update rewrites only the
 * layout values that changed. The layout becomes visible when a child is added and hides once no
 * children remain.
 */
package com.syvonix.lib.applet.webrtc

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.model.WebRTCVideo
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.sdk.event.handler.FinEventHandler
import com.syvonix.lib.applet.sdk.event.helper.EventHelper
import com.syvonix.lib.applet.digest.MessageDigestSigner
import com.syvonix.lib.applet.widget.BaseLayout
import org.json.JSONException

@SuppressLint("ViewConstructor")
class WebRtcView(activity: FragmentActivity, private val pageCore: PageCore) : BaseLayout(activity) {

    init {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View?, child: View?) {
                // The check is posted so childCount is read after the current removal has
                // finished, not while the removed child is still counted.
                post {
                    if (childCount < 1) {
                        visibility = View.GONE
                    }
                }
            }

            override fun onChildViewAdded(parent: View?, child: View?) {
                // Any addition shows the layout again, even if it was hidden after the previous
                // last child left.
                visibility = View.VISIBLE
            }
        })
    }

    private val eventHandler = object : FinEventHandler {

        // Each handler treats null data as a failure; any other data is accepted, and the video
        // handlers then require it to be a WebRTCVideo.
        override fun invoke(event: String, callbackId: String?, data: Any?) {
            when (event) {
                "insertWebRTCVideo" -> {
                    insertWebRTCVideo(event, callbackId, data)
                }
                "updateWebRTCVideo" -> {
                    updateWebRTCVideo(event, callbackId, data)
                }
                "removeWebRTCVideo" -> {
                    removeWebRTCVideo(event, callbackId, data)
                }
                "insertWebRTCAudio" -> {
                    insertWebRTCAudio(event, callbackId, data)
                }
                "updateWebRTCAudio" -> {
                    updateWebRTCAudio(event, callbackId, data)
                }
                "removeWebRTCAudio" -> {
                    removeWebRTCAudio(event, callbackId, data)
                }
            }
        }

        // The three audio handlers and removeWebRTCVideo only check that data is present and
        // reply; they add, change or remove no views.
        private fun insertWebRTCAudio(event: String, callbackId: String?, data: Any?) {
            if (data == null) {
                pageCore.callback(callbackId, apiFailString(event))
            } else {
                pageCore.callback(callbackId, apiOkString(event))
            }
        }

        private fun updateWebRTCAudio(event: String, callbackId: String?, data: Any?) {
            if (data == null) {
                pageCore.callback(callbackId, apiFailString(event))
            } else {
                pageCore.callback(callbackId, apiOkString(event))
            }
        }

        private fun removeWebRTCAudio(event: String, callbackId: String?, data: Any?) {
            if (data == null) {
                pageCore.callback(callbackId, apiFailString(event))
            } else {
                pageCore.callback(callbackId, apiOkString(event))
            }
        }

        private fun insertWebRTCVideo(event: String, callbackId: String?, data: Any?) {
            if (data == null) {
                pageCore.callback(callbackId, apiFailString(event))
            } else {
                // A non-null value of any other type throws ClassCastException here, before any
                // callback is sent.
                data as WebRTCVideo
                val position = data.params.position
                // Width, height, left and top become size and margins through dip; without a
                // position the surface fills the whole layout at the top-left.
                val params = position?.let {
                    FrameLayout.LayoutParams(
                        dip(context, it.width.toFloat()),
                        dip(context, it.height.toFloat())
                    ).apply {
                        leftMargin = dip(context, it.left.toFloat())
                        topMargin = dip(context, it.top.toFloat())
                    }
                } ?: FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The surface gets FrameLayout.LayoutParams here, which updateWebRTCVideo later
                // casts back.
                addView(data.surfaceView, params)
                pageCore.callback(callbackId, apiOkString(event))
            }
        }

        private fun updateWebRTCVideo(event: String, callbackId: String?, data: Any?) {
            if (data == null) {
                pageCore.callback(callbackId, apiFailString(event))
            } else {
                // A missing position leaves the view untouched but still reports success.
                data as WebRTCVideo
                val position = data.params.position

                if (position != null) {
                    data.surfaceView.run {
                        // Assumes the surface was added by insertWebRTCVideo; other layout params
                        // would make this cast throw.
                        val params = layoutParams as FrameLayout.LayoutParams

                        val oldWidth = params.width
                        val oldHeight = params.height
                        val oldLeft = params.leftMargin
                        val oldTop = params.topMargin

                        val newWidth = dp2pixels(position.width, this@WebRtcView.context)
                        val newHeight = dp2pixels(position.height, this@WebRtcView.context)
                        val newLeft = dp2pixels(position.left, this@WebRtcView.context)
                        val newTop = dp2pixels(position.top, this@WebRtcView.context)

                        // Tracks whether any field changed so layout is requested once at most: if
                        // only left moves, for example from 40 to 60 pixels, just leftMargin is
                        // written and one requestLayout follows.
                        var modified = false

                        if (newWidth != oldWidth) {
                            params.width = newWidth
                            modified = true
                        }
                        if (newHeight != oldHeight) {
                            params.height = newHeight
                            modified = true
                        }
                        if (newLeft != oldLeft) {
                            params.leftMargin = newLeft
                            modified = true
                        }
                        if (newTop != oldTop) {
                            params.topMargin = newTop
                            modified = true
                        }

                        // The params object is edited in place, so requestLayout is what applies
                        // the new size and margins; identical values cause no layout pass.
                        if (modified) {
                            requestLayout()
                        }
                    }
                }
                pageCore.callback(callbackId, apiOkString(event))
            }
        }

        private fun removeWebRTCVideo(event: String, callbackId: String?, data: Any?) {
            if (data == null) {
                pageCore.callback(callbackId, apiFailString(event))
            } else {
                pageCore.callback(callbackId, apiOkString(event))
            }
        }
    }

    @Throws(JSONException::class)
    fun publishEvent(event: String, params: String?, callbackId: String?) {
        // An empty or missing payload is answered with a failure callback and never reaches
        // EventHelper.
        if (params == null || params.isEmpty()) {
            pageCore.callback(callbackId, apiFailString(event))
        } else {
            EventHelper.handleEvent(
                pageCore.host,
                event,
                params,
                callbackId,
                eventHandler,
                MessageDigestSigner.signEvent(event, params, callbackId)
            )
        }
    }
}
