package com.syvonix.lib.applet.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard for the applet's inputs. */
object KeyboardUtils {

    private fun manager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    @JvmStatic
    fun showSoftInput(view: View) {
        view.requestFocus()
        manager(view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(context: Context, view: View) {
        manager(context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the keyboard of whatever has focus in the activity (its window, when nothing has). */
    @JvmStatic
    fun hideSoftInput(context: Context) {
        val activity = context as? Activity ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideSoftInput(activity, view)
    }
}
