/*
 * Stateless helpers that show, hide, toggle and detect the soft keyboard through
 * InputMethodManager. The Activity-based methods take the window token from the focused view, or
 * from a new View when nothing has focus. The View-based methods get the manager from
 * ActivityUtils.getApp() and act on the given view. Visibility is estimated by comparing the decor
 * view height with the bottom of the visible display frame.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun isSoftInputVisible(activity: Activity?): Boolean {
        // A null activity reports the keyboard as hidden.
        if (activity == null) return false
        val contentView =
            activity.window.decorView
        val windowHeight =
            contentView.height
        val visibleFrame =
            Rect()
        contentView.getWindowVisibleDisplayFrame(visibleFrame)
        // For a 1920-pixel decor view the threshold is 1280, so a visible bottom of 1100 reports
        // shown and 1920 reports hidden.
        val visibleBottom =
            visibleFrame.bottom
        // The keyboard counts as shown when the visible frame ends above two thirds of the window height.
        return windowHeight * 2 / 3 > visibleBottom
    }

    @JvmStatic
    fun hideSoftInputFromActivity(activity: Activity) {
        var view = activity.currentFocus
        if (view == null) {
            view = View(activity)
        }
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE)
        // If the service is not an InputMethodManager, the hide call is skipped silently.
        if (imm is InputMethodManager) {
            imm.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    fun showCopyTip() {
        Log.d("tips", "U should copy the following code.")
    }

    fun hideSoftInput(view: View) {
        // The safe cast yields null for any other service type, and the call is then skipped.
        val imm =
            ActivityUtils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    fun showSoftInputFromActivity(activity: Activity) {
        var view = activity.currentFocus
        if (view == null) {
            view = View(activity)
        }
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.showSoftInput(
                view,
                InputMethodManager.SHOW_FORCED
            )
        }
    }

    /**
     * The view is made focusable and given focus before showSoftInput, so input is directed at
     * this view.
     */
    fun focusAndShowSoftInput(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm =
            ActivityUtils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(
            view,
            InputMethodManager.SHOW_FORCED
        )
    }

    /**
     * Toggling flips the current state, so the outcome depends on whether the keyboard is already
     * showing.
     */
    fun toggleSoftInput() {
        val imm =
            ActivityUtils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            0
        )
    }
}
