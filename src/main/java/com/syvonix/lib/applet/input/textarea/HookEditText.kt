/*
 * An EditText that wraps every input connection it gives the keyboard in
 * ListenableInputConnection. Registered listeners hear each commitText call, and a one-character
 * backward delete arrives as a DEL key press. Listeners added before a connection exists wait in
 * pendingCallbacks and are copied into each connection that onCreateInputConnection builds.
 * Listeners added after that go straight to the current connection. A detach by destroy clears
 * both sets.
 */
package com.syvonix.lib.applet.input.textarea

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import com.syvonix.lib.applet.modules.ext.forEachCopy
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.ViewLifecycleListener

@SuppressLint("AppCompatCustomView")
internal open class HookEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : EditText(context, attrs), ViewLifecycleListener {

    /**
     * The last connection built by onCreateInputConnection; a newer one replaces it, and listeners
     * added to it directly are not carried over to the newer one.
     */
    private var currentConnection: ListenableInputConnection? = null
    private var pendingCallbacks: MutableSet<ListenableInputConnection.TextCommitListener>? = null

    init {
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener() }
    }

    /**
     * Goes to the live connection if there is one, otherwise into a pending set created on first
     * use; both are sets, so adding the same listener twice keeps one copy.
     */
    fun addCommitCallback(callback: ListenableInputConnection.TextCommitListener) {
        currentConnection?.also {
            it.addCallback(callback)
        } ?: (pendingCallbacks ?: (mutableSetOf<ListenableInputConnection.TextCommitListener>().also {
            pendingCallbacks = it
        })).add(callback)
    }

    override fun onAttachedToWindowByFirstAdd() {
        super.onAttachedToWindowByFirstAdd()
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        return ListenableInputConnection(super.onCreateInputConnection(outAttrs), true).also {
            currentConnection = it
            // The pending set is not emptied here, so every later connection receives the same
            // early listeners again.
            pendingCallbacks?.also { callbacks ->
                if (callbacks.isNotEmpty()) {
                    it.addCallbacks(callbacks)
                }
            }
        }
    }

    override fun onDetachedFromWindowByDestroy() {
        clearCallbacks()
    }

    override fun shouldKeepAlive(core: PageCore?): Boolean {
        return super.shouldKeepAlive(core)
    }

    /**
     * Empties the connection's listeners and drops the pending set, so nothing registered before
     * destroy is called afterwards.
     */
    private fun clearCallbacks() {
        currentConnection?.also {
            it.clearCallbacks()
        }
        pendingCallbacks?.clear()
        pendingCallbacks = null
    }

    class ListenableInputConnection(
        connection: InputConnection?, mutable: Boolean
    ) : InputConnectionWrapper(connection, mutable) {

        interface TextCommitListener {
            fun onCommitText(text: CharSequence?, newCursorPosition: Int)
        }

        private var callbacks: MutableSet<TextCommitListener>? = null

        fun addCallbacks(callback: Set<TextCommitListener>) {
            (callbacks ?: (mutableSetOf<TextCommitListener>().also {
                callbacks = it
            })).addAll(callback)
        }

        /**
         * Listeners run before the text is passed to the wrapped connection, so they see it before
         * the editor inserts it.
         */
        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            forEachCallback {
                it.onCommitText(text, newCursorPosition)
            }
            return super.commitText(text, newCursorPosition)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // sendDeleteKey yields null unless exactly one character before the cursor is deleted;
            // null falls through to the wrapped call.
            return sendDeleteKey(beforeLength, afterLength) ?: super.deleteSurroundingText(
                beforeLength, afterLength
            )
        }

        override fun deleteSurroundingTextInCodePoints(beforeLength: Int, afterLength: Int): Boolean {
            return sendDeleteKey(beforeLength, afterLength) ?: super.deleteSurroundingTextInCodePoints(
                beforeLength, afterLength
            )
        }

        fun addCallback(callback: TextCommitListener) {
            (callbacks ?: (mutableSetOf<TextCommitListener>().also {
                callbacks = it
            })).add(callback)
        }

        fun clearCallbacks() {
            callbacks?.clear()
            callbacks = null
        }

        private fun forEachCallback(action: (TextCommitListener) -> Any) {
            callbacks?.forEachCopy {
                action(it)
            }
        }

        // 单个字符的删除转为发送删除按键事件
        private fun sendDeleteKey(beforeLength: Int, afterLength: Int): Boolean? {
            // Because of &&, the key-up is sent only if the key-down returned true, and the result
            // is true only when both were sent; for example (1, 0) becomes key events, while (2,
            // 0) or (1, 1) returns null.
            return when {
                (beforeLength == 1 && afterLength == 0) -> sendKeyEvent(
                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                ) && sendKeyEvent(
                    KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                )
                else -> {
                    null
                }
            }
        }
    }
}
