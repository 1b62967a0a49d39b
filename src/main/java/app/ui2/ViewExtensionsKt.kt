/*
 * Extension properties that read and write a View's padding, margins and layout size. Padding
 * setters call setPadding or setPaddingRelative only when the value changes. Margin and size
 * accessors edit the existing LayoutParams in place. When the params are missing, or for margins
 * are not MarginLayoutParams, reads return 0 and writes are ignored.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup

var View.leftPadding: Int
    get() = paddingLeft
    set(value) {
        if (value != paddingLeft) {
            // Passing the other three current values keeps them, so only the left side changes.
            setPadding(value, paddingTop, paddingRight, paddingBottom)
        }
    }

var View.rightPadding: Int
    get() = paddingRight
    set(value) {
        if (value != paddingRight) {
            setPadding(paddingLeft, paddingTop, value, paddingBottom)
        }
    }

var View.topPadding: Int
    get() = paddingTop
    set(value) {
        if (value != paddingTop) {
            setPadding(paddingLeft, value, paddingRight, paddingBottom)
        }
    }

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) {
        if (value != paddingBottom) {
            setPadding(paddingLeft, paddingTop, paddingRight, value)
        }
    }

var View.startPadding: Int
    get() = paddingStart
    set(value) {
        if (value != paddingStart) {
            // The relative form maps start to left or right according to the layout direction.
            setPaddingRelative(value, paddingTop, paddingEnd, paddingBottom)
        }
    }

var View.endPadding: Int
    get() = paddingEnd
    set(value) {
        if (value != paddingEnd) {
            setPaddingRelative(paddingStart, paddingTop, value, paddingBottom)
        }
    }

/**
 * Like the other margin setters, this only writes the field and does not call requestLayout, so
 * the new value is used when the view is next laid out.
 */
var View.leftMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = value
    }

var View.rightMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = value
    }

var View.topMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = value
    }

var View.bottomMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = value
    }

var View.marginStart: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = value
    }

var View.marginEnd: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = value
    }

/**
 * first is the width and second is the height. Either can be a LayoutParams constant such as
 * MATCH_PARENT (-1) instead of pixels, and null params read as (0, 0).
 */
var View.size: Pair<Int, Int>
    get() = (layoutParams?.width ?: 0) to (layoutParams?.height ?: 0)
    set(value) {
        layoutParams?.width = value.first
        layoutParams?.height = value.second
    }
