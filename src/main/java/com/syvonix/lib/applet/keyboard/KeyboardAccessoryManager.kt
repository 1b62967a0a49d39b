/*
 * Keeps one accessory view per input id, stacked at the bottom of a dismiss layout, and edits that
 * set from JSON requests. Insert, update and remove each parse the JSON into
 * KeyboardAccessoryParams with Gson, change the map and the layout together, and report the
 * outcome through pageCore.sendCallback. showAccessory and hideAccessory switch the shared
 * container on and off and set a bottom margin, while getAccessoryHeight reads the result back.
 * The map and the layout's children are kept in step: each insert adds to both, each remove takes
 * from both, and onDestroy clears both.
 */
package com.syvonix.lib.applet.keyboard

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.model.KeyboardAccessoryParams
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.google.gson.Gson

class KeyboardAccessoryManager(
    private val pageCore: PageCore,
    private val keyboardAccessoryLayout: KeyboardDismissLayout
) : KeyboardAccessoryApi {

    companion object

    /**
     * Keyed by inputId, so an input has at most one accessory. The replace step in
     * insertKeyboardAccessory relies on this.
     */
    private val keyboardAccessories: MutableMap<Long, KeyboardAccessoryView> by lazy {
        mutableMapOf<Long, KeyboardAccessoryView>()
    }

    private val context by lazy {
        pageCore.context
    }

    private val gSon by lazy {
        Gson()
    }

    /**
     * Hides the container as well as emptying it, so a later insert starts with the container
     * hidden until showAccessory runs.
     */
    override fun onDestroy() {
        keyboardAccessoryLayout.visibility = View.GONE
        keyboardAccessoryLayout.removeAllViews()
        keyboardAccessories.clear()
    }

    override fun insertKeyboardAccessory(
        subscribeHandlerId: Int,
        param: String?,
        callbackId: String?
    ) {
        FLog.d(
            "KeyboardAccessory",
            "insertKeyboardAccessory $subscribeHandlerId, $param, $callbackId"
        )
        // A null or blank param is refused before Gson runs, and the failure message shows the raw
        // value.
        if (param.isNullOrBlank()) {
            sendApiFailure(callbackId, "insertKeyboardAccessory", "Params is $param")
            return
        }
        var params: KeyboardAccessoryParams? = null
        // If parsing throws, a failure is sent and params stays null, so the let block below is
        // skipped. If parsing returns null, nothing runs and no callback is sent at all.
        try {
            params = gSon.fromJson(param, KeyboardAccessoryParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            sendApiFailure(callbackId, "insertKeyboardAccessory", e.localizedMessage)
        }
        params?.let {
            // A view with the same inputId is replaced. The old view is detached
            // before the new one takes its map slot.
            findAccessoryByInputId(it.inputId)?.let { view ->
                keyboardAccessoryLayout.removeView(view)
                keyboardAccessories.remove(it.inputId)
            }
            val view = KeyboardAccessoryView(context, it)
            // Visibility is set before the view is attached. The view shows only when hide is
            // false and its inputId equals pageCore.currentInputId.
            updateVisibility(it, view)
            keyboardAccessoryLayout.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = Gravity.BOTTOM
                })
            keyboardAccessories[it.inputId] = view
            sendApiSuccess(callbackId, "insertKeyboardAccessory")
            // A positive subscribeHandlerId is passed straight to showAccessory as its
            // bottomHeight. Zero or a negative value leaves the new view attached but not shown.
            if (subscribeHandlerId > 0) {
                showAccessory(it.inputId, subscribeHandlerId)
            }
        }
    }

    override fun updateKeyboardAccessory(param: String?, callbackId: String?) {
        FLog.d("KeyboardAccessory", "updateKeyboardAccessory $param, $callbackId")
        if (param.isNullOrBlank()) {
            sendApiFailure(callbackId, "updateKeyboardAccessory", "Params is $param")
            return
        }
        var params: KeyboardAccessoryParams? = null
        try {
            params = gSon.fromJson(param, KeyboardAccessoryParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            sendApiFailure(callbackId, "updateKeyboardAccessory", e.localizedMessage)
        }
        // findAccessoryView must match both inputId and id. For example, a stored view with
        // inputId 5 and id "a" is not found by a request for inputId 5 and id "b", so that request
        // fails.
        params?.let { p ->
            findAccessoryView(p)?.let { view ->
                updateVisibility(p, view)
                // Visibility is recomputed before view.update, so hide and the current input id
                // are applied on every update.
                view.update(p)
                sendApiSuccess(callbackId, "updateKeyboardAccessory")
            } ?: run {
                sendApiFailure(
                    callbackId,
                    "updateKeyboardAccessory",
                    "The keyboard-accessory was not found"
                )
            }
        }
    }

    override fun findAccessoryByInputId(inputId: Long): KeyboardAccessoryView? {
        return keyboardAccessories[inputId]
    }

    private fun updateVisibility(params: KeyboardAccessoryParams, view: KeyboardAccessoryView) {
        if (params.hide || pageCore.currentInputId != params.inputId) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    override fun removeKeyboardAccessory(param: String?, callbackId: String?) {
        FLog.d("KeyboardAccessory", "removeKeyboardAccessory $param, $callbackId")
        if (param.isNullOrBlank()) {
            sendApiFailure(callbackId, "removeKeyboardAccessory", "Params is $param")
            return
        }
        var params: KeyboardAccessoryParams? = null
        try {
            params = gSon.fromJson(param, KeyboardAccessoryParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            sendApiFailure(callbackId, "removeKeyboardAccessory", e.localizedMessage)
        }
        params?.let { p ->
            findAccessoryView(p)?.let { v ->
                keyboardAccessoryLayout.removeView(v)
                keyboardAccessories.remove(p.inputId)
                // The container is hidden only once the last accessory is gone, so removing one of
                // several leaves it as it was.
                if (keyboardAccessories.isEmpty()) {
                    keyboardAccessoryLayout.visibility = View.GONE
                }
                sendApiSuccess(callbackId, "removeKeyboardAccessory")
            } ?: run {
                sendApiFailure(
                    callbackId,
                    "removeKeyboardAccessory",
                    "The keyboard-accessory was not found"
                )
            }
        }
    }

    override fun showAccessory(inputId: Long, bottomHeight: Int): Boolean {
        // Every other accessory is hidden first, even when inputId is unknown or the orientation
        // check below fails.
        keyboardAccessories.filter { it.key != inputId }.forEach {
            it.value.hide()
        }
        keyboardAccessories[inputId]?.let { view ->
            if (context.screenOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                return false
            }
            keyboardAccessoryLayout.visibility = View.VISIBLE
            view.setBottomMargin(bottomHeight)
            return true
        }
        return false
    }

    override fun hideAccessory(inputId: Long) {
        // The whole container is hidden even when inputId has no accessory.
        keyboardAccessoryLayout.visibility = View.GONE
        keyboardAccessories[inputId]?.hide()
    }

    /**
     * Returns null unless the stored view's params.id equals the request's id. This stops a
     * request from acting on another accessory that uses the same inputId.
     */
    fun findAccessoryView(params: KeyboardAccessoryParams): KeyboardAccessoryView? {
        val view = findAccessoryByInputId(params.inputId)
        return if (view != null && view.params.id == params.id) {
            view
        } else {
            null
        }
    }

    override fun getAccessoryHeight(): Int {
        // Returns 0 whenever the container is not VISIBLE, whatever the children's own heights
        // are.
        if (keyboardAccessoryLayout.visibility != View.VISIBLE) {
            return 0
        }
        if (keyboardAccessories.isEmpty()) {
            return 0
        }
        // The selector ranks hidden views as 0, so the tallest visible view wins. The height
        // returned is that entry's own height, or zero if it is hidden, e.g. visible heights
        // 120 and 80 give 120.
        return withDefaultZero(keyboardAccessories.maxBy {
            if (it.value.visibility == View.VISIBLE) {
                it.value.height
            } else {
                0
            }
        }?.value?.takeIf { it.visibility == View.VISIBLE }?.height).toInt()
    }

    fun sendApiSuccess(callbackId: String?, apiName: String) {
        pageCore.sendCallback(callbackId, apiOkString(apiName))
    }

    /**
     * A null message becomes an empty string, so the failure string always carries some message
     * text.
     */
    fun sendApiFailure(callbackId: String?, apiName: String, msg: String?) {
        pageCore.sendCallback(callbackId, apiFailString(apiName, msg ?: ""))
    }
}
