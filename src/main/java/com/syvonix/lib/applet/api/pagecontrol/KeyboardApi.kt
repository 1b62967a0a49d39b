/*
 * Routes keyboard and text-input events from the applet bridge to a page's text editor manager.
 * The three update events find the page core by the webviewId parameter and pass the raw parameter
 * JSON to the matching editor update. Hide and selection queries act on the top page or the
 * current page and answer through the callback.
 */
package com.syvonix.lib.applet.api.pagecontrol

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.AndroidBug5497Workaround
import com.syvonix.lib.applet.page.PageCore
import org.json.JSONObject

/**
 * 键盘及输入框相关接口
 */
internal class KeyboardApi(private val host: Host) : BaseApi(host.activity) {

    companion object {
        private const val API_UPDATE_INPUT = "updateInput"
        private const val API_UPDATE_NATIVE_INPUT = "updateNativeInput"
        private const val API_UPDATE_NATIVE_TEXT_AREA = "updateNativeTextArea"
        private const val API_SHOW_KEYBOARD = "showKeyboard"
        private const val API_HIDE_KEYBOARD = "hideKeyboard"
        private const val API_GET_SELECTED_TEXT_RANGE = "getSelectedTextRange"
    }

    override fun apis(): Array<String> {
        return arrayOf(
            API_HIDE_KEYBOARD,
            API_GET_SELECTED_TEXT_RANGE,
            API_UPDATE_INPUT,
            API_SHOW_KEYBOARD,
            API_UPDATE_NATIVE_INPUT,
            API_UPDATE_NATIVE_TEXT_AREA
        )
    }

    /**
     * Events are matched by name; an event not listed here is ignored, and no callback is made for
     * it.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("KeyboardModule", "invoke event=$event params=$param")
        when (event) {
            // The lambda runs with the found PageCore as its receiver, so textEditorManager here
            // is that page's own manager.
            API_UPDATE_INPUT -> callback.updateTextEditor(event, param) {
                textEditorManager.updateInput(param.toString(), null)
            }
            API_UPDATE_NATIVE_INPUT -> callback.updateTextEditor(event, param) {
                textEditorManager.updateNativeInput(param.toString(), null)
            }
            API_UPDATE_NATIVE_TEXT_AREA -> callback.updateTextEditor(event, param) {
                textEditorManager.updateNativeTextArea(param.toString(), null)
            }
            API_SHOW_KEYBOARD -> AndroidBug5497Workaround.toggleSoftInput(host.activity)
            API_HIDE_KEYBOARD -> callback.hideKeyboard()
            API_GET_SELECTED_TEXT_RANGE -> callback.reportSelectedTextRange()
        }
    }

    /**
     * Reports success even when there is no top page or no editor manager, because every step of
     * the chain is null-safe.
     */
    private fun ICallback.hideKeyboard() {
        host.pageManager()?.topPage()?.pageCore?.textEditorManager?.hideKeyboard()
        onSuccess(null)
    }

    /**
     * getInt from org.json throws if webviewId is missing or is not a number, so in that case no
     * callback is made. Success carries apiOk(event) only after action has run, and a null page
     * core goes to fail.
     */
    private fun ICallback.updateTextEditor(
        event: String, param: JSONObject, action: PageCore.() -> Unit
    ) {
        val id = param.getInt("webviewId")
        host.pageManager()?.getPageCore(id)?.apply {
            action(this)
            onSuccess(apiOk(event))
        } ?: fail("page not found")
    }

    /**
     * Fails when there is no current page, no editor manager or no selection. Otherwise a range of
     * (2, 5) is reported as {"start":2,"end":5}.
     */
    private fun ICallback.reportSelectedTextRange() {
        val page = host.currentPage()
        val pageCore = page?.pageCore
        val selectedRange = pageCore?.textEditorManager?.getSelectedRange()
        if (selectedRange == null) {
            fail("no focused input")
        } else {
            onSuccess(JSONObject().put("start", selectedRange.first).put("end", selectedRange.second))
        }
    }

}
