/*
 * Drives a multi-line text input on top of TextEditor. show applies fixed or automatic height, the
 * confirm-bar flag and the default text, wrapped in a line-height span when the style gives a line
 * height. The keyboard's action key runs handleEditorAction and may hide the keyboard. Line-count
 * changes and confirm presses are sent through sendEvent as JSON, with heights also scaled to rpx
 * on a 750-unit screen width. Update messages become UpdateTextAreaParams, which can switch height
 * mode and confirm bar, and are answered with a callback holding the inputId.
 */
package com.syvonix.lib.applet.input.textarea

import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.model.ShowParams
import com.syvonix.lib.applet.model.ShowTextAreaParams
import com.syvonix.lib.applet.model.UpdateParams
import com.syvonix.lib.applet.model.UpdateTextAreaParams
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.appScreenWidth
import com.syvonix.lib.applet.modules.ext.getCursorLine
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.pixels2dp
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.KeyboardUtils
import com.syvonix.lib.applet.widget.CustomLineHeightSpan
import org.json.JSONException
import org.json.JSONObject

/**
 * 文本域输入处理类
 */
internal class TextAreaInputHandler(
    pageCore: PageCore, textEditorsLayout: EditorLayout, type: EmbeddedEditText.InputType, sessionId: Long, enabled: Boolean
) : TextEditor(pageCore, textEditorsLayout, type, sessionId, enabled) {

    /**
     * Starts at -1, below any line count, so the first checkLineChange sees a change and sends an
     * event.
     */
    private var lineCount = -1

    init {
        initView()
    }

    override fun show(showParams: ShowParams) {
        super.show(showParams)
        if (showParams is ShowTextAreaParams) {
            // autoHeight true means the height follows the text, so fixed height is its inverse.
            setFixedHeight(!showParams.autoHeight)
            properties.showConfirmBar = showParams.showConfirmBar

            val lineHeight = showParams.style.lineHeight?.toDouble()
            val defaultValue = showParams.defaultValue
            if (lineHeight != null) {
                // The style line height is converted with dip, stored on the view under the
                // fin_applet_line_height tag and applied as a span over the whole default text;
                // SPAN_INCLUSIVE_INCLUSIVE makes the span grow over text typed at either end.
                var spacing = dip(mContext, lineHeight.toFloat())
                val spannable = SpannableString(defaultValue)
                val span = CustomLineHeightSpan(spacing)
                spannable.setSpan(span, 0, defaultValue.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                mEditText.setTag(R.id.fin_applet_line_height, spacing)
                mEditText.setText(spannable)
            } else {
                mEditText.setText(defaultValue)
            }
        }
    }

    override fun setupInput(showParams: ShowParams) {
        setupEditText(mEditText)
    }

    /**
     * Takes the smallest of the view height, the laid-out text height (or visibleLineCount times
     * lineHeight with no layout) and maxHeight when positive; for example 300, 120 and 100 give
     * 100, and with no max, 300 and 120 give 120.
     */
    override fun getTextHeight(): Int {
        val textHeight = mEditText.run {
            val textHeight = height
            val lineHeight = layout?.height ?: visibleLineCount * lineHeight
            val maxHeight = maxHeight

            return@run when {
                maxHeight > 0 -> {
                    minOf(textHeight, minOf(lineHeight, maxHeight))
                }
                else -> {
                    minOf(textHeight, lineHeight)
                }
            }
        }
        return textHeight
    }

    override fun initView() {
        super.initView()
        mEditText.apply {
            setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener when {
                    actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_GO
                            || actionId == EditorInfo.IME_ACTION_DONE -> {
                        handleEditorAction()
                        if (properties.confirmHold.not()) {
                            KeyboardUtils.hideSoftInput(mContext)
                        }
                        true
                    }
                    else -> {
                        handleEditorAction()
                        false
                    }
                }
            }
        }
        // Textarea defaults; show and parseUpdateParams can change showConfirmBar.
        properties.confirmType = "return"
        properties.showConfirmBar = false
    }

    override fun shouldShowConfirmBar(): Boolean {
        return properties.showConfirmBar
    }

    override fun checkLineChange() {
        // Posted so the line count is read later on the UI thread rather than during this call;
        // only a change from the stored count sends an event.
        mEditText.post {
            val lastLineCount = lineCount
            lineCount = mEditText.lineCount
            if (lastLineCount != lineCount) {
                val lineHeight = mEditText.lineHeight
                val height = mEditText.layout?.height ?: (lineHeight * lineCount)
                // Converts pixels to rpx on a 750-unit-wide screen: 100 px on a 1080 px screen
                // gives 100 × 0.694, which truncates to 69.
                val heightRpx = (height * (750f / mHost.host.activity.appScreenWidth())).toInt()
                JSONObject().apply {
                    put("inputId", mEditText.inputId)
                    put("height", height.pixels2dp(mContext).toInt())
                    put("heightRpx", heightRpx)
                    put("lineCount", lineCount)
                    put("lineHeight", lineHeight.pixels2dp(mContext).toInt())
                }.also {
                    sendEvent(API_ON_TEXTAREA_LINE_CHANGE, it.toString())
                    FLog.d(TAG, "custom_event_onTextareaLineChange : $it")
                    // The keyboard height is sent again after every line-count event.
                    notifyKeyboardHeight(keyboardHeight)
                }
            }
        }
    }

    // 文本域可见行数，最小为 1
    override val visibleLineCount: Int
        get() {
            // Once the text spans several lines, this uses the cursor's line, not the total line
            // count, and never returns less than 1.
            return when {
                mEditText.lineCount > 1 -> {
                    val textLineCount: Int = mEditText.getCursorLine()
                    when {
                        textLineCount < 1 -> {
                            1
                        }
                        else -> {
                            textLineCount
                        }
                    }
                }
                else -> {
                    1
                }
            }
        }

    /**
     * 通知 JsBridge 文本域键盘确认事件
     */
    fun notifyKeyboardConfirm() {
        val confirmBarHeight = mHost.textAreaConfirmBar.barHeight
        // Height here stays in pixels, unlike lineHeight, and includes the confirm bar: an 800 px
        // keyboard plus a 100 px bar on a 1080 px screen gives 900 and 666 rpx.
        val currentHeight = keyboardHeight + confirmBarHeight
        val currentHeightRpx = (currentHeight * (750f / mHost.host.activity.appScreenWidth())).toInt()
        val jsonParam = JSONObject()
        try {
            jsonParam.put("inputId", mEditText.inputId)
            jsonParam.put("height", currentHeight)
            jsonParam.put("heightRpx", currentHeightRpx)
            jsonParam.putOpt("cursor", mEditText.selectionStart)
            jsonParam.putOpt("value", mEditText.text.toString())
            jsonParam.put("lineCount", mEditText.lineCount)
            jsonParam.put("lineHeight", mEditText.lineHeight.pixels2dp(mContext).toInt())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val params = jsonParam.toString()
        sendEvent(API_ON_KEYBOARD_CONFIRM, params)
    }

    override fun applyTextAlign(textAlign: String?) {
        // Null or unknown values align like left; center centers on both axes, while left and
        // right keep the text at the top.
        when (textAlign) {
            "left" -> {
                mEditText.gravity = Gravity.START or Gravity.TOP
            }
            "center" -> {
                mEditText.gravity = Gravity.CENTER
            }
            "right" -> {
                mEditText.gravity = Gravity.END or Gravity.TOP
            }
            else -> {
                mEditText.gravity = Gravity.START or Gravity.TOP
            }
        }
    }

    override fun setupEditText(editText: EmbeddedEditText, flag: Boolean?, type: String?) {
        // Only multi-line mode is set here; flag and type are ignored.
        editText.setSingleLine(false)
    }

    override fun parseUpdateParams(msg: String?): UpdateParams? {
        // Empty or unparsable messages give null; a parsed showConfirmBar, when present,
        // overwrites the stored flag before the params are returned.
        if (msg.isNullOrEmpty()) {
            return null
        }

        return try {
            gson.fromJson(msg, UpdateTextAreaParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.apply {
            showConfirmBar?.also {
                properties.showConfirmBar = it
            }
        }
    }

    override fun updateTextArea(params: String?, callbackId: String?): UpdateTextAreaParams? {
        FLog.d(TAG, "updateTextArea $params, $callbackId")
        // If super returns null or another params type, no callback is sent and null is returned;
        // otherwise the callback carries the params' inputId.
        return (super.updateTextArea(params, callbackId) as? UpdateTextAreaParams)?.apply {
            autoHeight?.also {
                setFixedHeight(it.not())
            }
            JSONObject().apply {
                try {
                    put("inputId", inputId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }.also {
                mHost.sendCallback(callbackId, it.toString())
            }
        }
    }

    override fun applyConfirmType(confirmType: String?) {
        properties.apply {
            this.confirmType = confirmType.orDefault("return")
            // The stored type falls back to return when null, but the IME action is chosen from
            // the raw value; return, null and unknown types all give IME_ACTION_NONE, always with
            // extract UI turned off.
            mEditText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or when (confirmType) {
                "done" -> {
                    EditorInfo.IME_ACTION_DONE
                }
                "go" -> {
                    EditorInfo.IME_ACTION_GO
                }
                "next" -> {
                    EditorInfo.IME_ACTION_NEXT
                }
                "search" -> {
                    EditorInfo.IME_ACTION_SEARCH
                }
                "send" -> {
                    EditorInfo.IME_ACTION_SEND
                }
                else -> {
                    EditorInfo.IME_ACTION_NONE
                }
            }
        }
    }

    companion object {
        private const val TAG = "TextArea"
        private const val API_ON_TEXTAREA_LINE_CHANGE = "custom_event_onTextareaLineChange"
        private const val API_ON_KEYBOARD_CONFIRM = "custom_event_onKeyboardConfirm"
    }
}
