package com.syvonix.lib.applet.input.textarea

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.syvonix.lib.applet.model.ShowParams
import com.syvonix.lib.applet.model.UpdateParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.KeyboardUtils
import org.json.JSONObject

/**
 * One native editor of a page (an input or a textarea), shown over the page's web view in the
 * editors layout. It reports the text the user types, the keyboard's height and the confirm key
 * to the page as custom events keyed by its inputId; subclasses set the field up for their kind.
 */
internal abstract class TextEditor(
    protected val pageCore: PageCore,
    protected val textEditorsLayout: EditorLayout,
    val type: EmbeddedEditText.InputType,
    val inputId: Long,
    val embedded: Boolean
) {
    protected val mHost: PageCore = pageCore
    protected val mContext: Context = pageCore.context
    protected val mEditText = EmbeddedEditText(mContext, pageCore, inputId, type, embedded)
    protected val properties = Properties()
    protected val gson = gSon

    /** The keyboard's height in px while it shows, 0 when it is closed. */
    protected var keyboardHeight = 0

    private val watcher = TextEditorWatcher(this)
    private var fixedHeight = true
    private var text: String = ""

    fun getEditText(): EmbeddedEditText = mEditText

    fun isEditing(): Boolean = mEditText.hasFocus()

    open fun initView() {
        mEditText.addTextChangedListener(watcher)
        mEditText.setOnFocusChangeListener { _, focused ->
            if (focused) {
                pageCore.textEditorManager.setCurrentEditor(this)
                pageCore.currentInputId = inputId
            } else {
                sendEvent(API_ON_KEYBOARD_COMPLETE, valueJson().toString())
            }
        }
    }

    /** Puts the field in the editors layout with the page's values, without focusing it. */
    fun prepare(showParams: ShowParams) {
        watcher.stopWatching()
        if (mEditText.parent == null) {
            textEditorsLayout.addView(mEditText, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setupInput(showParams)
        applyConfirmType(properties.confirmType)
        setText(showParams.defaultValue, true)
        mEditText.markPreShow()
        watcher.startWatching()
    }

    /** Shows the field focused with the keyboard up. */
    open fun show(showParams: ShowParams) {
        prepare(showParams)
        mEditText.markShow()
        mEditText.requestFocus()
        mEditText.setSelection(mEditText.length())
        KeyboardUtils.showSoftInput(mEditText)
    }

    abstract fun setupInput(showParams: ShowParams)

    abstract fun getTextHeight(): Int

    abstract fun setupEditText(editText: EmbeddedEditText, flag: Boolean? = null, type: String? = null)

    open val visibleLineCount: Int get() = 1

    open fun shouldShowConfirmBar(): Boolean = false

    /** A textarea reports its line count when it changes; an input has one line. */
    open fun checkLineChange() {}

    open fun applyTextAlign(textAlign: String?) {}

    /** confirmType names the keyboard's action key: done, go, next, search or send. */
    open fun applyConfirmType(confirmType: String?) {
        properties.confirmType = confirmType ?: "done"
        mEditText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or when (confirmType) {
            "go" -> EditorInfo.IME_ACTION_GO
            "next" -> EditorInfo.IME_ACTION_NEXT
            "search" -> EditorInfo.IME_ACTION_SEARCH
            "send" -> EditorInfo.IME_ACTION_SEND
            else -> EditorInfo.IME_ACTION_DONE
        }
    }

    open fun parseUpdateParams(msg: String?): UpdateParams? {
        if (msg.isNullOrEmpty()) return null
        return try {
            gson.fromJson(msg, UpdateParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Applies an update of the page (a new value, when it carries one) and returns its params. */
    open fun updateTextArea(params: String?, callbackId: String?): UpdateParams? {
        val update = parseUpdateParams(params) ?: return null
        val json = try {
            JSONObject(params!!)
        } catch (e: Exception) {
            null
        }
        json?.optString("value")?.takeIf { json.has("value") }?.let { setText(it, true) }
        json?.optString("textAlign")?.takeIf { json.has("textAlign") }?.let { applyTextAlign(it) }
        return update
    }

    fun updateInput(params: String?, callbackId: String?) {
        updateTextArea(params, callbackId) ?: return
        mHost.sendCallback(callbackId, JSONObject().put("inputId", inputId).toString())
    }

    fun setFixedHeight(fixed: Boolean) {
        fixedHeight = fixed
        mEditText.layoutParams?.let {
            it.height = if (fixed) mEditText.height.takeIf { h -> h > 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            else ViewGroup.LayoutParams.WRAP_CONTENT
            mEditText.layoutParams = it
        }
    }

    /** The keyboard's action key was pressed. */
    fun handleEditorAction() {
        sendEvent(API_ON_KEYBOARD_CONFIRM, valueJson().toString())
    }

    /**
     * The text as the page knows it. With [updateView] the field shows it too (the page set it);
     * otherwise the field already holds it (the user typed it).
     */
    fun setText(text: String, updateView: Boolean) {
        this.text = text
        if (updateView && mEditText.text.toString() != text) {
            watcher.stopWatching()
            mEditText.setText(text)
            watcher.startWatching()
        }
    }

    fun notifyChange() {
        sendEvent(API_ON_KEYBOARD_VALUE_CHANGE, valueJson().put("cursor", mEditText.selectionStart).toString())
        checkLineChange()
    }

    fun sendEvent(event: String, data: String) {
        pageCore.sendEvent(event, data)
    }

    fun notifyKeyboardHeight(height: Int) {
        sendEvent(API_ON_KEYBOARD_HEIGHT_CHANGE, JSONObject().put("inputId", inputId).put("height", height).toString())
    }

    fun applyOrientation(orientation: Int) {
        FLog.d(TAG, "applyOrientation $orientation")
        mEditText.post { adjustScroll(keyboardHeight) }
    }

    /**
     * The keyboard's height changed: the page moves up so far that the field stays above it, and
     * back when it closes.
     */
    fun adjustScroll(height: Int) {
        keyboardHeight = height
        notifyKeyboardHeight(height)
        if (shouldShowConfirmBar()) {
            if (height > 0) mHost.textAreaConfirmBar.show(height) else mHost.textAreaConfirmBar.hide()
        }
        val manager = pageCore.textEditorManager
        if (height <= 0) {
            manager.adjustForKeyboard(0f, if (manager.scrollOffset == 0) null else -manager.scrollOffset)
            return
        }
        val visible = Rect()
        textEditorsLayout.getWindowVisibleDisplayFrame(visible)
        val location = IntArray(2)
        mEditText.getLocationInWindow(location)
        val bottom = location[1] + getTextHeight()
        val overlap = bottom - visible.bottom
        if (overlap > 0) manager.adjustForKeyboard(-overlap.toFloat(), null)
    }

    private fun valueJson(): JSONObject =
        JSONObject().put("inputId", inputId).put("value", mEditText.text.toString())

    companion object {
        private const val TAG = "TextEditor"
        private const val API_ON_KEYBOARD_VALUE_CHANGE = "custom_event_onKeyboardValueChange"
        private const val API_ON_KEYBOARD_COMPLETE = "custom_event_onKeyboardComplete"
        private const val API_ON_KEYBOARD_CONFIRM = "custom_event_onKeyboardConfirm"
        private const val API_ON_KEYBOARD_HEIGHT_CHANGE = "custom_event_onKeyboardHeightChange"
    }
}
