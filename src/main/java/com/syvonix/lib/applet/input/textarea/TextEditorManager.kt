/*
 * Keeps one single-line editor and one multi-line editor per inputId, each created on first use
 * and found again by later update and remove calls. The keyboard calls build editors with a false
 * last constructor argument and call show with new params on every call. The show calls build them
 * with true and run prepare only on first creation. Failures are reported through apiFailString
 * callbacks. The editor passed to setCurrentEditor is the target for hiding the keyboard, reading
 * the selection and reacting to keyboard height or orientation. Offsets applied to both the layout
 * and the web view are recorded so they can be undone when the keyboard closes with no ready
 * editor. The keyboard height observer is added in onResume and removed in onPause and onDestroy.
 */
package com.syvonix.lib.applet.input.textarea

import android.app.Activity
import android.util.LongSparseArray
import android.view.View
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.model.ShowInputParams
import com.syvonix.lib.applet.model.ShowParams
import com.syvonix.lib.applet.model.ShowTextAreaParams
import com.syvonix.lib.applet.model.UpdateInputParams
import com.syvonix.lib.applet.model.UpdateParams
import com.syvonix.lib.applet.model.UpdateTextAreaParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.KeyboardUtils
import org.json.JSONException
import org.json.JSONObject

internal class TextEditorManager(
    private val activity: Activity,
    private val pageCore: PageCore,
    override val textEditorsLayout: EditorLayout
) : EditorHandler {
    /**
     * Entries stay across show calls until removeNativeInput or onDestroy drops them, so a second
     * call with the same inputId reuses the same editor.
     */
    private val inputs: LongSparseArray<InputEditor> by lazy {
        LongSparseArray<InputEditor>()
    }
    /**
     * The multi-line counterpart of inputs, kept separately, so the same inputId can exist in both
     * maps without clashing.
     */
    private val textAreas: LongSparseArray<TextAreaInputHandler> by lazy {
        LongSparseArray<TextAreaInputHandler>()
    }

    /**
     * Only setCurrentEditor assigns this; it is reset when the matching editor is removed and in
     * onDestroy.
     */
    private var currentEditor: TextEditor? = null

    /**
     * The absolute translation last applied to both views; when it is non-zero, a keyboard close
     * with no ready editor resets it to 0.
     */
    var translationY: Float = 0f

    /**
     * A running sum of relative scrolls: adjustments of 120 and then 40 leave 160, which is undone
     * by a single scroll of -160.
     */
    override var scrollOffset: Int = 0

    /**
     * Returns -1 when there is no current editor or it has no edit text.
     */
    override fun getCurrentInputId(): Long {
        return currentEditor?.getEditText()?.inputId ?: -1
    }

    /**
     * A missing, unparsable or id-less viewId fails with "showKeyboard". Otherwise the editor is
     * reused or created, shown with the freshly parsed params, and the callback gets {"inputId":
     * id}.
     */
    override fun showKeyboard(viewId: String?, callbackId: String?) {
        val inputParams = parseInputParams(viewId)
        val inputId = inputParams?.inputId
        if (inputId == null) {
            callbackFail("showKeyboard", callbackId)
            return
        }
        var inputEditor = inputs.get(inputId)
        if (inputEditor == null) {
            inputEditor = InputEditor(
                pageCore,
                textEditorsLayout,
                EmbeddedEditText.InputType.INPUT,
                inputId,
                false
            )
            inputs.put(inputId, inputEditor)
        }
        inputEditor.show(inputParams)

        // The success reply is sent only when a callback id is given; a JSONException while
        // filling it is only logged, and the reply is still sent.
        if (!callbackId.isNullOrBlank()) {
            val ret = JSONObject()
            try {
                ret.put("inputId", inputId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            pageCore.invokeCallback(callbackId, ret.toString())
        }
    }

    /**
     * The same flow as showKeyboard but on the text area map, reporting failure as
     * "textarea_showKeyboard".
     */
    override fun showTextAreaKeyboard(viewId: String?, callbackId: String?) {
        val textAreaParams = parseTextAreaParams(viewId)
        val inputId = textAreaParams?.inputId
        if (inputId == null) {
            callbackFail("textarea_showKeyboard", callbackId)
            return
        }
        var inputHandler = textAreas.get(inputId)
        if (inputHandler == null) {
            inputHandler = TextAreaInputHandler(
                pageCore,
                textEditorsLayout,
                EmbeddedEditText.InputType.TEXTAREA,
                inputId,
                false
            )
            textAreas.put(inputId, inputHandler)
        }
        inputHandler.show(textAreaParams)

        if (!callbackId.isNullOrBlank()) {
            val ret = JSONObject()
            try {
                ret.put("inputId", inputId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            pageCore.invokeCallback(callbackId, ret.toString())
        }
    }

    /**
     * Does nothing unless the current editor is a text area.
     */
    override fun dismissTextArea() {
        ((currentEditor as? TextAreaInputHandler))?.notifyKeyboardConfirm()
    }

    /**
     * optLong yields 0 when the key is absent, so {} looks up id 0 and fails only if no text area
     * has that id.
     */
    override fun removeTextArea(viewId: String?, callbackId: String?) {
        if (viewId.isNullOrBlank()) {
            callbackFail("removeNativeTextArea", callbackId)
            return
        }
        val inputId = try {
            JSONObject(viewId).optLong("inputId")
        } catch (e: Exception) {
            e.printStackTrace()
            callbackFail("removeNativeTextArea", callbackId)
            null
        } ?: return
        val textArea = textAreas.get(inputId)
        if (textArea == null) {
            callbackFail("removeNativeTextArea", callbackId)
            return
        }
        // The view removal is posted to the UI thread while the map entry is dropped at once, so
        // later lookups for this id fail even before the view leaves the layout.
        activity.runOnUiThread {
            textEditorsLayout.removeView(textArea.getEditText())
        }
        textAreas.remove(inputId)
        // Clears the current editor so that hideKeyboard and the height callbacks stop using the
        // removed editor.
        if (currentEditor == textArea) {
            currentEditor = null
        }
    }

    /**
     * Shares its logic with updateNativeTextArea; the two differ only in the method name used in
     * failure callbacks.
     */
    override fun updateTextArea(input: String?, callbackId: String?) {
        updateTextAreaEditor("textarea_updateInput", input, callbackId)
    }

    /**
     * Mirrors removeTextArea for the single-line map.
     */
    override fun removeNativeInput(viewId: String?, callbackId: String?) {
        if (viewId.isNullOrBlank()) {
            callbackFail("removeNativeInput", callbackId)
            return
        }
        val inputId = try {
            JSONObject(viewId).optLong("inputId")
        } catch (e: Exception) {
            e.printStackTrace()
            callbackFail("removeNativeInput", callbackId)
            null
        } ?: return
        val inputEditor = inputs.get(inputId)
        if (inputEditor == null) {
            callbackFail("removeNativeInput", callbackId)
            return
        }
        activity.runOnUiThread {
            textEditorsLayout.removeView(inputEditor.getEditText())
        }
        inputs.remove(inputId)
        if (currentEditor == inputEditor) {
            currentEditor = null
        }
    }

    override fun updateNativeTextArea(input: String?, callbackId: String?) {
        updateTextAreaEditor("updateNativeTextArea", input, callbackId)
    }

    /**
     * Returns null without focus; for a caret at 5 with nothing selected it returns (5, 5).
     */
    override fun getSelectedRange(): Pair<Int, Int>? {
        val editText = currentEditor?.getEditText() ?: return null
        if (!editText.hasFocus()) {
            return null
        }
        return editText.selectionStart to editText.selectionEnd
    }

    /**
     * On the first call for an id it creates the editor and runs prepare; later calls return the
     * existing edit text without applying the new params. Returns null when the params or inputId
     * are missing.
     */
    override fun showInput(viewId: String?): EmbeddedEditText? {
        val params = parseInputParams(viewId)
        val inputId = params?.inputId ?: return null
        var inputEditor = inputs.get(inputId)
        if (inputEditor == null) {
            inputEditor = InputEditor(
                pageCore,
                textEditorsLayout,
                EmbeddedEditText.InputType.INPUT,
                inputId,
                true
            )
            inputs.put(inputId, inputEditor)
            inputEditor.prepare(params)
        }
        return inputEditor.getEditText()
    }

    override fun showTextArea(viewId: String?): EmbeddedEditText? {
        val params = parseTextAreaParams(viewId)
        val inputId = params?.inputId ?: return null
        var textAreaEditor = textAreas.get(inputId)
        if (textAreaEditor == null) {
            textAreaEditor = TextAreaInputHandler(
                pageCore,
                textEditorsLayout,
                EmbeddedEditText.InputType.TEXTAREA,
                inputId,
                true
            )
            textAreas.put(inputId, textAreaEditor)
            textAreaEditor.prepare(params)
        }
        return textAreaEditor.getEditText()
    }

    /**
     * A null argument skips that adjustment. The translation is absolute and replaces the previous
     * one, while the scroll is relative, so scrollOffset must add up every step for a later
     * reversal.
     */
    override fun adjustForKeyboard(
        adjustByTranslationY: Float?,
        adjustByScrollYBy: Int?
    ) {
        val webView = pageCore.pageWebView.innerView
        adjustByTranslationY?.let {
            textEditorsLayout.translationY = it
            webView.translationY = it
            translationY = it
        }

        adjustByScrollYBy?.let {
            textEditorsLayout.scrollBy(0, it)
            webView.scrollBy(0, it)
            scrollOffset += it
        }
    }

    override fun updateInput(input: String?, callbackId: String?) {
        updateInputEditor("updateInput", input, callbackId)
    }

    override fun updateNativeInput(input: String?, callbackId: String?) {
        updateInputEditor("updateNativeInput", input, callbackId)
    }

    /**
     * Does nothing while the edit text is in pre-show state. Otherwise it closes the host's custom
     * keyboard or the system soft input, matching the keyboard the field uses.
     */
    override fun hideKeyboard() {
        val editText = currentEditor?.getEditText() ?: return
        if (editText.isPreShow()) {
            return
        }
        if (editText.isCustomKeyboard()) {
            pageCore.host.customKeyboard().hideKeyboard()
        } else {
            KeyboardUtils.hideSoftInput(activity)
        }
    }

    /**
     * hideKeyboard runs first because it needs currentEditor, which is cleared at the end.
     */
    override fun onDestroy() {
        hideKeyboard()
        pageCore.keyboardHeightProvider.removeObserver(this)
        inputs.clear()
        textAreas.clear()
        currentEditor = null
    }

    /**
     * Paired with onResume, so no height changes arrive while the page is paused.
     */
    override fun onPause() {
        pageCore.keyboardHeightProvider.removeObserver(this)
    }

    override fun onResume() {
        pageCore.keyboardHeightProvider.addObserver(this)
    }

    /**
     * The orientation is applied only when the current editor's edit text is ready; otherwise
     * nothing happens.
     */
    override fun onOrientationChanged(preOrientation: Int, newOrientation: Int) {
        FLog.d(
            tag, "onOrientationChanged $preOrientation, $newOrientation"
        )
        applyToCurrent({
            it?.applyOrientation(newOrientation)
        })
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int, isLandscape: Boolean) {
        FLog.d(
            tag, "onKeyboardHeightChanged $height, $orientation, $isLandscape"
        )
        // Example of the fallback: with translationY 0 and scrollOffset 160, a height of 0 calls
        // adjustForKeyboard(null, -160), which leaves the translation alone and brings
        // scrollOffset back to 0.
        applyToCurrent({
            it?.adjustScroll(height)
        }) {
            // Keyboard closed without a ready editor: undo any page adjustment
            if (height == 0) {
                FLog.d(tag, "onKeyboardHeightChanged adjustByTranslationY:${translationY} adjustByScrollYBy:${scrollOffset}")
                adjustForKeyboard(
                    if (translationY == 0f) null else 0f,
                    if (scrollOffset == 0) null else -scrollOffset
                )
            }
        }
    }

    override fun setCurrentEditor(textEditor: TextEditor) {
        currentEditor = textEditor
    }

    /**
     * Any Gson failure is logged and returns null, which callers treat like a missing inputId.
     */
    private fun parseTextAreaParams(input: String?): ShowTextAreaParams? {
        if (input.isNullOrEmpty()) return null
        return try {
            gSon.fromJson(input, ShowTextAreaParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun parseInputParams(input: String?): ShowInputParams? {
        if (input.isNullOrBlank()) return null
        return try {
            gSon.fromJson(input, ShowInputParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sends a failure only when both the method name and the callback id are non-blank; otherwise
     * the failure is silent.
     */
    private fun callbackFail(methodName: String, callbackId: String?) {
        if (methodName.isNotBlank() && !callbackId.isNullOrBlank()) {
            pageCore.invokeCallback(callbackId, apiFailString(methodName))
        }
    }

    // Runs action on the current editor when its edit text is ready, otherwise elseAction
    private fun applyToCurrent(
        action: (TextEditor?) -> Unit,
        elseAction: (() -> Unit)? = null
    ) {
        // A current editor whose edit text is null counts as not ready and takes the else branch.
        val editText = currentEditor
        if (editText != null && editText.getEditText()?.isReady() == true) {
            action.invoke(currentEditor)
        } else {
            elseAction?.invoke()
        }
    }

    /**
     * Parses the JSON only to find the inputId; the raw string, not the parsed params, is handed
     * to the editor together with the callback id.
     */
    private fun updateInputEditor(
        methodName: String,
        input: String?,
        callbackId: String?
    ) {
        if (input.isNullOrBlank()) {
            callbackFail(methodName, callbackId)
            return
        }
        val params = try {
            gSon.fromJson(input, UpdateInputParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            callbackFail(methodName, callbackId)
            null
        } ?: return
        // An id with no registered editor fails, so an update needs an earlier showKeyboard or
        // showInput for that id.
        val inputId = params.inputId
        val inputEditor = inputs.get(inputId)
        if (inputEditor == null) {
            callbackFail(methodName, callbackId)
            return
        }
        inputEditor.updateInput(input, callbackId)
    }

    /**
     * The text area counterpart of updateInputEditor, with the same failure points: blank input, a
     * parse error or an unknown id.
     */
    private fun updateTextAreaEditor(
        methodName: String,
        input: String?,
        callbackId: String?
    ) {
        if (input.isNullOrBlank()) {
            callbackFail(methodName, callbackId)
            return
        }
        val params = try {
            gSon.fromJson(input, UpdateTextAreaParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            callbackFail(methodName, callbackId)
            null
        } ?: return
        val inputId = params.inputId
        val textArea = textAreas.get(inputId)
        if (textArea == null) {
            callbackFail(methodName, callbackId)
            return
        }
        textArea.updateTextArea(input, callbackId)
    }

    companion object {
        /**
         * The tag for this class's log lines.
         */
        private const val tag = "TextEditorManager"
    }
}
