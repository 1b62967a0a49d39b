/*
 * Relays changes in an edit field to its TextEditor. Watching starts off and is turned on by
 * startWatching. While it is on, each finished change writes the text back with a false flag and
 * calls notifyChange. onTextChanged also calls notifyChange whenever the editor reports that it is
 * editing.
 */
package com.syvonix.lib.applet.input.textarea

import android.text.Editable
import android.text.TextWatcher
import com.syvonix.lib.applet.modules.log.FLog

internal class TextEditorWatcher(private val textEditor: TextEditor) : TextWatcher {
    private var watching = false
    fun stopWatching() {
        watching = false
    }

    override fun afterTextChanged(s: Editable) {
        FLog.d("TextEditorWatcher", "afterTextChanged $s")
        if (watching) {
            textEditor.setText(s.toString(), false)
            textEditor.notifyChange()
        }
    }

    fun startWatching() {
        watching = true
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        FLog.d("TextEditorWatcher", "beforeTextChanged $s, $start, $count, $after")
    }

    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        FLog.d("TextEditorWatcher", "onTextChanged $s, $start, $count, $after")
        // While editing and watching, a single change notifies twice: once here and once in
        // afterTextChanged.
        if (textEditor.isEditing()) {
            textEditor.notifyChange()
        }
    }
}
