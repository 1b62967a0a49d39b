package com.syvonix.lib.applet.input.textarea

import com.syvonix.lib.applet.page.InputType

/**
 * A page's native text editors as the page and its APIs drive them (TextEditorManager): show,
 * update and remove inputs and textareas by inputId, and follow the keyboard's height and the
 * screen's orientation.
 */
internal interface EditorHandler : InputType {
    val textEditorsLayout: EditorLayout
    var scrollOffset: Int

    fun getCurrentInputId(): Long
    fun setCurrentEditor(textEditor: TextEditor)
    fun showKeyboard(viewId: String?, callbackId: String?)
    fun showTextAreaKeyboard(viewId: String?, callbackId: String?)
    fun showInput(viewId: String?): EmbeddedEditText?
    fun showTextArea(viewId: String?): EmbeddedEditText?
    fun updateInput(input: String?, callbackId: String?)
    fun updateNativeInput(input: String?, callbackId: String?)
    fun updateTextArea(input: String?, callbackId: String?)
    fun updateNativeTextArea(input: String?, callbackId: String?)
    fun removeNativeInput(viewId: String?, callbackId: String?)
    fun removeTextArea(viewId: String?, callbackId: String?)
    fun dismissTextArea()
    fun getSelection(): Pair<Int, Int>?
    fun adjustForKeyboard(adjustByTranslationY: Float?, adjustByScrollYBy: Int?)
    fun hideKeyboard()
    fun onPause()
    fun onResume()
    fun onDestroy()
}
