/*
 * Builds a BottomSheetDialog whose content is either the builder's view or a column of centred
 * text rows, one per menu item. It reports show, item pick and dismiss to one BottomSheetListener,
 * together with the caller's tag. The Builder only collects settings, and the sheet's init reads
 * them once. The dismiss reason is kept in dismissEvent: an item click sets it just before
 * dismissing, and the dismiss listener resets it after reporting.
 */
package com.syvonix.lib.applet.externallib.bottomsheet

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A sheet from the bottom (or the right) holding either a list of menu items or a given view.
 * Picking an item tells the listener, then closes the sheet with DISMISS_EVENT_ITEM_SELECTED;
 * any other close (back, touch outside, swipe) ends in DISMISS_EVENT_MANUAL.
 */
class BottomSheet private constructor(context: Context, @StyleRes style: Int, private val builder: Builder) :
    BottomSheetDialog(context, style) {

    /**
     * Limits annotated ints to the two dismiss reasons in the companion, and is kept in source
     * only.
     */
    @IntDef(DISMISS_EVENT_MANUAL, DISMISS_EVENT_ITEM_SELECTED)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DismissEvent

    var tag: Any? = null

    /**
     * The reason the next dismiss reports; it stays MANUAL unless onItemClick sets it.
     */
    private var dismissEvent = DISMISS_EVENT_MANUAL

    init {
        // A builder view wins: when one is set, the menu items are not shown at all.
        setContentView(builder.view ?: menuView())
        behavior.isDraggable = builder.draggable
        if (builder.right) {
            window?.setGravity(Gravity.END or Gravity.BOTTOM)
        }
        setOnShowListener { builder.listener?.onSheetShown(this, tag) }
        setOnDismissListener {
            builder.listener?.onSheetDismissed(this, tag, dismissEvent)
            // Reset after reporting, so a later close of the same dialog, shown again, counts as
            // manual.
            dismissEvent = DISMISS_EVENT_MANUAL
        }
    }

    private fun menuView(): View {
        val padding = dp(16f)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            builder.menuItems.forEach { item ->
                addView(TextView(context).apply {
                    text = item.title
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    setPadding(padding, padding, padding, padding)
                    // A disabled row is still shown, but Android does not run its click listener,
                    // so it can't be picked.
                    isEnabled = item.isEnabled
                    setOnClickListener { onItemClick(item) }
                }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    private fun onItemClick(item: MenuItem) {
        builder.listener?.onSheetItemSelected(this, item, tag)
        // Set before dismiss() because dismiss runs the dismiss listener, which reads this value,
        // and the pick is reported before the close.
        dismissEvent = DISMISS_EVENT_ITEM_SELECTED
        dismiss()
    }

    /**
     * Truncates: 16dp at a density of 2.5 gives 40px.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    class Builder(private val context: Context, @StyleRes private val style: Int) {
        internal var menuItems: List<MenuItem> = emptyList()
        internal var listener: BottomSheetListener? = null
        internal var view: View? = null
        internal var draggable = true
        internal var right = false

        fun setMenuItems(items: List<MenuItem>) = apply { menuItems = items }

        fun setListener(listener: BottomSheetListener?) = apply { this.listener = listener }

        fun setView(view: View?) = apply { this.view = view }

        fun enableDrag(enable: Boolean) = apply { draggable = enable }

        fun isRight(right: Boolean) = apply { this.right = right }

        fun create(): BottomSheet = BottomSheet(context, style, this)

        fun show(): BottomSheet = create().also { it.show() }
    }

    companion object {
        const val DISMISS_EVENT_MANUAL = 0
        const val DISMISS_EVENT_ITEM_SELECTED = 1
    }
}
