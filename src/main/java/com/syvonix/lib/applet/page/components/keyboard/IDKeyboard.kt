/*
 * Provides an on-screen keypad that edits a bound EditText directly instead of using the system
 * input method. Each key's tag holds a character code, which insertChar writes over the current
 * selection. The delete key's tag is BUTTON_DEL, and holding that key repeats the delete through
 * RepeatTouchListener. setEditText binds the field and sets the extra key to '.', blank or 'X'.
 * showKeyboard suppresses the system keyboard, focuses the field and reports the panel height to
 * keyboardHeightObserver, while hideKeyboard reports zero.
 */
package com.syvonix.lib.applet.page.components.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.InputType
import com.syvonix.lib.applet.input.textarea.EmbeddedEditText
import java.lang.reflect.Method
import java.util.Timer
import java.util.TimerTask
import kotlin.math.pow
import kotlin.math.sqrt

class IDKeyboard : FrameLayout {

    /**
     * Receives the panel height, screen orientation and a shown flag whenever the panel is shown
     * or hidden.
     */
    var keyboardHeightObserver: InputType? = null
    /**
     * Created on first lookup; maps view ids to views so repeated findCachedView calls skip
     * findViewById.
     */
    private var viewCache: HashMap<Int, View>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.fin_applet_layout_id_keyboard, this)
        val keyboard = findCachedView(R.id.keyboard) as LinearLayout
        // prevent events handle by parent
        keyboard.isClickable = true
        val btnClose = findCachedView(R.id.ivClose) as ImageView
        btnClose.setOnClickListener { hideKeyboard() }
        listOf<View>(
            findCachedView(R.id.b1) as TextView,
            findCachedView(R.id.b2) as TextView,
            findCachedView(R.id.b3) as TextView,
            findCachedView(R.id.b4) as TextView,
            findCachedView(R.id.b5) as TextView,
            findCachedView(R.id.b6) as TextView,
            findCachedView(R.id.b7) as TextView,
            findCachedView(R.id.b8) as TextView,
            findCachedView(R.id.b9) as TextView,
            findCachedView(R.id.b0) as TextView,
            findCachedView(R.id.bX) as TextView,
            findCachedView(R.id.bdel) as ImageView
        ).forEach {
            // Tags are strings parsed to Int: BUTTON_DEL sends a delete, and any other value is
            // used as a character code, e.g. tag "55" inserts '7'.
            it.setOnClickListener { view ->
                val tag = view.tag.toString().toInt()
                if (tag == BUTTON_DEL) {
                    sendKeyEvent(KeyEvent.KEYCODE_DEL)
                } else {
                    insertChar(tag)
                }
            }
        }
        // The delete key keeps its click listener for a single delete; this touch listener returns
        // false, so clicks still fire, and it adds repeats while the key is held.
        val bdel = findCachedView(R.id.bdel) as ImageView
        bdel.setOnTouchListener(RepeatTouchListener(this))
    }

    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // getOrElse stores the view it finds in the cache, so each id is looked up in the
        // hierarchy only once.
        return viewCache!!.getOrElse(id) {
            findViewById<View>(id).apply {
                viewCache!![id] = this
            }
        }
    }

    private fun insertChar(tag: Int) {
        editText?.let {
            val beginIndex = it.selectionStart
            val lastIndex = it.selectionEnd
            // Example: text "12" with "2" selected (1..2) and tag 51 becomes "13", and the caret
            // moves to min(2, 2) = 2, just after the new character.
            it.text?.replace(beginIndex, lastIndex, tag.toChar().toString())
            it.setSelection(minOf(beginIndex + 1, it.length()))
        }
    }

    /**
     * Unknown types, including the empty string used when no field is bound, leave the extra key
     * unchanged.
     */
    private fun setKeyboardType(type: String) {
        when (type) {
            "digit" -> {
                val xKey = findCachedView(R.id.bX) as TextView
                xKey.text = "."
                // "46" is the character code of '.', which the click listener parses and inserts.
                xKey.tag = "46"
                xKey.isEnabled = true
            }
            "number" -> {
                val xKey = findCachedView(R.id.bX) as TextView
                xKey.text = ""
                // A disabled view does not fire its click listener, so number fields get no extra
                // character.
                xKey.isEnabled = false
            }
            "idcard" -> {
                val xKey = findCachedView(R.id.bX) as TextView
                xKey.text = "X"
                xKey.tag = "88" // char code of 'X'
                xKey.isEnabled = true
            }
        }
    }

    private var editText: EditText? = null

    fun getEditText(): EditText? = editText

    fun getKeyboardHeight(): Int {
        val keyboard = findCachedView(R.id.keyboard) as LinearLayout
        return keyboard.height
    }

    internal fun setEditText(editText: EmbeddedEditText?) {
        this.editText = editText
        // The field's textEditorInputType sets the extra key each time a field is bound.
        setKeyboardType(editText?.textEditorInputType ?: "")
    }

    private fun sendKeyEvent(code: Int, metaState: Int = 0) {
        editText?.let {
            // Deletes are skipped when the text is empty; otherwise the key code is passed to the
            // field's onKeyDown.
            if (it.text.isNotEmpty()) {
                it.onKeyDown(code, KeyEvent(metaState, code))
            }
        }
    }

    fun showKeyboard() {
        // Hides any system keyboard open for the field's window, then disableSoftInput keeps it
        // from showing again on focus.
        editText?.hideSystemInputMethod()
        editText?.apply {
            disableSoftInput(this)
        }
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true
        editText?.requestFocus()
        // The panel shows only if the field took focus; the height is read inside post so it comes
        // after layout has measured the now-visible panel.
        if (editText?.hasFocus() == true) {
            visibility = View.VISIBLE
            post {
                keyboardHeightObserver?.onKeyboardHeightChanged(
                    getKeyboardHeight(),
                    context.resources.configuration.orientation,
                    true
                )
            }
        }
    }

    fun hideKeyboard() {
        // Checking visibility first means the observer is told about hiding only once, with height
        // 0.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            keyboardHeightObserver?.onKeyboardHeightChanged(0, context.resources.configuration.orientation, false)
        }
    }

    private fun disableSoftInput(text: EditText) {
        try {
            val cls = EditText::class.java
            val setShowSoftInputOnFocus: Method
            // Looked up by reflection; if the lookup or the call fails, the fallback sets the
            // field's inputType to 0.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(text, false)
        } catch (e: Exception) {
            text.inputType = 0
        }
    }

    /**
     * Declared as a member extension, so it can be called only within IDKeyboard's scope.
     */
    fun View.hideSystemInputMethod() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Repeats the delete while the key is held: the first repeat comes after 500 ms, then one
     * every 150 ms. It stops when the finger lifts, the gesture is cancelled or the touch moves
     * more than 15 px from where it went down.
     */
    private class RepeatTouchListener(private val keyboard: IDKeyboard) : OnTouchListener {
        private var timer: Timer? = null
        private var downX = 0f
        private var downY = 0f
        private var pressed = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    timer = Timer()
                    // TimerTask runs on the timer's own thread, so each delete is posted to the
                    // view's UI thread.
                    timer!!.schedule(
                        object : TimerTask() {
                            override fun run() {
                                // repeat the delete key while it is held down
                                v.post {
                                    keyboard.sendKeyEvent(KeyEvent.KEYCODE_DEL)
                                }
                            }
                        },
                        500,
                        150
                    )
                }
                MotionEvent.ACTION_MOVE -> {
                    // Distance from the down point: moving 9 px right and 12 px down gives sqrt(81
                    // + 144) = 15, which keeps repeating; anything farther stops it.
                    if (sqrt((event.x - downX).toDouble().pow(2.0) + (event.y - downY).toDouble().pow(2.0)).toFloat() > 15) { // restore
                        downX = 0f
                        downY = 0f
                        pressed = false
                        timer?.cancel()
                        timer = null
                    }
                }
                // Ends the repeat and clears the stored down point.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    downX = 0f
                    downY = 0f
                    pressed = false
                    timer?.cancel()
                    timer = null
                }
                else -> {
                }
            }
            // Returning false lets the view's own touch handling, including its click listener,
            // still run.
            return false
        }

    }

    companion object {
        /**
         * Tag value of the delete key; no character code is negative, so it cannot clash with a
         * key that inserts text.
         */
        const val BUTTON_DEL = -1
    }
}
