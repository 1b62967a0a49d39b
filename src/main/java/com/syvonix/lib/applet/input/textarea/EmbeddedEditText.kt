/*
 * An EditText that either draws normally or, when embedded, stays fully transparent and paints
 * itself into a canvas handed over by a DrawCallback. In embedded mode the host forwards touches
 * through onEmbeddedTouchEvent, which, while the view is unfocused, decides per gesture whether to
 * replay it to onTouchEvent on the UI thread and whether the host should treat it as consumed.
 * Callers move a simple IDLE/PRE_SHOW/SHOW/COMPLETE state through the mark methods and query it.
 * On API 29+ the cursor and selection handles are made transparent while unfocused, so they don't
 * show in the embedded drawing.
 */
package com.syvonix.lib.applet.input.textarea

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.syvonix.lib.applet.modules.ext.runOnUiThread
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import kotlin.math.abs

/**
 * Built only through the secondary constructor, which fills the lateinit fields; type must be set
 * before an input connection is created, because onCreateInputConnection reads it.
 */
internal class EmbeddedEditText private constructor(
    context: Context
) : HookEditText(context) {

    enum class InputType {
        INPUT, TEXTAREA,
    }

    enum class EditState {
        IDLE,
        PRE_SHOW,
        SHOW,
        COMPLETE,
    }

    interface DrawCallback {
        fun onDraw(block: (canvas: Canvas?) -> Unit)
    }

    companion object Holder {
        private const val TAG = "TextEditorEditText"
    }

    constructor(
        context: Context,
        pageCore: PageCore,
        inputId: Long,
        type: InputType,
        embedded: Boolean
    ) : this(context) {
        this.pageCore = pageCore
        this.inputId = inputId
        this.type = type
        this.embedded = embedded
    }

    lateinit var pageCore: PageCore
    lateinit var type: InputType
    /**
     * -1 means no id; hasInputId tests for exactly this value.
     */
    var inputId = -1L
        private set
    var customKeyboard = false
    var textEditorInputType: String? = null

    var embedded: Boolean = false
        /**
         * Setting true sets alpha to 0, so the view shows nothing itself and appears only through
         * the callback; setting false does not restore alpha.
         */
        private set(value) {
            if (value) {
                alpha = 0.0f
            }
            field = value
        }

    private var state = EditState.IDLE

    var callback: DrawCallback? = null
        set(value) {
            FLog.d(TAG, "setCallback $value")
            field = value
        }

    var maxLength = -1
        set(value) {
            // Only positive values install a LengthFilter, which replaces every existing filter;
            // 10 limits the text to 10 characters, while 0 or -1 leaves the filters as they were.
            if (value > 0) {
                filters = arrayOf(InputFilter.LengthFilter(value))
            }
            field = value
        }

    private var longClickEnabled = true

    /**
     * Origin of the current unfocused gesture. pendingScroll stays null until a move passes the
     * touch slop, then keeps whether the view could scroll that way.
     */
    private var downX: Float? = null
    private var downY: Float? = null
    private var pendingScroll: Boolean? = null

    private fun drawEmbedded() {
        callback?.onDraw {
            if (it == null) return@onDraw
            // The canvas is shifted by the negative scroll offsets, as a parent would do before
            // calling draw, so text scrolled 30px down is drawn 30px higher; the clear removes the
            // previous frame first.
            it.translate(-scrollX.toFloat(), -scrollY.toFloat())
            it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            super.draw(it)
        }
    }

    override fun draw(canvas: Canvas?) {
        FLog.d(TAG, "draw $canvas")
        // When embedded, the view's own canvas gets nothing; all drawing goes through the
        // callback.
        if (!embedded) {
            super.draw(canvas)
        } else drawEmbedded()
    }

    fun markComplete() {
        state = EditState.COMPLETE
    }

    fun markPreShow() {
        state = EditState.PRE_SHOW
    }

    fun markShow() {
        state = EditState.SHOW
    }

    fun isPreShow() = state == EditState.PRE_SHOW

    fun isShowing() = state == EditState.SHOW

    /** The editor is shown, so keyboard and orientation changes apply to it. */
    fun isReady() = isShowing()

    fun isCustomKeyboard() = customKeyboard

    fun hasInputId(): Boolean {
        return inputId != -1L
    }

    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        FLog.d(TAG, "onFocusChanged $focused")
        // When an embedded view loses focus, it hides the handles and redraws at once, so the
        // cursor leaves the host's canvas.
        if (focused) {
            showHandles()
        } else {
            if (embedded) {
                hideHandles()
                drawEmbedded()
            }
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        return if (type == InputType.INPUT) {
            super.onCreateInputConnection(outAttrs)
        } else {
            val connection = super.onCreateInputConnection(outAttrs)
            // For TEXTAREA, clears IME_FLAG_NO_ENTER_ACTION (which a multi-line TextView usually
            // sets), so the keyboard can offer the editor action on its enter key.
            outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
            connection
        }
    }

    private fun scrollToTopIfEmpty() {
        // Acts only when the text is empty and scrollY is already 0; the delayed write puts
        // scrollY back to 0 if it moved within the next 200 ms.
        if (length() > 0 || scrollY != 0) {
            return
        }
        postDelayed({
            scrollY = 0
        }, 200)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        scrollToTopIfEmpty()
    }

    override fun performLongClick(): Boolean {
        // After a drag has turned into a scroll, it reports the long click as handled without
        // running it, so no selection starts.
        return if (longClickEnabled) super.performLongClick() else true
    }

    override fun setVisibility(visibility: Int) {
        // An embedded view always stays VISIBLE, so it keeps laying out and drawing into the
        // callback.
        if (embedded) {
            super.setVisibility(View.VISIBLE)
        } else {
            super.setVisibility(visibility)
        }
    }

    private fun handleTouch(ev: MotionEvent) {
        context.runOnUiThread {
            onTouchEvent(ev)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // An embedded, unfocused view refuses normal dispatch; the host routes those touches
        // through onEmbeddedTouchEvent instead.
        return if (embedded && !hasFocus()) false else super.dispatchTouchEvent(ev)
    }

    /**
     * Returns whether the host should consume the event. When focused, every event is replayed and
     * consumed. DOWN is replayed but returns false. Moves count as consumed only if pendingScroll
     * is true. UP consumes a tap (pendingScroll null) with a replay, consumes a scroll without
     * one, and returns false for a drag that could not scroll.
     */
    fun onEmbeddedTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        FLog.d(TAG, "onEmbeddedTouchEvent $action")
        if (hasFocus()) {
            handleTouch(ev)
            return true
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                pendingScroll = null
                longClickEnabled = true
                handleTouch(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                if (downX != null && downY != null) {
                    // Only the first decision is kept, but every move past the slop turns long
                    // click off.
                    val setPendingScroll = { it: Boolean ->
                        if (pendingScroll == null) {
                            pendingScroll = it
                        }
                        longClickEnabled = false
                    }
                    val dx = ev.x - downX!!
                    val dy = ev.y - downY!!
                    // The larger delta picks the axis, and ties go vertical. For dx=20, dy=5 with
                    // slop 8, it asks canScrollHorizontally(-1).
                    if (abs(dx) > abs(dy)) {
                        // scrolling horizontally
                        if (dx > touchSlop) {
                            // scroll left
                            setPendingScroll(canScrollHorizontally(-1))
                        } else if (dx < -touchSlop) {
                            // scroll right
                            setPendingScroll(canScrollHorizontally(1))
                        }
                    } else {
                        // scrolling vertically
                        if (dy > touchSlop) {
                            // scroll up
                            setPendingScroll(canScrollVertically(-1))
                        } else if (dy < -touchSlop) {
                            // scroll down
                            setPendingScroll(canScrollVertically(1))
                        }
                    }
                }
                return if (pendingScroll == true) {
                    handleTouch(ev)
                    true
                } else {
                    false
                }
            }
            MotionEvent.ACTION_UP -> {
                return if (pendingScroll == null) {
                    handleTouch(ev)
                    true
                } else if (pendingScroll == true) {
                    true
                } else {
                    false
                }
            }
        }
        // Other actions, such as CANCEL, are neither replayed nor consumed.
        return false
    }

    private fun hideHandles() {
        // The selection-handle and cursor drawable getters exist only from API 29. Alpha 0 hides
        // these drawables without removing them.
        if (!embedded || Build.VERSION.SDK_INT < 29) return
        textSelectHandle?.alpha = 0
        textSelectHandleLeft?.alpha = 0
        textSelectHandleRight?.alpha = 0
        textCursorDrawable?.alpha = 0
    }

    private fun showHandles() {
        if (!embedded || Build.VERSION.SDK_INT < 29) return
        textSelectHandle?.alpha = 255
        textSelectHandleLeft?.alpha = 255
        textSelectHandleRight?.alpha = 255
        textCursorDrawable?.alpha = 255
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Handles start hidden and show once focus arrives.
        hideHandles()
    }

    override fun onDetachedFromWindowByDestroy() {
        super.onDetachedFromWindowByDestroy()
        // Drops the callback, so the view no longer draws into the host's canvas after
        // destruction.
        callback = null
    }

}
