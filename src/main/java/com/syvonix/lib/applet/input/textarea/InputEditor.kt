/*
 * initView runs from the constructor, after TextEditor's fields exist: the base version adds the
 * text watcher and focus handling, and this one adds the action key handler. setupInput runs each
 * time the editor is prepared and turns the page's type and password flag into the field's input
 * type.
 */
package com.syvonix.lib.applet.input.textarea

import android.text.InputType
import android.view.inputmethod.EditorInfo
import com.syvonix.lib.applet.model.ShowInputParams
import com.syvonix.lib.applet.model.ShowParams
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.KeyboardUtils

/**
 * A page's single-line input: its type (text, number, digit, idcard) and password flag choose the
 * keyboard; the action key confirms and closes the keyboard unless confirmHold is set.
 */
internal class InputEditor(
    pageCore: PageCore, textEditorsLayout: EditorLayout, type: EmbeddedEditText.InputType, inputId: Long, embedded: Boolean
) : TextEditor(pageCore, textEditorsLayout, type, inputId, embedded) {

    init {
        initView()
    }

    override fun initView() {
        super.initView()
        // The confirm event is sent before the keyboard may close, and returning true consumes the
        // action.
        mEditText.setOnEditorActionListener { _, actionId, _ ->
            handleEditorAction()
            if (actionId != EditorInfo.IME_ACTION_NEXT && !properties.confirmHold) {
                KeyboardUtils.hideSoftInput(mContext, mEditText)
            }
            true
        }
    }

    override fun setupInput(showParams: ShowParams) {
        // Params of another class give a null type and flag, which means a plain text field.
        val params = showParams as? ShowInputParams
        setupEditText(mEditText, params?.password, params?.type)
    }

    override fun setupEditText(editText: EmbeddedEditText, flag: Boolean?, type: String?) {
        editText.setSingleLine(true)
        // Any other type, idcard included, is plain text.
        val base = when (type) {
            "number" -> InputType.TYPE_CLASS_NUMBER
            "digit" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> InputType.TYPE_CLASS_TEXT
        }
        editText.textEditorInputType = type
        // The password variation has to match the class: text password for text, and number
        // password for number and digit.
        editText.inputType = when {
            flag != true -> base
            base == InputType.TYPE_CLASS_TEXT -> base or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> base or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
    }

    override fun getTextHeight(): Int = mEditText.height
}
